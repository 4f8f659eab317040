/*
 * Runnable whose getPriority is read by NamedThreadFactory; nothing here assigns priority, so it
 * returns 0.
 */
package video.yixia.tv.lab.thread;

/**
 * 优先级Runnable
 */

public abstract class PriorityRunnable implements Runnable {
    public int getPriority() {
        return priority;
    }

    private int priority;
}
