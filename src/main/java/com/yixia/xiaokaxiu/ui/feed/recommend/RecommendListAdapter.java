/*
 * Binds a list of videos into cards showing cover, title, author avatar and nickname, relative
 * creation time and like count. Each card's root view holds its VideoBean as a tag. One shared
 * listener reads that tag to open video detail with the whole list and the tapped index, passing
 * the sourceType given at construction.
 */
package com.yixia.xiaokaxiu.ui.feed.recommend;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;
import com.yixia.xiaokaxiu.util.DateUtil;
import com.yixia.xiaokaxiu.util.Navigator;
import com.yixia.xiaokaxiu.util.ShareUtils;
import com.yixia.xiaokaxiu.widget.ResizeImageView;

import tv.yixia.component.third.image.ImageLoader;

public class RecommendListAdapter extends BaseRecyclerAdapter<VideoBean, RecommendListAdapter.ViewHolder> {
  /**
   * Passed unchanged to the video detail navigator and fixed for the adapter's life.
   */
  private final int sourceType;
  /**
   * Shared by all cards; the tapped video is found from the view tag rather than from the holder
   * position.
   */
  private View.OnClickListener itemClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (v.getTag() instanceof VideoBean) {
            VideoBean videoBean = (VideoBean) v.getTag();
            Bundle extras = new Bundle();
            // The index comes from an equality search in the current list, so it is -1 if the
            // video has been removed.
            extras.putInt("_PlayIndex", items.indexOf(videoBean));
            Navigator.startVideoDetailFromList(v.getContext(), sourceType, items, extras);
          }
        }
      };

  public RecommendListAdapter(Context context, int sourceType) {
    super(context);
    this.sourceType = sourceType;
  }

  @Override
  public void bindItem(ViewHolder holder, int position, int itemViewType) {

    VideoBean videoBean = getItemAt(position);
    // The user may be null; the nickname and avatar then fall back to an empty string below.
    UserBean user = videoBean.getUser();
    holder.itemView.setTag(videoBean);
    holder.itemView.setOnClickListener(itemClickListener);

    holder.mNickNameTextView.setText(user != null ? user.getNickname() : "");
    holder.mTitleTextView.setText(videoBean.getTitle());
    holder.mCreateAtTextView.setText(
        DateUtil.formatRelativeTime(videoBean.getCreatedAt()));
    // The cover's proportions follow the video's width and height and are set before the image
    // request.
    holder.mCoverImageView.setAspectRatio(videoBean.getWidth(),
        videoBean.getHeight());
    holder.mPraiseNumTextView.setText(ShareUtils.formatCount(videoBean.getLikedCount()));
    // The selected state reflects isLiked, so the layout can style liked and unliked counts
    // differently.
    holder.mPraiseNumTextView.setSelected(videoBean.isLiked());
    ImageLoader.getInstance().displayImage(
        context,
        holder.mAvatarImageView,
        user != null ? user.getAvatar() : "",
        R.drawable.default_head_img);

    ImageLoader.getInstance().displayImage(
        context, holder.mCoverImageView, videoBean.getCover(), R.drawable.default_video_img_vertical);
  }

  @Override
  public ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    // There is only one view type, so viewType is ignored and every row uses the grid layout.
    ViewHolder videoHolder =
        new ViewHolder(inflater.inflate(R.layout.item_recommend_grid_layout, parent, false));

    return videoHolder;
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.id_covert_imageView)
    ResizeImageView mCoverImageView;

    @BindView(R.id.id_title_textView)
    TextView mTitleTextView;

    @BindView(R.id.id_avatar_imageView)
    ImageView mAvatarImageView;

    @BindView(R.id.id_nickName_textView)
    TextView mNickNameTextView;

    @BindView(R.id.id_createAt_textView)
    TextView mCreateAtTextView;

    @BindView(R.id.id_praise_num_textView)
    TextView mPraiseNumTextView;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
