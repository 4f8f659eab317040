package com.ixvidex.st.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Appends a line with its level to the stats service's log file in the app's files folder. */
public class LogWriter {
    private static final String FILE_NAME = "st_report.log";

    public static synchronized void write(Context context, String message, int level) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + " " + level + " " + message + "\n");
        } catch (IOException e) {
            DebugLog.error("log write failed: " + e.getMessage());
        }
    }
}
