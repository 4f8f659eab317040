/*
 * Binds each recommended topic to a row showing its title, its video count and a nested horizontal
 * list filled by DiscoverItemAdapter. Each view holder builds its nested list, divider and adapter
 * once, and binding only hands the new RecommendBean to that adapter. The row's tag carries the
 * topic, so the single click listener set at creation opens the detail of whichever topic is bound
 * when the click happens.
 */
package com.yixia.xiaokaxiu.ui.feed.discovery

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.RecommendBean
import com.yixia.xiaokaxiu.mvp.bean.TopicBean
import com.yixia.xiaokaxiu.util.Navigator
import kotlinx.android.synthetic.main.item_discover_layout.view.*

class TopicListAdapter(context: Context) : BaseRecyclerAdapter<RecommendBean, TopicListAdapter.TopicViewHolder>(context) {
    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): TopicListAdapter.TopicViewHolder {
        val view = inflater.inflate(R.layout.item_discover_layout, parent, false)
        return TopicViewHolder(view)
    }

    override fun bindItem(viewHolder: TopicViewHolder, position: Int, viewType: Int) {
        val recommendBean = getItemAt(position)
        val dataBean = recommendBean?.topic
        viewHolder.bind(recommendBean)
        // The click listener set in the holder's init reads this tag, so it must be set on every
        // bind for a recycled row to open the right topic.
        viewHolder.itemView.tag = dataBean
        viewHolder.itemView.id_topic_name_textView.text = dataBean?.title
        viewHolder.itemView.id_topic_num_textView.text = dataBean?.totalVideoQuantity.toString()
    }

    // Declared inner so the click listener can use the adapter's context for navigation.
    inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val itemRecyclerView: RecyclerView
        private val itemAdapter: DiscoverItemAdapter

        /**
         * Runs once per created holder, not per bind, so recycled rows reuse their nested
         * RecyclerView and its adapter.
         */
        init {
            itemRecyclerView = itemView.id_recyclerView
            itemRecyclerView.layoutManager = LinearLayoutManager(itemView.context, OrientationHelper.HORIZONTAL, false)
            val decor = DividerItemDecoration(itemView.context, DividerItemDecoration.HORIZONTAL)
            val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.ll_divider_discover_shape)
            decor.setDrawable(drawable!!)
            itemRecyclerView.addItemDecoration(decor)
            itemAdapter = DiscoverItemAdapter(itemView.context)
            itemRecyclerView.adapter = itemAdapter
            itemView.setOnClickListener { v ->
                val dataBean = v.tag as? TopicBean ?: return@setOnClickListener
                Navigator.startTopicDetail(context, dataBean.id, dataBean)
            }
        }

        fun bind(dataBean: RecommendBean) {
            itemAdapter.setRecommend(dataBean)
            itemAdapter.notifyDataSetChanged()
        }
    }
}
