/*
 * Pairs a position with two video lists. It is valid only when both lists are non-null and
 * non-empty.
 */
package com.yixia.xiaokaxiu.bean

import com.yixia.xiaokaxiu.mvp.bean.VideoBean

class FeedDataWrapper(val position: Int, val videoList: List<VideoBean>?, val dataList: List<VideoBean>?) {
    val isValid: Boolean
        get() = videoList?.isNotEmpty() == true && dataList != null && dataList.isNotEmpty()
}
