/*
 * Forwards each item received in onNext to onResult by way of onSuccess, after an unchecked cast to
 * T; onError and onComplete do nothing.
 */
package com.zalvovel.subscriber;

import com.yixia.xkx.entity.BaseResult;

import io.reactivex.observers.DisposableObserver;

public class ResultSubscriber<T extends BaseResult> extends DisposableObserver {
    @Override
    public void onNext(Object t) {
        onSuccess((T) t);
    }


    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    public void onSuccess(T o) {
        onResult(o);
    }

    public void onResult(T o) {

    }

}
