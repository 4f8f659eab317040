/*
 * Uploads a video as a MergeUploader using a signed address, and turns the JSON reply into either
 * an UploadException or a main-thread uploadVideoFinish event carrying a VideoBean. getUrl
 * builds the address and its signature into the uploadUrl and sign fields. customizeBody reads
 * sign, so sign is null unless getUrl ran first. The failure codes returned to the caller
 * also record how the login token was handled.
 */
package com.yixia.xiaokaxiu.upload;

import android.text.TextUtils;

import kit.upload.UploadException;
import kit.upload.UploadListener;
import kit.upload.UploadTask2;
import kit.upload.task.MergeUploader;

import com.alibaba.fastjson.JSON;
import com.zalvovel.interceptor.SignInterceptor;
import com.zalvovel.interceptor.TokenInterceptor;
import com.yixia.xiaokaxiu.api.ServerUrls;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.event.EventBus;
import com.yixia.xiaokaxiu.mvp.bean.UploadDataWrapper;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import video.yixia.tv.lab.thread.MainThreadHandler;

/**
 * <p>description 视频上传
 */
class VideoUploadTask extends MergeUploader {

    private String sign;
    private String uploadUrl;

    VideoUploadTask(UploadTask2 task, UploadListener listener) {
        super(task, listener);
    }

    private void prepareSignedUrl() {
        // sign is computed over the full address, query string included, so the two must always be
        // rebuilt together.
        uploadUrl = ServerUrls.getUploadUrl() + "?" + SignInterceptor.buildQuery();
        sign = SignInterceptor.sign(uploadUrl);
    }

    /**
     * @return 带签名参数的上传地址
     */
    @Override
    protected String getUrl() {
        prepareSignedUrl();
        return uploadUrl;
    }

    @Override
    protected void customizeBody(Request.Builder builder) {
        builder.header("X-Access-Token", UserSession.Companion.getInstance().getAccessToken());
        builder.header("X-Sign", sign);
    }

    @Override
    protected void customizeBody(MultipartBody.Builder builder) {

    }

    @Override
    protected void beforeUpload() {

    }

    @Override
    protected UploadException parseResponse(Response response) {
        try {
            String resp = response.body().string();
            JSONObject jsonObject = new JSONObject(resp);
            final int code = jsonObject.optInt("code");
            final String message = jsonObject.optString("message");
            if (code != 0) {
                // 803 is the default. -1001 tries a token refresh and gives 805 if a token came
                // back or 804 if it was empty. -1002 clears the session, posts tokenExpire and
                // gives 804.
                int tokenOut = 803;
                if (code == -1001) {
                    String s = TokenInterceptor.refreshToken();
                    if (TextUtils.isEmpty(s)) {
                        tokenOut = 804;
                    } else {
                        tokenOut = 805;
                    }
                    //登录过期状态
                } else if (code == -1002) {
                    UserSession.Companion.getInstance().clear();
                    MainThreadHandler.get().post(() -> EventBus.getInstance().post("tokenExpire"));
                    tokenOut = 804;
                }
                // This is thrown inside the try, so the catch below returns it unchanged rather
                // than wrapping it.
                throw new UploadException(tokenOut, "fail code = " + code + ";" + message);
            }
            final Object data = jsonObject.optString("data");
            final VideoBean bean = JSON.parseObject((String) data, VideoBean.class);
            MainThreadHandler.get().post(() -> {
                UploadDataWrapper wrapper = new UploadDataWrapper(item, bean);
                EventBus.getInstance().dispatch("uploadVideoFinish", wrapper);
            });
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            // Anything else, such as a reply that is not JSON, is wrapped with code -1.
            return e instanceof UploadException ? (UploadException) e : new UploadException(-1, e);
        }

    }

}
