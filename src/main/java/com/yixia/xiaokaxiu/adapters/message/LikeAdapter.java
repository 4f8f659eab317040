/*
 * Shows the likes on the current user's works, one row per like, with the liker's nickname and
 * avatar, the time, and the cover of the liked video. convert hands each LikeModel to bindItem,
 * which fills the row and sets three click handlers: the row area and the cover open the player
 * for the video, and the avatar opens the liker's personal page. The adapter keeps no state across
 * rows beyond the context and the nickname highlight color.
 */
package com.yixia.xiaokaxiu.adapters.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.yixia.xiaokaxiu.model.LikeModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.List;

import unnamed.ConvertUtils;
import unnamed.EventStatistics;
import unnamed.SpannableHelper;
import unnamed.StringUtil;
import unnamed.LoadMoreFooter;

/**
 * 赞Adapter
 */
public class LikeAdapter extends BaseQuickAdapter {
    private Context context;
    /**
     * Highlight color for the nickname span; 0 until setTextColor is called.
     */
    private int textColor;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The cast holds because onCreateDefViewHolder always builds this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        LikeModel model = (LikeModel) o;
        bindItem(viewHolder, model);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = buildViewHolder(parent, viewType);
        return viewHolder;
    }

    public LikeAdapter(Context context, List<LikeModel> data) {
        // Layout id for the base class; rows are actually inflated in buildViewHolder.
        super(R.layout.item_like, data);
        this.context = context;
        setLoadMoreView(new LoadMoreFooter());
    }

    protected ViewHolder buildViewHolder(ViewGroup parent, int viewtype) {
        View contentView =
                LayoutInflater.from(context).inflate(R.layout.item_like, null);
        ViewHolder viewHolder = new ViewHolder(contentView);
        return viewHolder;
    }

    protected void bindItem(ViewHolder viewHolder, final LikeModel model) {

        if (viewHolder == null || model == null) {
            return;
        }

        SpannableStringBuilder spannable =
                SpannableHelper.buildNicknameText(model.getAction_nickname(), " 赞了你的作品", textColor, viewHolder.nicknameView.getPaint());
        if (spannable != null) {
            viewHolder.nicknameView.setText(spannable);
        }

        // With no action time the date view is not set, so it keeps whatever text it already had.
        // Otherwise the value is read as seconds, e.g. "1500" is shown as friendly time for
        // 1500000 ms.
        if (!StringUtil.isEmpty(model.getAction_time())) {

            viewHolder.dateView.setText(DateUtil.formatFriendlyTime(ConvertUtils.toLong(model
                    .getAction_time()) * 1000));
        }
        FrescoDataSubscriber.setImageString(viewHolder.videoView, model.getCover());

        // 设置头像
        viewHolder.avatarView.setVtype(model.getMtype(), 1);
        // The avatar URL is kept as the view tag, so the header cover and image load run only when
        // the URL changes. A null avatar URL throws here because equals is called on it.
        if (!model.getAction_avatar().equals(viewHolder.avatarView.getTag())) {
            viewHolder.avatarView.setTag(model.getAction_avatar());
            viewHolder.avatarView.setHeadCover(model.getIntegral());
            if (!TextUtils.isEmpty(model.getAction_avatar())) {
                Uri uri = Uri.parse(model.getAction_avatar());
                viewHolder.avatarView.getSimpleDraweeView().setImageURI(uri);
            }
        }

        viewHolder.attentionLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row area and the cover open the same player screen with the same
                        // extras; width and height are passed as the model returns them.
                        Intent intent = new Intent(context,
                                PlayerActivity.class);
                        intent.putExtra("videoid",
                                ConvertUtils.toStr(model.getVideoid()));
                        intent.putExtra("width", model.getWidth()
                                );
                        intent.putExtra("height", model.getHeight()
                                );
                        context.startActivity(intent);
                    }
                });

        viewHolder.videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                PlayerActivity.class);
                        intent.putExtra("videoid",
                                ConvertUtils.toStr(model.getVideoid()));
                        intent.putExtra("width", model.getWidth()
                                );
                        intent.putExtra("height", model.getHeight()
                                );
                        context.startActivity(intent);
                    }
                });

        viewHolder.avatarView
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a positive member id opens the personal page; a tap on any other
                        // row does nothing.
                        if (model.getMemberid() > 0) {
                            Intent intent = new Intent();
                            intent.setClassName(
                                    context,
                                    "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
                            intent.putExtra("memberid", ConvertUtils.toStr(model.getMemberid()));
                            intent.putExtra("memberavatar", ConvertUtils.toStr(model.getAction_avatar()));
                            intent.putExtra("membernickname", ConvertUtils.toStr(model.getAction_nickname()));
                            context.startActivity(intent);
                            // Records the personal-page open with the source code "2", the same
                            // code FansMessageAdapter uses.
                            EventStatistics.logOpenPersonalPage(context, "2");
                        }
                    }
                });

    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Holds the row views, looked up once at creation.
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
