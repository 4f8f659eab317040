/*
 * Walks the camera plugin's install path. announcePlugin makes the server advertise plugin version
 * 130 at an address with no file behind it. The test waits for the start-up download from the
 * splash to give up, then serves a real plugin zip there and logs a user in. It then moves from
 * the splash to the main screen, clicks the camera tab and runs PluginDownloadDialog until
 * RePlugin records a started activity. fetches reads the server's request log under the store
 * lock, pluginPackage builds the zip with aapt, and waitFor polls the main looper.
 */
package tv.yixia.xiaokaxiu.shot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.qihoo360.replugin.RePlugin;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.activity.PluginDownloadDialog;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.download.DownloadManager;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xkx.ui.splash.SplashActivity;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.Store;
import stubserver.StubServerRule;

/** The camera button downloads and installs the absent camera plugin, then starts its shot page. */
@RunWith(RobolectricTestRunner.class)
public class ShotPluginTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @BeforeClass
    public static void announcePlugin() {
        // Announced at start, but the package is not there yet: the start-up download fails.
        server.store().setPlugin("cameraPlugin", 130, server.fileUrl("camera.zip"));
    }

    @Test
    public void cameraButtonInstallsAbsentPluginThenStartsShotPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = server.store();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The condition is at least three requests for the zip and no "camera_plugin" task left in
        // DownloadManager, which means the start-up attempt is over before the file exists.
        waitFor(() -> fetches(store) >= 3 && DownloadManager.getInstance().findTask("camera_plugin") == null);
        // The file appears only now, so the download that succeeds is the one the dialog starts.
        store.putFile("camera.zip", pluginPackage(), "application/zip");
        synchronized (store) {
            String userId = store.addUser("shooter", "13800000011").getString("id");
            UserBean user = new UserBean();
            user.setId(userId);
            UserWrapBean wrap = new UserWrapBean();
            wrap.setUser(user);
            wrap.setAccessToken(store.login(userId).accessToken);
            UserSession.getInstance().setUserWrap(wrap);
        }

        // One second of looper time lets the splash forward to the main screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        main.findViewById(R.id.tab_camera).performClick();
        // With the plugin absent, the camera tab starts the download dialog instead of the shot
        // page.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(PluginDownloadDialog.class.getName(), dialog.getComponent().getClassName());
        Robolectric.buildActivity(PluginDownloadDialog.class, dialog).setup();

        waitFor(() -> !RePlugin.getStartedActivities().isEmpty());
        // The installed version must be 130, the versionCode written into the built manifest.
        assertEquals(130, RePlugin.getPluginInfo("camera_plugin").getVersion());
        Intent shot = RePlugin.getStartedActivities().get(0);
        assertEquals("tv.yixia.plugin.shot.ACTION.shot", shot.getAction());
        assertEquals(2, shot.getIntExtra("sourceFrom", 0));
        // The shot intent carries the user id of the session set up above.
        assertEquals(UserSession.getInstance().getUserId(), shot.getStringExtra("_public_userId"));
    }

    private static int fetches(Store store) {
        synchronized (store) {
            // A request counts only when its path is exactly the zip's files path.
            return (int) store.requests.stream().filter(r -> "/files/camera.zip".equals(r.getString("path"))).count();
        }
    }

    /** A plugin APK named camera_plugin (built with aapt) zipped with its meta.data md5 list. */
    private static byte[] pluginPackage() throws Exception {
        File dir = Files.createTempDirectory("plugin").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        // A minimal manifest with the package name, versionCode 130 to match the announced
        // version, and a meta-data entry naming the plugin camera_plugin.
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"tv.yixia.plugin.shot\" android:versionCode=\"130\"><application>"
                + "<meta-data android:name=\"com.qihoo360.plugin.name\" android:value=\"camera_plugin\"/>"
                + "</application></manifest>").getBytes("UTF-8"));
        File apk = new File(dir, "shot.apk");
        // aapt is taken from the PATH and links against the framework resources at that fixed
        // path. inheritIO shows its output, and a failed build gives the nonzero exit checked
        // next.
        Process aapt = new ProcessBuilder("aapt", "package", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        byte[] bytes = Files.readAllBytes(apk.toPath());
        // The digest is written as 32 lowercase hex digits. BigInteger drops leading zeros, so
        // %032x restores them: a digest starting 0x05 gives "05…" rather than 31 digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("shot.apk"));
            zip.write(bytes);
            zip.putNextEntry(new ZipEntry("meta.data"));
            // meta.data holds one line per file in the form name#md5, ending with a newline.
            zip.write(("shot.apk#" + md5 + "\n").getBytes("UTF-8"));
        }
        return out.toByteArray();
    }

    /**
     * The loop runs up to 500 rounds, each idling 20 ms of looper time and sleeping 20 ms, about
     * 10 s of real time, then asserts once more.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
