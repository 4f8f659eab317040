/*
 * Shows a user's profile as a grid: one header cell built from user, followed by video cells taken
 * from the base adapter's item list. While hasHeader is true every video sits one adapter position
 * after its list index, so getItemCount, getItemViewType and getVideo must all apply the same
 * offset. The header is stretched across the full row for both grid and staggered layout managers.
 * A tap on a video cell reaches the contract's updateVideo through one shared listener that reads
 * the VideoBean stored in the cell's tag.
 */
package com.yixia.xiaokaxiu.ui.person

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.ui.follow.FollowUserContract
import com.yixia.xiaokaxiu.util.ShareUtils
import tv.yixia.component.third.image.ImageLoader

class PersonVideoAdapter(context: Context, private val contract: PersonPageContract)
    : BaseRecyclerAdapter<VideoBean, RecyclerView.ViewHolder>(context) {

    /**
     * Nothing in this class changes hasHeader, so adapter position 0 is always the header cell.
     */
    private var hasHeader = true

    /**
     * Read only when the header is bound, so after assigning a new user the header cell has to be
     * rebound to show it.
     */
    var user: UserBean? = null

    private val itemClickListener = View.OnClickListener {
        val video:VideoBean = it?.tag as VideoBean
        // This is the index in items, without the header offset: the video shown at adapter
        // position 3 reports 2.
        val position = items.indexOf(video)
        contract.updateVideo(position, video)
    }

    /**
     * Routing the base lookup through getVideo makes every getItemAt caller see the header offset
     * and get null for the header position.
     */
    override fun getItemAt(position: Int): VideoBean? {
        return getVideo(position)
    }

    override fun getItemCount(): Int {
        val count = super.getItemCount()
        return if (hasHeader) count + 1 else count
    }

    override fun getItemViewType(position: Int): Int {
        return if (hasHeader && position == 0) TYPE_PERSON_PAGE_HEADER else TYPE_PERSON_PAGE_VIDEO
    }

    /**
     * Example: with the header, adapter position 4 reads items[3]; position 0 returns null without
     * touching the list.
     */
    fun getVideo(position: Int): VideoBean? {
        if (getItemViewType(position) == TYPE_PERSON_PAGE_HEADER) {
            return null
        }
        // the header occupies the first adapter position
        val index = if (hasHeader) position - 1 else position
        return super.getItemAt(index)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With a span count of 3, the header takes all 3 columns and each video takes 1.
                override fun getSpanSize(position: Int): Int {
                    return if (TYPE_PERSON_PAGE_HEADER == (getItemViewType(position)))
                        layoutManager.spanCount
                    else 1
                }
            }
        }
    }


    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            // Only the view at layout position 0 spans every column; any other view that was
            // recycled from position 0 is reset here.
            lp.isFullSpan = holder.getLayoutPosition() == 0
        }
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        if (viewType == TYPE_PERSON_PAGE_VIDEO) {
            val viewHolder = holder as VideoViewHolder
            val video = getVideo(position)
            // If getVideo returns null the cell is left as it is, with no tag and no click
            // listener set.
            video?.apply {
                viewHolder.itemView.tag = video
                viewHolder.itemView.setOnClickListener(itemClickListener)
                val likedCount = ShareUtils.formatCount(video.likedCount)
                viewHolder.praiseNum.text = likedCount
                ImageLoader.getInstance().loadImage(context, viewHolder.cover, video.cover,
                        R.drawable.default_video_img_vertical)
            }
        } else if (viewType == TYPE_PERSON_PAGE_HEADER) {
            val viewHolder = holder as HeaderViewHolder
            // The contract passed to the constructor must also implement FollowUserContract, or
            // this cast throws ClassCastException.
            viewHolder.headerView.setFollowListener(contract as FollowUserContract)
            viewHolder.headerView.updateUser(user)
        }
    }

    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_PERSON_PAGE_HEADER) {
            val itemView = inflater.inflate(R.layout.adapter_person_page_header_view, parent, false)
            HeaderViewHolder(itemView)
        } else {
            val itemView = inflater.inflate(R.layout.adapter_person_page_item_view, parent, false)
            VideoViewHolder(itemView)
        }
    }

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.iv_cover)
        val praiseNum: TextView = itemView.findViewById(R.id.tv_praise_num)
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerView = PersonHeaderView(itemView)
    }

    companion object {
        const val TYPE_PERSON_PAGE_HEADER = 256
        const val TYPE_PERSON_PAGE_VIDEO = 257
    }
}
