/*
 * Runs the upload pipeline. Items enter a pending priority queue; at most maxConcurrent of them
 * move to a running list and execute on a lazily built thread pool, while the rest wait for a
 * slot. Task callbacks arrive on worker threads through ListenerDispatcher, which turns each one
 * into a message for a main-looper handler. dispatchMessage then removes finished or failed tasks
 * from the running list, passes the event to the registered listeners and schedules the next
 * pending task. init must set the static config before any subclass is constructed, and the last
 * manager constructed becomes the instance that the network receiver calls back into.
 */
package kit.upload;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kit.upload.db.DatabaseManager;
import bb.yixia.tv.kit.upload.util.UploadLog;
import video.yixia.tv.lab.network.NetworkInfoHelper;
import video.yixia.tv.lab.thread.ThreadPoolManager;

/**
 * 主要负责上传任务的 入队, 判断有没有网,正在上传多个,网络切换时候继续上传等
 */
public abstract class UploadManager {

    /**
     * Set once by init and shared by every manager; the constructor throws while it is still
     * null.
     */
    protected static UploadConfig config;

    /**
     * Overwritten by each constructor, so the network receiver always talks to the most recently
     * built manager.
     */
    static UploadManager instance;

    /*
     * 子类只需要实现这个方法即可
     */
    @NonNull
    public abstract UploadTask createTask(UploadTask2 item, UploadListener listener);

    String tag = "bbUpload";

    /**
     * Replaced in the constructor by config.getMaxThreads(); it caps the size of the running list,
     * separately from the executor's thread count.
     */
    private int maxConcurrent = 3; // 最大并发量

    /**
     * Pending tasks wait here in priority order until scheduleNext moves one into the running
     * list.
     */
    private final TaskQueue<UploadTask> queue;

    /**
     * Copy-on-write, so the dispatch loops can iterate while listeners are added or removed from
     * other threads.
     */
    private final List<UploadListener> listeners;

    /**
     * A main-looper handler that moves every task callback onto the main thread before any
     * listener sees it.
     */
    private final MessageHandler uiHandler;

    /**
     * The single listener handed to every created task; it only posts messages and never calls the
     * registered listeners directly.
     */
    private final ListenerDispatcher dispatcher;

    /**
     * Built on the first schedule by createExecutor, with its shape chosen by
     * config.getCoreThreads().
     */
    private ExecutorService executor;

    protected UploadManager() {

        if (config == null) {
            throw new IllegalStateException("please call init() first !!!");
        }

        instance = this;

        maxConcurrent = config.getMaxThreads();

        queue = new TaskQueue<>();

        listeners = new CopyOnWriteArrayList<>();

        uiHandler = new MessageHandler(this);

        dispatcher = new ListenerDispatcher();

        UploadLog.setEnabled(config.isVerbose());

        // The receiver is registered only in resumable mode, and registerNetworkReceiver adds it
        // only on API 24 and above.
        if (config.isResumable()) {
            registerNetworkReceiver();
        }

    }

    /**
     * Only the first non-null config is kept and later calls do nothing, so the database helper is
     * built once with that config's context.
     */
    public static void init(@NonNull UploadConfig uploadConfig) {
        if (config == null && uploadConfig != null) {
            config = uploadConfig;
            // 使用uploadConfig生成DbHelper对象
            DatabaseManager.initializeInstance(new UploadDbHelper(config.getContext()));
        }
    }

    /**
     * Null until a subclass has been constructed; the network receiver checks for that before
     * calling back.
     */
    static UploadManager getInstance() {
        return instance;
    }

    // 创建线程池
    private void createExecutor() {
        if (executor == null) {
            // The second null check, made under the class lock, stops two threads from both
            // building a pool.
            synchronized (UploadManager.class) {
                if (executor == null) {
                    // 0 gives an unbounded cached pool, 1 a single worker, and any other count a
                    // fixed pool of that size; maxConcurrent still limits how many tasks are
                    // handed over.
                    if (config.getCoreThreads() == 0) {
                        executor = Executors.newCachedThreadPool();
                    } else if (config.getCoreThreads() == 1) {
                        executor = Executors.newSingleThreadExecutor();
                    } else {
                        executor = Executors.newFixedThreadPool(config.getCoreThreads());
                    }
                }
            }
        }
    }

    /**
     * Returns the configured retry limit; before init it is 1, so a single counted failure would
     * delete the task's row.
     */
    public static int getRetryTimes() {
        return config != null ? config.getRetryTimes() : 1;
    }

    /**
     * 停止所有的上传任务
     */
    public void cancelAll() {
        // Cancels and drops both pending and running tasks; their database rows are not deleted
        // here, so loadPendingTasks can bring them back.
        queue.clear();
    }


    /**
     * 继续上传
     */
    public void loadPendingTasksAsync() {
        // The database read runs off the calling thread, and the reloaded items are enqueued on
        // the main thread.
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                loadPendingTasks();
            }
        });
    }

    /**
     * 从数据库中取出保存的任务重新入队
     */
    private void loadPendingTasks() {
        final List<UploadTask2> items = UploadDao.queryAll();
        if (items == null || items.isEmpty()) {
            return;
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UploadTask2 item : items) {
                    // Items already pending or running are skipped by the key lookup in enqueueInternal,
                    // so repeated reloads do not duplicate tasks.
                    enqueueInternal(item, 1);
                }
            }
        });
    }

    /**
     * 加入上传队列
     */
    public boolean enqueue(UploadTask2 item) {
        return enqueueInternal(item, 0);
    }

    // mode = 0  外部调用的
    // mode = 1 内部调用的(从数据库中查询出的等待上传任务)
    private boolean enqueueInternal(UploadTask2 item, int mode) {
        // An item without files is refused and reported as false; a duplicate key still returns
        // true.
        if (item == null || !item.hasFiles()) {
            return false;
        }

        UploadTask queueItem = queue.find(item.getTaskKey());
        if (queueItem == null) {

            // Tasks report to the internal dispatcher, never to outside listeners, so every event
            // passes through the main-thread handler.
            UploadTask task = createTask(item, dispatcher);
            if (task != null) {
                // start persists the item as waiting before it can be scheduled.
                task.start();
                queue.getPending().add(task);
                // This may start the task at once if the network allows it and a running slot is
                // free; otherwise it waits for the next finish, error or network change.
                scheduleNext(true);
            } else {
                throw new IllegalStateException("you forget implement createUploadTask() when dataType is " + item.getType() + " !!!");
            }

        } else {
            // 缓存中已经存在
            if (UploadLog.isEnabled()) {
                UploadLog.warn(tag, "task already added !!! " + item);
            }
            // A task queued while the network was not allowed is still pending; a reload after
            // the network comes back must start it.
            scheduleNext(true);
        }
        return true;
    }

    public void addListener(UploadListener listener) {
        if (listener == null) {
            return;
        }
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(@NonNull UploadListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * 开始等待
     */
    private void notifyWaiting(UploadTask2 item) {
        if (!listeners.isEmpty()) {
            for (UploadListener listener : listeners) {
                listener.onWaiting(item);
            }
        }
    }

    /**
     * 发生错误
     */
    private void notifyError(UploadFailure failure) {
        UploadTask2 item = failure.getItem();
        UploadException e = failure.getError();
        // The task leaves the running list before listeners are told, so its slot is free when
        // scheduleNext runs.
        queue.remove(item.getTaskKey());
        if (!listeners.isEmpty()) {
            for (UploadListener listener : listeners) {
                listener.onError(item, e);
            }
        }
        // Scheduling after an error as well as after success keeps the pending queue draining.
        scheduleNext(false);
    }

    /**
     * 开始上传
     */
    private void notifyStarted(UploadTask2 item) {
        if (!listeners.isEmpty()) {
            for (UploadListener listener : listeners) {
                listener.onStart(item);
            }
        }
    }

    /**
     * 上传处理中(进度回调)
     */
    private void notifyProgress(UploadTask2 item, int progress, int total) {
        if (!listeners.isEmpty()) {
            for (UploadListener listener : listeners) {
                listener.onProgress(item, progress, total);
            }
        }
    }

    /**
     * 上传完成
     */
    private void notifyFinished(UploadTask2 item) {
        // Freeing the slot and then calling scheduleNext lets the next pending task take its
        // place.
        queue.remove(item.getTaskKey());
        if (!listeners.isEmpty()) {
            for (UploadListener listener : listeners) {
                listener.onFinish(item);
            }
        }
        scheduleNext(false);
    }

    /**
     * The message codes match ListenerDispatcher: 1 waiting, 2 start, 3 progress, 4 finish, 5
     * error; only 4 and 5 free a running slot.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                notifyWaiting((UploadTask2) msg.obj);
                break;

            case 2:
                notifyStarted((UploadTask2) msg.obj);
                break;

            case 3:
                notifyProgress((UploadTask2) msg.obj, msg.arg1, msg.arg2);
                break;

            case 4:
                notifyFinished((UploadTask2) msg.obj);
                break;

            case 5:
                notifyError((UploadFailure) msg.obj);
                break;

            default:
                break;
        }
    }

    private static class MessageHandler extends Handler {

        /**
         * With a soft reference, dispatch stops silently once the manager has been collected.
         */
        private SoftReference<UploadManager> manager;

        MessageHandler(UploadManager manager) {
            super(Looper.getMainLooper());
            this.manager = new SoftReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UploadManager uploadManager = manager.get();
            if (uploadManager != null) {
                uploadManager.dispatchMessage(msg);
            }
        }
    }

    /**
     * Runs on worker threads; each callback only packs its data into a message for uiHandler.
     */
    private class ListenerDispatcher implements UploadListener {

        @Override
        public void onWaiting(@NonNull UploadTask2 item) {
            Message msg = uiHandler.obtainMessage(1);
            msg.obj = item;
            uiHandler.sendMessage(msg);
            if (UploadLog.isEnabled()) {
                UploadLog.debug(tag, "onStatusWaiting >> " + item.getAlias());
            }
        }

        @Override
        public void onStart(@NonNull UploadTask2 item) {
            Message msg = uiHandler.obtainMessage(2);
            msg.obj = item;
            uiHandler.sendMessage(msg);
            if (UploadLog.isEnabled()) {
                UploadLog.debug(tag, "onStatusStart >> " + item.getAlias());
            }
        }

        @Override
        public void onFinish(@NonNull UploadTask2 item) {
            Message msg = uiHandler.obtainMessage(4);
            msg.obj = item;
            uiHandler.sendMessage(msg);
            if (UploadLog.isEnabled()) {
                UploadLog.debug(tag, "onStatusFinish >> " + item.getAlias());
            }
        }

        @Override
        public void onError(@NonNull UploadTask2 item, @NonNull UploadException e) {
            Message msg = uiHandler.obtainMessage(5);
            // Item and exception travel together in an UploadFailure because a message has a
            // single obj slot.
            msg.obj = new UploadFailure(item, e);
            uiHandler.sendMessage(msg);
            if (UploadLog.isEnabled()) {
                UploadLog.warn(tag, "onStatusError >> " + item.getAlias() + "; errorCode = " + e);
            }
        }

        @Override
        public void onProgress(@NonNull UploadTask2 item, long progress, long total) {
            Message msg = uiHandler.obtainMessage(3);
            msg.obj = item;
            // Both values are cast to int to fit the message's arg slots, so byte counts past
            // Integer.MAX_VALUE do not arrive unchanged.
            msg.arg1 = (int) progress;
            msg.arg2 = (int) total;
            uiHandler.sendMessage(msg);
            if (UploadLog.isEnabled()) {
                UploadLog.debug(tag, "onStatusRunning >> " + item.getAlias() + " totalSize = " + total + "; alreadyDown = " + progress);
            }
        }

    }

    /**
     * 继续上传逻辑
     */
    private void scheduleNext(boolean checkNetwork) {
        // In resumable mode nothing starts while isNetworkAllowed is false; tasks stay pending
        // until onNetworkChanged reloads or clears them.
        if (config != null && config.isResumable()) {
            if (!(isNetworkAllowed())) {
                return;
            }
        }

        if (queue.getPending().isEmpty()) {
            if (UploadLog.isEnabled()) {
                UploadLog.debug(tag, "waiting queue is empty !!!");
            }
            return;
        }

        int runningCount = queue.getRunning().size();
        // Example: with maxConcurrent 3 and three tasks running, the new task waits; the next
        // finish or error frees a slot and calls this method again.
        if (runningCount >= maxConcurrent) {
            if (UploadLog.isEnabled()) {
                UploadLog.debug(tag, "running queue is full size = " + runningCount + " !!!");
            }
            return;
        }

        // Each call starts at most one task; every enqueue, finish and error makes its own call.
        UploadTask task = queue.getPending().poll();
        if (UploadLog.isEnabled()) {
            UploadLog.debug(tag, "post task " + (task != null));
        }

        if (task != null) {
            // The task joins the running list before it executes, so the concurrency count covers
            // it immediately.
            queue.getRunning().add(task);
            createExecutor();
            executor.execute(task);
        }
    }

    /**
     * @return true if allow
     */
    private boolean isNetworkAllowed() {
        // Allowed means connected, and also on Wi-Fi when wifiOnly is set.
        return NetworkInfoHelper.isNetworkConnected(config.getContext())
                && !(config.isWifiOnly() && !NetworkInfoHelper.isWifi(config.getContext()));
    }

    /**
     * 注册广播观察, 网络切换时候继续上传
     */
    private void registerNetworkReceiver() {
        if (config == null) {
            return;
        }
        // Below API 24 no receiver is registered, so network changes there never trigger
        // onNetworkChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkConnectChangedReceiverForUpload networkConnectChangedReceiver = new NetworkConnectChangedReceiverForUpload();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//wifi打开与否
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//网络状态变化
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            config.getContext().registerReceiver(networkConnectChangedReceiver, filter);
        }
    }

    /**
     * 网络监听的回调
     */
    void onNetworkChanged() {
        // When the network is allowed, stored tasks are reloaded; otherwise everything queued is
        // cancelled and its rows are left for the next reload.
        if (config == null) return;
        if (config.isResumable()) {
            if (isNetworkAllowed()) {
                loadPendingTasksAsync(); // 继续上传
            } else {
                cancelAll(); // 停止上传
            }
        }

    }

}
