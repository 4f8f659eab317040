/*
 * Uploads an image through the base request and reports the outcome to a bridge callback. start
 * sends the value under the "headface" upload key with no plain parameters. It also passes a
 * callback that turns the growing byte count into percentages for sendProgressChanged, which does
 * nothing here. onRequestResult reduces a successful response to its "url" entry, so onFinish can
 * send that address as data. The upload callback's own finish calls onFinish with fixed values.
 * The bridge callback is cleared after the first answer, so whichever finish path runs first
 * decides what the page receives.
 */
package com.yixia.mobile.android.onewebview.net;

import com.google.gson.reflect.TypeToken;
import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;

import unnamed.RequestCallback;

/**
 * 图片上传
 */
public class UploadImageRequest extends BaseWebviewRequest {

    public BridgeCallback mBack = null;

    public UploadImageRequest(final BridgeCallback bridgeCallback) {
        mBack = bridgeCallback;
    }

    @Override
    public String getRequestUrl() {
        // Setting: the system property app.server.url points the upload at another server.
        return System.getProperty("app.server.url", "http://10.10.69.125:3000") + "/common/api/upload_file";
    }

    @Override
    public void onRequestResult(String resultData) {
        // When the response is not successful or has no data map, this.responseBean is left alone
        // and the base class falls back to generic parsing.
        Type type = new TypeToken<ResponseBean<Map<String, String>>>() {
        }.getType();
        ResponseBean<Map<String, String>> responseBean = gson.fromJson(resultData, type);
        if (responseBean != null && responseBean.isSuccess()) {
            Map<String, String> data = responseBean.getData();
            if (data != null) {
                this.responseBean = new ResponseBean<String>();
                this.responseBean.setResult(responseBean.getResult());
                this.responseBean.setMsg(responseBean.getMsg());
                this.responseBean.setData(data.get("url"));
            }
        }
    }

    /** Answers the page once: the image's address, or the server's message when it failed. */
    @Override
    public void onFinish(boolean success, String msg, Object data) {
        if (mBack == null) {
            return;
        }
        // Success maps to one fixed code string and failure to the other, with the message passed
        // through.
        ResponseBridgeMessage message = new ResponseBridgeMessage(msg, success ? "10000" : "10002");
        message.setData(data);
        mBack.onCallBack(message);
        // Clearing the callback makes any later onFinish call return early.
        mBack = null;
    }

    public void start(final String face) {
        Map<String, String> paramMap = new HashMap<>();
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("headface", face);
        RequestCallback requestCallback = new RequestCallback() {

            // The counters live in this per-call callback, so each start begins from zero.
            private long totalSize = 0;
            private long progressSize = 0;

            @Override
            public void onTotalSize(long totalSize) {
                this.totalSize = totalSize;
            }

            @Override
            public void onProgressChanged(long progress) {
                progressSize += progress;
                // Progress is cumulative: with totalSize 2000 and chunks of 500 then 700, this
                // gives 25 and then 60. The cap keeps the value at 100 if the counted bytes
                // overshoot the total.
                int percentage = (int) ((((double) progressSize) / totalSize) * 100);
                if (percentage > 100) {
                    percentage = 100;
                }
                UploadImageRequest.this.sendProgressChanged(percentage);
            }

            public void onFinish(boolean success) {
                UploadImageRequest.this.onFinish(success, "success", "100");
            }

        };
        startRequest(paramMap, uploadMap, requestCallback);
    }

    @Override
    public void sendProgressChanged(int progress) {
    }
}
