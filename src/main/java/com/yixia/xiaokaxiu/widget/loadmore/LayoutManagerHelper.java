/*
 * Finds the highest adapter position currently on screen for the layout manager in use.
 * LoadMoreScrollListener compares it with the last position to decide whether the end of the list
 * is visible.
 */
package com.yixia.xiaokaxiu.widget.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 布局管理器辅助类
 *
 */

public class LayoutManagerHelper {
    /**
     * 查询最后可视子项位置
     *
     * @param layoutManager 列表布局管理器
     * @return 最后可视子项位置,-1表示未找到
     */
    public static int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int lastPosition;
        //判断是否是线性布局
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            lastPosition = llm.findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {//判断是否是gridLayoutManager
            GridLayoutManager glm = (GridLayoutManager) layoutManager;
            lastPosition = glm.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {//是否是瀑布流
            StaggeredGridLayoutManager sgmManager = (StaggeredGridLayoutManager) layoutManager;

            // A staggered grid reports one last visible position per span, in an array sized to
            // the span count, and the largest one is used.
            int[] listPositions = sgmManager.findLastVisibleItemPositions(new int[sgmManager.getSpanCount()]);
            lastPosition = findMax(listPositions);
        } else {
            // For any other layout manager the last position is returned, so the last-item test in
            // LoadMoreScrollListener always passes.
            lastPosition = layoutManager.getItemCount() - 1;
        }
        return lastPosition;
    }


    private static int findMax(int[] array) {
        // Starting from Integer.MIN_VALUE, a -1 entry for a span with no visible item loses to any
        // real position. For example, [7, -1, 9] gives 9.
        int max = Integer.MIN_VALUE;
        for (int value : array) {
            max = Math.max(max, value);
        }
        return max;
    }
}
