package com.yixia.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The background video upload service that the publish screens bind to. upload() queues a video
 * with its cover and metadata; the queue is what remains to be sent to the upload server.
 */
public class UploaderService extends Service {

    /** One queued upload. */
    public static class UploadItem {
        public final String title;
        public final String videoPath;
        public final String coverPath;
        public final int duration;
        public final String extra;

        UploadItem(String title, String videoPath, String coverPath, int duration, String extra) {
            this.title = title;
            this.videoPath = videoPath;
            this.coverPath = coverPath;
            this.duration = duration;
            this.extra = extra;
        }
    }

    private final List<UploadItem> queue = Collections.synchronizedList(new ArrayList<UploadItem>());
    private final IBinder binder = new LocalBinder();

    public class UploaderBinder extends Binder {
        public UploaderService getService() {
            return UploaderService.this;
        }
    }

    public class LocalBinder extends UploaderBinder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void upload(String title, String videoPath, String coverPath, int duration, String key, int type,
                       String topic, String location, String music, String extra) {
        queue.add(new UploadItem(title, videoPath, coverPath, duration, extra));
    }

    public List<UploadItem> getQueue() {
        return new ArrayList<UploadItem>(queue);
    }
}
