package unnamed;

/** Presenter behind an ad view; released when the view leaves the window. */
public interface AdPresenter {
    void release();
}
