/*
 * Binds SystemBean messages to rows that show title, content, relative send time and avatar.
 * ItemViewHolder looks its child views up once when it is created, and bindItem fills them for
 * each position. BaseRecyclerAdapter calls createItemViewHolder and bindViewHolder, which pass the
 * work to inflateHolder and bindItem. The item list itself lives in the base class, and the
 * activity changes it through replaceItems and addItems. spaceWidth starts at the screen width
 * until the activity sets the measured width.
 */
package com.yixia.xiaokaxiu.ui.message.system

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.SystemBean
import com.yixia.xiaokaxiu.util.DateUtil
import com.yixia.xiaokaxiu.util.DisplayUtils
import tv.yixia.component.third.image.ImageLoader

class SystemMsgAdapter(context: Context, contract: MessageListContract) : BaseRecyclerAdapter<SystemBean, RecyclerView.ViewHolder>(context) {
    private var spaceWidth = DisplayUtils.getScreenWidth(context)
    // Item clicks are consumed without any action
    private val clickListener = View.OnClickListener { }

    override fun createItemViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(inflater, viewGroup, viewType)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        bindItem(holder as ItemViewHolder, position, viewType)
    }

    fun setSpaceWidth(width: Int) {
        spaceWidth = width
    }

    fun bindItem(viewHolder: ItemViewHolder, position: Int, viewType: Int) {
        // The cast assumes every item in the list is a SystemBean, as the activity supplies only
        // those.
        val bean = getItemAt(position) as SystemBean
        // The row's tag holds its bean, so code that has only the view can still reach the
        // message.
        viewHolder.itemView.tag = bean
        viewHolder.itemView.setOnClickListener(clickListener)
        viewHolder.getTitle().text = bean.title
        viewHolder.getDescribe().text = bean.content
        // sendAt is a timestamp, and DateUtil.formatRelativeTime turns it into relative text.
        viewHolder.getCreateAt().text = DateUtil.formatRelativeTime(bean.sendAt)
        // The launcher icon resource is passed with the avatar URL to ImageLoader.
        ImageLoader.getInstance().loadImage(context, viewHolder.getIcon(), bean.avatar, R.mipmap.ic_launcher)
    }

    fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        val itemView = inflater.inflate(R.layout.adapter_message_system_item_view, parent, false)
        return ItemViewHolder(itemView)
    }

    /**
     * Every child view is looked up once per holder, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon = itemView.findViewById<ImageView>(R.id.icon)
        private val title = itemView.findViewById<TextView>(R.id.title)
        private val describe = itemView.findViewById<TextView>(R.id.describe)
        private val createAt = itemView.findViewById<TextView>(R.id.createAt)
        private val go = itemView.findViewById<ImageView>(R.id.go)
        private val cover = itemView.findViewById<ImageView>(R.id.cover)


        fun getIcon(): ImageView {
            return icon
        }

        fun getTitle(): TextView {
            return title
        }

        fun getDescribe(): TextView {
            return describe
        }

        fun getCreateAt(): TextView {
            return createAt
        }
    }
}
