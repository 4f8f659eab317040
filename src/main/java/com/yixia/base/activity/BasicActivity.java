/*
 * Template base activity. onCreate registers it on EventBus, sets the subclass layout and calls
 * initView. Only when shouldInit returns true does it run loadData, bindListeners and initExtras,
 * in that order. Each subclass finishes itself when a LOGOUT or EXIT SystemEventBean arrives on
 * the main thread.
 */
package com.yixia.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.yixia.base.bean.event.SystemEventBean;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BasicActivity extends AppCompatActivity {
    protected Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        activity = this;
        setContentView(getLayoutId());
        initView();
        if (shouldInit()) {
            loadData();
            bindListeners();
            initExtras();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering in onDestroy stops events from reaching an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the support fragments entry means recreation does not restore the old
        // fragments, so subclasses rebuild them from scratch.
        if (outState != null) {
            outState.putParcelable("android:support:fragments", null);
        }
    }

    public abstract void onClick(View v);

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract boolean shouldInit();

    protected abstract void loadData();

    protected abstract void bindListeners();

    protected abstract void initExtras();

    // event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedEvent(SystemEventBean eventBean) {
        if (eventBean.getAction() == SystemEventBean.Action.LOGOUT || eventBean.getAction() == SystemEventBean.Action.EXIT) {
            finish();
        }
    }
}
