/*
 * Shows the user's local works in a RecyclerView, each row with a cover, title, download progress
 * bar and delete icon, and drives a DownloadTask for each row. videoList and downloadModels are
 * parallel lists read by the same position; videoList's size sets the item count, so
 * downloadModels must be at least as long. Binding creates each row's DownloadTask on first use
 * and hands the row's current position and progress bar to its DownLoadModel. The task's callbacks
 * then update that bar directly and send numbered messages to handler. Row and delete-icon clicks
 * go to ItemClickListener, which receives the LocalVideoModel stored as the view's tag.
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.LocalVideoModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.util.List;

import unnamed.DownloadTask;

public class MyWorkBMRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, DownloadTask.Callback {

    private static final String sSAVE_DIR = Environment.getExternalStorageDirectory() + "/xiaokaxiu/";
    class MyWorkViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView videoCoverView;
        ImageView forkImageView;
        TextView titleView;
        ProgressBar progressBar;

        MyWorkViewHolder(View itemView) {
            super(itemView);
            videoCoverView = (SimpleDraweeView) itemView.findViewById(R.id.my_work_frag_bottom_menu_recycler_item_sdv);
            forkImageView = (ImageView) itemView.findViewById(R.id.my_work_frag_bottom_menu_recycler_item_fork);
            titleView =  (TextView) itemView.findViewById(R.id.my_work_frag_bottom_menu_recycler_item_tv);
            progressBar =  (ProgressBar) itemView.findViewById(R.id.my_work_frag_bottom_menu_recycler_item_pb);
        }
    }

    private List<LocalVideoModel> videoList;
    private List<DownLoadModel> downloadModels;
    /**
     * inflater, recyclerView and handler are used without null checks, so they must be set before
     * rows are created or download callbacks arrive.
     */
    private LayoutInflater inflater;
    /**
     * When true, the delete icon shows on every row, but rows only change when they are rebound.
     */
    public boolean deleteMode;
    private ItemClickListener itemClickListener;
    private RecyclerView recyclerView;
    private Handler handler;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createItemViewHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyWorkViewHolder viewHolder = (MyWorkViewHolder) holder;
        LocalVideoModel model = videoList.get(position);
        DownLoadModel downLoadModel = downloadModels.get(position);
        // The task is created once per model and reused across rebinds; onComplete clears it, so
        // the next bind starts a fresh task.
        if (downLoadModel.mDownloadVideoAsyncTask == null) {
            downLoadModel.setDownloadVideoAsyncTask(new DownloadTask(downLoadModel, this));
        }
        // Position and bar are refreshed on every bind so that callbacks reach the view now
        // showing this item, not a recycled holder's old bar.
        downLoadModel.setPosition(position);
        downLoadModel.setProgressBar(viewHolder.progressBar);
        // The bar shows only while the task is running and the model is not yet complete.
        // Otherwise it is hidden and reset to 0, so a recycled row shows no stale progress.
        if (downLoadModel.mDownloadVideoAsyncTask.getStatus() == AsyncTask.Status.RUNNING && !downLoadModel.isComplete()) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setProgress(downLoadModel.getProgress());
        } else {
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
            viewHolder.progressBar.setProgress(0);
        }

        FrescoDataSubscriber.setImageAuto(viewHolder.videoCoverView,downLoadModel.getLocalvideocover());
        viewHolder.titleView.setText(downLoadModel.getLocalVideoName());
        // Both tags carry the model so onClick can recover it from whichever view was tapped; the
        // listener tells the two views apart by the view passed to it.
        viewHolder.itemView.setTag(model);
        viewHolder.forkImageView.setTag(model);

        if (deleteMode) {
            viewHolder.forkImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.forkImageView.setVisibility(View.GONE);
        }
    }

    public MyWorkViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View rootView = inflater.inflate(R.layout.my_work_frag_bottom_menu_recycler_item, parent, false);
        MyWorkViewHolder holder = new MyWorkViewHolder(rootView);
        // listener
        holder.itemView.setOnClickListener(this);
        holder.forkImageView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            LocalVideoModel model = (LocalVideoModel) v.getTag();
            itemClickListener.onItemClick(v,model);
        }
    }
    public interface ItemClickListener {
        void onItemClick(View v, LocalVideoModel data);
    }

    @Override
    public void onStart(Object data) {
        // Sends code 1, rebinds all rows, scrolls to this item's position, and then shows the bar
        // that was read from the model before the rebind.
        handler.sendEmptyMessage(1);
        DownLoadModel downLoadModel = (DownLoadModel) data;
        ProgressBar progressBar = downLoadModel.getProgressBar();
        notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(downLoadModel.getPosition());
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop(Object data) {
        DownLoadModel downLoadModel = (DownLoadModel) data;
        // Code 4 is sent after a 500 ms delay, while the bar is hidden and reset at once.
        handler.sendEmptyMessageDelayed(4,500);
        ProgressBar progressBar = downLoadModel.getProgressBar();
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
    }

    @Override
    public void onProgress(Object data) {
        handler.sendEmptyMessage(2);
        DownLoadModel downLoadModel = (DownLoadModel) data;
        ProgressBar progressBar = downLoadModel.getProgressBar();
        progressBar.setProgress(downLoadModel.getProgress());
    }

    @Override
    public void onComplete(Object data) {
        // Marks the model complete, cancels the task with interruption and drops it. The next bind
        // therefore creates a new task and keeps the bar hidden.
        handler.sendEmptyMessage(3);
        DownLoadModel downLoadModel = (DownLoadModel) data;
        downLoadModel.setComplete(true);
        DownloadTask downloadTask = downLoadModel.getDownloadVideoAsyncTask();
        downloadTask.cancel(true);
        downLoadModel.setDownloadVideoAsyncTask(null);
        ProgressBar progressBar = downLoadModel.getProgressBar();
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
    }

    @Override
    public void onError(Object data) {
        // Only sends code 5; the row's bar is left as it was.
        handler.sendEmptyMessage(5);
    }


    /**
     * Holds per-row download state on top of LocalVideoModel: progress, the bound position and
     * bar, the task and a completion flag. As an inner class, each instance keeps a reference to
     * its adapter.
     */
    public class DownLoadModel extends LocalVideoModel {

        private int mProgressState = ProgressBar.GONE;
        private int mPosition;
        private ProgressBar mProgressBar;
        private int mProgress;
        /**
         * 异步视频下载任务
         */
        private DownloadTask mDownloadVideoAsyncTask;
        private boolean isComplete = false;
        private long videoid;
        private boolean isLocal;
        private String sign;
        private String expirationTime;

        public boolean isComplete() {
            return isComplete;
        }

        public void setComplete(boolean complete) {
            isComplete = complete;
        }

        /**
         * These overrides keep isLocal, videoid, sign and expirationTime in this class's own
         * fields, so reads and writes go here rather than to inherited state.
         */
        @Override
        public boolean isLocal() {
            return isLocal;
        }

        @Override
        public void setLocal(boolean local) {
            isLocal = local;
        }

        public int getPosition() {
            return mPosition;
        }

        public void setPosition(int position) {
            mPosition = position;
        }

        public ProgressBar getProgressBar() {
            return mProgressBar;
        }

        public void setProgressBar(ProgressBar progressBar) {
            mProgressBar = progressBar;
        }

        public int getProgress() {
            return mProgress;
        }

        public void setProgress(int progress) {
            mProgress = progress;
        }

        public DownloadTask getDownloadVideoAsyncTask() {
            return mDownloadVideoAsyncTask;
        }

        public void setDownloadVideoAsyncTask(DownloadTask downloadVideoAsyncTask) {
            mDownloadVideoAsyncTask = downloadVideoAsyncTask;
        }

        @Override
        public String getExpirationTime() {
            return expirationTime;
        }

        @Override
        public void setExpirationTime(String expirationTime) {
            this.expirationTime = expirationTime;
        }

        @Override
        public long getVideoid() {
            return videoid;
        }

        @Override
        public void setVideoid(long videoid) {
            this.videoid = videoid;
        }

        @Override
        public String getSign() {
            return sign;
        }

        @Override
        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
