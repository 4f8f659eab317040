/*
 * Lays out VideoModel entries two per list row and binds each half either as a video card or as an
 * event card. getCount and getItem divide the flat list into pairs, and getView reuses a
 * ViewHolder whose four slot layouts work as two columns: slots 0 and 1 hold video cards, and
 * slots 2 and 3 hold the event card for the same column. Only one card per column is shown.
 * imgwidth, computed once in the constructor, sets both the row height and the square size that
 * covers are scaled to. Image views are tagged with the URL last requested, so a recycled row does
 * not reload an unchanged image.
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
import com.yixia.upload.util.Log;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.apppush.AppPushActivity;
import com.yixia.xiaokaxiu.controllers.activity.event.EventActivity;
import com.yixia.xiaokaxiu.controllers.activity.event.EventContentWebActivity;
import com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity;
import com.yixia.xiaokaxiu.controllers.activity.costar.CostarVideoActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.VideoContentActivity;
import com.yixia.xiaokaxiu.model.EventModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
	private Context mContext;
	
	/**
	 * Held by reference. getCount, getItem and every click listener read it at the time of the
	 * call, not at construction.
	 */
	private List<VideoModel> mBeans;

	private ImageLoader imageLoader;
	
    private DisplayImageOptions photOptions;
    private DisplayImageOptions headOptions;
    private DisplayImageOptions eventOptions;
    
    /**
     * Half the screen width minus a 1 dp gap. For example, a 1080 px screen at density 3 gives
     * (1080 - 3) / 2 = 538 px, with integer division dropping the remainder.
     */
    private int imgwidth;
	
	public VideoListAdapter(Context context, List<VideoModel> mBeans) {
		mContext = context;
		WindowManager wm = (WindowManager) mContext
				 .getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int jgWidth = Px2Dip.dip2px(mContext, 1);
		imgwidth = (width-jgWidth)/2;
		
		this.mBeans = mBeans;
		imageLoader=ImageLoader.getInstance();
		
		// The avatar edge in pixels, for example 90 px at density 3.
		final int headsize = Px2Dip.dip2px(mContext, 30);

		// Avatars are scaled to a headsize square. A null decode, or an exception while scaling,
		// falls back to the default_avatar resource, so the displayer always receives a bitmap.
		headOptions =new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bmp) {
				Bitmap bitmap;
				if(bmp == null){
					bitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar);
				}else{
					try{
						bitmap = Bitmap.createScaledBitmap(bmp, headsize, headsize, false);
					}catch(Exception e){
						bitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar);
					}
				}
				return bitmap;
			}
		})
		.displayer(new SimpleBitmapDisplayer())
		.build();
		
		// Covers are stretched to an imgwidth square without keeping their aspect ratio, so they
		// fill the fixed-height row. On a null decode or a scaling failure, a solid background
		// square is used instead. Images fade in over 500 ms.
		photOptions=new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bmp) {
				Bitmap bitmap;
				if(bmp == null){
					bitmap = backgroundBitmap();
				}else{
					try{
						bitmap = Bitmap.createScaledBitmap(bmp, imgwidth, imgwidth, false);
					}catch(Exception e){
						bitmap = backgroundBitmap();
					}
				}
				return bitmap;
			}
		})
		.displayer(new FadeInBitmapDisplayer(500))
		.build();

		// Has no post-processor, so event images keep their decoded size and are not forced
		// square.
		eventOptions =new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new FadeInBitmapDisplayer(500))
		.build();
	}

	@Override
	public int getCount() {
		// Rounds up so that an odd last model still gets a row. For example, 5 models give 3 rows,
		// and 0 models give 0 rows.
		return (int) Math.ceil(mBeans.size() / 2.0);
	}

	@Override
	public List<VideoModel> getItem(int position) {
		List<VideoModel> list = new ArrayList<VideoModel>();
		// Row p covers models 2p and 2p+1, with the end clamped to the list size. For example,
		// with 5 models, row 2 has start 4 and an end of 6 clamped to 5, so it returns one model.
		int start = position * 2;
		int end = position * 2+2;
		if (end > mBeans.size()){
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
		final ViewHolder holder;
		// The holder and its arrays are built once per inflated row. The avatar array has only two
		// entries because only video slots 0 and 1 have avatars.
		if (convertView == null) {
			holder = new ViewHolder();
			holder.iv_name = new TextView[4];
			holder.iv_cover = new ImageView[4];
			holder.iv_avatar = new VImageView[2];
			holder.iv_layout = new RelativeLayout[4];
			holder.text_image = new ImageView[4];
			convertView = View.inflate(mContext, R.layout.item_video_list, null);
			holder.iv_name[0] = (TextView) convertView.findViewById(R.id.tv_name0);
			holder.iv_avatar[0] = (VImageView) convertView.findViewById(R.id.avatar0);
			holder.iv_cover[0] = (ImageView) convertView.findViewById(R.id.image0);
			holder.iv_layout[0] = (RelativeLayout) convertView.findViewById(R.id.Layout0);
			holder.text_image[0] = (ImageView) convertView.findViewById(R.id.text_image0);
			
			holder.iv_name[1] = (TextView) convertView.findViewById(R.id.tv_name1);
			holder.iv_avatar[1] = (VImageView) convertView.findViewById(R.id.avatar1);
			holder.iv_cover[1] = (ImageView) convertView.findViewById(R.id.image1);
			holder.iv_layout[1] = (RelativeLayout) convertView.findViewById(R.id.Layout1);
			holder.text_image[1] = (ImageView) convertView.findViewById(R.id.text_image1);
			
			holder.iv_layout[2] = (RelativeLayout) convertView.findViewById(R.id.Layout2);
			holder.iv_name[2] = (TextView) convertView.findViewById(R.id.tv_name2);
			holder.iv_cover[2] = (ImageView) convertView.findViewById(R.id.image2);
			holder.text_image[2] = (ImageView) convertView.findViewById(R.id.text_image2);

			holder.iv_layout[3] = (RelativeLayout) convertView.findViewById(R.id.Layout3);
			holder.iv_name[3] = (TextView) convertView.findViewById(R.id.tv_name3);
			holder.iv_cover[3] = (ImageView) convertView.findViewById(R.id.image3);
			holder.text_image[3] = (ImageView) convertView.findViewById(R.id.text_image3);
			
			// Fixes the row content height at imgwidth, which matches the square covers produced
			// by photOptions.
			convertView.findViewById(R.id.ll_content).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,imgwidth));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final List<VideoModel> bean = getItem(position);
		// Runs only for a short last row. With one model, i = 1 hides slot 1 and its event slot 3,
		// so a recycled row does not keep showing stale content in the missing column.
		for (int i = bean.size(); i < 2; i++) {
			holder.iv_layout[i].setVisibility(View.INVISIBLE);
			holder.iv_layout[i+2].setVisibility(View.INVISIBLE);
		}
		
		for (int i = 0; i < bean.size(); i++) {
			// An exception in one slot, for example a null cover or an unparseable colour string,
			// hides that slot and moves on to the next model.
			try{
				final int index = i;
				// Type 1 means an event: the video slot for this column is removed and slot
				// index+2 is shown. Every other type shows the video card at slot index.
				if(bean.get(index).getType() == 1){
					// 活动推送
					holder.iv_layout[index].setVisibility(View.GONE);
					holder.iv_layout[index+2].setVisibility(View.VISIBLE);
					final EventModel eventmodel = bean.get(i).getEventmodel();

					// 话题标题设置
					if(!TextUtils.isEmpty(eventmodel.getTitlecolor())){
						holder.iv_name[index+2].setBackgroundColor(Color.parseColor(eventmodel.getTitlecolor()));
						holder.iv_name[index+2].setText(eventmodel.getTopic());
					}else{
						holder.iv_name[index+2].setBackgroundColor(Color.TRANSPARENT);
						holder.iv_name[index+2].setText("");	
					}

					// 话题文字图片设置
					if(!TextUtils.isEmpty(eventmodel.getTopico())){
						imageLoader.displayImage(eventmodel.getTopico(), holder.text_image[index+2], eventOptions,
								new SimpleImageLoadingListener(){

									@Override
									public void onLoadingStarted(String imageUri, View view) {
										holder.text_image[index+2].setImageResource(R.color.videolist_bg_color);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										Log.d("imageLoader", "------- TopicoimageLoadingFailed ---------");
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
									}
									
								}
						);
					}else{
						// Clears a topic image left in a recycled row when this event has none.
						holder.text_image[index+2].setImageBitmap(null);

					}
					
					// 中间图片设置
					if(!eventmodel.getSmallCover().equals(holder.iv_cover[index+2].getTag())){
						holder.iv_cover[index+2].setTag(eventmodel.getSmallCover());

						imageLoader.displayImage(eventmodel.getSmallCover(), holder.iv_cover[index+2], eventOptions,
								new SimpleImageLoadingListener(){

									@Override
									public void onLoadingStarted(String imageUri, View view) {
										holder.iv_cover[index+2].setImageResource(R.color.videolist_bg_color);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
									}
									
								}
						);
					}
					
					// The listener is replaced on every bind, so a recycled row always opens the
					// event it currently shows. Nothing happens unless the event id is positive.
					// Type 0 opens EventActivity, type 1 opens the web content page, type 2 goes
					// through eventLinkType, and any other type does nothing.
					holder.iv_layout[index+2].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							if(eventmodel.getEventid() > 0){
								if(eventmodel.type == 0){
									Intent intent = new Intent(mContext, EventActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("eventmodel", eventmodel);
									intent.putExtras(bundle);
									// The cast of mContext on the following line requires the
									// adapter to have been created with an Activity; any other
									// Context throws ClassCastException inside the click handler.
									mContext.startActivity(intent);
									((Activity) mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
								}else if(eventmodel.type == 1){
									Intent intent = new Intent(mContext, EventContentWebActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("eventmodel", eventmodel);
									intent.putExtras(bundle);
									mContext.startActivity(intent);
									((Activity) mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
								}else if(eventmodel.type == 2){
									eventLinkType(eventmodel.getLinkType(),eventmodel.getLinkDesc());
								}
					        }
						}
					});

				}else{
					// Video branch: hides this column's event slot and shows its video slot.
					holder.iv_layout[index+2].setVisibility(View.GONE);
					holder.iv_layout[index].setVisibility(View.VISIBLE);
					// Starts a download only when the cover URL differs from the URL tagged on the
					// view, so rebinding the same model during a scroll keeps the current bitmap.
					if(!bean.get(index).getCover().equals(holder.iv_cover[index].getTag())){
						holder.iv_cover[index].setTag(bean.get(index).getCover());		
						imageLoader.displayImage(bean.get(index).getCover(), holder.iv_cover[index], photOptions,
								new SimpleImageLoadingListener(){

									@Override
									public void onLoadingStarted(String imageUri, View view) {
										holder.iv_cover[index].setImageResource(R.color.videolist_bg_color);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
									}
									
								}
						);
					}
					// The avatar's type marker is set on every bind; members can share an avatar URL.
					holder.iv_avatar[index].setVtype(bean.get(index).mtype,0);
					if(!bean.get(index).getAvatar().equals(holder.iv_avatar[index].getTag())){
						holder.iv_avatar[index].setTag(bean.get(index).getAvatar());
						imageLoader.displayImage(bean.get(index).getAvatar(),holder.iv_avatar[index].getCircleImageView(),headOptions,
								new SimpleImageLoadingListener(){

									@Override
									public void onLoadingStarted(String imageUri, View view) {
										holder.iv_avatar[index].getCircleImageView().setImageResource(R.drawable.default_avatar);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
									}
									
								}
						);
					}
					// A type 4 video with no title shows the original_video string resource
					// instead of an empty label.
					if(bean.get(index).getVideoType() == 4 && TextUtils.isEmpty(bean.get(index).getTitle())){
						holder.iv_name[index].setText(mContext.getString(R.string.original_video));
					}else{
						holder.iv_name[index].setText(bean.get(index).getTitle());
					}
					holder.iv_layout[index].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							// Only a positive video id opens anything. Type 1 opens the costar
							// screen with just the model. Other types open the content screen with
							// both the model and the id as a string.
							if(bean.get(index).getVideoid() > 0){
								if(bean.get(index).getVideoType() == 1){
									Intent mIntent = new Intent(mContext, CostarVideoActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("videomode", (Serializable) bean.get(index));
									mIntent.putExtras(bundle);
									mContext.startActivity(mIntent);
								}else{
									Intent intent = new Intent(mContext, VideoContentActivity.class);
									intent.putExtra("videoid", SXStringUtils.toString(bean.get(index).getVideoid()));
									Bundle bundle = new Bundle();
									bundle.putSerializable("videomode", (Serializable) bean.get(index));
									intent.putExtras(bundle);
									mContext.startActivity(intent);
								}
								((Activity) mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
							}
						}
					});
					
					holder.iv_avatar[index].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							// Unlike the card click, this opens the member page without checking
							// any id, passing the member id, avatar URL and nickname as strings.
							Intent mIntent = new Intent(mContext, PersonalPageActivity.class);
							mIntent.putExtra("memberid", SXStringUtils.toString(bean.get(index).getMemberid()));
							mIntent.putExtra("memberavatar", SXStringUtils.toString(bean.get(index).getAvatar()));
							mIntent.putExtra("membernickname", SXStringUtils.toString(bean.get(index).getNickname()));
							mContext.startActivity(mIntent);
							((Activity) mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
						}
					});
				}
			}catch(Exception e){
				// Hides both the video slot and the event slot of the failed column, so neither
				// half-bound card stays visible.
				holder.iv_layout[i].setVisibility(View.INVISIBLE);
				holder.iv_layout[i+2].setVisibility(View.INVISIBLE);
				
			}
		}
		return convertView;
	}
	
	/**
	 * Builds a new imgwidth square filled with the list background colour. At 538 px this is 538 ×
	 * 538 × 2 bytes = 578,888 bytes per call in RGB_565.
	 */
	private Bitmap backgroundBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(imgwidth, imgwidth, Bitmap.Config.RGB_565);
		bitmap.eraseColor(mContext.getResources().getColor(R.color.videolist_bg_color));
		return bitmap;
	}

	/**
	 * Every array is indexed by slot. Indices 0 and 1 are the video cards of the left and right
	 * columns, and 2 and 3 are the event cards of those columns; iv_avatar has entries only for 0
	 * and 1.
	 */
	public class ViewHolder {
		VImageView[] iv_avatar;
		TextView[] iv_name;  
		ImageView[] iv_cover;
		RelativeLayout[] iv_layout;
		ImageView[] text_image;
	}
	
	/**
	 * Passes the link type and description as the extras "t" and "d". The intent targets
	 * AppPushActivity by class, and the action string is carried along with it.
	 */
	private void eventLinkType(String type,String d){
			Intent mIntent = new Intent(mContext, AppPushActivity.class);
			mIntent.putExtra("t", type);
			mIntent.putExtra("d", d);
			mIntent.setAction("xiaokaxiu_push_action");
			mContext.startActivity(mIntent);
	}
}
