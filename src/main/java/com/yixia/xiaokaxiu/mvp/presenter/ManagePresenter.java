/*
 * Presenter base that runs API observables and sends their outcome back through WeakResultHandler
 * callbacks. subscribeTask wires an observable to the handler, which is tagged with a task name,
 * and keeps each Disposable in one CompositeDisposable that cleanup acts on when the lifecycle
 * ends. On failure, onError logs the stack trace, shows a toast chosen by exception type in
 * handleError, and then passes the error to the view unless shouldReportError says not to. Subclasses
 * implement onResult and tell their tasks apart by the task name string.
 */
package com.yixia.xiaokaxiu.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.ApiManager;
import com.yixia.xiaokaxiu.callback.ResultCallback;
import com.yixia.xiaokaxiu.callback.WeakResultHandler;
import com.yixia.xiaokaxiu.http.APIService;
import com.yixia.xiaokaxiu.mvp.contract.ErrorView;
import com.yixia.xiaokaxiu.util.Logger;
import com.yixia.xiaokaxiu.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

/**
 * 使用RxJava的Presenter
 */
public abstract class ManagePresenter<T extends ErrorView> extends BasePresenter<T> implements ResultCallback {

    /**
     * Set to 20 in the constructor; nothing in this class reads it.
     */
    protected int pageSize = 0;

    /**
     * Collects every subscription made through subscribeTask so that cleanup can handle them
     * together.
     */
    private CompositeDisposable compositeDisposable;

    protected APIService apiService;

    public ManagePresenter(Context context, Lifecycle lifecycle, T view) {
        super(context, lifecycle, view);
        pageSize = 20;
        compositeDisposable = new CompositeDisposable();
        apiService = ApiManager.Companion.getInstance().getService();
    }

    /**
     * taskName is the key subclasses match in onResult, so each request type needs a distinct,
     * stable name.
     */
    protected void subscribeTask(Observable observable, String taskName) {
        WeakResultHandler handler = new WeakResultHandler(taskName, this);
        Disposable subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(handler.onSuccessConsumer, handler.onErrorConsumer);
        // Adding the Disposable here ties the request to this presenter's lifecycle through
        // cleanup.
        compositeDisposable.add(subscription);
    }

    @Override
    public void onError(@NonNull String taskName, @NonNull Throwable exception) {
        if (Logger.isEnabled()) {
            Logger.warn("httpRequest", String.format("taskName -> %s，exception -> %s", taskName, stackTraceToString(exception)));
        }

        // A false return from handleError stops the error before it reaches the view; the base
        // version always returns true.
        if (!handleError(exception)) {
            return;
        }

        if (shouldReportError(taskName)) {
            view.onError(exception);
        }
    }

    /**
     * Maps the exception type to a toast; for example, a DNS failure (UnknownHostException) shows
     * the network error text. A null exception shows nothing but still returns true, so the view
     * is notified.
     */
    protected boolean handleError(Throwable exception) {
        if (exception == null) {
            return true;
        }
        if (exception instanceof UnknownHostException) {
            ToastUtils.showToast(context, context.getString(R.string.string_network_error_text));
        } else if (exception instanceof SocketTimeoutException) {
            ToastUtils.showToast(context, context.getString(R.string.string_network_socket_timeout_text));
        } else if (exception instanceof JSONException) {
            ToastUtils.showToast(context, context.getString(R.string.string_parse_json_error_text));
        } else {
            ToastUtils.showToast(context, context.getString(R.string.string_request_data_error_text));
        }
        return true;
    }

    /**
     * Turns the full stack trace into a string for the log line; null gives "".
     */
    private String stackTraceToString(Throwable exception) {
        if (exception == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        exception.printStackTrace(pw);
        return sw.getBuffer().toString();
    }

    @Override
    public void cleanup() {
        // Runs on ON_DESTROY through BasePresenter, acting on every subscription added in
        // subscribeTask.
        compositeDisposable.clear();
    }

    /**
     * Hook for subclasses to keep specific task errors from reaching the view; the toast from
     * handleError still appears.
     */
    protected boolean shouldReportError(String taskName) {
        return true;
    }
}
