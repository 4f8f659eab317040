/*
 * Applies two scheduler choices to a request and subscribes the observer in one call.
 */
package com.zalvovel.net;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 具体的网络请求rxUtil
 */
public class RxUtils {

  /**
   * 指定调度器并订阅请求
   *
   * @param obs 请求
   * @param obv 订阅者
   * @param <T> 数据类型
   */
  public static <T> void subscribeAndObserve(Observable<T> obs, DisposableObserver obv) {
    obs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(obv);
  }
}
