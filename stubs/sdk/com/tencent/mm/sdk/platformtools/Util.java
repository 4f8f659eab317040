// Stand-in for the old WeChat SDK's Util: tells whether an activity is on top of its task.
package com.tencent.mm.sdk.platformtools;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Util {
    public static boolean isTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && tasks.get(0).topActivity.getClassName().equals(context.getClass().getName());
    }
}
