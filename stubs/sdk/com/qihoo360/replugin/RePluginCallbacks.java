// Stand-in for RePlugin's host callbacks: the host overrides them; the defaults do what the framework does without a host answer.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class RePluginCallbacks {

    private final Context context;

    public RePluginCallbacks(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Called when an activity of a plugin that is not installed is started; true = the host handled it. */
    public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent, int process) {
        return false;
    }
}
