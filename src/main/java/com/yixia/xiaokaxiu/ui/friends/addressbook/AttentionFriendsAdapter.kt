/*
 * Shows the friends the user already follows as a RecyclerView list: one header row on top, then
 * one row per friend. `updateFriends` stores the latest `FriendsBean` and hands its
 * `followFriends` list to the base adapter, either replacing the rows or appending to them. The
 * header text reads `followCount` from that stored bean. Adapter position 0 is always the header,
 * so each friend row maps to base item `position - 1`, and `getItemCount` adds one for the header
 * only when the base adapter holds items. Tapping a friend row opens that friend's personal page,
 * using the bean stored as the row's tag.
 */
package com.yixia.xiaokaxiu.ui.friends.addressbook

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.FriendsBean
import com.yixia.xiaokaxiu.mvp.bean.FriendsChildBean
import com.yixia.xiaokaxiu.util.Navigator

import tv.yixia.component.third.image.ImageLoader

class AttentionFriendsAdapter(context: Context) : BaseRecyclerAdapter<FriendsChildBean, RecyclerView.ViewHolder>(context) {
    /**
     * Holds the last bean passed to `updateFriends`; it is read only for the header count, which
     * falls back to 0 while this is null.
     */
    private var friendsBean: FriendsBean? = null

    /**
     * Routes lookups through `getFriendChild`, so the header position yields null rather than a
     * shifted friend.
     */
    fun getItem(position: Int): Any? {
        return getFriendChild(position)
    }

    /**
     * `override` true replaces the current rows and false appends to them; `friendsBean` is
     * overwritten in both cases, so the header shows the newest count.
     */
    fun updateFriends(model: FriendsBean, override: Boolean) {
        this.friendsBean = model
        if (override) {
            replaceItems(model.followFriends)
        } else {
            addItems(model.followFriends)
        }
    }

    override fun getItemCount(): Int {
        val itemCount = super.getItemCount()
        // With 3 friends this returns 4 (the header plus 3 rows); with none it returns 0, so a
        // lone header is never shown.
        return if (itemCount > 0) itemCount + 1 else itemCount
    }

    fun getFriendChild(position: Int): FriendsChildBean? {
        // Position 0 is the header and returns null; position 1 reads base item 0, and position 4
        // reads base item 3.
        if (getItemViewType(position) == 258) {
            return getItemAt(position - 1)
        }
        return null
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        val count: Int
        if (viewType == 261) {
            val headerViewHolder = holder as AttentionHeaderViewHolder

            count = if (friendsBean != null) friendsBean!!.followCount else 0
            headerViewHolder.upText.text = context.getString(R.string.string_address_book_attentioned_tips_txt, count)
        } else if (viewType == 258) {
            val friendViewHolder = holder as AttentionFriendViewHolder
            // The `!!` holds because type 258 is only given to positions above 0, which always
            // resolve to a base item.
            val friendsChildBean = getFriendChild(position)!!
            // The click listener built in the view holder reads this tag, so it must be set on
            // every bind, since recycled rows switch friends.
            friendViewHolder.attentionMain.tag = friendsChildBean
            // Rows in this list never show the select button.
            friendViewHolder.attentionSelected.visibility = View.GONE
            friendViewHolder.nickname.text = friendsChildBean.thirdName
            friendViewHolder.weiboFriendName.text = context.getString(R.string
                    .string_address_book_addressbook_friends_name_txt, friendsChildBean.thirdName)
            // Hides the divider under the last row: with 3 friends `itemCount` is 4, so the row at
            // position 3 loses its line.
            friendViewHolder.unAttentionLine.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
            ImageLoader.getInstance().loadImage(context, friendViewHolder.avatar, friendsChildBean.avatar, R.drawable.default_head_img)
        }
    }

    override fun createItemViewHolder(mInflater: LayoutInflater, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        if (viewType == 261) {
            val view = mInflater.inflate(R.layout.adapter_friends_unattention_list_header, parent, false)
            return AttentionHeaderViewHolder(view)
        } else if (viewType == 258) {
            val itemView = mInflater.inflate(R.layout.adapter_friends_unattention_list, parent, false)
            return AttentionFriendViewHolder(itemView)
        }
        return null
    }

    // 261: 已关注标头, 258: 好友条目
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 261 else 258
    }

    /**
     * Holds the friend row's views; the profile listener is attached once, at creation, and finds
     * the bound friend through `attentionMain`'s tag.
     */
    class AttentionFriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val attentionMain: View
        val avatar: ImageView
        val nickname: TextView
        val weiboFriendName: TextView
        val attentionSelected: ImageButton
        val unAttentionLine: View

        init {
            attentionMain = itemView.findViewById(R.id.attention_main)
            avatar = itemView.findViewById<View>(R.id.avatar) as ImageView
            nickname = itemView.findViewById<View>(R.id.nickname) as TextView
            weiboFriendName = itemView.findViewById<View>(R.id.weibo_friend_name) as TextView
            attentionSelected = itemView.findViewById<View>(R.id.attention_selected) as ImageButton
            unAttentionLine = itemView.findViewById(R.id.un_attention_line)
            attentionMain.setOnClickListener(AttentionProfileClickListener)
        }

        /**
         * One stateless listener is shared by every row, because each click reads its friend from
         * the clicked view rather than from the holder.
         */
        private object AttentionProfileClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                val item = v.tag as FriendsChildBean
                Navigator.startPersonPage(v.context, item.friendId)
            }
        }
    }

    /**
     * Holds the header row, whose single text shows the follow count.
     */
    class AttentionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val upText: TextView

        init {
            upText = itemView.findViewById<View>(R.id.un_attention_txt_up) as TextView
        }
    }
}
