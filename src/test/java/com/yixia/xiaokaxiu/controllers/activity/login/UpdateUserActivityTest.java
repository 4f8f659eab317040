package com.yixia.xiaokaxiu.controllers.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.UpdateUserActivityShiningTest;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        Intent intent = UpdateUserActivityShiningTest.profileOfANewMember(store, "13800000073", UpdateUserActivity.class);
        String me = store.userByPhone("13800000073").getString("id");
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
