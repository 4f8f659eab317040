// Stand-in for the Umeng auto-update SDK: there is no update server, so every check answers "no update" (status 1).
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    /** Status passed to the listener: 0 update, 1 no update, 2 no wifi, 3 time out. */
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;
    private static boolean autoPopup = true;
    private static boolean deltaUpdate;
    private static boolean onlyWifi = true;
    private static boolean richNotification;
    private static int uiStyle;

    public static void update(Context context) {
        if (updateListener != null) {
            updateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
        }
    }

    /** Only called with an update to show, which this stand-in never reports. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setDeltaUpdate(boolean delta) {
        deltaUpdate = delta;
    }

    public static void setUpdateOnlyWifi(boolean wifiOnly) {
        onlyWifi = wifiOnly;
    }

    public static void setRichNotification(boolean rich) {
        richNotification = rich;
    }

    public static void setUpdateUIStyle(int style) {
        uiStyle = style;
    }

    public static void setDialogListener(Object listener) {
    }

    public static void setDownloadListener(Object listener) {
    }

    public static boolean isUpdateAutoPopup() {
        return autoPopup;
    }
}
