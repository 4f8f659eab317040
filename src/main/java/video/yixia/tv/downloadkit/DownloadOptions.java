/*
 * Immutable download settings produced by a validating Builder: the cap on concurrently running
 * tasks (1-100, default 3), the executor core thread count (0-10, default 0) and the debug switch.
 * DownloadManager reads all three once, in its constructor.
 */
package video.yixia.tv.downloadkit;

/**
 * 下载管理的配置项
 */
public class DownloadOptions {
    private int taskConcurrent;
    private int coreThread;
    private boolean debug;

    /**
     * Only Builder.build calls this, so every instance holds either a default or a value that
     * passed the setters' range checks.
     */
    private DownloadOptions(Builder builder) {
        taskConcurrent = builder.taskConcurrent;
        coreThread = builder.coreThread;
        debug = builder.debug;
    }

    public int getTaskConcurrent() {
        return taskConcurrent;
    }

    public int getCoreThread() {
        return coreThread;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private boolean debug; //默认 false
        private int taskConcurrent = 3;//默认3
        private int coreThread = 0;//线程池核心线程数，默认0

        /**
         * 允许的任务最大并发数，取值范围：1-100
         */
        public Builder setTaskConcurrent(int taskConcurrent) {
            // An out-of-range value throws at once and never reaches build; for example 0 or 101
            // is rejected, while 1 and 100 are accepted.
            if (taskConcurrent < 1 || taskConcurrent > 100) {
                throw new IllegalArgumentException("taskConcurrent is out of limit: <1,100> : " + taskConcurrent);
            }
            this.taskConcurrent = taskConcurrent;
            return this;
        }

        /**
         * <b>说明</b>：设置使用线程池来执行下载任务的核心线程数，值定义：<br>
         * 0：使用 newCachedThreadPool<br>
         * 1：使用 newSingleThreadExecutor<br>
         * 大于1：使用 newFixedThreadPool<br>
         * 取值范围：0 - 10<br>
         */
        public Builder setCoreThread(int coreThread) {
            if (coreThread < 0 || coreThread > 10) {
                throw new IllegalArgumentException("coreThread is out of limit: <0,10> : " + coreThread);
            }
            this.coreThread = coreThread;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public DownloadOptions build() {
            // Each call makes a new options object from the builder's current values, so one
            // builder can produce several objects.
            return new DownloadOptions(this);
        }
    }
}
