/*
 * Binds merged together-message models into list rows: BaseQuickAdapter's onCreateDefViewHolder
 * and convert hooks route to createItemViewHolder and bindItem, which fill the cover, nickname
 * span, avatar, description and time. Tapping an avatar opens the personal page activity with the
 * member's id, avatar and nickname as string extras. Tapping a row builds an AppPushData of type
 * "4" with the video id and size and hands it to PushDispatcher. The highlight colour is read each
 * time a row binds, so rows bound before setHighlightColor use whatever value the field held then.
 */
package com.yixia.xiaokaxiu.adapters.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.libs.android.utils.DateUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.data.AppPushData;
import com.yixia.xiaokaxiu.model.MergeTogetherMsgModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.List;

import unnamed.ConvertUtils;
import unnamed.LoadMoreFooter;
import unnamed.EventStatistics;
import unnamed.PushDispatcher;
import unnamed.SpannableHelper;

public class TogetherOriginVoiceListAdapter extends BaseQuickAdapter<MergeTogetherMsgModel, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    private Context context;
    /**
     * Colour passed to SpannableHelper for the nickname span; as an int field it is 0 until
     * setHighlightColor is called.
     */
    private int highlightColor;
    /**
     * Holds only the most recently inflated row; each createItemViewHolder call replaces it.
     */
    View itemView;

    public TogetherOriginVoiceListAdapter(Context context, @Nullable List<MergeTogetherMsgModel> data) {
        super(data);
        this.context = context;
        // The adapter is its own item click listener, so row taps reach onItemClick below.
        this.setOnItemClickListener(this);
        this.setLoadMoreView(new LoadMoreFooter());
    }

    protected ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        this.itemView = LayoutInflater.from(this.context).inflate(R.layout.item_together_message_view, null);
        return new ViewHolder(itemView);
    }

    protected void bindItem(ViewHolder holder, final MergeTogetherMsgModel model) {
        // A null holder or model leaves the row untouched, so a recycled holder keeps what it
        // showed last.
        if (holder != null && model != null) {
            this.bindCover(holder, model);
            this.bindNickname(holder,model);
            // A new listener is set on every bind so a recycled holder always opens the member of
            // the model it currently shows.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPersonalPage(model.getMemberid(), model.getAvatar(), model.getNickname());

                }
            });
            holder.avatar.setVtype(model.getMtype(), 1);
            String avatar = model.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                Uri e = Uri.parse(avatar);
                holder.avatar.getSimpleDraweeView().setImageURI(e);
            } else {
                // Clearing the image on an empty avatar keeps a recycled row from showing the
                // previous member's picture.
                holder.avatar.getSimpleDraweeView().setImageURI((Uri) null);
            }
            String voiceDesc = model.getContent();
            if (!TextUtils.isEmpty(voiceDesc)) {
                holder.desc.setText(voiceDesc);
                holder.desc.setVisibility(View.VISIBLE);
            } else {
                holder.desc.setVisibility(View.GONE);
            }
            //设置时间
            long createTime = model.getCreatetime() * 1000L;
            holder.time.setText(ConvertUtils.toSafeString(DateUtil.formatTime(createTime)));

        }
    }

    private void openPersonalPage(long memberId, String avatar, String nickname) {
        // A member id of zero or below opens nothing and reports nothing.
        if (memberId > 0) {
            Intent intent = new Intent();
            // The activity is resolved from its class name string at run time, against this
            // context's package.
            intent.setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
            intent.putExtra("memberid", ConvertUtils.toSafeString(memberId));
            intent.putExtra("memberavatar", ConvertUtils.toSafeString(avatar));
            intent.putExtra("membernickname", ConvertUtils.toSafeString(nickname));
            context.startActivity(intent);
            // The open is reported only after startActivity has been called.
            EventStatistics.reportPersonalPageOpen(context, "2");
        }
    }

    private void bindCover(ViewHolder vh, MergeTogetherMsgModel model) {
        String cover = model.getCover();
        if (!TextUtils.isEmpty(cover)) {
            vh.actionLayout.setVisibility(View.VISIBLE);
            vh.actionCover.setVisibility(View.VISIBLE);
            vh.actionCover.setImageURI(cover);
        } else {
            // Only the outer layout is hidden, leaving the cover's own visibility as it was, which
            // is why the other branch sets both.
            vh.actionLayout.setVisibility(View.GONE);
        }
    }

    private void bindNickname(ViewHolder vh, MergeTogetherMsgModel model) {
        if (!TextUtils.isEmpty(model.getNickname())) {
            vh.nickname.setVisibility(View.VISIBLE);
            // The nickname is joined with the " 的视频:" suffix and styled with highlightColor; a
            // null result leaves the previous text in place.
            SpannableStringBuilder spanString = SpannableHelper.buildNicknameSpan(model.getNickname(), " 的视频:", highlightColor, vh.nickname.getPaint());
            if (spanString != null) {
                vh.nickname.setText(spanString);
            }
        } else {
            vh.nickname.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked position indexes the adapter data; the video id goes into the push data as a
        // string.
        MergeTogetherMsgModel model = getItem(position);
        AppPushData data = new AppPushData.Builder()
                .type("4")
                .data(String.valueOf(model.getVideoid()))
                .videoWidth(model.getWidth())
                .videoHeight(model.getHeight()).build();
        PushDispatcher.dispatch(context, data);
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    @Override
    protected void convert(BaseViewHolder helper, MergeTogetherMsgModel item) {
        // The cast relies on onCreateDefViewHolder creating every holder as this adapter's
        // ViewHolder.
        this.bindItem((ViewHolder) helper, item);
    }

    @Override
    protected ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    /**
     * Looks up each child view once from the inflated row so binding does not search the tree
     * again.
     */
    public class ViewHolder extends BaseViewHolder {
        VImageView avatar;
        LinearLayout descLayout;
        LinearLayout nicknameLayout;
        TextView nickname;
        TextView desc;
        TextView time;
        RelativeLayout actionLayout;
        SimpleDraweeView actionCover;

        public ViewHolder(View view) {
            super(view);
            this.avatar = (VImageView) convertView.findViewById(R.id.message_avatar);
            this.descLayout = convertView.findViewById(R.id.message_desc_layout);
            this.nicknameLayout = convertView.findViewById(R.id.message_nickname_lay);
            this.nickname = (TextView) convertView.findViewById(R.id.message_nickname);
            this.desc = convertView.findViewById(R.id.message_desc);
            this.time = convertView.findViewById(R.id.message_time);
            this.actionLayout = convertView.findViewById(R.id.message_action_layout);
            this.actionCover = convertView.findViewById(R.id.message_action_cover);
        }

    }

}
