/*
 * Provides one process-wide pool whose core and maximum thread counts are both three times the CPU
 * count plus one. It uses an unbounded queue, so tasks beyond that count wait instead of being
 * rejected. The executor is built on the first execute call rather than in getInstance.
 */
package com.zalvovel.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @description Infinite executor thread pool manager
 * There is no blocking, execute directly
 * There are fixed threads in the thread pool, 3N + 1
 */
public class BackgroundExecutor {

    private static ThreadPool instance;

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    // For example, 4 available processors give 3 × 4 + 1 = 13 threads.
                    int corePoolSize = 3 * Runtime.getRuntime().availableProcessors() + 1;
                    instance = new ThreadPool(corePoolSize, corePoolSize, 0);
                }
            }
        }
        return instance;
    }

    public static class ThreadPool {

        private ThreadPoolExecutor executor;

        private int corePoolSize;
        private int maximumPoolSize;
        private long keepAliveTime;// seconds

        private ThreadPool(int corePoolSize, int maximumPoolSize, int keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        /**
         * Returns the submitted task itself, so callers can keep a reference to it.
         */
        public synchronized <T extends Runnable> T execute(T t) {
            if (executor == null) {
                // With an unbounded LinkedBlockingQueue, AbortPolicy rejects tasks only after the
                // executor has been shut down.
                executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
            }
            executor.execute(t);
            return t;
        }

    }

}
