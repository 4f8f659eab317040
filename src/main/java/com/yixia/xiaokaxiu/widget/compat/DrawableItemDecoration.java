/*
 * Spaces RecyclerView items by the intrinsic width and height of one drawable and paints that
 * drawable into the gaps. getItemOffsets reads span count, span index, span size and orientation
 * from a linear, grid or staggered layout manager into a SpanInfo. It then splits the divider
 * width (vertical lists) or height (horizontal lists) across the spans so every cell loses the
 * same amount. onDraw paints a strip below and a strip to the right of each child.
 */
package com.yixia.xiaokaxiu.widget.compat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * An ItemDecoration that wraps a divider Drawable.
 *
 */
public class DrawableItemDecoration extends RecyclerView.ItemDecoration {
  private final Drawable divider;
  private final int dividerHeight;
  private final int dividerWidth;
  private boolean reverse;

  public DrawableItemDecoration(@NonNull Context context,
                                @DrawableRes int resId) {
    divider = ContextCompat.getDrawable(context, resId);
    // Offsets and strips use the drawable's intrinsic size, which Android reports as -1 when a
    // drawable has none, so the drawable must declare a size.
    dividerWidth = divider.getIntrinsicWidth();
    dividerHeight = divider.getIntrinsicHeight();
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    // Both strips are drawn for every child, whatever the orientation.
    drawHorizontal(c, parent);
    drawVertical(c, parent);
  }

  public void drawHorizontal(Canvas c, RecyclerView parent) {
    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
          .getLayoutParams();
      final int left = child.getLeft() - params.leftMargin;
      // Extends dividerWidth past the right margin so the strip also covers the corner where it
      // meets the same child's vertical strip.
      final int right = child.getRight() + params.rightMargin + dividerWidth;
      // Starts just below the child's bottom margin, where the next row's top offset leaves a gap
      // of dividerHeight.
      final int top = child.getBottom() + params.bottomMargin;
      final int bottom = top + dividerHeight;
      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }

  public void drawVertical(Canvas c, RecyclerView parent) {
    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
          .getLayoutParams();

      final int top = child.getTop() - params.topMargin;
      final int bottom = child.getBottom() + params.bottomMargin;
      // Starts just past the right margin and covers the child's full height including its
      // vertical margins.
      final int left = child.getRight() + params.rightMargin;
      final int right = left + dividerWidth;

      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                             RecyclerView.State state) {
    final SpanInfo spanInfo = getSpanInfo(parent, view);
    final int itemCount = parent.getAdapter().getItemCount();
    final int currentPosition = parent.getChildAdapterPosition(view);
    final int spanCount = spanInfo.getSpanCount();
    final int index = spanInfo.getSpanIndex();
    final int spanSize = spanInfo.getSpanSize();

    // Vertical lists split the divider width across columns. Horizontal lists split the divider
    // height across rows.
    if (spanInfo.getOrientation() == LinearLayoutManager.VERTICAL) {
      setOffsetsForColumns(outRect, currentPosition, spanCount, index,
          spanSize, itemCount);
      if (!reverse && isBelowFirstGridRow(parent, currentPosition, spanCount)) {
        outRect.top = dividerHeight; // item top
      }
    } else {
      setOffsetsForRows(outRect, currentPosition, spanCount, index,
          spanSize, itemCount);
    }
  }

  private boolean isBelowFirstGridRow(RecyclerView parent, int position, int spanCount) {
    final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    return position > 0 && layoutManager instanceof GridLayoutManager
        && ((GridLayoutManager) layoutManager).getSpanSizeLookup()
            .getSpanGroupIndex(position, spanCount) > 0;
  }

  private void setOffsetsForColumns(Rect outRect, int currentPosition,
                                    int spanCount, int index, int spanSize, int itemCount) {
    // In reverse mode the outer edges also get space and the side shares are weighted the other
    // way. For example, with width 12 and 3 columns, index 0 gets 12 and 4 and index 2 gets 4 and
    // 12. Every item gets a bottom gap, and the first row also gets a top gap.
    if (reverse) {
      outRect.left = dividerWidth * (spanCount - index) / spanCount;
      outRect.right = dividerWidth * (index + spanSize) / spanCount;
      if (currentPosition < spanCount) { // top edge
        outRect.top = dividerHeight;
      }
      outRect.bottom = dividerHeight; // item bottom
    } else {
      // Each cell gets index/spanCount of the width on its left and the rest, minus its own span,
      // on its right. Every cell therefore loses the same total, and two neighbouring shares add
      // up to one divider. For example, with width 12 and 3 columns: index 0 gets 0 and 8, index 1
      // gets 4 and 4, index 2 gets 8 and 0.
      outRect.left = dividerWidth * index / spanCount;
      outRect.right = dividerWidth * (spanCount - spanSize - index) / spanCount;
      // Adapter positions from spanCount on get dividerHeight above them. getItemOffsets also
      // gives it to grid items that sit in a later row.
      if (currentPosition >= spanCount) {
        outRect.top = dividerHeight; // item top
      }
    }
  }

  private void setOffsetsForRows(Rect outRect, int currentPosition, int spanCount,
                                 int index, int spanSize, int itemCount) {

    // The same scheme turned on its side: the span index runs top to bottom, and the first
    // spanCount positions form the leftmost column.
    if (reverse) {
      outRect.top = dividerHeight * (spanCount - index) / spanCount;
      outRect.bottom = dividerHeight * (index + spanSize) / spanCount;
      if (currentPosition < spanCount) { // left edge
        outRect.left = dividerWidth;
      }
      outRect.right = dividerWidth; // item right
    } else {
      outRect.top = dividerHeight * index / spanCount;
      outRect.bottom = dividerHeight * (spanCount - spanSize - index) / spanCount;
      if (currentPosition >= spanCount) {
        outRect.left = dividerWidth; // item left
      }
    }
  }

  private SpanInfo getSpanInfo(RecyclerView parent, View view) {
    final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
      return getSpanInfo(gridLayoutManager, view);
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      final StaggeredGridLayoutManager layoutManager_ = (StaggeredGridLayoutManager) layoutManager;
      return getSpanInfo(layoutManager_, view);
    } else if (layoutManager instanceof LinearLayoutManager) {
      return getSpanInfo((LinearLayoutManager) layoutManager, view);
    } else {
      // Other layout managers give no span data, so offsets cannot be computed.
      throw new UnsupportedOperationException("decoration only supports " +
          LinearLayoutManager.class.getName() + ", " +
          GridLayoutManager.class.getName() + " and " +
          StaggeredGridLayoutManager.class.getName());
    }
  }

  private SpanInfo getSpanInfo(LinearLayoutManager layoutManager, View view) {
    // A linear list counts as a single span of size 1 at index 0, so the side offsets work out to
    // 0 and only the gap between items remains.
    return new SpanInfo(1, 0, 1, layoutManager.getOrientation());
  }

  private SpanInfo getSpanInfo(GridLayoutManager layoutManager, View view) {
    // Span index and span size come from the child's layout params, as assigned by the grid during
    // layout.
    final GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
    return new SpanInfo(
        layoutManager.getSpanCount(),
        lp.getSpanIndex(),
        lp.getSpanSize(),
        layoutManager.getOrientation());
  }

  private SpanInfo getSpanInfo(StaggeredGridLayoutManager layoutManager, View view) {
    final StaggeredGridLayoutManager.LayoutParams lp =
        (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
    // A full-span staggered item counts as covering every column. Any other item covers one.
    return new SpanInfo(
        layoutManager.getSpanCount(),
        lp.getSpanIndex(),
        (lp.isFullSpan()) ? layoutManager.getSpanCount() : 1,
        layoutManager.getOrientation());
  }

  /**
   * Immutable holder for the four values getItemOffsets needs, built the same way for each layout
   * manager.
   */
  private static class SpanInfo {
    private final int spanCount;
    private final int spanIndex;
    private final int spanSize;
    private final int orientation;

    private SpanInfo(int spanCount, int spanIndex, int spanSize, int orientation) {
      this.spanCount = spanCount;
      this.spanIndex = spanIndex;
      this.spanSize = spanSize;
      this.orientation = orientation;
    }

    public int getSpanCount() {
      return spanCount;
    }

    public int getSpanIndex() {
      return spanIndex;
    }

    public int getSpanSize() {
      return spanSize;
    }

    public int getOrientation() {
      return orientation;
    }
  }
}
