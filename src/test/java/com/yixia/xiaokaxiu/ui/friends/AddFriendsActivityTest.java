/*
 * Follows a recommended user from the add-friends screen, then opens the contact-match screen,
 * against a stub backend and a fake contacts provider. Users and an existing follow are seeded in
 * the store, and a session is set for the seeker. The contacts cursor and the read-contacts
 * permission are installed before the app starts. open builds screens from started intents, and
 * waitFor pumps the main looper while a ticker moves the clock.
 */
package com.yixia.xiaokaxiu.ui.friends;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServerRule;

/** Add friends from the mine tab: follow a recommended user, then match the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendsActivityTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void followRecommendedUserAndFindContacts() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("friend-seeker", "13800000031").getString("id");
        String star = store.addUser("reco-star", "13800000032").getString("id");
        String old = store.addUser("old-pal", "13800000033").getString("id");
        store.follow(me, old);
        Store.Token t = store.login(me);
        UserBean user = new UserBean();
        user.setId(me);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);
        // Three contacts: two carry the phone numbers of seeded users, written with dashes or
        // spaces instead of the plain digits those users were registered with, and one matches no
        // user.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER));
        contacts.setResults(new Object[][]{{"Star In Book", "138-0000-0032"}, {"Old Pal", "138 0000 0033"},
                {"Aunt May", "13900000099"}});
        // Queries on the phone content URI return this cursor.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        // Granted up front, so the app can read contacts without asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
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
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            main.findViewById(R.id.tab_mine).performClick();
            main.findViewById(R.id.add_friends_click_layout).performClick();
            // The add-friends list is awaited on the recommended user's name.
            Activity friends = open(main, "reco-star");
            RecyclerView list = friends.findViewById(R.id.id_recyclerView);
            // Child 1 is taken as the recommended user's row; child 0 holds the address-book entry
            // used below. These are child indices of laid-out views, not adapter positions.
            View row = list.getChildAt(1);
            assertTrue(shows(row, "reco-star"));
            // The wait is on the row turning to followed; the store is then checked for the follow
            // record.
            row.findViewById(R.id.attention_select).performClick();
            waitFor(() -> followed(list));
            assertTrue(follows(store, me, star));
            assertTrue("the row does not turn to followed", followed(list));

            // The contacts screen is awaited on the contact that matches no user, and then the two
            // contacts that match seeded users must show too.
            list.getChildAt(0).findViewById(R.id.address_book).performClick();
            Activity book = open(friends, "Aunt May");
            View root = book.getWindow().getDecorView();
            assertTrue(shows(root, "Star In Book"));
            assertTrue(shows(root, "Old Pal"));
        }
        finally
        {
            ticker.interrupt();
        }
    }

    /**
     * Looks up adapter position 1, not a child index. The holder is null until that row has a
     * view, which counts as not followed.
     */
    private static boolean followed(RecyclerView list)
    {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        return row != null && row.itemView.findViewById(R.id.attention_selected).isShown();
    }

    /**
     * Read under the store's lock; a user with no follow map follows nobody.
     */
    private static boolean follows(Store store, String a, String b)
    {
        synchronized (store)
        {
            Map<String, Long> f = store.follows.get(a);
            return f != null && f.containsKey(b);
        }
    }

    /** Builds the screen the given activity started last and waits until it shows the text. */
    private static Activity open(Activity from, String shown) throws Exception
    {
        // The intent is taken from the activity's shadow first, then from the application's; a
        // null result makes the lookup below throw.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null)
        {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        View root = a.getWindow().getDecorView();
        waitFor(() -> shows(root, shown));
        assertTrue(a.getClass().getSimpleName() + " does not show " + shown, shows(root, shown));
        return a;
    }

    /**
     * Pumps the main looper every 20 ms for up to 5 s and does not fail at the deadline; callers
     * assert afterwards.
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
     * True if any shown TextView under v contains the text, searched depth-first.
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
