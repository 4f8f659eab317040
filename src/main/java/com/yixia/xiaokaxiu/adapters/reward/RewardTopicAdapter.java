/*
 * Binds reward topic cards with title, rank, prize, description and author, plus either a
 * countdown or an ended state. Which one shows depends on comparing the topic's end time with the
 * current time. Tapping the author name opens the author's personal page with member id, avatar
 * and nickname, and records a statistics event.
 */
package com.yixia.xiaokaxiu.adapters.reward;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.reward.RewardTopicModel;

import unnamed.ConvertUtils;
import unnamed.EventStatistics;

public class RewardTopicAdapter extends BaseQuickAdapter<RewardTopicModel, BaseViewHolder> {


    protected RewardTopicAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardTopicModel item) {
        bindTopic(helper, item);
    }

    protected void bindTopic(BaseViewHolder holder, final RewardTopicModel topic) {
        if (topic == null || holder == null) {
            return;
        }

        holder.setText(R.id.title, topic.getTitle());
        // A ranking that converts to 0 shows a not-ranked label instead of a number.
        if (ConvertUtils.toInt(topic.getRanking()) == 0) {
            holder.setText(R.id.rank, "未上榜");
        } else {
            holder.setText(R.id.rank, topic.getRanking());
        }
        // Grouped with two decimals, so 12345.6 becomes 12,345.60.
        holder.setText(R.id.money, String.format("%,.2f", topic.getMoney()));
        holder.setText(R.id.desc, topic.getDesc());
        holder.setText(R.id.name, topic.getMemberModel() == null ? "" : "@"+topic.getMemberModel().getNickname());
        holder.getView(R.id.name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberModel model = topic.getMemberModel();
                if (model != null) {
                    openPersonalPage(model.getMemberid(), model.getAvatar(), model.getNickname());
                }
            }
        });

        long now = System.currentTimeMillis();

        // getEndtime is compared with System.currentTimeMillis, so it must be in milliseconds.
        if (now < topic.getEndtime()) {
            // Running topics cycle through three header backgrounds by position: rows 0, 3 and 6
            // take the first, and rows 1, 4 and 7 take the second.
            switch (holder.getLayoutPosition() % 3) {
                case 0:
                    holder.setBackgroundRes(R.id.reward_topic_top, R.drawable.reward_topic_card_top_bg_1);
                    break;
                case 1:
                    holder.setBackgroundRes(R.id.reward_topic_top, R.drawable.reward_topic_card_top_bg_2);
                    break;
                case 2:
                    holder.setBackgroundRes(R.id.reward_topic_top, R.drawable.reward_topic_card_top_bg_3);
                    break;
                default:
                    break;
            }
            // diff is positive here, so day, hour and minute are never negative. Less than one
            // minute left shows 0 minutes.
            long diff = topic.getEndtime() - now;
            // Whole days show first, then whole hours, then minutes. With 1 day 5 h left the text
            // is 1天后结束, with 1 h 30 min it is 1小时后结束, and with 50 min it is 50分钟后结束.
            int day = (int) (diff / (1000 * 60 * 60 * 24));
            int hour = (int) (diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
            int minute = (int) (diff % (1000 * 60 * 60) / (1000 * 60));

            String endTimeText;
            if (day > 0) {
                endTimeText = day + "天后结束";
            } else if (hour > 0) {
                endTimeText = hour + "小时后结束";
            } else {
                endTimeText = minute + "分钟后结束";
            }

            holder.setText(R.id.time, endTimeText);
            holder.setText(R.id.money_text, "可获赏金");
            holder.setTextColor(R.id.time, Color.parseColor("#d8ffffff"));
        } else {
            // Ended topics share a fourth background and a dimmer time colour, and the money label
            // switches to the earned wording.
            holder.setBackgroundRes(R.id.reward_topic_top, R.drawable.reward_topic_card_top_bg_4);
            holder.setText(R.id.time, "已结束");
            holder.setText(R.id.money_text, "已获赏金");
            holder.setTextColor(R.id.time, Color.parseColor("#7fffffff"));
        }
    }

    private void openPersonalPage(long memberId, String avatar, String nickname) {
        // The page opens unless the id is not positive and the nickname is also empty; either one
        // is enough.
        if (memberId <= 0 && TextUtils.isEmpty(nickname)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
        intent.putExtra("memberid", ConvertUtils.fromLong(Long.valueOf(memberId)));
        intent.putExtra("memberavatar", ConvertUtils.fromObject(avatar));
        intent.putExtra("membernickname", ConvertUtils.fromObject(nickname));
        mContext.startActivity(intent);
        // Logged after the activity starts, tagged with source "2".
        EventStatistics.onGoToPersonalPage(mContext, "2");
    }
}
