/*
 * Tests the password login, registration, profile and password-reset screens of the login flow
 * against a stub server's store. Tests seed users and passwords in the store, fill the screen's
 * fields and click. They then poll the main looper, with short real sleeps, until the screen
 * finishes, a code or a started intent appears, or the session is logged in. Finally they compare
 * the store with the session member. Codes are read back from the store with lastCode, and the
 * after hook clears both UserSession classes so each test starts signed out.
 */
package com.yixia.xiaokaxiu.controllers.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.FindPwdActivityShining;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.RegisterActivityShining;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.UpdateUserActivityShining;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.ui.mine.MineFragmentTest;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;
import stubserver.StubServerRule;
import unnamed.UserSession;

/**
 * The old password login signs in against the server and keeps the member in the session; a new phone registers
 * with a login code and saves its profile, and a saved profile, on either profile screen, keeps it signed in; a
 * forgotten password is reset with a code and signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordActivityTest {
    /**
     * Shared by the class; the store keeps its users between tests, so each test uses its own
     * phone number.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @After
    public void signOut() {
        UserSession.clear();
        com.yixia.xiaokaxiu.app.UserSession.getInstance().clear();
    }

    @Test
    public void passwordLoginStoresTheMember() throws Exception {
        // The nickname set here is what the session member must carry after login.
        String userId = server.store().addUser("小卡", "13800000049").getString("id");
        server.store().passwords.put(userId, "secret49");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginPasswordActivity.class);

        LoginPasswordActivity screen = Robolectric.buildActivity(LoginPasswordActivity.class, intent).setup().visible().get();
        ((EditText) screen.findViewById(R.id.phone_textview)).setText("13800000049");
        ((EditText) screen.findViewById(R.id.password_textview)).setText("secret49");
        // The button must already be enabled once both phone and password are filled in.
        assertTrue(screen.findViewById(R.id.login_button).isEnabled());
        screen.findViewById(R.id.login_button).performClick();
        // Finishing is the success signal, waited for over at most 250 rounds of 100 ms looper
        // idling and a 20 ms real sleep.
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        // The store holds the id as a string and the session member holds it as a long, hence the
        // parse.
        assertEquals(Long.parseLong(userId), UserSession.getCurrentMember().getMemberid());
        assertEquals("小卡", UserSession.getCurrentMember().getNickname());
    }

    @Test
    public void countryRowOpensTheCountryChooser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginPasswordActivity.class);
        LoginPasswordActivity screen = Robolectric.buildActivity(LoginPasswordActivity.class, intent).setup().visible().get();
        screen.findViewById(R.id.choose_country).performClick();
        // There is no wait here, so the click must start the chooser directly.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(ChooseCountryActivity.class.getName(), chooser.getComponent().getClassName());
    }

    @Test
    public void registerSendsALoginCodeAndOpensTheProfileOfTheNewMember() throws Exception {
        RegisterActivityShining screen = Robolectric.buildActivity(RegisterActivityShining.class).setup().visible().get();
        // The close and next icons must have loaded drawables, and the code button must show its
        // English label.
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_close)).getDrawable());
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_next)).getDrawable());
        assertEquals("Get code", ((TextView) screen.findViewById(R.id.tv_get_code_btn)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("13800000048");
        screen.findViewById(R.id.tv_get_code_btn).performClick();
        // Waits until the store holds a code for the new phone.
        for (int i = 0; i < 250 && server.store().lastCode("13800000048") == null; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ((EditText) screen.findViewById(R.id.et_sms_code)).setText(server.store().lastCode("13800000048"));
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("secret48");
        screen.findViewById(R.id.iv_next).performClick();
        // Polls for the next started activity; reading it also pops it off the queue.
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(UpdateUserActivityShining.class.getName(), next.getComponent().getClassName());
        // The profile screen receives the new member as a serializable extra, and its id must
        // match the user the server created for that phone.
        MemberModel member = (MemberModel) next.getSerializableExtra("member_model");
        assertEquals(server.store().userByPhone("13800000048").getString("id"), String.valueOf(member.getMemberid()));
        assertEquals("13800000048", member.getMobile());

        // Built from the same intent, so the profile screen gets that member extra.
        UpdateUserActivityShining profile = Robolectric.buildActivity(UpdateUserActivityShining.class, next).setup().visible().get();
        ((EditText) profile.findViewById(R.id.et_nickName)).setText("新名字");
        ((EditText) profile.findViewById(R.id.et_describe)).setText("你好");
        profile.findViewById(R.id.iv_sure_btn).performClick();
        // The save must reach the server; the wait ends once the store holds the new nickname.
        PersonTab.waitFor(() -> "新名字".equals(server.store().userByPhone("13800000048").getString("nickname")));
        assertEquals("新名字", server.store().userByPhone("13800000048").getString("nickname"));
        // Waits until the save has started another screen, and only then closes the profile.
        PersonTab.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        profile.findViewById(R.id.iv_close).performClick();
        // The message is shown only on failure: closing the profile must leave the member signed
        // in.
        assertTrue("the saved member is signed out", UserSession.isLoggedIn());
    }

    @Test
    public void theOldProfileScreenKeepsTheSavedMemberSignedInWhenItCloses() throws Exception {
        Store store = server.store();
        String me = store.addUser("新人", "13800000073").getString("id");
        MineFragmentTest.login(store, me);
        MemberModel member = new MemberModel();
        member.memberid = Long.parseLong(me);
        // The app session's access token, set by the login above, goes into the member handed to
        // the screen.
        member.accesstoken = com.yixia.xiaokaxiu.app.UserSession.getInstance().getAccessToken();
        // The screen receives a type extra together with the member it is to save.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateUserActivity.class)
                .putExtra("update_user_type", 2).putExtra("member_model", member);
        UpdateUserActivity screen = Robolectric.buildActivity(UpdateUserActivity.class, intent).setup().visible().get();

        ((TextView) screen.findViewById(R.id.et_nick)).setText("新名字");
        screen.findViewById(R.id.bt_top_nav_right).performClick();
        // A started activity marks the end of the save, by which point the store already holds the
        // new nickname.
        PersonTab.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("新名字", store.users.get(me).getString("nickname"));
        // Finishing the screen is the close under test: the member must stay signed in and carry
        // the saved nickname.
        screen.finish();
        assertTrue("the saved member is signed out", UserSession.isLoggedIn());
        assertEquals("新名字", UserSession.getCurrentMember().getNickname());
    }

    @Test
    public void findPasswordWithTheRightCodeSetsItAndSignsIn() throws Exception {
        String userId = server.store().addUser("忘了", "13800000047").getString("id");
        FindPwdActivityShining screen = Robolectric.buildActivity(FindPwdActivityShining.class).setup().visible().get();
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("13800000047");
        screen.findViewById(R.id.tv_get_code_btn).performClick();
        // The code is requested for the existing user's phone, and the wait ends once the store
        // holds it.
        PersonTab.waitFor(() -> server.store().lastCode("13800000047") != null);
        ((EditText) screen.findViewById(R.id.et_sms_code)).setText(server.store().lastCode("13800000047"));
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("newpass47");
        screen.findViewById(R.id.iv_next).performClick();
        // The reset succeeds once the session logs in; the store then holds the new password, and
        // the session member has the server's nickname.
        PersonTab.waitFor(() -> UserSession.isLoggedIn());
        assertEquals("newpass47", server.store().passwords.get(userId));
        assertEquals("忘了", UserSession.getCurrentMember().getNickname());
    }
}
