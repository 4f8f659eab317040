/*
 * Shows video covers in a grid of three per row. Each adapter row stands for a slice of three
 * consecutive VideoModel entries, and getView fills up to three square cells from that slice. A
 * cell's side is computed once from the screen width. It sizes both the row height and the bitmaps
 * made by the image post-processor. Each cell shows its video's praise count. Clicking a cell with
 * a positive video id opens VideoContentActivity with that video.
 */
package com.yixia.xiaokaxiu.adapters.voice;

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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.VideoContentActivity;
import com.yixia.xiaokaxiu.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * vlog列表
 * 
 * 
 */
public class MusicVideoHotListAdapter extends BaseAdapter {
	private Context mContext;
	private List<VideoModel> mBeans;
	private ImageLoader imageLoader;
	private DisplayImageOptions photOptions;
	private DisplayImageOptions headOptions;
	/**
	 * Side length of each square cell, fixed at construction, so a later screen-width change is
	 * not picked up.
	 */
	private int imgwidth;
	public int videotype;

	public MusicVideoHotListAdapter(Context context, List<VideoModel> mBeans) {
		mContext = context;
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int jgWidth = Px2Dip.dip2px(context, 1);
		// With a 1080-pixel screen and a gap of 3 pixels from dip2px, this gives (1080 - 3) / 3 =
		// 359. Integer division drops any remainder.
		imgwidth = (width - jgWidth) / 3;
		this.mBeans = mBeans;
		imageLoader = ImageLoader.getInstance();
		// The view is reset before each load and the image fades in over 500 ms. The processor
		// always returns an imgwidth by imgwidth bitmap.
		photOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bmp) {
						Bitmap bitmap;
						// A failed decode becomes a solid square in videolist_bg_color.
						if (bmp == null) {
							bitmap = Bitmap.createBitmap(imgwidth, imgwidth, Bitmap.Config.RGB_565);
							bitmap.eraseColor(mContext.getResources().getColor(R.color.videolist_bg_color));
						} else {
							// If scaling throws, the cell falls back to the same solid square.
							try {
								bitmap = Bitmap.createScaledBitmap(bmp, imgwidth, imgwidth, false);
							} catch (Exception e) {
								bitmap = Bitmap.createBitmap(imgwidth, imgwidth, Bitmap.Config.RGB_565);
								bitmap.eraseColor(mContext.getResources().getColor(R.color.videolist_bg_color));
							}

						}
						return bitmap;
					}
				}).displayer(new FadeInBitmapDisplayer(500))
				.build();
	}

	@Override
	public int getCount() {
		// Rounds up so a short last row still appears. For example, 7 videos give ceil(2.33) = 3
		// rows, and 0 videos give 0.
		return (int) Math.ceil(mBeans.size()/3.0);
	}

	/**
	 * Builds a new list of up to three videos for the row. With 7 videos, position 2 gives start 6
	 * and an end of 9, which is clamped to 7, so the slice holds one video.
	 */
	@Override
	public List<VideoModel> getItem(int position) {
		List<VideoModel> list = new ArrayList<>();
		int start = position * 3;
		int end = position * 3 + 3;
		if(end > mBeans.size()){
			end = mBeans.size();
		}
		for (int i = start; i < end; i++) {
			list.add(mBeans.get(i));
		}
		return list;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setvideotype(int videotype){
		this.videotype = videotype;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			holder.iv_praise_num = new TextView[3];
			holder.iv_cover = new ImageView[3];
			holder.iv_linearlayout = new RelativeLayout[3];
			
			convertView = View.inflate(mContext,
					R.layout.item_musichotvideo_list, null);
			holder.iv_praise_num[0] = (TextView) convertView.findViewById(R.id.praise_num0);
			holder.iv_cover[0] = (ImageView) convertView.findViewById(R.id.image0);
			holder.iv_linearlayout[0] =(RelativeLayout) convertView.findViewById(R.id.linearloyout0);
			
			holder.iv_praise_num[1] = (TextView) convertView.findViewById(R.id.praise_num1);
			holder.iv_cover[1] = (ImageView) convertView.findViewById(R.id.image1);
			holder.iv_linearlayout[1] =(RelativeLayout) convertView.findViewById(R.id.linearloyout1);
			
			holder.iv_praise_num[2] = (TextView) convertView.findViewById(R.id.praise_num2);
			holder.iv_cover[2] = (ImageView) convertView.findViewById(R.id.image2);
			holder.iv_linearlayout[2] =(RelativeLayout) convertView.findViewById(R.id.linearloyout2);
			
			// Row height is set to imgwidth, which keeps each cell square.
			convertView.findViewById(R.id.ll_content).setLayoutParams(
					new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgwidth));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final List<VideoModel> bean = getItem(position);
		// Hides the unused trailing cells of a short last row. INVISIBLE keeps their space. For a
		// one-video slice, the loop hides slot 2 and then slot 1.
		if(holder.iv_linearlayout.length > bean.size()){
			for (int i=holder.iv_linearlayout.length ; i > bean.size(); i--){
				holder.iv_linearlayout[i-1].setVisibility(View.INVISIBLE);
			}
		}
		for (int i = 0; i < bean.size(); i++) {
				final ViewHolder holder1 = holder;
				final int p = i;
				
				// Shown again here because a recycled row may have hidden this cell.
				holder.iv_linearlayout[p].setVisibility(View.VISIBLE);
				// The cover URL kept in the tag stops a recycled cell from reloading the image it
				// already shows. getCover() must not be null.
				if (!bean.get(i).getCover().equals(holder.iv_cover[p].getTag())) {
					holder.iv_cover[p].setTag(bean.get(i).getCover());
					imageLoader.displayImage(bean.get(i).getCover(), holder.iv_cover[p],
							photOptions,new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// Fills the cell with the background colour while the cover loads.
						holder1.iv_cover[p].setImageResource(R.color.videolist_bg_color);
					}});
					
				}
				
				// The StringBuilder turns the numeric praise count into text.
				holder.iv_praise_num[p].setText(new StringBuilder().append(bean.get(i).getPraisecount()).toString());
				
				holder.iv_linearlayout[p].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// Only positive ids open the detail screen. The id goes in as a string
						// under "videoid" and the whole model under "videomode".
						if (bean.get(p).getVideoid() > 0) {
							Intent intent = new Intent(mContext , VideoContentActivity.class);
							intent.putExtra("videoid", SXStringUtils
									.toString(bean.get(p).getVideoid()));
							
							Bundle bundle = new Bundle();
							bundle.putSerializable("videomode", bean.get(p));
							intent.putExtras(bundle);
							// The transition call that follows casts the context to Activity.
							mContext.startActivity(intent);
							
							((Activity) mContext).overridePendingTransition(
									R.anim.fragment_slide_left_enter,
									android.R.anim.fade_out);
							
						}
					}
				});
				
		}
		
		return convertView;
	}

	private class ViewHolder {
		ImageView[] iv_cover;
		TextView[] iv_praise_num;
		RelativeLayout[] iv_linearlayout;
		
	}
}
