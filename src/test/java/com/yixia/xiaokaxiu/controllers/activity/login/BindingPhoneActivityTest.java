package com.yixia.xiaokaxiu.controllers.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServerRule;

/** Job 50: binding a phone from the settings sends a code, binds the phone on the server and keeps it on the member. */
@RunWith(RobolectricTestRunner.class)
public class BindingPhoneActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void bindsThePhoneWithTheSmsCode() throws Exception {
        Store store = server.store();
        String me = store.addUser("binder", "").getString("id");
        Store.Token t = store.login(me);
        UserBean user = new UserBean();
        user.setId(me);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);
        MemberModel member = new MemberModel();
        member.memberid = Long.parseLong(me);
        member.nickname = "binder";
        unnamed.UserSession.save(member);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingPhoneActivity.class);
        intent.putExtra("FROM_SETTING", "FROM_SETTING");

        BindingPhoneActivity screen = Robolectric.buildActivity(BindingPhoneActivity.class, intent).setup().visible().get();
        ((EditText) screen.findViewById(R.id.phone_number)).setText("13800000050");
        screen.findViewById(R.id.send_auth_code).performClick();
        for (int i = 0; i < 250 && store.sentCodes.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ((EditText) screen.findViewById(R.id.auth_code)).setText(store.sentCodes.get(0).getString("code"));
        screen.findViewById(R.id.ok_btn).performClick();
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        assertEquals("13800000050", store.users.get(me).getString("phone"));
        assertEquals("13800000050", unnamed.UserSession.getCurrentMember().getMobile());
    }
}
