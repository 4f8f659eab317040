/*
 * Shows battle video covers in a list and marks the row whose id equals currentVideoId with a mask
 * and a play-state button. Clicks go through one shared listener, which reads the bound video from
 * the row's tag and reports it with its position to the BattleListView.
 */
package com.yixia.xiaokaxiu.ui.feed.battle.list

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

class BattleListAdapter(context: Context, contract: BattleListView) :
        BaseRecyclerAdapter<VideoBean, BattleListAdapter.BattleListViewHolder>(context) {
    /**
     * Set by updateItem from the item's id. Changing it or isPaused has no visible effect until the
     * affected rows are bound again.
     */
    var currentVideoId = ""
    /**
     * The current row's button is selected exactly when this is false.
     */
    var isPaused = true

    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val video = v?.tag as VideoBean
            // The position is looked up at click time rather than captured at bind time, so it
            // follows later insertions and removals.
            val position = getItems().indexOf(video)
            contract.onVideoClicked(position, video)
        }
    }

    fun updateItem(position: Int, item: VideoBean?) {
        if (item != null && position in items.indices) items[position] = item
        item?.let { currentVideoId = it.id }
    }

    override fun bindItem(viewHolder: BattleListViewHolder, position: Int, viewType: Int) {
        val dataBean = getItemAt(position)
        viewHolder.itemView.tag = dataBean
        viewHolder.itemView.setOnClickListener(clickListener)
        if (currentVideoId == dataBean.id) {
            viewHolder.playStatusButton.isSelected = !isPaused
            viewHolder.playStatusButton.visibility = View.VISIBLE
            viewHolder.maskView.visibility = View.VISIBLE
        } else {
            viewHolder.playStatusButton.visibility = View.GONE
            viewHolder.maskView.visibility = View.GONE
        }
        ImageLoader.getInstance().loadImage(context, viewHolder.coverView, dataBean.cover, R.drawable.color_placeholder_drawable)
    }

    override fun createItemViewHolder(mInflater: LayoutInflater, parent: ViewGroup?, viewType: Int): BattleListViewHolder? {
        var itemView = mInflater.inflate(R.layout.adapter_video_battle_list_item_view, parent, false)

        return BattleListViewHolder(itemView)
    }


    inner class BattleListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val maskView: ImageView = itemView.findViewById(R.id.video_mask_view)
        val coverView: ImageView = itemView.findViewById(R.id.video_cover_image)
        val playStatusButton: ImageView = itemView.findViewById(R.id.video_play_status_btn)

    }
}
