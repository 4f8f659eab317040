/*
 * Downloads two files one after the other with a single FileDownload on a background thread, then
 * reports once on the main thread. Start fires first, then finished with the model or error. If
 * either download returns "-1" the result is null, and an activity that is finishing gets no final
 * callback.
 */
package com.yixia.asyntask;

import android.app.Activity;
import android.os.AsyncTask;

import com.yixia.util.FileDownload;
import com.yixia.xiaokaxiu.model.VideoAndAudioModel;
import com.yixia.xiaokaxiu.model.ViewEntity;

/**
 * Downloads a sound's video and its audio into the "xiaokaxiu/" folder, under the model's file
 * names. The result is the model when both are there, else null.
 */
public class DownloadVideoAndAudioAsynTask extends AsyncTask<Void, Void, Object> {
    private final Activity context;
    private final VideoAndAudioModel model;
    private final ViewEntity viewEntity;
    private final DownloadVideoAndAudioFileListener listener;

    public interface DownloadVideoAndAudioFileListener {
        void onDownLoadTaskForceStart(ViewEntity viewEntity);

        void onDownLoadTaskForceError(ViewEntity viewEntity);

        /**
         * Not called, because no progress is published.
         */
        void onDownloadTaskForceProress(ViewEntity viewEntity);

        void onDownloadTaskForceFinished(Object result, ViewEntity viewEntity);
    }

    public DownloadVideoAndAudioAsynTask(Activity context, VideoAndAudioModel model, ViewEntity viewEntity, DownloadVideoAndAudioFileListener listener) {
        this.context = context;
        this.model = model;
        this.viewEntity = viewEntity;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onDownLoadTaskForceStart(viewEntity);
    }

    @Override
    protected Object doInBackground(Void... params) {
        FileDownload download = new FileDownload();
        if ("-1".equals(download.downFile(model.linkurl, model.mediaFileName, "xiaokaxiu/"))) {
            return null;
        }
        // Reached only when the video result was not "-1", so "1" (file already there) also counts
        // as success.
        if ("-1".equals(download.downFile(model.musiclinkurl, model.voiceFileName, "xiaokaxiu/"))) {
            return null;
        }
        // Returns the same model instance that was passed in, so the listener gets its URLs and
        // file names unchanged but has to cast from Object.
        return model;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (context.isFinishing()) {
            return;
        }
        if (result == null) {
            listener.onDownLoadTaskForceError(viewEntity);
        } else {
            listener.onDownloadTaskForceFinished(result, viewEntity);
        }
    }
}
