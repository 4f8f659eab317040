/*
 * Callbacks the comment screen implements so the presenter can deliver its results. List and reply
 * pages arrive with a hasMore flag for paging, sends and deletes are reported one at a time, and
 * the positional methods address rows by list index.
 */
package com.yixia.xiaokaxiu.ui.comment

import com.yixia.xiaokaxiu.mvp.bean.AtDataBean
import com.yixia.xiaokaxiu.mvp.bean.CommentBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface CommentView : ErrorView {

    fun showCommentList(comments: List<CommentBean>, hasMore: Boolean)

    fun showReplyList(replies: List<CommentBean>, hasMore: Boolean)

    fun showReplyComment(comment: CommentBean)

    /**
     * Receives the presenter's position value as it stood when the delete response arrived.
     */
    fun onCommentDeleted(position: Int)

    fun onCommentSent(comment: CommentBean)

    fun deleteComment(position: Int, comment: CommentBean)

    /**
     *
     * @param videoId 视频id
     * @param replyToCommentId 要回复的一级评论id
     * @param replyToReplyId 要回复的二级评论id
     * @param atInfoList @的信息
     */
    fun showReplyInput(videoId: String, replyToCommentId: String, replyToReplyId: String,
                       atInfoList: List<AtDataBean>)


    fun loadMoreReplies(position: Int, commentId: String)

    fun showToast(message: String)
}
