/*
 * Signs a member in through PersonTab's helpers and records two invitations on the server, one
 * made by this member and one made by someone else. It then opens the person tab, whose invite
 * button must start a page whose url extra is the server's invite page for this member's id. Next
 * it opens MyInvitationPersonActivity through the Router and checks the listed names. Only the one
 * person this member invited may appear, once, even after the list has been laid out again and
 * asked for more.
 */
package com.yixia.xiaokaxiu.controllers.activity.invitation;

import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.texts;
import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.HomeActivity;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import stubserver.StubServerRule;
import unnamed.Router;

/** The person tab's invite page is the stand-in's, and my invited people are listed once each. */
@RunWith(RobolectricTestRunner.class)
public class InviteWebActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void personTabInvitesAndListsMyInvitedPeopleOnce() throws Exception {
        String me = PersonTab.signIn(server.store(), "owner");
        String invited = server.store().addUser("friend31", null).getString("id");
        String another = server.store().addUser("inviter32", null).getString("id");
        // inviters maps an invited user's id to the id of whoever invited them.
        server.store().inviters.put(invited, me);
        // An invitation made by another user, so friend33 must stay out of my list.
        server.store().inviters.put(server.store().addUser("friend33", null).getString("id"), another);

        HomeActivity home = PersonTab.open();
        home.findViewById(R.id.invite_friends_layout).performClick();
        assertEquals(server.baseUrl() + "/invite.html?memberid=" + me, shadowOf(home).getNextStartedActivity().getStringExtra("url"));

        // The invite page's link to my invitations, as its bridge opens it.
        Router.getInstance().module("invitation").activity("MyInvitationPersonActivity").build().open(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        MyInvitationPersonActivity screen = Robolectric.buildActivity(MyInvitationPersonActivity.class, intent).setup().visible().get();
        waitFor(() -> !texts(screen, R.id.tv_name).isEmpty());
        for (int i = 0; i < 5; i++) texts(screen, R.id.tv_name); // lay the list out again: its end asks for more
        // A second of looper time lets any further page request come back before the check. A name
        // repeated by that request would show here as a second entry.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("friend31"), texts(screen, R.id.tv_name));
    }
}
