/*
 * Runs DownloadServices against the stub server twice with the same intent. The first time the APK
 * is absent, so the download fails and a toast names the app. Once the file has been stored, a
 * second start command downloads it and the service starts an ACTION_VIEW intent for a package
 * archive. waitForTheEnd checks that each command queues exactly one task in downloadTasks, then
 * pumps the main looper until that list empties.
 */
package com.yixia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.yixia.xiaokaxiu.model.DownloadApkModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;

/** An app's package that fails to download says so; asked again, it downloads and the installer opens. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServicesTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void aFailedDownloadSaysSoAndAskedAgainOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadApkModel model = new DownloadApkModel();
        model.setDownloadApkName("game");
        // game.apk is not stored yet, so the first attempt at this URL fails.
        model.setDownloadApkUrl(server.fileUrl("game.apk"));
        Intent ask = new Intent(app, DownloadServices.class).putExtra("DOWNLOAD_APK_MODEL", model);
        // Only create() is run; the start commands are issued directly below with start ids 1 and
        // 2.
        DownloadServices service = Robolectric.buildService(DownloadServices.class, ask).create().get();

        service.onStartCommand(ask, 0, 1);
        waitForTheEnd(service);
        assertEquals("game could not be downloaded", ShadowToast.getTextOfLatestToast());

        // The file is stored under the same name with the APK MIME type, so the retry of the same
        // URL finds it.
        server.store().putFile("game.apk", new byte[]{1, 2, 3}, "application/vnd.android.package-archive");
        service.onStartCommand(ask, 0, 2);
        waitForTheEnd(service);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's data must point at the downloaded file, whose path ends with the
        // requested name.
        assertTrue(install.getData().getPath().endsWith("game.apk"));
    }

    private static void waitForTheEnd(DownloadServices service) throws InterruptedException {
        // Exactly one task must be queued per start command; none, or a leftover from the previous
        // run, fails here.
        assertEquals(1, service.downloadTasks.size());
        // Up to 250 rounds of 20 ms, about 5 seconds, while the task finishes and is removed.
        for (int i = 0; i < 250 && !service.downloadTasks.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(service.downloadTasks.isEmpty());
    }
}
