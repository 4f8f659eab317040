/*
 * Stores DeviceIdUtil.getDeviceId under the key udid through PrefsUtil, in what
 * App.getAppContext() returns, only when no non-empty udid is stored yet.
 */
package com.zalvovel.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalvovel.base.App;

/**
 * 设备唯一标识符
 */
public class UdidUtil {

    public static void initUdid(Context context) {
        //缓存不为空不继续查询
        if (!TextUtils.isEmpty(PrefsUtil.getString(App.getAppContext(), "udid", ""))) {
            return;
        }
        String udid = DeviceIdUtil.getDeviceId(context);
        PrefsUtil.putString(App.getAppContext(), "udid", udid);
    }

}
