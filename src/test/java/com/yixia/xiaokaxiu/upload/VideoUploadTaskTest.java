/*
 * Runs a video upload from start to finish against a server rule, and checks that a cancelled task
 * stays silent. The first test logs a user into the session and writes a temporary video and
 * cover. It then opens the main screen with its upload banner, expires the access tokens and
 * submits from the publish screen. Next it waits for the share screen's intent, checks the store,
 * and shares from that screen. The second test cancels a VideoUploadTask before running it and
 * checks that its listener hears nothing. Two helpers find the banner in the view tree and poll a
 * condition while draining the main looper.
 */
package com.yixia.xiaokaxiu.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.umeng.sharekit.UMSocialHelper;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.activity.UploadVideoShareActivity;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.ui.publish.PublishVideoActivity;
import com.yixia.xiaokaxiu.widget.UploadProgressView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kit.upload.UploadException;
import kit.upload.UploadFile;
import kit.upload.UploadListener;
import kit.upload.UploadTask2;
import stubserver.Store;
import stubserver.StubServerRule;

/**
 * A published video uploads in the background with its cover (retried after the expired token is
 * refreshed) under the main screen's banner, then the share screen shares it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadTaskTest {
    /**
     * One server serves every test in the class. Its store holds the users, tokens, videos and
     * recorded requests that the assertions read.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void uploadShowsBannerRetriesAfterTokenRefreshThenSharesVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = server.store();
        String me;
        // Setup here and the later reads both lock on the store, so they do not interleave with
        // requests the server records meanwhile.
        synchronized (store) {
            me = store.addUser("uploader", "13800000071").getString("id");
            Store.Token token = store.login(me);
            // The session's user id, nickname and token pair match the store's login, so the app's
            // requests are made as this user.
            UserWrapBean wrap = new UserWrapBean();
            wrap.setUser(new UserBean());
            wrap.getUser().setId(me);
            wrap.getUser().setNickname("uploader");
            wrap.setAccessToken(token.accessToken);
            wrap.setRefreshToken(token.refreshToken);
            UserSession.getInstance().setUserWrap(wrap);
        }
        // Both files go into a fresh temporary directory. The video is 64 * 1024 = 65536 zero
        // bytes and the cover is three fixed bytes.
        File dir = Files.createTempDirectory("shot").toFile();
        File video = new File(dir, "out.mp4"), cover = new File(dir, "cover.jpg");
        Files.write(video.toPath(), new byte[64 * 1024]);
        Files.write(cover.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff});
        // The publish screen receives this object as a JSON string in its "data" extra. Only the
        // two paths carry values.
        JSONObject data = new JSONObject();
        data.put("outputVideoPath", video.getPath());
        data.put("outputVideoCoverPath", cover.getPath());
        data.put("topicId", "");
        data.put("musicId", "");
        data.put("bindVideoId", "");

        // The banner is looked up before publishing because the assertion right after the submit
        // click expects it to be visible already.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = find((ViewGroup) main.getWindow().getDecorView());
        // Fifty rounds of idling and 20 ms sleeps, about one second, let the main screen's startup
        // work settle before the tokens are expired.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Expiring every access token here is what the count of two upload requests below depends
        // on: a refused request and one retry after refresh.
        store.expireAccessTokens();
        Activity publish = Robolectric.buildActivity(PublishVideoActivity.class,
                new Intent().putExtra("data", data.toJSONString())).setup().get();
        publish.findViewById(R.id.submit_video_btn).performClick();
        // The banner must be showing as soon as the click returns, before the upload has finished.
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A one-element array lets the lambda keep the intent it finds across polls.
        Intent[] share = new Intent[1];
        waitFor(() -> {
            // Pulls started intents off the queue until the share screen's intent shows up. Any
            // other intent is consumed and dropped.
            for (Intent next; share[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (UploadVideoShareActivity.class.getName().equals(next.getComponent().getClassName())) {
                    share[0] = next;
                }
            }
            return share[0] != null;
        });
        // Once the share intent has arrived, the banner must be hidden and its bar must stand at
        // 100.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(100, ((ProgressBar) banner.findViewById(R.id.id_upload_progressbar)).getProgress());
        JSONObject uploaded;
        synchronized (store) {
            // Exactly two upload requests must be recorded.
            assertEquals(2, store.requests.stream().filter(r -> "/api/v1/video/upload".equals(r.getString("path"))).count());
            // The new video is found by its owner id. A non-empty cover field shows that the cover
            // was stored with it.
            uploaded = store.videos.values().stream().filter(v -> me.equals(v.getString("userId"))).findFirst().orElse(null);
            assertNotNull("the upload created no video in the stand-in", uploaded);
            assertNotEquals("", uploaded.getString("cover"));
        }

        // A package with this name is registered with the shadow package manager before the share
        // screen is built and its button clicked.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // The share screen is built from the exact intent the upload flow started, so it receives
        // that intent's extras.
        Activity shareScreen = Robolectric.buildActivity(UploadVideoShareActivity.class, share[0]).setup().get();
        shareScreen.findViewById(R.id.weixin).performClick();
        // The first recorded share's URL must be the server base URL plus "/video?id=" and the new
        // video's id. The screen must finish after the click.
        assertEquals(server.baseUrl() + "/video?id=" + uploaded.getString("id"),
                UMSocialHelper.getInstance().getShared().get(0).toUrl());
        assertTrue(shareScreen.isFinishing());
    }

    @Test
    public void cancelledTaskNeitherStartsNorReports() throws Exception {
        // An empty temporary file in a task with id 0 and one file entry is enough, because the
        // task is cancelled before it runs.
        File video = File.createTempFile("out", ".mp4");
        UploadTask2 item = new UploadTask2.TaskBuilder(0)
                .addFile(new UploadFile.FileBuilder(1, "video", video.getPath()).build()).build();
        List<String> heard = new ArrayList<>();
        // Each callback records its name, so any single call makes the list non-empty and fails
        // the test.
        VideoUploadTask task = new VideoUploadTask(item, new UploadListener() {
            public void onWaiting(UploadTask2 i) { heard.add("waiting"); }
            public void onProgress(UploadTask2 i, long progress, long total) { heard.add("progress"); }
            public void onError(UploadTask2 i, UploadException e) { heard.add("error"); }
            public void onStart(UploadTask2 i) { heard.add("start"); }
            public void onFinish(UploadTask2 i) { heard.add("finish"); }
        });
        // Cancel comes before run; run must then call none of the five callbacks.
        task.cancel();
        task.run();
        assertEquals(new ArrayList<String>(), heard);
    }

    /**
     * Depth-first search for the first UploadProgressView under root. Children are visited in
     * order, and null is returned when there is none.
     */
    private static View find(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            View found = child instanceof UploadProgressView ? child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Polls up to 250 rounds of looper idle and 20 ms sleep, about five seconds. It then checks
     * once more, so a timeout fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
