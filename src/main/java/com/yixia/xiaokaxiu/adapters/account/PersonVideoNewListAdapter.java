/*
 * Shows a list of videos two per row: getCount and getItem group the flat list into pairs, and
 * getView binds each pair into a row of two cells whose height equals the computed cover width.
 * Covers load through the shared ImageLoader with disk-only caching. A post-processor scales each
 * decoded bitmap to an imgwidth square and falls back to a default cover drawable when the bitmap
 * is null or scaling throws. Tapping a cell stores its flat index in mPosition, readable through
 * getpos, then has the hosting PersonalPageActivity start a detail screen for a result.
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity;
import com.yixia.xiaokaxiu.controllers.activity.costar.CostarVideoActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.VideoContentActivity;
import com.yixia.xiaokaxiu.model.VideoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonVideoNewListAdapter extends BaseAdapter {
    private List<VideoModel> mBeans;
    private DisplayImageOptions headOptions;
    private DisplayImageOptions photOptions;
    private ImageLoader imageLoader;
    private int imgwidth;
    private Context mContext;
    public int videotype;

    public PersonVideoNewListAdapter(Context context, List<VideoModel> beans) {
        mContext = context;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int jgWidth = Px2Dip.dip2px(mContext, 2);
        // Each cover takes half the screen width after a 2dp gap is removed. For example, on a
        // 1080px screen where 2dp converts to 6px, this gives (1080 - 6) / 2 = 537px. The same
        // value sizes both the square bitmaps and the row height.
        imgwidth = (width - jgWidth) / 2;

        mBeans = beans;
        imageLoader = ImageLoader.getInstance();
        // Covers are cached on disk but not in memory. The post-processor runs after decoding and
        // stretches each decoded cover to an imgwidth square, ignoring its aspect ratio, so both
        // cells of a row line up.
        photOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        if (bmp == null) {
                            // A null decode result is replaced by the default cover drawable,
                            // which is returned without scaling.
                            return NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_cover);
                        } else {
                            Bitmap photo = null;
                            try {
                                photo = Bitmap.createScaledBitmap(bmp, imgwidth, imgwidth, false);
                            } catch (Exception e) {
                                // If scaling throws, the default cover drawable is shown instead
                                // of leaving the cell empty.
                                photo = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_cover);
                            }
                            return photo;
                        }
                    }
                })
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
    }

    @Override
    public int getCount() {
        // Each row holds two videos, so the count rounds up: 5 videos give ceil(2.5) = 3 rows, the
        // last holding one video. An empty list gives 0 rows.
        return (int) Math.ceil(mBeans.size() / 2.0);
    }

    @Override
    public List<VideoModel> getItem(int position) {
        List<VideoModel> list = new ArrayList<VideoModel>();
        // Row position maps to the flat indices from 2*position up to but not including
        // 2*position+2, clamped to the list size. For row 2 of a 5-item list, start is 4 and end
        // is clamped from 6 to 5, so one video is returned. A new list is built on every call.
        int start = position * 2;
        int end = (position * 2) + 2;
        if (end > mBeans.size()) {
            end = mBeans.size();
        }
        for (int i = start; i < end; i++) {
            list.add(mBeans.get(i));
        }
        return list;
    }

    /**
     * Flat index of the last tapped video, set in the click handler as position * 2 + cell index.
     * It stays 0 until a video with a positive id is tapped.
     */
    public int mPosition;

    public int getpos() {
        return mPosition;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setvideotype(int videotype) {
        this.videotype = videotype;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On first inflation both cells are stored in two-slot holder arrays, and the content view
        // gets a fixed height of imgwidth so it matches the square covers. Recycled rows reuse the
        // holder saved in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_person_video_list, null);
            holder.iv_nickname = new TextView[2];
            holder.iv_cover = new ImageView[2];
            holder.iv_layout = new RelativeLayout[2];
            holder.iv_nickname[0] = (TextView) convertView.findViewById(R.id.tv_name0);
            holder.iv_cover[0] = (ImageView) convertView.findViewById(R.id.image0);
            holder.iv_layout[0] = (RelativeLayout) convertView.findViewById(R.id.layout0);
            holder.iv_nickname[1] = (TextView) convertView.findViewById(R.id.tv_name1);
            holder.iv_cover[1] = (ImageView) convertView.findViewById(R.id.image1);
            holder.iv_layout[1] = (RelativeLayout) convertView.findViewById(R.id.layout1);
            convertView.findViewById(R.id.ll_content).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, imgwidth));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final List<VideoModel> bean = getItem(position);

        // A recycled row may have shown two videos. When the pair has fewer, cells are hidden from
        // the end down to the pair's size; INVISIBLE keeps the remaining cell in its half-width
        // slot. For example, with length 2 and size 1, only index 1 is hidden.
        if (holder.iv_layout.length > bean.size()) {
            for (int n = holder.iv_layout.length; n > bean.size(); n--) {
                holder.iv_layout[n - 1].setVisibility(View.INVISIBLE);
            }
        }

        for (int n = 0; n < bean.size(); n++) {
            final int p = n;
            // This is set back to visible because a recycled row may have hidden this cell for an
            // earlier short pair.
            holder.iv_layout[p].setVisibility(View.VISIBLE);
            // The cover URL stored as the ImageView tag skips a reload when the recycled cell
            // already shows that URL. A different URL replaces the tag before loading starts.
            // getCover() must not be null here.
            if (!bean.get(p).getCover().equals(holder.iv_cover[p].getTag())) {
                holder.iv_cover[p].setTag(bean.get(p).getCover());
                final ViewHolder holder1 = holder;
                imageLoader.displayImage(bean.get(p).getCover(), holder.iv_cover[p], photOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // Fills the cell with the list background color while the cover loads, so
                        // a recycled cell does not briefly show the previous video's cover.
                        holder1.iv_cover[p].setImageResource(R.color.videolist_bg_color);
                    }
                });
            }
            // Type 4 with an empty title shows a localized label. Every other case shows the
            // title, even when it is empty.
            if (bean.get(p).getVideoType() == 4 && TextUtils.isEmpty(bean.get(p).getTitle())) {
                holder.iv_nickname[p].setText(mContext.getString(R.string.original_video));
            } else {
                holder.iv_nickname[p].setText(bean.get(p).getTitle());
            }

            holder.iv_layout[p].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Only videos with a positive id respond to a tap. Saving the flat index
                    // before launching lets the host call getpos to learn which video the result
                    // belongs to.
                    if (bean.get(p).getVideoid() > 0) {
                        mPosition = position * 2 + p;
                        // Type 1 opens CostarVideoActivity; every other type opens
                        // VideoContentActivity with the id as a string. Both use request code
                        // 1006, and the cast needs mContext to be a PersonalPageActivity.
                        if (bean.get(p).getVideoType() == 1) {
                            Intent mIntent = new Intent(mContext, CostarVideoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("videomode", (Serializable) bean.get(p));
                            mIntent.putExtras(bundle);
                            ((PersonalPageActivity) mContext).startActivityForResult(mIntent, 1006);
                        } else {
                            Intent intent = new Intent(mContext, VideoContentActivity.class);
                            intent.putExtra("videoid", SXStringUtils.toString(bean.get(p).getVideoid()));
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("videomode", (Serializable) bean.get(p));
                            intent.putExtras(bundle);
                            ((PersonalPageActivity) mContext).startActivityForResult(intent, 1006);
                        }
                        ((Activity) mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Index 0 of each array is the left cell and index 1 is the right cell of the row.
     */
    private class ViewHolder {
        TextView[] iv_nickname;
        ImageView[] iv_cover;
        RelativeLayout[] iv_layout;
    }

}
