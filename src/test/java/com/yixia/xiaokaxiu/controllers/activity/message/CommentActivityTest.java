/*
 * Checks that the person tab of HomeActivity counts only new comments on the signed-in member's
 * own videos, and that its comment entry opens CommentActivity listing them. The test seeds two
 * videos with one comment on each. It signs in and reads views through the PersonTab helpers,
 * polling with waitFor before each assert.
 */
package com.yixia.xiaokaxiu.controllers.activity.message;

import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.texts;
import static com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.HomeActivity;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonTab;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServerRule;

/** The person tab counts the new comments on my videos and opens them; comments meant for others stay out. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void personTabListsTheCommentsOnMyVideos() throws Exception {
        String me = PersonTab.signIn(server.store(), "我");
        String other = server.store().addUser("路人", null).getString("id");
        String third = server.store().addUser("别人", null).getString("id");
        String video = server.store().addVideo(me, "我的视频", "http://127.0.0.1/v.mp4").getString("id");
        String theirs = server.store().addVideo(third, "别人的视频", "http://127.0.0.1/w.mp4").getString("id");
        // Both comments come from the same user: one is on my video, and the other is on the third
        // user's video, which must not count.
        server.store().addComment(other, video, "拍得真好", null, null, null);
        server.store().addComment(other, theirs, "不是给我的", null, null, null);

        HomeActivity home = PersonTab.open();
        // The badge texts must be exactly one "1", meaning only the comment on my video is
        // counted.
        waitFor(() -> texts(home, R.id.tv_comment_new).equals(Collections.singletonList("1")));
        assertEquals(Collections.singletonList("1"), texts(home, R.id.tv_comment_new));
        Activity screen = PersonTab.tap(home, R.id.comment_click_layout);
        assertEquals(CommentActivity.class, screen.getClass());
        // Waits for the comment list to load before checking that it holds just my comment.
        waitFor(() -> !texts(screen, R.id.desc).isEmpty());
        assertEquals(Arrays.asList("拍得真好"), texts(screen, R.id.desc));
    }
}
