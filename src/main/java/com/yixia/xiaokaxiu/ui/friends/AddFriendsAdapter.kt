/*
 * Adapter for the add-friends list that puts a header row, holding the address-book entry, above
 * the recommended friend rows. Every position RecyclerView uses counts the header, and
 * getFriendBean turns it back into an index into the base item list. Item rows carry their bean
 * and position in view tags. The shared listeners read these tags to open a profile or to build a
 * UserBean for onFollowClick.
 */
package com.yixia.xiaokaxiu.ui.friends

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
import com.yixia.xiaokaxiu.mvp.bean.AddFriendsBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.util.Navigator
import tv.yixia.component.third.image.ImageLoader

class AddFriendsAdapter(context: Context, contract: FriendsView) : BaseRecyclerAdapter<AddFriendsBean, RecyclerView.ViewHolder>(context) {

    /**
     * Starts true, and nothing in this class assigns it again, so row 0 is always the header.
     */
    private var hasHeader: Boolean = true

    companion object {
        const val VIEW_TYPE_ITEM = 256
        const val VIEW_TYPE_HEADER = 257
    }

    override fun getItemCount(): Int {
        // With the header, 5 friends give 6 rows.
        return if (hasHeader) super.getItemCount() + 1 else super.getItemCount()
    }

    fun getItem(position: Int): Any? {
        // Routes base-class lookups through the header offset.
        return getFriendBean(position)
    }

    override fun getItemViewType(position: Int): Int {
        if (hasHeader) {
            if (position == 0) {
                return VIEW_TYPE_HEADER
            }
        }
        return VIEW_TYPE_ITEM
    }

    fun getFriendBean(position: Int): AddFriendsBean? {
        if (hasHeader) {
            if (position == 0) return null
        }
        // Row 3 maps to item index 2 while the header is shown.
        val index: Int = if (hasHeader) {
            position - 1
        } else {
            position
        }
        // Reads the base list directly, since getItem calls back into this method.
        return getItemAt(index)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        if (viewType == VIEW_TYPE_ITEM) {
            val bean = getFriendBean(position)!!
            val itemHolder = holder as AddFriendsItemViewHolder
            itemHolder.itemView.tag = bean
            itemHolder.nicknameView.text = bean.nickname
            // The button keeps the adapter row with the header included; the follow listener
            // parses it back and passes it on as the position.
            itemHolder.attentionSelectButton.tag = position
            itemHolder.attentionSelectButton.setOnClickListener(followClickListener)
            // Relations 1 and 3 show the followed button and every other value shows the follow
            // button; GONE keeps the hidden one out of the layout.
            val relation = bean.isRelation()
            // 1、3 为已关注
            if (relation != 1 && relation != 3) {
                itemHolder.attentionSelectButton.visibility = View.VISIBLE
                itemHolder.attentionSelectedButton.visibility = View.GONE
            } else {
                itemHolder.attentionSelectButton.visibility = View.GONE
                itemHolder.attentionSelectedButton.visibility = View.VISIBLE
            }
            ImageLoader.getInstance().loadImage(context, itemHolder.avatarView, bean.avatar, R.drawable.default_head_img)
        } else if (viewType == VIEW_TYPE_HEADER) {
            val headerHolder = holder as AddFriendsHeaderViewHolder
            // The listener passes true to setRefreshing only when the clicked view's id is
            // add_address_book; the activity starts the contacts flow only on false.
            headerHolder.addressBookView.setOnClickListener(addressBookClickListener)
        }
    }

    override fun createItemViewHolder(mInflater: LayoutInflater, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Any type other than the header gets the item layout.
        if (viewType == VIEW_TYPE_HEADER) {
            val rootView = mInflater.inflate(R.layout.adapter_add_friends_header_item_view, parent, false)
            holder = AddFriendsHeaderViewHolder(rootView)
        } else {
            val rootView = mInflater.inflate(R.layout.adapter_add_friends_list_item_view, parent, false)
            holder = AddFriendsItemViewHolder(rootView)
        }
        return holder
    }

    /**
     * 关注状态的按钮点击监听
     */
    private val followClickListener = View.OnClickListener { view ->
        val position = Integer.parseInt(view.tag.toString())
        // The tag is turned back into an Int through its string form. A new UserBean is then built
        // with only id, taken from recommendId, and followStatus set.
        val friendsBean = getFriendBean(position)!!
        val userBean = UserBean()
        userBean.id = friendsBean.recommendId
        userBean.followStatus = friendsBean.status
        contract.onFollowClick(position, userBean)
    }

    /**
     * 通讯录按钮点击监听
     */
    private val addressBookClickListener = View.OnClickListener { view ->
        // 点击头部的联系人
        contract.setRefreshing(view.id == R.id.add_address_book)
    }

    inner class AddFriendsHeaderViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        val addressBookView: TextView

        init {
            addressBookView = itemView.findViewById(R.id.address_book)
        }

    }

    inner class AddFriendsItemViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView
        val nicknameView: TextView
        val attentionSelectButton: ImageButton
        val attentionSelectedButton: ImageButton

        init {
            // Set once per holder; the bean is read from the tag at click time, so after recycling
            // the click opens the profile of the row currently bound.
            itemView.setOnClickListener { view ->
                val bean = view.tag as AddFriendsBean
                Navigator.startPersonPage(view.context, bean.recommendId)
            }
            avatarView = itemView.findViewById(R.id.avatar)
            nicknameView = itemView.findViewById(R.id.nickname)
            attentionSelectButton = itemView.findViewById(R.id.attention_select)
            attentionSelectedButton = itemView.findViewById(R.id.attention_selected)
        }

    }

}
