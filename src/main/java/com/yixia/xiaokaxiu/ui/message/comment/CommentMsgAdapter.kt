/*
 * Binds comment messages to rows that show the sender's nickname with an action label, the comment
 * text, a relative time, the sender's avatar and the video cover. Each bind stores the sender on
 * the avatar and the video on the row as view tags. The click listeners, set once per holder, read
 * those tags back, so a recycled holder opens whatever item it last bound. spaceWidth starts at
 * the screen width until the activity passes a measured width.
 */
package com.yixia.xiaokaxiu.ui.message.comment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.CommentMsgBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.util.DateUtil
import com.yixia.xiaokaxiu.util.DisplayUtils
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.TruncatedSpanBuilder
import tv.yixia.component.third.image.ImageLoaderFactory

class CommentMsgAdapter(context:Context):BaseRecyclerAdapter<CommentMsgBean,CommentMsgAdapter.CommentViewHolder>(context) {

    // width available for the nickname line, used to truncate long nicknames
    private var spaceWidth = DisplayUtils.getScreenWidth(context)

    override fun bindItem(holder: CommentViewHolder, position: Int, viewType: Int) {
        bindCommentItem(holder, position, viewType)
    }

    override fun createItemViewHolder(inflater: LayoutInflater, group: ViewGroup, viewType: Int): CommentViewHolder {
        return createCommentViewHolder(inflater,group,viewType)
    }

    fun setSpaceWidth(width: Int) {
        spaceWidth = width
    }

    fun bindCommentItem(viewHolder: CommentViewHolder, position: Int, viewType: Int){
        val bean = getItemAt(position)
        val sender = bean.sender
        val video = bean.video
        // msgType 3 selects the first label; every other value, including unknown ones, gets the
        // second.
        val desc = if (bean.msgType == 3) " 评论了：" else " 回复了："
        // Nickname and label are fitted into spaceWidth using the TextView's own paint, so the
        // measurement matches the rendered font.
        val textSpan = TruncatedSpanBuilder.buildTruncatedSpan(sender.nickname, desc, spaceWidth, viewHolder.nicknameView.paint)
        // When the builder returns null, the view keeps whatever text it already had.
        if (textSpan != null) {
            viewHolder.nicknameView.text = textSpan
        }

        viewHolder.descView.text = bean.content
        viewHolder.dateView.text = DateUtil.formatRelativeTime(bean.createdAt)

        // Tag read by the avatar click listener in CommentViewHolder to open this sender's page.
        viewHolder.avatarView.tag = sender
        ImageLoaderFactory.getLoader().load(context,viewHolder.avatarView,sender.avatar, R.drawable.personal_official_head_img)

        viewHolder.itemView.tag = video

        ImageLoaderFactory.getLoader().load(context,viewHolder.videoView,video.cover, R.drawable.personal_official_head_img)
    }

    fun createCommentViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int):CommentViewHolder{
        val itemView = inflater.inflate(R.layout.adapter_message_comment_item_view, parent, false)
        return CommentViewHolder(itemView)
    }

    inner class CommentViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val avatarView = itemView.findViewById<ImageView>(R.id.avatar)
        val nicknameView = itemView.findViewById<TextView>(R.id.nickname)
        val descView = itemView.findViewById<TextView>(R.id.desc)
        val dateView = itemView.findViewById<TextView>(R.id.date)
        val videoView = itemView.findViewById<ImageView>(R.id.video)

        /**
         * Listeners are attached once at creation rather than on every bind. They cast the tags
         * set in bindCommentItem, so binding must set both tags before any click.
         */
        init {
            avatarView.setOnClickListener {
                val user = it.tag as UserBean
                Navigator.startPersonPage(it.context, user.id)
            }

            itemView.setOnClickListener {
                val video = it.tag as VideoBean
                Navigator.startVideoDetail(it.context, 17, video.id, 0)
            }
        }
    }
}
