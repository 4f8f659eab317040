/*
 * Binds each FansBean row: a nickname truncated to fit contentWidth, the relative follow time, the
 * avatar, and a follow button whose label and selected state come from user.isRelation. One shared
 * listener reads the row position from the button tag and hands the user to FollowUserContract.
 * Tapping an avatar opens that user's page, using the UserBean stored in the avatar tag.
 */
package com.yixia.xiaokaxiu.ui.message.fans

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter
import com.yixia.xiaokaxiu.mvp.bean.FansBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.ui.follow.FollowUserContract
import com.yixia.xiaokaxiu.util.DateUtil
import com.yixia.xiaokaxiu.util.DisplayUtils
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.TruncatedSpanBuilder
import tv.yixia.component.third.image.ImageLoader

class FansListAdapter(context: Context, contract: FollowUserContract) : BaseRecyclerAdapter<FansBean, FansListAdapter.FansViewHolder>(context) {
    /**
     * Starts at the screen width; the activity may replace it, and the new value affects only rows
     * bound afterwards.
     */
    var  contentWidth=0
    private val followClickListener : View.OnClickListener

    init {
        contentWidth=DisplayUtils.getScreenWidth(context)
        // A single listener serves every row; it depends on bindItem having set the button tag to
        // the position.
        followClickListener = View.OnClickListener { view ->
            val position = view.getTag().toString().toInt()
            val user = getItems()[position].getUser()
            contract.onFollowClick(position, user)
        }

    }

    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): FansViewHolder {

        return FansViewHolder(inflater.inflate(R.layout.adapter_message_fans_item_view, parent, false))
    }

    override fun bindItem(viewHolder: FansViewHolder, position: Int, viewType: Int) {
        val user = getItemAt(position).user
        // Fits the nickname plus the " 关注了你：" suffix into contentWidth, measured with this
        // TextView's paint. When null, the view keeps whatever text it showed when it was last
        // bound.
        val builder=TruncatedSpanBuilder.buildTruncatedSpan(user.nickname, " 关注了你：", contentWidth, viewHolder.nicknameView.paint)
        if (builder != null) {
            viewHolder.nicknameView.text = builder
        }
        viewHolder.dateView.setText(DateUtil.formatRelativeTime(user.followAt))
        // The avatar click listener in FansViewHolder reads this tag.
        viewHolder.avatarView.setTag(user)
        ImageLoader.getInstance().displayImage(context, viewHolder.avatarView, user.avatar, R.drawable.personal_official_head_img)


        var resId = 0
        var isFollow = false

        // isRelation 1 means already following and 3 means mutual; both mark the button selected.
        // Any other value, such as 2, shows the add-follow label unselected.
        when (user.isRelation) {
            1 -> {
                resId = R.string.string_relation_already_follow_text
                isFollow=true
            }
            3 -> {
                resId = R.string.string_relation_each_follow_text
                isFollow=true
            }
            else -> resId = R.string.string_relation_add_follow_text

        }

        viewHolder.followButton.setTag(position)

        viewHolder.followButton.setOnClickListener(followClickListener)
        viewHolder.followButton.setText(context.getString(resId));
        viewHolder.followButton.setSelected(isFollow);

    }

    inner class FansViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView = itemView.findViewById<ImageView>(R.id.avatar)
        val nicknameView = itemView.findViewById<TextView>(R.id.nickname)
        val dateView = itemView.findViewById<TextView>(R.id.date)
        val followButton = itemView.findViewById<TextView>(R.id.attention_select)

        /**
         * Set once per holder; reading the tag makes each tap open whichever user was bound last.
         */
        init {
            avatarView.setOnClickListener { view ->
                val user = view.tag as UserBean
                Navigator.startPersonPage(view.context,user.id)
            }

        }
    }


}
