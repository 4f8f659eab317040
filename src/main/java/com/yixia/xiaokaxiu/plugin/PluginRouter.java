/*
 * Subclass of RePluginCallbacks that overrides onPluginNotExistsForActivity: when Logger is
 * enabled it logs the plugin name and intent under the Replugin tag, then returns the superclass
 * result for the same context, plugin, intent and process arguments.
 */
package com.yixia.xiaokaxiu.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.RePluginCallbacks;

import java.util.HashMap;
import java.util.Map;

import video.yixia.tv.lab.log.Logger;

public class PluginRouter extends RePluginCallbacks {

    public PluginRouter(Context context) {
        super(context);
    }

    @Override
    public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent i,
                     int process) {
        if (Logger.isEnabled()) {
            Logger.debugLong("Replugin", "onPluginNotExistsForActivity plugin = " + plugin + "; i=" + i);
        }
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("activity", plugin == null ? "" : plugin);
        return super.onPluginNotExistsForActivity(context, plugin, i, process);
    }
}
