/*
 * Fills each row of the invite list from an InviteBean: the child's nickname, account number and
 * avatar, plus a relative time from the record's createdAt. createItemViewHolder inflates the row
 * and bindItem fills it, with items taken by position from the base adapter.
 */
package com.yixia.xiaokaxiu.ui.invite

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.InviteBean
import com.yixia.xiaokaxiu.util.DateUtil
import tv.yixia.component.third.image.ImageLoader

// 我邀请的人列表
class InviteListAdapter(context: Context) :
    BaseRecyclerAdapter<InviteBean, InviteListAdapter.InviteViewHolder>(context) {

    /**
     * Looks up the row's views once, when the holder is made, so bindItem only sets their values.
     */
    inner class InviteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val avatarView = itemView.findViewById<ImageView>(R.id.iv_avatar)
        val nameView = itemView.findViewById<TextView>(R.id.tv_name)
        val garvozaNumView = itemView.findViewById<TextView>(R.id.tv_garvoza_num)
        val dateView = itemView.findViewById<TextView>(R.id.tv_date)
    }

    override fun bindItem(viewHolder: InviteViewHolder, position: Int, viewType: Int) {

        // The item is cast to InviteBean, so any other type throws ClassCastException here.
        val item = getItemAt(position) as InviteBean
        val userInfo = item.child;
        viewHolder.nameView.text = userInfo.nickname
        viewHolder.garvozaNumView.text = "小咖号： " + userInfo.account


        // The date comes from the invite record itself, not from child.
        viewHolder.dateView.text = DateUtil.formatRelativeTime(item.createdAt)


        //显示头像
        ImageLoader.getInstance().loadImage(
            context,
            viewHolder.avatarView,
            userInfo.avatar,
            R.drawable.personal_official_head_img
        )


    }

    override fun createItemViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): InviteViewHolder {
        val view = inflater.inflate(R.layout.adapter_invite_friends_list_item_view, parent, false)
        return InviteViewHolder(view)
    }


}
