/*
 * Exercises the publish screen, built from a JSON "data" extra holding file paths and topic
 * fields, together with its battle picker. The main case seeds an author who follows four friends,
 * plus a topic and a battle, and writes a video and a cover file to a temp directory. It then
 * picks the battle, feeds four friend picks back as activity results, submits, and reads the
 * uploaded video from the store to check its topic, battle, title and mention ranges. The other
 * cases check that tapping the picked battle twice returns no battle, and that a session the
 * server refuses leaves the picker on its error view.
 */
package com.yixia.xiaokaxiu.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.ui.follow.FollowListActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServerRule;

/** The publish screen the plugin opens: caption, topic, battle, three mentions, then the upload. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoActivityTest {
    /**
     * One server serves the class and each case adds its own users, so records from other cases
     * stay in the store.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void publishSendsCaptionTopicBattleAndLastThreeMentionsToUpload() throws Exception {
        Store store = server.store();
        String me, topicId, battleId;
        UserBean[] friends = new UserBean[4];
        // Writes to the store go under its lock, as the reads in uploaded do.
        synchronized (store) {
            me = store.addUser("author", "13800000031").getString("id");
            UserWrapBean wrap = new UserWrapBean();
            wrap.setUser(new UserBean());
            wrap.getUser().setId(me);
            wrap.setAccessToken(store.login(me).accessToken);
            UserSession.getInstance().setUserWrap(wrap);
            for (int i = 0; i < 4; i++) {
                friends[i] = new UserBean();
                friends[i].setNickname("friend" + i);
                // Phone numbers 13800000040 to 13800000043 go to friend0 to friend3; each bean
                // gets the stored id and the nickname that the title checks expect later.
                friends[i].setId(store.addUser("friend" + i, "1380000004" + i).getString("id"));
                store.follow(me, friends[i].getId());
            }
            topicId = store.addTopic("summer").getString("id");
            battleId = store.addBattle("dance-off").getString("id");
        }
        File dir = Files.createTempDirectory("shot").toFile();
        File video = new File(dir, "out.mp4"), cover = new File(dir, "cover.jpg");
        // The video and cover files are written so that the paths put into the data point at files
        // that exist.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Files.write(cover.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff});
        JSONObject data = new JSONObject();
        data.put("outputVideoPath", video.getPath());
        data.put("outputVideoCoverPath", cover.getPath());
        data.put("saveVideoPath", new File(dir, "saved.mp4").getPath());
        data.put("topicId", topicId);
        data.put("topicTitle", "summer");
        data.put("musicId", "");
        data.put("bindVideoId", "");
        data.put("playType", 1);

        // The screen takes its input from the "data" extra, passed as a JSON string.
        Activity publish = Robolectric.buildActivity(PublishVideoActivity.class,
                new Intent().putExtra("data", data.toJSONString())).setup().get();
        ShadowActivity shadow = shadowOf(publish);
        ((EditText) publish.findViewById(R.id.post_content_edittext)).setText("hi ");

        publish.findViewById(R.id.battle_btn_itemview).performClick();
        ShadowActivity.IntentForResult pickBattle = shadow.getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(BattlePickActivity.class, pickBattle.intent).setup().visible().get();
        // Waits until the select button exists, that is, until the list has produced a row;
        // waitFor fails the test after about 5 s.
        waitFor(() -> picker.findViewById(R.id.battle_select_btn) != null);
        picker.findViewById(R.id.battle_select_btn).performClick();
        // Going back closes the picker, and its result intent is then handed to the publish screen
        // as the result of the battle request.
        picker.onBackPressed();
        shadow.receiveResult(pickBattle.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        publish.findViewById(R.id.friend_btn_textview).performClick();
        ShadowActivity.IntentForResult pickUser = shadow.getNextStartedActivityForResult();
        assertEquals(FollowListActivity.class.getName(), pickUser.intent.getComponent().getClassName());
        for (UserBean friend : friends) {
            // All four results answer the same request. The test expects three mentions to be
            // kept: friend0, friend1 and then friend3, with the fourth pick taking the third one's
            // place.
            shadow.receiveResult(pickUser.intent, Activity.RESULT_OK, new Intent().putExtra("_data", friend));
        }
        publish.findViewById(R.id.submit_video_btn).performClick();

        waitFor(() -> uploaded(store, me) != null);
        JSONObject sent = uploaded(store, me);
        assertEquals(topicId, sent.getString("topicId"));
        assertEquals(battleId, sent.getString("battleId"));
        String title = sent.getString("title");
        // The caption "hi " is followed by the three kept mentions in pick order.
        assertTrue(title, title.startsWith("hi @friend0 @friend1 @friend3"));
        JSONArray at = sent.getJSONArray("atInfo");
        assertEquals(3, at.size());
        for (int i = 0; i < 3; i++) {
            JSONObject a = at.getJSONObject(i);
            // Index 2 checks friends[3]: entries 0 and 1 are friend0 and friend1, and entry 2 is
            // friend3.
            UserBean friend = friends[i == 2 ? 3 : i];
            assertEquals(friend.getId(), a.getString("userId"));
            // Each start..end range cuts "@" plus the nickname out of the title; in "hi @friend0
            // …" the first range is 3 to 11.
            assertEquals("@" + friend.getNickname(), title.substring(a.getIntValue("start"), a.getIntValue("end")));
        }
        // After the upload the screen starts another activity that carries the publish data as
        // "_publishDatBean".
        assertNotNull(shadow.getNextStartedActivity().getParcelableExtra("_publishDatBean"));
    }

    @Test
    public void tappingThePickedBattleAgainReturnsNoBattle() throws Exception {
        Store store = server.store();
        synchronized (store) {
            String me = store.addUser("picker", "13800000035").getString("id");
            UserWrapBean wrap = new UserWrapBean();
            wrap.setUser(new UserBean());
            wrap.getUser().setId(me);
            wrap.setAccessToken(store.login(me).accessToken);
            UserSession.getInstance().setUserWrap(wrap);
            store.addBattle("sing-off");
        }
        Activity picker = Robolectric.buildActivity(BattlePickActivity.class, new Intent()).setup().visible().get();
        waitFor(() -> picker.findViewById(R.id.battle_select_btn) != null);
        picker.findViewById(R.id.battle_select_btn).performClick();
        // The second tap on the same row is expected to clear the pick.
        picker.findViewById(R.id.battle_select_btn).performClick();
        picker.onBackPressed();
        Intent result = shadowOf(picker).getResultIntent();
        // No "_data" extra means no battle came back.
        assertNull(result.getParcelableExtra("_data"));
    }

    @Test
    public void refusedBattleListShowsErrorView() throws Exception {
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(new UserBean());
        wrap.getUser().setId("gone");
        wrap.setAccessToken("stale-access");
        wrap.setRefreshToken("stale-refresh"); // an expired session: the backend refuses the list
        UserSession.getInstance().setUserWrap(wrap);
        Activity picker = Robolectric.buildActivity(BattlePickActivity.class, new Intent()).setup().visible().get();
        // Waits up to about 5 s for the error view; waitFor fails the test if it never shows.
        waitFor(() -> picker.findViewById(R.id.viewError).isShown());
        assertFalse("the loading view stops", picker.findViewById(R.id.viewLoading).isShown());
    }

    /**
     * Finds the first stored video whose userId is the given user, or null while no upload has
     * arrived, reading under the store lock.
     */
    private static JSONObject uploaded(Store store, String userId) {
        synchronized (store) {
            return store.videos.values().stream().filter(v -> userId.equals(v.getString("userId"))).findFirst().orElse(null);
        }
    }

    /**
     * Polls at most 250 rounds of idling the main looper and sleeping 20 ms, about 5 s, then fails
     * with "timed out" if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
