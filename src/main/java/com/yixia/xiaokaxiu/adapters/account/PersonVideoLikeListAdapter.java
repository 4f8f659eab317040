/*
 * Shows a list of videos two per row. getCount and getItem group the flat list into pairs, and
 * getView binds each slot with a cover, an avatar, a title and click handlers, hiding the unused
 * slot in a short last row. All images load through the shared ImageLoader with two option sets,
 * covers sized from the screen width and avatars from a fixed dp size. Tapping a cover records its
 * flat index in mPosition and starts a video activity for result through the host
 * PersonalPageActivity. Tapping an avatar opens that member's personal page.
 */
package com.yixia.xiaokaxiu.adapters.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.yixia.xiaokaxiu.controllers.activity.costar.CostarVideoActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.VideoContentActivity;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢的视频 列表 adapter
 */

public class PersonVideoLikeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<VideoModel> mBeans;
    /**
     * Holds the flat index, in the video list, of the last tapped cover; it is set in the cover
     * click handler and read through getpos.
     */
    public int mPosition;
    /**
     * Side length of each square cover in pixels: half the screen width after a 2dp gap.
     */
    private int imgwidth;
    private ImageLoader imageLoader;
    private DisplayImageOptions headOptions;
    private DisplayImageOptions photOptions;
    public int videotype;


    public PersonVideoLikeListAdapter(final Context context, List<VideoModel> beans) {


        mContext = context;
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int jgWidth = Px2Dip.dip2px(mContext, 2);
        // E.g. if the 2dp gap comes to 4 px on a 1080 px wide screen, imgwidth is (1080 - 4) / 2 =
        // 538, using integer division.
        imgwidth = (width - jgWidth) / 2;
        mBeans = beans;


        imageLoader = ImageLoader.getInstance();

        final int headsize = Px2Dip.dip2px(mContext, 30); //设定头像大小

        // Avatar options scale each result to a headsize square; a null input or a failed scale
        // falls back to the default avatar.
        headOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        Bitmap bitmap;
                        if (bmp == null) {
                            bitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar);
                        } else {
                            try {
                                bitmap = Bitmap.createScaledBitmap(bmp, headsize, headsize, false);
                            } catch (Exception e) {
                                bitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar);
                            }
                        }
                        return bitmap;
                    }
                })
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // Cover options scale each result to an imgwidth square and fade it in over 500 ms; a null
        // input or a failed scale falls back to a plain square in the list background color. No
        // bitmap config is set here, unlike headOptions.
        photOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        Bitmap bitmap;
                        if (bmp == null) {
                            bitmap = createBgBitmap();
                        } else {
                            try {

                                bitmap = Bitmap.createScaledBitmap(bmp, imgwidth, imgwidth, false);

                            } catch (Exception e) {
                                bitmap = createBgBitmap();
                            }
                        }
                        return bitmap;
                    }
                })
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
    }

    /**
     * Builds a solid placeholder at the same size as a scaled cover, so placeholders and real
     * covers come out equal in size.
     */
    private Bitmap createBgBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(imgwidth, imgwidth, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(mContext.getResources().getColor(R.color.videolist_bg_color));
        return bitmap;
    }

    @Override
    public int getCount() {

        // Two videos per row, rounded up: 5 videos give ceil(2.5) = 3 rows, and an empty list
        // gives 0.
        return (int) Math.ceil(mBeans.size() / 2.0);
    }

    @Override
    public List<VideoModel> getItem(int position) {

        List<VideoModel> list = new ArrayList<VideoModel>();

        // Row p covers indices 2p and 2p+1, with end clamped to the list size; for 5 videos, row 2
        // gives start 4 and end 6, clamped to 5, so one video. A new list is built on every call.
        int start = position * 2;
        int end = position * 2 + 2;
        if (end > mBeans.size()) {
            end = mBeans.size();
        }
        for (int i = start; i < end; i++) {
            VideoModel videoModel = mBeans.get(i);
            list.add(videoModel);

        }

        return list;
    }

    public int getpos() {
        return mPosition;
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so it identifies a pair of videos, not a single one.
        return position;
    }

    public void setvideotype(int type) {

        videotype = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row caches the views of both slots in arrays indexed 0 and 1 and stores the holder
        // as the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View
                    .inflate(mContext, R.layout.item_person_like_video_list, null);
            holder.iv_nickname = new TextView[2];
            holder.iv_cover = new ImageView[2];
            holder.iv_layout = new RelativeLayout[2];
            holder.iv_avatar = new VImageView[2];
            holder.iv_nickname[0] = (TextView) convertView
                    .findViewById(R.id.tv_name0);
            holder.iv_cover[0] = (ImageView) convertView.findViewById(R.id.image0);
            holder.iv_layout[0] = (RelativeLayout) convertView.findViewById(R.id.layout0);
            holder.iv_avatar[0] = (VImageView) convertView.findViewById(R.id.avatar0);
            holder.iv_nickname[1] = (TextView) convertView.findViewById(R.id.tv_name1);
            holder.iv_cover[1] = (ImageView) convertView.findViewById(R.id.image1);
            holder.iv_layout[1] = (RelativeLayout) convertView.findViewById(R.id.layout1);
            holder.iv_avatar[1] = (VImageView) convertView.findViewById(R.id.avatar1);
            // Fixes the content height to imgwidth, so each row is as tall as a cover is wide.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgwidth);
            convertView.findViewById(R.id.ll_content).setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // A fresh list of one or two videos for this row; the click listeners below capture it, so
        // each listener acts on the videos from this bind.
        final List<VideoModel> bean = getItem(position);

        // Slots beyond this row's videos are set INVISIBLE rather than GONE, so they still take up
        // space; with one video, m starts at 2 and hides slot 1 only.
        if (holder.iv_layout.length > bean.size()) {
            for (int m = holder.iv_layout.length; m > bean.size(); m--) {
                holder.iv_layout[m - 1].setVisibility(View.INVISIBLE);
            }
        }
        for (int m = 0; m < bean.size(); m++) {
            final int n = m;
            // Made visible again because a recycled row may have had this slot hidden.
            holder.iv_layout[n].setVisibility(View.VISIBLE);
            // 动态转载图片(列表封面图)
            if (!TextUtils.equals(bean.get(n).getCover(), (String) holder.iv_cover[n].getTag())) {
                holder.iv_cover[n].setTag(bean.get(n).getCover());

                final ViewHolder holder1 = holder;

                imageLoader.displayImage(bean.get(n).getCover(), holder.iv_cover[n], photOptions, new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                holder1.iv_cover[n].setImageResource(R.color.videolist_bg_color);
                            }
                        }
                );
            }

            //动态转载头像
            // The badge type is set on every bind; members can share an avatar URL.
            holder.iv_avatar[n].setVtype(bean.get(n).mtype, 0);
            if (!TextUtils.equals(bean.get(n).getAvatar(), (String) holder.iv_avatar[n].getTag())) {
                // Same tag check for the avatar.
                holder.iv_avatar[n].setTag(bean.get(n).getAvatar());

                final ViewHolder holder1 = holder;

                imageLoader.displayImage(bean.get(n).getAvatar(), holder.iv_avatar[n].getCircleImageView(), headOptions, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder1.iv_avatar[n].getCircleImageView().setImageResource(R.drawable.default_avatar);
                    }


                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {


                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


                    }

                });
            }
            // Type 4 with an empty title shows the original-video label; any other video shows its
            // title as is, even when that title is empty.
            if (bean.get(n).getVideoType() == 4 && TextUtils.isEmpty(bean.get(n).getTitle())) {
                holder.iv_nickname[n].setText(mContext.getString(R.string.original_video));
            } else {

                holder.iv_nickname[n].setText(bean.get(n).getTitle());
            }

            holder.iv_layout[n].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Taps on a video without a positive id are ignored.
                    if (bean.get(n).getVideoid() > 0) {
                        // Turns row and slot back into the flat index, e.g. row 2, slot 1 gives 5,
                        // which can then be read through getpos.
                        mPosition = position * 2 + n;
                        // Type 1 opens CostarVideoActivity, and every other type opens
                        // VideoContentActivity with the id as text. Both casts require mContext to
                        // be a PersonalPageActivity.
                        if (bean.get(n).getVideoType() == 1) {
                            Intent mIntent = new Intent(mContext, CostarVideoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("videomode", bean.get(n));
                            mIntent.putExtras(bundle);
                            ((PersonalPageActivity) mContext).startActivityForResult(mIntent, 1006);
                        } else {
                            Intent intent = new Intent(mContext, VideoContentActivity.class);
                            intent.putExtra("videoid", SXStringUtils.toString(bean.get(n).getVideoid()));
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("videomode", bean.get(n));
                            intent.putExtras(bundle);
                            ((PersonalPageActivity) mContext).startActivityForResult(intent, 1006);
                        }
                        ((Activity) mContext).overridePendingTransition(
                                R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
                    }
                }

            });

            // Unlike the cover tap, the avatar tap opens the member's page without checking the
            // id; the Activity cast is needed for the transition.
            holder.iv_avatar[n].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    Intent mIntent = new Intent(mContext, PersonalPageActivity.class);
                    mIntent.putExtra("memberid", SXStringUtils.toString(bean.get(n).getMemberid()));
                    mIntent.putExtra("memberavatar", SXStringUtils.toString(bean.get(n).getAvatar()));
                    mIntent.putExtra("membernickname", SXStringUtils.toString(bean.get(n).getNickname()));
                    mContext.startActivity(mIntent);
                    ((Activity) mContext).overridePendingTransition(
                            R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
                }
            });
        }
        return convertView;
    }


    /**
     * Each array has two entries, one per slot, filled once when the row view is inflated and
     * reused on every later bind.
     */
    private class ViewHolder {

        TextView[] iv_nickname;
        ImageView[] iv_cover;
        VImageView[] iv_avatar;

        RelativeLayout[] iv_layout;

    }
}
