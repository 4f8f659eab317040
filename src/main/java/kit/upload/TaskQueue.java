/*
 * Holds upload tasks in two stages, a priority queue of pending tasks and a synchronized list of
 * running ones, both searched by the item's task key. UploadManager polls tasks from pending into
 * running, removes running tasks by key when they end, and clears both stages to cancel
 * everything. Each search locks its collection while iterating, but skips the lock when the
 * collection already looks empty.
 */
package kit.upload;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

class TaskQueue<T extends UploadTask> {

    /**
     * Pending tasks follow their natural ordering, so task classes must be Comparable; iteration
     * order is not that priority order.
     */
    private final Queue<T> pending = new PriorityQueue<>();
    /**
     * Synchronized for single calls only; iteration still needs the explicit lock taken below.
     */
    private final List<T> running = Collections.synchronizedList(new ArrayList<>());

    public void clear() {
        if (!pending.isEmpty()) {
            // Every pending task gets cancel before the queue is emptied; for BaseUploadTask that
            // writes the stopped status to the database.
            synchronized (pending) {
                Iterator<T> iterator = pending.iterator();
                while (iterator.hasNext()) {
                    T task = iterator.next();
                    task.cancel(); // 停止上传
                }
                pending.clear();
            }
        }

        if (!running.isEmpty()) {
            synchronized (running) {
                Iterator<T> iterator = running.iterator();
                while (iterator.hasNext()) {
                    T task = iterator.next();
                    task.cancel(); // 停止上传
                }
                running.clear();
            }
        }
    }

    public Queue<T> getPending() {
        return pending;
    }

    public List<T> getRunning() {
        return running;
    }

    /**
     * Only the running list is searched, so a pending task with this key stays queued; the result
     * tells whether a task was removed.
     */
    public boolean remove(String id) {
        T task = findRunning(id, true);
        return task != null;
    }

    /**
     * Pending is searched before running; null means the key is in neither stage.
     */
    public T find(String id) {
        T task = findPending(id, false);
        if (task == null) {
            task = findRunning(id, false);
        }
        return task;
    }

    private T findRunning(String id, boolean delete) {
        T task = null;
        if (!running.isEmpty()) {
            synchronized (running) {
                Iterator<T> iterator = running.iterator();
                while (iterator.hasNext()) {
                    T item = iterator.next();
                    String itemId = item.getItem().getTaskKey();
                    // TextUtils.equals treats two null keys as equal.
                    if (TextUtils.equals(id, itemId)) {
                        task = item;
                        if (delete) {
                            iterator.remove();
                        }
                        break;
                    }
                }
            }
        }
        return task;
    }

    private T findPending(String id, boolean delete) {
        T task = null;
        if (!pending.isEmpty()) {
            synchronized (pending) {
                Iterator<T> iterator = pending.iterator();
                while (iterator.hasNext()) {
                    T item = iterator.next();
                    String itemId = item.getItem().getTaskKey();
                    if (TextUtils.equals(id, itemId)) {
                        task = item;
                        if (delete) {
                            iterator.remove();
                        }
                        break;
                    }
                }
            }
        }
        return task;
    }
}
