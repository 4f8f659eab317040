/*
 * A frame layout that takes touch events away from its children in two cases. In battle mode it
 * intercepts every event, so the children receive none. With edge sliding on, it records the x of
 * ACTION_DOWN. When the gesture ends at least touchSlop pixels further left, it calls the
 * SlideChangedListener and intercepts the final event; other gestures pass through unchanged.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.yixia.xiaokaxiu.util.DisplayUtils;

public class BattleFrameLayout extends FrameLayout {
    private SlideChangedListener slideListener;
    /**
     * Both flags default to false, so the layout behaves like a plain FrameLayout until a setter
     * turns one on.
     */
    private boolean canSlideEdge, battleMode;
    /**
     * X of the last ACTION_DOWN seen here, compared with the position at up or cancel.
     */
    private float downX = 0;
    private final int slideLimit, screenWidth, touchSlop;

    public BattleFrameLayout(Context context) {
        this(context, null);
    }

    public BattleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = DisplayUtils.getScreenWidth(context);
        slideLimit = screenWidth - (int) DisplayUtils.dpToPx(context, 50);
        // The platform's minimum drag distance in pixels, scaled for screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBattleMode(boolean b) {
        battleMode = b;
    }

    public void setCanSlideEdge(boolean b) {
        canSlideEdge = b;
    }

    public void setOnSlideChangedListener(SlideChangedListener listener) {
        slideListener = listener;
    }
    
    public interface SlideChangedListener {
        void onSlide();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This check comes first, so battle mode overrides edge sliding.
        if (battleMode) {
            return true;
        }

        if (!canSlideEdge) {
            return super.onInterceptTouchEvent(ev);
        }

        // Only down, up and cancel are handled; moves and other actions fall through to the
        // default interception.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float upX = ev.getX();
                // Example: downX 600, upX 500 and touchSlop 24 give 100 > 24, so onSlide fires and
                // the event is intercepted. A rightward swipe gives a negative difference and
                // never fires, and nothing is intercepted when no listener is set.
                if (canSlideEdge && slideListener != null && downX - upX > touchSlop) {
                    slideListener.onSlide();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
