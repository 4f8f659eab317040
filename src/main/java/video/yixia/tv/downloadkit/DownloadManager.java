/*
 * Coordinates download tasks: it queues them, runs at most a configured number at once on an
 * executor, and relays task events to registered listeners on the main thread. The subclass
 * creates each task with an internal listener. That listener turns callbacks from worker threads
 * into Messages for a main-looper Handler. The Handler routes each Message to a notify method,
 * which fans the event out to the listener list. On an error, a finish or a cancel, it also frees
 * the running slot and starts the next waiting task.
 */
package video.yixia.tv.downloadkit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import video.yixia.tv.downloadkit.util.Logger;

/**
 * 子类只需关心 @DownloadItem {@link #createTask(DownloadItem, DownloadListener)} 和实现对应的 {@link DownloadTask}
 * <p>
 * 如需有需要建造者模式创建管理
 *
 */
public abstract class DownloadManager {
    /**
     * Static, so the simple class name of the most recently constructed manager becomes the log
     * tag for every instance.
     */
    private static String tag = "DownloadManager";
    private final ExecutorService executor;
    /**
     * Upper bound on the running list's size, replaced in the constructor by the options' task
     * concurrency.
     */
    private int maxRunning = 3;
    /**
     * Copy-on-write, so the main thread can iterate while other threads add or remove listeners,
     * without a ConcurrentModificationException.
     */
    private final List<DownloadListener> listeners;
    private final TaskQueue<DownloadTask> taskQueue;
    private final Handler handler;

    protected DownloadManager(DownloadOptions options) {
        tag = getClass().getSimpleName();
        maxRunning = options.getTaskConcurrent();
        if (options.getCoreThread() == 0) {
            executor = Executors.newCachedThreadPool();
        } else if (options.getCoreThread() == 1) {
            executor = Executors.newSingleThreadExecutor();
        } else {
            executor = Executors.newFixedThreadPool(options.getCoreThread());
        }
        taskQueue = new TaskQueue<>();
        listeners = new CopyOnWriteArrayList<>();
        handler = new MainHandler(this);
        internalListener = new HandlerListener();
        // Logger is switched through static calls, so the last constructed manager's debug setting
        // applies to all of them.
        Logger.setEnabled(options.isDebug());
    }

    /**
     * 通过 key 查找任务
     *
     * @param taskId 任务id
     */
    public DownloadTask findTask(String taskId) {
        return taskQueue.findTask(taskId);
    }

    /**
     * Add a new task and try to start it
     *
     * @param dataItem @DownloadItem
     * @return false if dataItem is null, otherwise true
     */
    public final boolean addAndStart(DownloadItem dataItem) {
        return addTask(dataItem, true);
    }

    /**
     * Add task and it doesn't trigger download
     *
     * @param dataItem @DownloadItem
     */
    public final boolean addToWaiting(DownloadItem dataItem) {
        return addTask(dataItem, false);
    }

    /**
     * Duplicates are rejected first by key and then by save path, so items with different keys but
     * the same path count as one task. The method still returns true for a duplicate; only a null
     * item gives false.
     */
    private boolean addTask(DownloadItem dataItem, boolean needPost) {
        if (dataItem == null) {
            return false;
        }
        DownloadTask task = taskQueue.findTask(dataItem.getKey());
        if (task == null) {
            task = taskQueue.findTaskByPath(dataItem.getSavePath());
        }
        if (task == null) {
            task = createTask(dataItem, internalListener);
            // markWaiting calls onWaiting on the internal listener, which posts message 1, so
            // listeners learn of the waiting state on the main thread.
            task.markWaiting();
            taskQueue.getWaiting().add(task);
            if (needPost) {
                // With needPost false, the task waits until a later error, finish, cancel or
                // message 96 calls scheduleNext.
                this.scheduleNext(true);
            }
        } else if (Logger.isEnabled()) {
            Logger.warn(tag, "task already added !!! " + dataItem);
        }

        return true;
    }

    public void addListener(DownloadListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per event.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    private void notifyWaiting(DownloadItem dataItem) {
        if (!listeners.isEmpty()) {
            for (DownloadListener listener : listeners) {
                listener.onWaiting(dataItem);
            }
        }
    }

    private void notifyError(DownloadItem dataItem, int errorCode) {
        // The task must leave the running list before scheduleNext. Otherwise the size check would
        // still count it, and a full running list would start nothing.
        taskQueue.removeRunning(dataItem.getKey());

        // Inform the user
        if (!listeners.isEmpty()) {
            for (DownloadListener listener : listeners) {
                listener.onError(dataItem, errorCode);
            }
        }

        this.scheduleNext(false);
    }

    private void notifyStart(DownloadItem dataItem) {
        if (!listeners.isEmpty()) {
            for (DownloadListener listener : listeners) {
                listener.onStart(dataItem);
            }
        }
    }

    private void notifyProgress(DownloadItem dataItem, int downloaded, int total) {
        if (!listeners.isEmpty()) {
            for (DownloadListener listener : listeners) {
                listener.onProgress(dataItem, downloaded, total);
            }
        }
    }

    /**
     * A successful download arrives here through message 5, and listeners receive it as onFinish.
     * Like an error, it frees the slot and schedules the next task.
     */
    private void notifyFinish(DownloadItem dataItem) {
        taskQueue.removeRunning(dataItem.getKey());
        if (!listeners.isEmpty()) {
            for (DownloadListener listener : listeners) {
                listener.onFinish(dataItem);
            }
        }
        this.scheduleNext(false);
    }

    private void onCancel(DownloadItem dataItem) {
        taskQueue.removeRunning(dataItem.getKey());
        if (!listeners.isEmpty()) {
            for (DownloadListener listener : listeners) {
                listener.onCancel(dataItem);
            }
        }
        this.scheduleNext(false);
    }

    /**
     * Message codes map to events: 1 waiting, 2 start, 3 progress (arg1 downloaded, arg2 total), 4
     * error (arg1 is the code), 5 finish, 6 cancel. Code 96 only schedules the next task.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                notifyWaiting((DownloadItem) msg.obj);
                break;
            case 4:
                notifyError((DownloadItem) msg.obj, msg.arg1);
                break;
            case 3:
                notifyProgress((DownloadItem) msg.obj, msg.arg1, msg.arg2);
                break;
            case 2:
                notifyStart((DownloadItem) msg.obj);
                break;
            case 6:
                onCancel((DownloadItem) msg.obj);
                break;
            case 5:
                notifyFinish((DownloadItem) msg.obj);
                break;
            case 96:
                this.scheduleNext(false);
                break;
        }
    }

    /**
     * Moves the next waiting task to the running queue and executes it,
     * as long as the running queue is not full
     *
     * @param needPost not used
     */
    private void scheduleNext(boolean needPost) {
        // Starts at most one task per call. For example, with maxRunning 3 and two tasks running,
        // one waiting task moves to running; with three running, the call returns and the task
        // waits for the next completion.
        if (taskQueue.getWaiting().isEmpty()) {
            if (Logger.isEnabled()) Logger.debug(tag, "waiting queue is empty !!!");
            return;
        }

        int alreadyRunning = taskQueue.getRunning().size();
        if (alreadyRunning >= maxRunning) {
            if (Logger.isEnabled())
                Logger.debug(tag, "running queue is full size = " + alreadyRunning + " !!!");
            return;
        }

        // poll takes the head of the priority queue, which is the task with the smallest priority
        // number.
        final DownloadTask task = taskQueue.getWaiting().poll();
        if (Logger.isEnabled()) Logger.debug(tag, "post task " + (task != null));
        if (task != null) {
            taskQueue.getRunning().add(task);
            // The task is in the running list before it executes, so a quick completion can still
            // find it by key and remove it.
            executor.execute(task);
        }
    }

    private final HandlerListener internalListener;

    protected abstract DownloadTask createTask(DownloadItem item, DownloadListener listener);

    /**
     * Receives task callbacks on executor threads and only packages them into Messages, so the
     * manager's listeners are called from the main looper.
     */
    private class HandlerListener implements DownloadListener {
        @Override
        public void onWaiting(DownloadItem dataItem) {
            // push to ui thread
            Message msg = handler.obtainMessage(1);
            msg.obj = dataItem;
            handler.sendMessage(msg);

            if (Logger.isEnabled())
                Logger.debug(tag, "onWaiting >> " + dataItem.getAlias());
        }

        @Override
        public void onError(DownloadItem dataItem, int errorCode) {
            // push to ui thread
            Message msg = handler.obtainMessage(4);
            msg.obj = dataItem;
            msg.arg1 = errorCode;
            handler.sendMessage(msg);

            // The save file is deleted on the reporting thread after the message is queued, so the
            // main thread may handle the error before or after the delete.
            dataItem.deleteSaveFile();

            if (Logger.isEnabled())
                Logger.warn(tag, "onError >> " + dataItem.getAlias() + "; errorCode = " + errorCode);
        }

        /**
         * {@link DownloadTask#run()}
         *
         * @param dataItem @DownloadItem
         */
        @Override
        public void onStart(DownloadItem dataItem) {
            // push to ui thread
            Message msg = handler.obtainMessage(2);
            msg.obj = dataItem;
            handler.sendMessage(msg);

            if (Logger.isEnabled())
                Logger.debug(tag, "onDownloadStart >> " + dataItem.getAlias());
        }

        /**
         * {@link ProgressListener#onProgress(long, long)}
         *
         * @param dataItem    @DownloadItem
         * @param alreadyDown <= totalSize
         * @param totalSize   Total size the download file
         */
        @Override
        public void onProgress(DownloadItem dataItem, long alreadyDown, long totalSize) {
            // push to ui thread
            Message msg = handler.obtainMessage(3);
            msg.obj = dataItem;
            msg.arg1 = (int) alreadyDown;
            msg.arg2 = (int) totalSize;
            handler.sendMessage(msg);

            if (Logger.isEnabled()) {
                Logger.debug(tag, "onDownloading >> " + dataItem.getAlias()
                        + " totalSize = " + totalSize
                        + "; " + "alreadyDown = " + alreadyDown);
            }
        }

        /**
         * {@link DownloadTask#run()}
         *
         * @param dataItem @DownloadItem
         */
        @Override
        public void onFinish(DownloadItem dataItem) {
            // push to ui thread
            Message msg = handler.obtainMessage(5);
            msg.obj = dataItem;
            handler.sendMessage(msg);

            if (Logger.isEnabled())
                Logger.debug(tag, "onDownloadFinish >> " + dataItem.getAlias());
        }

        /**
         * {@link DownloadTask#run()}
         *
         * @param dataItem @DownloadItem
         */
        @Override
        public void onCancel(DownloadItem dataItem) {
            // push to ui thread
            Message msg = handler.obtainMessage(6);
            msg.obj = dataItem;
            handler.sendMessage(msg);

            dataItem.deleteSaveFile();

            if (Logger.isEnabled())
                Logger.debug(tag, "onCancel >> " + dataItem.getAlias());
        }
    }

    private static class MainHandler extends Handler {
        private SoftReference<DownloadManager> managerRef;

        MainHandler(DownloadManager manager) {
            super(Looper.getMainLooper());
            managerRef = new SoftReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DownloadManager manager = managerRef.get();
            // Once the manager has been collected, messages are dropped rather than dispatched.
            if (manager == null) {
                return;
            }
            manager.dispatchMessage(msg);
        }
    }

}
