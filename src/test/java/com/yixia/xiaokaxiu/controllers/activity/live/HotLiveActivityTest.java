/*
 * Drives HotLiveActivity under Robolectric against a stub server whose store the tests fill with
 * users and lives before each screen is built. Each test builds the screen and then polls with
 * waitForRow, which idles the main looper and sleeps until the wanted row is laid out. It then
 * checks what a tap starts: a view intent for the live's URL when a member is signed in, or a
 * login request whose result goes on to open the live. The server and its store are shared by
 * every test of the class, so the after hook clears the session and the lives.
 */
package com.yixia.xiaokaxiu.controllers.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.MemberModel;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServerRule;
import unnamed.UserSession;

/** The hot live list shows the lives on air, and a tap opens one (after signing in when signed out). */
@RunWith(RobolectricTestRunner.class)
public class HotLiveActivityTest {
    /**
     * Static, so one stub server runs for the whole class, and what a test adds to its store stays
     * for the next test unless it is cleared.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @After
    public void signOutAndEndTheLives() {
        UserSession.clear();
        // The clear runs under the store's monitor, so it doesn't interleave with other code that
        // synchronizes on the same store object.
        synchronized (server.store()) {
            server.store().lives.clear();
        }
    }

    @Test
    public void listsTheLivesAndOpensOne() throws Exception {
        signIn();
        // The anchor's nickname is what the row's live_nickname must show, and its id ties both
        // lives to this user.
        String anchor = server.store().addUser("主播68", "13800000068").getString("id");
        server.store().addLive(anchor, "晚间直播", "http://live.example/evening");
        server.store().addLive(anchor, "早间直播", "http://live.example/morning");
        HotLiveActivity screen = Robolectric.buildActivity(HotLiveActivity.class).setup().visible().get();

        View row = waitForRow(screen, "晚间直播");
        assertEquals("主播68", ((TextView) row.findViewById(R.id.live_nickname)).getText().toString());
        row.performClick();
        // The started intent is read at once with no idling, so the tap must start it directly.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://live.example/evening", opened.getDataString());
    }

    @Test
    public void aSignedOutTapOpensTheLiveOnceSignedIn() throws Exception {
        String anchor = server.store().addUser("主播69", "13800000069").getString("id");
        server.store().addLive(anchor, "夜间直播", "http://live.example/night");
        HotLiveActivity screen = Robolectric.buildActivity(HotLiveActivity.class).setup().visible().get();
        ShadowActivity shadow = shadowOf(screen);

        // With no member saved in the session, the tap asks for a login with request code 2222
        // instead of opening the live.
        waitForRow(screen, "夜间直播").performClick();
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(2222, login.requestCode);
        assertEquals("com.yixia.xiaokaxiu.controllers.activity.loginshining.LoginActivityShining", login.intent.getComponent().getClassName());
        // Takes the login intent off the plain started-activity queue, where Robolectric also
        // records it, so the poll below finds only what starts after the result.
        shadow.getNextStartedActivity();
        // The member is saved before the result arrives, so when the screen handles the result it
        // finds the session signed in and opens the tapped live.
        signIn();
        shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent opened = null;
        // Polls for up to 250 rounds, each idling the looper for 100 ms of simulated time and
        // sleeping 20 ms of real time, until a started intent shows up.
        for (int i = 0; i < 250 && opened == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            opened = shadow.getNextStartedActivity();
        }
        assertEquals("http://live.example/night", opened.getDataString());
    }

    @Test
    public void aRefreshWithNoLivesOnAirClearsTheEndedOnes() throws Exception {
        String anchor = server.store().addUser("主播70", "13800000070").getString("id");
        server.store().addLive(anchor, "午间直播", "http://live.example/noon");
        HotLiveActivity screen = Robolectric.buildActivity(HotLiveActivity.class).setup().visible().get();
        waitForRow(screen, "午间直播");
        // The live ends on the server only after its row has loaded, so it is the refresh that
        // must drop it.
        synchronized (server.store()) {
            server.store().lives.clear();
        }

        PullAndLoadListView list = screen.findViewById(R.id.live_list);
        // Puts the list into its refreshing state and runs its refresh listener, as a pull gesture
        // would.
        list.prepareForRefresh();
        list.onRefresh();
        // Waits at most 250 rounds for the list to leave the refreshing state; the assert below
        // then tells a hung refresh apart from a wrong list.
        for (int i = 0; i < 250 && list.isRefreshing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertFalse("the refresh never finished", list.isRefreshing());
        // The message is shown only on failure, when a nonzero count means the ended live is still
        // listed.
        assertEquals("the ended live stays listed", 0, list.getAdapter().getCount());
    }

    private static void signIn() {
        // Saves a member holding only the id of a new user without a phone; the tests treat this
        // session as signed in.
        MemberModel member = new MemberModel();
        member.memberid = Long.parseLong(server.store().addUser("观众", null).getString("id"));
        UserSession.save(member);
    }

    /** Lets the list load until it shows the live with this title, and returns its row. */
    private static View waitForRow(HotLiveActivity screen, String title) throws InterruptedException {
        // Only rows currently laid out as the list's children are searched, so the row must be on
        // screen; the search gives up after 250 rounds of 100 ms looper idling and a 20 ms sleep.
        ListView list = screen.findViewById(R.id.live_list);
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView text = list.getChildAt(c).findViewById(R.id.live_title);
                // contentEquals compares against the CharSequence the TextView holds, and rows
                // without a live_title view are skipped.
                if (text != null && title.contentEquals(text.getText())) return list.getChildAt(c);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no live row " + title);
    }
}
