/*
 * Maps numeric ad-confirmation result codes to readable messages, filling the lookup table on the
 * first getInfo call.
 */
package com.sensetime.sensear.info;

import java.util.HashMap;

public class ADConfirmResult {
    //确认成功
    public static final int AD_CONFIRM_SUCCESS = 0;
    //已过期
    public static final int AD_CONFIRM_EXPIRED = 1;
    //重复确认
    public static final int AD_CONFIRM_REPEAT = 2;
    //已下架
    public static final int AD_CONFIRM_OFF_SHELF = 3;
    //消息map
    private static final HashMap<Integer, String> messages = new HashMap<Integer, String>();
    //初始化标志
    private static boolean initialized = false;
    //初始化
    private static void initMessages() {
        // The flag keeps later calls from refilling the map. Each put would only rewrite the same
        // strings.
        if (!initialized) {
            messages.put(AD_CONFIRM_SUCCESS, "Confirm result: Success");
            messages.put(AD_CONFIRM_EXPIRED, "Confirm result: Expired");
            messages.put(AD_CONFIRM_REPEAT, "Confirm result: Repeat Confirm");
            messages.put(AD_CONFIRM_OFF_SHELF, "Confirm result: Off Shelf");
            initialized = true;
        }
    }

    /**
     * Returns the message for a known code, for example 2 gives "Confirm result: Repeat Confirm".
     * Any unknown code, such as 7, gives an empty string.
     */
    public static String getInfo(int code) {
        initMessages();

        String retString = "";
        if (messages.containsKey(code)) {
            retString = messages.get(code);
        }

        return retString;
    }
}
