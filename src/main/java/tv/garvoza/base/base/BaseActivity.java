package tv.garvoza.base.base;

import android.content.Context;
import android.os.Bundle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.garvoza.base.bean.event.EventBusBean;

import unnamed.EventBusHelper;

/**
 * Base screen of the live framework: sets the layout, then runs findView, initData, initView and
 * setListener in that order; a false from initData closes the screen before its views are set
 * up. It hears the framework's events while it lives.
 */
public abstract class BaseActivity extends cn.pelvivio.common.BaseActivity {
    protected Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        findView();
        if (!initData()) {
            finish();
            return;
        }
        initView();
        setListener();
        EventBusHelper.getInstance().register(this);
    }

    protected abstract int getLayoutId();

    protected abstract void findView();

    protected abstract boolean initData();

    protected abstract void initView();

    protected abstract void setListener();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusBean event) {
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
    }
}
