/*
 * Lists co-star entries, each row showing a member's avatar with type badge, nickname, music title
 * and participation count. Tapping the join button passes the row's title, cover, music and video
 * links and ids to VideoAndAudioModel.joinInCooperateRecord and reports a CooperateRecord event
 * through UmengUtil. Tapping the row body converts the entry with createVideoModel and opens
 * CostarVideoActivity with it under the "videomode" key. Avatars load through the shared
 * ImageLoader as 49dp squares with disk-only caching and RGB_565 decoding, falling back to the
 * default avatar drawable when a decode yields null.
 */
package com.yixia.xiaokaxiu.adapters.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.util.UmengUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.costar.CostarVideoActivity;
import com.yixia.xiaokaxiu.model.TogetherModel;
import com.yixia.xiaokaxiu.model.VideoAndAudioModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.List;

public class TogetherCompareAdapter extends BaseAdapter {
    private List<TogetherModel> mList;
    private DisplayImageOptions headOptions;
    private ImageLoader imageLoader;
    private Activity mContext;

    public TogetherCompareAdapter(Activity context, List<TogetherModel> list) {
        mContext = context;
        mList = list;
        imageLoader = ImageLoader.getInstance();
        headOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        if (bmp == null) {
                            return NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar);
                        } else {
                            // Scales to a 49dp square, which is larger than the 33dp avatars in
                            // the search list.
                            Bitmap photo = Bitmap.createScaledBitmap(bmp, Px2Dip.dip2px(mContext, 49), Px2Dip.dip2px(mContext, 49), false);
                            return photo;
                        }
                    }
                })
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The entry is fetched before the holder so both click listeners below can capture it.
        final TogetherModel bean = (TogetherModel) getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_together_compare, null);
            viewHolder.iv_fans_main = (RelativeLayout) convertView.findViewById(R.id.attention_main);
            viewHolder.iv_avatar = (VImageView) convertView.findViewById(R.id.avatar);
            viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.nickname);
            viewHolder.tv_musicname = (TextView) convertView.findViewById(R.id.music_name);
            viewHolder.tv_compare_num = (TextView) convertView.findViewById(R.id.compare_num);
            viewHolder.iv_together = (ImageButton) convertView.findViewById(R.id.together_compare);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_nickname.setText(bean.getNickname());
        // Single-line mode and end ellipsizing are reapplied on every bind. valueOf("END")
        // resolves to TruncateAt.END.
        viewHolder.tv_nickname.setSingleLine();
        viewHolder.tv_nickname.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        viewHolder.tv_musicname.setText(bean.getTitle());
        viewHolder.tv_compare_num.setText(bean.getPartakecount());
        // The avatar URL as the tag skips reloading a recycled row that already shows it;
        // getAvatar() must not be null. setVtype runs on every bind.
        viewHolder.iv_avatar.setVtype(bean.getMtype(), 1);
        if (!bean.getAvatar().equals(viewHolder.iv_avatar.getTag())) {
            viewHolder.iv_avatar.setTag(bean.getAvatar());
            final ViewHolder holder = viewHolder;
            imageLoader.displayImage(bean.getAvatar(), viewHolder.iv_avatar.getCircleImageView(), headOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Uses the big default avatar as the loading placeholder, which differs from
                    // the default_avatar fallback used for null decodes.
                    holder.iv_avatar.getCircleImageView().setImageResource(R.drawable.default_avatar_big);
                }
            });
        }
        viewHolder.iv_together.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The join handler reads the list again by position instead of using the captured
                // bean. It checks that the list still exists, still reaches this position and
                // holds a non-null entry, since the list can change between bind and tap.
                if (mList != null && position < mList.size() && mList.get(position) != null) {
                    VideoAndAudioModel.joinInCooperateRecord(mContext, mList.get(position).title, mList.get(position).cover,
                            mList.get(position).musiclinkurl, mList.get(position).linkurl,
                            mList.get(position).voiceid, mList.get(position).videoid, null, null);
                    // The analytics event is reported only after a join call made past the guard.
                    UmengUtil.reportToUmengByType(mContext, "CooperateRecord", "CooperateRecord");
                }
            }
        });
        viewHolder.iv_fans_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The row tap uses the entry captured at bind time, without the list checks the
                // join button makes.
                VideoModel videomodel = createVideoModel(bean);
                Intent mIntent = new Intent(mContext, CostarVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("videomode", videomodel);
                mIntent.putExtras(bundle);
                // Opens the screen with a plain startActivity, so no result comes back to this
                // adapter's host.
                mContext.startActivity(mIntent);
            }
        });
        return convertView;
    }

    /**
     * Copies only the fields the co-star screen is given here: cover, avatar, nickname, member id,
     * video id, music and video links, type, voice id, creation time and praise count. Any other
     * VideoModel field is left unset by this method.
     */
    private VideoModel createVideoModel(TogetherModel togetherModel) {
        VideoModel videomodel = new VideoModel();
        videomodel.setCover(togetherModel.getVideoCover());
        videomodel.setAvatar(togetherModel.getAvatar());
        videomodel.setNickname(togetherModel.getNickname());
        videomodel.setMemberid(togetherModel.getMemberid());
        videomodel.setVideoid(togetherModel.getVideoId());
        videomodel.setMusiclinkurl(togetherModel.getMusiclinkurl());
        videomodel.setLinkurl(togetherModel.getLinkurl());
        videomodel.setVideoType(togetherModel.getVideoType());
        videomodel.setVoiceid(togetherModel.getVoiceId());
        videomodel.setCreatetime(togetherModel.getCreateTime());
        videomodel.setPraisecount(togetherModel.getPraiseCount());
        return videomodel;
    }

    /**
     * Holds the row views looked up once at inflation, so binding avoids repeated findViewById
     * calls.
     */
    public class ViewHolder {
        RelativeLayout iv_fans_main;
        VImageView iv_avatar;
        TextView tv_nickname;
        TextView tv_musicname;
        TextView tv_compare_num;
        ImageButton iv_together;
    }

}
