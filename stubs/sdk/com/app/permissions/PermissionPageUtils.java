// Stand-in for the small permission helper library: opens the permission page of an app (the system's app settings).
package com.app.permissions;

import android.content.Context;

public class PermissionPageUtils {

    public static void toPermissionSetting(Context context, String packageName) {
        PermissionUtils.openAppSettings(context, packageName);
    }
}
