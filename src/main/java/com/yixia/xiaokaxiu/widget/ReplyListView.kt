/*
 * Shows the replies under one comment, plus a button that expands, loads more or collapses them.
 * bind fills the container with one row per loaded reply and sets the button's mode; toggleReplies
 * then either asks the CommentView contract to load more or hides and shows the loaded rows. Each
 * row is built by ChildViewHolder, which makes the replied-to name and any @ mentions tappable and
 * sends clicks to profile pages or back to the contract. Every row's click handling reads the
 * comment's current row (asked on each tap), comment id and contract stored by bind.
 */
package com.yixia.xiaokaxiu.widget

import android.content.Context
import android.support.annotation.IdRes
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.mvp.bean.AtDataBean
import com.yixia.xiaokaxiu.mvp.bean.CommentBean
import com.yixia.xiaokaxiu.ui.comment.CommentView
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.RapidClickFilter
import tv.yixia.component.third.image.ImageLoader
import java.util.HashMap

class ReplyListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var viewCache: HashMap<Int, View?>? = null
    private val inflater = LayoutInflater.from(context)
    /**
     * Set only when bind sees at least one reply; until then, clicks reach no contract.
     */
    private var contract: CommentView? = null
    private var position: () -> Int = { 0 }
    /**
     * Id of the parent comment; rows copy it into nodeParentId when a reply is opened.
     */
    private var commentId = ""
    private var replyCount = 0

    /**
     * 回复列表是否已收起
     */
    private var collapsed = false

    /**
     * 是否还有更多回复（未展示）
     */
    private var hasMoreReplies = false

    init {
        View.inflate(context, R.layout.widget_video_replay_item_view, this)
        this.visibility = View.GONE
        // The listener is attached once here, and bind only changes what a click will do.
        getView<TextView>(R.id.btn_expand_replay_list).setOnClickListener { toggleReplies() }
    }

    fun bind(position: () -> Int, commentBean: CommentBean, contract: CommentView) {
        // With no replies the view is hidden and old rows are cleared, since this view may be
        // rebound for another comment. The stored contract, position and id keep their earlier
        // values.
        if (commentBean.replyCount <= 0) {
            this.visibility = View.GONE
            getView<LinearLayout>(R.id.id_container_view).removeAllViews()
            return
        }
        this.visibility = View.VISIBLE
        this.position = position
        this.contract = contract
        this.commentId = commentBean.id
        this.replyCount = commentBean.replyCount
        this.collapsed = false
        getView<LinearLayout>(R.id.id_container_view).visibility = View.VISIBLE

        getView<LinearLayout>(R.id.id_container_view).removeAllViews()
        val replyList = commentBean.replyList
        replyList.forEach { getView<LinearLayout>(R.id.id_container_view).addView(createChildView(it)) }

        // Button mode: with replyCount 5 and 2 loaded, 5 - 2 = 3 > 0 offers more. With 0 loaded it
        // offers all 5. When every reply is loaded it offers to collapse.
        if (replyList.isEmpty()) {
            hasMoreReplies = true
            getView<TextView>(R.id.btn_expand_replay_list).isSelected = true
            getView<TextView>(R.id.btn_expand_replay_list).text = "点击展开${commentBean.replyCount}条回复"
        } else if (replyCount - replyList.size > 0) {
            hasMoreReplies = true
            getView<TextView>(R.id.btn_expand_replay_list).isSelected = true
            getView<TextView>(R.id.btn_expand_replay_list).text = "点击展开更多回复"
        } else {
            hasMoreReplies = false
            getView<TextView>(R.id.btn_expand_replay_list).text = "收起"
            getView<TextView>(R.id.btn_expand_replay_list).isSelected = false
        }
    }

    private fun toggleReplies() {
        // While unloaded replies remain, a click only asks the contract to load them, and this
        // view does not change here.
        if (hasMoreReplies) {
            contract?.loadMoreReplies(position(), commentId)
        } else {
            // Once everything is loaded, the button switches the container between shown and
            // hidden and keeps the loaded rows.
            if (collapsed) {
                getView<TextView>(R.id.btn_expand_replay_list).text = "收起"
                getView<TextView>(R.id.btn_expand_replay_list).isSelected = false
                getView<LinearLayout>(R.id.id_container_view).visibility = View.VISIBLE
            } else {
                getView<TextView>(R.id.btn_expand_replay_list).isSelected = true
                getView<TextView>(R.id.btn_expand_replay_list).text = "点击展开${replyCount}条回复"
                getView<LinearLayout>(R.id.id_container_view).visibility = View.GONE
            }
            collapsed = !collapsed
        }
    }

    private fun createChildView(commentBean: CommentBean): View {
        // Inflated with this as parent but not attached, so the row gets LinearLayout params; bind
        // then adds it to the container.
        return ChildViewHolder(inflater.inflate(R.layout.widget_video_reply_child_view, this, false)).also { holder ->
            holder.bind(commentBean)
        }.getItemView()

    }

    fun <V : View> getView(@IdRes id: Int): V {
        if (viewCache == null) viewCache = HashMap()
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as V
    }


    /**
     * Binds one reply row and handles clicks on it. As an inner class it reads the outer position,
     * commentId and contract.
     */
    inner class ChildViewHolder(private val childView: View) : View.OnClickListener {

        private val avatar: ImageView = childView.findViewById(R.id.avatar) as ImageView
        private val nickname: TextView = childView.findViewById(R.id.nickname) as TextView
        private val content: TextView = childView.findViewById(R.id.comment_content) as TextView
        private val deleteButton: TextView = childView.findViewById(R.id.delete_btn) as TextView

        fun getItemView(): View = childView

        fun bind(commentBean: CommentBean) {
            val user = commentBean.user
            val replyTo = commentBean.replyTo
            // Tags carry the click data: the CommentBean on the row, content and delete button,
            // and the user id on the avatar and nickname.
            childView.tag = commentBean
            childView.setOnClickListener(this@ChildViewHolder)

            // A top-level reply shows only its text. A reply to someone gets a tappable
            // target-name prefix, and its text is appended after it.
            if (replyTo == null) {
                this.content.text = buildAtSpannable(commentBean.atInfo, commentBean.content)
            } else {
                //回复他人时特殊显示被回复的用户
                val targetUser = replyTo.user
                if (targetUser != null) {
                    val target: CharSequence = "回复 ${targetUser.nickname}："
                    this.content.text = buildReplySpan(target, targetUser.nickname, targetUser.id)
                }
                this.content.append(buildAtSpannable(commentBean.atInfo, commentBean.content))

            }
            // Needed so that the spans' onClick fires when they are tapped.
            this.content.movementMethod = LinkMovementMethod.getInstance()
            this.content.tag = commentBean
            this.content.setOnClickListener(this@ChildViewHolder)

            this.nickname.tag = user.id
            this.nickname.text = user.nickname
            this.nickname.setOnClickListener(this@ChildViewHolder)

            this.avatar.tag = user.id
            this.avatar.setOnClickListener(this@ChildViewHolder)
            ImageLoader.getInstance().loadImage(childView.context, this.avatar, user.avatar, R.mipmap.default_avatar)

            this.deleteButton.tag = commentBean
            this.deleteButton.setOnClickListener(this@ChildViewHolder)
            this.deleteButton.visibility = if (commentBean.isDeletable) View.VISIBLE else View.GONE

        }

        private fun buildReplySpan(target: CharSequence, targetUserName: String, targetUserId: String): CharSequence {
            // Finds the name inside the prefix. For nickname "Ann" in "回复 Ann：" the index is 3, so
            // the span covers 3 to 6.
            val namePosition = target.indexOf(targetUserName)
            val builder = SpannableStringBuilder(target)
            builder.setSpan(UserIdSpan(targetUserId, namePosition, targetUserName), namePosition, namePosition + targetUserName.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            return builder
        }

        private fun buildAtSpannable(atInfo: List<AtDataBean>?, content: String): CharSequence {
            // Without mentions, the plain String is returned with no spans.
            if (atInfo.isNullOrEmpty()) {
                return content
            }
            val builder = SpannableStringBuilder(content)
            atInfo.forEach {
                // A mention is applied only when its range is non-empty and fits the text; for
                // example, start 2 and end 7 on a 5-char text is skipped.
                if (it.start < it.end && it.end <= content.length) {
                    builder.setSpan(AtUserSpan(it), it.start, it.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
            return builder
        }

        override fun onClick(view: View) {
            val context = view.context
            // Taps that RapidClickFilter reports as repeats are ignored.
            if (RapidClickFilter.isRapidRepeat()) {
                return
            }
            when (view.id) {

                R.id.avatar -> {
                    Navigator.startPersonPage(context, view.tag.toString())
                }
                R.id.nickname -> {
                    Navigator.startPersonPage(context, view.tag.toString())
                }
                R.id.delete_btn -> {
                    (view.tag as? CommentBean)?.let {
                        contract?.deleteComment(position(), it)
                    }
                }
                // Opening a reply marks the bean with this list's position, the parent comment id
                // and its own id as the reply target, then passes it to the contract.
                R.id.id_item_view,
                R.id.comment_content -> {
                    (view.tag as? CommentBean)?.let {
                        it.nodePosition = position()
                        it.nodeParentId = commentId
                        it.nodeReplyId = it.id
                        contract?.showReplyComment(it)
                    }
                }
            }
        }

        /**
         * Span over the replied-to name that opens that user's profile.
         */
        inner class UserIdSpan(val userId: String,
                               val start: Int,
                               val nickname: String) : ColoredClickableSpan() {
            override fun onClick(widget: View) {
                Navigator.startPersonPage(widget.context, userId)
            }
        }

        /**
         * Span over an @ mention that opens the mentioned user's profile.
         */
        inner class AtUserSpan(private val bean: AtDataBean) : ColoredClickableSpan() {
            override fun onClick(widget: View) {
                Navigator.startPersonPage(widget.context, bean.userId)
            }
        }
    }
}
