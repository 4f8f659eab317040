package com.yixia.xiaokaxiu.view.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yixia.xiaokaxiu.model.VideoFilterModel;
import com.yixia.xiaokaxiu.view.linkviewpager.ViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.FilterPagerAdapter;

/**
 * The filters a finger swipe over the camera picture goes through: one empty page per filter of
 * the assets folder ("none" first). The record view's swipe pager follows this one.
 */
public class RecordFilterFingerView extends FrameLayout {
    private final List<VideoFilterModel> filters;
    private final ViewPager filterViewPager;

    public RecordFilterFingerView(Context context) {
        this(context, null);
    }

    public RecordFilterFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        filters = RecordFilterView.loadFilters(context);
        filterViewPager = new ViewPager(context);
        filterViewPager.setId(View.generateViewId());
        ArrayList<View> pages = new ArrayList<>();
        for (int i = 0; i < filters.size(); i++) {
            pages.add(new View(context));
        }
        filterViewPager.setAdapter(new FilterPagerAdapter(pages));
        addView(filterViewPager);
    }

    /** Hands the filters and this pager to the record view, which links its swipe pager to it. */
    public void setBaseRecordView(BaseRecordView baseRecordView) {
        baseRecordView.setupFilterViewPager(filters, filterViewPager);
    }

    public List<VideoFilterModel> getVideoFilterModelLists() {
        return filters;
    }

    public ViewPager getFilterViewPager() {
        return filterViewPager;
    }
}
