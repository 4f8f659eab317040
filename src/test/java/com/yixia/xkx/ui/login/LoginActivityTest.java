/*
 * Tests phone login on LoginActivity, opened through Navigator.startLogin from a main screen that
 * is then torn down. Two tests log in against the server rule, one by md5 password and one by the
 * SMS code the store records. They check the session and the saved preferences. One test checks
 * that the login button enables when the phone is typed after the password. Another checks that an
 * empty phone only shows a toast and sends no auth request. Each test starts logged out, and
 * waitFor polls while idling the main looper.
 */
package com.yixia.xkx.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.preference.UserPreferences;
import com.yixia.xiaokaxiu.util.Navigator;
import com.zalvovel.util.StringDigest;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServerRule;

/** Phone login by password and by SMS code, from Navigator.startLogin on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Before
    public void loggedOut()
    {
        // UserSession is a single instance shared by all tests, so it is cleared before each one
        // to keep an earlier login from leaking in.
        UserSession.getInstance().clear();
    }

    private LoginActivity openLogin()
    {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Navigator.startLogin(main.get());
        // The main screen is torn down before the login screen is built, so only the login screen
        // is alive during the test.
        main.pause().stop().destroy();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The started intent must target LoginActivity. Building the screen from it passes along
        // its extras.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().visible().get();
    }

    private static void type(LoginActivity a, int id, String text)
    {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Up to 1000 rounds of idle and 20 ms sleep, about twenty seconds, then one last check.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception
    {
        for (int i = 0; i < 1000 && !done.call(); i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void loginByPasswordStoresUserAndTokens() throws Exception
    {
        JSONObject user = server.store().addUser("pwduser", "13800000001");
        // The store keeps a password as the lowercase md5 hex of its plain text, keyed by user id.
        server.store().passwords.put(user.getString("id"), StringDigest.md5("secret123").toLowerCase());
        LoginActivity a = openLogin();
        type(a, R.id.et_login_by_phone_num, "13800000001");
        type(a, R.id.et_pwd, "secret123");
        a.findViewById(R.id.iv_login_by_phone).performClick();
        waitFor(() -> UserSession.getInstance().isLoggedIn());
        UserSession session = UserSession.getInstance();
        assertEquals(user.getString("id"), session.getUserId());
        assertEquals("pwduser", session.getUser().getNickname());
        assertTrue(session.getRefreshToken().length() > 0);
        // The access token saved in preferences must equal the one held in the session.
        assertEquals(session.getAccessToken(), UserPreferences.getUserData().getAccessToken());
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginBySmsCodeStoresUserAndTokens() throws Exception
    {
        JSONObject user = server.store().addUser("smsuser", "13800000002");
        LoginActivity a = openLogin();
        // Switching to SMS mode exposes the code fields. The code is read back from the store once
        // the send request has reached it.
        a.findViewById(R.id.tv_switch_login_by_sms_code).performClick();
        type(a, R.id.et_login_by_sms_phone_num, "13800000002");
        a.findViewById(R.id.tv_send_verify_code).performClick();
        waitFor(() -> server.store().lastCode("13800000002") != null);
        type(a, R.id.et_verify_code, server.store().lastCode("13800000002"));
        a.findViewById(R.id.iv_login_by_sms_code).performClick();
        waitFor(() -> UserSession.getInstance().isLoggedIn());
        assertEquals(user.getString("id"), UserSession.getInstance().getUserId());
        assertTrue(UserSession.getInstance().getAccessToken().length() > 0);
    }

    @Test
    public void phoneTypedAfterPasswordEnablesLogin()
    {
        // The phone is typed last, so the button must enable on a change to the phone field as
        // well as the password field.
        LoginActivity a = openLogin();
        type(a, R.id.et_pwd, "secret123");
        type(a, R.id.et_login_by_phone_num, "13800000003");
        assertTrue(a.findViewById(R.id.iv_login_by_phone).isEnabled());
    }

    @Test
    public void emptyPhoneSendsNothingAndSaysSo() throws Exception
    {
        LoginActivity a = openLogin();
        // Requests are counted before the click, so only those recorded after it are checked for
        // "/api/v1/auth" paths.
        int before;
        synchronized (server.store())
        {
            before = server.store().requests.size();
        }
        type(a, R.id.et_pwd, "secret123");
        a.findViewById(R.id.iv_login_by_phone).performClick();
        ShadowLooper.idleMainLooper();
        // The toast uses a custom view, so its text is read from R.id.toast_text.
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals(a.getString(R.string.toast_phone_number_empty),
                ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
        // A 200 ms pause gives any stray request time to reach the server before the log is
        // checked.
        Thread.sleep(200);
        synchronized (server.store())
        {
            for (int i = before; i < server.store().requests.size(); i++)
            {
                assertTrue(!server.store().requests.get(i).getString("path").startsWith("/api/v1/auth"));
            }
        }
        assertTrue(!UserSession.getInstance().isLoggedIn());
    }
}
