/*
 * Checks setting a password from the settings screen for a user who has a phone but no password.
 * The settings screen is built from the intent the main activity started and kept as a controller
 * so it can be resumed at the end, and the password screen is built from the next intent. A submit
 * with no SMS code must be refused without any request to the password endpoint. After a code is
 * sent to the bound phone, the store must hold the MD5 of the new password, and the settings label
 * for an unset password must be cleared.
 */
package com.yixia.xkx.ui.mine.set.setPwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.activity.SettingActivity;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.util.Navigator;
import com.zalvovel.util.StringDigest;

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

import stubserver.Store;
import stubserver.StubServerRule;

/** From the settings' password row: an SMS code to the bound phone and a new password. */
@RunWith(RobolectricTestRunner.class)
public class SetPwdActivityTest
{
    /**
     * One rule instance serves the whole class, and its store supplies the user, the codes and the
     * request log.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    private static void waitFor(Callable<Boolean> done) throws Exception
    {
        // Up to 500 passes with a 20 ms sleep each, idling the main looper every time; the final
        // assert reports "timed out" if the condition never became true.
        for (int i = 0; i < 500 && !done.call(); i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Returns the oldest intent recorded for the application and removes it, so each call moves on
     * to the next screen started.
     */
    private static Intent next()
    {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void setsPasswordWithSmsCode() throws Exception
    {
        Store store = server.store();
        // The phone given here is the number the password screen must show and the number the code
        // is sent to.
        JSONObject user = store.addUser("nopass", "13800000031");
        Store.Token t = store.login(user.getString("id"));
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(JSON.parseObject(user.toJSONString(), UserBean.class));
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);

        Navigator.startSetting(Robolectric.buildActivity(MainActivity.class).setup().get());
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class, next()).setup();
        SettingActivity settings = screen.get();
        // This view is held before leaving settings so that the same view can be checked again
        // after the resume.
        TextView notSet = settings.findViewById(R.id.tv_no_set_char);
        assertEquals(settings.getString(R.string.no_set_pwd_char), notSet.getText().toString());
        settings.findViewById(R.id.ll_set_pwd_module).performClick();
        Intent setPwd = next();
        assertEquals(SetPwdActivity.class.getName(), setPwd.getComponent().getClassName());
        SetPwdActivity a = Robolectric.buildActivity(SetPwdActivity.class, setPwd).setup().visible().get();
        // The phone field must already be filled with the session user's number before anything is
        // typed.
        assertEquals("13800000031", ((EditText) a.findViewById(R.id.et_phone_num)).getText().toString());
        ((EditText) a.findViewById(R.id.et_pwd)).setText("firstpw1");
        a.findViewById(R.id.iv_set_pwd).performClick();  // no SMS code yet: refused on the screen
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.toast_verification_code_empty),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        synchronized (store)
        {
            // With no SMS code the screen must stop on its own, so the store may not log a single
            // request to the password endpoint.
            assertTrue(store.requests.stream().noneMatch(r -> r.getString("path").equals("/api/v1/user/password")));
        }
        a.findViewById(R.id.tv_send_verify_code).performClick();
        // lastCode stays null until the store has sent a code to that phone, so this waits for the
        // send to be recorded.
        waitFor(() -> store.lastCode("13800000031") != null);
        ((EditText) a.findViewById(R.id.et_verify_code)).setText(store.lastCode("13800000031"));
        ((EditText) a.findViewById(R.id.et_pwd)).setText("firstpw1");
        a.findViewById(R.id.iv_set_pwd).performClick();
        waitFor(a::isFinishing);
        // The store must keep the lowercase MD5 hex digest of the typed password, so the expected
        // value is computed the same way.
        assertEquals(StringDigest.md5("firstpw1").toLowerCase(), store.passwords.get(t.userId));

        // Pausing and resuming makes settings refresh its rows, and once a password is set the
        // label must become empty.
        screen.pause().resume();
        assertEquals("", notSet.getText().toString());
    }
}
