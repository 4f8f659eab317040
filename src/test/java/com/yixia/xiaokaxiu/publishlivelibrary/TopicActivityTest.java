/*
 * Covers two screens against the stub server. TopicActivity lists the store's topics as "#name#"
 * cells in a RecyclerView; tapping one, or searching typed text, finishes it with the topic in the
 * "toptic" extra. AuthenticationActivity is opened as from the publishing dialog with a topic and
 * submits name, ID number and phone for the member signed in through UserSession. The identity
 * tests wait for its toast, then check the server's zhimaChecks record, the next started activity
 * and whether the screen finished.
 */
package com.yixia.xiaokaxiu.publishlivelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;
import com.yixia.xiaokaxiu.model.MemberModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServerRule;
import tv.garvoza.publish.activity.RecordActivity;
import unnamed.UserSession;

/**
 * The live topic picker lists the server's topics and returns the one picked or typed; the
 * anchor's identity check ends on the server's answer for the member who asks.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void returnsThePickedTopic() throws Exception {
        server.store().addTopic("旅行");
        server.store().addTopic("美食");
        TopicActivity screen = Robolectric.buildActivity(TopicActivity.class).setup().visible().get();
        RecyclerView grid = screen.findViewById(android.R.id.list);
        View cell = null;
        // The list fills asynchronously, so each round idles the looper and scans the laid-out
        // cells for "#旅行#", up to 250 times. cell stays null on timeout, and the tap then throws.
        for (int i = 0; i < 250 && cell == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            for (int c = 0; c < grid.getChildCount(); c++) {
                if ("#旅行#".contentEquals(((TextView) grid.getChildAt(c)).getText())) cell = grid.getChildAt(c);
            }
        }
        cell.performClick();
        assertTrue(screen.isFinishing());
        // The topic comes back under the key "toptic", without the # marks shown in the cell.
        assertEquals("旅行", shadowOf(screen).getResultIntent().getStringExtra("toptic"));
    }

    @Test
    public void returnsATypedTopic() {
        TopicActivity screen = Robolectric.buildActivity(TopicActivity.class).setup().visible().get();
        // The search field is the first child of the search_user_frame group.
        EditText search = (EditText) ((ViewGroup) screen.findViewById(R.id.search_user_frame)).getChildAt(0);
        // The typed text has spaces around it, while the returned topic must have none.
        search.setText(" 夜跑 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Finishing is asserted without any waiting, so the search action must finish the screen
        // synchronously.
        assertTrue(screen.isFinishing());
        assertEquals("夜跑", shadowOf(screen).getResultIntent().getStringExtra("toptic"));
    }

    @Test
    public void identityCheckEndsOnTheServersAnswer() throws Exception {
        String me = signIn("13800000168");
        AuthenticationActivity screen = submitIdentity("11010519491231002X", "13800000168");
        waitForToast("认证成功");
        // On success the screen starts RecordActivity with the topic it was opened with, and
        // finishes.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("夜跑", next.getStringExtra("topic"));
        assertTrue(screen.isFinishing());
        // zhimaChecks is read under the store's lock; it is keyed by member id and holds the
        // submitted name and a verified flag.
        synchronized (server.store()) {
            assertEquals("张三", server.store().zhimaChecks.get(me).getString("name"));
            assertTrue(server.store().zhimaChecks.get(me).getBooleanValue("verified"));
        }

        // once the credit service has verified the ID number, the server says so
        submitIdentity("11010519491231002X", "13800000168");
        waitForToast("该身份证号已经认证过");
        // Clears the member saved by signIn.
        UserSession.clear();
    }

    @Test
    public void identityCheckFailsWhenTheServerRefusesTheResult() throws Exception {
        String me = signIn("13800000169");
        AuthenticationActivity screen = submitIdentity("110105198001011238", "13800000169");
        JSONObject check = null;
        // Polls the store up to 250 times, 20 ms apart and without idling the looper, until this
        // member's check record exists.
        for (int i = 0; i < 250 && check == null; i++) {
            Thread.sleep(20);
            synchronized (server.store()) {
                check = server.store().zhimaChecks.get(me);
            }
        }
        // the member's check is issued anew meanwhile, so the result of this one no longer holds
        synchronized (server.store()) {
            // Overwrites the record's sign field in place. The verified flag must then stay false
            // and the screen must stay open.
            check.put("sign", "reissued");
        }
        waitForToast("认证失败，您可以选择再次认证或者使用照片认证");
        assertFalse(screen.isFinishing());
        synchronized (server.store()) {
            assertFalse(check.getBooleanValue("verified"));
        }
        UserSession.clear();
    }

    /**
     * Creates a member named "主播" with the phone, logs it in at the store and saves its id and
     * token to UserSession. Returns the id as a string.
     */
    private static String signIn(String phone) {
        MemberModel me = new MemberModel();
        me.memberid = Long.parseLong(server.store().addUser("主播", phone).getString("id"));
        me.accesstoken = server.store().login(String.valueOf(me.memberid)).accessToken;
        UserSession.save(me);
        return String.valueOf(me.memberid);
    }

    /** Opens the identity screen from the live publishing dialog, fills it in and submits it. */
    private static AuthenticationActivity submitIdentity(String idNumber, String phone) {
        // The source_activity value and the topic extra open the screen as from the publishing
        // dialog; on success the topic is passed on to RecordActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class)
                .putExtra("source_activity", "PublishSelectionDialog").putExtra("topic", "夜跑");
        AuthenticationActivity screen = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().visible().get();
        ((EditText) screen.findViewById(R.id.tv_user_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.tv_identi)).setText(idNumber);
        ((EditText) screen.findViewById(R.id.tv_phone_number)).setText(phone);
        // Tapping start sends the form; callers wait on toasts for the outcome.
        screen.findViewById(R.id.btn_start_auth).performClick();
        return screen;
    }

    private static void waitForToast(String text) throws Exception {
        // PersonTab.waitFor does the polling. The assert then fails, showing the latest toast
        // text, if that text never matched.
        PersonTab.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
