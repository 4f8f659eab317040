/*
 * Shows a list of NewFriendsModel entries with a nickname, a time, an avatar and a follow button,
 * and keeps each row's follow state in step with network results and broadcasts. mHolderHash maps
 * each position to the holder currently bound to it. This lets updateattentionskin redraw a row's
 * button from getView, from request callbacks or from the broadcast receiver; when no holder is
 * bound, it only records the state on the model. A follow tap sends an AddAttentionRequest whose
 * userInfo carries the row position, and requestDidFinished reads the new state from the response
 * and passes it back to updateattentionskin. The receiver registered in the constructor stays
 * registered until unregisterReceiver is called.
 */
package com.yixia.xiaokaxiu.adapters.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.utils.DateUtil;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity;
import com.yixia.xiaokaxiu.model.NewFriendsModel;
import com.yixia.xiaokaxiu.requests.video.AddAttentionRequest;
import com.yixia.xiaokaxiu.requests.video.DelAttentionRequest;
import com.yixia.xiaokaxiu.view.VImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFriendsAdapter extends BaseAdapter implements SXBaseDataRequest.SXBaseDataRequestListener {

	private Application mApplication;

	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions headOptions;
	private HashMap<Integer, String> membersel;
	private List<NewFriendsModel> mBeans;
	private BroadcastReceiver receiver;
	/**
	 * Maps each position to the holder showing it, so updateattentionskin can reach a row's views
	 * outside getView.
	 */
	private HashMap<Integer, ViewHolder> mHolderHash;
	/**
	 * Position of the row last tapped for a profile or a follow; the receiver applies broadcast
	 * states to this row.
	 */
	private int pos = 0;
	
	public NewFriendsAdapter(Context context, List<NewFriendsModel> mSelects) {
		this.mContext = context;
		imageLoader = ImageLoader.getInstance();
		this.mBeans = mSelects;

		this.mBeans = mSelects;
		// 加载图片
		this.headOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(false).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.postProcessor(new BitmapProcessor() {

			@Override
			public Bitmap process(Bitmap bmp) {
				Bitmap squareBmp;
				if (bmp == null) {
					squareBmp = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(),
							R.drawable.default_avatar);
				} else {		
					// Avatars are scaled to a square of Px2Dip.dip2px(mContext, 30) pixels a side;
					// a null bitmap becomes the decoded default_avatar.
					squareBmp = Bitmap.createScaledBitmap(
							bmp, Px2Dip.dip2px(mContext, 30),
							Px2Dip.dip2px(mContext, 30), false);
				}
				return squareBmp;
			}
		}).displayer(new SimpleBitmapDisplayer())
		.build();
		
		this.membersel = new HashMap<Integer, String>();
		mHolderHash = new HashMap<Integer, ViewHolder>(){};
		receiver = new BroadcastReceiver(){   
			  @Override
			public void onReceive(Context context, Intent intent) {
				  Bundle bundle =intent.getExtras();
				  // Broadcasts from sendbrodcast carry a position and are ignored here; only a
				  // broadcast without one updates the row at pos, using its attentionstate, which
				  // Bundle.getInt reads as 0 when absent.
				  if(!bundle.containsKey("position")){
					  int attentionstate = bundle.getInt("attentionstate");

					  updateattentionskin(attentionstate,pos);
				  }
			  }
			};
		mContext.registerReceiver(receiver, new IntentFilter("NOTIFICATION_ATTENTION")); //动态注册广播
	}

	public int getCount() {
		return mBeans.size();
	}

	public NewFriendsModel getItem(int position) {
		return mBeans.get(position);
	}

	public long getItemId(int position) {
		return position; 
	}

	public HashMap<Integer, String> getIsSelected() {
		return membersel;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NewFriendsModel bean = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_new_friends,
					null);
			viewHolder.iv_fans_main = convertView
					.findViewById(R.id.attention_main);
			viewHolder.iv_avatar = convertView
					.findViewById(R.id.avatar);
			viewHolder.iv_nickname = convertView
					.findViewById(R.id.nickname);
			viewHolder.tv_date = convertView
					.findViewById(R.id.date);
			viewHolder.iv_attention = convertView
					.findViewById(R.id.attention_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled holder may still be mapped from the position it showed before; removing that
		// entry first stops updateattentionskin from redrawing this row for the old position.
		// values().remove drops one entry, matched by identity because ViewHolder does not
		// override equals.
		mHolderHash.values().remove(viewHolder);
		mHolderHash.put(position, viewHolder);

		
		viewHolder.iv_nickname.setText(bean.getNickname());  
		viewHolder.iv_nickname.setSingleLine();
		viewHolder.iv_nickname.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		// action_time is read as seconds: a positive value goes to DateUtil.nformat in
		// milliseconds, e.g. 1000 becomes 1000000, and zero or a negative value goes through
		// times(). A non-numeric value throws NumberFormatException from parseLong.
		if(Long.parseLong(bean.getAction_time())>0){
			viewHolder.tv_date.setText(SXStringUtils.toString(DateUtil.nformat(Long.parseLong(bean.getAction_time())*1000)));
		}else{
			viewHolder.tv_date.setText(times(bean.getAction_time()));
		}


		// Runs after the holder is stored for this position, so the button is redrawn from the
		// model's isfocus value.
		updateattentionskin(bean.getIsfocus(), position);
		viewHolder.iv_avatar.setVtype(bean.getMtype(),1);
		// Reloads only when the avatar URL differs from the tag on this view; getAvatar() must be
		// non-null because equals is called on it.
		if (!bean.getAvatar().equals(viewHolder.iv_avatar.getTag())) {
			viewHolder.iv_avatar.setTag(bean.getAvatar());
			final ViewHolder holder = viewHolder;
			imageLoader.displayImage(bean.getAvatar(),
					viewHolder.iv_avatar.getCircleImageView(), headOptions,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							// Shows default_avatar_big while loading, so a recycled row does not
							// keep the previous member's picture.
							holder.iv_avatar.getCircleImageView()
							.setImageResource(
									R.drawable.default_avatar_big);
						}
					});
		}
		final int finalpos = position;
		viewHolder.iv_fans_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				// Stores the tapped row in pos before opening the profile, so a later broadcast
				// without a position applies to this row; only a positive member id opens the
				// page, and the context must be an Activity.
				if (bean.getMemberid() > 0) {
					pos = finalpos;
					Intent mIntent = new Intent(mContext,
							PersonalPageActivity.class);
					mIntent.putExtra("memberid", SXStringUtils.toString(Long.valueOf(bean.getMemberid())));
					mIntent.putExtra("memberavatar", SXStringUtils.toString(bean.getAvatar()));
					mIntent.putExtra("membernickname", SXStringUtils.toString(bean.nickname));
					mContext.startActivity(mIntent);
					((Activity) mContext).overridePendingTransition(
							R.anim.fragment_slide_left_enter,
							android.R.anim.fade_out);
				}
			}
		});


		return convertView;
	}

	private class ViewHolder {
		LinearLayout iv_fans_main;
		VImageView iv_avatar;
		TextView iv_nickname;
		TextView tv_date;
		ImageButton iv_attention;
	}

	/**
	 * Formats a time given in seconds as month and day with the pattern MM月dd日 in the default time
	 * zone; Integer.parseInt limits the input to the int range, and larger values throw
	 * NumberFormatException.
	 */
	public String times(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("MM月dd日");
		long lcc = Long.valueOf(time);
		int i = Integer.parseInt(time);
		return sdr.format(new Date(i * 1000L));
	}

	@Override
	public void requestDidStarted(SXBaseDataRequest requests) {

	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request,
			SXRequestResult requestResult) {
		// A failed response only shows the error message and leaves the button as it was.
		if (!requestResult.isResponseSuccess()) {
			requestResult.showErrorMessage(mContext);
		} else {
			
			// userInfo is the map built in addattention or delattention, which holds the row
			// position under "position".
			HashMap<String, Integer> myparams = (HashMap<String, Integer>) request.userInfo;
			
			if(request instanceof AddAttentionRequest){  //添加关注 
				int position = myparams.get("position");
				NewFriendsModel bean= getItem(position);
				JsonElement responseObject = (JsonElement) requestResult.responseData;
				// The add response is a JSON object keyed by the followed member's id as a string,
				// and its integer value is the new follow state.
				int attentionstat = responseObject.getAsJsonObject()
						.get(SXStringUtils.toString(Long.valueOf(bean.memberid))).getAsInt();
				updateattentionskin(attentionstat,position);
			}
			if(request instanceof DelAttentionRequest){  //取消关注 
				int position = myparams.get("position");
				JsonElement responseObject = (JsonElement) requestResult.responseData;
				// The delete response is a bare integer state.
				int attentionstat = responseObject.getAsInt();
				updateattentionskin(attentionstat,position);
			}

		}
	}

	@Override
	public void sendProgressChanged(SXBaseDataRequest sxBaseDataRequest, double v) {

	}

	@Override
	public void downloadProgressChanged(SXBaseDataRequest sxBaseDataRequest, double v) {

	}

	/**
	 * Stores the state on the model, so rebinding the row shows the same button. The button is
	 * redrawn only when a holder is bound for the position.
	 */
	public void updateattentionskin(int attentionstate,final int position){
		
		mApplication = com.yixia.xiaokaxiu.Application.getSharedInstance();
		final ViewHolder mHolder = mHolderHash.get(position);
		// No holder is bound at this position, so the state is only recorded on the model when the
		// position is in range, and the redraw is skipped.
		if(mHolder==null){
			if(position < mBeans.size()){
				getItem(position).setIsfocus(attentionstate);
			}
			return;
		}
		ImageButton mImgBtn = mHolder.iv_attention;
		if(mImgBtn == null){
			return;
		}
		
		final  NewFriendsModel bean =getItem(position);
		bean.setIsfocus(attentionstate);
		
		// States 1 and 2 both show go_right and disable the button; any other value, such as 0,
		// shows the add button and attaches a follow tap.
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
            // The listener captures this call's attentionstate and position, and each redraw
            // replaces it.
            mHolder.iv_attention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					addattention(bean.getMemberid(),position);
					// Broadcasts the state the button was drawn with, not the request result, and
					// includes the position, so this adapter's own receiver ignores it.
					sendbrodcast(attentionstate,position);
					pos = position;
				}
			});
            break;
		}

	}
	
	public void sendbrodcast(int attentionstate,int position){ //发送广播
		Intent intent =new Intent("NOTIFICATION_ATTENTION");
		intent.putExtra("attentionstate", attentionstate);
		intent.putExtra("position", position);
		mContext.sendBroadcast(intent);
	}
	
	public void unregisterReceiver(){ //解除注册
		mContext.unregisterReceiver(receiver);
	}

	public void addattention(long userid,int position){
		mApplication = com.yixia.xiaokaxiu.Application.getSharedInstance();
		// The request is sent only when checkloginApp returns true for this context.
		if(mApplication.checkloginApp(mContext,0)){
			Map<String, String> params = new HashMap<String, String>();
			Map<String, Integer> myparams = new HashMap<String, Integer>();
			myparams.put("position", position);
			params.put("friendids",SXStringUtils.toString(Long.valueOf(userid)));
			SXBaseDataRequest request = new AddAttentionRequest().setupWithListener(this, myparams, params);
			// Uses instrumented AsyncTask execution when the request is an AsyncTask and plain
			// execute otherwise, passing an empty Integer array in both cases.
			Integer[] integers = new Integer[0];
			if (!(request instanceof AsyncTask)) {
				request.execute(integers);
			} else {
				NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
			}
		}
	}
	
	/**
	 * Sends the unfollow request with the id under "friendid", where addattention uses
	 * "friendids", and without a login check; requestDidFinished applies the returned state to the
	 * row at position.
	 */
	public void delattention(long userid,int position){
		Map<String, String> params = new HashMap<String, String>();
		Map<String, Integer> myparams = new HashMap<String, Integer>();
		myparams.put("position", position);
		params.put("friendid",SXStringUtils.toString(Long.valueOf(userid)));
		SXBaseDataRequest request = new DelAttentionRequest().setupWithListener(this, myparams, params);
		Integer[] integers = new Integer[0];
		if (!(request instanceof AsyncTask)) {
			request.execute(integers);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
		}
	}

}
