/*
 * Tests the music library screens of the music module against a stub server: the home list, a
 * music's sound page with its videos, the voice search, the ranking, the albums and a member's
 * collection. Each test seeds audios, videos, likes or albums in the store and builds a screen. It
 * follows the intent a tap starts by building the next screen from it. Waits use waitFor, which
 * idles the main looper and sleeps, and which returns silently on timeout. The store's request log
 * is cleared after each test, because one test checks that no collect request was sent.
 */
package com.yixia.xiaokaxiu.controllers.activity.musiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.controllers.activity.voice.SearchVoiceActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServerRule;
import unnamed.UserSession;

/** The old music library's home lists the server's musics and opens a sound page, the ranking, the albums; a member's collection. */
@RunWith(RobolectricTestRunner.class)
public class MusicLibActivityTest {
    /**
     * One server serves the class, and audios and videos added by one test stay in the store for
     * later tests.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @After
    public void signOutAndForgetTheRequests() {
        UserSession.clear();
        synchronized (server.store()) {
            // The log holds the requests the server recorded; clearing it keeps one test's collect
            // calls out of another test's check.
            server.store().requests.clear();
        }
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Checks the condition before each round; 250 rounds of 100 ms looper idling and a 20 ms
        // sleep bound the wait.
        for (int i = 0; i < 250 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void homeListsMusicAndOpensItsSoundPage() throws Exception {
        String userId = server.store().addUser("歌手", "13800000053").getString("id");
        String fanId = server.store().addUser("听众", "13800000054").getString("id");
        // The music belongs to the singer, and its file sits under the stub server's base URL.
        String musicId = server.store().addAudio("晴天", userId, server.baseUrl() + "/files/qingtian.mp3").getString("id");
        com.alibaba.fastjson.JSONObject video = server.store().addVideo(userId, "跟拍", server.baseUrl() + "/files/v.mp4");
        // Links the video to the music by its audioId, so the sound page lists this video and
        // counts one participant.
        video.put("audioId", musicId);
        // The fan's like gives that video a praise count of 1.
        server.store().like(fanId, video.getString("id"));
        Intent entry = new Intent(RuntimeEnvironment.getApplication(), MusicLibActivity.class);

        MusicLibActivity home = Robolectric.buildActivity(MusicLibActivity.class, entry).setup().visible().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.music_lib_menu_list);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("晴天", ((TextView) list.getChildAt(0).findViewById(R.id.music_title)).getText().toString());
        list.getChildAt(0).findViewById(R.id.btn_to_music_content).performClick();

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MusicContentActivity.class.getName(), opened.getComponent().getClassName());
        // The controller is kept so the page can later be taken through pause, stop and destroy.
        ActivityController<MusicContentActivity> pageController = Robolectric.buildActivity(MusicContentActivity.class, opened).setup().visible();
        MusicContentActivity page = pageController.get();
        ListView videos = (ListView) page.findViewById(com.yixia.xiaokaxiu.R.id.video_page_list);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > 0);
        assertEquals("晴天", ((TextView) page.findViewById(R.id.music_title)).getText().toString());
        // One video uses the music, so the page shows 1 participant.
        assertEquals("1人参与", ((TextView) page.findViewById(R.id.music_participate)).getText().toString());
        View row = videos.getAdapter().getView(0, null, videos); // the row of the list (laid out with no height here)
        assertEquals("1", ((TextView) row.findViewById(com.yixia.xiaokaxiu.R.id.praise_num0)).getText().toString());

        pageController.pause().stop().destroy(); // closing the sound page leaves later requests working: the voice search finds the music
        SearchVoiceActivity search = Robolectric.buildActivity(SearchVoiceActivity.class).setup().visible().get();
        ((EditText) search.findViewById(com.yixia.xiaokaxiu.R.id.voice_search_edit)).setText("晴");
        search.findViewById(com.yixia.xiaokaxiu.R.id.voice_search_btn).performClick();
        ListView found = (ListView) search.findViewById(com.yixia.xiaokaxiu.R.id.voice_search_list);
        // The search for the single character must find the music added above.
        waitFor(() -> found.getAdapter().getCount() > 0);
        View hit = found.getAdapter().getView(0, null, found);
        assertEquals("晴天", ((TextView) hit.findViewById(com.yixia.xiaokaxiu.R.id.textView)).getText().toString());
    }

    @Test
    public void collectingWhileSignedOutAsksForLoginFirst() throws Exception {
        // A music with no owner, opened by id through the voiceid extra.
        String musicId = server.store().addAudio("稻香", null, server.baseUrl() + "/files/daoxiang.mp3").getString("id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicContentActivity.class).putExtra("voiceid", musicId);
        MusicContentActivity page = Robolectric.buildActivity(MusicContentActivity.class, intent).setup().visible().get();
        TextView title = (TextView) page.findViewById(R.id.music_title);
        waitFor(() -> title.getText().toString().equals("稻香"));

        page.findViewById(R.id.btn_music_collection).performClick();
        // One second of looper time lets the tap's handling run before the started intents are
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("com.yixia.xiaokaxiu.controllers.activity.loginshining.LoginActivityShining", login.intent.getComponent().getClassName());
        // A login is requested for a result with code 4098.
        assertEquals(4098, login.requestCode);
        // Scans every logged request to make sure no collect request reached the server; the after
        // hook has already removed the earlier tests' requests.
        for (Object request : server.store().requests) assertFalse(request.toString().contains("/widget/api/collect"));
    }

    @Test
    public void rankingListsTheMostShotMusicFirst() throws Exception {
        String singer = server.store().addUser("歌手", "13800000055").getString("id");
        String once = server.store().addAudio("晴天", singer, server.baseUrl() + "/files/a.mp3").getString("id");
        String twice = server.store().addAudio("稻香", singer, server.baseUrl() + "/files/b.mp3").getString("id");
        // Links one video to the first music and two to the second, so the second ranks first with
        // 2 works.
        for (String audio : new String[]{once, twice, twice}) server.store().addVideo(singer, "跟拍", "http://v/1.mp4").put("audioId", audio);
        MusicLibActivity home = Robolectric.buildActivity(MusicLibActivity.class).setup().visible().get();
        home.findViewById(R.id.music_lib_menu_ranking).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MusicLibRankingActivity.class.getName(), opened.getComponent().getClassName());

        MusicLibRankingActivity ranking = Robolectric.buildActivity(MusicLibRankingActivity.class, opened).setup().visible().get();
        RecyclerView list = (RecyclerView) ranking.findViewById(R.id.music_list);
        // More than one laid-out row means both musics are listed.
        waitFor(() -> list.getChildCount() > 1);
        View first = list.getChildAt(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.ranking_num_txt)).getText().toString());
        assertEquals("稻香", ((TextView) first.findViewById(R.id.music_title)).getText().toString());
        assertEquals("2作品", ((TextView) first.findViewById(R.id.music_brief_introduce)).getText().toString());
        assertFalse(first.findViewById(R.id.shake_music_author).isShown()); // the row sets no artist or duration
        assertEquals("晴天", ((TextView) list.getChildAt(1).findViewById(R.id.music_title)).getText().toString());
    }

    @Test
    public void anAlbumOpensItsMusics() throws Exception {
        String inAlbum = server.store().addAudio("晴天", null, server.baseUrl() + "/files/a.mp3").getString("id");
        server.store().addAudio("稻香", null, server.baseUrl() + "/files/b.mp3");
        // The album holds only the first music, so its page must list that one and leave out the
        // second.
        server.store().addAlbum("经典", inAlbum);
        MusicLibCategoryAlbumActivity albums = Robolectric.buildActivity(MusicLibCategoryAlbumActivity.class).setup().visible().get();
        ListView names = (ListView) albums.findViewById(R.id.video_page_list);
        waitFor(() -> names.getAdapter().getCount() > 0);
        // The album list's item is the album name itself.
        assertEquals("经典", names.getAdapter().getItem(0));
        // With no view and an id of 0, this runs the list's item listener for position 0.
        names.performItemClick(null, 0, 0);

        Intent opened = shadowOf(albums).getNextStartedActivity();
        MusicLibCategoryAlbumContentActivity album = Robolectric.buildActivity(MusicLibCategoryAlbumContentActivity.class, opened).setup().visible().get();
        RecyclerView list = (RecyclerView) album.findViewById(R.id.music_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // One more idle runs whatever is still queued on the main looper before the rows are read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("晴天", ((TextView) list.getChildAt(0).findViewById(R.id.music_title)).getText().toString());
        assertEquals("经典", ((TextView) album.findViewById(R.id.music_lib_category_album_toolbar_title)).getText().toString());
    }

    /** A member opens a sound page (as the music library's rows do: by the music's id) and waits for its title. */
    private static MusicContentActivity openSoundPage(String musicId, String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicContentActivity.class).putExtra("voiceid", musicId);
        MusicContentActivity page = Robolectric.buildActivity(MusicContentActivity.class, intent).setup().visible().get();
        waitFor(() -> ((TextView) page.findViewById(R.id.music_title)).getText().toString().equals(title));
        return page;
    }

    @Test
    public void aMemberCollectsAMusicAndFindsItInTheCollection() throws Exception {
        String me = server.store().addUser("听众", "13800000056").getString("id");
        com.yixia.xiaokaxiu.model.MemberModel member = new com.yixia.xiaokaxiu.model.MemberModel();
        member.memberid = Long.parseLong(me);
        // Saves a member with the id and a store-issued access token, so the page treats it as
        // signed in.
        member.accesstoken = server.store().login(me).accessToken;
        UserSession.save(member);
        String musicId = server.store().addAudio("稻香", null, server.baseUrl() + "/files/daoxiang.mp3").getString("id");
        openSoundPage(musicId, "稻香").findViewById(R.id.btn_music_collection).performClick();
        // The collect is done once the store has a favourites entry for this member.
        waitFor(() -> server.store().favoriteAudios.containsKey(me));
        assertTrue(server.store().favoriteAudios.get(me).contains(musicId));

        MusicCollectionActivity collection = Robolectric.buildActivity(MusicCollectionActivity.class).setup().visible().get();
        ListView list = (ListView) collection.findViewById(android.R.id.list);
        // The adapter also counts header and footer views, so this waits for at least one data
        // row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first data row sits right after the headers.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("稻香", ((TextView) row.findViewById(R.id.textView)).getText().toString());

        // Opened again, the sound page knows it is collected: a tap takes it out of the collection.
        openSoundPage(musicId, "稻香").findViewById(R.id.btn_music_collection).performClick();
        // The toast is read with no waiting, so it must appear at the tap itself; the removal on
        // the server is awaited after it.
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !server.store().favoriteAudios.get(me).contains(musicId));
        assertFalse(server.store().favoriteAudios.get(me).contains(musicId));
    }
}
