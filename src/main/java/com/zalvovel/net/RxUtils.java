/*
 * Applies two scheduler choices to a request and subscribes the observer in one call.
 */
package com.zalvovel.net;

import io.reactivex.d_2;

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
  public static <T> void subscribeAndObserve(d_2<T> obs, io.reactivex.g.a_2 obv) {
    obs.b(io.reactivex.f.a_2.b()).a(io.reactivex.android.b.a_2.a()).a(obv);
  }
}
