/*
 * Shows a list of videos as a two-column grid, where each list row holds a pair of consecutive
 * VideoModel entries from the backing list. The constructor derives a square cell size from the
 * screen width and builds one set of image options for covers and one for avatars. getView reuses
 * a holder of two cell slots and fetches its row's pair through getItem. It hides slots with no
 * video, loads each cover and avatar through the shared ImageLoader, and skips a reload when the
 * view's tag already holds that URL. Clicking a cell opens the video page and clicking an avatar
 * opens the member's page. The list is kept by reference, so any change made by the caller shows
 * up after the list is redrawn.
 */
package com.yixia.xiaokaxiu.adapters.together;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.VideoContentActivity;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CooperativeViedoListAdapter extends BaseAdapter {
    // 上下文
    private Context mContext;
    // 视频列表内容list
    private List<VideoModel> mBeans;
    /**
     * Shared ImageLoader singleton used for both covers and avatars.
     */
    private ImageLoader imageLoader;
    // 显示图片的参數
    private DisplayImageOptions photOptions;
    /**
     * Avatar options. Images are cached on disk but not in memory, decoded as RGB_565, and scaled
     * to a 30dp square.
     */
    private DisplayImageOptions headOptions;
    /**
     * Side length in pixels of each square cell, shared by the cover scaling, the fallback bitmap
     * and the row height.
     */
    private int imgwidth;

    public CooperativeViedoListAdapter(Context context, List<VideoModel> picList) {
        // 初始化
        this.mContext = context;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Two cells and a 1dp gap fill the width, and the division truncates. For example, a width
        // of 1080 px with a 1dp gap of 3 px gives (1080 - 3) / 2 = 538.
        int width = wm.getDefaultDisplay().getWidth();
        int jgWidth = Px2Dip.dip2px(mContext, 1);
        imgwidth = (width - jgWidth) / 2;
        this.mBeans = picList;
        imageLoader = ImageLoader.getInstance();
        // Declared final so the anonymous processor below can capture it.
        final int headsize = Px2Dip.dip2px(mContext, 30);
        headOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .postProcessor(new BitmapProcessor() {

                    @Override
                    public Bitmap process(Bitmap bmp) {
                        // When the bitmap is null, or when scaling it throws, the bundled default
                        // avatar is decoded in its place, so the processor never returns null.
                        if (bmp == null)
                            return NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar);
                        else {
                            try {
                                return Bitmap.createScaledBitmap(bmp, headsize, headsize, false);
                            } catch (Exception e) {
                                return NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar);
                            }
                        }

                    }
                }).displayer(new SimpleBitmapDisplayer()).build();
        // Cover options match the avatar options except for the target size and a 500 ms fade-in
        // display.
        photOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).postProcessor(new BitmapProcessor() {

                    @Override
                    public Bitmap process(Bitmap bmp) {
                        // Covers are scaled to an imgwidth square to match the cell. A null or
                        // failed scale falls back to a square of the list background color.
                        if (bmp == null)
                            return coverFallback();
                        else {
                            try {
                                return Bitmap.createScaledBitmap(bmp, imgwidth, imgwidth, false);
                            } catch (Exception e) {
                                return coverFallback();
                            }
                        }

                    }
                }).displayer(new FadeInBitmapDisplayer(500)).build();
    }

    /**
     * Builds a new bitmap on every call rather than reusing one, sized to the current imgwidth.
     */
    private Bitmap coverFallback() {
        Bitmap fallback = Bitmap.createBitmap(imgwidth, imgwidth, Bitmap.Config.RGB_565);
        fallback.eraseColor(mContext.getResources().getColor(R.color.videolist_bg_color));
        return fallback;
    }

    // ***************************************************************************
    // 基本调用方法
    // ***************************************************************************
    @Override
    public int getCount() {
        // One row holds two videos, so an odd count rounds up. Five videos give ceil(2.5) = 3
        // rows, and an empty list gives 0.
        return (int) Math.ceil(mBeans.size() / 2.0);
    }

    /**
     * Returns a new list with the row's one or two videos, not a single model. For five videos,
     * position 2 gives start 4 and an end of 6, which is clamped to 5, so the list holds one item.
     */
    @Override
    public List<VideoModel> getItem(int position) {
        List<VideoModel> list = new ArrayList<VideoModel>();
        int start = position * 2;
        int end = position * 2 + 2;
        if (end > mBeans.size()) {
            end = mBeans.size();
        }
        for (int i = start; i < end; i++) {
            list.add(mBeans.get(i));
        }
        return list;
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids are not stable across changes to the list.
        return position;
    }

    // ***************************************************************************
    // 构造view
    // ***************************************************************************
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The layout is inflated and looked up only for a new row. Recycled rows take their holder
        // from the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.iv_name = new TextView[2];
            holder.iv_cover = new ImageView[2];
            holder.iv_avatar = new VImageView[2];
            holder.iv_layout = new RelativeLayout[2];
            // Slot i in each holder array holds the views whose ids end in i.
            convertView = View.inflate(mContext, R.layout.item_together_video_list, null);

            // 初始化
            holder.iv_name[0] = (TextView) convertView.findViewById(R.id.tv_name0);
            holder.iv_avatar[0] = (VImageView) convertView.findViewById(R.id.avatar0);
            holder.iv_cover[0] = (ImageView) convertView.findViewById(R.id.image0);
            holder.iv_layout[0] = (RelativeLayout) convertView.findViewById(R.id.Layout0);

            holder.iv_name[1] = (TextView) convertView.findViewById(R.id.tv_name1);
            holder.iv_avatar[1] = (VImageView) convertView.findViewById(R.id.avatar1);
            holder.iv_cover[1] = (ImageView) convertView.findViewById(R.id.image1);
            holder.iv_layout[1] = (RelativeLayout) convertView.findViewById(R.id.Layout1);
            // Sets the row height to imgwidth so that each cell comes out square.
            convertView.findViewById(R.id.ll_content).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, imgwidth));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 得到这一行对应的视频（最多两个）
        final List<VideoModel> bean = getItem(position);

        // Slots past the row's item count are hidden from the end backward. With two slots and one
        // item, i starts at 2 and hides slot 1. INVISIBLE keeps the space the slot takes up.
        if (holder.iv_layout.length > bean.size()) {
            for (int i = holder.iv_layout.length; i > bean.size(); i--) {
                holder.iv_layout[i - 1].setVisibility(View.INVISIBLE);
            }
        }

        // 显示图片和设置内容
        for (int i = 0; i < bean.size(); i++) {
            final int index = i;
            // Any exception while binding a slot sends it to the catch below. This includes a null
            // cover or avatar URL, which throws at the equals call.
            try {
                // 显示视频
                holder.iv_layout[index].setVisibility(View.VISIBLE);
                // 设置封面图
                if (!bean.get(index).getCover().equals(holder.iv_cover[index].getTag())) {
                    // The URL is stored as the tag before loading starts. A later bind of the same
                    // URL skips the reload, while a recycled view with a different URL starts a
                    // new load.
                    holder.iv_cover[index].setTag(bean.get(index).getCover());
                    final ViewHolder holderCopy = holder;
                    imageLoader.displayImage(bean.get(index).getCover(), holder.iv_cover[index], photOptions, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // Clears any old image from a recycled view by showing the list
                            // background color while the cover loads.
                            holderCopy.iv_cover[index].setImageResource(R.color.videolist_bg_color);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        }
                    });
                }

                // 设置头像
                // The badge is set on every bind; members can share an avatar URL.
                holder.iv_avatar[index].setVtype(bean.get(index).mtype, 0);
                // The avatar goes through the same tag check as the cover. The load targets the
                // inner circle image view, but the tag is kept on the VImageView itself.
                if (!bean.get(index).getAvatar().equals(holder.iv_avatar[index].getTag())) {
                    holder.iv_avatar[index].setTag(bean.get(index).getAvatar());
                    final ViewHolder holderCopy = holder;
                    imageLoader.displayImage(bean.get(index).getAvatar(), holder.iv_avatar[index].getCircleImageView(), headOptions, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // Shows the default avatar while the new one loads.
                            holderCopy.iv_avatar[index].getCircleImageView().setImageResource(R.drawable.default_avatar);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        }
                    });
                }
                // The nickname and both click listeners are set again on every bind, so a recycled
                // row always acts on the videos bound last.
                holder.iv_name[index].setText(bean.get(index).getNickname());
                // 封面图的监听事件
                holder.iv_layout[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Records the click with the analytics tracer before handling it.
                        NBSEventTrace.onClickEvent(v);

                        // 进入小视频页
                        if (bean.get(index).getVideoid() > 0) {
                            // This code runs only for a video id above zero. The id is passed as a
                            // string, and the whole model is passed as a Serializable extra, which
                            // requires VideoModel to implement Serializable.
                            Intent intent = new Intent(mContext, VideoContentActivity.class);
                            intent.putExtra("videoid", SXStringUtils.toString(Long.valueOf(bean.get(index).getVideoid())));
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("videomode", (Serializable) bean.get(index));
                            intent.putExtras(bundle);
                            // The context must be an Activity, because it is cast to one to set
                            // the transition.
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
                        }

                    }
                });
                holder.iv_avatar[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        NBSEventTrace.onClickEvent(v);

                        // 进入个人主页
                        Intent mIntent = new Intent(mContext, PersonalPageActivity.class);
                        // Passes the member id, avatar URL and nickname as strings so the member's
                        // page can show them before it loads anything.
                        mIntent.putExtra("memberid", SXStringUtils.toString(Long.valueOf(bean.get(index).getMemberid())));
                        mIntent.putExtra("memberavatar", SXStringUtils.toString(bean.get(index).getAvatar()));
                        mIntent.putExtra("membernickname", SXStringUtils.toString(bean.get(index).getNickname()));
                        mContext.startActivity(mIntent);
                        ((Activity) mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
                    }
                });

            } catch (Exception e) {
                // 服务器给的数据不完整就不显示
                holder.iv_layout[index].setVisibility(View.INVISIBLE);
            }
        }

        // The same convertView is returned, now bound to this row, whether it was new or recycled.
        return convertView;
    }

    /**
     * Each holder has four parallel arrays of length two. Index 0 and index 1 hold the two cells
     * of one row.
     */
    public class ViewHolder {
        VImageView iv_avatar[];
        TextView iv_name[];
        ImageView iv_cover[];
        RelativeLayout iv_layout[];
    }
}
