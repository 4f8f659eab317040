/*
 * Drives the phone-binding flow from start to finish under Robolectric, against the store held by
 * the server rule. A user with no phone is put into the session, and the settings screen is opened
 * from the main activity. Each later screen is built by open from the intent the screen before it
 * started. smsCode and waitFor run the main looper while the store records sent codes and
 * requests, so the asserts can check both the store's copy of the user and the app's session. The
 * steps must run in this order, because each screen is reached only through the one before it.
 */
package com.yixia.xkx.ui.mine.set.bindPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import com.yixia.xkx.ui.mine.set.changePhone.VerifyPhoneActivity;
import com.yixia.xkx.ui.mine.set.changePhone.changePhone.ChangePhoneActivity;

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

/** From the settings' phone row: bind a phone, then verify it by SMS and change it to another, which the row then shows. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest
{
    /**
     * One rule instance serves every test in the class, and its store holds the users, tokens,
     * sent codes and request log that the asserts read.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    private static void waitFor(Callable<Boolean> done) throws Exception
    {
        // Polls up to 500 times with a 20 ms sleep each time, about ten seconds in all, and idles
        // the main looper on each pass so that callbacks posted to it get to run.
        for (int i = 0; i < 500 && !done.call(); i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a condition that is still false
        // fails the test with "timed out" rather than passing silently.
        assertTrue("timed out", done.call());
    }

    private static <T extends Activity> T open(Class<T> type)
    {
        // getNextStartedActivity takes the oldest intent that Robolectric recorded for the
        // application, so calls to open must follow the order in which screens were started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The activity is built from the same intent the app started, so it receives whatever
        // extras the caller put in.
        return Robolectric.buildActivity(type, next).setup().visible().get();
    }

    /** Types the phone, asks for a code and types the one the server sends to that phone. */
    private static void smsCode(Activity a, int phoneField, String phone, int sendButton, int codeField) throws Exception
    {
        if (phoneField != 0) ((EditText) a.findViewById(phoneField)).setText(phone);
        // Counting the codes before the tap lets the wait notice this particular send, even when
        // earlier steps have already sent codes.
        int sent = server.store().sentCodes.size();
        a.findViewById(sendButton).performClick();
        // The code is read for the phone passed in, so on the verify screen, where phoneField is 0
        // and nothing is typed, the caller must pass the number already bound.
        waitFor(() -> server.store().sentCodes.size() > sent);
        ((EditText) a.findViewById(codeField)).setText(server.store().lastCode(phone));
    }

    private static String phoneOf(String userId)
    {
        // The user map is read while holding the store's monitor, as every other read of store
        // collections in these tests does.
        synchronized (server.store())
        {
            return server.store().users.get(userId).getString("phone");
        }
    }

    @Test
    public void bindsAPhoneThenChangesIt() throws Exception
    {
        // The session is seeded straight from the store's user JSON and fresh tokens, so the app
        // starts logged in as a user whose phone is null, which makes the settings row lead to the
        // bind screen.
        Store store = server.store();
        JSONObject user = store.addUser("nophone", null);
        Store.Token t = store.login(user.getString("id"));
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(JSON.parseObject(user.toJSONString(), UserBean.class));
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);
        Application app = RuntimeEnvironment.getApplication();
        // The main activity gives Navigator a context to start the settings screen from, and it
        // stays alive for the second start below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Navigator.startSetting(main);
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.ll_bind_phone_module).performClick();
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone_number)).setText("1380000002");  // 10 digits: refused on the screen
        bind.findViewById(R.id.send_verify_code).performClick();
        ShadowLooper.idleMainLooper();
        // The toast uses a custom layout, so its text is read from R.id.toast_text inside the
        // toast's view.
        assertEquals(bind.getString(R.string.toast_phone_number_wrong),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        synchronized (store)
        {
            // No request path starting with /api/v1/verifyCode shows that the 10-digit number was
            // turned down before any network call.
            assertTrue(store.requests.stream().noneMatch(r -> r.getString("path").startsWith("/api/v1/verifyCode")));
        }
        // An 11-digit number passes the check, and the bound number must then match it exactly.
        smsCode(bind, R.id.et_phone_number, "13800000021", R.id.send_verify_code, R.id.et_verify_code);
        bind.findViewById(R.id.tv_bind_phone).performClick();
        // The screen finishing is the signal that binding went through, after which both the store
        // and the session must hold the new number.
        waitFor(bind::isFinishing);
        assertEquals("13800000021", phoneOf(t.userId));
        assertEquals("13800000021", UserSession.getInstance().getUser().getPhone());

        Navigator.startSetting(main);
        // The controller is kept so that the later pause and resume can make this same settings
        // screen redraw.
        ActivityController<SettingActivity> again = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible();
        settings = again.get();
        settings.findViewById(R.id.ll_bind_phone_module).performClick();
        Thread.sleep(250);  // the settings screen drops a second tap within 200 ms
        // Now that a phone is bound, the row opens a popup instead of a screen, and its
        // relieve-bind entry leads on to phone verification.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_relieve_bind).performClick();
        VerifyPhoneActivity verify = open(VerifyPhoneActivity.class);
        smsCode(verify, 0, "13800000021", R.id.tv_send_verify_code, R.id.et_verify_code);
        verify.findViewById(R.id.tv_next).performClick();
        waitFor(verify::isFinishing);
        // The change screen is started only once verification has finished, so it must be the next
        // recorded intent.
        ChangePhoneActivity change = open(ChangePhoneActivity.class);
        smsCode(change, R.id.et_phone_num, "13800000022", R.id.tv_send_verify_code, R.id.et_verify_code);
        change.findViewById(R.id.tv_confirm_change).performClick();
        waitFor(change::isFinishing);
        assertEquals("13800000022", phoneOf(t.userId));
        assertEquals("13800000022", UserSession.getInstance().getUser().getPhone());
        again.pause().resume(); // back on the settings screen
        // The resumed row masks the middle of the number: 13800000022 keeps its first three and
        // last four digits around four stars, giving 138****0022.
        assertEquals("138****0022", ((TextView) settings.findViewById(R.id.tv_phone_num)).getText().toString());
    }
}
