/*
 * Only holds the two-value enum for vertical scroll direction.
 */
package com.yixia.xiaokaxiu.utils.ChoicenessVisibility.scroll;

/**
 * 滚动方向监听器
 */

public class ScrollDirectionDetector {
    /**
     * 滚动方向:向上滚动,向下滚动
     */
    public enum ScrollDirection {
        UP,
        DOWN,
    }
}
