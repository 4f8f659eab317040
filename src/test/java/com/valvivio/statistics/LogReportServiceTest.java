/*
 * Runs LogReportService twice against a stub server. The log directory holds android_12.xlog with
 * two JSON entries around a non-entry line, android_12.mmap2, and ios_12.xlog. The first run must
 * send exactly one signed init request and store a config. The second must upload the two JSON
 * lines encoded with the log key, delete the android_12 xlog and mmap2 files, and keep the ios_12
 * file.
 */
package com.valvivio.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServerRule;
import unnamed.ConfigStore;
import unnamed.LogEncoder;
import unnamed.LogReportManager;

/** The log report service: its first run sends the signed init request, the next uploads the xlog entries encoded and deletes the sent files. */
@RunWith(RobolectricTestRunner.class)
public class LogReportServiceTest
{
    /**
     * A single server serves the whole class, and its store keeps every request, so the request
     * counts below are cumulative.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void initsOnceThenUploadsAndDeletesLogs() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "xlog");
        dir.mkdirs();
        File xlog = new File(dir, "android_12.xlog");
        File mmap = new File(dir, "android_12.mmap2");
        File other = new File(dir, "ios_12.xlog");
        try (FileWriter w = new FileWriter(xlog))
        {
            // Only the JSON part of each entry line is sent, and the line with no entry is
            // dropped, as the expected upload shows.
            w.write("I 10:00 {\"event\":\"play\"}\nno entry here\nE 10:01 {\"event\":\"crash\"}\n");
        }
        mmap.createNewFile();
        other.createNewFile();
        LogReportManager.init(dir.getPath(), "appkey1", "secret1", "logkey1");

        runService(app, () -> !ConfigStore.getInstance().getConfig(app).isEmpty());
        assertEquals(1, sent().size());
        JSONObject init = JSON.parseObject(sent().get(0));
        assertEquals("appkey1", init.getString("appkey"));
        assertEquals(32, init.getString("sign").length());
        assertTrue(xlog.exists());

        runService(app, () -> !xlog.exists());
        assertEquals(2, sent().size());
        // The expected body is built with the same encoder and key, so this check does not depend
        // on how the encoding works.
        assertEquals(LogEncoder.getInstance().encode("{\"event\":\"play\"}\n{\"event\":\"crash\"}\n", "logkey1"), sent().get(1));
        assertFalse(xlog.exists());
        assertFalse(mmap.exists());
        assertTrue(other.exists());
    }

    /**
     * Starts the service through its start helper and runs it from the recorded intent. It then
     * alternates main-looper idling with 20 ms sleeps, up to 250 times, until done holds.
     */
    private static void runService(Application app, BooleanSupplier done) throws Exception
    {
        LogReportService.start(app);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(LogReportService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(LogReportService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> sent()
    {
        Store store = server.store();
        List<String> out = new ArrayList<>();
        // The store is locked while copying, so requests recorded by the server at the same moment
        // do not disturb the iteration.
        synchronized (store)
        {
            for (JSONObject r : store.requests)
            {
                out.add(r.getString("body"));
            }
        }
        return out;
    }
}
