/*
 * Lists address-book friends the user does not yet follow: one header row above one row per
 * friend. A row's button asks the `AddressBookView` contract to change that friend's follow
 * status. `updateFriends` keeps the latest `FriendsBean` and passes its `noFollowFriends` to the
 * base adapter, by replacing or by appending; the header reads `noFollowCount` from that bean.
 * Position 0 is always the header, so friend rows read base item `position - 1`, and the count
 * grows by one only when the base holds items. Each bind stores the friend in the row's tags,
 * which both the profile listener and the button listener read back on click.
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
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.util.Navigator

import tv.yixia.component.third.image.ImageLoader

class UnattentionFriendsAdapter(context: Context, contract: AddressBookView) : BaseRecyclerAdapter<FriendsChildBean, RecyclerView.ViewHolder>(context) {
    /**
     * Holds the latest bean from `updateFriends`; the header shows 0 until one arrives.
     */
    private var friendsBean: FriendsBean? = null

    fun getItem(position: Int): Any? {
        return getFriendChild(position)
    }

    /**
     * `override` true swaps in the new list and false appends it; either way the stored bean, and
     * so the header count, is replaced.
     */
    fun updateFriends(model: FriendsBean, override: Boolean) {
        this.friendsBean = model
        if (override) {
            replaceItems(model.noFollowFriends)
        } else {
            addItems(model.noFollowFriends)
        }
    }

    override fun getItemCount(): Int {
        val itemCount = super.getItemCount()
        // For example, 5 friends give 6 rows, while an empty list gives 0 and hides the header
        // too.
        return if (itemCount > 0) itemCount + 1 else itemCount
    }

    fun getFriendChild(position: Int): FriendsChildBean? {
        // Position 2 maps to base item 1; the header at position 0 returns null.
        if (getItemViewType(position) == 256) {
            return getItemAt(position - 1)
        }
        return null
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        if (viewType == 259) {//标头
            val headerViewHolder = holder as UnattentionHeaderViewHolder
            val count = if (friendsBean != null) friendsBean!!.noFollowCount else 0
            headerViewHolder.upText.text = context.getString(R.string.string_address_book_unattention_tips_txt, count)
        } else if (viewType == 256) {//有数据
            val friendViewHolder = holder as UnattentionFriendViewHolder
            // This is never null here, as type 256 is only given to positions from 1 upward.
            val friendsChildBean = getFriendChild(position)
            friendViewHolder.nickname.text = friendsChildBean!!.thirdName
            friendViewHolder.weiboFriendName.text = context.getString(R.string
                    .string_address_book_addressbook_friends_name_txt, friendsChildBean.thirdName)
            // The last row, at `itemCount - 1`, drops its divider line.
            friendViewHolder.unAttentionLine.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
            friendViewHolder.attentionMain.tag = friendsChildBean
            // The button's listener depends on this tag, and binding resets it each time because
            // recycled holders change friends.
            friendViewHolder.attentionSelected.tag = friendsChildBean
            // The same adapter-wide listener is reattached on every bind, so the button always
            // acts on the friend in its current tag.
            friendViewHolder.attentionSelected.setOnClickListener(clickListener)

            ImageLoader.getInstance().loadImage(context, friendViewHolder.avatar, friendsChildBean.avatar, R.drawable.default_head_img)
        }
    }

    override fun createItemViewHolder(mInflater: LayoutInflater, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        if (viewType == 259) {
            val view = mInflater.inflate(R.layout.adapter_friends_unattention_list_header, parent, false)
            return UnattentionHeaderViewHolder(view)
        } else if (viewType == 256) {
            val itemView = mInflater.inflate(R.layout.adapter_friends_unattention_list, parent, false)
            return UnattentionFriendViewHolder(itemView)
        }
        return null
    }

    // 259: 标头, 256: 好友条目
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 259 else 256
    }

    /**
     * Builds a `UserBean` from the tapped friend's id and current status, then passes it to the
     * contract along with the friend's index.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val friendsChildBean = v.tag as FriendsChildBean
            val user = UserBean()
            user.id = friendsChildBean.friendId
            user.followStatus = friendsChildBean.status
            // `indexOf` returns the first equal entry in `items`; that list has no header row, so
            // the index is one less than the row's adapter position.
            val i = items.indexOf(friendsChildBean)
            contract?.updateFollowStatus(i, user)
        }
    }

    /**
     * Holds the header row, whose text shows the not-followed count.
     */
    class UnattentionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val upText: TextView

        init {
            upText = itemView.findViewById<View>(R.id.un_attention_txt_up) as TextView
        }
    }

    /**
     * Holds a friend row's views; the profile listener is attached once here, while the follow
     * button's listener is set in `onBindViewHolder`.
     */
    class UnattentionFriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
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
            attentionMain.setOnClickListener(UnattentionProfileClickListener)
        }

        /**
         * A stateless listener shared by every row opens the personal page of the friend stored in
         * the clicked view's tag.
         */
        private object UnattentionProfileClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                val item = v.tag as FriendsChildBean
                Navigator.startPersonPage(v.context, item.friendId)
            }
        }
    }
}
