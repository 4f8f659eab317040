/*
 * Robolectric tests of the launch splash and of the two home screens, HomeActivity and the older
 * MainActivity, all against one class-rule server. Before each test coarse location is granted and
 * PersonTab's remembered last click is cleared. After each test ads are switched off again,
 * because AdConfig.enabled is a static flag that one test sets. The splash tests cover the three
 * ways it ends (skip, its three-second timer and a failed ad) and what HomeActivity then shows.
 * The other tests drive the bottom bar, the back key, the old left menu, local drafts and the
 * report path from a feed's share menu. Time moves through ShadowLooper, so the app's delays run
 * without real waiting.
 */
package com.yixia.xiaokaxiu.controllers.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.LoginActivityShining;
import com.yixia.xiaokaxiu.controllers.activity.play.PlayVideoMoreActivity;
import com.yixia.xiaokaxiu.controllers.activity.report.ReportInputActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.HomeActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;
import com.yixia.xiaokaxiu.controllers.fragments.video.LocalVideoFragment;
import com.yixia.xiaokaxiu.controllers.fragments.video.MainFragment;
import com.yixia.xiaokaxiu.controllers.fragments.video.WonderfulShowFragment;
import com.yixia.xiaokaxiu.model.DataBaseCenter;
import com.yixia.xiaokaxiu.model.LocalVideoModel;
import com.yixia.xiaokaxiu.view.menu.LeftMenuList;

import org.junit.After;
import org.junit.Before;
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

import java.util.concurrent.TimeUnit;

import stubserver.StubServerRule;
import unnamed.AdConfig;
import unnamed.HomeFragment;
import unnamed.MenuFragment;
import unnamed.UserSession;

/** The old launch: the splash ends on skip, on its timeout or on a failed ad, and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Before
    public void locationAlreadyAllowed() {
        // Granted up front so that screens which check coarse location find it already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Before
    public void forgetTheLastClick() throws Exception {
        // Clears the click PersonTab remembers, so a tap made in one test is not measured against
        // a click from an earlier test.
        PersonTab.forgetTheLastClick();
    }

    @After
    public void adsOff() {
        // The flag is static and one test turns it on, so it is reset after each test to keep the
        // other tests on the path without ads.
        AdConfig.enabled = false;
    }

    @Test
    public void skipOpensHomeWithTheHomeTabAndBackTwiceLeaves() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        splash.findViewById(R.id.splash_skip_bt).performClick();
        // Draining the main looper runs whatever the click posted, so the splash has started
        // HomeActivity and is finishing before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Home is built from the exact intent the splash started, so any extras the splash sets
        // decide which tab is shown.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertTrue(home.findViewById(R.id.bottom_navigation_bar_home).isSelected());
        // Each of the five bottom-bar buttons must have its icon drawable loaded.
        for (int button : new int[]{R.id.bottom_navigation_bar_home, R.id.bottom_navigation_bar_found, R.id.bottom_navigation_bar_shoot,
                R.id.bottom_navigation_bar_message, R.id.bottom_navigation_bar_person}) {
            assertNotNull(((ImageButton) home.findViewById(button)).getDrawable());
        }
        assertTrue(home.findViewById(R.id.menu_frame).getHeight() > 0); // the bar leaves room for the tab shown
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof HomeFragment);
        // Drops the activities started while home came up, so the next read returns the one
        // started by the message tab.
        shadowOf(home).clearNextStartedActivities();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // past the double-tap guard
        // The message tab does not open messages here. It starts login for a result with request
        // code 60003.
        home.findViewById(R.id.bottom_navigation_bar_message).performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivityShining.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(60003, login.requestCode);

        // The first back press only shows the toast and leaves the task in front. A second press
        // right after moves the task to the back rather than finishing the activity.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(home).isTaskMovedToBack());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    @Test
    public void backingOutOfTheMessageTabsLoginShowsNoMessagePage() {
        // With no session, the message tab has to ask for login.
        UserSession.clear();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // past the double-tap guard
        home.findViewById(R.id.bottom_navigation_bar_message).performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(60003, login.requestCode);
        // Gives home a cancelled result for its login request, as if the user had backed out of
        // the login page.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        // After the cancelled login, no MenuFragment is added under the tag of its simple class
        // name.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(MenuFragment.class.getSimpleName()));
    }

    @Test
    public void withoutSkipTheSplashEndsAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        // 2900 ms of looper time leaves the three-second timer unfired. The further 100 ms reaches
        // exactly 3000 ms, where the timer starts HomeActivity and finishes the splash.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withAdsOnAFailedAdOpensHomeOnceWithoutWaiting() {
        // With ads on, the ad fails and a single idle opens home without waiting for the timer.
        // The second read returning null shows home was started only once.
        AdConfig.enabled = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theOldHomesLeftMenuOpensTheFeedsAndTheRecordPageWithTheMusicIndex() throws Exception {
        // Builds an album holding one audio, then a music index entry named 心情 that points at it.
        // The recording page's index list must show that name first.
        String album = server.store().addAlbum("经典", server.store().addAudio("晴天", null, server.fileUrl("a.mp3")).getString("id")).getString("id");
        server.store().addMusicIndex("心情", album);
        // Clears MainFragment's static data, so the index is loaded again from this server rather
        // than left over from an earlier test.
        MainFragment.clearStaticData();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The index fills the static MainActivity.mVoiceIndexList asynchronously. The loop waits
        // until that list is non-empty, for up to 250 rounds.
        for (int i = 0; i < 250 && MainActivity.mVoiceIndexList.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The top-left button opens the sliding menu, and the checks below expect the signed-out
        // header inside it.
        home.findViewById(R.id.ibt_top_nav_left).performClick();
        assertTrue(home.getSlidingMenu().isMenuShowing());
        assertTrue(home.findViewById(R.id.logo_text_center).isShown()); // signed out: the login prompt, no messages
        assertFalse(home.findViewById(R.id.message_text).isShown());
        LeftMenuList entries = home.findViewById(R.id.left_fragment_index);
        // Entries are looked up by key in leftmenuList. Choosing one replaces mContent and closes
        // the menu.
        entries.leftmenuList.get("left_menu_wonderful_show").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.mContent instanceof WonderfulShowFragment);
        assertFalse(home.getSlidingMenu().isMenuShowing());

        entries.leftmenuList.get("left_menu_recording_video").performClick();
        ShadowLooper.idleMainLooper();
        ListView index = home.findViewById(R.id.main_voice_index_list);
        assertEquals("心情", index.getAdapter().getItem(0));
    }

    @Test
    public void theLeftMenusLocalVideosSaysNoneThenListsTheDraftSavedMeanwhile() {
        // The controller is kept so the activity can be paused and resumed later in this test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity home = controller.get();
        home.findViewById(R.id.ibt_top_nav_left).performClick();
        ((LeftMenuList) home.findViewById(R.id.left_fragment_index)).leftmenuList.get("left_menu_local_video").performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // past the page's half-second spinner
        View page = ((LocalVideoFragment) home.mContent).getView();
        ListView list = page.findViewById(android.R.id.list);
        // With no draft saved yet, the failure layout shows and the list stays hidden.
        assertTrue(page.findViewById(R.id.load_failed_lay).isShown());
        assertFalse(list.isShown());

        LocalVideoModel draft = new LocalVideoModel();
        // The draft goes straight into the local database through DataBaseCenter's manager, not
        // through the server.
        draft.createtime = 1700000000000L;
        draft.localvideoname = "my first draft";
        DataBaseCenter.getSharedInstance().getLocalVideoMgr().saveLocalVideoModel(draft);
        controller.pause().resume(); // the user comes back to the page
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Resuming reloads the page, so the failure layout hides and exactly one row shows the
        // saved draft's name.
        assertFalse(page.findViewById(R.id.load_failed_lay).isShown());
        assertEquals(1, list.getChildCount());
        assertEquals("my first draft", ((TextView) list.getChildAt(0).findViewById(R.id.video_des_txt)).getText().toString());
    }

    @Test
    public void theHomeFeedsMoreMenuReportShowsTheReasonsThatLeadToTheReportForm() throws Exception {
        String owner = server.store().addUser("小卡", null).getString("id");
        String videoId = server.store().addVideo(owner, "雨天", server.fileUrl("v36.mp4")).getString("id");
        // A single report reason with id "3". The popup built from the server's report types shows
        // it as its first child.
        JSONObject reason = new JSONObject();
        reason.put("id", "3");
        reason.put("zh", "低俗");
        server.store().reportTypes.add(reason);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // Waits until the feed has laid out a video whose share button can be found.
        PersonTab.waitFor(() -> home.findViewById(R.id.video_share_imv) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // share drops a tap within a second of the last one
        home.findViewById(R.id.video_share_imv).performClick();
        Intent menu = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PlayVideoMoreActivity.class.getName(), menu.getComponent().getClassName());

        // Answers the more-menu with RESULT_OK and type 1, which leads home to show a popup of
        // report reasons.
        shadowOf(home).receiveResult(menu, Activity.RESULT_OK, new Intent(menu).putExtra("type", 1));
        PersonTab.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(ReportInputActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(videoId, report.getStringExtra("reportContentId"));
    }
}
