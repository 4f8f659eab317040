/*
 * Binds a list of VideoModel items to rows of a hot-video list with love and boring votes, a score
 * bar and a follow button, and sends the vote and follow requests itself. getView fills each
 * recycled row and records its ViewHolder in mHolderHash under the row's position. clickpraise and
 * the follow button start AddPraiseRequest, DelPraiseRequest or AddAttentionRequest, with this
 * adapter as the listener. requestDidFinished reads the position back from the request's userInfo
 * and updates the model, and through mHolderHash it also updates the row still showing that
 * position. The Handler gets 2101 when a vote or follow click starts requests and 2102 when any
 * request finishes.
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.video.AddAttentionRequest;
import com.yixia.xiaokaxiu.requests.video.AddPraiseRequest;
import com.yixia.xiaokaxiu.requests.video.DelPraiseRequest;
import com.yixia.xiaokaxiu.view.CircleImageView;
import com.yixia.xiaokaxiu.view.MySeekBar;
import com.yixia.xiaokaxiu.view.MyVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelphotVideoAdapter extends BaseAdapter
		implements
			SXBaseDataRequest.SXBaseDataRequestListener {

	/**
	 * Caches a row's child views so a recycled row skips findViewById; there is one instance per
	 * inflated row, stored as that row's tag.
	 */
	private class ViewHolder {
		MySeekBar iv_seekbar;
		MyVideoView iv_myvideoview;
		Button iv_btn_boring;
		Button iv_btn_love;
		TextView iv_parise_count;
		TextView iv_disparise_count;
		LinearLayout iv_layout_attention;
		CircleImageView iv_avatar;
		TextView iv_nickname;
		ImageButton iv_btn_attention;
	}

	/**
	 * Holds the row most recently bound by getView; getView and its avatar loading listener share
	 * it.
	 */
	private ViewHolder holder = null;
	private Context mContext;
	private Handler mHandler;

	/**
	 * Maps a list position to the holder now showing it; request callbacks use it to reach a row,
	 * and a missing entry means no row is bound to that position.
	 */
	private HashMap<Integer, ViewHolder> mHolderHash;

	private List<VideoModel> mBeans;
	private ImageLoader imageLoader;
	private DisplayImageOptions headOptions;
	private DisplayImageOptions photOptions;
	private Animation slide_top_to_bottom_in, slide_bottom_to_top_out;
	private String PraiseType = "0"; // 点赞类型，目前有两种，0.嘿嘿，1·无聊
	private float aDownTouchx;
	private float aDownTouchY;

	/**
	 * Keeps the caller's list object itself, so count and flag changes made here show in the
	 * caller's list too.
	 */
	public HelphotVideoAdapter(Context context, List<VideoModel> mBeans,
			Handler mHandlers) {
		this.mContext = context;
		this.mBeans = mBeans;
		mHandler = mHandlers;

		imageLoader = ImageLoader.getInstance();
		// Avatar options cache on disk only; the post processor swaps a null bitmap for the
		// default avatar and scales any other bitmap to a 30 dp square.
		headOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.postProcessor(new BitmapProcessor() {

					@Override
					public Bitmap process(Bitmap bmp) {
						if (bmp == null) {
							return NBSBitmapFactoryInstrumentation.decodeResource(mContext
									.getResources(),
									R.drawable.default_avatar);
						}
						return Bitmap.createScaledBitmap(bmp, Px2Dip.dip2px(
								mContext, 30), Px2Dip.dip2px(mContext, 30),
								false);
					}
				}).displayer(new SimpleBitmapDisplayer()).build();
		// Cover options cache on disk only and fade the image in over 500 ms.
		photOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new FadeInBitmapDisplayer(500)).build();

		mHolderHash = new HashMap<Integer, ViewHolder>() {
		};
		// Both animations are loaded once and reused for every row's follow layout.
		slide_top_to_bottom_in = AnimationUtils.loadAnimation(context,
				R.anim.slide_top_to_bottom_in);
		slide_bottom_to_top_out = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_to_top_out);
	}

	@Override
	public int getCount() {
		return mBeans.size();
	}

	@Override
	public VideoModel getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes whenever the list changes.
		return position;
	}
	
	/**
	 * Returns null when no row is bound to this position, for example after its holder was
	 * recycled for another one.
	 */
	public ViewHolder getItemVideoView(int position) {
		return mHolderHash.get(position);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final VideoModel bean = getItem(position);

		// A new row is inflated and its children are cached; a recycled row reuses the holder from
		// its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_help_hot_video, null);
			holder.iv_seekbar = (MySeekBar) convertView
					.findViewById(R.id.boring_love_seekBar);
			// With a max of 64 and progress set to 32 minus the score in updateprocess, a score of
			// 0 sits in the middle of the bar.
			holder.iv_seekbar.setMax(64);
			holder.iv_seekbar.setSeekBarText("0", mContext.getResources()
					.getColor(R.color.seekbar_text_color), 60);
			holder.iv_myvideoview = (MyVideoView) convertView
					.findViewById(R.id.MyVideoView);
			holder.iv_btn_boring = (Button) convertView
					.findViewById(R.id.btn_boring);
			holder.iv_btn_love = (Button) convertView
					.findViewById(R.id.btn_love);
			holder.iv_disparise_count = (TextView) convertView
					.findViewById(R.id.dispraise_count);
			holder.iv_parise_count = (TextView) convertView
					.findViewById(R.id.praise_count);

			// the seek bar only displays the score and ignores touches
			holder.iv_seekbar.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					NBSEventTrace.onTouchEvent(view, event);
					return true;
				}
			});
			holder.iv_layout_attention = (LinearLayout) convertView
					.findViewById(R.id.include_attention);
			holder.iv_avatar = (CircleImageView) convertView
					.findViewById(R.id.avatar);
			holder.iv_nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			holder.iv_btn_attention = (ImageButton) convertView
					.findViewById(R.id.btn_attention);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled holder may still be mapped to the position it showed before. Dropping that
		// entry keeps each holder under one position, so callbacks for the old position find null
		// and leave this row alone. values().remove drops one matching entry, which is enough
		// while that rule holds.
		mHolderHash.values().remove(holder);
		mHolderHash.put(position, holder);

		// The avatar URL is kept as the view's tag, so rebinding the same user does not reload the
		// image.
		if (!bean.getAvatar().equals(holder.iv_avatar.getTag())) {
			holder.iv_avatar.setTag(bean.getAvatar());
			imageLoader.displayImage(bean.getAvatar(), holder.iv_avatar,
					headOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// This reads the holder field when loading starts, so it is whichever
							// row was bound most recently.
							holder.iv_avatar
									.setImageResource(R.drawable.default_avatar);
						}
					});
		}
		holder.iv_nickname.setText(bean.getNickname());
		// Stops an unfinished slide animation from an earlier binding before the visibility is set
		// from the model.
		holder.iv_layout_attention.clearAnimation();
		// The follow layout is visible only while the viewer has loved the video.
		holder.iv_layout_attention
				.setVisibility(bean.getIspraise() == 1 ? View.VISIBLE : View.INVISIBLE);

		// updateattentionskin finds the holder through mHolderHash, so it has to run after the put
		// above.
		updateattentionskin(bean.getIsfocus(), position);
		updatepraiseskin(holder, bean.getIspraise(), position);
		updatedispraiseskin(holder, bean.getIsdispraise(), position);
		updateprocess(holder, position);

		holder.iv_myvideoview.setmCoverImgurl(bean.getCover());
		// Only the first row loads its video, and the handler is handed to the video view.
		if (position == 0) {
			holder.iv_myvideoview.LoadVideo(bean.getLinkurl(), mHandler);
		}

		// Listeners are set again on every bind so they carry this row's current position.
		holder.iv_btn_boring.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				clickpraise("1", position);
			}
		});
		holder.iv_btn_love.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				clickpraise("0", position);
			}
		});

		return convertView;
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request,
			SXRequestResult requestResult) {
		// userInfo is the position and type map built when the request was started.
		if (requestResult.isResponseSuccess()) {
			@SuppressWarnings("unchecked")
			HashMap<String, Integer> myparams = (HashMap<String, Integer>) request.userInfo;
			if (request instanceof AddPraiseRequest) {
				int position = myparams.get("position");
				int PraiseType = myparams.get("type");
				// An acttype of 1 means the vote was added; type 0 is love and 1 is boring.
				setpraise(1, PraiseType, position);
			} else if (request instanceof DelPraiseRequest) {
				int position = myparams.get("position");
				int PraiseType = myparams.get("type");
				setpraise(0, PraiseType, position);
			} else if (request instanceof AddAttentionRequest) {
				int position = myparams.get("position");
				// The response holds "memberid" and a field keyed by that id's decimal string that
				// gives the new follow state; for example, {"memberid":42,"42":1} gives state 1.
				JsonElement responseObject = (JsonElement) requestResult.responseData;
				Long memberid = responseObject.getAsJsonObject().get("memberid")
						.getAsLong();
				int attentionstat = responseObject.getAsJsonObject()
						.get(memberid.toString()).getAsInt();
				updateattentionskin(attentionstat, position);
			}
			
			// 2102 is sent on success and failure alike, pairing with the 2101 sent before the
			// request.
			mHandler.sendEmptyMessage(2102);
		} else {
			requestResult.showErrorMessage(mContext);
			mHandler.sendEmptyMessage(2102);
		}
	}

	@Override
	public void sendProgressChanged(SXBaseDataRequest request, double progress) {

	}

	@Override
	public void downloadProgressChanged(SXBaseDataRequest request,
			double progress) {

	}

	@Override
	public void requestDidStarted(SXBaseDataRequest request) {

	}

	/**
	 * An acttype of 1 adds a vote and 0 removes it; PraiseType 0 is love and 1 is boring, and any
	 * other value changes nothing. Counts change first because the skin methods read them from the
	 * model, while the vote state is passed to them directly. The holder is null if the row
	 * scrolled away, and the model still updates.
	 */
	public void setpraise(int acttype, int PraiseType, int postion) {
		VideoModel bean = getItem(postion);
		ViewHolder mholder = mHolderHash.get(postion);
		if (acttype == 0) {
			if (PraiseType == 0) {
				bean.setPraisecount(bean.getPraisecount() - 1);
				updatepraiseskin(mholder, 0, postion);
				bean.setIspraise(0);
			} else if (PraiseType == 1) {
				bean.setDispraisecount(bean.getDispraisecount() - 1);
				updatedispraiseskin(mholder, 0, postion);
				bean.setIsdispraise(0);
			}
		} else if (acttype == 1) {
			if (PraiseType == 0) {
				bean.setPraisecount(bean.getPraisecount() + 1);
				updatepraiseskin(mholder, 1, postion);
				bean.setIspraise(1);
			} else if (PraiseType == 1) {
				bean.setDispraisecount(bean.getDispraisecount() + 1);
				updatedispraiseskin(mholder, 1, postion);
				bean.setIsdispraise(1);
			}
		}
	}

	/**
	 * An ispraise of 1 picks btn_love_n and any other value picks btn_love_p. It returns before
	 * touching the model when no row is bound.
	 */
	public void updatepraiseskin(ViewHolder mholder, int ispraise, int position) {
		if (mholder == null) {
			return;
		}
		if (ispraise == 1) {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.btn_love_n);
			mholder.iv_btn_love.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable, null, null);
		} else {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.btn_love_p);
			mholder.iv_btn_love.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable, null, null);
		}
		VideoModel bean = getItem(position);
		mholder.iv_parise_count
				.setText(new StringBuilder().append(bean.getPraisecount())
						.toString());
		// The score bar is refreshed because the love count feeds it.
		updateprocess(mholder, position);
	}

	public void updatedispraiseskin(ViewHolder mholder, int isdispraise,
			int position) {
		if (mholder == null) {
			return;
		}
		if (isdispraise == 1) {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.btn_boring_n);
			mholder.iv_btn_boring.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable, null, null);
		} else {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.btn_boring_p);
			mholder.iv_btn_boring.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable, null, null);
		}
		VideoModel bean = getItem(position);
		mholder.iv_disparise_count
				.setText(new StringBuilder().append(bean.getDispraisecount())
						.toString());
		updateprocess(mholder, position);
	}

	/**
	 * The model's follow state is stored before the null check, so it sticks even when the row is
	 * off screen. States 1 and 2 show a followed icon whose click only traces the event; any other
	 * value shows the add icon, whose click sends a follow request.
	 */
	public void updateattentionskin(int attentionstate, final int position) {
		final ViewHolder mholder = mHolderHash.get(position);
		final VideoModel bean = getItem(position);
		bean.setIsfocus(attentionstate);
		if (mholder == null) {
			return;
		}
		switch (attentionstate) {
			case 1 :
				mholder.iv_btn_attention
						.setImageResource(R.drawable.btn_attention_ok);
				mholder.iv_btn_attention.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
					}
				});
				break;

			case 2 :
				mholder.iv_btn_attention
						.setImageResource(R.drawable.btn_attention_each);
				mholder.iv_btn_attention.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
					}
				});
				break;
			default :
				mholder.iv_btn_attention
						.setImageResource(R.drawable.btn_attention_add);
				mholder.iv_btn_attention.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						VideoModel mbean = getItem(position);
						// The item is read again at click time to get its member id.
						addattention(mbean.getMemberid(), position);
					}
				});
				break;
		}

		mholder.iv_btn_attention.setVisibility(View.VISIBLE);
	}

	/**
	 * The score is loves minus borings, and the bar progress is 32 minus the score. For example,
	 * 10 loves and 4 borings give a score of 6 and a progress of 26, and scores from -32 to 32 map
	 * to 64 down to 0, inside the max set in getView. It also rewrites both count labels, and it
	 * needs a non-null holder.
	 */
	public void updateprocess(ViewHolder mholder, int position) {
		VideoModel bean = getItem(position);
		int Dispraise_count = bean.getDispraisecount();
		int Praise_count = bean.getPraisecount();
		int hot_num = Praise_count - Dispraise_count;
		int progressnum = 32 - hot_num;
		mholder.iv_disparise_count
				.setText(new StringBuilder().append(Dispraise_count).toString());
		mholder.iv_parise_count
				.setText(new StringBuilder().append(Praise_count).toString());
		mholder.iv_seekbar.setSeekBarText(new StringBuilder()
				.append(hot_num).toString());
		mholder.iv_seekbar.setProgress(progressnum);
	}

	/**
	 * A type of "0" is love and anything else is boring. Love and boring exclude each other:
	 * adding one also removes the other if set, each as its own request. The follow layout slides
	 * in when love is added and slides out when love is removed or boring is added. Decisions use
	 * the model flags at click time, which only change in setpraise after a successful reply.
	 */
	public void clickpraise(String type, int position) {
		
		// Sent before any request is started here.
		mHandler.sendEmptyMessage(2101);
		
		VideoModel bean = getItem(position);
		// The clicked row is bound to this position, so the map holds its holder.
		ViewHolder mholder = mHolderHash.get(position);
		if (type == "0") {
			if (bean.getIspraise() == 1) {
				delpraise(type, position);

				// isShown also requires the parent views to be visible, so the out animation runs
				// only while the layout is on screen.
				if (mholder.iv_layout_attention.isShown()) {
					mholder.iv_layout_attention
							.startAnimation(slide_bottom_to_top_out);
					mholder.iv_layout_attention.setVisibility(View.INVISIBLE);
				}

			} else {
				addpraise(type, position);

				mholder.iv_layout_attention
						.startAnimation(slide_top_to_bottom_in);
				mholder.iv_layout_attention.setVisibility(View.VISIBLE);
				/**
				 * 判断是否已经点击了不喜欢,如果已点,则去除
				 */
				if (bean.getIsdispraise() == 1) {
					// Removes the existing boring vote as a separate request after the love
					// request is sent.
					delpraise("1", position);
				}
			}
		} else {
			if (bean.getIsdispraise() == 1) {
				delpraise(type, position);
			} else {
				addpraise(type, position);

				if (mholder.iv_layout_attention.isShown()) {
					mholder.iv_layout_attention
							.startAnimation(slide_bottom_to_top_out);
					mholder.iv_layout_attention.setVisibility(View.INVISIBLE);
				}

				if (bean.getIspraise() == 1) {
					// Removes the existing love vote as a separate request after the boring
					// request is sent.
					delpraise("0", position);
				}
			}
		}
	}

	/**
	 * The server params carry the video id, the vote type and ischeck "1". myparams returns the
	 * position and numeric type to requestDidFinished, and Integer.parseInt requires type to be a
	 * decimal string.
	 */
	public void addpraise(String type, int position) {

		VideoModel bean = getItem(position);

		Map<String, String> params = new HashMap<String, String>();
		params.put("videoid",
				SXStringUtils.toString(bean.getVideoid()));
		params.put("type", type);
		params.put("ischeck", "1");

		Map<String, Integer> myparams = new HashMap<String, Integer>();
		myparams.put("position", position);
		myparams.put("type", Integer.parseInt(type));

		SXBaseDataRequest request = new AddPraiseRequest()
				.setupWithListener(this, myparams, params);
		Integer[] integers = new Integer[0];
		// AsyncTask requests run through the instrumentation wrapper and other requests call their
		// own execute; both run with an empty argument array.
		if (!(request instanceof AsyncTask)) {
			request.execute(integers);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
		}

	}

	/**
	 * Same shape as addpraise, but sends a DelPraiseRequest, whose reply makes setpraise subtract
	 * the vote.
	 */
	public void delpraise(String type, int position) {
		VideoModel bean = getItem(position);
		Map<String, String> params = new HashMap<String, String>();
		params.put("videoid",
				SXStringUtils.toString(bean.getVideoid()));
		params.put("type", type);
		params.put("ischeck", "1");

		Map<String, Integer> myparams = new HashMap<String, Integer>();
		myparams.put("position", position);
		myparams.put("type", Integer.parseInt(type));

		SXBaseDataRequest request = new DelPraiseRequest()
				.setupWithListener(this, myparams, params);
		Integer[] integers = new Integer[0];
		if (!(request instanceof AsyncTask)) {
			request.execute(integers);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
		}

	}

	/**
	 * Sends the member id as friendids, and only the position goes back through myparams because
	 * the new state comes from the response.
	 */
	public void addattention(long memberid, int position) {
		
		mHandler.sendEmptyMessage(2101);
		
		Map<String, String> params = new HashMap<String, String>();
		Map<String, Integer> myparams = new HashMap<String, Integer>();
		myparams.put("position", position);
		params.put("friendids",
				SXStringUtils.toString(memberid));
		SXBaseDataRequest request = new AddAttentionRequest()
				.setupWithListener(this, myparams, params);
		Integer[] integers = new Integer[0];
		if (!(request instanceof AsyncTask)) {
			request.execute(integers);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
		}

	}

}
