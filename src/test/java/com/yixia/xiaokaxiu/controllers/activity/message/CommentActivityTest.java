package com.yixia.xiaokaxiu.controllers.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServerRule;

/** Job 59: the old messages page opens the comments on my videos, as the server holds them. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void listsTheCommentsOnMyVideos() throws Exception {
        String me = server.store().addUser("我", null).getString("id");
        String other = server.store().addUser("路人", null).getString("id");
        String video = server.store().addVideo(me, "我的视频", "http://127.0.0.1/v.mp4").getString("id");
        server.store().addComment(other, video, "拍得真好", null, null, null);

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().visible().get();
        messages.findViewById(R.id.message_comment).performClick();
        Intent intent = shadowOf(messages).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());

        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().visible().get();
        TextView desc = null;
        for (int i = 0; i < 250 && desc == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            desc = screen.findViewById(R.id.desc);
        }
        assertTrue(desc != null);
        assertEquals("拍得真好", desc.getText().toString());
    }
}
