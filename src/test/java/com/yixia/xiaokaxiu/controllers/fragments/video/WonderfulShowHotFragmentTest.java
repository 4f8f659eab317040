/*
 * Exercises three feeds filled from the stub server: the featured list on FeaturedVideosActivity,
 * the full-screen feed on HomeActivity, and the wonderful-show tabs reached from MainActivity's
 * left menu. Each test seeds users and videos in the server's store, builds a screen, and polls
 * with waitFor until the adapter holds enough rows before it checks row texts. A row holds two
 * videos, in tv_name0 and tv_name1, so row counts are half the video counts, rounded up. The
 * @After signOut clears the session that the last test saves.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.video.CityWideVideoListAdapter;
import com.yixia.xiaokaxiu.controllers.activity.video.FeaturedVideosActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.HomeActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.view.menu.LeftMenuList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.Store;
import stubserver.StubServerRule;
import unnamed.UserSession;

/** The featured (hot) feed shows the server's videos, most liked first, and loads the next page at the list's end; the home's full-screen feed plays them. */
@RunWith(RobolectricTestRunner.class)
public class WonderfulShowHotFragmentTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void hotListLoadsTheServersVideosPageByPage() throws Exception {
        String author = server.store().addUser("小卡", "13800000051").getString("id");
        String fan = server.store().addUser("粉丝", "13800000052").getString("id");
        long now = System.currentTimeMillis();
        String liked = null;
        for (int i = 0; i < 22; i++) {
            JSONObject v = server.store().addVideo(author, "video " + i, "http://v/" + i + ".mp4");
            // Each video is one minute older than the one before, so apart from the liked one the
            // feed runs video 0, video 1, and so on to video 20.
            v.put("createdAt", now - i * 60000L);
            // The oldest video is the one liked, so it can reach the top only through its like,
            // not its age.
            if (i == 21) liked = v.getString("id");
        }
        server.store().like(fan, liked);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeaturedVideosActivity.class);
        FeaturedVideosActivity screen = Robolectric.buildActivity(FeaturedVideosActivity.class, intent).setup().visible().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.mListView)).getRefreshableView();
        // Ten rows is the first page: twenty of the twenty-two videos, two per row.
        waitFor(list, 10);
        assertEquals(10, list.getAdapter().getCount());
        // Row 0 pairs the liked video 21 with the newest, video 0, which gives the full order 21,
        // 0, 1, …, 20.
        assertEquals("video 21", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name0)).getText().toString());
        assertEquals("video 0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name1)).getText().toString());

        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        // The two videos left fill exactly one more row, so the count goes from 10 to 11.
        waitFor(list, 11);
        assertEquals(11, list.getAdapter().getCount());
        list.setSelection(10);
        ShadowLooper.idleMainLooper();
        // Row 10 holds feed positions 20 and 21, which are video 19 and video 20. The child index
        // subtracts the first visible position because the ListView keeps children only for rows
        // on screen.
        TextView last = (TextView) list.getChildAt(10 - list.getFirstVisiblePosition()).findViewById(R.id.tv_name1);
        assertEquals("video 20", last.getText().toString());
    }

    @Test
    public void aFailedLoadShowsItsErrorAndAPullDownLoadsAgain() throws Exception {
        String author = server.store().addUser("小卡", "13800000051").getString("id");
        server.store().addVideo(author, "the only video", "http://v/0.mp4");
        // The server is started and stopped at once, so its base URL names a server that is no
        // longer running and the screen's first load fails.
        StubServer down = StubServer.start(0);
        down.stop();
        // Pointing app.server.url at the stopped server makes the screen built next load from it.
        System.setProperty("app.server.url", down.baseUrl());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeaturedVideosActivity.class);
        FeaturedVideosActivity screen = Robolectric.buildActivity(FeaturedVideosActivity.class, intent).setup().visible().get();
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.mListView);
        // The error is reported as a toast, so the loop waits for the first toast rather than for
        // rows.
        for (int i = 0; i < 250 && ShadowToast.shownToastCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(1, ShadowToast.shownToastCount());
        // The failed load leaves the list empty; nothing is shown in its place.
        assertEquals(0, pull.getRefreshableView().getAdapter().getCount());

        // The address is restored before the pull-down, so the reload reaches the live server and
        // its single video.
        System.setProperty("app.server.url", server.baseUrl());
        pull.setRefreshing();
        waitFor(pull.getRefreshableView(), 1);
        assertEquals("the only video", ((TextView) pull.getRefreshableView().getChildAt(0).findViewById(R.id.tv_name0)).getText().toString());
    }

    @Test
    public void theHomesFullScreenFeedShowsTheHotVideoAndItsAuthorsPageNoFiller() throws Exception {
        String author = server.store().addUser("小卡", "13800000051").getString("id");
        server.store().addVideo(author, "hot video", "http://v/0.mp4");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        TextView nick = (TextView) home.findViewById(R.id.nick_name);
        // The author's nickname arrives with the feed's asynchronous load, so the test polls for
        // it. The later check trims, because the view's text may carry extra whitespace.
        for (int i = 0; i < 250 && !nick.getText().toString().contains("小卡"); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("小卡", nick.getText().toString().trim());
        // The author was seeded with no city and follows nobody, so these fields of the author
        // page stay empty.
        assertEquals("", ((TextView) home.findViewById(R.id.tv_location)).getText().toString()); // the author page beside the feed
        assertEquals("", ((TextView) home.findViewById(R.id.tv_attention_num)).getText().toString());
    }

    /**
     * Clears the member saved by the wonderful-show test so later tests do not start signed in.
     */
    @After
    public void signOut() {
        UserSession.clear();
    }

    @Test
    public void theWonderfulShowListsTheFollowedMembersVideosAndTheNearbyOnes() throws Exception {
        Store store = server.store();
        String me = store.addUser("我", "13800000053").getString("id");
        JSONObject followed = store.addUser("偶像", null), neighbour = store.addUser("邻居", null);
        // Only me and the neighbour share the city 杭州. The neighbour's video therefore counts as
        // nearby, while the followed member, with no city, appears only in the following tab.
        store.users.get(me).put("city", "杭州");
        neighbour.put("city", "杭州");
        store.follow(me, followed.getString("id"));
        store.addVideo(followed.getString("id"), "followed video", "http://v/f.mp4");
        store.addVideo(neighbour.getString("id"), "nearby video", "http://v/n.mp4");
        // The session carries the member id and a real access token from the store, so the feed
        // requests are made as me.
        MemberModel member = new MemberModel();
        member.memberid = Long.parseLong(me);
        member.accesstoken = store.login(me).accessToken;
        UserSession.save(member);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((LeftMenuList) home.findViewById(R.id.left_fragment_index)).leftmenuList.get("left_menu_wonderful_show").performClick();
        // Idling lets the wonderful-show content replace the previous page before its top tabs are
        // clicked.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.top_nav_found).performClick(); // the first tab: the members followed
        ListView following = ((PullToRefreshListView) home.findViewById(R.id.mlistview)).getRefreshableView();
        waitFor(following, 1);
        assertEquals("followed video", ((TextView) following.getChildAt(0).findViewById(R.id.tv_name0)).getText().toString());

        home.findViewById(R.id.top_nav_hot).performClick();
        ListView nearby = null;
        // The nearby list lives in a child fragment of mContent, so it is found by type among that
        // manager's fragments after the hot tab is clicked.
        for (Fragment page : home.mContent.getChildFragmentManager().getFragments()) {
            if (page instanceof WonderfulShowCityWideFragment) nearby = ((PullToRefreshListView) page.getView().findViewById(R.id.mListView)).getRefreshableView();
        }
        waitFor(nearby, 1);
        // Only the neighbour's video is nearby, so the list has one row.
        assertEquals(1, nearby.getAdapter().getCount());
        assertEquals("nearby video", ((TextView) nearby.getChildAt(0).findViewById(R.id.tv_name0)).getText().toString());
        assertEquals(View.INVISIBLE, nearby.getChildAt(0).findViewById(R.id.Layout1).getVisibility()); // no second video: the right cell stays empty

        CityWideVideoListAdapter rows = (CityWideVideoListAdapter) nearby.getAdapter();
        // Setting distance to 1100 and notifying the adapter rebinds the row, and 1100 metres is
        // shown as 1.1km.
        rows.getItem(0).get(0).distance = 1100; // the stand-in backend gives no distance; 1100 m is shown as 1.1km
        rows.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertEquals("1.1km", ((TextView) nearby.getChildAt(0).findViewById(R.id.tv_diatance)).getText().toString());
    }

    /**
     * Same polling as in the other feed tests: up to 250 passes of 100 ms looper time plus 20 ms
     * real sleep, then a final idle; it does not assert on timeout.
     */
    private static void waitFor(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getCount() < rows); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
