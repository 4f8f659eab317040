/*
 * Checks the in-app update flow that the main screen starts. The stub server advertises a newer
 * version with a package address and a colon-separated certificate fingerprint. MainActivity then
 * shows an UpdateDialog, and clicking update-now downloads the package. The app then either
 * refuses the package with a toast and keeps no file, or starts an ACTION_VIEW install intent. The
 * first two tests differ only in whether the served package's signing certificate matches the
 * announced fingerprint; the third calls ApkDownloader directly for an address with no file.
 * waitFor idles the main looper between sleeps so that results posted back from download threads
 * get delivered.
 */
package com.zalvovel.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.widget.UpdateDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.android.apksig.ApkSigner;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServerRule;

/**
 * The extra shadow is installed so that the framework's APK signature check can read package
 * ranges on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMemoryMappedFileDataSource.class)
public class CheckUpdateToolsTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /** A newer version with a package whose signing certificate is not the one the server names. */
    @Test
    public void newerVersionShowsDialogDownloadsAndRefusesTamperedPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package served is the app's own APK, so its certificate is whatever signed the test
        // build, not the fingerprint named below.
        byte[] apk = Files.readAllBytes(new File(app.getApplicationInfo().sourceDir).toPath());
        server.store().putFile("xkx-9.9.9.apk", apk, "application/vnd.android.package-archive");
        // The fingerprint passed here is not computed from the served package's certificate, so
        // the signature comparison must fail.
        server.store().setVersion("android", "9.9.9", "1.0.0", server.fileUrl("xkx-9.9.9.apk"),
                "00:11:22:33:44:55:66:77:88:99:aa:bb:cc:dd:ee:ff", "faster feed");

        // The state is set to mounted so the download can target the external cache directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The click starts the download; everything after it happens asynchronously.
        dialog.findViewById(R.id.tv_update_now).performClick();

        // The download lands in the "upgrade" folder of the external cache and is named after the
        // last segment of the address.
        File target = new File(app.getExternalCacheDir(), "upgrade/xkx-9.9.9.apk");
        // The toast is identified by the text in its custom layout's toast_text view, so the check
        // depends on that layout holding the id.
        waitFor(() -> ShadowToast.getLatestToast() != null && app.getString(R.string.toast_new_apk_tamper)
                .equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString()));
        assertFalse("tampered package kept", target.exists());
        // The loop drains every queued start; not one of them may be the ACTION_VIEW that opens
        // the installer.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse("install started for a tampered package", Intent.ACTION_VIEW.equals(started.getAction()));
        }
        main.destroy();
    }

    /** A newer version signed with the certificate the server names: downloaded, checked, handed to the installer. */
    @Test
    public void signedPackageFromTheNamedCertificateOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("release").toFile();
        File keys = new File(dir, "release.p12");
        // The running JDK's keytool generates a fresh 2048-bit RSA key and a self-signed
        // certificate, valid for 3650 days, into a PKCS12 keystore.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "release", "-alias", "release",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=Release").start();
        // A nonzero exit from keytool stops the test here, before the keystore is read.
        assertTrue(keytool.waitFor() == 0);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "release".toCharArray());
        }
        X509Certificate certificate = (X509Certificate) store.getCertificate("release");
        ApkSigner.SignerConfig signer = new ApkSigner.SignerConfig.Builder("release",
                (PrivateKey) store.getKey("release", "release".toCharArray()), Collections.singletonList(certificate)).build();
        File signed = new File(dir, "signed.apk");
        // Only the v2 scheme is applied because v1 and v3 are disabled; the output is written to a
        // new file and the source APK is left as it is.
        new ApkSigner.Builder(Collections.singletonList(signer)).setInputApk(new File(app.getApplicationInfo().sourceDir))
                .setOutputApk(signed).setV1SigningEnabled(false).setV3SigningEnabled(false).setMinSdkVersion(24).build().sign();
        // The fingerprint format: the MD5 of the certificate's DER bytes as uppercase hex pairs
        // joined by colons, with none before the first. For example, bytes 0x0A and 0xFF give
        // "0A:FF".
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(certificate.getEncoded())) {
            md5.append(md5.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        server.store().putFile("xkx-9.9.8.apk", Files.readAllBytes(signed.toPath()), "application/vnd.android.package-archive");
        server.store().setVersion("android", "9.9.8", "1.0.0", server.fileUrl("xkx-9.9.8.apk"), md5.toString(), "smoother playback");

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_now).performClick();

        // A one-element array lets the lambda below hand back the Intent it finds.
        Intent[] install = new Intent[1];
        // Each poll drains the whole start queue and keeps the last ACTION_VIEW seen, so earlier
        // starts such as other screens are skipped.
        waitFor(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(started.getAction())) install[0] = started;
            }
            return install[0] != null;
        });
        // This is the package-archive MIME type, the one an install request carries.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().getPath().endsWith("xkx-9.9.8.apk"));
        main.destroy();
    }

    /** A package address that answers 404: the download fails and leaves no package behind. */
    @Test
    public void missingPackageFailsAndKeepsNoFile() throws Exception {
        String url = server.fileUrl("xkx-9.9.7.apk");
        // The target path is worked out before the download, so the test can check afterward that
        // no partial file is left at it.
        File target = ApkDownloader.getInstance().getTargetFile(url, ApkDownloader.upgradeDirName, ApkDownloader.apkDirName);
        String[] result = new String[1];
        ApkDownloader.getInstance().download(url, ApkDownloader.upgradeDirName, ApkDownloader.apkDirName, new ApkDownloader.DownloadListener() {
            public void onSuccess(String path) { result[0] = "success"; }
            public void onProgress(int current) { }
            public void onFailure() { result[0] = "failure"; }
        });
        // The wait ends on either callback; the next line tells which one fired.
        waitFor(() -> result[0] != null);
        assertEquals("failure", result[0]);
        assertFalse(target.exists());
    }

    /**
     * The loop runs at most 1000 rounds of idle plus a 20 ms sleep, about 20 s, and then asserts
     * once more so a late success still passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
