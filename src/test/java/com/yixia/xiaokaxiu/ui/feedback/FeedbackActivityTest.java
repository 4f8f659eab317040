/*
 * Logs a seeded user in, opens the feedback form from the mine tab, submits content and a contact,
 * then checks the single record the stub backend stored and that the form emptied. The form is
 * built by hand from the intent the tap started. The test polls the main looper until the content
 * field empties or 5 s pass.
 */
package com.yixia.xiaokaxiu.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;
import stubserver.StubServerRule;

/** Feedback from the mine tab reaches the backend, filed under the user; the form then clears. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void feedbackFromMineTabReachesBackend() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("feedback-giver", "13800000061").getString("id");
        Store.Token t = store.login(me);
        UserBean user = new UserBean();
        user.setId(me);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.feedback_click_layout).performClick();
        // The start is read from the application's shadow, not from the main activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(FeedbackActivity.class, next).setup().visible().get();
        EditText content = form.findViewById(R.id.et_feedback);
        // The content field is made the activity's current focus before its text is entered.
        shadowOf(form).setCurrentFocus(content);
        content.setText("the feed stutters");
        ((EditText) form.findViewById(R.id.et_contact_way)).setText("qq 12345");
        form.findViewById(R.id.tv_attach).performClick();

        JSONObject sent = null;
        long end = System.currentTimeMillis() + 5000;
        // Success is signalled by the form clearing. The loop stops on that or at the deadline,
        // and the checks below then report which part failed.
        while (System.currentTimeMillis() < end && content.length() > 0)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Read under the store's lock. Exactly one record means the submit reached the backend
        // once.
        synchronized (store)
        {
            assertEquals(1, store.feedback.size());
            sent = store.feedback.get(0);
        }
        // The stored record must carry fbType "1" and the viewer's id as targetId, alongside the
        // typed content and contact.
        assertEquals("1", sent.getString("fbType"));
        assertEquals(me, sent.getString("targetId"));
        assertEquals("the feed stutters", sent.getString("content"));
        assertEquals("qq 12345", sent.getString("contact"));
        // This runs last, so a failure here means the backend got the feedback but the form kept
        // its text.
        assertEquals("the form is not cleared after success", 0, content.length());
    }
}
