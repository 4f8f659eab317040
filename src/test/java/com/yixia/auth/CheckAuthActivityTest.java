/*
 * Creates a user and a login token on the stub server and stores them as the signed-in member and
 * as the SDK member id and token. It then opens CheckAuthActivity through the router from a host
 * activity. The screen must show its auth bar and finish with RESULT_OK, and the last request sent
 * to the server must carry the member id.
 */
package com.yixia.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yixia.commonlib.R;
import com.yixia.xiaokaxiu.model.MemberModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;
import stubserver.StubServerRule;
import unnamed.AppPreferences;
import unnamed.Router;
import unnamed.UserSession;

/** "Log in with this app" checks the stored member and token with the server and answers OK. */
@RunWith(RobolectricTestRunner.class)
public class CheckAuthActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void authorizesTheSignedInMember() throws Exception {
        String userId = server.store().addUser("owner", "13800000002").getString("id");
        Store.Token token = server.store().login(userId);
        MemberModel member = new MemberModel();
        member.memberid = Long.parseLong(userId);
        UserSession.save(member);
        AppPreferences.getInstance().put("SDK_MEMBER_ID", userId);
        AppPreferences.getInstance().put("SDK_ACCESS_TOKEN", token.accessToken);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // navigate must succeed, and with requestCode 5 the host records a for-result start whose
        // intent is reused below.
        assertTrue(Router.create().module("auth").page("CheckAuthActivity").requestCode(5).build().navigate(host));
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;

        CheckAuthActivity screen = Robolectric.buildActivity(CheckAuthActivity.class, intent).setup().visible().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.auth_bar).getVisibility());
        // Each of up to 250 rounds advances the main looper by 100 ms and sleeps 20 ms, which
        // gives the server's answer time to arrive.
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(server.store().requests.get(server.store().requests.size() - 1).getString("body").contains("memberid=" + userId));
    }
}
