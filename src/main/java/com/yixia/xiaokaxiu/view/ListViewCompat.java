/*
 * A pull-to-refresh list that forwards every touch event to the SlideView of the row last pressed,
 * so that row's slide gesture works inside the list. On ACTION_DOWN it finds the row under the
 * finger and takes the SlideView from its HeimingdanModel item.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.costum.android.widget.PullAndLoadListView;
import com.yixia.xiaokaxiu.model.HeimingdanModel;

public class ListViewCompat extends PullAndLoadListView {

    private SlideView activeSlideView;

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // A press outside any row (position -1) keeps the previous activeSlideView, which
                // then still receives the events.
                if (position != -1) {
                    // Every item at a touched position is cast to HeimingdanModel.
                    HeimingdanModel data = (HeimingdanModel) getItemAtPosition(position);
                    activeSlideView = data.slideView;
                }
                break;
            default:
                break;
        }
        // 向对应的SlideView发出触摸事件
        if (activeSlideView != null) {
            activeSlideView.handleTouchEvent(ev);
        }
        // The list also handles each event, so scrolling keeps working alongside the slide.
        return super.onTouchEvent(ev);
    }
}
