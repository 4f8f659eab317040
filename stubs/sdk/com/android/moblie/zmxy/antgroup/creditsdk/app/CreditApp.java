// Stand-in for the Zhima credit SDK (identity-verification service, not rebuilt): every verification completes, handing back the params and sign that it was given for the app's server to judge.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class CreditApp {
    private static CreditApp instance;

    public static CreditApp getOrCreateInstance(Context context) {
        if (instance == null) {
            instance = new CreditApp();
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    public void cerifyUserInfo(Activity activity, String appId, String params, String sign, Map<String, String> extParams, ICreditListener listener) {
        Bundle result = new Bundle();
        result.putString("params", params);
        result.putString("sign", sign);
        listener.onComplete(result);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
