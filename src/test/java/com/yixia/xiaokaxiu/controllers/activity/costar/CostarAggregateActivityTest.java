/*
 * Robolectric tests of the duet screens against one class-rule server. They cover the aggregate
 * that groups duet videos under the video they were made with, a single video's duet page with its
 * music and shoot button, and a member's duet messages. A duet is tied to its original through an
 * originVideoId field set on the server's video record. Each test waits on asynchronous loads with
 * the local waitFor. After each test the session is cleared and the server's videos are dropped,
 * so groups from one test do not enter another test's counts.
 */
package com.yixia.xiaokaxiu.controllers.activity.costar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorleria.mvpowerui.activity.PreviewActivity;
import com.yixia.xiaokaxiu.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yixia.xiaokaxiu.adapters.CostarAggregateAdapter;
import com.yixia.xiaokaxiu.controllers.activity.message.TogetherMessageListActivity;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.MergeTogetherMsgModel;
import com.yixia.xiaokaxiu.model.CostarAggregateModel;
import com.yixia.xiaokaxiu.model.VideoModel;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServerRule;
import unnamed.UserSession;

/** The duet aggregate, a video's duet page and a member's duet messages show the server's duets. */
@RunWith(RobolectricTestRunner.class)
public class CostarAggregateActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @After
    public void signOutAndDropTheVideos() {
        UserSession.clear();
        // Takes the store's lock, as every read of the store's shared lists in this class does.
        synchronized (server.store()) {
            server.store().videos.clear();
        }
    }

    /**
     * Polls the condition between drains of the main looper and 20 ms sleeps, for up to 250 rounds
     * (about five seconds). It returns without failing, and the caller's assertion decides the
     * outcome.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsTheDuetsOfEachVideo() throws Exception {
        String userId = server.store().addUser("singer", "13800000055").getString("id");
        JSONObject origin = server.store().addVideo(userId, "the original", "http://v/1.mp4");
        server.store().addVideo(userId, "first duet", "http://v/2.mp4").put("originVideoId", Long.parseLong(origin.getString("id")));
        JSONObject duet = server.store().addVideo(userId, "our duet", "http://v/2.mp4");
        server.store().addVideo(userId, "a solo", "http://v/3.mp4");
        // The second duet is linked under the lock and given the largest possible createdAt, and
        // the check below expects it first in its group. The solo video has no originVideoId and
        // forms no group.
        synchronized (server.store()) {
            duet.put("originVideoId", Long.parseLong(origin.getString("id")));
            duet.put("createdAt", Long.MAX_VALUE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CostarAggregateActivity.class);
        CostarAggregateActivity screen = Robolectric.buildActivity(CostarAggregateActivity.class, intent).setup().visible().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.music_list);
        // Waits until the adapter holds at least one group.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        CostarAggregateAdapter adapter = (CostarAggregateAdapter) list.getAdapter();
        // There is one group only: the original with its two duets.
        assertEquals(1, adapter.getData().size());
        CostarAggregateModel group = (CostarAggregateModel) adapter.getData().get(0);
        assertEquals(2, group.getListCount());
        assertEquals("our duet", ((VideoModel) group.getLists().get(0)).title);

        // The group's count opens the duet page of the video the duets were made with.
        list.getChildAt(0).findViewById(R.id.num).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CostarVideoActivity.class.getName(), opened.getComponent().getClassName());
        // The page is opened with the original's id, not with the id of one of the duets.
        assertEquals(origin.getString("id"), opened.getStringExtra("videoid"));
    }

    @Test
    public void anEmptyCoverSlotOfATwoDuetGroupOpensNothing() throws Exception {
        String userId = server.store().addUser("singer", "13800000056").getString("id");
        JSONObject origin = server.store().addVideo(userId, "the original", "http://v/1.mp4");
        server.store().addVideo(userId, "first duet", "http://v/2.mp4").put("originVideoId", Long.parseLong(origin.getString("id")));
        server.store().addVideo(userId, "second duet", "http://v/3.mp4").put("originVideoId", Long.parseLong(origin.getString("id")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CostarAggregateActivity.class);
        CostarAggregateActivity screen = Robolectric.buildActivity(CostarAggregateActivity.class, intent).setup().visible().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.music_list);
        // Waits for both the data and a laid-out row, since the clicks below need the row's child
        // views.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        assertEquals(2, ((CostarAggregateModel) ((CostarAggregateAdapter) list.getAdapter()).getData().get(0)).getLists().size());

        // The group has two duets, so the third and fourth slots are empty and a tap there opens nothing.
        list.getChildAt(0).findViewById(R.id.cover_3).performClick();
        list.getChildAt(0).findViewById(R.id.cover_4).performClick();
        // Null means neither tap on the empty slots started anything.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theDuetPageShowsTheVideoAndTheDuetsMadeWithIt() throws Exception {
        String singer = server.store().addUser("singer", "13800000058").getString("id");
        String fan = server.store().addUser("fan", "13800000059").getString("id");
        JSONObject music = server.store().addAudio("the song", singer, "http://v/song.mp3");
        // A 15-second music length, which the page must show as "Duration 00:15".
        music.put("duration", 15L);
        // Real bytes are served at original.mp4, so the download that comes before the preview has
        // a file to fetch.
        server.store().putFile("original.mp4", new byte[] {1, 2, 3}, "video/mp4");
        JSONObject origin = server.store().addVideo(singer, "the original", server.fileUrl("original.mp4"));
        origin.put("audioId", music.getString("id"));
        server.store().addVideo(fan, "our duet", "http://v/2.mp4").put("originVideoId", Long.parseLong(origin.getString("id")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CostarVideoActivity.class).putExtra("videoid", origin.getString("id"));
        CostarVideoActivity screen = Robolectric.buildActivity(CostarVideoActivity.class, intent).setup().visible().get();
        ListView list = (ListView) screen.findViewById(R.id.video_page_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("the original", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // Each list item is a row of VideoModels, and the single duet fills a one-element row.
        List<VideoModel> row = (List<VideoModel>) list.getAdapter().getItem(0);
        assertEquals(1, row.size());
        assertEquals("our duet", row.get(0).title);
        assertEquals("fan", row.get(0).getNickname());

        // The page knows the video's music: its length shows, and "start a duet" asks for that music.
        TextView duration = (TextView) screen.findViewById(R.id.tv_during);
        waitFor(() -> duration.getText().length() > 0);
        assertEquals("Duration 00:15", duration.getText().toString());
        // Clearing earlier requests means musicAsked only sees requests made after the shoot
        // button is tapped.
        synchronized (server.store()) {
            server.store().requests.clear();
        }
        // Granted before the tap, so the shoot button goes on without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.costar_shoot_ib).performClick();
        waitFor(() -> musicAsked(music.getString("id")));
        assertTrue(musicAsked(music.getString("id")));
        // The video's playable link is fetched and downloaded, and the duet's preview opens.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(PreviewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Both sides are wrapped in '&' so only a whole field matches. For id 12, "musicid=12" becomes
     * "&musicid=12&" and matches, while "musicid=123" would not.
     */
    private static boolean musicAsked(String musicId) {
        synchronized (server.store()) {
            return server.store().requests.stream().anyMatch(r -> r.getString("path").equals("/music/api/get_music_info")
                    && ("&" + r.getString("body") + "&").contains("&musicid=" + musicId + "&"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void duetMessagesListTheDuetsOfTheMembersVideos() throws Exception {
        String me = server.store().addUser("singer", "13800000060").getString("id");
        String fan = server.store().addUser("fan", "13800000061").getString("id");
        JSONObject mine = server.store().addVideo(me, "my song", "http://v/1.mp4");
        JSONObject theirs = server.store().addVideo(fan, "their song", "http://v/2.mp4");
        // There is one duet in each direction: a fan's duet of my video and my duet of the fan's
        // video. Only the first must be listed among my duet messages.
        server.store().addVideo(fan, "duet with me", "http://v/3.mp4").put("originVideoId", Long.parseLong(mine.getString("id")));
        server.store().addVideo(me, "duet with them", "http://v/4.mp4").put("originVideoId", Long.parseLong(theirs.getString("id")));
        MemberModel member = new MemberModel();
        member.memberid = Long.parseLong(me);
        member.accesstoken = server.store().login(me).accessToken;
        // Saving the session with a server-issued token makes the message list load as this
        // member.
        UserSession.save(member);

        TogetherMessageListActivity screen = Robolectric.buildActivity(TogetherMessageListActivity.class).setup().visible().get();
        // The list is the first child of menu_frame.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) screen.findViewById(R.id.menu_frame)).getChildAt(0);
        // The test keeps the list returned by getData and polls it, relying on the adapter filling
        // that same list as rows arrive.
        List<MergeTogetherMsgModel> rows = ((BaseQuickAdapter<MergeTogetherMsgModel, ?>) list.getAdapter()).getData();
        waitFor(() -> !rows.isEmpty());
        assertEquals(1, rows.size());
        assertEquals("fan", rows.get(0).getNickname());
        assertEquals("duet with me", rows.get(0).getContent());
    }
}
