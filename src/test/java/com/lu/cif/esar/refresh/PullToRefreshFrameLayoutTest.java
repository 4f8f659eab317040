/*
 * Inflates the recommend feed layout, whose root is the pull-to-refresh frame, and lays it out at
 * 480x800. It then drives a drag with synthetic touches and checks that the list inside moves
 * down.
 */
package com.lu.cif.esar.refresh;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.yixia.xiaokaxiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feed pages' pull-to-refresh frame, as inflated from the discovery feed's layout. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshFrameLayoutTest {

    @Test
    public void pullStartingWithAOnePixelSidewaysWobbleStillPullsTheContentDown() {
        PullToRefreshFrameLayout frame = (PullToRefreshFrameLayout) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.fragment_recommend, null);
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 480, 800);
        View content = frame.findViewById(R.id.id_recyclerView);
        int top = content.getTop();

        touch(frame, MotionEvent.ACTION_DOWN, 100, 200);
        // The 1 px sideways move comes before any downward motion, and it must not stop the drag
        // from counting as a pull.
        touch(frame, MotionEvent.ACTION_MOVE, 101, 200);
        touch(frame, MotionEvent.ACTION_MOVE, 101, 260);
        // Two 60 px moves take the finger 120 px below the starting point at y=200.
        touch(frame, MotionEvent.ACTION_MOVE, 101, 320);

        assertTrue("content top " + content.getTop() + " after the pull", content.getTop() > top);
    }

    private static void touch(View view, int action, float x, float y) {
        // Events come from a pool, so each one is recycled after it is dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
