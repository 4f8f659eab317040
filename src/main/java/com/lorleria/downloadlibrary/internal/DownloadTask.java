/*
 * Downloads one file as an ordered list of sub-tasks built by DownloadHelper and reports status,
 * progress and the final result to registered DownloadListeners. start builds the sub-tasks on
 * first use, skips the leading ones that are already finished and starts the current one. Each
 * sub-task reports back through onSubTaskResult, which moves to the next sub-task on success,
 * finishes on failure and stops on a cancel. A pending cancelType decides whether a stop returns
 * the task to Waiting or ends it as Cancelled. ProgressTracker folds sub-task sizes and
 * percentages into one overall percentage.
 */
package com.lorleria.downloadlibrary.internal;

import android.os.Handler;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.lorleria.downloadlibrary.DownloadListener;
import com.lorleria.downloadlibrary.DownloadResult;
import com.lorleria.downloadlibrary.DownloadSingleFileRequest;
import com.lorleria.downloadlibrary.DownloadStatus;

import java.util.List;

import unnamed.DownloadHelper;
import unnamed.IdGenerator;
import unnamed.ListenerHolder;
import unnamed.SubTask;
import unnamed.SubTaskFactory;

/**
 * 表示一个下载任务，对应于一个文件的下载。
 */
public class DownloadTask extends ListenerHolder<DownloadListener> implements SubTask.Listener {

    /**
     * Told when the task stops working: after a final result, or when a MakeWaiting cancel puts it
     * back to Waiting.
     */
    public interface TaskListener {

        void onTaskEndWorking(DownloadTask task);
    }

    /**
     * RealAction ends the task with a Cancelled result; MakeWaiting stops the running sub-task and
     * returns the task to Waiting without a result, so start can resume it.
     */
    public enum CancelType {

        RealAction, MakeWaiting
    }

    private int taskId;
    private SubTaskFactory subTaskFactory;

    private DownloadSingleFileRequest request;
    private DownloadStatus status;
    private DownloadResult result;

    private CancelType cancelType;

    private TaskListener callback;

    /**
     * Index of the sub-task being worked on; it equals subTasks.size() once all are done or the
     * task has finished, and currentSubTask then returns null.
     */
    private int currentIndex;
    private List<SubTask> subTasks;

    /**
     * Each task owns its own generator, and taskId is drawn from it once in the constructor.
     */
    private IdGenerator subTaskQueue = new IdGenerator();

    private ProgressTracker progressTracker;

    public DownloadTask(DownloadSingleFileRequest request, TaskListener callback,
                        SubTaskFactory subTaskFactory) {
        currentIndex = 0;
        status = DownloadStatus.Waiting;
        this.request = request;
        this.callback = callback;
        this.subTaskFactory = subTaskFactory;
        taskId = subTaskQueue.nextId();
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * Uses the request's equals, so a new request equal to this one counts as the same download.
     */
    public boolean matches(@NonNull DownloadSingleFileRequest requestNew) {
        return request.equals(requestNew);
    }

    /**
     * 开始或恢复这个任务。
     */
    public void start() {
        // Sub-tasks are created only on the first start; a later start resumes at currentIndex.
        initSubTasks();
        // When every sub-task was already finished, initSubTasks has set result to Success; the
        // no-argument Handler uses the calling thread's Looper, so start must run on a thread that
        // has one.
        if (isFinished()) {
            // 保证回调不在调用 start 的线程同步发生。
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyResult();
                }
            }, 1);
            return;
        }
        status = statusOf(currentSubTask());
        currentSubTask().start();
    }

    /**
     * 取消这个任务。
     */
    public void cancel(CancelType cancelType) {
        if (isFinished()) {
            return;
        }

        // Only the first cancel is kept until onSubTaskResult clears cancelType.
        if (this.cancelType != null) {
            return;
        }

        // A Waiting task has no running sub-task to pause, so MakeWaiting is ignored, while
        // RealAction still goes ahead.
        if (status == DownloadStatus.Waiting && cancelType == CancelType.MakeWaiting) {
            return;
        }

        this.cancelType = cancelType;
        // The stop comes back later through onSubTaskResult, which acts on the stored cancelType.
        currentSubTask().cancel();
    }

    /**
     * 释放这个任务的资源。
     */
    public void release() {
        for (SubTask subTask : subTasks) {
            subTask.release();
        }
        subTasks.clear();
        clearListeners();
        callback = null;
    }

    /**
     * 判断这个任务是否已经完成。可以作为任务是否还具有一定活力的依据。
     */
    public boolean isFinished() {
        // result is set only in initSubTasks and finish, so any result, including Failed or
        // Cancelled, marks the task finished.
        return result != null;
    }

    /**
     * 外界请求通知当前的状态。
     */
    public void notifyStatusChanged() {
        // status is null when the current sub-task's stage is neither 1 nor 2; nothing is reported
        // then.
        if (status == null) {
            return;
        }

        notifyListeners(new ListenerHolder.ListenerCall<DownloadListener>() {
            @Override
            public void call(DownloadListener listener) {
                listener.onStatusChanged(request, status);
            }
        });
    }

    @Override
    public void onSubTaskProgress(SubTask subTask,
                                  @IntRange(from = 0, to = 100) int p) {
        updateProgress(subTask, p);
    }


    @Override
    public void onSubTaskResult(SubTask subTask, DownloadResult r) {
        // Set when a sub-task was cancelled, or when a cancel arrived while a sub-task was
        // finishing and the next one would otherwise start.
        boolean shouldStopSession = false;

        switch (r) {
            case Success:
                // Pins the sub-task at 100% before its size moves into doneSize, so the next
                // sub-task's 0% update yields the same total and no backward jump is reported.
                updateProgress(subTask, 100);
                progressTracker.addProgress(subTask.getSize());
                // 成功的时候才会启动下一个任务
                currentIndex++;
                if (currentIndex < subTasks.size()) {
                    // A cancel that arrived while this sub-task was finishing takes effect here,
                    // before the next one starts.
                    if (cancelType != null) {
                        // 需要停下来
                        shouldStopSession = true;
                    } else {
                        SubTask nextTask = currentSubTask();
                        updateProgress(nextTask, 0);
                        nextTask.start();
                    }
                } else {
                    finish(r);
                }
                break;
            case Failed:
                finish(r);
                break;
            // currentIndex is not advanced, so a later start resumes with the same sub-task.
            case Cancelled:
                shouldStopSession = true;
                break;
            default:
                break;
        }

        // With no pending cancelType a stopped session leaves status and result as they are.
        if (shouldStopSession) {
            if (cancelType == CancelType.MakeWaiting) {
                // 还原为等待
                setStatus(DownloadStatus.Waiting);
                // No result is set, so the task stays unfinished and can be started again.
                callback.onTaskEndWorking(this);
            } else if (cancelType == CancelType.RealAction) {
                finish(DownloadResult.Cancelled);
            }
        }
        // Cleared after every sub-task result so that a later cancel is accepted.
        cancelType = null;
    }

    private void initSubTasks() {
        if (subTasks != null) {
            return;
        }

        subTasks = DownloadHelper.createSubTasks(request, this, subTaskFactory);

        // Counts only the leading run of finished sub-tasks; a finished one after an unfinished
        // one is not added to doneSize.
        final int size = subTasks.size();
        int doneSize = 0;
        int i = 0;
        for (; i < size; i++) {
            SubTask task = subTasks.get(i);
            if (!task.isFinished()) {
                break;
            }
            doneSize += task.getSize();
        }

        progressTracker = new ProgressTracker(subTasks, doneSize);

        currentIndex = i; // 注意，如果刚好没有，这有可能等于 size。
        if (currentIndex < size) {
            status = statusOf(subTasks.get(currentIndex));
        } else {
            // All sub-tasks already done, or none at all, means the task starts out finished with
            // Success.
            result = DownloadResult.Success;
        }
    }

    private SubTask currentSubTask() {
        if (currentIndex < subTasks.size()) {
            return subTasks.get(currentIndex);
        } else {
            return null;
        }
    }

    /**
     * Stage 1 maps to Downloading and stage 2 to Unzipping; any other stage gives null.
     */
    private DownloadStatus statusOf(SubTask subTask) {
        DownloadStatus status = null;
        switch (subTask.getStage()) {
            case 1:
                status = DownloadStatus.Downloading;
                break;
            case 2:
                status = DownloadStatus.Unzipping;
                break;
        }
        return status;
    }

    private void setStatus(final DownloadStatus newStatus) {
        // Listeners hear only real changes of status.
        if (status == newStatus) {
            return;
        }

        status = newStatus;
        notifyListeners(new ListenerHolder.ListenerCall<DownloadListener>() {
            @Override
            public void call(DownloadListener listener) {
                listener.onStatusChanged(request, newStatus);
            }
        });
    }

    /**
     * Only the first result is kept; currentIndex moves past the end so currentSubTask returns
     * null from then on.
     */
    private void finish(DownloadResult result) {
        if (isFinished()) {
            return;
        }

        currentIndex = subTasks.size();
        this.result = result;
        notifyResult();
    }

    private void notifyResult() {
        if (!isFinished()) {
            return;
        }

        notifyListeners(new ListenerHolder.ListenerCall<DownloadListener>() {
            @Override
            public void call(DownloadListener listener) {
                listener.onResult(request, result);
            }
        });
        // The TaskListener is told only after every DownloadListener has the result.
        callback.onTaskEndWorking(this);
    }

    private void updateProgress(SubTask subTask, int percent) {
        // Listeners are notified only when the whole-number overall percentage changes.
        if (!progressTracker.updatePercent(
                subTask.getSize(), percent)) {
            return;
        }

        final int total = progressTracker.getPercent();
        notifyListeners(new ListenerHolder.ListenerCall<DownloadListener>() {
            @Override
            public void call(DownloadListener listener) {
                listener.onProgress(request, total);
            }
        });
    }

    /**
     * 记录进度的帮助类。
     */
    static class ProgressTracker {

        /**
         * Sum of sub-task sizes, kept at least 1 so the division in updatePercent never divides by
         * zero.
         */
        private int totalSize = 1;
        private int doneSize = 0;
        private int percent = 0;

        public ProgressTracker(List<SubTask> subTasks, int doneSize) {
            totalSize = computeTotal(subTasks);
            this.doneSize = doneSize;
        }

        /**
         * Adds a finished sub-task's size and recomputes the stored percent without notifying; the
         * zero-size update adds nothing beyond doneSize.
         */
        public void addProgress(int size) {
            doneSize += size;
            updatePercent(0, 0);
        }

        /**
         * Overall percent is (doneSize*100 + size*percent)/totalSize, capped at 100; for example,
         * totalSize 400, doneSize 100 and a 200-sized sub-task at 50% give (10000+10000)/400 = 50.
         * Returns whether the stored percent changed.
         */
        public boolean updatePercent(int size, int percent) {
            int newPercent = (doneSize * 100 + size * percent)
                    / totalSize;
            newPercent = Math.min(100, newPercent);
            if (this.percent == newPercent) {
                return false;
            }
            this.percent = newPercent;
            return true;
        }

        public int getPercent() {
            return percent;
        }

        private int computeTotal(List<SubTask> subTasks) {
            int size = 0;
            for (SubTask task : subTasks) {
                size += task.getSize();
            }
            return size == 0 ? 1 : size;
        }
    }
}
