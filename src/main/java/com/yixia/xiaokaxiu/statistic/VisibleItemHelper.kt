/*
 * Computes which adapter positions of a RecyclerView count as visible. It works only with
 * StaggeredGridLayoutManager and returns null for other layouts or a missing view or layout
 * manager. Edge items in each span are kept if more than half their height lies on screen after
 * trimming a top band and a bottom band; positions between the edges are added unchecked.
 */
package com.yixia.xiaokaxiu.statistic

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import com.zalvovel.base.App
import com.yixia.xiaokaxiu.util.DisplayUtils

class VisibleItemHelper {
    companion object {
        fun getVisibleItemPositions(
                recycleView: RecyclerView?,
                topMinHeight: Int = DisplayUtils.dp2px(App.getAppContext(), 52F).toInt(),
                bottomMinHeight: Int = DisplayUtils.dp2px(App.getAppContext(), 60F).toInt(),
                screenHeight: Int = DisplayUtils.getScreenHeight(App.getAppContext())
        ): Set<Int>? {
            recycleView ?: return null
            recycleView.layoutManager ?: return null
            // 待返回的所有可视化view位置
            val visibleItemPositions: MutableSet<Int>
            // 在可是范围内的view位置
            val containingItems: MutableSet<Int>

            val isStaggeredGridLayout = recycleView.layoutManager is StaggeredGridLayoutManager

            // 获取当前可视化的第一个、最后一个view的位置，仅支持StaggeredGridLayoutManager
            return if (isStaggeredGridLayout) {
                val layoutManager = (recycleView.layoutManager as StaggeredGridLayoutManager)
                // 可见的第一个view位置数组
                val visibleFirst = layoutManager.findFirstVisibleItemPositions(null)
                // 可见的最后一个view位置数组
                val visibleLast = layoutManager.findLastVisibleItemPositions(null)

                visibleItemPositions = HashSet()
                containingItems = HashSet()

                val location = IntArray(2)
                // 判断view是否有一半以上在可视范围内
                for (position in visibleFirst) {
                    // Top test: the part below the top band is location[1] + height -
                    // topMinHeight; e.g. height 400, band 156 and top at -20 give 224 > 200, so
                    // the item counts.
                    if (position == -1) continue
                    // 获取view
                    val item = layoutManager.findViewByPosition(position) ?: continue
                    // 获取view在页面中的位置
                    item.getLocationOnScreen(location)
                    // 检测可视view是否在规定的范围内，默认方向为垂直
                    // view的距离顶部的高度：location[1]
                    if (location[1] + item.height - topMinHeight > item.height / 2) {
                        // 判断可视view的高度是否大于 view的高度的 1/2
                        containingItems.add(position)
                    }
                }
                // 判断view是否有一半以上在可视范围内
                for (position in visibleLast) {
                    // Bottom test: screen height minus top minus bottom band; e.g. 1920 - 1560 -
                    // 180 = 180, not above 400/2, so a 400 px item there is excluded.
                    if (position == -1) continue
                    // 获取view
                    val item = layoutManager.findViewByPosition(position) ?: continue
                    // 获取view在页面中的位置
                    item.getLocationOnScreen(location)
                    // 检测可视view是否在规定的范围内，默认方向为垂直
                    // view的距离底部的高度：h - location[1]
                    if (screenHeight - location[1] - bottomMinHeight > item.height / 2) {
                        // 检测可视view是否在规定的范围内，默认方向为垂直
                        containingItems.add(position)
                    }
                }

                // If the largest first position plus one is not below the smallest last position,
                // the fill range is empty and only the checked edge items remain.
                visibleItemPositions.addAll(containingItems)

                // 可见第一个位置中的最大值之后、可见最后一个位置中的最小值之前的必定是可见的
                for (i in visibleFirst.max()!! + 1 until visibleLast.min()!!) {
                    visibleItemPositions.add(i)
                }
                visibleItemPositions
            } else {
                null
            }
        }
    }
}
