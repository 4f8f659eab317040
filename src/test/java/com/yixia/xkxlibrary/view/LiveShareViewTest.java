/*
 * Tests LiveShareView's Weibo posts by reading the store's request log for the share endpoint. The
 * first test writes the view's private shareBean and configBean by reflection so that
 * ensureShareData has its data without loading it, then calls it six times and expects six posts.
 * The second test calls the static postToWeibo and checks fields in the posted body. weiboPosts
 * filters the log by path and by a substring, and an empty substring matches every share body.
 */
package com.yixia.xkxlibrary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.yixia.xkxlibrary.bean.ShareBean;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServerRule;
import tv.garvoza.base.bean.APPConfigBean;
import tv.garvoza.base.bean.LiveBean;

/** The live view's Weibo share. */
@RunWith(RobolectricTestRunner.class)
public class LiveShareViewTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /** With the share texts and the config loaded, each of six shares in a row posts to Weibo. */
    @Test
    public void everyShareFromTheSameViewIsPosted() throws Exception {
        // A plain Activity is enough as the view's context.
        LiveShareView view = new LiveShareView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setLiveBean(new Gson().fromJson("{scid: 'live66'}", LiveBean.class));
        set(view, "shareBean", new Gson().fromJson("{weibo: 'live66'}", ShareBean.class));
        set(view, "configBean", new APPConfigBean());

        for (int i = 0; i < 6; i++) {
            // The six calls come back to back with no looper idle in between, and each one must
            // still produce its own post.
            view.ensureShareData();
        }
        // Idles and sleeps for up to about five seconds until six share bodies are logged.
        for (int i = 0; i < 250 && weiboPosts("").size() < 6; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(6, weiboPosts("").size());
    }

    /** A live's share asks Weibo to add the location and names the live's scid. */
    @Test
    public void shareNamesTheLiveAndAsksForTheLocation() throws Exception {
        // This test never idles the main looper, so the post has to reach the store while the test
        // only sleeps.
        LiveShareView.postToWeibo("live80", null, true, "live80");
        for (int i = 0; i < 250 && weiboPosts("live80").isEmpty(); i++) {
            Thread.sleep(20);
        }
        String body = weiboPosts("live80").get(0);
        // On failure the message shows the whole body.
        assertTrue(body, body.contains("setLoc=true") && body.contains("scid=live80"));
    }

    private static void set(LiveShareView view, String name, Object value) throws Exception {
        // The field is found by its exact name, so renaming it in LiveShareView makes this throw
        // NoSuchFieldException.
        Field field = LiveShareView.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(view, value);
    }

    /** The bodies of the Weibo shares posted so far that contain text. */
    private static List<String> weiboPosts(String text) {
        List<String> bodies = new ArrayList<String>();
        // The request log is read while holding the store's monitor, and the matching bodies are
        // copied into a new list.
        synchronized (server.store()) {
            for (JSONObject request : server.store().requests) {
                if ("/2/statuses/share.json".equals(request.getString("path")) && request.getString("body").contains(text)) {
                    bodies.add(request.getString("body"));
                }
            }
        }
        return bodies;
    }
}
