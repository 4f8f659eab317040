/*
 * Builds preference key names; the switch-config key is scoped both per tab and per current user
 * ID.
 */
package com.zalvovel.util;

import com.yixia.xiaokaxiu.app.UserSession;

public class ConfigKeys {
    public static String lastCheckUpdate = "last_check_update";
    public static String switchConfigKey(int tab) {
        return "switch_config_" + tab + "_" + UserSession.Companion.getInstance().getUserId();
    }
}
