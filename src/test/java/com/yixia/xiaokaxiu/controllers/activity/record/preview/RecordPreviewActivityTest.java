/*
 * Covers the paths that end in a draft or a published video. These are the record preview saving
 * its output, back closing its volume panel, and the import cutter feeding the publish screen.
 * They also include the cover frame upload, a refused upload, and home's handling of an unfinished
 * recording and of the record preview. The recording helper writes a one-part clip to the cache
 * dir and passes it as a media object with a video model. Signing in also binds the upload service
 * through the application shadow, so publishing reaches the stub server.
 */
package com.yixia.xiaokaxiu.controllers.activity.record.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoSegment;
import com.lorleria.mvpowerlibrary.wrapper.MVESize;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelOriginal;
import com.lorleria.mvpowerui.activity.PreviewActivity;
import com.lorleria.mvpowerui.publish.MVUPreviewSubmitInfo;
import com.yixia.powervlib.PowerVUIModule.project.ProjectSupport;
import com.yixia.upload.service.UploaderService;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.localvideo.VideoEditActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.HomeActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.PublishVideoActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.ShareActivity;
import com.yixia.xiaokaxiu.model.DataBaseCenter;
import com.yixia.xiaokaxiu.model.LocalVideoModel;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.view.record.RecordPreview;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;
import unnamed.EditorManager;
import unnamed.UserSession;

/**
 * The recorder's preview saves the rendered video as a draft; an imported video is cut and
 * published from the publish screen (the server keeps it as the member's, the share screen opens), with the frame picked as its cover; home opens the record preview and saves an
 * unfinished recording as a draft.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPreviewActivityTest {
    /**
     * Every clip here is written with these bytes. The assertions compare drafts and uploaded
     * files with them byte for byte, which proves the content was carried through unchanged.
     */
    private static final byte[] CLIP = "recorded clip 57".getBytes();
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /** A one-part recording on disk, sent with its video model as the recorder and the importer do. */
    private static Intent recording(Class<? extends Activity> screen) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec57");
        MediaObject media = new MediaObject("57", dir.getPath(), 0);
        MediaObject.MediaPart part = media.buildMediaPart(0, ".mp4");
        // The part and the video model both give 3000 ms, so the screen receives one consistent
        // length for the single part.
        part.duration = 3000;
        dir.mkdirs();
        Files.write(new File(part.mediaPath).toPath(), CLIP);
        LocalVideoModel video = new LocalVideoModel();
        // A fixed creation time, which the save test uses to pick this draft out from ones left by
        // earlier tests.
        video.createtime = 1700000000057L;
        video.videotime = 3000;
        video.localvideoname = "take 57";
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("extra_media_object", media).putExtra("LocalVideoModel", video);
    }

    /**
     * Gives up after 100 rounds, about 2 s of real time and 10 s of looper time, without failing.
     * Each test therefore asserts its own outcome afterwards.
     */
    private static void runUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void saveWritesTheVideoAsADraftAndCloses() throws Exception {
        final RecordPreviewActivity screen = Robolectric.buildActivity(RecordPreviewActivity.class,
                recording(RecordPreviewActivity.class)).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.record_preview_save_btn).performClick();
        runUntil(screen::isFinishing);

        assertTrue(screen.isFinishing());
        // the drafts store outlives a test, so the draft is looked up by its creation time
        List<LocalVideoModel> drafts = DataBaseCenter.getSharedInstance().getLocalVideoMgr().getLocalVideoModelsInLocal(0, 10);
        // Drafts with any other creation time are dropped. Exactly one must match, with the given
        // name and a transcoded file equal to CLIP.
        drafts.removeIf(d -> d.createtime != 1700000000057L);
        assertEquals(1, drafts.size());
        assertEquals("take 57", drafts.get(0).localvideoname);
        assertArrayEquals(CLIP, Files.readAllBytes(new File(drafts.get(0).transcodedvideopath).toPath()));
    }

    @Test
    public void backClosesTheOpenVolumePanelAndStays() throws Exception {
        RecordPreviewActivity screen = Robolectric.buildActivity(RecordPreviewActivity.class,
                recording(RecordPreviewActivity.class)).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.record_preview_volume_control_img_btn).performClick();
        View volume = ((RecordPreview) screen.findViewById(R.id.base_record_preview)).getRecordVolumeView();
        assertEquals(View.VISIBLE, volume.getVisibility());

        // A full back press, down then up. With the volume panel open, the panel must hide and the
        // screen must not finish.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(View.GONE, volume.getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void importCutsTheChosenVideoAndPublishesIt() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery57.mp4");
        Files.write(source.toPath(), CLIP);
        // The media player shadow reports every source as 8000 ms long, matching the duration
        // extra, and storage stats are registered for the external storage directory.
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        final VideoEditActivity cut = Robolectric.buildActivity(VideoEditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoEditActivity.class).putExtra("source", source.getPath()).putExtra("duration", 8000L)).setup().visible().get();
        // the display hands the preview its surface, on which the video is prepared
        TextureView preview = (TextureView) cut.findViewById(R.id.preview);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        runUntil(() -> cut.findViewById(R.id.video_loading).getVisibility() == View.GONE);
        cut.findViewById(R.id.next_txt).performClick();
        // Waits until the cutter starts its next screen, whose intent then builds the publish
        // screen.
        runUntil(() -> shadowOf(cut).peekNextStartedActivity() != null);

        MemberModel me = signInWithUploader("发布者", "13800000057");
        PublishVideoActivity screen = Robolectric.buildActivity(PublishVideoActivity.class,
                shadowOf(cut).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.publish_btn).performClick();
        runUntil(() -> published(me.memberid) != null);

        JSONObject video = published(me.memberid);
        // Stored files are keyed by the video's scid plus ".mp4", and the uploaded bytes must
        // equal CLIP.
        assertArrayEquals(CLIP, server.store().files.get(video.getString("scid") + ".mp4"));
        assertEquals(ShareActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        UserSession.clear();
    }

    @Test
    public void publishUploadsTheFramePickedAsCover() throws Exception {
        MemberModel me = signInWithUploader("封面", "13800000058");
        PublishVideoActivity screen = Robolectric.buildActivity(PublishVideoActivity.class,
                recording(PublishVideoActivity.class)).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the full-screen cover picker hands back the frame at 1.5 s
        screen.onActivityResult(4100, Activity.RESULT_OK, new Intent().putExtra("position", 1500));
        // The retriever shadow gets a frame at 1,500,000 µs, which is the picked 1500 ms in
        // microseconds, for the path the screen holds.
        ShadowMediaMetadataRetriever.addFrame(screen.videoPath, 1500000L, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        screen.findViewById(R.id.publish_btn).performClick();
        runUntil(() -> published(me.memberid) != null);

        String cover = published(me.memberid).getString("cover");
        // The cover URL is cut after its last slash, so a cover ending in "/c1" gives "c1", which
        // must be a stored file key. The URL doubles as the failure message.
        assertTrue(cover, server.store().files.containsKey(cover.substring(cover.lastIndexOf('/') + 1)));
        UserSession.clear();
    }

    @Test
    public void aRefusedUploadEndsTheUploadingState() throws Exception {
        MemberModel me = signInWithUploader("拒收", "13800000059");
        // the member's session was ended elsewhere, so the upload server refuses the upload
        server.store().revokeTokens(String.valueOf(me.memberid));
        PublishVideoActivity screen = Robolectric.buildActivity(PublishVideoActivity.class,
                recording(PublishVideoActivity.class)).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.publish_btn).performClick();
        // Waits for the failure toast with this exact text. The layout must then stop intercepting
        // touches and back must close the screen, which shows the uploading state has ended.
        runUntil(() -> "视频上传失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh down event at the origin. false means the parent layout no longer takes touches
        // from its children.
        assertFalse(screen.parentLayout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        UserSession.clear();
    }

    /** Signs a member in and lets the publish screen reach the upload service. */
    private static MemberModel signInWithUploader(String name, String mobile) {
        // Builds the member from the store's new user and its login token, and saves it as the
        // session. Robolectric creates the upload service, and its binder is registered for binds
        // to that component, so the publish screen binds to this instance.
        MemberModel me = new MemberModel();
        me.memberid = Long.parseLong(server.store().addUser(name, mobile).getString("id"));
        me.accesstoken = server.store().login(String.valueOf(me.memberid)).accessToken;
        me.mobile = mobile;
        UserSession.save(me);
        UploaderService uploader = Robolectric.setupService(UploaderService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UploaderService.class), uploader.onBind(null));
        return me;
    }

    /** The video that the server keeps as the member's, if any. */
    private static JSONObject published(long memberid) {
        // Scans the store's videos under its lock for the first whose userId equals the member id
        // as a string. It returns null until the upload is stored, which the runUntil calls poll
        // for.
        synchronized (server.store()) {
            return server.store().videos.values().stream().filter(v -> v.getString("userId").equals(String.valueOf(memberid))).findFirst().orElse(null);
        }
    }

    @Test
    public void homeSavesTheUnfinishedRecordingAsADraft() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "half57.mp4");
        Files.write(clip.toPath(), CLIP);
        MVERecordVideoInfo recorded = new MVERecordVideoInfo(new ArrayList<>(Collections.singletonList(
                new MVERecordVideoSegment(clip.getPath(), null, 0, 3000, new MVESize(528, 944), 1.0))), null, null);
        // what the record preview left behind when the app was closed mid-recording
        ProjectSupport projects = EditorManager.getInstance().getProjectSupport();
        // Submitting the segment change leaves an unfinished recording project behind. Its id is
        // kept so the project can be found among the drafts afterwards.
        projects.submitAfterRecordSegmentChanged(new MVUPreviewSubmitInfo(null, recorded, new MVEWorkModelOriginal(15000), "0",
                false, 0L, null, 0L, null, 1f, null));
        String id = projects.getLastRecordUncompleteProjectInfo().getProjectId();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String save = home.getString(R.string.half_record_confirm_dialog);
        // Every shown dialog is scanned. Only an alert dialog whose negative button reads the save
        // label is clicked, so other dialogs home shows do not matter.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Button button = d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE) : null;
            if (button != null && save.contentEquals(button.getText())) {
                button.performClick();
            }
        }
        ShadowLooper.idleMainLooper();

        // Once saved, no unfinished project remains and the drafts list holds the same project id.
        assertNull(projects.getLastRecordUncompleteProjectInfo());
        assertTrue(projects.getDraftsProjectList().stream().anyMatch(d -> d.getProjectId().equals(id)));
    }

    @Test
    public void homeOpensTheRecordPreviewWhichBackCloses() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.dismissSharePopup();
        // After dismissSharePopup, the next activity home started is expected to be the record
        // preview, and it is built from that intent.
        Activity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper();
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
    }
}
