package unnamed;

/** Asked for the next page when a list has shown its last row. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
