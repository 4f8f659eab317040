/*
 * Binds wallet info entries to rows of icon, name and description, all taken from each entry's
 * datainfo. A tap turns the entry's link into an AppPushData built from the link's type and data,
 * and hands it to PushDispatcher with the adapter context.
 */
package com.yixia.xiaokaxiu.adapters.reward;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.data.AppPushData;
import com.yixia.xiaokaxiu.net.data.GetWalletInfoResult;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.util.List;

import unnamed.PushDispatcher;

public class RewardTopicAdapterSec extends BaseQuickAdapter<GetWalletInfoResult.ListData, RewardTopicAdapterSec.RewardTopicViewHolder> {



    public RewardTopicAdapterSec(List data) {
        super(R.layout.item_reward_topic, data);
    }

    @Override
    protected void convert(RewardTopicViewHolder helper, GetWalletInfoResult.ListData item) {
        bindItem(helper, item);
    }

    protected void bindItem(RewardTopicViewHolder viewHolder, GetWalletInfoResult.ListData item) {
        // item itself must not be null; only its datainfo is checked.
        final GetWalletInfoResult.DataInfo info = item.getDatainfo();
        // Rows without datainfo clear their views and click listener, then return before binding.
        if (info == null) {
            viewHolder.icon.setImageURI((Uri) null);
            viewHolder.moneyText.setText("");
            viewHolder.descText.setText("");
            viewHolder.itemView.setOnClickListener(null);
            return;
        }

        FrescoDataSubscriber.setImage(viewHolder.icon, info.getItem_icon());
        viewHolder.moneyText.setText(info.getItem_name());
        viewHolder.descText.setText(info.getItem_desc());

        // A new listener replaces the one from this reused row's previous bind, so a click always
        // acts on the entry bound now.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read at click time, not at bind time, and a null link makes the
                // click do nothing. The link's type is turned into a string for the builder.
                GetWalletInfoResult.Link link = info.getLink();
                if (link != null) {
                    AppPushData data = new AppPushData.Builder()
                            .type(String.valueOf(link.getT()))
                            .data(link.getD())
                            .build();
                    PushDispatcher.dispatch(mContext, data);
                }
            }
        });
    }

    /**
     * Holds the three views, found once when the row is created, so binds don't repeat the
     * findViewById calls.
     */
    class RewardTopicViewHolder extends BaseViewHolder {

        SimpleDraweeView icon;
        TextView moneyText;
        TextView descText;

        RewardTopicViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            descText = (TextView) itemView.findViewById(R.id.tv_describe);
        }

    }
}
