/*
 * Seeds a video with two gifts from one fan and opens the received-gift screen for it. The test
 * polls the list, scanning drawn rows for the gift name and count, and checks the sender's
 * nickname on that row. Tapping back must return result code 1111, with an extra holding the
 * number of gift entries.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VideoModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServerRule;

/** A video's received gifts are listed, and closing hands the gift total back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class VideoReciveGiftActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void listsTheGiftsAndReturnsTheirTotal() throws Exception {
        String owner = server.store().addUser("作者", null).getString("id");
        String fan = server.store().addUser("粉丝62", null).getString("id");
        String videoId = server.store().addVideo(owner, "舞蹈", "http://media.example/v.mp4").getString("id");
        // Two gift entries, 3 and 1 of each, so counts sum to 4 but the list has 2 entries.
        server.store().addGift(videoId, fan, "玫瑰", 3);
        server.store().addGift(videoId, fan, "火箭", 1);
        VideoModel video = new VideoModel();
        // Store ids are strings; the model takes them as longs.
        video.videoid = Long.parseLong(videoId);
        video.memberid = Long.parseLong(owner);
        // The screen reads its video under this exact key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoReciveGiftActivity.class).putExtra("videoModle", video);

        VideoReciveGiftActivity screen = Robolectric.buildActivity(VideoReciveGiftActivity.class, intent).setup().visible().get();
        ListView list = screen.findViewById(R.id.mListView);
        View row = null;
        for (int i = 0; i < 250 && row == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView gift = list.getChildAt(c).findViewById(R.id.gift_name);
                // A row reads name, " x", then count, so three roses show as "玫瑰 x3";
                // contentEquals compares the CharSequence directly.
                if (gift != null && "玫瑰 x3".contentEquals(gift.getText())) row = list.getChildAt(c);
            }
        }
        assertEquals("粉丝62", ((TextView) row.findViewById(R.id.gift_sender_nickname)).getText().toString());
        screen.findViewById(R.id.back).performClick();
        assertEquals(1111, shadowOf(screen).getResultCode());
        // The extra is a String holding the entry count, "2", not the summed count of 4.
        assertEquals("2", shadowOf(screen).getResultIntent().getStringExtra("gift_list_size"));
    }
}
