package com.yixia.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.yixia.upload.model.UploadIdResult;
import com.yixia.upload.model.UploadPartResult;
import com.yixia.upload.util.Log;
import com.yixia.upload.util.StringUtils;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.ServerConfig;
import unnamed.UploadConfig;
import unnamed.UserSession;

/**
 * The background video upload service that the publish screens bind to. upload() queues a video
 * with its cover and metadata; the queue is what remains to be sent to the upload server. Each
 * video is sent in the background: the server gives it a scid, then takes it part by part; the
 * "com.yixia.vcamera.upload.broadcast" broadcasts report each part (type 101, ext the percent
 * sent) and the end (type 103, path the video's address, named by its scid). Setting: the system
 * property app.server.url points the upload host at another server.
 * A failed upload leaves the queue and ends with type 104 (failed; path the video's file).
 */
public class UploaderService extends Service {
    private static final String HOST = "http://api.clipapp.example";
    private static final OkHttpClient CLIENT = new OkHttpClient();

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
    private final ExecutorService sender = Executors.newFixedThreadPool(UploadConfig.getConcurrency());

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

    @Override
    public void onDestroy() {
        sender.shutdown();
        super.onDestroy();
    }

    public void upload(String title, String videoPath, String coverPath, int duration, String key, int type,
                       String topic, String location, String music, String extra) {
        final UploadItem item = new UploadItem(title, videoPath, coverPath, duration, extra);
        queue.add(item);
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    send(item);
                } catch (IOException e) {
                    Log.d("UploaderService", "upload of " + item.videoPath + " failed: " + e);
                    queue.remove(item);
                    report(104, 0, item.videoPath);
                }
            }
        });
    }

    /** Sends a video as the signed-in member: asks the server for its scid, then sends its parts in order. */
    private void send(UploadItem item) throws IOException {
        File video = new File(item.videoPath);
        MemberModel member = UserSession.getCurrentMember();
        String token = UserSession.isValidMember(member) && member.accesstoken != null ? member.accesstoken : "";
        RequestBody form = new FormBody.Builder().add("title", item.title).add("duration", String.valueOf(item.duration))
                .add("size", String.valueOf(video.length())).add("accesstoken", token).build();
        long start = System.currentTimeMillis();
        UploadIdResult id = new UploadIdResult(null, url("/video/api/upload_create"), post("/video/api/upload_create", form),
                System.currentTimeMillis() - start, null);
        if (!id.ok() || StringUtils.isEmpty(id.scid)) throw new IOException("no scid: " + id.errorMessage);
        byte[] chunk = new byte[id.getChunkSize()];
        long sent = 0;
        try (InputStream in = new FileInputStream(video)) {
            for (int n; (n = in.read(chunk)) > 0; sent += n) {
                RequestBody part = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("accesstoken", token)
                        .addFormDataPart("scid", id.scid).addFormDataPart("offset", String.valueOf(sent)).addFormDataPart("file", video.getName(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), Arrays.copyOf(chunk, n))).build();
                start = System.currentTimeMillis();
                String body = post("/video/api/upload_part", part);
                UploadPartResult result = new UploadPartResult(url("/video/api/upload_part"), body, System.currentTimeMillis() - start);
                result.updateHttpBody(body);
                if (!result.ok()) throw new IOException("part refused: " + result.errorMessage);
                report(101, (sent + n) * 100 / video.length(), item.videoPath);
            }
        }
        queue.remove(item);
        report(103, 100, ServerConfig.getLinkUrl(id.scid));
    }

    private static String url(String path) {
        String server = System.getProperty("app.server.url");
        return (server != null ? server : HOST) + path;
    }

    /** The answer's body, or null when the server gave no successful answer. */
    private static String post(String path, RequestBody body) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url(path)).post(body).build()).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        }
    }

    private void report(int type, long ext, String path) {
        sendBroadcast(new Intent("com.yixia.vcamera.upload.broadcast").putExtra("type", type).putExtra("ext", ext).putExtra("path", path));
    }

    public List<UploadItem> getQueue() {
        return new ArrayList<UploadItem>(queue);
    }
}
