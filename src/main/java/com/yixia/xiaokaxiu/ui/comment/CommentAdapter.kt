/*
 * Binds CommentBean items into RecyclerView rows, each showing an avatar, a nickname, the comment
 * text with clickable @-mention spans, a delete button and a nested ReplyListView. bindComment
 * stores the bean as the tag of the row, the content and the delete button, and hands the reply
 * list a way to find the bean's row; the row is looked up on each tap, since rows shift when a new
 * comment is inserted above them. Avatar and nickname carry the user id as their tag instead, which
 * the stateless AvatarClickListener and NicknameClickListener pass to Navigator.startPersonPage.
 * Replies and deletions are handed to the CommentView contract rather than handled here.
 */
package com.yixia.xiaokaxiu.ui.comment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.AtDataBean
import com.yixia.xiaokaxiu.mvp.bean.CommentBean
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.RapidClickFilter
import com.yixia.xiaokaxiu.widget.ClickableLinkMovementMethod
import com.yixia.xiaokaxiu.widget.ColoredClickableSpan
import com.yixia.xiaokaxiu.widget.ReplyListView
import tv.yixia.component.third.image.ImageLoader

class CommentAdapter(context: Context, private val contract: CommentView) : BaseRecyclerAdapter<CommentBean, RecyclerView.ViewHolder>(context) {

    /**
     * Every item row is treated as a CommentViewHolder, which matches createItemViewHolder always
     * building that type.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, realPosition: Int) {
        bindComment(holder as CommentViewHolder, position, realPosition)
    }

    override fun createItemViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createCommentViewHolder(layoutInflater, parent, viewType)
    }

    fun bindComment(viewHolder: CommentViewHolder, position: Int, realPosition: Int) {
        val bean = getItemAt(position) as CommentBean
        val user = bean.user
        viewHolder.itemView.tag = bean
        viewHolder.itemView.setOnClickListener(replyClickListener)
        viewHolder.content.tag = bean
        viewHolder.content.setOnClickListener(replyClickListener)
        // The plain text must be set first, because applyAtSpans reads it back from the TextView
        // and wraps it in spans.
        viewHolder.content.text = bean.content
        val atList = bean.atInfo
        if (atList != null) {
            applyAtSpans(atList, viewHolder.content)
        }
        // These tags hold the user id, not the position; the holder's init attaches the listeners
        // that read them.
        viewHolder.nickname.tag = user.id
        viewHolder.nickname.text = user.nickname
        viewHolder.avatar.tag = user.id
        ImageLoader.getInstance().loadImage(context, viewHolder.avatar, user.avatar, R.mipmap.default_avatar)
        viewHolder.deleteButton.tag = bean
        viewHolder.deleteButton.setOnClickListener(deleteClickListener)
        // GONE rather than INVISIBLE, so a comment that can't be deleted takes no space.
        // Visibility is reset on every bind because holders are recycled.
        viewHolder.deleteButton.visibility = if (bean.isDeletable) View.VISIBLE else View.GONE
        // The nested reply list gets the bean's current row, the bean and the contract, so its own
        // actions reach the same CommentView.
        viewHolder.replyList.bind({ items.indexOf(bean) }, bean, contract)
    }

    fun createCommentViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): CommentViewHolder {
        val inflate = layoutInflater.inflate(R.layout.adapter_video_comment_item_view, parent, false)
        return CommentViewHolder(inflate)
    }

    private fun applyAtSpans(atList: List<AtDataBean>, textView: TextView) {
        val input = textView.text
        val builder = SpannableStringBuilder(input)
        for (atBean in atList) {
            if (atBean.end > atBean.start && atBean.end <= input.length) {
                // Opens the mentioned user's page
                val mentionSpan = object : ColoredClickableSpan() {
                    override fun onClick(widget: View) {
                        Navigator.startPersonPage(context, atBean.userId)
                    }
                }
                // INCLUSIVE_INCLUSIVE makes the span stretch over text inserted at either of its
                // edges.
                builder.setSpan(mentionSpan, atBean.start, atBean.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        textView.text = builder
        textView.movementMethod = ClickableLinkMovementMethod.getInstance()
        ClickableLinkMovementMethod.getInstance().disableFocusAndClicks(textView)
    }

    /**
     * Opens the reply input for the tapped comment. The bean is stamped with its position and with
     * its own id as parent before going to contract.showReplyComment. RapidClickFilter drops taps
     * that repeat too quickly.
     */
    private val replyClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (RapidClickFilter.isRapidRepeat()) return

            val parentBean = v.tag as CommentBean
            parentBean.nodePosition = items.indexOf(parentBean)
            parentBean.nodeParentId = parentBean.id
            parentBean.nodeReplyId = ""
            contract.showReplyComment(parentBean)

        }
    }

    private val deleteClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // Reads the bean from the tag set in bindComment and passes it, with the row it stands
            // in now, to contract.deleteComment.
            val bean = v.tag as CommentBean
            contract.deleteComment(items.indexOf(bean), bean)
        }
    }

    /**
     * Views are looked up once per holder. The avatar and nickname listeners are attached here
     * rather than in bind, since they keep no state and read only the tag that each bind sets.
     */
    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val nickname: TextView = itemView.findViewById(R.id.nickname)
        val deleteButton: TextView = itemView.findViewById(R.id.delete_btn)
        val content: TextView = itemView.findViewById(R.id.comment_content)
        val replyList: ReplyListView = itemView.findViewById(R.id.reply_listview)

        init {
            avatar.setOnClickListener(AvatarClickListener)
            nickname.setOnClickListener(NicknameClickListener)
        }
    }
}
