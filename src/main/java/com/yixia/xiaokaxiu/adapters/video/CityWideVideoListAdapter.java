/*
 * Shows a location-based video list with two cells per row, each cell either a video (cover,
 * avatar, title, distance) or an event banner (cover, topic on a colored strip). The constructor
 * sizes square cells from the screen width and builds three image-loading option sets. getCount
 * and getItem fold the flat bean list into pairs, and getView binds each pair into a recycled row
 * whose slots 0 and 1 hold videos and slots 2 and 3 hold events. Cover and avatar URLs are kept in
 * view tags, so a recycled row reloads an image only when its URL changes. Click handlers cast the
 * context to Activity, so it must be one.
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.yixia.xiaokaxiu.controllers.activity.event.EventActivity;
import com.yixia.xiaokaxiu.controllers.activity.event.EventContentWebActivity;
import com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity;
import com.yixia.xiaokaxiu.controllers.activity.costar.CostarVideoActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.VideoContentActivity;
import com.yixia.xiaokaxiu.model.EventModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 视频列表
 */
public class CityWideVideoListAdapter extends BaseAdapter {
	/**
	 * Flat list held by reference from the caller and read on every getCount and getItem call;
	 * rows are derived from it in pairs.
	 */
	private List<VideoModel> mBeans;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions photOptions,headOptions,eventOptions;
	/**
	 * Side of each square cell in pixels, used for the row height, the cover scaling and the
	 * placeholder bitmap.
	 */
	private int imgwidth;
	public CityWideVideoListAdapter(Context context, List<VideoModel> beans) {
		mContext = context;
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  
		int width = wm.getDefaultDisplay().getWidth();
		int jgWidth = Px2Dip.dip2px(mContext, 1);
		// Two cells share the screen width minus a 1dp gap; e.g. a 1080px screen at 3x density
		// gives (1080-3)/2 = 538px.
		imgwidth = (width-jgWidth)/2;// 长宽等比
		mBeans = beans;
		imageLoader = ImageLoader.getInstance();
		// Avatar side of 30dp in pixels, captured by the avatar post-processor below.
		final int headsize = Px2Dip.dip2px(mContext, 30);
		// Avatar options cache on disk only and rescale the decoded bitmap to the 30dp square; a
		// null bitmap or a scaling exception yields the default avatar resource instead.
		headOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.postProcessor(new BitmapProcessor() {

			public Bitmap process(Bitmap bmp) {
				if (bmp == null) {
					return NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar);
				}
				try{
					return Bitmap.createScaledBitmap(bmp, headsize, headsize, false);
				}catch(Exception e){
					return NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar);
				}
			}
		}).displayer(new SimpleBitmapDisplayer()).build();

		// Video cover options stretch bitmaps to an imgwidth square without filtering and fade
		// them in over 500ms; a null bitmap or failed scale falls back to a solid square from
		// backgroundBitmap.
		photOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.postProcessor(new BitmapProcessor() {

			public Bitmap process(Bitmap bmp) {
				if (bmp == null) {
					return backgroundBitmap();
				}
				try{
					return Bitmap.createScaledBitmap(bmp, imgwidth, imgwidth, false);
				}catch(Exception e){
					return backgroundBitmap();
				}
			}
		})
		.displayer(new FadeInBitmapDisplayer(500)).build();
		
		// Event cover options have no post-processor, so the loaded image is shown at its decoded
		// size with a fade-in.
		eventOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new FadeInBitmapDisplayer(500)).build();
	}
	@Override
	public int getCount() {
		// One row per pair, and an odd count gets a final half row; e.g. 5 beans give ceil(2.5) =
		// 3 rows, and 0 beans give 0.
		return (int)Math.ceil(mBeans.size()/2.0);
	}

	@Override
	public List<VideoModel> getItem(int position) {
		// Builds a new list of the one or two beans for the row; e.g. row 2 of 5 beans starts at
		// index 4 and clamps the end from 6 to 5, giving one bean.
		List<VideoModel> list = new ArrayList<VideoModel>();
		int i = position * 2;
		int j = position * 2 + 2;
		if(j > mBeans.size()){
			j = mBeans.size();
		}
		for (; i < j; i++) {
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
		// Builds the holder once per inflated row; slots 0 and 1 get name, distance, avatar, cover
		// and layout, while event slots 2 and 3 get only layout, name and cover, so tv_distance
		// entries past 1 stay null.
		if (convertView == null) {
			holder = new ViewHolder();
			holder.iv_name = new TextView[4];
			holder.tv_distance = new TextView[4];
			holder.iv_cover = new ImageView[4];
			holder.iv_avatar = new VImageView[2];
			holder.iv_layout = new RelativeLayout[4];
			convertView = View.inflate(mContext, R.layout.item_city_video_list, null);
			holder.iv_name[0] = (TextView) convertView.findViewById(R.id.tv_name0);
			holder.tv_distance[0] = (TextView) convertView.findViewById(R.id.tv_diatance);
			holder.iv_avatar[0] = (VImageView) convertView.findViewById(R.id.avatar0);
			holder.iv_cover[0] = (ImageView) convertView.findViewById(R.id.image0);
			holder.iv_layout[0] = (RelativeLayout) convertView.findViewById(R.id.Layout0);

			holder.iv_name[1] = (TextView) convertView.findViewById(R.id.tv_name1);
			holder.tv_distance[1] = (TextView) convertView.findViewById(R.id.tv_diatance2);
			holder.iv_avatar[1] = (VImageView) convertView.findViewById(R.id.avatar1);
			holder.iv_cover[1] = (ImageView) convertView.findViewById(R.id.image1);
			holder.iv_layout[1] = (RelativeLayout) convertView.findViewById(R.id.Layout1);
			
			holder.iv_layout[2] = (RelativeLayout) convertView.findViewById(R.id.Layout2);
			holder.iv_name[2] = (TextView) convertView.findViewById(R.id.tv_name2);
			holder.iv_cover[2] = (ImageView) convertView.findViewById(R.id.image2);
			
			holder.iv_layout[3] = (RelativeLayout) convertView.findViewById(R.id.Layout3);
			holder.iv_name[3] = (TextView) convertView.findViewById(R.id.tv_name3);
			holder.iv_cover[3] = (ImageView) convertView.findViewById(R.id.image3);
		
			// Fixes the row height to imgwidth so both cells are square.
			convertView.findViewById(R.id.ll_content).setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,imgwidth));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final List<VideoModel> bean = getItem(position);
		// n is the position within the row (0 left, 1 right); an event at n is drawn in slot n+2
		// with video slot n hidden, and any other type the reverse.
		for (int n=0;n<bean.size();n++){
			// An exception while binding one cell is caught, so the other cell and the trailing
			// hide loop still run.
			try{
			final int index = n;
			if (bean.get(n).getType() == 1) {
				holder.iv_layout[index].setVisibility(View.GONE);
				holder.iv_layout[index+2].setVisibility(View.VISIBLE);
				final EventModel eventmodel = bean.get(n).getEventmodel();
				// Unparseable title colors are ignored, leaving whatever background the recycled
				// view already had.
				if(!TextUtils.isEmpty(eventmodel.getTitlecolor())){
					try{
						holder.iv_name[index+2].setBackgroundColor(Color.parseColor(eventmodel.getTitlecolor()));
					}catch(IllegalArgumentException e){
					}
				}
				// Compares the event cover URL with the one stored in the view tag, so an
				// unchanged recycled row skips the reload; the tag is updated before loading
				// starts.
				if (!TextUtils.equals(eventmodel.getSmallCover(), (String) holder.iv_cover[index+2].getTag())) {
					holder.iv_cover[index+2].setTag(eventmodel.getSmallCover());
					final ViewHolder finalHolder = holder;
					imageLoader.displayImage(eventmodel.getSmallCover(), holder.iv_cover[index+2], eventOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// Clears the cover to the list background color while the new image
							// loads, hiding the recycled row's old picture.
							finalHolder.iv_cover[index+2].setImageResource(R.color.videolist_bg_color);
						}
					});
				}
				holder.iv_name[index+2].setText(eventmodel.getTopic());
				holder.iv_layout[index+2].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
	                     // Only events with a positive id open a page: type 0 opens the native
	                     // event screen, type 1 the web content screen, and other types do
	                     // nothing.
	                     if(eventmodel.getEventid()>0){
	 						if(eventmodel.type == 0){
	 							Intent intent = new Intent(mContext, EventActivity.class);
	 							Bundle bund = new Bundle();
	 							bund.putSerializable("eventmodel", eventmodel);
	 							intent.putExtras(bund);
	 							mContext.startActivity(intent);
	 							((Activity)mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
	 						}else if(eventmodel.type == 1){
	 							Intent intent = new Intent(mContext, EventContentWebActivity.class);
	 							Bundle bund = new Bundle();
	 							bund.putSerializable("eventmodel", eventmodel);
	 							intent.putExtras(bund);
	 							mContext.startActivity(intent);
	 							((Activity)mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
	 						}
	 					}
					}
				});
			} else {
				holder.iv_layout[index+2].setVisibility(View.GONE);
				holder.iv_layout[index].setVisibility(View.VISIBLE);
				if (!TextUtils.equals(bean.get(n).getCover(), (String) holder.iv_cover[index].getTag())) {
					holder.iv_cover[index].setTag(bean.get(n).getCover());
					final ViewHolder finalHolder = holder;
					imageLoader.displayImage(bean.get(n).getCover(), holder.iv_cover[index], photOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							finalHolder.iv_cover[index].setImageResource(R.color.videolist_bg_color);
						}
					});
				}
				// Sets the avatar badge from the member type before the avatar image is loaded.
				holder.iv_avatar[index].setVtype(bean.get(n).mtype, 0);
				if (!TextUtils.equals(bean.get(n).getAvatar(), (String) holder.iv_avatar[index].getTag())) {
					holder.iv_avatar[index].setTag(bean.get(n).getAvatar());
					final ViewHolder finalHolder = holder;
					imageLoader.displayImage(bean.get(n).getAvatar(), holder.iv_avatar[index].getCircleImageView(), headOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// Shows the default avatar while loading instead of the recycled row's
							// previous one.
							finalHolder.iv_avatar[index].getCircleImageView().setImageResource(R.drawable.default_avatar);
						}
					});
				}
				// A video of type 4 with an empty title gets the fixed original-video label
				// instead of a blank title.
				if(bean.get(index).getVideoType()==4 && TextUtils.isEmpty(bean.get(index).getTitle())){
					holder.iv_name[index].setText(mContext.getString(R.string.original_video));
				}else{
					holder.iv_name[index].setText(bean.get(n).getTitle());
				}
				// Distance is truncated to whole meters before getNum formats it.
				int diatances = (int)bean.get(n).getDistance();
				holder.tv_distance[index].setText(getNum(diatances));
				holder.iv_layout[index].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// Videos without a positive id ignore clicks; type 1 opens the costar
						// screen with only the serialized model, and other types open the content
						// screen with the id also passed as a string extra.
						if (bean.get(index).getVideoid() > 0) {
							if(bean.get(index).getVideoType()==1){
								Intent mIntent = new Intent(mContext, CostarVideoActivity.class);
								Bundle bund = new Bundle();
								bund.putSerializable("videomode", bean.get(index));
								mIntent.putExtras(bund);
								mContext.startActivity(mIntent);
							}else{
							Intent mIntent = new Intent(mContext, VideoContentActivity.class);
							mIntent.putExtra("videoid", SXStringUtils.toString(bean.get(index).getVideoid()));
							Bundle bund = new Bundle();
							bund.putSerializable("videomode", bean.get(index));
							mIntent.putExtras(bund);
							mContext.startActivity(mIntent);
							}
							((Activity)mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
						}
					}
				});
				
				// Opens the member's personal page, passing id, avatar and nickname as strings.
				holder.iv_avatar[index].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						Intent mIntent = new Intent(mContext, PersonalPageActivity.class);
						mIntent.putExtra("memberid", SXStringUtils.toString(bean.get(index).getMemberid()));
						mIntent.putExtra("memberavatar", SXStringUtils.toString(bean.get(index).getAvatar()));
						mIntent.putExtra("membernickname", SXStringUtils.toString(bean.get(index).getNickname()));
						mContext.startActivity(mIntent);
						((Activity)mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
					}
				});
			}
		}catch(Exception e){
		}
	}
		// Hides the unused slots of a half row: with one bean, the right video slot becomes
		// invisible but keeps its space, and the right event slot is removed; with two beans the
		// loop does not run.
		for (int n = bean.size(); n < 2; n++) {
			holder.iv_layout[n].setVisibility(View.INVISIBLE);
			holder.iv_layout[n+2].setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Formats meters: above 1000 as kilometers rounded up to one decimal, e.g. 1234 gives 1.234
	 * and then 1.3km; below 100 as a fixed under-100m label; otherwise plain meters, so exactly
	 * 1000 gives 1000m.
	 */
	public String getNum(int Num){
		String s = "";
		if(Num>1000){
		double Nums = Num/1000.0 ;
		BigDecimal  bd  =  BigDecimal.valueOf(Nums).setScale(1,BigDecimal.ROUND_UP);
		 s = SXStringUtils.toString(bd.toString()+"km");
		}else if(Num<100){
			s = SXStringUtils.toString("不足100m");
		}else{
			s = SXStringUtils.toString(Num+"m");
		}
		return s;
	}

	/**
	 * Builds a new imgwidth square filled with the list background color, used as the cover
	 * fallback when the loaded bitmap is null or scaling fails.
	 */
	private Bitmap backgroundBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(imgwidth, imgwidth, Bitmap.Config.RGB_565);
		bitmap.eraseColor(mContext.getResources().getColor(R.color.videolist_bg_color));
		return bitmap;
	}

	/**
	 * Arrays indexed by slot: 0 and 1 for the video cells, 2 and 3 for the matching event cells in
	 * the same row positions.
	 */
	public class ViewHolder {
		TextView[] iv_name;  //标题
		TextView[] tv_distance; //地理位置
		VImageView[] iv_avatar;  //用户头像
		ImageView[] iv_cover;  //视频图片
		RelativeLayout[] iv_layout;
	}

}
