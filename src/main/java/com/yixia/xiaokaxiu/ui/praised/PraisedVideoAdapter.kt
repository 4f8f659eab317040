/*
 * Binds liked videos into grid cells that reuse the person-page item layout. With no header,
 * adapter positions match indexes in items directly. Each cell stores its VideoBean in the view
 * tag so that one shared click listener can recover the video and report it, with its position, to
 * the PraisedVideoView.
 */
package com.yixia.xiaokaxiu.ui.praised

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import tv.yixia.component.third.image.ImageLoader

class PraisedVideoAdapter(context: Context, private val contract: PraisedVideoView): BaseRecyclerAdapter<VideoBean, RecyclerView.ViewHolder>(context) {
    private val itemClickListener = View.OnClickListener {
        val video:VideoBean = it?.tag as VideoBean
        // indexOf returns the first equal entry, so two equal beans both report the earlier
        // position.
        val position = items.indexOf(video)
        contract.onVideoClick(position, video)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder?, position: Int, viewType: Int) {
        bindVideo(holder as VideoViewHolder, position, viewType)
    }

    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createVideoHolder(inflater, parent, viewType)
    }

    fun bindVideo(viewHolder: VideoViewHolder, position: Int, viewType: Int) {
        // The cast throws if an item in the list is not a VideoBean.
        val video = getItemAt(position) as VideoBean
        viewHolder.itemView.tag = video
        viewHolder.itemView.setOnClickListener(itemClickListener)
        // Marks the count view as selected, so any state-based drawable or colour in the layout
        // shows its selected form.
        viewHolder.praiseNum.isSelected = true
        // The raw number is shown, unlike the person page, which formats the count through
        // ShareUtils.
        viewHolder.praiseNum.text = "${video.likedCount}"
        ImageLoader.getInstance().loadImage(context, viewHolder.cover, video.cover, R.drawable.default_video_img_vertical)
    }

    fun createVideoHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int):VideoViewHolder {
        val itemView = inflater.inflate(R.layout.adapter_person_page_item_view, parent, false)
        return VideoViewHolder(itemView)
    }

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.iv_cover)
        val praiseNum: TextView = itemView.findViewById(R.id.tv_praise_num)
    }

}
