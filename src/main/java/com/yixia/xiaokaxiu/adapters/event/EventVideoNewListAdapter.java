/*
 * Lays out a list of VideoModel entries two per row, and fills each row's pair of slots with a
 * cover image, an avatar, a title and click handlers. The constructor derives imgwidth from the
 * screen width. It builds two image-loading option sets: one scales covers to an imgwidth square,
 * the other scales avatars to a fixed square, and each substitutes a placeholder when a bitmap is
 * missing or scaling fails. getCount and getItem both map a row index to the slice of mBeans at
 * indices position*2 and position*2+1, and getView uses that slice to show, hide and fill the two
 * slots. Cover and avatar views carry the URL of their last load as a tag, so a recycled row
 * reloads only the images that changed.
 */
package com.yixia.xiaokaxiu.adapters.event;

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

/**
 * 视频列表
 * 
 */
public class EventVideoNewListAdapter extends BaseAdapter {

	public int videotype;
	/**
	 * Held as given, not copied; getCount and getItem read it directly, so its current size
	 * decides the row count.
	 */
	private List<VideoModel> mBeans;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions headOptions;
	private DisplayImageOptions photOptions;
	/**
	 * Side in pixels of one square cover; also used as the row height and as the size of the
	 * placeholder bitmap.
	 */
	private int imgwidth;

	public EventVideoNewListAdapter(Context context, List<VideoModel> mSelects) {
		this.mContext = context;
		// 获取手机屏幕大小
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int diswidth = wm.getDefaultDisplay().getWidth();
		int jgWidth = Px2Dip.dip2px(mContext, 1);
		// Two covers share the screen width minus a gap of Px2Dip.dip2px(mContext, 1), and integer
		// division drops an odd pixel: a width of 1080 and a gap of 3 give (1080 - 3) / 2 = 538.
		imgwidth = (diswidth - jgWidth) / 2;

		this.mBeans = mSelects;

		imageLoader = ImageLoader.getInstance();
		// 加载图片-原图优化
		this.headOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.postProcessor(new BitmapProcessor() {

					// Resizes each decoded avatar to a square of Px2Dip.dip2px(mContext, 30)
					// pixels a side; a null input or a scaling exception both fall back to the
					// decoded default_avatar resource, so this processor never returns null.
					@Override
					public Bitmap process(Bitmap bmp) {
						Bitmap squareBmp;
						if (bmp == null) {
							squareBmp = NBSBitmapFactoryInstrumentation
									.decodeResource(mContext.getResources(),
											R.drawable.default_avatar);
						} else {
							try {
								squareBmp = Bitmap.createScaledBitmap(bmp,
										Px2Dip.dip2px(mContext, 30),
										Px2Dip.dip2px(mContext, 30), false);
							} catch (Exception e) {
								squareBmp = NBSBitmapFactoryInstrumentation
										.decodeResource(mContext.getResources(),
												R.drawable.default_avatar);
							}
						}
						return squareBmp;
					}
				}).displayer(new SimpleBitmapDisplayer()).build();

		// Cover options: disk cache only, RGB_565, and a post-processor that forces each cover to
		// an imgwidth square so it matches the row height set in getView; on a null bitmap or a
		// failure it returns backgroundBitmap(), and the result fades in over 500 ms.
		this.photOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.postProcessor(new BitmapProcessor() {

					@Override
					public Bitmap process(Bitmap bmp) {
						Bitmap squareBmp;
						if (bmp == null) {
							squareBmp = backgroundBitmap();
						} else {
							try {
								squareBmp = Bitmap.createScaledBitmap(bmp,
										imgwidth, imgwidth, false);
							} catch (Exception e) {
								squareBmp = backgroundBitmap();
							}
						}
						return squareBmp;
					}

				}).displayer(new FadeInBitmapDisplayer(500)).build();
	}

	@Override
	public int getCount() {
		// Two videos per row, rounded up so an odd count ends with a one-video row: 5 videos give
		// ceil(2.5) = 3 rows, and an empty list gives 0.
		return (int) Math.ceil(mBeans.size() / 2.0);
	}

	@Override
	public List<VideoModel> getItem(int position) {
		List<VideoModel> items = new ArrayList<VideoModel>();
		int startindex = position * 2;
		int endindex = position * 2 + 2;
		if (endindex > mBeans.size()) {
			endindex = mBeans.size();
		}
		for (int i = startindex; i < endindex; i++) {
			items.add(mBeans.get(i));
		}
		return items;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row gets two-element arrays whose indices 0 and 1 match the layout ids ending in 0
		// and 1; the loops below rely on both arrays having length 2.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			viewHolder.iv_name = new TextView[2];
			viewHolder.iv_cover = new ImageView[2];
			viewHolder.iv_avatar = new VImageView[2];
			viewHolder.iv_layout = new RelativeLayout[2];
			convertView = View.inflate(mContext,
					R.layout.item_video_noevent_list, null);

			viewHolder.iv_name[0] = (TextView) convertView
					.findViewById(R.id.tv_name0);
			viewHolder.iv_avatar[0] = (VImageView) convertView
					.findViewById(R.id.avatar0);
			viewHolder.iv_cover[0] = (ImageView) convertView
					.findViewById(R.id.image0);
			viewHolder.iv_layout[0] = (RelativeLayout) convertView
					.findViewById(R.id.Layout0);

			viewHolder.iv_name[1] = (TextView) convertView
					.findViewById(R.id.tv_name1);
			viewHolder.iv_avatar[1] = (VImageView) convertView
					.findViewById(R.id.avatar1);
			viewHolder.iv_cover[1] = (ImageView) convertView
					.findViewById(R.id.image1);
			viewHolder.iv_layout[1] = (RelativeLayout) convertView
					.findViewById(R.id.Layout1);

			// Makes the row exactly imgwidth tall, so it fits the square covers produced by
			// photOptions.
			convertView.findViewById(R.id.ll_content).setLayoutParams(
					new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, imgwidth));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final List<VideoModel> bean = getItem(position);
		// Hides trailing slots that have no video, counting down from the array length: with one
		// video, i starts at 2 and hides slot 1 only. INVISIBLE keeps the empty slot's space, so a
		// lone video stays in its own half.
		if (viewHolder.iv_layout.length > bean.size()) {
			for (int i = viewHolder.iv_layout.length; i > bean.size(); i--) {
				viewHolder.iv_layout[i - 1].setVisibility(View.INVISIBLE);
			}
		}
		for (int i = 0; i < bean.size(); i++) {
			// Each slot is bound inside its own try, so an exception in one slot is swallowed and
			// the loop goes on to the next slot.
			try {
				final int p = i;
				final ViewHolder holder = viewHolder;
				// Re-shows a slot that an earlier binding of this recycled row may have hidden.
				viewHolder.iv_layout[p].setVisibility(View.VISIBLE);
				// Loads a cover only when its URL differs from the tag left by the last load into
				// this view; a null cover loads only when the tag is non-null. The tag is set
				// before the asynchronous load starts, so binding the same URL again does nothing.
				if (bean.get(p).getCover() == null ? holder.iv_cover[p].getTag() != null
						: !bean.get(p).getCover().equals(holder.iv_cover[p].getTag())) {
					holder.iv_cover[p].setTag(bean.get(p).getCover());
					imageLoader.displayImage(bean.get(p).getCover(),
							holder.iv_cover[p], photOptions,
							new SimpleImageLoadingListener() {

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									// Paints the recycled view with the list background color
									// while the new cover loads, so the previous video's cover
									// does not stay visible.
									holder.iv_cover[p]
											.setImageResource(R.color.videolist_bg_color);
								}
							});
				}
				// Same URL-tag check for the avatar. The verification badge type is set on every
				// call.
				holder.iv_avatar[p].setVtype(bean.get(p).getMtype(), 0);
				if (bean.get(p).getAvatar() == null ? holder.iv_avatar[p].getTag() != null
						: !bean.get(p).getAvatar().equals(holder.iv_avatar[p].getTag())) {
					holder.iv_avatar[p].setTag(bean.get(p).getAvatar());
					imageLoader.displayImage(bean.get(p).getAvatar(),
							holder.iv_avatar[p].getCircleImageView(),
							headOptions, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									holder.iv_avatar[p].getCircleImageView()
											.setImageResource(
													R.drawable.default_avatar);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

								}
							});
				}
				holder.iv_name[p].setText(bean.get(p).getTitle());
				holder.iv_layout[p].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						// Only a positive video id opens the content page; the id goes as a string
						// extra and the model as a Serializable, and the cast below requires the
						// adapter's context to be an Activity.
						if (bean.get(p).getVideoid() > 0) {
							Intent intent = new Intent(mContext,
									VideoContentActivity.class);
							intent.putExtra("videoid", SXStringUtils
									.toString(Long.valueOf(bean.get(p).getVideoid())));
							Bundle bundle = new Bundle();
							bundle.putSerializable("videomode", (Serializable) bean.get(p));
							intent.putExtras(bundle);
							mContext.startActivity(intent);
							((Activity) mContext)
									.overridePendingTransition(
											R.anim.fragment_slide_left_enter,
											android.R.anim.fade_out);
						}
					}
				});

				// The avatar opens the member's page with id, avatar and nickname as string
				// extras, without checking the member id.
				holder.iv_avatar[p].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						Intent mIntent = new Intent(mContext,
								PersonalPageActivity.class);
						mIntent.putExtra("memberid",
								SXStringUtils.toString(Long.valueOf(bean.get(p)
										.getMemberid())));
						mIntent.putExtra("memberavatar",
								SXStringUtils.toString(bean.get(p).getAvatar()));
						mIntent.putExtra("membernickname",
								SXStringUtils.toString(bean.get(p).getNickname()));
						mContext.startActivity(mIntent);
						((Activity) mContext)
								.overridePendingTransition(
										R.anim.fragment_slide_left_enter,
										android.R.anim.fade_out);
					}
				});
			} catch (Exception e) {

			}

		}

		return convertView;
	}

	private Bitmap backgroundBitmap() {
		// Placeholder cover: an imgwidth square filled with videolist_bg_color, the same color
		// shown while a cover loads.
		Bitmap bitmap = Bitmap.createBitmap(imgwidth, imgwidth, Bitmap.Config.RGB_565);
		bitmap.eraseColor(mContext.getResources().getColor(R.color.videolist_bg_color));
		return bitmap;
	}

	/**
	 * Holds a row's two slots as parallel arrays indexed by slot number.
	 */
	private class ViewHolder {
		TextView[] iv_name;
		ImageView[] iv_cover;
		RelativeLayout[] iv_layout;
        VImageView[] iv_avatar;
	}
}
