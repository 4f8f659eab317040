/*
 * Receives a tagged request's outcome: onResult with the HttpResult, or onError with the error,
 * and both are given the request's tag.
 */
package com.yixia.xiaokaxiu.callback;

import android.support.annotation.NonNull;

import com.yixia.xiaokaxiu.http.HttpResult;

public interface ResultCallback {

    void onResult(@NonNull String tag, @NonNull HttpResult result);

    void onError(@NonNull String tag, @NonNull Throwable e);
}
