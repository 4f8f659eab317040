/*
 * Base for WebView-side requests that turns the raw response text into a ResponseBean and passes
 * its parts to onFinish. processResult first lets the subclass parse the text through
 * onRequestResult, which may fill responseBean itself. Gson parses the text generically only when
 * responseBean is still null. Any throwable while parsing is replaced by a failure bean with
 * result 0, a fixed busy message and the stack trace as its error. onRequestFinish then reports
 * success, message and data, and logs anything thrown there instead of passing it on.
 */
package com.yixia.mobile.android.onewebview.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yixia.mobile.android.onewebview.util.WebViewLog;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;

import tv.garvoza.base.bean.ResponseBean;

import unnamed.BaseRequest;

public abstract class BaseWebviewRequest<T> extends BaseRequest {

    protected final static Gson gson = new Gson();
    protected ResponseBean<T> responseBean;
    public static int msgTotal = 0;


    @Override
    public void processResult(String resultData) {
        try {
            onRequestResult(resultData);
            // A bean that the subclass has already built takes precedence over generic parsing.
            if (responseBean == null) {
                Type type = new TypeToken<ResponseBean<T>>() {
                }.getType();
                responseBean = gson.fromJson(resultData, type);
            }
        } catch (Throwable e) {
            responseBean = new ResponseBean<>();
            responseBean.setResult(0);
            responseBean.setMsg("访问人数过多，请稍后再试！");

            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            WebViewLog.e(e);
            try {
                responseBean.setError(sw.toString());
                sw.close();
            } catch (IOException e1) {
                WebViewLog.e(e1);
            }
        }
    }

    /**
     * 响应结果
     *
     * @param resultData
     */
    public abstract void onRequestResult(String resultData);

    @Override
    protected void onRequestFinish() {

        try {
            // If processResult never ran, responseBean is null; the resulting exception is logged
            // and onFinish is not called.
            this.onFinish(responseBean.isSuccess(), responseBean.getMsg(), responseBean.getData());
        } catch (Throwable e) {
            WebViewLog.e(e);
        }
    }

    /**
     * 完成,成功、失败处理
     *
     * @param success
     * @param msg
     * @param data
     */
    public abstract void onFinish(boolean success, String msg, T data);

    /**
     * 进度
     *
     * @param progress
     */
    public abstract void sendProgressChanged(int progress);

}
