/*
 * Signs a reporter in against the stub server and opens the report screen through the navigator,
 * for a video with type 2 and for a user with type 5. A reason is picked by tapping a row of the
 * reasons list, text may be typed, and send is tapped; the test then polls the store's feedback
 * list for the new record and checks its type, target and content. The second case sends twice
 * from one screen, the second time after the success toast, and removes its own records
 * afterwards.
 */
package com.yixia.xiaokaxiu.ui.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.util.Navigator;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServerRule;

/** Report a video with a preset reason and a user with a typed one; the backend keeps both. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest
{
    /**
     * Both cases share this server, and so its feedback list.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void reportVideoAndUser() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("reporter", "13800000051").getString("id");
        String bad = store.addUser("bad-actor", "13800000052").getString("id");
        String video = store.addVideo(bad, "bad-clip", server.fileUrl("v.mp4")).getString("id");
        signIn(store, me);
        // The controller is kept so that main.get() starts both reports from the same
        // MainActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        Activity report = open(main.get(), video, 2);
        // Row 1 is the preset reason whose text arrives as "Violence".
        pick(report, 1);
        report.findViewById(R.id.btn_send).performClick();
        // Expects this to be the first feedback record in the store, so this case relies on the
        // other case having removed its own records.
        JSONObject sent = feedback(store, 1);
        assertEquals("2", sent.getString("fbType"));
        assertEquals(video, sent.getString("targetId"));
        // With no typed text, the content sent is the label of the picked reason.
        assertEquals("Violence", sent.getString("content"));

        report = open(main.get(), bad, 5);
        // Row 3 is picked, but the typed text is what reaches the store as content.
        pick(report, 3);
        ((EditText) report.findViewById(R.id.report_content)).setText("keeps spamming me");
        report.findViewById(R.id.btn_send).performClick();
        sent = feedback(store, 2);
        assertEquals("5", sent.getString("fbType"));
        assertEquals(bad, sent.getString("targetId"));
        assertEquals("keeps spamming me", sent.getString("content"));
    }

    @Test
    public void presetReasonIsSentAgainAfterASuccessfulReport() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("reporter2", "13800000053").getString("id");
        String other = store.addUser("poster", "13800000054").getString("id");
        String video = store.addVideo(other, "clip", server.fileUrl("w.mp4")).getString("id");
        signIn(store, me);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // before marks where this case's records start, so its counts hold whatever the store
        // already contains.
        int before;
        synchronized (store)
        {
            before = store.feedback.size();
        }

        try
        {
            Activity report = open(from, video, 2);
            pick(report, 1);
            report.findViewById(R.id.btn_send).performClick();
            assertEquals("Violence", feedback(store, before + 1).getString("content"));
            // the screen has handled the success once it shows its toast
            String done = report.getString(R.string.string_report_content_submit_success_text);
            // Polls at most 250 rounds of 20 ms for the success toast.
            for (int i = 0; i < 250 && !done.equals(ShadowToast.getTextOfLatestToast()); i++)
            {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertEquals(done, ShadowToast.getTextOfLatestToast());
            // A second send from the same screen must reach the store with the same preset reason.
            report.findViewById(R.id.btn_send).performClick();
            assertEquals("Violence", feedback(store, before + 2).getString("content"));
        }
        finally
        {
            // the other case counts the reports from the first one
            synchronized (store)
            {
                // Removes only the records from index before onward, leaving any earlier ones in
                // place.
                store.feedback.subList(before, store.feedback.size()).clear();
            }
        }
    }

    private static void signIn(Store store, String me)
    {
        Store.Token t = store.login(me);
        UserBean user = new UserBean();
        user.setId(me);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);
    }

    /**
     * Starts the report for id and type from the given activity, then builds the report screen
     * from the intent that call started.
     */
    private static Activity open(Activity from, String id, int type)
    {
        Navigator.startReport(from, id, type);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ReportActivity.class, next).setup().visible().get();
    }

    private static void pick(Activity report, int row)
    {
        RecyclerView reasons = report.findViewById(R.id.id_recyclerView);
        // Needs the row to be laid out already, since findViewHolderForAdapterPosition gives null
        // for a position without a bound holder.
        reasons.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Waits up to 5 s for the n-th feedback record and returns it. */
    private static JSONObject feedback(Store store, int n) throws Exception
    {
        // Real time bounds the wait, not the shadow clock; the lock is held only while reading and
        // is released before the looper idles.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end)
        {
            synchronized (store)
            {
                if (store.feedback.size() >= n)
                {
                    return store.feedback.get(n - 1);
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Reached only when fewer than n records arrive within the 5 s.
        throw new AssertionError("the backend got no report " + n);
    }
}
