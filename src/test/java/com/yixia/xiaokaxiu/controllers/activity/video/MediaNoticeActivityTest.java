/*
 * Opens the media notice screen with the audio notice extra, checks the message it shows, and
 * sends a touch inside the message text that must not close the screen. Only the OK button
 * finishes it.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The media notice tells which permission recording lacks, stays on a touch on it and closes on OK. */
@RunWith(RobolectricTestRunner.class)
public class MediaNoticeActivityTest {

    @Test
    public void showsTheMissingPermissionAndClosesOnOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaNoticeActivity.class)
                .putExtra("video_notice", "audio_notice");
        MediaNoticeActivity screen = Robolectric.buildActivity(MediaNoticeActivity.class, intent).setup().visible().get();
        TextView text = screen.findViewById(R.id.notice_txt);
        assertEquals(screen.getString(R.string.record_audio_no_permissinon), text.getText().toString());
        int[] at = new int[2];
        // getLocationInWindow writes the view's x and y into the two-slot array.
        text.getLocationInWindow(at);
        // A down event one pixel right of the text's left edge, at half its height, lands inside
        // the text.
        screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + text.getHeight() / 2, 0));
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.notice_ok).performClick();
        assertTrue(screen.isFinishing());
    }
}
