/*
 * Receives a page of likes and whether the server reports more.
 */
package com.yixia.xiaokaxiu.ui.message.like

import com.yixia.xiaokaxiu.mvp.bean.LikedBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface LikeMsgView: ErrorView {
    fun showLikes(dataList: List<LikedBean>, hasMore: Boolean)
}
