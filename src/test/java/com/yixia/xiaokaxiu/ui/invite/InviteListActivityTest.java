/*
 * Exercises invitation codes from the mine tab against a stub backend. The store records that the
 * host invited a kid, and the host logs in. The test then binds another user's code through the
 * mine fragment's dialog. It follows the invite-friends entry to a web page carrying the host's
 * code, and from there to the invite list. Waits pump the main looper while a ticker moves the
 * clock.
 */
package com.yixia.xiaokaxiu.ui.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.ui.mine.MineFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServerRule;

/** From the mine tab: bind an inviter's code, open my invite page with my code, see whom I invited. */
@RunWith(RobolectricTestRunner.class)
public class InviteListActivityTest
{
    /**
     * One stub server for the class; the test seeds its own users under distinct names and phone
     * numbers.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void bindCodeOpenInvitePageAndSeeInvited() throws Exception
    {
        Store store = server.store();
        JSONObject me = store.addUser("invite-host", "13800000041");
        JSONObject inviter = store.addUser("my-inviter", "13800000042");
        String kid = store.addUser("invited-kid", "13800000043").getString("id");
        // inviters maps an invitee's id to the inviter's id, so the kid is recorded as invited by
        // the host, stamped with the store's current time. The host has no entry yet, so the host
        // counts as not invited.
        synchronized (store)
        {
            store.inviters.put(kid, me.getString("id"));
            store.invitedAt.put(kid, store.now());
        }
        Store.Token t = store.login(me.getString("id"));
        UserBean user = new UserBean();
        user.setId(me.getString("id"));
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);
        // The pull-to-refresh header animates only while the clock moves.
        Thread ticker = new Thread(() ->
        {
            while (!Thread.currentThread().isInterrupted())
            {
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                try { Thread.sleep(5); } catch (InterruptedException e) { return; }
            }
        });
        ticker.setDaemon(true);
        ticker.start();
        try
        {
            // Made visible, so the isShown checks below reflect the real layout.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            main.findViewById(R.id.tab_mine).performClick();
            // The fragment is picked by type from the main activity's fragments after the tab tap;
            // get throws if none is there.
            Fragment mine = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof MineFragment).findFirst().get();
            View entry = mine.getView().findViewById(R.id.invitation_code_layout);
            // The code entry must show while the host has no inviter.
            waitFor(() -> entry.isShown());
            assertTrue("the invitation code entry is hidden for a user not invited", entry.isShown());

            mine.getView().findViewById(R.id.btn_reward_invite).performClick();
            // Runs the pending work so the dialog is attached before it is looked up by tag in the
            // fragment's child manager.
            ShadowLooper.idleMainLooper();
            View dialog = mine.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG").getView();
            ((EditText) dialog.findViewById(R.id.et_input_code)).setText(inviter.getString("inviteCode"));
            // Submitting the inviter's code must hide the entry and record the inviter's id
            // against the host in the store.
            dialog.findViewById(R.id.tv_sure).performClick();
            waitFor(() -> !entry.isShown());
            assertFalse(entry.isShown());
            synchronized (store)
            {
                assertEquals(inviter.getString("id"), store.inviters.get(me.getString("id")));
            }

            mine.getView().findViewById(R.id.invite_friends_layout).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            // The web screen receives its address in the web_url extra, and that address must
            // carry the host's own code, not the code just bound.
            assertEquals(server.baseUrl() + "/friendinvite?code=" + me.getString("inviteCode"), web.getStringExtra("web_url"));
            // The screen class comes from the intent's component and is not named in the test.
            Activity page = Robolectric.buildActivity(Class.forName(web.getComponent().getClassName()).asSubclass(Activity.class), web)
                    .setup().visible().get();
            page.findViewById(R.id.tv_attach).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            // If the page did not record the start itself, it is read from the application's
            // shadow.
            if (next == null)
            {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            Activity list = Robolectric.buildActivity(InviteListActivity.class, next).setup().visible().get();
            View root = list.getWindow().getDecorView();
            // The kid was seeded as invited by the host, so the invite list must name the kid.
            waitFor(() -> shows(root, "invited-kid"));
            assertTrue("the invite log does not show the invited user", shows(root, "invited-kid"));
        }
        finally
        {
            ticker.interrupt();
        }
    }

    /**
     * Pumps the main looper every 20 ms for up to 5 s and does not fail at the deadline; the
     * assert after each call decides.
     */
    private static void waitFor(BooleanSupplier done) throws Exception
    {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first search for a shown TextView whose text contains the given string.
     */
    private static boolean shows(View v, String text)
    {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text))
        {
            return true;
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                if (shows(((ViewGroup) v).getChildAt(i), text))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
