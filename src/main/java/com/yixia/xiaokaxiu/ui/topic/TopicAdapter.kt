/*
 * Lists topics under a single fixed header row, shifting all data positions by one. getItemCount
 * adds the header, getItemViewType marks position 0 as the header, and getRecommendItem subtracts
 * one before reading the base list. On bind, each row stores its adapter position in its view tag.
 * A shared click listener reads that tag back and passes it to DiscoveryView.onPageSelected.
 */
package com.yixia.xiaokaxiu.ui.topic

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.RecommendBean
import com.yixia.xiaokaxiu.ui.feed.discovery.DiscoveryView

class TopicAdapter(context: Context, contract: DiscoveryView) : BaseRecyclerAdapter<RecommendBean, TopicAdapter.TitleViewHolder>(context) {
    companion object {
        /**
         * The header type is 256 and the item type is 1 + 256 = 257, so the two values never
         * collide.
         */
        const val ITEM_ELEMENT_HEADER = 1 shl 8
        const val ITEM_ELEMENT = 1 + ITEM_ELEMENT_HEADER
    }

    /**
     * Parses the tag that bindItem stored, so every clickable view must carry an Int position as
     * its tag.
     */
    private val clickListener = View.OnClickListener { v ->
        contract.onPageSelected(v.tag.toString().toInt())
    }

    override fun bindItem(holder: TitleViewHolder, position: Int, viewType: Int) {
        val item = getRecommendItem(position)
        val topic = item?.topic
        // The header row shows a fixed string; an item whose topic is null shows no title.
        holder.titleView.text = if (viewType == ITEM_ELEMENT) topic?.title else context.getString(R.string.string_topic_no_use_current_text)
        // The tag is reset on every bind, so a recycled view reports its current position.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(clickListener)
    }

    override fun createItemViewHolder(inflater: LayoutInflater, group: ViewGroup, viewType: Int): TitleViewHolder = inflateItemViewHolder(inflater, group, viewType)

    fun inflateItemViewHolder(mInflater: LayoutInflater, group: ViewGroup, viewType: Int): TitleViewHolder {
        val view = mInflater.inflate(R.layout.adapter_topic_list_item_view, group, false)
        return TitleViewHolder(view)
    }

    // position 0 is the header entry that clears the topic choice
    override fun getItemViewType(position: Int): Int = if (position != 0) ITEM_ELEMENT else ITEM_ELEMENT_HEADER

    /**
     * For example, 5 topics give 6 rows.
     */
    override fun getItemCount(): Int = super.getItemCount() + 1

    /**
     * The override routes base-class lookups through the shifted mapping, so the header yields
     * null.
     */
    override fun getItemAt(position: Int): RecommendBean? {
        return getRecommendItem(position)
    }

    fun isHeader(position: Int):Boolean{
        return getItemViewType(position) == ITEM_ELEMENT_HEADER
    }

    fun getRecommendItem(position: Int): RecommendBean? {

        // Position 1 maps to base index 0; the header never reaches the base lookup.
        return if (getItemViewType(position) != ITEM_ELEMENT_HEADER) {
            super.getItemAt(position - 1)
        } else {
            null
        }
    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView
        init {
            titleView = itemView.findViewById<TextView>(R.id.id_title_textView)
        }
    }
}
