/*
 * Covers two network cases. In the first, a logged-in user's upload of a cover and a video is
 * queued while the network is reported offline, and it must not reach the store's upload endpoint
 * until the network is reported connected. In the second, NetworkInfoReceiver.onReceive is called
 * directly, with the wifi and mobile states set before each call, and the statuses posted on the
 * default EventBus are collected. network changes the active network and broadcasts the
 * connectivity action, while states sets the per-type info without touching the active network.
 */
package com.zalvovel.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yixia.base.bean.event.NetworkStatusEventBean;
import com.yixia.base.receiver.NetworkInfoReceiver;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.upload.UploadTaskFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kit.upload.UploadFile;
import kit.upload.UploadTask2;
import stubserver.Store;
import stubserver.StubServerRule;

/** An upload queued offline waits, and is sent when the network comes back; losing wifi with mobile off is posted as no network. */
@RunWith(RobolectricTestRunner.class)
public class NetworkConnectChangedReceiverTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void uploadWaitsOfflineAndGoesOnReconnect() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        Store store = server.store();
        String me = store.addUser("net-user", "13800000081").getString("id");
        Store.Token t = store.login(me);
        UserBean user = new UserBean();
        user.setId(me);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);
        // The network is set to offline before the main activity starts, so the app comes up with
        // no active network.
        network(app, false);
        Robolectric.buildActivity(MainActivity.class).setup();

        File dir = Files.createTempDirectory("net-upload").toFile();
        File video = new File(dir, "v.mp4");
        File cover = new File(dir, "c.jpg");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        // The files only have to exist with a few bytes in them for the task to be built.
        Files.write(cover.toPath(), new byte[]{4, 5});
        HashMap<String, String> params = new HashMap<>();
        params.put("title", "sent after reconnect");
        params.put("source", "0");
        UploadTask2.TaskBuilder b = new UploadTask2.TaskBuilder(0);
        b.addFile(new UploadFile.FileBuilder(3, "image", cover.getPath()).build());
        b.addFile(new UploadFile.FileBuilder(1, "video", video.getPath()).build());
        b.setBodyParams(params);
        // enqueue must return true, meaning the executor accepted the task.
        assertTrue(UploadTaskFactory.createExecutor().enqueue(b.build()));
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // Half a second and a looper idle give the executor time to act, and a count of 0 shows it
        // held the task back.
        assertTrue("sent while offline", uploads(store) == 0);

        // Offline is reported once more and then wifi, so the last broadcast is a change from no
        // network to a connected one.
        network(app, false);
        network(app, true);
        // The wait needs exactly one upload request, so a second send before the check would make
        // it time out.
        waitFor(() -> uploads(store) == 1);
    }

    /** Collects the network statuses posted on the event bus. */
    public static class Statuses
    {
        /**
         * The statuses are kept in the order they arrive, which the assert compares.
         */
        final List<NetworkStatusEventBean.Status> seen = new ArrayList<>();

        @Subscribe
        public void onStatus(NetworkStatusEventBean event)
        {
            seen.add(event.getStatus());
        }
    }

    @Test
    public void wifiLostWithMobileOffPostsNoNetwork()
    {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NetworkInfoReceiver receiver = new NetworkInfoReceiver();
        Statuses statuses = new Statuses();
        EventBus.getDefault().register(statuses);
        // The unregister sits in finally so the collector does not stay on the default bus for
        // later tests, even if onReceive throws.
        try
        {
            // Wifi connected with mobile off must post WIFI, and then both disconnected must post
            // NON.
            states(app, NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED);
            receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            states(app, NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
            receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        finally
        {
            EventBus.getDefault().unregister(statuses);
        }
        assertEquals(Arrays.asList(NetworkStatusEventBean.Status.WIFI, NetworkStatusEventBean.Status.NON), statuses.seen);
    }

    /** Sets what the device reports for its wifi and its mobile network. */
    private static void states(Application app, NetworkInfo.State wifi, NetworkInfo.State mobile)
    {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each type gets its own info with no detailed state, subtype 0 and available set to true;
        // only the State passed in differs.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
    }

    private static void network(Application app, boolean connected)
    {
        // Offline, a device has no active network at all, so the disconnect notice reaches no one.
        NetworkInfo info = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        // newInstance takes no type name, so mTypeName is written through reflection as WIFI.
        if (connected) ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling for 600 ms of looper time also runs messages delayed within that window, not just
        // those already due.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Upload requests that reached the stand-in. */
    private static int uploads(Store store)
    {
        synchronized (store)
        {
            // Counts the logged requests to /api/v1/video/upload, read while holding the store's
            // monitor.
            return (int) store.requests.stream().filter(r -> "/api/v1/video/upload".equals(r.getString("path"))).count();
        }
    }

    private static void waitFor(BooleanSupplier done) throws Exception
    {
        // Up to 500 passes with a 20 ms sleep each, idling the main looper every time, followed by
        // a final check that fails with "timed out".
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
