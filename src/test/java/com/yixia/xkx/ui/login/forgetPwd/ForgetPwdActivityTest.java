/*
 * Tests ForgetPwdActivity, reached from the login screen's forgot-password link. Submitting
 * without an SMS code must be refused on screen, with no forgetPassword request sent. With the
 * code the store recorded, the new password must be stored as its lowercase md5 and the screen
 * must finish. A second test builds the screen directly and checks that submit is clickable when
 * the code is typed last.
 */
package com.yixia.xkx.ui.login.forgetPwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.util.Navigator;
import com.yixia.xkx.ui.login.LoginActivity;
import com.zalvovel.util.StringDigest;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServerRule;

/** Forgot password from the login screen: SMS code, new password, the server keeps its md5. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /**
     * Takes the next started intent off the application's queue, so each call returns a later one
     * than the previous call.
     */
    private static Intent next()
    {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Polls up to 250 rounds of idle plus 20 ms sleep, about five seconds, then checks once more.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception
    {
        for (int i = 0; i < 250 && !done.call(); i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void resetsPasswordWithSmsCode() throws Exception
    {
        JSONObject user = server.store().addUser("forgot", "13800000009");
        // The login screen is built from the intent Navigator.startLogin queued. Its
        // forgot-password click then queues the next intent.
        Navigator.startLogin(Robolectric.buildActivity(MainActivity.class).setup().get());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Intent forget = next();
        assertEquals(ForgetPwdActivity.class.getName(), forget.getComponent().getClassName());
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class, forget).setup().visible().get();
        ((EditText) a.findViewById(R.id.et_phone_num)).setText("13800000009");
        ((EditText) a.findViewById(R.id.et_pwd)).setText("newpass99");
        a.findViewById(R.id.iv_find_pwd).performClick();  // no SMS code yet: refused on the screen
        ShadowLooper.idleMainLooper();
        // The toast's text is read from its custom view's R.id.toast_text.
        assertEquals(a.getString(R.string.toast_verification_code_empty),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        synchronized (server.store())
        {
            // No request path may contain "forgetPassword" at this point.
            assertTrue(server.store().requests.stream().noneMatch(r -> r.getString("path").contains("forgetPassword")));
        }
        a.findViewById(R.id.tv_send_verify_code).performClick();
        // The code is taken from the store once the send request has been recorded. The password
        // is typed again before the real submit.
        waitFor(() -> server.store().lastCode("13800000009") != null);
        ((EditText) a.findViewById(R.id.et_verify_code)).setText(server.store().lastCode("13800000009"));
        ((EditText) a.findViewById(R.id.et_pwd)).setText("newpass99");
        a.findViewById(R.id.iv_find_pwd).performClick();
        waitFor(a::isFinishing);
        // The server must hold the new password as lowercase md5 hex under the user's id.
        assertEquals(StringDigest.md5("newpass99").toLowerCase(), server.store().passwords.get(user.getString("id")));
    }

    @Test
    public void codeTypedLastMakesSubmitClickable()
    {
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone_num)).setText("13800000010");
        ((EditText) a.findViewById(R.id.et_pwd)).setText("newpass99");
        ((EditText) a.findViewById(R.id.et_verify_code)).setText("123456");
        // The code is typed after the phone and the password, so this covers the button becoming
        // clickable when the last field filled is the code.
        assertTrue(a.findViewById(R.id.iv_find_pwd).isClickable());
    }
}
