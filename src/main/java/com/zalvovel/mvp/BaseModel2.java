/*
 * Base model holding a back-reference to its presenter and the shared ApiService; subscribeWith
 * hands a request and its subscriber to RxUtils for scheduling.
 */
package com.zalvovel.mvp;

import com.zalvovel.net.ApiClient;
import com.zalvovel.net.ApiService;
import com.zalvovel.net.RxUtils;
import com.zalvovel.subscriber.ResultSubscriber;

import io.reactivex.Observable;

/**
 * model基类
 *
 */
public class BaseModel2<P extends BasePresenter> implements Model {

  /**
   * Every model gets the same service instance from the ApiClient singleton.
   */
  protected ApiService api = ApiClient.getInstance().getApiService();

  private P presenter;

  public BaseModel2(P presenter) {
    this.presenter = presenter;
  }

  public P getPresenter() {
    return presenter;
  }

  public void subscribeWith(Observable requestObservable, ResultSubscriber subscriber) {
    RxUtils.subscribeAndObserve(requestObservable, subscriber);
  }
}
