/*
 * Gives RecyclerView grid items gaps through getItemOffsets and paints those gaps with one solid
 * color in onDrawOver. The column count comes from GridLayoutManager or
 * StaggeredGridLayoutManager, and isLastLine decides whether a row gets a bottom gap. Instances
 * are made only through Builder, which supplies pixel sizes, color and the edge flag.
 */
package com.zalvovel.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * horizontalSpacing sets the left and right offsets and the width of the right-hand bar;
     * verticalSpacing sets the bottom offset and the height of the bottom bar.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean includeEdge;
    /**
     * One drawable is shared by every gap; its bounds are reset before each draw.
     */
    private Drawable divider;

    private GridSpacingDecoration(int horizontalSpacing, int verticalSpacing, int color, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.includeEdge = includeEdge;
        this.verticalSpacing = verticalSpacing;
        divider = new ColorDrawable(color);
    }

    /**
     * Right bars extend verticalSpacing lower, so they also fill the corner where a bottom bar
     * meets them.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        drawBottomDividers(c, parent);
        drawRightDividers(c, parent);
    }

    private void drawBottomDividers(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        int spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildLayoutPosition(child);

            // The last-row test here uses layout positions and the adapter's item count, as
            // getItemOffsets does. With includeEdge, the last row gets a bottom bar too.
            if (!isLastLine(parent, position, spanCount, itemCount) || includeEdge) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getLeft() - params.leftMargin;
                int right = child.getRight() + params.rightMargin;
                // The bar starts just below the child's bottom margin and spans the child's width,
                // including side margins.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + verticalSpacing;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    private void drawRightDividers(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);

            // With spanCount 3, positions 2, 5 and 8 end their row and get no right bar. When
            // spanCount is -1 every remainder is 0, so no right bars are drawn.
            if ((viewHolder.getAdapterPosition() + 1) % spanCount != 0) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getTop() - params.topMargin;
                int bottom = child.getBottom() + params.bottomMargin + verticalSpacing;
                int left = child.getRight() + params.rightMargin;
                int right = left + horizontalSpacing;

                // For the last attached child this makes right equal left, so its bar has zero
                // width.
                if (i == childCount - 1) {
                    right -= horizontalSpacing;
                }

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        // Needs an adapter to be set, since getItemCount is called on it directly.
        int itemCount = parent.getAdapter().getItemCount();
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // A negative layout position, such as NO_POSITION for a removed view, leaves outRect as it
        // was passed in.
        if (position < 0) {
            return;
        }

        // Assumes every item takes exactly one span; the top offset is always 0.
        int column = position % spanCount; // item column

        /**
         * spanCount ; 列数
         * column; 当前 item 的列
         *
         *  1 当前 item 的左边距  = horizontalSpacing * column / spanCount
         *  2 当前 item 的右边距 = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
         *
         *      spanCount = 3
         *  horizontalSpacing  6
         *
         *             column = 0
         *
         *  左边距 = 6 * 0 / 3 = 0;
         *  右边距 = 6 - 1 * 6 / 3 = 4
         *
         *             column = 1
         *
         *  左边距 = 6 * 1 / 3 = 2;
         *  右边距 = 6 - 2 * 6 / 3 = 2
         *
         *             column = 2
         *
         *  左边距 = 6 * 2 / 3 = 4;
         *  右边距 = 6 - 3 * 6 / 3 = 0
         *
         *    如果 includeEdge : 最后一行加底部边距;
         */

        outRect.set( horizontalSpacing  * column / spanCount , 0
                ,horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
                , isLastLine(parent, position, spanCount, itemCount) ?
                        (includeEdge ? verticalSpacing : 0) : verticalSpacing);
    }

    /**
     * Returns -1 for any other layout manager.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * For a horizontal staggered grid the test is (pos + 1) % spanCount == 0, so with 3 spans
     * positions 2, 5 and 8 count as last. Other managers never have a last line.
     */
    private boolean isLastLine(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return isInLastLine(pos, spanCount, childCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return isInLastLine(pos, spanCount, childCount);
            } else {
                return (pos + 1) % spanCount == 0;
            }
        }
        return false;
    }

    /**
     * With 7 items and 3 spans the remainder is 1, so only position 6 is last. With 6 items the
     * remainder is 0, so positions 3 to 5 are last.
     */
    private boolean isInLastLine(int pos, int spanCount, int childCount) {
        int remainCount = childCount % spanCount;
        if (remainCount == 0) {
            if (pos >= childCount - spanCount) {
                return true;
            }
        } else {
            if (pos >= childCount - remainCount) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private Context context;
        private boolean drawEdge;
        private int horizontalSpacing;
        private int verticalSpacing;
        private int color;
        private Resources resources;

        /**
         * Defaults: edges drawn, both spacings 0, color white.
         */
        public Builder(Context context) {
            this.context = context;
            resources = context.getResources();
            drawEdge = true;
            horizontalSpacing = 0;
            verticalSpacing = 0;
            color = Color.WHITE;
        }

        public Builder setColorRes(@ColorRes int colorId) {
            // Resolves the color resource through ContextCompat before storing it.
            setColor(ContextCompat.getColor(context, colorId));
            return this;
        }

        public Builder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder setVerticalSpacing(float size) {
            // COMPLEX_UNIT_PX returns the value unchanged, so size is taken as pixels and
            // truncated to int; 4.7 becomes 4.
            this.verticalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, resources.getDisplayMetrics());
            return this;
        }

        public Builder setHorizontalSpacing(float size) {
            this.horizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, resources.getDisplayMetrics());
            return this;
        }

        /**
         * @param drawEdge 是否需要绘制边缘
         */
        public Builder setIncludeEdge(boolean drawEdge) {
            this.drawEdge = drawEdge;
            return this;
        }

        public GridSpacingDecoration build() {
            return new GridSpacingDecoration(horizontalSpacing, verticalSpacing, color, drawEdge);
        }

    }
}
