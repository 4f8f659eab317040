/*
 * Starts the app's launcher activity, found through the package manager, after seeding the store
 * with a clock offset, an fudid for a fixed udid, teen mode for that udid and two plugins. It then
 * checks what the app kept. The wait ends when ApiManager's isLoading becomes true, which the
 * assert treats as teen mode being held. The other values are read from AppPreferences,
 * ServerTimeSync and DownloadMetaManager.
 */
package com.zalvovel.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalvovel.util.PrefsUtil;
import com.yixia.xiaokaxiu.app.ApiManager;
import com.yixia.xiaokaxiu.download.DownloadMetaManager;
import com.yixia.xiaokaxiu.preference.AppPreferences;
import com.yixia.xiaokaxiu.statistic.ServerTimeSync;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;
import stubserver.StubServerRule;

/** The global config fetched at start (splash) ends up held by the app. */
@RunWith(RobolectricTestRunner.class)
public class GlobalConfigManagerTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void splashFetchesConfigAndAppHoldsTimeFudidAbTeenModeAndPlugins() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // The udid is stored first so that the store's fudid and teen-mode entries, keyed by
        // "udid-cfg", apply to this app.
        PrefsUtil.putString(app, "udid", "udid-cfg");
        Store store = server.store();
        synchronized (store)
        {
            // The server clock is set one hour ahead of the device.
            store.clockOffsetSeconds = 3600;
            store.fudids.put("udid-cfg", "fu-cfg");
            store.teen("udid:udid-cfg").put("on", true);
            store.setPlugin("ijkPlayerPlugin", 7, server.fileUrl("ijk.so"));
            store.setPlugin("cameraPlugin", 4, server.fileUrl("camera.apk"));
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(cls, launch).setup();
        // Up to 1000 passes of 20 ms, about twenty seconds, for the start-up requests to finish.
        for (int i = 0; i < 1000 && !ApiManager.getInstance().isLoading(); i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertTrue("teen mode not held", ApiManager.getInstance().isLoading());
        assertEquals("fu-cfg", AppPreferences.getFudid());
        // The remainder of hashCode by 2 is -1, 0 or 1, and Math.abs turns -1 into 1, so the
        // expected id is "ab0" or "ab1".
        assertEquals("ab" + Math.abs("udid-cfg".hashCode() % 2), AppPreferences.getAbId());
        // Server time minus device time must be about 3600 seconds, with 60 seconds allowed for
        // time that passes during the test.
        assertEquals(3600, ServerTimeSync.getServerTimeSeconds() - System.currentTimeMillis() / 1000, 60);
        // The plugins set as ijkPlayerPlugin and cameraPlugin are read back under the keys "ijk"
        // and "camera_plugin", and each must carry the version given to the store.
        assertTrue(DownloadMetaManager.getInstance().getConfig("ijk").contains("\"version\":7"));
        assertTrue(DownloadMetaManager.getInstance().getConfig("camera_plugin").contains("\"version\":4"));
    }
}
