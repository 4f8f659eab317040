/*
 * Splits its height into 27 equal slots, draws one label per slot, and maps the y position of a
 * touch to a slot to show that label in the attached TextView. Lifting or cancelling the touch, or
 * moving past the last slot, hides the text view again.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** The A-Z (and #) index beside the friends list; the touched letter shows in the given text view while the finger is down. */
public class FriendsSelectSideBar extends View {

    private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textView;

    public FriendsSelectSideBar(Context context) {
        super(context);
    }

    public FriendsSelectSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each slot is height / 27 high; the text size is 80% of a slot and each baseline sits at
        // the slot's bottom, so 540 px gives 20 px slots with baselines at 20, 40 and so on.
        float height = (float) getHeight() / LETTERS.length;
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(height * 0.8f);
        for (int i = 0; i < LETTERS.length; i++) {
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            canvas.drawText(LETTERS[i], x, height * (i + 1), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a 540 px bar, a touch at y = 45 gives 45 / 540 * 27 = 2.25, truncated to 2, so "C" is
        // shown.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        boolean down = event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL;
        if (textView != null) {
            if (down && index >= 0 && index < LETTERS.length) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
        // Consumes every event, so the bar keeps receiving the moves and the lift of the gesture.
        return true;
    }
}
