/*
 * Lays out a list of local videos as a two-column grid inside a ListView, where each list row
 * holds the pair of videos at indices 2*row and 2*row+1. getCount halves the list, rounding up.
 * getView recycles a row through its ViewHolder, hides the right cell when the pair is incomplete,
 * and then lets loadImage decode both cover files and initData fill in both names. Tapping a cell
 * builds a MediaObject keyed by that video's creation time under the camera cache path and opens
 * the preview screen with the video's model, path and time as extras. The rows themselves are
 * disabled, so only the two cells react to taps.
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.sdk.platformtools.Log;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.libs.android.utils.SXUtil;
import com.yixia.weibo.sdk.VCamera;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.record.preview.RecordPreviewActivity;
import com.yixia.xiaokaxiu.model.LocalVideoModel;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoListAdapter extends BaseAdapter {

    private static final String TAG = "LocalVideoListAdapter";
    DisplayImageOptions options;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<LocalVideoModel> mVideos = new ArrayList<>();
    public boolean mIsNoData;
    /**
     * Row view last built or reused by getView; it is overwritten on each call before being
     * returned, so it only has meaning during that call.
     */
    private View view;
    private int width;

    public LocalVideoListAdapter(Context context, List<LocalVideoModel> videos, boolean isNoData) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mVideos = videos;
        mIsNoData = isNoData;
        // Side length in pixels of a square cell: half the screen width after a 1dp gap, with
        // integer division dropping any odd pixel. For example, if dip2px turns 1dp into 3px on a
        // 1080px-wide screen, the width is (1080 - 3) / 2 = 538.
        width = (SXUtil.getScreenWidth() - Px2Dip.dip2px(mContext, 1)) / 2;
        Log.d(TAG, "width=" + width);
    }

    @Override
    public int getCount() {
        // Rows needed for the list is half its size, rounded up. For example, 5 videos give 5/2 +
        // 5%2 = 3 rows, the last with only a left cell; an empty list gives 0 rows.
        return mVideos.size() / 2 + mVideos.size() % 2;
    }

    @Override
    public Object getItem(int position) {
        // A row has no single backing item, so nothing is returned; the cells read mVideos
        // directly by index.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // With every row disabled, the list itself gives no row selection or item clicks, so the
        // cell listeners set in getView take all taps.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {// 缓存view
            /** 因为getView()返回的对象，adapter会自动赋给ListView */
            view = mInflater.inflate(R.layout.item_grid_image, parent, false);
            holder = new ViewHolder();
            assert view != null;
            holder.mParentLay = view.findViewById(R.id.item_grid_lay);
            holder.mLeftLay = view.findViewById(R.id.left);
            holder.mVideoCoverImg = view.findViewById(R.id.image);
            holder.mVideoNameTxt = view.findViewById(R.id.video_des_txt);
            holder.mRightLay = view.findViewById(R.id.right);
            holder.mVideoCoverImgRight = view.findViewById(R.id.image_right);
            holder.mVideoNameTxtRight = view.findViewById(R.id.video_des_txt_right);

            // Row height is set to the cell width so each cell is square; this only happens at
            // inflation, because a recycled row keeps its layout params.
            AbsListView.LayoutParams mParentLayParams = (AbsListView.LayoutParams) holder.mParentLay.getLayoutParams();
            mParentLayParams.height = width;
            view.setTag(holder);// 为view设置标签
        } else {// 取出holder
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The right cell exists only when index 2*position+1 is in range. For example, with 5
        // videos, row 2 covers index 4, and since 5 >= 5 its right cell is hidden; INVISIBLE keeps
        // the slot's space in the layout.
        if (position * 2 + 1 >= mVideos.size()) {
            holder.mRightLay.setVisibility(View.INVISIBLE);
        } else {
            holder.mRightLay.setVisibility(View.VISIBLE);
        }
        loadImage(holder, position);
        // Listeners are set again on every bind so that a recycled row opens the video of its
        // current position, which each listener captures through the final parameter.
        holder.mLeftLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent mIntent = new Intent(mContext, RecordPreviewActivity.class);
                Bundle bundle = new Bundle();
                // The creation time serves both as the MediaObject key and as the folder name
                // appended to the video cache path.
                String key = String.valueOf(mVideos.get(position * 2).getCreatetime());
                MediaObject mMediaObject = setOutputDirectory(key, VCamera.getVideoCachePath() + key);
                bundle.putSerializable("extra_media_object", mMediaObject);
                bundle.putString("output", mVideos.get(position * 2).getLocalVideoPath());
                bundle.putBoolean("Rebuild", false);
                bundle.putInt("local_video_from", 2);
                bundle.putSerializable("LocalVideoModel", (Serializable) mVideos.get(position * 2));
                bundle.putString("createtime", new StringBuilder().append(mVideos.get(position * 2).getCreatetime()).toString());
                mIntent.putExtras(bundle);
                mContext.startActivity(mIntent);
            }
        });
        holder.mRightLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent mIntent = new Intent(mContext, RecordPreviewActivity.class);
                Bundle bundle = new Bundle();
                String key = String.valueOf(mVideos.get(position * 2 + 1).getCreatetime());
                MediaObject mMediaObject = setOutputDirectory(key, VCamera.getVideoCachePath() + key);
                bundle.putSerializable("extra_media_object", mMediaObject);
                bundle.putString("output", mVideos.get(position * 2 + 1).getLocalVideoPath());
                bundle.putInt("local_video_from", 2);
                bundle.putSerializable("LocalVideoModel", (Serializable) mVideos.get(position * 2 + 1));
                bundle.putString("createtime", new StringBuilder().append(mVideos.get(position * 2 + 1).getCreatetime()).toString());
                bundle.putBoolean("Rebuild", false);
                mIntent.putExtras(bundle);
                mContext.startActivity(mIntent);
            }
        });
        initData(view, position, holder);
        return view;
    }

    /**
     * Covers are decoded from local files every time a row is bound. A cell's image is cleared when
     * its cover file does not exist.
     */
    private void loadImage(final ViewHolder holder, int position) {
        // Left cell index; it is always in range because getCount never yields a row whose first
        // index is past the last video.
        int i = 2 * position;
        if (new File(mVideos.get(i).getLocalVideoCover()).exists()) {
            // The cover is decoded from the file on each bind, with no caching between binds.
            Bitmap bp = NBSBitmapFactoryInstrumentation.decodeFile(mVideos.get(i).getLocalVideoCover());
            holder.mVideoCoverImg.setImageBitmap(bp);
        } else {
            holder.mVideoCoverImg.setImageBitmap(null);
        }
        // i < size - 1 means a right neighbour exists; when it does not, the right image view is
        // left as it was, since getView hides that cell.
        if (i < mVideos.size() - 1) {
            if (new File(mVideos.get(i + 1).getLocalVideoCover()).exists()) {
                Bitmap bp = NBSBitmapFactoryInstrumentation.decodeFile(mVideos.get(i + 1).getLocalVideoCover());
                holder.mVideoCoverImgRight.setImageBitmap(bp);
            } else {
                holder.mVideoCoverImgRight.setImageBitmap(null);
            }
        }
    }

    // Each row shows two videos: left at 2 * position, right at 2 * position + 1
    private void initData(View v, int position, ViewHolder holder) {
        int i = 2 * position;
        LocalVideoModel videoEntity = mVideos.get(i);
        String des = videoEntity.getLocalVideoName();
        holder.mVideoNameTxt.setText(des);
        // The same right-neighbour check as in loadImage: the right name is only set when index
        // i+1 exists.
        if (i < mVideos.size() - 1) {
            LocalVideoModel videoEntityRight = mVideos.get(i + 1);
            String desRight = videoEntityRight.getLocalVideoName();
            holder.mVideoNameTxtRight.setText(desRight);
        }
    }

    /**
     * View lookups for one row, stored as the row's tag at inflation and read back when the row is
     * recycled.
     */
    static class ViewHolder {
        RelativeLayout mLeftLay;
        RelativeLayout mParentLay;
        ImageView mVideoCoverImg;
        TextView mVideoNameTxt;
        RelativeLayout mRightLay;
        ImageView mVideoCoverImgRight;
        TextView mVideoNameTxtRight;
    }

    /**
     * Builds the media object for a cell tap from the caller's key and directory, with 2048 passed
     * as the fixed third constructor argument.
     */
    public MediaObject setOutputDirectory(String key, String dir) {
        return new MediaObject(key, dir, 2048);
    }
}
