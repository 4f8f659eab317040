/*
 * Binds each invite-list entry to a row showing the avatar, the nickname, a member number placed
 * into a string resource, and the invite time. BaseQuickAdapter calls convert for each visible
 * position, and convert hands the item to bindItem. The holder type looks up its four child views
 * once, so binding only sets their content. A LoadMoreFooter serves as the paging footer.
 */
package com.yixia.xiaokaxiu.adapters.invitation;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.net.data.GetMyInviteListResult;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.util.List;

import unnamed.TimeFormatter;
import unnamed.LoadMoreFooter;

public class MyInvitationPersonAdapter extends BaseQuickAdapter<GetMyInviteListResult.GetMyInviteListData, MyInvitationPersonAdapter.InvitationViewHolder> {
    public MyInvitationPersonAdapter(List<GetMyInviteListResult.GetMyInviteListData> data) {
        super(R.layout.item_my_invitation_layout, data);
        setLoadMoreView(new LoadMoreFooter());
    }
    @Override
    protected void convert(InvitationViewHolder helper, GetMyInviteListResult.GetMyInviteListData item) {
        GetMyInviteListResult.GetMyInviteListData data = item;
        bindItem(helper,data);
    }
    /**
     * A null entry returns early, so the recycled row keeps whatever it showed before.
     */
    protected void bindItem(InvitationViewHolder holder, GetMyInviteListResult.GetMyInviteListData data) {
        if (data == null) {
            return;
        }
        FrescoDataSubscriber.setImageString(holder.avatar, data.getAvatar());
        holder.nickname.setText(data.getNickname());
        // The member id becomes a plain decimal string and is substituted into the resource's
        // format placeholder.
        holder.garvozaNum.setText(String.format(mContext.getString(R.string.my_invite_xiaokahao),
                String.valueOf(data.getMemberid())));

        // Createtime is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic, so
        // 60 becomes 60000.
        holder.date.setText(TimeFormatter.formatTimestamp(data.getCreatetime()*1000L));
    }
    class InvitationViewHolder extends BaseViewHolder {
        private SimpleDraweeView avatar;
        private TextView nickname;
        private TextView garvozaNum;
        private TextView date;
        /**
         * Each child is found once here, so later binds do not call findViewById again.
         */
        public InvitationViewHolder(View view) {
            super(view);
            avatar          = (SimpleDraweeView) view.findViewById(R.id.iv_avatar);
            nickname        = (TextView)   view.findViewById(R.id.tv_name);
            garvozaNum       = (TextView)       view.findViewById(R.id.tv_garvoza_num);
            date            = (TextView)       view.findViewById(R.id.tv_date);

        }
    }
}
