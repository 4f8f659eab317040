/*
 * Forwards each item received in a_ to onResult by way of onSuccess, after an unchecked cast to T;
 * a and e_ do nothing.
 */
package com.zalvovel.subscriber;

import com.yixia.xkx.entity.BaseResult;

import io.reactivex.g.a_2;

public class ResultSubscriber<T extends BaseResult> extends a_2 {
    @Override
    public void a_(Object t) {
        onSuccess((T) t);
    }


    @Override
    public void a(Throwable e) {

    }

    @Override
    public void e_() {

    }

    public void onSuccess(T o) {
        onResult(o);
    }

    public void onResult(T o) {

    }

}
