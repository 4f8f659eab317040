/*
 * Renders UserBean rows and sends taps back through FollowUserContract: a tap on the whole row
 * goes to onItemClick, and a tap on the follow text view goes to onFollowClick with the bean's
 * list index. Each bind stores the bean in view tags, and the two shared listeners read it back at
 * click time. The mode value decides whether follow controls are drawn at all, and the bean's
 * relation value picks the follow or the followed view.
 */
package com.yixia.xiaokaxiu.ui.follow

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
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import tv.yixia.component.third.image.ImageLoader

/**
 * mode defaults to 257, which draws follow controls; 256 and 258 hide them in bindViewHolder.
 */
class FollowUserAdapter constructor(context: Context, contract: FollowUserContract, private val mode: Int = 257)
    : BaseRecyclerAdapter<UserBean, FollowUserAdapter.FollowUserViewHolder>(context) {

    /**
     * Item View点击监听
     */
    private val followClickListener = View.OnClickListener { view -> // 点击关注的item
        val userBean = view.tag as UserBean
        // The bean comes from the itemView tag set in bindViewHolder, so a recycled holder reports
        // the bean it was last bound to.
        contract.onItemClick(userBean)
    }

    /**
     * 关注状态的按钮点击监听
     */
    private val itemClickListener = View.OnClickListener { view -> // 点击关注状态
        val bean = view.tag as UserBean
        // The position comes from indexOf on the backing list, not from the holder: it is the
        // first equal bean's index, or -1 when the bean is no longer in the list.
        val pos = items.indexOf(bean)
        contract.onFollowClick(pos, bean)
    }

    override fun bindItem(viewHolder: FollowUserViewHolder, position: Int, viewType: Int) {
        val bean = getItemAt(position) as UserBean
        viewHolder.itemView.tag = bean
        viewHolder.itemView.setOnClickListener(followClickListener)
        viewHolder.attentionSelectView.tag = bean
        viewHolder.attentionSelectView.setOnClickListener(itemClickListener)
        // Reset first, so the followed view stays hidden for any relation value outside 0 to 3.
        viewHolder.attentionSelectedView.visibility = View.INVISIBLE
        viewHolder.nicknameView.text = bean.nickname
        viewHolder.signatureView.text = if (bean.intro.isNullOrEmpty()) context.getString(R.string
                .string_follow_user_signature_text) else bean.intro
        // 256、258 模式下不显示关注按钮
        if (mode == 256 || mode == 258) {
            viewHolder.attentionSelectView.visibility = View.INVISIBLE
            viewHolder.attentionSelectedView.visibility = View.INVISIBLE
        } else {
            // Relation 0 or 2 shows the follow text and 1 or 3 shows the followed button; for
            // example, relation 3 hides attentionSelectView and shows attentionSelectedView.
            when (bean.isRelation()) {
                // 未关注
                0, 2 -> {
                    viewHolder.attentionSelectView.visibility = View.VISIBLE
                    viewHolder.attentionSelectedView.visibility = View.INVISIBLE
                }
                // 已关注
                1, 3 -> {
                    viewHolder.attentionSelectView.visibility = View.INVISIBLE
                    viewHolder.attentionSelectedView.visibility = View.VISIBLE
                }
            }
        }
        ImageLoader.getInstance().loadImage(context, viewHolder.avatarView, bean.avatar, R.drawable.personal_official_head_img)
    }

    override fun createItemViewHolder(mInflater: LayoutInflater, parent: ViewGroup, viewType: Int): FollowUserViewHolder {
        val rootView = mInflater.inflate(R.layout.adapter_follow_user_list_item_view, parent, false)
        return FollowUserViewHolder(rootView)
    }

    inner class FollowUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView
        val nicknameView: TextView
        val signatureView: TextView
        val attentionSelectView: TextView
        val attentionSelectedView: ImageButton

        init {
            avatarView = itemView.findViewById(R.id.avatar)
            nicknameView = itemView.findViewById(R.id.nickname)
            signatureView = itemView.findViewById(R.id.signature)
            attentionSelectView = itemView.findViewById(R.id.attention_select)
            attentionSelectedView = itemView.findViewById(R.id.attention_selected)
        }
    }
}
