/*
 * Binds a list of MemberModel entries to rows that each show one member's avatar in a VImageView,
 * one row per list element. Avatars load asynchronously through the shared ImageLoader using a
 * disk-cached, RGB_565 option set. Each decoded bitmap passes through a post-processor before it
 * is displayed. Tapping any avatar calls openmusic() on the hosting activity, so the adapter only
 * works when its Context is a VideoContentActivity.
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.VideoContentActivity;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.List;

/**
 * 声音成员列表
 *
 */
public class VideoMemberListAdapter extends BaseAdapter {
	/**
	 * Must be a VideoContentActivity, since the avatar click handler casts it to one.
	 */
	private Context mContext;
	/**
	 * Stored as given, so getCount and getItem read its current contents on every call.
	 */
	private List<MemberModel> mBeans;
	private ImageLoader imageLoader;
	private DisplayImageOptions headOptions;

	public VideoMemberListAdapter(Context context, List<MemberModel> mBeans) {
		this.mContext = context;
		this.mBeans = mBeans;
		imageLoader = ImageLoader.getInstance();
		// The option set skips the memory cache but caches on disk, and decodes to RGB_565. Every
		// loaded avatar then passes through the processor below.
		headOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bmp) {
						// A null decode result is replaced by the bundled default_avatar image.
						if (bmp == null) {
							return NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar);
						} else {
							// Forces the avatar into a square of Px2Dip.dip2px(mContext, 28)
							// pixels per side, without keeping its aspect ratio and with filtering
							// off.
							return Bitmap.createScaledBitmap(bmp, Px2Dip.dip2px(mContext, 28), Px2Dip.dip2px(mContext, 28), false);
						}
					}
				})
				.build();
	}

	@Override
	public int getCount() {
		return mBeans.size();
	}

	@Override
	public MemberModel getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids follow list order rather than members.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MemberModel bean = getItem(position);
		ViewHolder holder;
		// Inflates only when no recycled row is offered, and keeps the holder in the row's tag for
		// later reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_samemusicuser_list, null);
			holder.iv_avatar = (VImageView) convertView
					.findViewById(R.id.avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The avatar URL is kept as the view's tag, so a recycled row with the same URL skips
		// reloading. getAvatar() must not be null here. The setVtype badge is updated on every
		// bind.
		holder.iv_avatar.setVtype(bean.getMtype(), 0);
		if (!bean.getAvatar().equals(holder.iv_avatar.getTag())) {
			holder.iv_avatar.setTag(bean.getAvatar());
			
			// The anonymous listener below needs a final reference to the holder.
			final ViewHolder holder1 = holder;
			imageLoader.displayImage(bean.getAvatar(),
					holder.iv_avatar.getCircleImageView(), headOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// Clears the recycled row to the default avatar while the new image
							// loads.
							holder1.iv_avatar.getCircleImageView().setImageResource(
									R.drawable.default_avatar);
						}
					});
		}
		
		// The listener is replaced on every bind. Every row does the same thing, whatever its
		// position.
		holder.iv_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click is reported to NBSEventTrace first. The cast throws ClassCastException
				// if the context is any other activity.
				NBSEventTrace.onClickEvent(v);
				 ((VideoContentActivity)mContext).openmusic();
				
			}
		});
		return convertView;
	}

	private class ViewHolder {
		VImageView iv_avatar;
	}
}
