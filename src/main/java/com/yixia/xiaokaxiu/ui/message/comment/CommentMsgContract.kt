/*
 * View callback that receives a loaded page and its has-more flag, plus ErrorView's callbacks.
 */
package com.yixia.xiaokaxiu.ui.message.comment

import com.yixia.xiaokaxiu.mvp.bean.CommentMsgBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface CommentMsgContract : ErrorView{

    fun onCommentsLoaded(dataList: List<CommentMsgBean>, hasMore:Boolean)

}
