// Stand-in for the Weibo SDK 3.x: makes the share API; no Weibo client is installed, so nothing is sent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey, boolean needDownloadWeibo) {
        return createWeiboAPI(context, appKey);
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        // Every query here answers false or -1 and sendRequest sends nothing, whatever is
        // installed, unlike the Weibo SDK, which checks for the Weibo client and hands requests to
        // it.
        return new IWeiboShareAPI() {
            public boolean isWeiboAppInstalled() {
                return false;
            }

            public boolean isWeiboAppSupportAPI() {
                return false;
            }

            public int getWeiboAppSupportAPI() {
                return -1;
            }

            public boolean registerApp() {
                return false;
            }

            public boolean sendRequest(Activity activity, BaseRequest request) {
                return false;
            }

            /** Answers only intents that carry a Weibo result ("_weibo_resp_errcode"). */
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse resp = new BaseResponse();
                resp.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
                resp.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                resp.transaction = intent.getStringExtra("_weibo_transaction");
                response.onResponse(resp);
                return true;
            }
        };
    }
}
