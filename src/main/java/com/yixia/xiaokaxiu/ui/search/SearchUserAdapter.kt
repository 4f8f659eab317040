/*
 * Lists users found by a search, and each row shows an avatar, an account line, a follow button
 * and the nickname with the current keyword coloured. bindViewHolder stores the row position in
 * the tags of the row and of its follow button. Two shared listeners parse that position back to
 * look up the UserBean: one opens the person page and the other passes the follow tap to the
 * FollowUserContract. keyword should be set before rows are bound so the highlight uses it.
 */
package com.yixia.xiaokaxiu.ui.search

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.ui.follow.FollowUserContract
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.widget.link.LinkBuilder
import com.yixia.xiaokaxiu.widget.link.LinkTextBuilder
import tv.yixia.component.third.image.ImageLoader

class SearchUserAdapter(context: Context, contract: FollowUserContract) : BaseRecyclerAdapter<UserBean, SearchUserAdapter.UserViewHolder>(context) {

    /**
     * Overwritten on each row tap, so it holds the position of the last user opened; it starts at
     * 0 before any tap.
     */
    var selectedPosition: Int = 0
    //关键词
    var keyword: String = ""

    private val itemClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // The tag is the Int position set in bindViewHolder; toString plus parseInt turns it
            // back into an index for getItemAt.
            selectedPosition = Integer.parseInt(v.tag.toString())
            Navigator.startPersonPage(context, getItemAt(selectedPosition).id)
        }
    }

    private val followClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val position = Integer.parseInt(v.tag.toString())
            // This only reports the tap; the button's text and selected state change only when the
            // row is bound again.
            contract?.onFollowClick(position, getItemAt(position))
        }
    }

    override fun bindItem(holder: UserViewHolder, position: Int, viewType: Int) {
        val itemBean = getItemAt(position)
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(itemClickListener)
        holder.attentionView.tag = position
        // The selected state and the text below both follow the same isFollowed flag, so the look
        // and the label stay in step.
        holder.attentionView.isSelected = itemBean.isFollowed
        holder.attentionView.setOnClickListener(followClickListener)
        holder.attentionView.text = if (itemBean.isFollowed)
            context.getString(R.string.string_follow_user_already_btn_text) else
            context.getString(R.string.string_follow_user_btn_text)
        // The account value fills the placeholder in the account string resource.
        holder.signatureView.text = context.getString(R.string.string_share_title_account_text, itemBean.account)
        ImageLoader.getInstance().load(context, holder.avatar, itemBean.avatar, R.drawable.personal_official_head_img)
        // Highlight the search keyword inside the nickname
        val builder = LinkBuilder(keyword)
        // Only colour marks the keyword, because underlining is switched off.
        builder.setUnderlined(false)
        builder.setTextColor(ContextCompat.getColor(context, R.color.commen_ff2970))
        holder.nicknameView.text = LinkTextBuilder
                .of(context, itemBean.nickname)
                .append(builder)
                .build()
    }

    override fun createItemViewHolder(mInflater: LayoutInflater, parent: ViewGroup?, viewType: Int): UserViewHolder {
        val root = mInflater.inflate(R.layout.adapter_search_list_item_view, parent, false)
        return UserViewHolder(root)
    }

    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val attentionView: TextView = itemView.findViewById(R.id.attention_select) as TextView
        val nicknameView: TextView = itemView.findViewById(R.id.nickname) as TextView
        val signatureView: TextView = itemView.findViewById(R.id.signature) as TextView
    }
}
