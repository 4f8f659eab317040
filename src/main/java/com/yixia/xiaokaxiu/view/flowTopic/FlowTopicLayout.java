/*
 * Builds one child view per adapter item, rebuilds them all whenever the adapter reports a change,
 * and wraps the children into rows that fit the width. onMeasure and onLayout apply the same
 * wrapping rule, so the child positions match the measured size. A click on a child reports this
 * layout, the child and its adapter position.
 */
package com.yixia.xiaokaxiu.view.flowTopic;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.OnTopicTagClickListener;
import unnamed.TopicTagAdapter;

/**
 * Lays out the views of its TopicTagAdapter left to right, wrapping into new lines, and tells its
 * listener which tag was tapped.
 */
public class FlowTopicLayout extends ViewGroup {
    private TopicTagAdapter<?> adapter;
    private OnTopicTagClickListener onTagClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    public FlowTopicLayout(Context context) {
        super(context);
    }

    public FlowTopicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicTagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(TopicTagAdapter<?> adapter) {
        if (this.adapter != null) {
            // The old adapter must drop the observer, or its changes would keep rebuilding this
            // layout.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reload();
    }

    public void setOnTagClickListener(OnTopicTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    private void reload() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Passes null as the view to reuse, and every reload replaces all children.
            final View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(FlowTopicLayout.this, child, position);
                    }
                }
            });
            addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is no limit, and all children stay on one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Starts a new row when the child would pass the available width, but never before the
            // first child of a row, so a child wider than the row gets a row of its own. Widths of
            // 120, 120 and 100 in 300 px give rows 240 and 100 wide.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            width = Math.max(width, x);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last row, which the loop never closes; with no children the height is just the
        // padding.
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same wrapping rule as onMeasure, applied to the width actually given rather than to the
        // measure spec.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
