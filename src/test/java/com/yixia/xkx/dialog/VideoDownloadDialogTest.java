/*
 * Drives the share sheet's save button against a server rule that serves a small video file. The
 * first click must write the exact bytes to DCIM/<package>/<id>.mp4 and broadcast a media scan for
 * that path. A second click must show a different toast. The toast helper and the poller let the
 * test wait until a toast appears, idling the main looper meanwhile.
 */
package com.yixia.xkx.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.mvp.bean.ShareBean;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;
import com.yixia.xiaokaxiu.ui.share.ShareDialogFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServerRule;

/** The share sheet's download entry saves the video into the gallery folder and has it scanned. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadDialogTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void downloadEntrySavesVideoToGalleryOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Twelve fixed bytes are served as the video, and the saved file is compared with them
        // byte for byte.
        byte[] mp4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        String id;
        // The store gets the owner, a video whose URL points at the served file, and the file
        // itself under the same name.
        synchronized (server.store()) {
            String owner = server.store().addUser("dancer", "13800000061").getString("id");
            id = server.store().addVideo(owner, "moonwalk", server.fileUrl("moon.mp4")).getString("id");
            server.store().putFile("moon.mp4", mp4, "video/mp4");
        }
        VideoBean video = new VideoBean();
        video.setId(id);
        video.setTitle("moonwalk");
        video.setUser(new UserBean());
        video.setDownloadUrl(server.fileUrl("moon.mp4"));
        ShareBean bean = new ShareBean();
        bean.setId(id);
        bean.setShareType(257);
        bean.getExtraData().setVideoBean(video);

        // Mounted storage and the write permission are set before the dialog is shown, ahead of
        // the save click.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Showing the dialog commits a fragment transaction. Executing pending transactions and
        // idling the looper create its view before the button is looked up by the "ShareDialog"
        // tag.
        ShareDialogFragment.Companion.show(host.getSupportFragmentManager(), bean, null);
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        host.getSupportFragmentManager().findFragmentByTag("ShareDialog").getView().findViewById(R.id.video_save).performClick();

        waitFor(() -> toast() != null);
        assertEquals("已保到手机", toast());
        // The expected target is the public DCIM directory, then the package name as a folder,
        // then the video id plus ".mp4".
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                app.getPackageName() + "/" + id + ".mp4");
        assertArrayEquals(mp4, Files.readAllBytes(saved.toPath()));
        // At least one scan broadcast must carry exactly the saved file's path.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && saved.getPath().equals(i.getData().getPath())));

        // Resetting clears the first toast, so the wait below only sees the toast from the second
        // click.
        ShadowToast.reset();
        host.getSupportFragmentManager().findFragmentByTag("ShareDialog").getView().findViewById(R.id.video_save).performClick();
        waitFor(() -> toast() != null);
        assertEquals("已经下载过了", toast());
    }

    /**
     * Returns null while no toast has been shown, otherwise the latest toast's text.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Up to 250 rounds of idle plus 20 ms sleep, about five seconds, then one final check.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
