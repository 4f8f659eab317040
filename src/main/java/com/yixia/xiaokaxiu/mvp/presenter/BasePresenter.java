/*
 * Base for presenters that hold a Context and a view of type T and run setup and teardown from an
 * Android Lifecycle. Registering as an observer makes initialize run on ON_CREATE and cleanup on
 * ON_DESTROY; both are empty hooks for subclasses.
 */
package com.yixia.xiaokaxiu.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

public abstract class BasePresenter<T> implements LifecycleObserver {

    protected Context context;

    protected T view;

    public BasePresenter(Context context, Lifecycle lifecycle, T view) {
        this.context = context;
        this.view = view;
        // With a null lifecycle the presenter is never registered, so initialize and cleanup never
        // run on their own.
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onStart() {
        initialize();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        cleanup();
    }

    public void initialize() {

    }

    public void cleanup() {

    }

}
