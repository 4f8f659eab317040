package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the old fragments: inflates getLayoutId() (or createContentView), binds its
 * ButterKnife views, then runs init, initViews, initView, initListeners, bindListeners, initData and
 * loadData in that order.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    private boolean firstVisibleDone;

    protected int getLayoutId() {
        return getLayoutResId();
    }

    /** The layout under the lazy fragments' name for it. */
    protected int getLayoutResId() {
        return 0;
    }

    /** Runs first once the views are bound, before initViews. */
    protected void init() {
    }

    /** Lazy fragments: runs with onFirstVisible, first onFirstShow then onLazyLoad. */
    protected void onFirstShow() {
    }

    protected void onLazyLoad() {
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        if (view != null) {
            unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initViews();
        initView();
        initListeners();
        bindListeners();
        initData();
        loadData();
    }

    protected void initViews() {
    }

    /** Runs once, the first time the fragment is both resumed and visible to the user: on resume, or when a pager shows it later. */
    protected void onFirstVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchFirstVisible();
        }
    }

    private void dispatchFirstVisible() {
        if (!firstVisibleDone && getUserVisibleHint()) {
            firstVisibleDone = true;
            onFirstVisible();
            onFirstShow();
            onLazyLoad();
        }
    }

    protected void initView() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
