/*
 * Shows merged like notices: one row per liked video, naming one liker and, when more people liked
 * it, how many in total. Each row also shows the time and video cover, plus a horizontal list of
 * the other likers' avatars fed from the merged member list. The tap actions are the same as in
 * LikeAdapter, and the avatar tap also plays a slide-in transition when the context is an
 * Activity. context is taken from the parent in buildViewHolder, so it stays null until the first
 * row has been created.
 */
package com.yixia.xiaokaxiu.adapters.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.libs.android.utils.DateUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.play.PlayerActivity;
import com.yixia.xiaokaxiu.model.LikeMergePraisesModel;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.VImageView;

import unnamed.ConvertUtils;
import unnamed.EventStatistics;
import unnamed.SpannableHelper;
import unnamed.StringUtil;

/**
 * 合并点赞的Adapter
 */
public class LikeMergeAdapter extends BaseQuickAdapter {
    /**
     * Set from the parent view on each holder creation instead of in the constructor.
     */
    private Context context;
    private int textColor;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        LikeMergePraisesModel model = (LikeMergePraisesModel) o;
        bindItem(viewHolder, model);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = buildViewHolder(parent, viewType);
        return viewHolder;
    }

    protected ViewHolder buildViewHolder(ViewGroup parent, int viewtype) {
        // Refreshing the context here gives the click handlers and the avatar list a context even
        // though the constructor receives none.
        context = parent.getContext();
        View contentView =
                LayoutInflater.from(context).inflate(R.layout.item_like, null);
        ViewHolder viewHolder = new ViewHolder(contentView);
        return viewHolder;
    }

    protected void bindItem(ViewHolder viewHolder, final LikeMergePraisesModel model) {
        if (viewHolder == null || model == null) {
            return;
        }

        final MemberModel praiseModel = model.getPraise_member();
        // Without a praising member the row is left as it was last bound: no text, image or click
        // handler is updated.
        if (praiseModel == null) {
            return;
        }
        // A count above 1 adds the formatted total to the text, e.g. 3 becomes " 等" +
        // formatCount(3) + "人赞了你的作品"; a count of 0 or 1 gives the single-liker text.
        int merage_count = model.getPraise_merge_count();
        SpannableStringBuilder spannable =
                SpannableHelper.buildNicknameText("@" + praiseModel.getNickname(), merage_count > 1 ? " 等" + StringUtil.formatCount((long) merage_count)
                        + "人赞了你的作品" : " 赞了你的作品", textColor, viewHolder.nicknameView.getPaint());
        if (spannable != null) {
            viewHolder.nicknameView.setText(spannable);
        }

        // With no action time the date view keeps its previous text; otherwise the value is
        // treated as seconds and multiplied by 1000.
        if (!StringUtil.isEmpty(model.getAction_time())) {

            viewHolder.dateView.setText(DateUtil.formatFriendlyTime(ConvertUtils.toLong(model
                    .getAction_time()) * 1000));
        }
        FrescoDataSubscriber.setImageString(viewHolder.videoView, model.getCover());

        // 设置头像
        viewHolder.avatarView.setVtype(praiseModel.getMtype(), 1);
        // The avatar URL is kept as the view tag, so the cover and image reload only when the URL
        // differs; a null URL throws here.
        if (!praiseModel.getAvatar().equals(viewHolder.avatarView.getTag())) {
            viewHolder.avatarView.setTag(praiseModel.getAvatar());
            viewHolder.avatarView.setHeadCover(praiseModel.getIntegral());
            if (!TextUtils.isEmpty(praiseModel.getAvatar())) {
                Uri uri = Uri.parse(praiseModel.getAvatar());
                viewHolder.avatarView.getSimpleDraweeView().setImageURI(uri);
            }
        }

        viewHolder.attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayerActivity.class);
                intent.putExtra("videoid", ConvertUtils.toStr(model.getVideoid()));
                // Width and height are passed as strings here, whereas LikeAdapter passes the
                // model values directly, so the receiving screen sees different extra types from
                // the two adapters.
                intent.putExtra("width", ConvertUtils.toStr(model.getWidth()));
                intent.putExtra("height", ConvertUtils.toStr(model.getHeight()));
                context.startActivity(intent);
            }
        });

        viewHolder.videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PlayerActivity.class);
                intent.putExtra("videoid", ConvertUtils.toStr(model.getVideoid()));
                intent.putExtra("width", ConvertUtils.toStr(model.getWidth()));
                intent.putExtra("height", ConvertUtils.toStr(model.getHeight()));
                context.startActivity(intent);
            }
        });

        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praiseModel.getMemberid() > 0) {
                    Intent intent = new Intent();
                    intent.setClassName(context,
                            "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
                    intent.putExtra("memberid", ConvertUtils.toStr(praiseModel.getMemberid()));
                    intent.putExtra("memberavatar", ConvertUtils.toStr(praiseModel.getAvatar()));
                    intent.putExtra("membernickname", ConvertUtils.toStr(praiseModel.getNickname()));
                    context.startActivity(intent);
                    // overridePendingTransition exists only on Activity, so another kind of
                    // context starts the page with the default transition.
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(R.anim.activity_right_in, 0);
                    }
                    EventStatistics.logOpenPersonalPage(context, "2");
                }
            }
        });
        // A new horizontal layout manager and avatar adapter are made on every bind, so the inner
        // list always shows the merged members of the model just bound.
        LinearLayoutManager layoutManager = new com.yixia.base.recycler.LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.deputyAvatarList.setLayoutManager(layoutManager);
        DeputyAvatarAdapter deputyAvatarAdapter = new DeputyAvatarAdapter(context, model.getPraise_merge_members());
        viewHolder.deputyAvatarList.setAdapter(deputyAvatarAdapter);

    }

    protected LikeMergeAdapter() {
        // Layout id 0 goes to the base class because rows are inflated with item_like in
        // buildViewHolder.
        super(0);
    }

    /**
     * Uses the same view ids as LikeAdapter's holder, since both inflate item_like.
     */
    public class ViewHolder extends BaseViewHolder {
        RelativeLayout attentionLayout;
        VImageView avatarView;
        TextView nicknameView;
        TextView dateView;
        RecyclerView deputyAvatarList;
        SimpleDraweeView videoView;

        public ViewHolder(View itemView) {
            super(itemView);
            attentionLayout = (RelativeLayout) convertView.findViewById(R.id.attention_main);
            avatarView = (VImageView) convertView.findViewById(R.id.avatar);
            nicknameView = (TextView) convertView.findViewById(R.id.nickname);
            dateView = (TextView) convertView.findViewById(R.id.date);
            deputyAvatarList = (RecyclerView) convertView.findViewById(R.id.deputy_avatar);
            videoView = (SimpleDraweeView) convertView.findViewById(R.id.video);
        }
    }
}
