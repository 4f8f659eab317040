/*
 * Holds waiting tasks in a PriorityQueue ordered by DownloadTask.compareTo and running tasks in a
 * synchronized list, and finds tasks by item key or save path. DownloadManager adds to and polls
 * the waiting queue directly, adds to the running list directly, and removes finished tasks
 * through removeRunning. Lookups search the waiting queue before the running list, so a match in
 * the waiting queue wins.
 */
package video.yixia.tv.downloadkit;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * 等待和运行任务的队列管理
 */

class TaskQueue<T extends DownloadTask> {
    private final Queue<T> waiting;//等待任务队列

    private final List<T> running;//运行中任务队列

    public TaskQueue() {
        waiting = new PriorityQueue<>();
        // synchronizedList makes single calls atomic, but iteration still needs the explicit lock
        // that the find methods take.
        running = Collections.synchronizedList(new ArrayList<T>());
    }

    /**
     * 等待任务队列
     */
    public Queue<T> getWaiting() {
        return this.waiting;
    }

    /**
     * 运行任务队列
     */
    public List<T> getRunning() {
        return running;
    }

    /**
     * 运行完成 删除运行队列数据
     *
     * @return true if a task was removed
     */
    public boolean removeRunning(String taskId) {
        // Removes only the first task whose key matches. A null id matches items whose key is also
        // null, since TextUtils.equals treats two nulls as equal.
        return findRunning(taskId, true) != null;
    }

    /**
     * 查询任务，先查等待队列，再查运行队列
     *
     * @param taskId @DownloadTask's id
     * @return null or not
     */
    public T findTask(String taskId) {
        T task = findWaiting(taskId, false);
        if (task == null) {
            task = findRunning(taskId, false);
        }
        return task;
    }

    /**
     * 按保存路径查询任务，先查等待队列，再查运行队列
     *
     * @param path 保存路径
     * @return null or not
     */
    public T findTaskByPath(String path) {
        T task = findWaitingByPath(path, false);
        if (task == null) {
            task = findRunningByPath(path, false);
        }
        return task;
    }

    /**
     * 查询运行队列，remove = true会移除已经找到的任务
     * <p>
     * find the task from running queue by taskId, whether or not remove it
     *
     * @param remove true will remove from the running queue
     * @return null or not
     */
    private T findRunning(String taskId, boolean remove) {
        // The emptiness check is a quick exit outside the lock. The iteration holds the list's own
        // monitor, which is the lock synchronizedList uses.
        if (!running.isEmpty()) {
            synchronized (running) {
                Iterator<T> it = running.iterator();
                DownloadTask task;
                while (it.hasNext()) {
                    task = it.next();
                    // Matching is by DownloadItem key, not by object identity, so any task with an
                    // equal key is returned.
                    if (TextUtils.equals(taskId, task.getDataItem().getKey())) {
                        if (remove) {
                            it.remove();
                        }
                        return (T) task;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 查询等待队列，remove = true会移除已经找到的任务
     * <p>
     * find the task from waiting queue by taskId, whether or not remove it
     *
     * @param remove true will remove from the waiting queue
     * @return null or not
     */
    private T findWaiting(String taskId, boolean remove) {
        if (!waiting.isEmpty()) {
            // A PriorityQueue iterator visits elements in no particular order, so with duplicate
            // keys the returned task need not be the highest priority.
            synchronized (waiting) {
                Iterator<T> it = waiting.iterator();
                DownloadTask task;
                while (it.hasNext()) {
                    task = it.next();
                    if (TextUtils.equals(taskId, task.getDataItem().getKey())) {
                        if (remove) {
                            it.remove();
                        }
                        return (T) task;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Every call in this class passes false, so path lookups never remove anything.
     */
    private T findRunningByPath(String path, boolean delete) {
        if (!running.isEmpty()) {
            synchronized (running) {
                Iterator<T> it = running.iterator();
                DownloadTask task;
                while (it.hasNext()) {
                    task = it.next();
                    // Matches by save path; a null path matches tasks whose path is also null.
                    if (TextUtils.equals(task.getDataItem().getSavePath(), path)) {
                        if (delete) {
                            it.remove();
                        }
                        return (T) task;
                    }
                }
            }
        }
        return null;
    }

    private T findWaitingByPath(String path, boolean delete) {
        if (!waiting.isEmpty()) {
            synchronized (waiting) {
                Iterator<T> it = waiting.iterator();
                DownloadTask task;
                while (it.hasNext()) {
                    task = it.next();
                    if (TextUtils.equals(task.getDataItem().getSavePath(), path)) {
                        if (delete) {
                            it.remove();
                        }
                        return (T) task;
                    }
                }
            }
        }
        return null;
    }

}
