/*
 * Process-wide download scheduler that keeps an ordered queue of tasks, where list order is
 * priority and index 0 comes first. mWorkingTaskMap records started tasks by task id. reloadTasks
 * cancels working tasks that fell outside the top window back to waiting, then starts queued tasks
 * while fewer than the configured maximum are marked working. A task that stops working reports
 * back through onTaskEndWorking, which frees its slot, drops it from the queue if finished, and
 * schedules a debounced reload.
 */
package com.lorleria.downloadlibrary;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.lorleria.downloadlibrary.internal.DownloadTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import unnamed.DownloadEnvironment;

public class DownloadManager implements DownloadTask.TaskListener, DownloadEnvironment {
    /**
     * A task leaves this queue only through onTaskEndWorking, once it reports finished.
     */
    private List<DownloadTask> mTaskList = new ArrayList<>();
    /**
     * Started tasks keyed by getTaskId(); their count is what gets compared with the concurrency
     * limit.
     */
    private Map<Integer, DownloadTask> mWorkingTaskMap = new HashMap<>();
    private OkHttpClient mOkHttpclient;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that first
     * calls getInstance, and that thread needs one.
     */
    private Handler mDelayReloadTasksHandler = new Handler();

    private DownloadManager() {
    }

    /**
     * An existing matching task gets the new listener and moves to the head even when isPrior is
     * false. A new task goes to the head or the tail depending on isPrior. The reload here runs at
     * once, not delayed.
     */
    public void addRequest(@NonNull DownloadSingleFileRequest request, boolean isPrior, @NonNull DownloadListener listener) {
        boolean isNewTask;
        DownloadTask task = findTask(request);
        if(task == null) {
            task = new DownloadTask(request, this, this);
            isNewTask = true;
        } else {
            isNewTask = false;
        }

        task.addListener(listener, true);

        if(isNewTask) {
            addTask(task, isPrior);
        } else {
            moveTaskToHead(task);
        }
        reloadTasks();
    }

    public void removeListener(@NonNull DownloadSingleFileRequest request, @NonNull DownloadListener listener) {
        DownloadTask task = findTask(request);
        if(task != null) {
            task.removeListener(listener);
        }
    }

    public DownloadTask findTask(@NonNull DownloadSingleFileRequest request) {
        for(DownloadTask task : mTaskList) {
            if(task.matches(request)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Reloads after a short delay so that several tasks ending in a row cause only one reload.
     */
    @Override
    public void onTaskEndWorking(DownloadTask task) {
        mWorkingTaskMap.remove(task.getTaskId());
        if(task.isFinished()) {
            task.release();
            mTaskList.remove(task);
        }
        delayReloadTasks();
    }

    /**
     * Creates a default client on first use unless initHttpClient supplied one.
     */
    @Override
    public OkHttpClient getHttpClient() {
        if(mOkHttpclient == null) {
            mOkHttpclient = new OkHttpClient();
        }
        return mOkHttpclient;
    }

    /**
     * Later getHttpClient calls return this client; passing null makes the next call create a
     * default one.
     */
    public void initHttpClient(OkHttpClient httpClient) {
        mOkHttpclient = httpClient;
    }

    private void addTask(DownloadTask task, boolean isPrior) {
        if(isPrior) {
            mTaskList.add(0, task);
        } else {
            mTaskList.add(task);
        }
        task.notifyStatusChanged();
    }

    /**
     * Does nothing when the task is not in the queue.
     */
    private void moveTaskToHead(DownloadTask task) {
        int index = mTaskList.indexOf(task);
        if(index != -1) {
            mTaskList.remove(index);
            mTaskList.add(0, task);
        }
    }

    private void delayReloadTasks() {
        // Drops any pending reload so only the latest one runs, 100 ms later.
        mDelayReloadTasksHandler.removeCallbacksAndMessages(null);
        mDelayReloadTasksHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadTasks();
            }
        }, 100);
    }

    private void reloadTasks() {
        // Any exception aborts this reload silently; the next reload evaluates the queue again.
        try {
            //cancel tasks
            int maxConcurrent = DownloadConfig.getInstance().getMaxConcurrent();
            int size = mTaskList.size();
            if(size == 0) {
                //no task available
                return;
            }
            // Window is [0, min(maxConcurrent, size)). With 5 tasks and maxConcurrent 3,
            // indices 0–2 are kept.
            int cancelStartIndex = Math.min(maxConcurrent, size);

            List<DownloadTask> cancelTaskList = mTaskList.subList(0, cancelStartIndex);
            // Works on a copy so the real map is untouched. After window tasks are removed, what
            // is left are working tasks ranked outside the window.
            Map<Integer, DownloadTask> cancelTaskMap = new HashMap<>(mWorkingTaskMap);
            for(DownloadTask cancelTask : cancelTaskList) {
                cancelTaskMap.remove(cancelTask.getTaskId());
            }
            if(cancelTaskMap.size() > 0) {
                // These are cancelled with MakeWaiting; nothing here removes them from the queue.
                cancelTasks(DownloadTask.CancelType.MakeWaiting, cancelTaskMap.values());
            }

            //trigger start tasks
            triggerStartTasks();
        } catch (Exception e) {
            //ignore
        }
    }

    private void cancelTasks(DownloadTask.CancelType cancelType, Collection<DownloadTask> tasks) {
        for(DownloadTask task : tasks) {
            task.cancel(cancelType);
        }
    }

    /**
     * Example: 4 idle tasks, limit 2 and an empty map. The first call starts index 0 and returns
     * 1, the second starts index 1 and returns 2, the count reaches 2 and the loop ends.
     */
    private void triggerStartTasks() {
        try {
            int maxConcurrent = DownloadConfig.getInstance().getMaxConcurrent();
            int size = mWorkingTaskMap.size();
            int startSearchIndex = 0;
            while (size < maxConcurrent) {
                startSearchIndex = startTopTask(startSearchIndex);
                if(startSearchIndex < 0) {
                    //no task available
                    return;
                }
                size += 1;
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Starts the first task at or after startIndex that is neither finished nor already working,
     * and returns the index after it for the next search. Returns -1 when that index is past the
     * end. If nothing was startable the loop stops at size, so size + 1 also yields -1.
     */
    private int startTopTask(int startIndex) {
        int size = mTaskList.size();
        for(; startIndex < size; startIndex++) {
            DownloadTask task = mTaskList.get(startIndex);
            if(task.isFinished() || mWorkingTaskMap.containsKey(task.getTaskId())) {
                continue;
            }

            mWorkingTaskMap.put(task.getTaskId(), task);
            task.start();
            break;
        }

        startIndex += 1;
        return startIndex < size ? startIndex : -1;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the manager is created
     * lazily and once, under the JVM's class-initialisation locking.
     */
    static class SingletonHolder {
        private static final DownloadManager INSTANCE = new DownloadManager();

        private SingletonHolder() {
        }
    }

    public static final DownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
