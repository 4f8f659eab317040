package unnamed;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.yixia.xiaokaxiu.R;

/** The old lists' load-more row: a spinner while the next page loads, a retry line when it failed, a last line at the end. */
public class LoadMoreFooter extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.load_more_footer;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
