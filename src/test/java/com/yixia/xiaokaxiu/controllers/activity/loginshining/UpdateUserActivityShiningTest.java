package com.yixia.xiaokaxiu.controllers.activity.loginshining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServerRule;
import unnamed.UserSession;

/** The profile a new member fills in after the first code login. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserActivityShiningTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @After
    public void signOut() {
        UserSession.clear();
        com.yixia.xiaokaxiu.app.UserSession.getInstance().clear();
    }

    /** A new member signed in to the account service, and the intent that opens its type 2 profile screen. */
    public static Intent profileOfANewMember(Store store, String phone, Class<?> screen) {
        String me = store.addUser("新人", phone).getString("id");
        Store.Token t = store.login(me);
        UserBean user = new UserBean();
        user.setId(me);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        com.yixia.xiaokaxiu.app.UserSession.getInstance().setUserWrap(wrap);
        MemberModel member = new MemberModel();
        member.memberid = Long.parseLong(me);
        member.accesstoken = t.accessToken;
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("update_user_type", 2).putExtra("member_model", member);
    }

    @Test
    public void aSavedProfileKeepsTheNewMemberSignedInWhenTheScreenCloses() throws Exception {
        Store store = server.store();
        Intent intent = profileOfANewMember(store, "13800000072", UpdateUserActivityShining.class);
        String me = store.userByPhone("13800000072").getString("id");
        UpdateUserActivityShining screen = Robolectric.buildActivity(UpdateUserActivityShining.class, intent).setup().visible().get();

        ((EditText) screen.findViewById(R.id.et_nickName)).setText("新名字");
        ((EditText) screen.findViewById(R.id.et_describe)).setText("你好");
        screen.findViewById(R.id.iv_sure_btn).performClick();
        PersonTab.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("新名字", store.users.get(me).getString("nickname"));
        screen.findViewById(R.id.iv_close).performClick();
        assertTrue(screen.isFinishing());
        assertTrue("the saved member is signed out", UserSession.isLoggedIn());
        assertEquals("新名字", UserSession.getCurrentMember().getNickname());
    }
}
