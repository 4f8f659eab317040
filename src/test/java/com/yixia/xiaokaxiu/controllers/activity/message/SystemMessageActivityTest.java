/*
 * Checks that SystemMessageActivity, opened while signed in, lists the messages addressed to
 * everyone and to the member, but not those addressed to another user. The store gets one message
 * of each kind, and the test polls until two descriptions show.
 */
package com.yixia.xiaokaxiu.controllers.activity.message;

import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.texts;
import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.waitFor;
import static org.junit.Assert.assertEquals;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServerRule;

/** The old system message list shows the messages to everyone and to me, not those to others. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void listsTheSystemMessagesSentToMe() throws Exception {
        String other = server.store().addUser("别人", null).getString("id");
        // A null recipient makes this a message for everyone.
        server.store().addSystemMessage(null, "公告", "新版本上线了");
        server.store().addSystemMessage(other, "通知", "给别人的");
        String me = PersonTab.signIn(server.store(), "我");
        server.store().addSystemMessage(me, "通知", "给我的");

        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().visible().get();
        waitFor(() -> texts(screen, R.id.message_desc).size() == 2);
        // The message added last, to me, must come first.
        assertEquals(Arrays.asList("给我的", "新版本上线了"), texts(screen, R.id.message_desc));
    }
}
