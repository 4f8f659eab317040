/*
 * Exercises the phone and Alipay binding screens of the user library against a stub server. Each
 * test signs in through LoginPasswordActivityShining, drives a binding screen, and checks both the
 * server's stored user and the session member. SMS codes are read back from the stub store with
 * lastCode after polling until one exists. waitFor idles the main looper and sleeps between
 * checks, and it returns silently on timeout, leaving the failure to the assertions that follow.
 * Before each test a reflective write resets the static click guard, and after each test both
 * session singletons are cleared.
 */
package com.yixia.xiaokaxiu.controllers.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.LoginPasswordActivityShining;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServerRule;
import unnamed.ClickGuard;
import unnamed.UserSession;

/** A member signed in on the old login screen binds a phone and an Alipay account; the binding page opens its check, whose code opens the change. */
@RunWith(RobolectricTestRunner.class)
public class BindingPhoneActivityTest {
    /**
     * One server serves the class and its store isn't cleared between tests; each test signs in
     * with its own phone number.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /** ClickGuard keeps its last click across tests, while Robolectric's clock starts again with each test. */
    @Before
    public void forgetTheLastClick() throws Exception {
        // The field is static, hence setLong with a null target; a value far below zero keeps the
        // first click of a test from counting as a repeat of the recorded one.
        Field last = ClickGuard.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, -60000L);
    }

    @After
    public void signOut() {
        // Two different UserSession classes hold session state, and both are cleared so the next
        // test starts signed out.
        UserSession.clear();
        com.yixia.xiaokaxiu.app.UserSession.getInstance().clear();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round, so one that is already true costs no idling;
        // after 250 rounds the method returns with no error.
        for (int i = 0; i < 250 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Signs in through the old password login screen, as the user does. */
    private static String signIn(String phone) throws Exception {
        String me = server.store().addUser("binder", phone).getString("id");
        // The password is stored in the stub store against the new user's id, which is what the
        // login screen's phone and password must match.
        server.store().passwords.put(me, "secret50");
        LoginPasswordActivityShining login = Robolectric.buildActivity(LoginPasswordActivityShining.class).setup().visible().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret50");
        login.findViewById(R.id.iv_next).performClick();
        // Sign-in counts as done once the session reports a logged-in member.
        waitFor(() -> UserSession.isLoggedIn());
        return me;
    }

    /** Opens the bind screen from the settings, enters the phone and waits for its SMS code. */
    private static BindingPhoneActivity openFromSettingAndSendCode(Store store, String phone) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingPhoneActivity.class);
        // Marks the launch as coming from the settings, the entry these tests cover.
        intent.putExtra("FROM_SETTING", "FROM_SETTING");

        BindingPhoneActivity screen = Robolectric.buildActivity(BindingPhoneActivity.class, intent).setup().visible().get();
        ((EditText) screen.findViewById(R.id.phone_number)).setText(phone);
        screen.findViewById(R.id.send_auth_code).performClick();
        // lastCode stays null until the stub server has handled the send for that phone, so this
        // waits out the request.
        waitFor(() -> store.lastCode(phone) != null);
        return screen;
    }

    @Test
    public void bindsThePhoneWithTheSmsCode() throws Exception {
        Store store = server.store();
        String me = signIn("13800000050");
        // Binds a second number, different from the one used to sign in, so the assertions can
        // tell the new phone from the old.
        BindingPhoneActivity screen = openFromSettingAndSendCode(store, "13800000051");
        ((EditText) screen.findViewById(R.id.auth_code)).setText(store.lastCode("13800000051"));
        screen.findViewById(R.id.ok_btn).performClick();
        // Finishing is the screen's sign of a successful bind; the asserts then check that the
        // server's user and the session member both carry the new number.
        waitFor(() -> screen.isFinishing());
        assertTrue(screen.isFinishing());
        assertEquals("13800000051", store.users.get(me).getString("phone"));
        assertEquals("13800000051", UserSession.getCurrentMember().getMobile());
    }

    @Test
    public void aWrongSmsCodeLeavesTheOkButtonClickableForARetry() throws Exception {
        Store store = server.store();
        String me = signIn("13800000054");
        BindingPhoneActivity screen = openFromSettingAndSendCode(store, "13800000055");
        ((EditText) screen.findViewById(R.id.auth_code)).setText("0000");
        screen.findViewById(R.id.ok_btn).performClick();
        // Waits until the wrong-code toast is shown.
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        // The server keeps the phone the member signed in with.
        assertEquals("13800000054", store.users.get(me).getString("phone"));
        // The message is shown only on failure, when the button is no longer clickable; the
        // spinner must also be hidden again.
        assertTrue("OK button stays unclickable after the failed bind", screen.findViewById(R.id.ok_btn).isClickable());
        assertEquals(View.GONE, screen.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void bindsTheAlipayAccountWithACodeSentToTheMembersPhone() throws Exception {
        Store store = server.store();
        String me = signIn("13800000052");
        BindingZhiFuBaoActivity screen = Robolectric.buildActivity(BindingZhiFuBaoActivity.class).setup().visible().get();
        // The Alipay screen fills its phone field from the signed-in member, so the code goes to
        // that number without one being typed.
        assertEquals("13800000052", ((TextView) screen.findViewById(R.id.phone_number)).getText().toString());

        screen.findViewById(R.id.send_auth_code).performClick();
        waitFor(() -> store.lastCode("13800000052") != null);
        ((EditText) screen.findViewById(R.id.zfb_et)).setText("payer@example.com");
        ((EditText) screen.findViewById(R.id.name_et)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_idCard)).setText("110101199001010011");
        ((EditText) screen.findViewById(R.id.auth_code)).setText(store.lastCode("13800000052"));
        screen.findViewById(R.id.ok_btn).performClick();
        // After the screen finishes, the server user's payaccount and the session member both hold
        // the entered account.
        waitFor(() -> screen.isFinishing());
        assertEquals("payer@example.com", store.users.get(me).getString("payaccount"));
        assertEquals("payer@example.com", UserSession.getCurrentMember().getPayaccount());
    }

    @Test
    public void showBindingOpensTheCheckOfTheBoundPhoneWhoseCodeOpensTheChange() throws Exception {
        signIn("13800000053");
        // MOBILE_NUMBER carries the bound phone to the show screen, which must pass it on to the
        // check screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBindingPhoneActivity.class).putExtra("MOBILE_NUMBER", "13800000053");
        ShowBindingPhoneActivity screen = Robolectric.buildActivity(ShowBindingPhoneActivity.class, intent).setup().visible().get();
        screen.findViewById(R.id.ok_btn).performClick();
        // getNextStartedActivity pops the intent, so it is read once here and reused below to
        // build the check screen.
        Intent check = shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckBindingPhoneActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("13800000053", check.getStringExtra("MOBILE_NUMBER"));
        // The back view finishes the show screen.
        screen.findViewById(R.id.tv_back).performClick();
        assertTrue(screen.isFinishing());

        // Building from the captured intent gives the check screen the same MOBILE_NUMBER extra,
        // and its code is then sent to that number.
        CheckBindingPhoneActivity checkScreen = Robolectric.buildActivity(CheckBindingPhoneActivity.class, check).setup().visible().get();
        checkScreen.findViewById(R.id.send_auth_code).performClick();
        waitFor(() -> server.store().lastCode("13800000053") != null);
        ((EditText) checkScreen.findViewById(R.id.auth_code)).setText(server.store().lastCode("13800000053"));
        checkScreen.findViewById(R.id.ok_btn).performClick();
        // peek leaves the intent queued, so the next line can still pop it and check its class.
        waitFor(() -> shadowOf(checkScreen).peekNextStartedActivity() != null);
        assertEquals(ChangeBindingPhoneActivity.class.getName(), shadowOf(checkScreen).getNextStartedActivity().getComponent().getClassName());
    }
}
