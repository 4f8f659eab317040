/*
 * Shows a group of co-star videos as a grid item: up to four covers, the first with play and like
 * counts, and a total count that opens the group page. setModel sizes the root first, because that
 * step computes the resize options and small-cover height the bindings use. It then binds covers
 * through the adapter's BaseViewHolder and wires the click listeners. A cover click sets
 * videoModel from the inherited videoList and calls onVideoClicked. A click on the count launches
 * the co-star activity with firstVideoId, which setModel takes from the first item.
 */
package com.yixia.xiaokaxiu.view.videoListItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.model.CostarAggregateModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.net2.data.ListBaseModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.util.List;

import unnamed.ConvertUtils;
import unnamed.DensityUtils;
import unnamed.ResizeOptionsUtil;
import unnamed.StringUtil;

/**
 * Desc: 合拍信息
 */
public class VideoListCostarAggregateItemView extends BaseVideoListItemView implements View.OnClickListener {

    private RelativeLayout aggregateRoot;

    /**
     * Resize target for the large first cover, equal to the item's full width and height.
     */
    private ResizeOptions coverOptions;
    private ResizeOptions smallCoverOptions;
    /**
     * Side length in pixels of each small square cover and of the count view, set in
     * setLayoutParams.
     */
    private int coverHeight;
    /**
     * Id sent to the co-star page: the first item's own videoid when it has no parent, otherwise
     * its parentid.
     */
    private long firstVideoId ;

    public VideoListCostarAggregateItemView(Context context) {
        super(context);
        init(context);
    }

    public VideoListCostarAggregateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.item_costar_aggregate_layout, this);
        if (rootView != null) {
            aggregateRoot = (RelativeLayout) rootView.findViewById(R.id.costar_aggregate_item_root);
        }
    }


    public void setModel(CostarAggregateModel costarAggregateModel, BaseViewHolder holder) {

        // Must run first, because the cover options and coverHeight used below are set only there;
        // when screenWidth is 0 they keep their earlier values.
        setLayoutParams(aggregateRoot);
        List<ListBaseModel> list = costarAggregateModel.getLists();
        // Each list item is cast to VideoModel, and items after the fourth fall through the
        // switch. An empty list binds no covers and takes the multi-item branch below.
        for (int index = 0; index < list.size(); index++) {
            VideoModel item = (VideoModel) list.get(index);
            switch (index) {
                case 0:
                    FrescoDataSubscriber.setImageAutoResized((SimpleDraweeView) holder.getView(R.id.cover_1), item.getCover(), coverOptions);
                    holder.setText(R.id.play, StringUtil.formatCount(item.getHits())).setVisible(R.id.play, true);
                    holder.setText(R.id.like, StringUtil.formatCount((long) item.getPraisecount())).setVisible(R.id.like, true);
                    if (item.getParentid() == 0) {
                        //如果本身是第一个视频，传入自己的视频ID
                        firstVideoId = item.getVideoid();
                    } else {
                        //如果本身不是第一个视频，传入第一个视频的parentId
                        firstVideoId = item.getParentid();
                    }

                    break;
                case 1:
                    SimpleDraweeView cover2 = holder.getView(R.id.cover_2);
                    // Each small cover's height is set to coverHeight so it matches the square
                    // resize options it loads with.
                    cover2.getLayoutParams().height = coverHeight;
                    FrescoDataSubscriber.setImageAutoResized(cover2, item.getCover(), smallCoverOptions);
                    break;
                case 2:
                    SimpleDraweeView cover3 = holder.getView(R.id.cover_3);
                    cover3.getLayoutParams().height = coverHeight;
                    FrescoDataSubscriber.setImageAutoResized(cover3, item.getCover(), smallCoverOptions);
                    break;
                case 3:
                    SimpleDraweeView cover4 = holder.getView(R.id.cover_4);
                    cover4.getLayoutParams().height = coverHeight;
                    FrescoDataSubscriber.setImageAutoResized(cover4, item.getCover(), smallCoverOptions);
                    break;
            }
        }

        if (list.size() == 1) {
            //当合拍作品只有一个的时候，则切换为普通模式
            holder.setGone(R.id.cover_layout, false);
            holder.getView(R.id.cover_1).setOnClickListener(this);
        } else {
            holder.setGone(R.id.cover_layout, true);
            TextView numView = holder.getView(R.id.num);
            // The count shows the group total from getListCount, not the number of covers bound,
            // and its height matches the small covers.
            numView.setText(StringUtil.formatNumber(costarAggregateModel.getListCount()));
            numView.getLayoutParams().height = coverHeight;

            holder.getView(R.id.cover_1).setOnClickListener(this);
            holder.getView(R.id.cover_2).setOnClickListener(this);
            // cover_3 and cover_4 get a listener only when the list has an item for them;
            // otherwise their listener is cleared, so tapping an empty slot does nothing.
            holder.getView(R.id.cover_3).setOnClickListener(list.size() > 2 ? this : null);
            holder.getView(R.id.cover_4).setOnClickListener(list.size() > 3 ? this : null);
            holder.getView(R.id.num).setOnClickListener(this);
        }

    }

    /**
     * 设置合拍布局的宽高
     */
    @Override
    protected void setLayoutParams(RelativeLayout layout) {
        super.setLayoutParams(layout);
        if (screenWidth == 0 || layout == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutAggregateParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        int dividerWidth = DensityUtils.dp2px(context, 1.0F);
        if (layoutAggregateParams != null) {
            // Example: on a 1080 px screen at density 3, width = (1080 - 3) / 2 = 538 px and
            // height = (int)(538 × 1.3333334) = 717 px, which is 4/3 of the width.
            layoutAggregateParams.width = (screenWidth - dividerWidth) / 2;
            layoutAggregateParams.height = (int) (layoutAggregateParams.width * 1.3333334f);
            layout.setLayoutParams(layoutAggregateParams);

            coverOptions = ResizeOptionsUtil.create(layoutAggregateParams.width, layoutAggregateParams.height);

            // The strip holds four square tiles (three small covers and the count), so 15 dp is
            // taken off before dividing by four. Example: (538 - 45) / 4 = 123 px.
            coverHeight = (layoutAggregateParams.width - DensityUtils.dp2px(context, 15.0F)) / 4;
            smallCoverOptions = ResizeOptionsUtil.create(coverHeight, coverHeight);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The count view is handled before the videoList check, so it works without a list. It
        // sends firstVideoId, which is 0 until setModel has bound a first item, with request code
        // 1006.
        if (viewId == R.id.num) {
            //添加页面跳转，参数为第一个视频信息
            Intent intent = new Intent().setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.costar.CostarVideoActivity");
            final Bundle bundle = new Bundle();
            bundle.putSerializable("videomode", null);
            intent.putExtra("videoid", ConvertUtils.asString(firstVideoId));
            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, 1006);
            return;
        }
        if (videoList == null) {
            return;
        }
        // Each cover picks the list entry for its slot. A view with any other id leaves videoModel
        // unchanged but still calls onVideoClicked.
        if (viewId == R.id.cover_1) {
            videoModel = (VideoModel) videoList.get(0);

        } else if (viewId == R.id.cover_2) {
            videoModel = (VideoModel) videoList.get(1);

        } else if (viewId == R.id.cover_3) {
            videoModel = (VideoModel) videoList.get(2);

        } else if (viewId == R.id.cover_4) {
            videoModel = (VideoModel) videoList.get(3);

        }
        onVideoClicked();
    }
}
