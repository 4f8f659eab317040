package com.yixia.xiaokaxiu.controllers.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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

/** The profile a member fills in after a password login without one. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @After
    public void signOut() {
        UserSession.clear();
        com.yixia.xiaokaxiu.app.UserSession.getInstance().clear();
    }

    @Test
    public void aSavedProfileKeepsTheMemberSignedInWhenTheScreenCloses() throws Exception {
        Store store = server.store();
        String me = store.addUser("新人", "13800000073").getString("id");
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateUserActivity.class)
                .putExtra("update_user_type", 2).putExtra("member_model", member);
        UpdateUserActivity screen = Robolectric.buildActivity(UpdateUserActivity.class, intent).setup().visible().get();

        ((TextView) screen.findViewById(R.id.et_nick)).setText("新名字");
        screen.findViewById(R.id.bt_top_nav_right).performClick();
        PersonTab.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("新名字", store.users.get(me).getString("nickname"));
        screen.finish();
        assertTrue("the saved member is signed out", UserSession.isLoggedIn());
        assertEquals("新名字", UserSession.getCurrentMember().getNickname());
    }
}
