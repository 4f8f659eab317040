/*
 * Lists report reason strings as rows that are each a single TextView, and keeps one selected
 * position. Each row's tag holds its position, and one shared click listener reads it back. The
 * listener moves the selection with a full refresh only when it changed. It always forwards the
 * position to the ReportContract, even when the user taps the row that is already selected.
 */
package com.yixia.xiaokaxiu.ui.report

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter

class ReasonAdapter(context: Context, reportContract: ReportContract) : BaseRecyclerAdapter<String, ReasonAdapter.ReasonViewHolder>(context) {
    /**
     * Defaults to 0, so the first reason shows as selected before any tap; ReportActivity also
     * sets it back to 0 and refreshes when leaving the custom view.
     */
    var selectedPosition:Int =0

    private val clickListener = object:View.OnClickListener{
        override fun onClick(v: View?) {

            // The tag is the Int position stored in onBindViewHolder; converting through toString
            // and toInt recovers it.
            val adapterPosition = v!!.tag.toString().toInt()
            if(selectedPosition!=adapterPosition){
                selectedPosition = adapterPosition
                notifyDataSetChanged()
            }
            reportContract.onReasonSelected(adapterPosition)
        }
    }

    override fun bindItem(holder: ReasonViewHolder, position: Int, viewType: Int) {
        val reason = getItemAt(position)
        holder.reasonText.tag = position
        holder.reasonText.text = reason
        holder.reasonText.isSelected = selectedPosition==position
        holder.reasonText.setOnClickListener(clickListener)
    }

    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): ReasonViewHolder {
        val reasonView = inflater.inflate(R.layout.adapter_report_list_item_view,parent,false)
        return ReasonViewHolder(reasonView)
    }

    inner class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val reasonText = itemView as TextView
    }
}
