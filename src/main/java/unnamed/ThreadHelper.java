package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a shared background pool.
 */
public class ThreadHelper {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(SafeRunnable runnable) {
        POOL.execute(runnable);
    }
}
