package com.yixia.xiaokaxiu.widget.loadmore;

/**
 * 加载更多数据接口
 *
 */
public interface OnLoadMoreListener {
    /**
     * 检测是否可以加载更多
     *
     * @param itemCount 列表子项总数(包含加载更多Item)
     * @return True 可以加载更多,否则不加载
     */
    boolean canLoadMore(int itemCount);

    /**
     * 加载更多回调函数
     */
    void onLoadMore();
}
