/*
 * Bridge handler that makes a network request for the page. It passes the request's host and
 * params to NetRequester and subscribes. On success it forwards the String body with code 10000;
 * on error it sends an empty body with code 20001. Each subscription is tracked both in
 * mDisposable, which holds only the latest one, and in mDisposables. onDestory disposes them so
 * that their consumers stop sending replies after teardown.
 */
package com.yixia.xiaokaxiu.onewebview.plugiin;

import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.xiaokaxiu.onewebview.data.H5WebRequestData;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.NetRequester;

/**
 * 定制插件说明：   通过后台请求获取数据
 */
public class DataTaskHandler extends DataBridgeHandler<H5WebRequestData> {
    public static final String DATA_REQ_STR_KEY = "net.data_task";
    /**
     * Every handle call overwrites this, so it refers only to the most recent request.
     */
    private Disposable mDisposable;
    /**
     * Collects every subscription that handle makes so they can all be cleared together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public Class getTypeClass() {
        return H5WebRequestData.class;
    }

    @Override
    public void onDestory() {
        if (mDisposable != null) {
            //内存泄露处理
            mDisposable.dispose();
        }
        // clear() disposes the tracked subscriptions but keeps the container usable, so handle
        // still works after this call.
        mDisposables.clear();
    }


    /**
     * 将data数据往native下发（反序列化给native对象返回前端所需数据）
     * 并将结果包装给ResponseBridgeMessage 回传
     * callback.onCallBack(ResponseBridgeMessage responseBridgeMessage);
     *
     * @param data     H5Data数据
     * @param callback OB中的BridgeCallback
     */
    @Override
    public void handle(H5WebRequestData data, BridgeCallback callback) {
        final ResponseBridgeMessage responseBridgeMessage = new ResponseBridgeMessage();
        //通过后台去获取对应的数据
        mDisposable = NetRequester
                .request(data.getHost(), data.getParams())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        //data copy 出去
                        responseBridgeMessage.setData(s);
                        responseBridgeMessage.setCode("10000");
                        responseBridgeMessage.setMsg("sucess");
                        //Callback 直接执行下去
                        callback.onCallBack(responseBridgeMessage);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path sends an empty body; the throwable itself is not passed
                        // on to the page.
                        responseBridgeMessage.setData("");
                        responseBridgeMessage.setCode("20001");
                        responseBridgeMessage.setMsg("fail");
                        //Callback 直接执行下去
                        callback.onCallBack(responseBridgeMessage);
                    }
                });
        mDisposables.add(mDisposable);
    }
}
