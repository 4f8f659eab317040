/*
 * Process-wide background pool: a single instance holds a ThreadPoolExecutor whose threads come
 * from NamedThreadFactory at background priority, and submit queues tasks into it. After each
 * task, if logging is on, the pool reads back any failure stored in the task's Future and passes
 * it to the default uncaught handler.
 */
package video.yixia.tv.lab.thread;

import android.os.Process;

import video.yixia.tv.lab.log.Logger;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池中任务抛出的异常会被Future保存而不会抛出，
 * 日志打开时在afterExecute中取出该异常并交给默认的UncaughtExceptionHandler。
 */

public class ThreadPoolManager {

    private ExecutorService executor;

    private ThreadPoolManager(){
        NamedThreadFactory factory = new NamedThreadFactory(Process.THREAD_PRIORITY_BACKGROUND,"kg_t_pools");
        // Four core threads, at most eight, 0 ms idle timeout, unbounded queue. ThreadPoolExecutor
        // starts threads beyond the core count only when the queue refuses a task, and this queue
        // never does, so at most four tasks run at once while the rest wait.
        executor = new ThreadPoolExecutor(4, 8, 0,
                                                 TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                                                 factory) {
            @Override
            protected void afterExecute(final Runnable r, final Throwable t) {
                super.afterExecute(r, t);
                if (!Logger.isEnabled()) {
                    return;
                }
                // submit wraps each task in a FutureTask that keeps its failure, so t arrives null
                // and the error has to be read back through get(). The isDone check means get()
                // never blocks here.
                if (t == null && r instanceof Future<?>) {
                    try {
                        if (((Future<?>) r).isDone()) {
                            ((Future<?>) r).get();
                        }
                    } catch (CancellationException ce) {
                        if (ce != null) {
                            Logger.error("ThreadErr","crash=="+ce.toString());
                        }
                    } catch (final ExecutionException ee) {
                        final Throwable cause = ee.getCause();
                        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                        handler.uncaughtException(Thread.currentThread(), cause);
                    } catch (final InterruptedException ie) {
                        Thread.currentThread().interrupt(); // ignore/reset
                    }
                }
            }
        };
    }

    public static ThreadPoolManager getInstance() {
        // InstanceHolder's static initializer already builds the instance on first access, so this
        // null check normally finds it set.
        if (InstanceHolder.instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new ThreadPoolManager();
                }
            }
        }
        return  InstanceHolder.instance;
    }

    private static class InstanceHolder{
        static ThreadPoolManager instance  = new ThreadPoolManager();
    }
    /**
     * 将给定的任务添加到任务队列中，并在将来的某个时间点执行它。
     */
    public Future<?> submit(Runnable run){
       return executor.submit(run);
    }

}
