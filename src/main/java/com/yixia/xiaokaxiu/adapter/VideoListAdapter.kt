/*
 * Feeds a list of VideoBean items into a RecyclerView, where each row is a full-square play card.
 * The base adapter calls createItemViewHolder to inflate a row and bindItem to fill it. Binding
 * tags the row view with its bean, then hands the bean, the view contract and the position to the
 * card.
 */
package com.yixia.xiaokaxiu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.VideoListView
import com.yixia.xiaokaxiu.widget.playcard.FullSquarePlayCardItemView

class VideoListAdapter(context: Context, private val contract: VideoListView) :
        BaseRecyclerAdapter<VideoBean, VideoListAdapter.VideoViewHolder>(context) {

    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                      viewType: Int): VideoViewHolder {
        return createItemView(inflater, parent, viewType)
    }

    override fun bindItem(viewHolder: VideoViewHolder, position: Int, itemType: Int) {
        // The cast assumes getItem returns a VideoBean for every position.
        val bean = getItemAt(position) as VideoBean
        viewHolder.itemView.tag = bean
        viewHolder.playCard.bindVideo(bean, contract, position, false)
    }

    fun createItemView(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = inflater.inflate(R.layout.adapter_video_player_list_item_view, parent, false)
        return VideoViewHolder(view)
    }

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The root of the inflated row layout must be a FullSquarePlayCardItemView, or this cast
         * throws as soon as the holder is built.
         */
        val playCard: FullSquarePlayCardItemView = itemView as FullSquarePlayCardItemView
    }

}
