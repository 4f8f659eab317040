/*
 * Drives the app from its launcher screen to the main screen on a faked Wi-Fi network and taps the
 * home tab twenty times. It then polls the stub server's stored event batches for up to about five
 * seconds (250 rounds of 20 ms) and flattens each batch's "event" array into one list. It checks
 * for an app_start event with startType "1" and at least 19 home-tab taps, and that every sent
 * event has a positive time and a non-empty _uniqueId. Reads of the server's store are
 * synchronized on the store object.
 */
package com.yixia.xiaokaxiu.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServerRule;

/** Events of a start and of tab taps are stored and, once a batch is full, posted to the tracking endpoint. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest
{
    /**
     * As a JUnit class rule, one stub server serves every test in this class.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void startAndTabEventsReachTheTrackingServer() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // a device's active network has a type name ("WIFI"); the host's default one has none
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance takes no type name, so the field is set by reflection
        // before the network is made the active one.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // The launcher activity is found from the package's launch intent, not named, and then
        // created, started and resumed by setup.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // Two seconds of main-looper time let the launcher's delayed hand-off run, and the
        // activity it starts is then built as MainActivity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 20; i++)
        {
            main.findViewById(R.id.tab_home).performClick();
        }
        List<JSONObject> sent = new ArrayList<>();
        // Stops as soon as any batch has been read, so the start event and the taps must already
        // be in the batches seen on that pass.
        for (int i = 0; i < 250 && sent.isEmpty(); i++)
        {
            Thread.sleep(20);
            // Locks the same store object the server records into, so the events list is not read
            // while it changes.
            synchronized (server.store())
            {
                for (Object batch : server.store().events)
                {
                    // Each stored batch is a JSON body whose "event" array holds the separate
                    // events.
                    JSONArray events = JSON.parseObject(batch.toString()).getJSONArray("event");
                    for (int k = 0; k < events.size(); k++)
                    {
                        sent.add(events.getJSONObject(k));
                    }
                }
            }
        }
        JSONObject start = sent.stream().filter(e -> "app_start".equals(e.getString("event"))).findFirst().orElse(null);
        assertTrue("no app_start in " + sent, start != null);
        assertEquals("1", start.getString("startType"));
        // Only home-bottom-tab clicks count, marked by tab_bottom "1". The bound is one below the
        // 20 taps made.
        long taps = sent.stream().filter(e -> "main_tab_click".equals(e.getString("event")) && "1".equals(e.getString("tab_bottom"))).count();
        assertTrue("tab taps sent: " + taps, taps >= 19);
        for (JSONObject e : sent)
        {
            // The event itself is the failure message, so a failing check shows which event lacked
            // a time or id.
            assertTrue(e.toString(), e.getLongValue("time") > 0 && !e.getString("_uniqueId").isEmpty());
        }
    }
}
