/*
 * Drives the profile card through the router as a caller would. The host activity navigates, the
 * intent it started is read back from the host's shadow, and that intent builds the screen. The
 * test then checks the shown member number. It also checks that tapping the blacklist entry
 * finishes the screen and records the block in the stub server's store.
 */
package com.yixia.xiaokaxiu.controllers.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;
import com.yixia.xiaokaxiu.model.ShareModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServerRule;
import unnamed.Router;

/** The profile card of another member shows the member's number and blocks the member. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoShareActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void blocksTheShownMember() throws Exception {
        String me = PersonTab.signIn(server.store(), "me");
        String other = server.store().addUser("other", "13800000061").getString("id");
        ShareModel shareModel = new ShareModel();
        shareModel.setShare_type(11);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is reached through the router from the host, so the test uses whatever intent
        // the router builds from these extras and request code rather than one built by hand.
        Router.getInstance().module("xkx").page("PersonalInfoShareActivity").withLong("extra_member_id", Long.parseLong(other))
                .withInt("extra_is_mine", 0).withSerializable("share_model", shareModel).requestCode(257).build().navigate(host);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;

        PersonalInfoShareActivity screen = Robolectric.buildActivity(PersonalInfoShareActivity.class, intent).setup().visible().get();
        assertEquals("小咖号：" + other, ((TextView) screen.findViewById(R.id.tv_userId)).getText().toString());
        screen.findViewById(R.id.tv_blacklist).performClick();
        // Blocking finishes asynchronously, so the main looper is pumped up to 250 times with 20
        // ms sleeps, about five seconds in all. If the screen never finishes, the asserts below
        // report it.
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        assertTrue(server.store().blocked.get(me).contains(other));
    }
}
