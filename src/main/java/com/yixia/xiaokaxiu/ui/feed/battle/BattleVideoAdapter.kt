/*
 * Feeds square play cards to a RecyclerView and can shrink the shown list to the single current
 * card, then rebuild it later. Two lists are kept: getItems(), which is what is displayed, and
 * videos, a full copy filled by replaceItems and addItems. setCurrentVideo records an index.
 * addVideos with onlyNew false trims the list to that card before appending. updateVideo restores
 * the full list around the card from videos.
 */
package com.yixia.xiaokaxiu.ui.feed.battle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.widget.playcard.FullSquarePlayCardItemView

class BattleVideoAdapter(context: Context, private val contract: BattleVideoView) : BaseRecyclerAdapter<VideoBean, BattleVideoAdapter.BattleVideoViewHolder>(context) {
    /**
     * Set by setCurrentVideo from the displayed list but used by updateVideo as an index into
     * videos. It is -1 when the video isn't found.
     */
    private var currentIndex = 0
    private var cardWidth: Int = 0
    private var cardHeight: Int = 0
    /**
     * A null or empty list passed to replaceItems or addItems leaves this copy unchanged.
     */
    private val videos = mutableListOf<VideoBean>()


    fun setCardSize(cardWidth: Int, cardHeight: Int) {
        this.cardWidth = cardWidth
        this.cardHeight = cardHeight
    }

    override fun replaceItems(dataList: List<VideoBean>?) {
        super.replaceItems(dataList)
        if (dataList != null && !dataList.isEmpty()) {
            videos.clear()
            videos.addAll(dataList)
        }
    }

    override fun addItems(dataList: List<VideoBean>?) {
        super.addItems(dataList)
        if (dataList != null && !dataList.isEmpty()) {
            videos.addAll(dataList)
        }
    }

    fun setCurrentVideo(videoBean: VideoBean) {
        currentIndex = getItems().indexOf(videoBean)
    }

    fun addVideos(data: List<VideoBean>?, onlyNew: Boolean) {
        if (!onlyNew) {
            // With items A, B, C, D and currentIndex 2, trimming leaves only C, and new data E, F
            // then lands at positions 1 and 2.
            trimAroundIndex(currentIndex)
        }
        if (data != null && !data.isEmpty()) {
            val start = getItems().size
            getItems().addAll(data)
            notifyItemRangeInserted(start, data.size)
        }
    }

    // Puts videoBean at the current index of the full list and shows the items around it again.
    fun updateVideo(videoBean: VideoBean) {
        val index = getItems().indexOf(videoBean)
        trimAroundIndex(index)

        // Guarded because currentIndex may be -1 or past the end of videos, in which case the
        // stored copy stays as it was.
        if (currentIndex in 0 until videos.size) {
            videos.removeAt(currentIndex)
            videos.add(currentIndex, videoBean)
        }

        // Example: videos A, B, C', D with currentIndex 2 and only C' shown. A and B go in at 0,
        // giving A, B, C', and then D is appended at position 3.
        if (currentIndex > 0) {
            val beforeData = mutableListOf<VideoBean>()
            beforeData.addAll(videos.subList(0, currentIndex))
            val count = beforeData.size
            getItems().addAll(0, beforeData)
            notifyItemRangeInserted(0, count)
        }

        if (currentIndex < videos.size - 1) {
            val start = currentIndex + 1
            val afterData = mutableListOf<VideoBean>()
            afterData.addAll(videos.subList(start, videos.size))
            val count = afterData.size
            getItems().addAll(afterData)
            notifyItemRangeInserted(start, count)
        }
    }

    // Keeps only the item at index and removes the others.
    private fun trimAroundIndex(index: Int) {
        // The tail goes first, since removing the head first would shift the kept item away from
        // index and make index + 1 wrong.
        if (index in 0 until getItems().size - 1) {
            val fromIndex = index + 1
            val afterData = mutableListOf<VideoBean>()
            afterData.addAll(getItems().subList(fromIndex, getItems().size))
            val count = afterData.size
            getItems().removeAll(afterData)
            notifyItemRangeRemoved(fromIndex, count)
        }

        if (index > 0) {
            val beforeData = mutableListOf<VideoBean>()
            beforeData.addAll(getItems().subList(0, index))
            val count = beforeData.size
            getItems().removeAll(beforeData)
            notifyItemRangeRemoved(0, count)
        }
    }

    override fun bindItem(viewHolder: BattleVideoViewHolder, position: Int, viewType: Int) {
        val video = getItemAt(position)
        viewHolder.itemView.tag = video
        // Card size must be set through setCardSize before binding; until then both dimensions are
        // 0.
        viewHolder.playCardView.initBattleLayout(cardWidth, cardHeight)
        viewHolder.playCardView.bindVideo(video, contract, position, true)
    }

    override fun createItemViewHolder(mInflater: LayoutInflater, parent: ViewGroup, viewType: Int): BattleVideoViewHolder? {
        var itemView = mInflater.inflate(R.layout.adapter_video_player_list_item_view, parent, false)
        return BattleVideoViewHolder(itemView)
    }


    inner class BattleVideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val playCardView: FullSquarePlayCardItemView = itemView as FullSquarePlayCardItemView

    }
}
