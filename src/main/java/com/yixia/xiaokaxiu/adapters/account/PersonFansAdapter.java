/*
 * Binds a list of FansModel rows to item_person_attention_list views with the friend's nickname, a
 * circular avatar and a follow button driven by isfocus. getView keeps mHolderHash mapping each
 * position to its bound holder so updateattentionskin can repaint a row, both while binding and
 * when requestDidFinished handles a follow or unfollow answer. Each request carries its row
 * position in userInfo so the answer is applied to the right model. notifyDataSetChanged also
 * fills membersel with each row's member id.
 */
package com.yixia.xiaokaxiu.adapters.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity;
import com.yixia.xiaokaxiu.model.FansModel;
import com.yixia.xiaokaxiu.requests.video.AddAttentionRequest;
import com.yixia.xiaokaxiu.requests.video.DelAttentionRequest;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonFansAdapter extends BaseAdapter implements SXBaseDataRequest.SXBaseDataRequestListener {
	private List<FansModel> mBeans;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions headOptions;
	/**
	 * Filled by notifyDataSetChanged with list index mapped to member id string, and handed out
	 * live by getIsSelected.
	 */
	private HashMap<Integer, String> membersel;
	/**
	 * Position to bound holder; getView keeps each holder under at most one position.
	 */
	private HashMap<Integer, ViewHolder> mHolderHash;

	public PersonFansAdapter(Context context, List<FansModel> mBeans) {
		super();
		this.mContext = context;
		imageLoader = ImageLoader.getInstance();
		this.mBeans = mBeans;
		// Avatar options match the interest list: disk-only cache, integer sampling, RGB_565, null
		// replaced by the default avatar, others scaled to a 33 dp square.
		headOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
				.postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bmp) {
						if (bmp == null) {
							return NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar);
						}
						return Bitmap.createScaledBitmap(bmp, Px2Dip.dip2px(
								mContext, 33), Px2Dip.dip2px(mContext, 33),
								false);
					}
				}).displayer(new SimpleBitmapDisplayer()).build();
		membersel = new HashMap<Integer, String>();
		mHolderHash = new HashMap<Integer, ViewHolder>() {
			
		};
	}

	@Override
	public int getCount() {
		return mBeans.size();
	}

	@Override
	public FansModel getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and do not follow items across list changes.
		return position;
	}

	public HashMap<Integer, String> getIsSelected() {
		return membersel;
	}
	
	/**
	 * Runs super first, then writes index to member id for every row; keys are overwritten, never
	 * cleared, so after a list of 3 shrinks to 2, key 2 keeps its earlier id.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		int k = 0;
		for (FansModel bean:mBeans) {
			membersel.put(k, SXStringUtils.toString(bean.memberid));
			k++;
		}
	}
	
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FansModel bean = getItem(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_person_attention_list, null);
			holder.iv_fans_main = convertView
					.findViewById(R.id.attention_main);
			holder.iv_avatar = convertView
					.findViewById(R.id.avatar);
			holder.iv_nickname = convertView
					.findViewById(R.id.nickname);
			holder.iv_attention = convertView
					.findViewById(R.id.attention_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Removing the holder from its previous position means updates for a row it no longer
		// shows only touch that row's model.
		mHolderHash.values().remove(holder);
		mHolderHash.put(position, holder);
		holder.iv_nickname.setText(bean.getFriendnick());
		// Called after the put so the holder for this position is found.
		updateattentionskin(bean.getIsfocus(), position);
		
		holder.iv_avatar.setVtype(bean.getMtype(), 0);
		// The tag holds the last avatar URL requested for this view, so the same URL is not
		// reloaded; a new load shows the default avatar first.
		if (!bean.getFriendavatar().equals(holder.iv_avatar.getTag())) {
			holder.iv_avatar.setTag(bean.getFriendavatar());
			final ViewHolder holder1 = holder;
			imageLoader.displayImage(bean.getFriendavatar(),	holder.iv_avatar.getCircleImageView(), headOptions, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					holder1.iv_avatar.getCircleImageView().setImageResource(R.drawable.default_avatar);
				}});
		}
		holder.iv_fans_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Only positive member ids open a profile, and mContext must be an Activity for
				// the transition call.
				if (bean.getMemberid() > 0) {
					Intent mIntent = new Intent(mContext, PersonalPageActivity.class);
					mIntent.putExtra("memberid", SXStringUtils.toString(bean.getMemberid()));
					mIntent.putExtra("memberavatar", SXStringUtils.toString(bean.getFriendavatar()));
					mIntent.putExtra("membernickname", SXStringUtils.toString(bean.getFriendnick()));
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
		// A failed request shows its error and leaves model and row unchanged.
		if (!requestResult.isResponseSuccess()) {
			requestResult.showErrorMessage(mContext);
		} else {
			// userInfo is the myparams map from addattention or delattention, holding the row
			// position.
			HashMap<String, Integer> myparams = (HashMap<String, Integer>) request.userInfo;
			if (request instanceof AddAttentionRequest) {
				final int position = myparams.get("position");
				FansModel bean = getItem(position);
				JsonElement responseObject = (JsonElement)requestResult.responseData;
				JsonObject result = responseObject.getAsJsonObject();
				// The follow answer is a JSON object keyed by the member id string, e.g. id 42
				// reads key "42" to get the new state.
				int attentionstat = result.get(SXStringUtils.toString(bean.memberid)).getAsInt();
				updateattentionskin(attentionstat, position);
			}
			if (request instanceof DelAttentionRequest) {
				int position = myparams.get("position");
				JsonElement responseObject = (JsonElement)requestResult.responseData;
				// The unfollow answer is a bare integer state.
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
	 * If no holder is bound for this position, only the model's state is updated.
	 * States 1 and 2 show go_right, and any other value shows the add button.
	 */
	public void updateattentionskin(int attentionstate, final int position) {
		final ViewHolder mholder = mHolderHash.get(position);
		final FansModel bean = getItem(position);
		// The model changes before the holder check, so an off-screen row shows the new state when
		// it is bound again.
		bean.setIsfocus(attentionstate);
		if (mholder == null) {
			return;
		}
		switch (attentionstate) {
		case 1:
			mholder.iv_attention.setImageResource(R.drawable.go_right);
			mholder.iv_attention.setClickable(false);
			break;
		case 2:
			mholder.iv_attention.setImageResource(R.drawable.go_right);
			mholder.iv_attention.setClickable(false);
			break;
		default:
			mholder.iv_attention.setImageResource(R.drawable.btn_attention_add);
			// Clickability is not set here; the shared lines after the switch make the button
			// clickable for this state.
			mholder.iv_attention.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					addattention(bean.getMemberid(), position);
				}
			});
			break;
		}
		// Runs for every state and keeps the button unclickable for states 1 and 2.
		mholder.iv_attention.setVisibility(View.VISIBLE);
		mholder.iv_attention.setClickable(attentionstate != 1 && attentionstate != 2);
	}

	private class ViewHolder {
		ImageButton iv_attention;
		VImageView iv_avatar;
		LinearLayout iv_fans_main;
		TextView iv_nickname;
	}

	/**
	 * Sends the follow request with no login check; the member id goes in "friendids", and the
	 * result returns through requestDidFinished. AsyncTask requests go through the NBS wrapper,
	 * others run their own execute.
	 */
	public void addattention(long memberid, int position) {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, Integer> myparams = new HashMap<String, Integer>();
		myparams.put("position", position);
		params.put("friendids", SXStringUtils.toString(memberid));
		SXBaseDataRequest request = new AddAttentionRequest().setupWithListener(this, myparams, params);
		Integer[] integers = new Integer[0];
		if (!(request instanceof AsyncTask)) {
			request.execute(integers);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
		}
	}

	/**
	 * Sends the unfollow request with the singular "friendid" parameter; its answer is read as a
	 * bare integer.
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
