/*
 * Passes a request's results on to a ResultCallback without keeping that callback alive. The two Consumer
 * fields are handed on as the success and error handlers, and each forwards its value together
 * with the stored tag, but only while the callback still exists.
 */
package com.yixia.xiaokaxiu.callback;

import com.yixia.xiaokaxiu.http.HttpResult;

import java.lang.ref.WeakReference;

import io.reactivex.functions.Consumer;

public class WeakResultHandler {

    private String requestTag;

    /**
     * Only a weak link, so a screen that has gone away can be collected; once it is, results and
     * errors are dropped silently.
     */
    private WeakReference<ResultCallback> listenerRef;

    public WeakResultHandler(String requestTag, ResultCallback listener) {
        this.requestTag = requestTag;
        this.listenerRef = new WeakReference<>(listener);
    }

    // 请求成功回调
    public final Consumer<HttpResult> onSuccessConsumer = new Consumer<HttpResult>() {
        @Override
        public void accept(HttpResult result) {
            ResultCallback respListener = listenerRef.get();
            if (respListener != null) {
                respListener.onResult(requestTag, result);
            }
        }
    };

    // 请求错误回调
    public final Consumer<Throwable> onErrorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) {
            ResultCallback respListener = listenerRef.get();
            if (respListener != null) {
                respListener.onError(requestTag, e);
            }
        }
    };
}
