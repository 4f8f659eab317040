/*
 * Binds each MergeTogetherMsgModel row of this list. bindMessage fills in the cover, the nickname
 * with a " 的合演视频:" suffix, the avatar, the content text and the time. Avatar taps open the
 * member's profile through openPersonalPage. Row taps build an AppPushData of type "4" carrying
 * the video id and size, and hand it to PushDispatcher. The adapter registers itself as the item
 * click listener and creates its own ViewHolder so that convert can cast to it.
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
import unnamed.EventStatistics;
import unnamed.PushDispatcher;
import unnamed.SpannableHelper;
import unnamed.LoadMoreFooter;

/**
 * 合演列表适配器
 */
public class TogetherMessageListAdapter extends BaseQuickAdapter implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Used for inflation, starting the profile activity and dispatching links. openPersonalPage
     * adds no FLAG_ACTIVITY_NEW_TASK, so this should be a context that can start activities
     * directly.
     */
    private Context context;

    private int highlightColor;

    /**
     * Holds the most recently inflated row; each createItemViewHolder call overwrites it.
     */
    View itemView;

    public TogetherMessageListAdapter(Context context, @Nullable List<MergeTogetherMsgModel> list) {
        super(list);
        this.context = context;
        setOnItemClickListener(this);
        setLoadMoreView(new LoadMoreFooter());
    }

    protected ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the XML root view are ignored.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_together_message_view, null);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    protected void bindMessage(ViewHolder holder, final MergeTogetherMsgModel model) {
        if (holder == null || model == null) {
            return;
        }
        bindCover(holder, model);

        bindNickname(holder, model);
        // The listener is set on every bind, so a recycled holder always opens the profile of its
        // current model.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPersonalPage(model.getMemberid(), model.getAvatar(), model.getNickname());
            }
        });
        holder.avatar.setVtype(model.getMtype(), 1);
        String avatar = model.getAvatar();
        // A null URI clears an image left from a recycled row.
        if (!TextUtils.isEmpty(avatar)) {
            Uri uri = Uri.parse(avatar);
            holder.avatar.getSimpleDraweeView().setImageURI(uri);
        } else {
            holder.avatar.getSimpleDraweeView().setImageURI((Uri) null);
        }

        String desc = model.getContent();
        if (!TextUtils.isEmpty(desc)){
            holder.desc.setText(desc);
            holder.desc.setVisibility(View.VISIBLE);
        }else {
            holder.desc.setVisibility(View.GONE);
        }
        // createtime is in seconds, and multiplying by 1000L converts it to milliseconds in long
        // arithmetic, e.g. 90 becomes 90000.
        holder.time.setText(ConvertUtils.asString((Object) DateUtil.formatTime(model.getCreatetime() * 1000L)));
    }

    /**
     * Runs only for a positive member id; a nickname alone is not enough here. Values are passed
     * as strings and each open is reported with the code "2".
     */
    private void openPersonalPage(long memberId, String avatar, String nickname) {
        if (memberId > 0 ) {
            Intent intent = new Intent();
            intent.setClassName(
                    context,
                    "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
            intent.putExtra("memberid", ConvertUtils.asString(Long.valueOf(memberId)));
            intent.putExtra("memberavatar", ConvertUtils.asString((Object) avatar));
            intent.putExtra("membernickname", ConvertUtils.asString((Object) nickname));
            context.startActivity(intent);
            EventStatistics.reportMessagePersonalPageOpen(context,"2");
        }
    }

    /**
     * With no cover the whole action area is hidden; the cover view itself is only ever made
     * visible here.
     */
    private void bindCover(ViewHolder holder, MergeTogetherMsgModel model) {
        String cover =  model.getCover();
        if (!TextUtils.isEmpty(cover)) {
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.actionCover.setVisibility(View.VISIBLE);
            holder.actionCover.setImageURI(cover);
        } else {
           holder.actionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With an empty nickname the view is hidden. With a null result from SpannableHelper.buildNicknameText, the
     * view's text is left as it was.
     */
    private void bindNickname(ViewHolder holder, MergeTogetherMsgModel model) {
        if (!TextUtils.isEmpty(model.getNickname())) {
            holder.nickname.setVisibility(View.VISIBLE);
            SpannableStringBuilder str = SpannableHelper.buildNicknameText(model.getNickname(), " 的合演视频:", highlightColor, holder.nickname.getPaint());
            if(str != null){
                holder.nickname.setText(str);
            }
        } else {
            holder.nickname.setVisibility(View.GONE);
        }
    }

    /**
     * Every row opens the same kind of link: type "4" with the video id as a string and the
     * video's width and height. No title or comeFrom is set.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final MergeTogetherMsgModel model = (MergeTogetherMsgModel) getItem(position);
        AppPushData appPushData = new AppPushData.Builder()
                .type("4")
                .data(
                        String
                                .valueOf(
                                        model.getVideoid()))
                .videoWidth(model.getWidth())
                .videoHeight(model.getHeight())
                .build();
        PushDispatcher.dispatch(context, appPushData);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Items are cast to MergeTogetherMsgModel, matching the list given to the constructor.
        bindMessage((ViewHolder) holder, (MergeTogetherMsgModel) item);
    }

    /**
     * Looks up each row view once per inflated row so that binds can reuse them.
     */
    public class ViewHolder extends BaseViewHolder {

        VImageView avatar;// 头像
        LinearLayout descLayout;// 描述布局
        LinearLayout nicknameLayout;// 昵称布局
        TextView nickname;// 昵称
        TextView desc;// 描述
        TextView time;// 时间
        RelativeLayout actionLayout;// 内容布局
        SimpleDraweeView actionCover;// 封面

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (VImageView) itemView.findViewById(R.id.message_avatar);
            descLayout = (LinearLayout) itemView.findViewById(R.id.message_desc_layout);
            nicknameLayout = (LinearLayout) itemView.findViewById(R.id.message_nickname_lay);
            nickname = (TextView) itemView.findViewById(R.id.message_nickname);
            desc = (TextView) itemView.findViewById(R.id.message_desc);
            time = (TextView) itemView.findViewById(R.id.message_time);
            actionLayout = (RelativeLayout) itemView.findViewById(R.id.message_action_layout);
            actionCover = (SimpleDraweeView) itemView.findViewById(R.id.message_action_cover);
        }
    }

    /**
     * Returning this subclass lets convert cast its holder to ViewHolder.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Stays 0 until set. It is passed to SpannableHelper.buildNicknameText for the nickname suffix on every bind.
     */
    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }
}
