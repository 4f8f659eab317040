/*
 * Binds each received like into a row that shows the sender's nickname with a fixed suffix, a
 * relative time, the sender's avatar and the video cover. Views are looked up once per holder, and
 * the click listeners are attached there as well. The listeners find the current row's sender and
 * video through view tags written in bindView, so a recycled holder opens the right item. maxWidth
 * starts at the screen width until the activity supplies a measured width.
 */
package com.yixia.xiaokaxiu.ui.message.like

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.LikedBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.util.DateUtil
import com.yixia.xiaokaxiu.util.DisplayUtils
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.TruncatedSpanBuilder
import tv.yixia.component.third.image.ImageLoader

class LikeMsgAdapter(context: Context) : BaseRecyclerAdapter<LikedBean, RecyclerView.ViewHolder>(context) {
    private var maxWidth: Int = DisplayUtils.getScreenWidth(context)

    override fun bindItem(viewHolder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        bindView(viewHolder as ViewHolder, position, viewType)
    }

    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent, viewType)
    }

    fun setMaxWidth(maxWidth: Int) {
        this.maxWidth = maxWidth
    }

    fun bindView(viewHolder: ViewHolder, position: Int, viewType: Int) {
        val likedBean = getItemAt(position) as LikedBean
        val sender = likedBean.sender
        val video = likedBean.video

        // TruncatedSpanBuilder fits the nickname plus suffix into maxWidth, measuring with the
        // TextView's own paint, and the text is set only when a span comes back.
        TruncatedSpanBuilder.buildTruncatedSpan(sender!!.nickname, " 赞了你的作品：", maxWidth, viewHolder.nicknameView.paint)?.run {
            viewHolder.nicknameView.text = this
        }

        viewHolder.dateView.text = DateUtil.formatRelativeTime(likedBean.createdAt)

        // The tag is set on every bind because the avatar listener reads it at click time instead
        // of holding on to a bean.
        viewHolder.avatarView.tag = sender
        ImageLoader.getLoader().load(context, viewHolder.avatarView, sender.avatar, R.drawable.personal_official_head_img)

        // The whole row is tagged with the video, which the item click listener opens.
        viewHolder.itemView.tag = video
        ImageLoader.getLoader().load(context, viewHolder.videoView, video!!.cover, R.drawable.personal_official_head_img)
    }

    fun createViewHolder(mInflater: LayoutInflater, parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.adapter_message_liked_item_view, parent, false)
        return ViewHolder(view)
    }


    inner class ViewHolder : RecyclerView.ViewHolder {
        val avatarView: ImageView
        val nicknameView: TextView
        val dateView: TextView
        val videoView: ImageView

        constructor(itemView: View) : super(itemView) {
            avatarView = itemView.findViewById(R.id.avatar)
            nicknameView = itemView.findViewById(R.id.nickname)
            dateView = itemView.findViewById(R.id.date)
            videoView = itemView.findViewById(R.id.video)

            // Listeners are created once per holder, and their casts expect bindView to have
            // tagged the views first.
            itemView.setOnClickListener {v ->
                val video = v.tag as VideoBean
                val context = v.context
                Navigator.startVideoDetail(context, 16, video.id, 0)
            }

            avatarView.setOnClickListener { v ->
                val sender = v.tag as UserBean
                val context = v.context
                Navigator.startPersonPage(context, sender.id)
            }
        }
    }
}
