package com.yixia.xiaokaxiu.controllers.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.yixia.userlib.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServerRule;
import unnamed.UserSession;

/** Job 49: the old password login signs in against the server and keeps the member in the session. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void passwordLoginStoresTheMember() throws Exception {
        String userId = server.store().addUser("小卡", "13800000049").getString("id");
        server.store().passwords.put(userId, "secret49");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginPasswordActivity.class);

        LoginPasswordActivity screen = Robolectric.buildActivity(LoginPasswordActivity.class, intent).setup().visible().get();
        ((EditText) screen.findViewById(R.id.phone_textview)).setText("13800000049");
        ((EditText) screen.findViewById(R.id.password_textview)).setText("secret49");
        assertTrue(screen.findViewById(R.id.login_button).isEnabled());
        screen.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        assertEquals(Long.parseLong(userId), UserSession.getCurrentMember().getMemberid());
        assertEquals("小卡", UserSession.getCurrentMember().getNickname());
    }
}
