/*
 * Entry point for the reporting module. init switches debug logging, checks the device id and
 * channel with ReportHelper, saves the device id and package name, and starts STService with the
 * same values as intent extras. When validation fails, only a log line is written. Any exception
 * during saving, tracking or service start is written through LogWriter as a stack trace string.
 */
package com.ixvidex.st;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.ixvidex.st.helper.ReportHelper;
import com.ixvidex.st.log.LogWriter;
import com.ixvidex.st.service.STService;
import com.ixvidex.st.utils.Logger;
import com.ixvidex.st.utils.Tracker;

public class STReport {

    public static void init(@NonNull Context context, @NonNull String deviceId, @NonNull String channel, @NonNull boolean isDebug) {
        Logger.setEnabled(isDebug);
        if (ReportHelper.isValid(context, deviceId, channel)) {
            try {
                ReportStore.save(context, deviceId, context.getPackageName());
                Tracker.track();
                Logger.log("init success");

                Intent intent = new Intent(context, STService.class);
                intent.putExtra("device_id", deviceId);
                intent.putExtra("channel", channel);
                intent.putExtra("package", context.getPackageName());
                context.startService(intent);
            } catch (Exception e) {
                LogWriter.write(context, ReportHelper.toStackString(e), 3);
            }
        } else {
            Logger.log("STReportinit fail,please check params");
        }
    }
}
