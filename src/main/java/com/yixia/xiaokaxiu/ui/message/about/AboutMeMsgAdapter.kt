/*
 * Binds each mention message to a row. A row shows the sender nickname, truncated to fit before a
 * fixed suffix, plus the message text, a relative time, the avatar and the video cover. Each
 * holder sets its click handlers once. Binding stores the current sender and video as view tags,
 * and the handlers read those tags, so a tap always acts on the item last bound to that row.
 */
package com.yixia.xiaokaxiu.ui.message.about

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.AboutMeBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.util.DateUtil
import com.yixia.xiaokaxiu.util.DisplayUtils
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.TruncatedSpanBuilder
import tv.yixia.component.third.image.ImageLoader

class AboutMeMsgAdapter(context: Context) : BaseRecyclerAdapter<AboutMeBean, RecyclerView.ViewHolder>(context) {

    /**
     * This screen width is used until the activity passes the spacer's measured width on a reload.
     */
    private var spaceWidth = DisplayUtils.getScreenWidth(context)

    fun setSpaceWidth(width: Int) {
        spaceWidth = width
    }

    /**
     * The cast holds because createItemViewHolder always returns an AboutMeViewHolder.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        bindItem(holder as AboutMeViewHolder, position, viewType)
    }

    fun bindItem(viewHolder: AboutMeViewHolder, position: Int, viewType: Int) {
        val bean = getItemAt(position) as AboutMeBean
        val sender = bean.sender
        val videoBean = bean.video
        // Truncation measures text with the nickname view's own paint, so the text size matches
        // what is drawn within spaceWidth.
        val title = TruncatedSpanBuilder.buildTruncatedSpan(sender.nickname,
                " 提到了你：",
                spaceWidth,
                viewHolder.getNicknameView().paint)
        if (title != null) {
            viewHolder.getNicknameView().text = title
        }
        viewHolder.getDescView().text = bean.content
        viewHolder.getDateView().text = DateUtil.formatRelativeTime(bean.createdAt)
        // 头像
        viewHolder.getAvatarView().tag = sender
        ImageLoader.getInstance().load(context,
                viewHolder.getAvatarView(),
                sender.avatar,
                R.drawable.personal_official_head_img)
        // 视频
        viewHolder.itemView.tag = videoBean
        ImageLoader.getInstance().load(context,
                viewHolder.getVideoView(),
                videoBean.cover,
                R.drawable.personal_official_head_img)
    }

    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(inflater, parent, viewType)
    }

    fun createItemHolder(mInflater: LayoutInflater, parent: ViewGroup, viewType: Int)
            : AboutMeViewHolder {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the view yet.
        val view = mInflater.inflate(R.layout.adapter_message_about_me_item_view, parent, false)
        return AboutMeViewHolder(view)
    }


    inner class AboutMeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val avatarView: ImageView = itemView.findViewById(R.id.avatar)
        private val nicknameView: TextView = itemView.findViewById(R.id.nickname)
        private val dateView: TextView = itemView.findViewById(R.id.date)
        private val descView: TextView = itemView.findViewById(R.id.desc)
        private val videoView: ImageView = itemView.findViewById(R.id.video)

        fun getAvatarView(): ImageView = avatarView
        fun getNicknameView(): TextView = nicknameView
        fun getDateView(): TextView = dateView
        fun getDescView(): TextView = descView
        fun getVideoView(): ImageView = videoView

        /**
         * Listeners are created once per holder, not on every bind. They depend on bindItem having
         * set the tags, and RecyclerView binds a row before showing it.
         */
        init {
            // 点击条目打开视频
            itemView.setOnClickListener {
                val video = it.tag as VideoBean
                val context = it.context
                Navigator.startVideoDetail(context, 18, video.id, 0)
            }
            // 点击头像打开个人页
            avatarView.setOnClickListener {
                val user = it.tag as UserBean
                val context = it.context
                Navigator.startPersonPage(context, user.id)
            }
        }
    }

}
