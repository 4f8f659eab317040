/*
 * Shows a recycler list of BattleBean rows, each with a cover, a title, a participant count and a
 * select button, and keeps track of one chosen battle by its id. A click on a row's button stores
 * that battle's id in selectedId, or clears it when that row was already selected. It then rebinds
 * every row, so only rows with a matching id show the selected state and the other label. Finally
 * it hands the battle, or null once cleared, to the BattlePickContract.
 */
package com.yixia.xiaokaxiu.ui.publish

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.image.RoundedCornersTransformation
import com.yixia.xiaokaxiu.mvp.bean.BattleBean
import com.yixia.xiaokaxiu.util.ShareUtils
import tv.yixia.component.third.image.ImageLoader

class BattlePickAdapter(context: Context, contract: BattlePickContract) : BaseRecyclerAdapter<BattleBean, BattlePickAdapter.BattleViewHolder>(context) {

    /**
     * Written only by the click listener and read during every bind; a row renders as selected
     * only while its battle id equals this value.
     */
    var selectedId :String  = ""
    /**
     * One listener is shared by all rows and finds the clicked battle in the view's tag, which
     * onBindViewHolder sets before the row can be clicked.
     */
    private val onItemClickListener : View.OnClickListener =
            object:View.OnClickListener{
                override fun onClick(v: View?) {
                    val battle : BattleBean = v!!.tag as BattleBean
                    val wasSelected = selectedId == battle.id
                    selectedId = if (wasSelected) "" else battle.id
                    // A full refresh is needed so the previously selected row also rebinds and
                    // drops its selected state, not just the clicked row.
                    notifyDataSetChanged()
                    contract.onBattleSelected(if (wasSelected) null else battle)
                }
            }

    override fun createItemViewHolder(inflater: LayoutInflater,
                                      parent: ViewGroup,
                                      viewType: Int): BattleViewHolder {
        val itemView= inflater.inflate(R.layout.adapter_battle_pick_item_view,parent,false)
        return BattleViewHolder(itemView)
    }

    override fun bindItem(viewHolder: BattleViewHolder, position: Int, viewType: Int) {

        val battle : BattleBean = getItemAt(position)

        // Holders are recycled, so the tag is reset on each bind to point the shared listener at
        // the battle now shown in this row.
        viewHolder.selectButton.tag = battle
        viewHolder.selectButton.setOnClickListener(onItemClickListener)
        viewHolder.selectButton.isSelected = selectedId == battle.id

        // The label uses the same id comparison as isSelected: the selected row gets the unselect
        // text and every other row gets the select text.
        viewHolder.selectButton.text = if (selectedId == battle.id)
            context.getString(R.string.string_battle_unselect_btn_text)
            else context.getString(R.string.string_battle_select_btn_text)

        viewHolder.titleView.text =battle.title
        viewHolder.countView.text = ShareUtils.formatCount(battle.participateCount)+"参加"
        // Cover options combine RoundedCornersTransformation(8) with the default_video_img
        // drawable and are rebuilt on each bind before being passed to ImageLoader.
        val options : RequestOptions = RequestOptions.bitmapTransform(RoundedCornersTransformation(8))
                .placeholder(R.drawable.default_video_img)
        ImageLoader.getInstance().load(context,viewHolder.coverImage,battle.cover,options)
    }

    /**
     * Looks up the four child views once per inflated item, so later binds reuse them instead of
     * searching the layout again.
     */
    inner class BattleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val coverImage : ImageView
        val selectButton : TextView
        val titleView : TextView
        val countView : TextView

        init {
            coverImage = itemView.findViewById<ImageView>(R.id.battle_cover_img)
            selectButton = itemView.findViewById<TextView>(R.id.battle_select_btn)
            titleView = itemView.findViewById<TextView>(R.id.battle_title_textview)
            countView = itemView.findViewById<TextView>(R.id.battle_num_textview)
        }
    }
}
