/*
 * Binds each video to a grid cell that shows its cover and, for the first three positions, a rank
 * badge. One shared click listener serves all cells: binding stores the adapter position in the
 * cover's tag, and the listener parses it back and reports it through
 * TopicDetailView.onVideoClick.
 */
package com.yixia.xiaokaxiu.ui.topic.detail

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import tv.yixia.component.third.image.ImageLoader

class TopicDetailAdapter(context: Context, topicDetailView: TopicDetailView) : BaseRecyclerAdapter<VideoBean, TopicDetailAdapter.VideoViewHolder>(context) {

    /**
     * One instance is reused for every cell, so binding does not create a listener per row.
     */
    private val mItemClickListener: View.OnClickListener

    init {
        mItemClickListener = ItemClickListener(topicDetailView)
    }

    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = inflater.inflate(R.layout.adapter_topic_detail_list_view, parent, false)
        return VideoViewHolder(view)
    }


    override fun bindItem(holder: VideoViewHolder, position: Int, viewType: Int) {
        val item = getItemAt(position)
        // The tag is rewritten on every bind because recycled holders are reused at new positions.
        holder.coverView.tag = position
        holder.coverView.setOnClickListener(mItemClickListener)
        ImageLoader.getInstance().load(context, holder.coverView, item.cover, R.drawable.default_video_img_vertical)
        // Positions 0, 1 and 2 get the no1, no2 and no3 badges; from 3 up the image is cleared
        // with 0 and the view hidden, so position 5 shows no badge.
        if (position == 0) {
            holder.flagView.setImageResource(R.mipmap.tag_no1_icon)
        } else if (position == 1) {
            holder.flagView.setImageResource(R.mipmap.tag_no2_icon)
        } else if (position == 2) {
            holder.flagView.setImageResource(R.mipmap.tag_no3_icon)
        } else {
            holder.flagView.setImageResource(0)
        }
        holder.flagView.visibility = if (position >= 3) View.GONE else View.VISIBLE
    }


    private class ItemClickListener(private val contract: TopicDetailView?) : View.OnClickListener {
        override fun onClick(v: View) {
            // The tag holds the Int set in bindItem and is read back through its string form.
            val position = Integer.parseInt(v.tag.toString())
            contract?.onVideoClick(position)
        }
    }

    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: ImageView = itemView.findViewById(R.id.id_covert_imageView)
        val flagView: ImageView = itemView.findViewById(R.id.id_item_image_flag)
    }
}
