/*
 * Keeps one process-wide ThreadPoolExecutor, created when getInstance first loads the holder
 * class. It forwards submitted Runnables to that executor and returns the Future, so a caller can
 * wait for the task or cancel it.
 */
package com.yixia.log.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private static class SingletonHolder {
        static TaskExecutor INSTANCE = new TaskExecutor();
    }

    private ExecutorService executor;

    private TaskExecutor() {
        // The LinkedBlockingQueue has no capacity bound, so the pool never grows past its single
        // core thread. Tasks wait in the queue and run one at a time in submission order; the
        // maximum of 5 and the 10-second keep-alive never take effect.
        executor = new ThreadPoolExecutor(1, 5, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static TaskExecutor getInstance() {
        if (SingletonHolder.INSTANCE == null) {
            synchronized (TaskExecutor.class) {
                if (SingletonHolder.INSTANCE == null) {
                    SingletonHolder.INSTANCE = new TaskExecutor();
                }
            }
        }
        return SingletonHolder.INSTANCE;
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
