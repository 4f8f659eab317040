package com.yixia.xiaokaxiu.view.linkviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yixia.xiaokaxiu.view.record.BaseRecordView;

/**
 * A pager linked to another: the pager it follows is moved to each page selected here. Touches
 * also go to the record view, so that a tap still focuses the camera.
 */
public class ViewPager extends android.support.v4.view.ViewPager {
    private android.support.v4.view.ViewPager followViewPager;
    private BaseRecordView baseRecordView;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFollowViewPager(android.support.v4.view.ViewPager viewPager) {
        this.followViewPager = viewPager;
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (followViewPager != null && followViewPager.getCurrentItem() != position) {
                    followViewPager.setCurrentItem(position, false);
                }
            }
        });
    }

    public void setBaseRecordView(BaseRecordView baseRecordView) {
        this.baseRecordView = baseRecordView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (baseRecordView != null) {
            baseRecordView.handleRecordTouch(ev);
        }
        return super.onTouchEvent(ev);
    }
}
