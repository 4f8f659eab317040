/*
 * Holds the event log's settings as final fields copied from a Builder, so a built config never
 * changes; Statistics reads it on each event and upload. Make one with new Builder(context), chain
 * the setters, then call build(); any setting left alone keeps the builder's default.
 */
package com.yixia.log;

import android.content.Context;

/**
 * Settings of the event log: whether it records at all, whether events are also written to the
 * console and from which level, how many events of which total size are kept and for how many
 * days, and who uploads them.
 */
public final class LogConfig {

    private final Context context;
    private final boolean logEnabled;
    private final boolean consoleEnabled;
    private final int logLevel;
    private final int maxFileCount;
    private final long maxFileSize;
    private final int keepDays;
    private final LogDeliverer deliverer;

    private LogConfig(Builder builder) {
        context = builder.context;
        logEnabled = builder.logEnabled;
        consoleEnabled = builder.consoleEnabled;
        logLevel = builder.logLevel;
        maxFileCount = builder.maxFileCount;
        maxFileSize = builder.maxFileSize;
        keepDays = builder.keepDays;
        deliverer = builder.deliverer;
    }

    public Context getContext() {
        return context;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isConsoleEnabled() {
        return consoleEnabled;
    }

    public int getLogLevel() {
        return logLevel;
    }

    /** Events kept at most: maxFileCount batches of maxFileSize bytes. */
    public long getMaxStoredBytes() {
        // maxFileSize is a long, so the product is computed in long: the defaults give 10 × 819200
        // = 8,192,000, which Statistics compares with the summed length of stored event texts
        // counted from the end of the list.
        return maxFileCount * maxFileSize;
    }

    public int getKeepDays() {
        return keepDays;
    }

    public LogDeliverer getDeliverer() {
        return deliverer;
    }

    public static final class Builder {
        private final Context context;
        private boolean logEnabled = true;
        private boolean consoleEnabled;
        /**
         * Statistics echoes events to the console only when the level is at most Log.DEBUG (3), so
         * with the default 4 nothing is printed even when console output is on.
         */
        private int logLevel = 4;
        private int maxFileCount = 10;
        private long maxFileSize = 800 * 1024L;
        /**
         * Statistics deletes rows whose saved time is older than this many days before now.
         */
        private int keepDays = 30;
        /**
         * Left null, events carry no common parameters and are stored but never uploaded.
         */
        private LogDeliverer deliverer;

        public Builder(Context context) {
            // Keeps the application context when there is one, so the config does not hold on to
            // an activity passed in; a null context throws.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setConsoleEnabled(boolean consoleEnabled) {
            this.consoleEnabled = consoleEnabled;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setMaxFileCount(int maxFileCount) {
            this.maxFileCount = maxFileCount;
            return this;
        }

        public Builder setMaxFileSize(long maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public Builder setKeepDays(int keepDays) {
            this.keepDays = keepDays;
            return this;
        }

        public Builder setDeliverer(LogDeliverer deliverer) {
            this.deliverer = deliverer;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
