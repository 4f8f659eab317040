/*
 * Binds a list of InterestUserModel rows to item_interest_user views, each showing a nickname, a
 * circular avatar loaded through Universal Image Loader, and a follow button whose look follows
 * the model's isfocus value. getView records in mHolderHash which ViewHolder currently shows each
 * position, so updateattentionskin can repaint that row later. It is called from getView, from
 * requestDidFinished once a follow or unfollow request returns, and from the
 * NOTIFICATION_ATTENTION receiver registered in the constructor. Requests carry the row position
 * in their userInfo so the answer can be matched back to its row, and the owner must call
 * unregisterReceiver when the adapter is discarded.
 */
package com.yixia.xiaokaxiu.adapters.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity;
import com.yixia.xiaokaxiu.model.InterestUserModel;
import com.yixia.xiaokaxiu.requests.video.AddAttentionRequest;
import com.yixia.xiaokaxiu.requests.video.DelAttentionRequest;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression covers the Integer-keyed HashMaps below.
 */
@SuppressLint("UseSparseArrays")
public class InterestUserAdapter extends BaseAdapter implements SXBaseDataRequest.SXBaseDataRequestListener {
	private List<InterestUserModel> mBeans;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions headOptions;
	/**
	 * Handed out live by getIsSelected; this class itself never puts anything into it.
	 */
	private HashMap<Integer, String> membersel;
	/**
	 * Maps a list position to the holder currently bound to it; getView keeps each holder under at
	 * most one position.
	 */
	private HashMap<Integer, ViewHolder> mHolderHash;
	/**
	 * Last position whose profile row or follow button was clicked; the broadcast receiver
	 * repaints this row.
	 */
	private int pos = 0;
	private Application mApplication;
	
	public InterestUserAdapter(Context context, List<InterestUserModel> mBeans) {
		super();
		this.mContext = context;
		imageLoader = ImageLoader.getInstance();
		this.mBeans = mBeans;
		// Avatars are cached on disk only, decoded with an integer sample size in RGB_565, then
		// passed through the post-processor below.
		headOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
				.postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bmp) {
						// A null bitmap is replaced by the bundled default avatar.
						if (bmp == null) {
							return NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar);
						}
						// Any other bitmap is scaled without filtering to a 33 dp square,
						// converted to pixels by Px2Dip.
						return Bitmap.createScaledBitmap(bmp, Px2Dip.dip2px(
								mContext, 33), Px2Dip.dip2px(mContext, 33),
								false);
					}
				}).displayer(new SimpleBitmapDisplayer()).build();
		membersel = new HashMap<Integer, String>();
		mHolderHash = new HashMap<Integer, ViewHolder>() {
			
		};
		// Registration here must be paired with unregisterReceiver, or the receiver stays tied to
		// mContext.
		mContext.registerReceiver(receiver, new IntentFilter("NOTIFICATION_ATTENTION"));
	}

	@Override
	public int getCount() {
		return mBeans.size();
	}

	@Override
	public InterestUserModel getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay with an item when the list changes.
		return position;
	}

	public HashMap<Integer, String> getIsSelected() {
		return membersel;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final InterestUserModel bean = getItem(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_interest_user, null);
			viewHolder.iv_fans_main = convertView
					.findViewById(R.id.attention_main);
			viewHolder.iv_avatar = convertView
					.findViewById(R.id.avatar);
			viewHolder.iv_nickname = convertView
					.findViewById(R.id.nickname);
			viewHolder.iv_attention = convertView
					.findViewById(R.id.attention_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Dropping the holder from its old position first keeps late updates for that row off this
		// view; for example, a holder moved from row 0 to row 12 loses key 0, so a response for
		// row 0 only updates its model.
		mHolderHash.values().remove(viewHolder);
		mHolderHash.put(position, viewHolder);
		viewHolder.iv_nickname.setText(bean.getNickname());
		Log.d("adapter_debug", "name = " + bean.getNickname());
		// Called after the put so updateattentionskin finds this holder for the position.
		updateattentionskin(bean.getIsfocus(), position);
		viewHolder.iv_avatar.setVtype(bean.getMtype(), 1);
		// The view's tag holds the last URL requested for it, so rebinding the same avatar skips a
		// reload; while a new one loads, the default avatar is shown.
		if (!bean.getAvatar().equals(viewHolder.iv_avatar.getTag())) {
			viewHolder.iv_avatar.setTag(bean.getAvatar());
			final ViewHolder holder = viewHolder;
			imageLoader.displayImage(bean.getAvatar(),	viewHolder.iv_avatar.getCircleImageView(), headOptions, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					holder.iv_avatar.getCircleImageView().setImageResource(R.drawable.default_avatar);
				}});
		}
		final int finalpos = position;
		viewHolder.iv_fans_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Only members with a positive id open a profile; pos is set so a later broadcast
				// repaints this row, and mContext must be an Activity for the transition call.
				if (bean.getMemberid() > 0) {
					pos = finalpos;
					Intent mIntent = new Intent(mContext, PersonalPageActivity.class);
					mIntent.putExtra("memberid", SXStringUtils.toString(bean.getMemberid()));
					mIntent.putExtra("memberavatar", SXStringUtils.toString(bean.getAvatar()));
					mIntent.putExtra("membernickname", SXStringUtils.toString(bean.nickname));
					mContext.startActivity(mIntent);
					((Activity) mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
				}
			}
		});
		return convertView;
	}

	@Override
	public void requestDidStarted(SXBaseDataRequest request) {

	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request,
			SXRequestResult requestResult) {
		// On failure the error is shown and neither model nor row changes.
		if (!requestResult.isResponseSuccess()) {
			requestResult.showErrorMessage(mContext);
		} else {
			// userInfo is the myparams map built in addattention or delattention, holding the row
			// position.
			HashMap<String, Integer> myparams = (HashMap<String, Integer>) request.userInfo;
			if (request instanceof AddAttentionRequest) {
				final int position = myparams.get("position");
				InterestUserModel bean = getItem(position);
				JsonElement responseObject = (JsonElement)requestResult.responseData;
				JsonObject result = responseObject.getAsJsonObject();
				// The follow response is a JSON object keyed by the member id as a string, e.g.
				// memberid 42 is read from key "42", whose value is the new state.
				int attentionstat = result.get(SXStringUtils.toString(bean.memberid)).getAsInt();
				updateattentionskin(attentionstat, position);
			}
			if (request instanceof DelAttentionRequest) {
				int position = myparams.get("position");
				JsonElement responseObject = (JsonElement)requestResult.responseData;
				// The unfollow response is a bare integer state.
				int attentionstat = responseObject.getAsInt();
				updateattentionskin(attentionstat, position);
			}
		}
	}

	@Override
	public void sendProgressChanged(SXBaseDataRequest request, double current) {
	}

	@Override
	public void downloadProgressChanged(SXBaseDataRequest request, double current) {
	}

	/**
	 * States 1 and 2 show go_right with the button disabled. Any other value shows the add button
	 * wired to follow. Positions with no bound holder only get their model's isfocus updated.
	 */
	public void updateattentionskin(final int attentionstate, final int position) {
		mApplication = Application.getInstance();
		final ViewHolder mHolder = mHolderHash.get(position);
		final InterestUserModel bean = getItem(position);
		// The model is updated before the holder check, so an off-screen row shows the new state
		// when getView binds it again.
		bean.setIsfocus(attentionstate);
		if (mHolder == null || mHolder.iv_attention == null) {
			return;
		}
		switch (attentionstate) {
		case 1:
			mHolder.iv_attention.setImageResource(R.drawable.go_right);
			mHolder.iv_attention.setClickable(false);
			break;
		case 2:
			mHolder.iv_attention.setImageResource(R.drawable.go_right);
			mHolder.iv_attention.setClickable(false);
			break;
		default:
			mHolder.iv_attention.setImageResource(R.drawable.btn_attention_add);
			mHolder.iv_attention.setClickable(true);
			// The listener is rebuilt each time the state falls to the default case, capturing
			// this position and state.
			mHolder.iv_attention.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					addattention(bean.getMemberid(), position);
					// The broadcast carries the state captured when the listener was made, not the
					// server's answer, which arrives later through requestDidFinished.
					sendbrodcast(attentionstate, position);
					pos = position;
				}
			});
			break;
		}
	}

	// Broadcasts without a position update the item last opened from this list
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// sendbrodcast always puts "position", so this adapter's own broadcasts skip this
			// branch; only intents without it repaint row pos.
			if (!bundle.containsKey("position")) {
				int attentionstate = bundle.getInt("attentionstate");
				updateattentionskin(attentionstate, pos);
			}
			
		}
	};
	public void sendbrodcast(int attentionstate, int position){
		Intent intent = new Intent("NOTIFICATION_ATTENTION");
		intent.putExtra("attentionstate", attentionstate);
		intent.putExtra("position", position);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Android throws IllegalArgumentException if the receiver is not registered, so this must run
	 * exactly once per adapter.
	 */
	public void unregisterReceiver(){
		mContext.unregisterReceiver(receiver);
	}
	
	private class ViewHolder {
		ImageButton iv_attention;
		VImageView iv_avatar;
		LinearLayout iv_fans_main;
		TextView iv_nickname;
	}

	/**
	 * Sends the follow request only when checkloginApp(mContext, 0) returns true; the member id
	 * goes in "friendids" and the result reaches requestDidFinished.
	 */
	public void addattention(long memberid, int position) {
		mApplication = Application.getInstance();
		if (mApplication.checkloginApp(mContext, 0)) {
			Map<String, String> params = new HashMap<String, String>();
			Map<String, Integer> myparams = new HashMap<String, Integer>();
			myparams.put("position", position);
			params.put("friendids", SXStringUtils.toString(memberid));
			SXBaseDataRequest request = new AddAttentionRequest().setupWithListener(this, myparams, params);
			Integer[] integers = new Integer[0];
			// AsyncTask requests run through the NBS instrumentation wrapper; any other request
			// runs its own execute, both with an empty argument array.
			if (!(request instanceof AsyncTask)) {
				request.execute(integers);
			} else {
				NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
			}
		}
	}

	/**
	 * Sends the unfollow request without a login check, using the singular "friendid" parameter;
	 * its answer is read as a bare integer.
	 */
	public void delattention(long memberid, int position) {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, Integer> myparams = new HashMap<String, Integer>();
		myparams.put("position", position);
		params.put("friendid", SXStringUtils.toString(memberid));
		SXBaseDataRequest request = new DelAttentionRequest().setupWithListener(this, myparams, params);
		Integer[] integers = new Integer[0];
		if (!(request instanceof AsyncTask)) {
			request.execute(integers);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
		}
	}
	

}
