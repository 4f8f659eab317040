/*
 * Connects the platform's mcssdk PushManager to the PushClient interface. initContext reads the
 * app key and secret from the manifest meta-data of the app's own package. register then hands
 * them to PushManager, and on a success code it broadcasts the registration id through
 * PushResultBroadcaster. Alias binding and unbinding delegate to PushManager. initContext must run
 * before register, or the context and credentials passed along are null.
 */
package com.lorleria.simple.push.oppo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushCallback;

import java.util.ArrayList;

import unnamed.PushResultBroadcaster;
import unnamed.PushClient;
import unnamed.SimplePushLog;

public class OppoPushClient implements PushClient {
    private static final String OPPO_PUSH_APP_KEY = "OPPO_PUSH_APP_KEY";
    private static final String OPPO_PUSH_APP_SECRET = "OPPO_PUSH_APP_SECRET";
    private Context mContext;
    /**
     * Both stay null if initContext fails before reaching them. The key can be set while the
     * secret stays null if only the secret entry is missing.
     */
    private String mAppKey;
    private String mAppSecret;

    @Override
    public void initContext(Context context) {
        this.mContext = context;
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // If the meta-data bundle or either entry is missing, the call throws a
            // NullPointerException, which the second catch logs instead of crashing.
            mAppKey = bundle.getString(OPPO_PUSH_APP_KEY).trim();
            mAppSecret = bundle.getString(OPPO_PUSH_APP_SECRET).trim();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            SimplePushLog.error("can't find " + OPPO_PUSH_APP_KEY + " or " + OPPO_PUSH_APP_SECRET + " in AndroidManifest.xml");
        } catch (NullPointerException e) {
            e.printStackTrace();
            SimplePushLog.error("can't find " + OPPO_PUSH_APP_KEY + " or " + OPPO_PUSH_APP_SECRET + " in AndroidManifest.xml");
        }
    }

    @Override
    public void register() {
        PushManager.getInstance().register(mContext, mAppKey, mAppSecret, new PushCallback() {
            @Override
            public void onRegister(int code, String registerId) {
                // Only code 0 counts as success. Other codes are dropped without a broadcast.
                if (code == 0) {
                    Log.e("onRegister", "registerID = " + registerId);
                    PushResultBroadcaster.sendResult(mContext, 2021, 200, registerId, null, null);
                }
            }
        });
    }

    public void unRegister() {
        PushManager.getInstance().unRegister();
    }

    @Override
    public void bindAlias(String alias) {
        // setAliases takes a list, so the single alias is wrapped in a one-element list.
        ArrayList<String> name = new ArrayList<String>();
        name.add(alias);
        PushManager.getInstance().setAliases(name);
    }

    public void unBindAlias(String alias) {
        PushManager.getInstance().unsetAlias(alias);
    }

    public void addTag(String tag) {

    }

    public void deleteTag(String tag) {

    }
}
