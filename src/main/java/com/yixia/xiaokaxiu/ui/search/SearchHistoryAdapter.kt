/*
 * Shows saved search words as a list followed by one "clear all" row, sending every tap through a
 * single shared HistoryClickListener that reports to the SearchView. getItemCount adds the footer
 * row only when there is history, and getItemViewType treats the last position as that footer.
 * createItemViewHolder and bindViewHolder both branch on that view type. Each word row stores its
 * word in the tags of its text and icon views so the listener can read the word back.
 */
package com.yixia.xiaokaxiu.ui.search

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter

class SearchHistoryAdapter(context: Context, contract: SearchView) : BaseRecyclerAdapter<String, RecyclerView.ViewHolder>(context) {

    /**
     * One instance serves every row; it tells views apart by their id and reads the word from the
     * view tag, so bind must set both tags before attaching it.
     */
    private val clickListener: View.OnClickListener = HistoryClickListener(contract)

    // One extra row for the "clear all" footer when there is any history
    override fun getItemCount(): Int {
        val itemCount = super.getItemCount()
        return if (itemCount > 0) itemCount + 1
        else itemCount
    }

    override fun getItemViewType(position: Int): Int {
        // With three words the count is four, so position 3 is the footer and positions 0 to 2 are
        // words; with no words the count is zero and no position is ever bound.
        return if (position == itemCount - 1) VIEW_TYPE_CLEAR
        else VIEW_TYPE_ITEM
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        if (viewType == VIEW_TYPE_CLEAR) {
            holder.itemView.setOnClickListener(clickListener)
        } else {
            val word = getItemAt(position)
            val viewHolder = holder as HistoryItemViewHolder
            viewHolder.textView.text = word
            // The tag is the only way the shared listener learns which word was tapped; it calls
            // toString on it.
            viewHolder.textView.tag = word
            viewHolder.imageView.tag = word
            viewHolder.textView.setOnClickListener(clickListener)
            viewHolder.imageView.setOnClickListener(clickListener)
        }
    }

    override fun createItemViewHolder(mInflater: LayoutInflater, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_CLEAR) {
            val root = mInflater.inflate(R.layout.adapter_search_history_clean_view, parent, false)
            ClearHistoryViewHolder(root)
        } else {
            val root = mInflater.inflate(R.layout.adapter_search_history_item_view, parent, false)
            HistoryItemViewHolder(root)
        }
    }

    inner class HistoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.id_textView)
        val imageView: ImageView = itemView.findViewById(R.id.id_imageView)
    }

    inner class ClearHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {

        private const val VIEW_TYPE_ITEM = 0x0102
        private const val VIEW_TYPE_CLEAR = 0x0100
    }
}
