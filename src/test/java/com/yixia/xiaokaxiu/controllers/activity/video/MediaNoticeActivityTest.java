package com.yixia.xiaokaxiu.controllers.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 70: the media notice tells which permission recording lacks and closes on OK. */
@RunWith(RobolectricTestRunner.class)
public class MediaNoticeActivityTest {

    @Test
    public void showsTheMissingPermissionAndClosesOnOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaNoticeActivity.class)
                .putExtra("video_notice", "audio_notice");
        MediaNoticeActivity screen = Robolectric.buildActivity(MediaNoticeActivity.class, intent).setup().visible().get();
        TextView text = screen.findViewById(R.id.notice_txt);
        assertEquals(screen.getString(R.string.record_audio_no_permissinon), text.getText().toString());
        screen.findViewById(R.id.notice_ok).performClick();
        assertTrue(screen.isFinishing());
    }
}
