/*
 * Lists address-book contacts who are not registered: one header row, then one row per contact
 * whose button sends an SMS invitation through the `AddressBookView` contract. `updateFriends`
 * keeps the latest `FriendsBean` and passes `noRegisterFriends` to the base adapter, by replacing
 * or by appending; the header shows `noRegisterCount` from that bean. Position 0 is always the
 * header, so contact rows read base item `position - 1`, and the count adds one row only when the
 * base holds items. Each bind stores the contact on the button's tag, which the shared click
 * listener reads to pick the contact to invite.
 */
package com.yixia.xiaokaxiu.ui.friends.addressbook

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.FriendsBean
import com.yixia.xiaokaxiu.mvp.bean.FriendsChildBean

import tv.yixia.component.third.image.ImageLoader

/**
 * 邀请好友
 */

class NoRegisterFriendsAdapter(context: Context, contract: AddressBookView) : BaseRecyclerAdapter<FriendsChildBean, RecyclerView.ViewHolder>(context) {
    /**
     * Holds the latest bean from `updateFriends`; the header count is 0 while this is null.
     */
    private var friendsBean: FriendsBean? = null

    fun getItem(position: Int): Any? {
        return getFriendChild(position)
    }

    /**
     * `override` true replaces the rows and false appends them, while the stored bean is always
     * replaced by the new one.
     */
    fun updateFriends(model: FriendsBean, override: Boolean) {
        this.friendsBean = model
        if (override) {
            replaceItems(model.noRegisterFriends)
        } else {
            addItems(model.noRegisterFriends)
        }
    }

    override fun getItemCount(): Int {
        val itemCount = super.getItemCount()
        // With 2 contacts this gives 3 rows; an empty list gives 0, so no header appears alone.
        return if (itemCount > 0) itemCount + 1 else itemCount
    }

    fun getFriendChild(position: Int): FriendsChildBean? {
        // Position 1 reads base item 0; the header position returns null.
        if (getItemViewType(position) == 257) {
            return getItemAt(position - 1)
        }
        return null
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        val count: Int
        if (viewType == 260) {
            val headerViewHolder = holder as NoRegisterHeaderViewHolder

            count = if (friendsBean != null) friendsBean!!.noRegisterCount else 0
            headerViewHolder.upText.text = context.getString(R.string.string_address_book_unregister_tips_txt, count)
        } else if (viewType == 257) {
            val friendViewHolder = holder as NoRegisterFriendViewHolder
            // The `!!` holds because type 257 only occurs at positions from 1 upward.
            val friendsChildBean = getFriendChild(position)!!
            // The invite listener reads the contact from this tag, so it is reset on every bind as
            // holders are recycled.
            friendViewHolder.attentionSelected.tag = friendsChildBean
            friendViewHolder.attentionSelected.setOnClickListener(clickListener)
            friendViewHolder.nickname.text = friendsChildBean.thirdName
            // Hides the divider under the final row, the one at `itemCount - 1`.
            friendViewHolder.noRegisterLine.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
            ImageLoader.getInstance().loadImage(context, friendViewHolder.avatar, friendsChildBean.avatar, R.drawable.default_head_img)
        }
    }

    override fun createItemViewHolder(mInflater: LayoutInflater, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        if (viewType == 260) {
            val view = mInflater.inflate(R.layout.adapter_friends_unattention_list_header, parent, false)
            return NoRegisterHeaderViewHolder(view)
        } else if (viewType == 257) {
            val itemView = mInflater.inflate(R.layout.adapter_friends_noregister_list, parent, false)
            return NoRegisterFriendViewHolder(itemView)
        }
        return null
    }

    // 260: 标头, 257: 好友条目
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 260 else 257
    }

    /**
     * Holds a contact row's views; unlike the other lists, there is no row-wide click listener,
     * only the invite button.
     */
    class NoRegisterFriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView
        val nickname: TextView
        val attentionSelected: Button
        val noRegisterLine: View

        init {
            avatar = itemView.findViewById<View>(R.id.avatar) as ImageView
            nickname = itemView.findViewById<View>(R.id.nickname) as TextView
            attentionSelected = itemView.findViewById<View>(R.id.attention_selected) as Button
            noRegisterLine = itemView.findViewById(R.id.no_register_line)
        }
    }

    /**
     * One listener is shared by all invite buttons; it hands the tagged contact to `inviteBySms`.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val friendsChildBean = v.tag as FriendsChildBean
            contract?.inviteBySms(friendsChildBean)
        }
    }

    /**
     * Holds the header row, whose text shows the unregistered count.
     */
    class NoRegisterHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val upText: TextView

        init {
            upText = itemView.findViewById<View>(R.id.un_attention_txt_up) as TextView
        }
    }
}
