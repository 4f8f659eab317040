/*
 * Shows an advertisement as a grid item. init inflates the ad layout, caches its child views and
 * sends clicks on the ad area to handleAdClick, which this class inherits. setModel calls
 * super.setModel first and returns unless videoModel and adModel are non-null; this class assigns
 * neither field. It then sizes the ad area and fills the cover, corner badge, avatar and
 * description from adModel. The ad area is half the screen wide, less a 1 dp divider, and its
 * height depends on the ad's aspect ratio.
 */
package com.yixia.xiaokaxiu.view.videoListItem;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.VImageView;

import unnamed.DensityUtils;
import unnamed.StringUtil;

/**
 * Desc: 广告位 布局
 */
public class VideoListAdItemView extends BaseVideoListItemView implements View.OnClickListener {

    /**
     * Root returned by the inflation into this view; used to look up the ad's child views.
     */
    private View contentView;
    // 广告描述
    private TextView descView;
    // 广告角标
    private SimpleDraweeView adImageView;
    // 广告封面图
    private SimpleDraweeView adCoverView;
    // 广告封面布局
    private RelativeLayout adLayout;
    // 广告头像
    private VImageView avatarView;


    public VideoListAdItemView(Context context) {
        super(context);
        init(context);
    }

    public VideoListAdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Stored in the inherited context field, which setLayoutParams later uses for dp
        // conversion.
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.item_video_list_ad, this);
        if (contentView != null) {
            avatarView = (VImageView) contentView.findViewById(R.id.avatar);
            descView = (TextView) contentView.findViewById(R.id.tv_ad_desc);
            adImageView = (SimpleDraweeView) contentView.findViewById(R.id.ad_image);
            adCoverView = (SimpleDraweeView) contentView.findViewById(R.id.ad_cover);
            adLayout = (RelativeLayout) contentView.findViewById(R.id.ad_layout);
            // Listeners are wired only after the views are found, because setClickListener
            // dereferences adLayout.
            setClickListener();
        }
    }


    public void setModel(VideoModel model) {
        super.setModel(model);
        if (model == null || videoModel == null || adModel == null) {
            return;
        }
        // Sends adLayout to the override below, which lets the base class handle it first and then
        // resizes the ad area.
        setLayoutParams(adLayout);
        //封面显示
        FrescoDataSubscriber.setImageString(adCoverView, adModel.getImg());
        // 广告角标显示
        if (!StringUtil.isEmpty(adModel.getCornerimg())) {
            adImageView.setVisibility(View.VISIBLE);
            FrescoDataSubscriber.setImageString(adImageView, adModel.getCornerimg());
        } else {
            // With no corner image the badge is hidden and its bitmap cleared, so a badge from an
            // earlier ad does not stay in view.
            adImageView.setVisibility(View.GONE);
            adImageView.setImageBitmap(null);
        }
        //头像显示
        if (!TextUtils.isEmpty(adModel.getIco())
                && !adModel.getIco().equals(avatarView.getTag())) {
            // The avatar's tag holds the icon URL last loaded into it. The avatar reloads only
            // when the icon is non-empty and differs from the tag, so binding the same ad again
            // skips the reload.
            avatarView.setTag(adModel.getIco());
            avatarView.setVtype("0",0);
            avatarView.setHeadCover(adModel.getIntegral());
            if (!TextUtils.isEmpty(adModel.getIco())) {
                Uri uri = Uri.parse(adModel.getIco());
                FrescoDataSubscriber.setImageUri(avatarView.getSimpleDraweeView(), uri);
            }

        } else if (TextUtils.isEmpty(adModel.getIco())) {
            // An empty icon clears both the tag and the image, so the next non-empty icon always
            // reloads. A non-empty icon equal to the tag changes nothing.
            avatarView.setTag(null);
            avatarView.getSimpleDraweeView().setImageBitmap(null);
        }
        // 广告描述
        descView.setText(adModel.title);
    }

    /**
     * 设置广告布局高度
     */
    @Override
    protected void setLayoutParams(RelativeLayout layout) {
        super.setLayoutParams(layout);
        if (screenWidth == 0 || adLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutAdParams = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
        int dividerWidth = DensityUtils.dp2px(context, 1.0F);
        if (layoutAdParams != null) {
            // Example: on a 1080 px screen at density 3 the divider is 3 px, so the width is (1080
            // - 3) / 2 = 538 px after integer division.
            layoutAdParams.width = (screenWidth - dividerWidth) / 2;
            //判断长宽比
            if (videoModel!=null&&videoModel.advItemModel != null && videoModel.advItemModel.getHeight() != 0
                    && videoModel.advItemModel.getWidth() != 0) {
                // Ads with a height-to-width ratio above 1.3 get a fixed height of 246 dp. All
                // other ads, and ads with a missing or zero size, are square at the column width.
                if (videoModel.advItemModel.getHeight() / videoModel.advItemModel.getWidth() > 1.3f) {
                    layoutAdParams.height = DensityUtils.dp2px(context, 246.0F) ;
                } else {
                    layoutAdParams.height = (screenWidth - dividerWidth) / 2;
                }
            } else {
                layoutAdParams.height = (screenWidth - dividerWidth) / 2;
            }
            adLayout.setLayoutParams(layoutAdParams);
        }
    }

    private void setClickListener() {
        adLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the ad area carries this listener, so this id check is the one path to
        // handleAdClick.
        if (viewId == R.id.ad_layout) {
            handleAdClick();

        }
    }


}
