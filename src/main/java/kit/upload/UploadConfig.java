/*
 * Holds upload settings that are fixed once built. A ConfigBuilder collects values and checks
 * their ranges, then build() copies them into an UploadConfig that is only read through getters.
 * Builder fields land in config fields of the same names, except that getMaxThreads returns the
 * builder's threadCount.
 */
package kit.upload;

import android.content.Context;

public class UploadConfig {
    private int maxThreads;
    private int coreThreads;
    private boolean verbose;
    private Context context;
    private boolean resumable;
    private boolean wifiOnly;
    /**
     * Always between 1 and 10 inclusive, because the builder starts at 1 and setRetryTimes rejects
     * anything outside that range.
     */
    private int retryTimes = 1;//重试次数,默认为一次,从1开始,最高为10

    private UploadConfig(ConfigBuilder b) {
        this.maxThreads = b.threadCount;
        this.coreThreads = b.coreThreads;
        this.verbose = b.verbose;
        this.context = b.context;
        this.resumable = b.resumable;
        this.wifiOnly = b.wifiOnly;
        this.retryTimes = b.retryTimes;
    }

    public Context getContext() {
        return context;
    }

    public boolean isResumable() {
        return resumable;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public int getMaxThreads() {
        return maxThreads;
    }

    public int getCoreThreads() {
        return coreThreads;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public static class ConfigBuilder {
        /**
         * Becomes getMaxThreads, and no builder method changes it, so built configs carry 3.
         */
        private int threadCount = 3;
        private int coreThreads = 0;
        private Context context;
        private boolean resumable = true;//上传是否支持断点续传
        private boolean verbose;//是否开启debug
        /**
         * Copied into wifiOnly, and no builder method sets it, so it stays false.
         */
        private boolean wifiOnly = false;
        private int retryTimes = 1;//重试次数,默认为一次,从1开始,最高为10

        public ConfigBuilder(Context context) {
            // Keeps the application context rather than the one passed in, so the config does not
            // hold on to an Activity. A null context throws NullPointerException here.
            this.context = context.getApplicationContext();
        }

        public ConfigBuilder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public ConfigBuilder setRetryTimes(int retryTimes) {
            // Both bounds are inclusive: 1 and 10 pass, while 0 or 11 throw
            // IllegalArgumentException and leave the previous value in place.
            if (retryTimes < 1 || retryTimes > 10) {
                throw new IllegalArgumentException("retryTimes is out of limit: <1,10> : " + retryTimes);
            }
            this.retryTimes = retryTimes;
            return this;
        }

        public ConfigBuilder setCoreThreads(int coreThreads) {
            // Zero is allowed here, unlike for retryTimes, so any value from 0 to 10 is accepted.
            if (coreThreads < 0 || coreThreads > 10) {
                throw new IllegalArgumentException("coreThread is out of limit: <0,10> : " + coreThreads);
            }
            this.coreThreads = coreThreads;
            return this;
        }

        public ConfigBuilder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public UploadConfig build() {
            return new UploadConfig(this);
        }
    }
}
