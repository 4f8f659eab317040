package com.yixia.xiaokaxiu.controllers.activity.invitation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServerRule;

/** Job 63: the invite page's "details" opens my invited people, listed from the old API. */
@RunWith(RobolectricTestRunner.class)
public class InviteWebActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void detailsListTheInvitedPeople() throws Exception {
        String inviter = server.store().addUser("owner", "13800000031").getString("id");
        String invited = server.store().addUser("friend31", "13800000032").getString("id");
        server.store().inviters.put(invited, inviter);
        server.store().invitedAt.put(invited, server.store().now());
        InviteWebActivity web = Robolectric.buildActivity(InviteWebActivity.class).setup().get();
        web.findViewById(R.id.tv_detail).performClick();
        Intent intent = shadowOf(web).getNextStartedActivity();

        MyInvitationPersonActivity screen = Robolectric.buildActivity(MyInvitationPersonActivity.class, intent).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < 250 && list.findViewById(R.id.tv_name) == null; i++) {
            ShadowLooper.idleMainLooper();
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            Thread.sleep(20);
        }
        assertEquals("friend31", ((TextView) list.findViewById(R.id.tv_name)).getText().toString());
    }
}
