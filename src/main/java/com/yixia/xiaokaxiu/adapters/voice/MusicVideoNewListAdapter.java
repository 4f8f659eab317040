/*
 * Lays out video covers three to a row. Each adapter row maps to a slice of three consecutive
 * VideoModel entries, and getView binds up to three square cells from that slice. The cell side is
 * derived once from the screen width and sizes both the row height and every processed cover
 * bitmap. backgroundBitmap supplies a solid square whenever a cover cannot be decoded or scaled.
 * Clicking a cell whose video id is positive starts VideoContentActivity with that video.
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
public class MusicVideoNewListAdapter extends BaseAdapter {
	private Context mContext;
	private List<VideoModel> mBeans;
	private ImageLoader imageLoader;
	private DisplayImageOptions photOptions;
	private DisplayImageOptions headOptions;
	/**
	 * Side of each square cell, computed once in the constructor.
	 */
	private int imgwidth;
	public int videotype;

	public MusicVideoNewListAdapter(Context context, List<VideoModel> mBeans) {
		mContext = context;
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int jgWidth = Px2Dip.dip2px(context, 1);
		// For example, a 720-pixel screen and a 2-pixel gap give (720 - 2) / 3 = 239. Integer
		// division truncates.
		imgwidth = (width - jgWidth) / 3;
		this.mBeans = mBeans;
		imageLoader = ImageLoader.getInstance();
		// Covers are cached on disk only and decoded as RGB_565. The processor returns an imgwidth
		// square and the image fades in over 500 ms.
		photOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bmp) {
						Bitmap bitmap;
						// A null decode is replaced by the plain background square.
						if (bmp == null) {
							bitmap = backgroundBitmap();
						} else {
							// A failure while scaling also falls back to the background square.
							try {
								bitmap = Bitmap.createScaledBitmap(bmp, imgwidth, imgwidth, false);
							} catch (Exception e) {
								bitmap = backgroundBitmap();
							}

						}
						return bitmap;
					}
				}).displayer(new FadeInBitmapDisplayer(500))
				.build();
	}

	@Override
	public int getCount() {
		// Rounds the video count up to whole rows. For example, 4 videos give 2 rows.
		return (int) Math.ceil(mBeans.size()/3.0);
	}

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
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			holder.iv_praise_num = new TextView[3];
			holder.iv_cover = new ImageView[3];
			holder.iv_linearlayout = new RelativeLayout[3];
			
			convertView = View.inflate(mContext,
					R.layout.item_musicnewvideo_list, null);
			
			holder.iv_cover[0] = (ImageView) convertView.findViewById(R.id.image0);
			holder.iv_linearlayout[0] =(RelativeLayout) convertView.findViewById(R.id.linearloyout0);
			holder.iv_cover[1] = (ImageView) convertView.findViewById(R.id.image1);
			holder.iv_linearlayout[1] =(RelativeLayout) convertView.findViewById(R.id.linearloyout1);
			holder.iv_cover[2] = (ImageView) convertView.findViewById(R.id.image2);
			holder.iv_linearlayout[2] =(RelativeLayout) convertView.findViewById(R.id.linearloyout2);
			
			// Setting the row height to imgwidth keeps each cell square.
			convertView.findViewById(R.id.ll_content).setLayoutParams(
					new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgwidth));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final List<VideoModel> bean = getItem(position);
		// Hides the trailing cells that the slice does not fill, walking down from slot 2.
		// INVISIBLE keeps their layout space.
		if(holder.iv_linearlayout.length > bean.size()){
			for (int i=holder.iv_linearlayout.length ; i > bean.size(); i--){
				holder.iv_linearlayout[i-1].setVisibility(View.INVISIBLE);
			}
		}
		for (int i = 0; i < bean.size(); i++) {
				final int p = i;
				final ViewHolder holder1 = holder;//供匿名内部类引用
				
				// Re-shown here in case a recycled row had hidden this cell.
				holder.iv_linearlayout[p].setVisibility(View.VISIBLE);
				// Reloads only when the cover URL differs from the one tagged on the view.
				// getCover() must not be null.
				if (!bean.get(i).getCover().equals(holder.iv_cover[p].getTag())) {
					holder.iv_cover[p].setTag(bean.get(i).getCover());
					imageLoader.displayImage(bean.get(i).getCover(), holder.iv_cover[p],
							photOptions,new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// Shows the background colour until the new cover arrives.
						holder1.iv_cover[p].setImageResource(R.color.videolist_bg_color);
					}});
				}
				
				holder.iv_linearlayout[p].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// Ignores ids of zero or below. Otherwise it passes the id as a string and
						// the model as a Serializable extra.
						if (bean.get(p).getVideoid() > 0) {
							Intent intent = new Intent(mContext , VideoContentActivity.class);
							intent.putExtra("videoid", SXStringUtils
									.toString(bean.get(p).getVideoid()));
							
							Bundle bundle = new Bundle();
							bundle.putSerializable("videomode", bean.get(p));
							intent.putExtras(bundle);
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

	/**
	 * Returns a new imgwidth-square RGB_565 bitmap filled with videolist_bg_color. It is called
	 * from the image loader's post-processor.
	 */
	private Bitmap backgroundBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(imgwidth, imgwidth, Bitmap.Config.RGB_565);
		bitmap.eraseColor(mContext.getResources().getColor(R.color.videolist_bg_color));
		return bitmap;
	}

	private class ViewHolder {
		ImageView[] iv_cover;
		TextView[] iv_praise_num;
		RelativeLayout[] iv_linearlayout;
		
	}
}
