// Stand-in for the OPPO push SDK (vendor jar, not served): no OPPO push service on this device, so registration fails with a non-zero code.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    /** The code the SDK answers when the phone has no OPPO push service. */
    public static final int CODE_NOT_SUPPORTED = -2;
    private static final PushManager INSTANCE = new PushManager();
    private final List<String> aliases = new ArrayList<String>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (callback != null) {
            callback.onRegister(CODE_NOT_SUPPORTED, null);
        }
    }

    public void unRegister() {
        aliases.clear();
    }

    public void setAliases(List<String> names) {
        aliases.clear();
        aliases.addAll(names);
    }

    public void unsetAlias(String alias) {
        aliases.remove(alias);
    }
}
