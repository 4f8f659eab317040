/*
 * Base fragment that turns three separate signals, namely resume/pause, hide/show and the
 * user-visible hint, into one pair of hooks, onVisible and onInvisible. A third hook,
 * onFragmentVisibility, also reports which signal fired. It tracks those signals in shared flags
 * and runs lazyLoad once the view exists and the fragment is visible to the user. It also offers a
 * child-fragment helper, forwarding of activity results to children, and default no-op handlers.
 */
package com.yixia.xiaokaxiu.base;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.xiaokaxiu.mvp.contract.ErrorView;
import com.yixia.xiaokaxiu.util.Logger;

import java.util.List;


public abstract class BaseFragment extends Fragment implements IntentHandler,ErrorView {

    protected Context context;

    /**
     * visibleToUser mirrors the last setUserVisibleHint value and starts false; viewCreated turns
     * true in onViewCreated and turns false again in onDestroyView.
     */
    protected boolean visibleToUser;
    protected boolean viewCreated;
    /**
     * resumed is true between onResume and onPause; hidden mirrors the last onHiddenChanged value.
     */
    protected boolean resumed = false;
    protected boolean hidden = false;
    protected final String logTag;

    public BaseFragment() {
        logTag = String.format("%s<%d>", getClass().getSimpleName(), this.hashCode());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.debug(logTag, "onAttach");
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(logTag, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(logTag, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(logTag, "onViewCreated");
        this.viewCreated = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(logTag, "onActivityCreated");
        // One of two places where lazy loading is attempted; whichever of this and
        // setUserVisibleHint comes second finds both flags set.
        tryLazyLoad();
    }

    /**
     * No flag records that lazyLoad ran, so each later setUserVisibleHint(true) made while the
     * view exists calls it again.
     */
    private void tryLazyLoad() {
        if (visibleToUser && viewCreated) {
            this.lazyLoad();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(logTag, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(logTag, "onResume");
        this.resumed = true;
        // While the lock screen is up the fragment counts as not seen, so onVisible is skipped;
        // it is also skipped while the fragment is hidden or its user-visible hint is false.
        if (getUserVisibleHint() && !hidden && !isKeyguardLocked()) {
            onVisible();
            onFragmentVisibility(1, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(logTag, "onPause");
        this.resumed = false;
        if (video.yixia.tv.lab.log.Logger.isEnabled()) {
            video.yixia.tv.lab.log.Logger.debug(logTag, "clientShow", " on pause mIsVisibleToUser = "+visibleToUser+"; isHidden = "+hidden);
        }
        // Unlike onResume, this step needs visibleToUser and not hidden, and it ignores the lock
        // screen; if the hint is never set, visibleToUser stays false and no invisible call is
        // made.
        if (visibleToUser && !hidden) // 当前Fragment需要展示给用户
        {
            onInvisible();
            onFragmentVisibility(1, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(logTag, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(logTag, "onDestroyView");
        this.viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(logTag, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug(logTag, "onDetach");
        this.context = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(logTag, "onActivityResult");

        // 手动回传给子Fragment
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Both defaults return false, meaning neither the intent nor the back press is consumed unless
     * a subclass overrides them.
     */
    @Override
    public boolean handleIntent(Intent intent) {
        return false;
    }


    /**
     * Creates the child only when no fragment has this tag yet, so repeated calls do not stack
     * copies; commitAllowingStateLoss lets the change run after state is saved, at the risk of
     * losing it on restore.
     */
    public void addChildFragment(int containerId, String fragmentClass, Bundle args, String tag) {
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(context, fragmentClass, args);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(containerId, fragment, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (video.yixia.tv.lab.log.Logger.isEnabled()) {
            video.yixia.tv.lab.log.Logger.debug(logTag, "clientShow", " onHiddenChanged  isForeground = "+resumed+"; mIsVisibleToUser = "+visibleToUser+" hidden ： "+hidden);
        }
        // Hide and show matter only while the fragment is resumed and hinted visible; source 2
        // tells subclasses that the change came from here.
        if (resumed && visibleToUser) { // 当前Fragment需要展示给用户
            if (hidden) {
                onInvisible();
                onFragmentVisibility(2, false);
            } else {
                onVisible();
                onFragmentVisibility(2, true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onUserVisibleChanged(isVisibleToUser);
        // Called after the flag update, so a visible hint that arrives after onActivityCreated
        // triggers the load.
        tryLazyLoad(); // 预加载处理
    }

    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        this.visibleToUser = isVisibleToUser;
        if (video.yixia.tv.lab.log.Logger.isEnabled()) {
            video.yixia.tv.lab.log.Logger.debug(logTag, "clientShow", " on set user visible hint mIsVisibleToUser = "+visibleToUser+"; mIsCreated = "+viewCreated);
        }
        // Before onViewCreated the hint is only stored; the visibility hooks fire with source 3
        // once the view exists.
        if (viewCreated) { // 视图已初始化完毕
            if (visibleToUser) // 当前Fragment需要展示给用户
            {
                onVisible();
                onFragmentVisibility(3, true);
            } else {
                onInvisible();
                onFragmentVisibility(3, false);
            }
        }
    }

    /**
     * Fragment可见（进入到当前界面）
     */
    protected void onVisible() {
    }

    /**
     * Fragment不可见（离开当前界面）
     */
    protected void onInvisible() {
    }

    /**
     * 初始化时自动懒加载
     */
    protected void lazyLoad() {
    }

    /**
     * 标记当前Fragment可见性的变化
     *
     * @param source     触发来源：1 onResume/onPause，2 onHiddenChanged，3 setUserVisibleHint
     * @param visibility 是否可见
     */
    protected void onFragmentVisibility(int source, boolean visibility) {
    }

    @Override
    public void onError(Throwable throwable) {
        onLoadError(throwable);
    }

    /** The root view from onCreateView; only valid between onCreateView and onDestroyView. */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /** The failure hook that screens override; ErrorView's onError lands here. */
    public void onLoadError(Throwable throwable) {
    }

    @SuppressWarnings("deprecation")
    private boolean isKeyguardLocked() {
        // With no activity there is no keyguard check, and the screen counts as unlocked.
        KeyguardManager km = getActivity() == null ? null : (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.inKeyguardRestrictedInputMode();
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }
}
