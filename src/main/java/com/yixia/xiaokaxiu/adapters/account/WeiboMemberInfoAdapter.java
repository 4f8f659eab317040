/*
 * Feeds a ListView with member entries grouped into sections, each preceded by a header row: type
 * 0 entries first, then type 2, then type 1. Every notifyDataSetChanged rebuilds mBeans by
 * regrouping on type and inserting header models, and getView picks a layout from each entry's
 * header value or, failing that, its type. Follow taps send AddAttentionRequest calls and mark
 * entries with isfocus 5 right away. requestDidFinished, which the adapter receives as the
 * listener of its own requests, sets entries back to 0 when the server reports failure. Row taps
 * open PersonalPageActivity or pass type 2 entries to the item click listener.
 */
package com.yixia.xiaokaxiu.adapters.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.yixia.xiaokaxiu.model.WeiboMemberModel;
import com.yixia.xiaokaxiu.requests.video.AddAttentionRequest;
import com.yixia.xiaokaxiu.requests.video.DelAttentionRequest;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the request listener so that follow and unfollow requests started here report back to
 * this same adapter instance.
 */
public class WeiboMemberInfoAdapter extends BaseAdapter implements SXBaseDataRequest.SXBaseDataRequestListener {

	/**
	 * The list the ListView actually shows. Every notifyDataSetChanged replaces it with a new list
	 * that also holds header models, so a reference taken earlier through this field or getData no
	 * longer tracks what is displayed.
	 */
	public List<WeiboMemberModel> mBeans = new ArrayList<WeiboMemberModel>();
	/**
	 * Holds, for view types 0, 1 and 2, the row view most recently bound by getView; each new bind
	 * of that type overwrites the entry.
	 */
	private HashMap<Integer, View> mItemTypeMap = new HashMap<Integer, View>();
	private HashMap<Integer, String> membersel;
	private Activity mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions headOptions;
	private WeiboMemberAdapterItemClickListener mWeiboMemberAdapterItemClickListener;
	
	/**
	 * Called when a row in the type 2 section is tapped and the entry has a non-null nickname;
	 * receives that entry.
	 */
	public interface WeiboMemberAdapterItemClickListener{
		public void onInviteFriendClick(WeiboMemberModel model);
	}

	/**
	 * The list is stored exactly as passed. It is not grouped and has no headers until the first
	 * notifyDataSetChanged.
	 */
	public WeiboMemberInfoAdapter(Activity context, List<WeiboMemberModel> mBeans, WeiboMemberAdapterItemClickListener weiboMemberAdapterItemClickListener) {
		this.mContext = context;
		this.mBeans = mBeans;
		this.mWeiboMemberAdapterItemClickListener = weiboMemberAdapterItemClickListener;
		this.imageLoader = ImageLoader.getInstance();
		// Avatars are cached on disk only, downsampled by an integer factor and decoded as
		// RGB_565, which uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888.
		headOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).postProcessor(new BitmapProcessor() {

			@Override
			public Bitmap process(Bitmap bmp) {
				// A null bitmap is replaced with the default avatar resource. Any other bitmap is
				// scaled to a 33 dp square, converted to pixels with Px2Dip, so every avatar ends
				// up the same size.
				return bmp == null ? NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar) : Bitmap.createScaledBitmap(
						bmp, Px2Dip.dip2px(mContext, 33.0F), Px2Dip.dip2px(mContext, 33.0F), false);
			}
		}).displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		// Once the list has been rebuilt, this count includes the inserted header rows.
		return mBeans.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever a rebuild inserts or reorders
		// rows.
		return position;
	}

	public HashMap<Integer, String> getIsSelected() {
		return membersel;
	}

	public List<WeiboMemberModel> getData() {
		return mBeans;
	}

	@Override
	public WeiboMemberModel getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		if (mBeans != null && position < mBeans.size()) {
			return mBeans.get(position);
		}
		return null;
	}

	@Override
	public int getItemViewType(int position) {
		// Header models carry a nonzero header value (3, 4 or 5 after a rebuild) and are rendered
		// by that value. Member entries keep header 0 and fall through to their type, 0, 1 or 2.
		if (mBeans != null && position < mBeans.size()) {
			//如果头部视图属性有值，取头部视图属性值，否则取Item属性值
			return mBeans.get(position).getHeader() != 0 ? mBeans.get(position).getHeader() : mBeans.get(position).getType();
		} else {
			// BaseAdapter's default returns 0 here, so an out-of-range position is treated like a
			// type 0 row.
			return super.getItemViewType(position);
		}
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every value from getItemViewType to be below this count. The switch in
		// getView handles values 0 through 5.
		return 6;
	}

	@Override
	public void notifyDataSetChanged() {
		// The rebuild runs before super so that the ListView, when it re-queries getCount and
		// getView, sees the regrouped list with its headers.
		setWeiboMemberListHeader();
		super.notifyDataSetChanged();
	}
	/**
	 * 根据类型拆分微博好友列表，拼接头部视图
	 */
	public void setWeiboMemberListHeader(){
		// Three passes copy entries in type order 0, then 2, then 1, keeping their relative order
		// within each type. Entries of any other type are left out. Example: types [1,0,2,0]
		// become [0,0,2,1].
		List<WeiboMemberModel> weiboMemberSortList = new ArrayList<WeiboMemberModel>();
		for(int j = 0;j < mBeans.size();j++){
			if(mBeans.get(j).getType() == 0){
				weiboMemberSortList.add(mBeans.get(j));
			}
		}
		for(int l = 0;l < mBeans.size();l++){
			if(mBeans.get(l).getType() == 2){
				weiboMemberSortList.add(mBeans.get(l));
			}
		}
		for(int k = 0;k < mBeans.size();k++){
			if(mBeans.get(k).getType() == 1){
				weiboMemberSortList.add(mBeans.get(k));
			}
		}
		
		mBeans = weiboMemberSortList;
		
		List<WeiboMemberModel> weiboMemberList = new ArrayList<WeiboMemberModel>();
		// Walks the grouped list and emits a header model before the first entry and at each type
		// change. Tracing [0,0,2,1]: H, 0, 0, H, 2, H, 1, giving seven rows. An empty list stays
		// empty, and a single entry becomes H followed by that entry.
		for(int i = 0; i < mBeans.size(); i++){
			if(i == 0){
				WeiboMemberModel mWeiboMemberModel = new WeiboMemberModel();
				// The header value is the following entry's getItemType() plus 3. An entry whose
				// item type is 0 therefore gets header 3, which getView draws with the case 3
				// layout.
				mWeiboMemberModel.setHeader(mBeans.get(i).getItemType() + 3);
				weiboMemberList.add(mWeiboMemberModel);
			}
			if(i + 1 < mBeans.size()){
				if(mBeans.get(i).getType() != mBeans.get(i + 1).getType()){
					WeiboMemberModel mWeiboMemberModel = new WeiboMemberModel();
					mWeiboMemberModel.setHeader(mBeans.get(i + 1).getItemType() + 3);
					// The current entry is added before the header, so the header lands between
					// the two differing types.
					weiboMemberList.add(mBeans.get(i));
					weiboMemberList.add(mWeiboMemberModel);
				}else{
					weiboMemberList.add(mBeans.get(i));
				}
			}else if(i + 1 == mBeans.size()){
				weiboMemberList.add(mBeans.get(i));
			}
		}
		mBeans = weiboMemberList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// The returned item is not used. Rows read mBeans directly by position in the init
		// methods.
		getItem(position);
		// 生成convertview根据类型分类处理
		switch (type) {
		case 3:
			// 未关注好友列表头部视图
			UnAttentionHeaderViewHolder unAttentionHeaderViewHolder = null;
			// ListView passes back only a convertView of the same view type, so the tag cast on
			// reuse matches the holder class made for this case.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_weibo_unattention_list_header, null);
				unAttentionHeaderViewHolder = new UnAttentionHeaderViewHolder();
				unAttentionHeaderViewHolder.one_key_all_attention_btn = (ImageButton) convertView.findViewById(R.id.one_key_all_attention_btn);
				convertView.setTag(unAttentionHeaderViewHolder);
			} else {
				unAttentionHeaderViewHolder = (UnAttentionHeaderViewHolder) convertView.getTag();
			}
			// This header only wires the bulk follow button; it shows no member data.
			initUnAttentionHeaderHoderData(unAttentionHeaderViewHolder, position);
			break;
		case 0:
			// 未关注好友列表item视图
			UnAttentionViewHolder unAttentionViewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_weibo_unattention_list, null);
				unAttentionViewHolder = new UnAttentionViewHolder();
				unAttentionViewHolder.iv_attention_main = (LinearLayout) convertView.findViewById(R.id.attention_main);
				unAttentionViewHolder.iv_avatar = (VImageView) convertView.findViewById(R.id.avatar);
				unAttentionViewHolder.iv_nickname = (TextView) convertView.findViewById(R.id.nickname);
				unAttentionViewHolder.iv_attention = (ImageButton) convertView.findViewById(R.id.attention_selected);
				unAttentionViewHolder.one_key_all_attention_btn = (ImageButton) convertView.findViewById(R.id.one_key_all_attention_btn);
				unAttentionViewHolder.item_weibo_unattention_header = (RelativeLayout) convertView.findViewById(R.id.item_weibo_unattention_header);
				convertView.setTag(unAttentionViewHolder);
			} else {
				unAttentionViewHolder = (UnAttentionViewHolder) convertView.getTag();
			}
			// Binding order matters here: the view is recorded first, then the embedded header
			// block is hidden, then the data is bound.
			mItemTypeMap.put(type, convertView);
			// The item layout contains its own header block. It is hidden because section headers
			// come from the separate header rows.
			unAttentionViewHolder.item_weibo_unattention_header.setVisibility(View.GONE);
			initUnAttentionHolderData(unAttentionViewHolder, position);
			break;
		case 4:
			// 已关注好友列表头部视图
			Log.e("test", "attentioned_header");
			// This case inflates a fresh view on every call and ignores convertView. No data is
			// bound to it.
			convertView = View.inflate(mContext, R.layout.item_weibo_attentioned_list_header, null);
			break;
		case 1:
			// 已关注好友列表item视图
			AttentionedViewHolder attentionedViewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_weibo_attentioned_list, null);
				attentionedViewHolder = new AttentionedViewHolder();
				attentionedViewHolder.iv_attention_main = (LinearLayout) convertView.findViewById(R.id.attention_main);
				attentionedViewHolder.iv_avatar = (VImageView) convertView.findViewById(R.id.avatar);
				attentionedViewHolder.iv_nickname = (TextView) convertView.findViewById(R.id.nickname);
				attentionedViewHolder.iv_attention = (ImageButton)  convertView.findViewById(R.id.attention_selected);
				attentionedViewHolder.item_weibo_unattention_header = (RelativeLayout) convertView.findViewById(R.id.item_weibo_unattention_header);
				convertView.setTag(attentionedViewHolder);
			} else {
				attentionedViewHolder = (AttentionedViewHolder) convertView.getTag();
			}
			mItemTypeMap.put(type, convertView);
			initAttentionedHolderData(attentionedViewHolder, position);
			break;
		case 5:
			// 未注册好友列表头部视图
			convertView = View.inflate(mContext, R.layout.item_weibo_no_register_list_header, null);
			break;
		case 2:
			// 未注册好友列表item视图
			NoRegisterViewHolder noRegisterViewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_weibo_no_register_list, null);
				noRegisterViewHolder = new NoRegisterViewHolder();
				noRegisterViewHolder.iv_attention_main = (LinearLayout) convertView.findViewById(R.id.attention_main);
				noRegisterViewHolder.iv_avatar = (VImageView) convertView.findViewById(R.id.avatar);
				noRegisterViewHolder.iv_nickname = (TextView) convertView.findViewById(R.id.nickname);
				noRegisterViewHolder.iv_attention = (ImageButton) convertView.findViewById(R.id.attention_selected);
				noRegisterViewHolder.item_weibo_unattention_header = (RelativeLayout) convertView.findViewById(R.id.item_weibo_unattention_header);
				convertView.setTag(noRegisterViewHolder);
			} else {
				noRegisterViewHolder = (NoRegisterViewHolder) convertView.getTag();
			}
			mItemTypeMap.put(type, convertView);
			initNoRegisterHolderData(noRegisterViewHolder, position);
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * 初始化未关注好友列表头部视图数据
	 */
	private void initUnAttentionHeaderHoderData(UnAttentionHeaderViewHolder unAttentionHeaderViewHolder,final int position){
		// A new listener is set on each bind, replacing the one a recycled view carried before.
		unAttentionHeaderViewHolder.one_key_all_attention_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);

				allrecommandMaster();
			}
		});
	}
	/**
	 * 初始化未关注好友列表数据
	 */
	private void initUnAttentionHolderData(UnAttentionViewHolder unAttentionViewHolder, final int position) {
		// Skips binding when there is no holder or list, or when the entry at this position is
		// null.
		if(unAttentionViewHolder == null || mBeans == null || mBeans.get(position) == null){
			return;
		}
		/***呢称***/
		unAttentionViewHolder.iv_nickname.setText(mBeans.get(position).getMembernick());
		/***头像***/
		unAttentionViewHolder.iv_avatar.setVtype(mBeans.get(position).getMtype(), 0);
		// A load starts only when this avatar view's tag holds a different URL, so a recycled row
		// showing the same member keeps its image instead of reloading. The other sections load on
		// every bind.
		if (!mBeans.get(position).getMemberavatar().equals(unAttentionViewHolder.iv_avatar.getTag())) {
			unAttentionViewHolder.iv_avatar.setTag(mBeans.get(position).getMemberavatar());
			imageLoader.displayImage(mBeans.get(position).getMemberavatar(), unAttentionViewHolder.iv_avatar.getCircleImageView(), headOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// The default avatar shows while the download runs. The post-processor also
					// covers a null result.
					unAttentionViewHolder.iv_avatar.getCircleImageView().setImageResource(R.drawable.default_avatar);
				}
			});
		}
		/***关注按钮***/
		unAttentionViewHolder.iv_attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// 发起关注请求，并将该项置为关注中
				addattention(mBeans.get(position).getMemberid(), position);
				mBeans.get(position).isfocus = 5;
				notifyDataSetChanged();
			}
		});
		unAttentionViewHolder.iv_attention_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Only entries with a positive member id open the profile page. Other entries
				// ignore the tap.
				if(mBeans.get(position).getMemberid()>0){
					Intent mIntent = new Intent(mContext,PersonalPageActivity.class);
					mIntent.putExtra("memberid", SXStringUtils.toString(mBeans.get(position).getMemberid()));
					mIntent.putExtra("memberavatar", SXStringUtils.toString(mBeans.get(position).getMemberavatar()));
					mIntent.putExtra("membernickname", SXStringUtils.toString(mBeans.get(position).getMembernick()));
					// The whole model is passed as an extra alongside the separate id, avatar and
					// nickname strings.
					mIntent.putExtra("weibo_member_model", mBeans.get(position));
					// Started for a result with request code 0x1001, so the hosting Activity's
					// onActivityResult receives the outcome.
					mContext.startActivityForResult(mIntent, 0x1001);
					mContext.overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
				}
			}
		});
		// The item layout carries its own bulk follow button. It triggers the same bulk follow as
		// the header row.
		unAttentionViewHolder.one_key_all_attention_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				
				allrecommandMaster();
			}
		});
	}
	/**
	 * 初始化未注册好友列表数据
	 */
	private void initNoRegisterHolderData(NoRegisterViewHolder noRegisterViewHolder, final int position) {
		if(noRegisterViewHolder == null || mBeans == null || mBeans.get(position) == null){
			return;
		}

		noRegisterViewHolder.item_weibo_unattention_header.setVisibility(View.GONE);
		
		/***呢称***/
		noRegisterViewHolder.iv_nickname.setText(mBeans.get(position).getMembernick());
		/***头像***/
		noRegisterViewHolder.iv_avatar.setVtype(mBeans.get(position).getMtype(), 0);
		// No tag check is done here, so the avatar request is issued on every bind of the row.
		imageLoader.displayImage(mBeans.get(position).getMemberavatar(), noRegisterViewHolder.iv_avatar.getCircleImageView(), headOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				noRegisterViewHolder.iv_avatar.getCircleImageView().setImageResource(R.drawable.default_avatar);
			}
		});
		noRegisterViewHolder.iv_attention_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Re-checks bounds when the tap happens, because the list may have been rebuilt
				// after the listener was attached. Entries without a nickname are ignored.
				if (mBeans == null || mBeans.size() <= position || mBeans.get(position).getMembernick() == null) {
					return;
				}
				if(mWeiboMemberAdapterItemClickListener != null){
					mWeiboMemberAdapterItemClickListener.onInviteFriendClick(mBeans.get(position));
				}
			}
		});
			
	}
	/**
	 * 初始化已关注好友列表数据
	 */
	private void initAttentionedHolderData(AttentionedViewHolder attentionedViewHolder, final int position) {
		if(attentionedViewHolder == null || mBeans == null || mBeans.get(position) == null){
			return;
		}
		attentionedViewHolder.item_weibo_unattention_header.setVisibility(View.GONE);
		
		/***呢称***/
		attentionedViewHolder.iv_nickname.setText(mBeans.get(position).getMembernick());
		/***头像***/
		attentionedViewHolder.iv_avatar.setVtype(mBeans.get(position).getMtype(), 0);
		imageLoader.displayImage(mBeans.get(position).getMemberavatar(), attentionedViewHolder.iv_avatar.getCircleImageView(), headOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				attentionedViewHolder.iv_avatar.getCircleImageView().setImageResource(R.drawable.default_avatar);
			}
		});
		attentionedViewHolder.iv_attention_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Entries without a positive member id do not open a profile. The bounds are
				// re-checked for the same reason as in the type 2 rows.
				if (mBeans == null || mBeans.size() <= position || mBeans.get(position).getMemberid() <= 0) {
					return;
				}
				Intent mIntent = new Intent(mContext, PersonalPageActivity.class);
				mIntent.putExtra("memberid", SXStringUtils.toString(mBeans.get(position).getMemberid()));
				mIntent.putExtra("memberavatar", SXStringUtils.toString(mBeans.get(position).getMemberavatar()));
				mIntent.putExtra("membernickname", SXStringUtils.toString(mBeans.get(position).getMembernick()));
				mIntent.putExtra("weibo_member_model", mBeans.get(position));
				mContext.startActivityForResult(mIntent, 0x1001);
				mContext.overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
			}
		});
	}

	/**
	 * 未关注好友列表item视图viewholder
	 *
	 */
	private class UnAttentionViewHolder {
		LinearLayout iv_attention_main;
		TextView iv_nickname;
		VImageView iv_avatar;
		ImageButton iv_attention;
		ImageButton one_key_all_attention_btn;
		RelativeLayout item_weibo_unattention_header;
	}
	
	/**
	 * 未关注好友列表头部视图viewholder
	 *
	 */
	private class UnAttentionHeaderViewHolder {
		LinearLayout iv_attention_main;
		TextView iv_nickname;
		VImageView iv_avatar;
		ImageButton iv_attention;
		ImageButton one_key_all_attention_btn;
		RelativeLayout item_weibo_unattention_header;
	}
	
	/**
	 * 未注册好友列表item视图viewholder
	 *
	 */
	private class NoRegisterViewHolder {
		LinearLayout iv_attention_main;
		TextView iv_nickname;
		VImageView iv_avatar;
		ImageButton iv_attention;
		RelativeLayout item_weibo_unattention_header;
	}

	/**
	 * 未注册好友列表头部视图viewholder
	 *
	 */
	private class NoRegisterHeaderViewHolder {
		LinearLayout iv_attention_main;
		TextView iv_nickname;
		VImageView iv_avatar;
		ImageButton iv_attention;
		RelativeLayout item_weibo_unattention_header;
	}
	
	/**
	 * 已关注好友列表item视图viewholder
	 *
	 */
	private class AttentionedViewHolder {
		LinearLayout iv_attention_main;
		TextView iv_nickname;
		VImageView iv_avatar;
		ImageButton iv_attention;
		RelativeLayout item_weibo_unattention_header;
	}
	
	/**
	 * 已关注好友列表头部视图viewholder
	 *
	 */
	private class AttentionedHeaderViewHolder {
		LinearLayout iv_attention_main;
		TextView iv_nickname;
		VImageView iv_avatar;
		ImageButton iv_attention;
		RelativeLayout item_weibo_unattention_header;
	}
	
	
	@Override
	public void requestDidStarted(SXBaseDataRequest request) {
  }

	@Override
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
		// The parameters are read back to find the "position" key that addattention stored.
		Map<String,String> myparams = (HashMap<String,String>)request.requestParameters;
		if (!requestResult.isResponseSuccess()) {
			// Any failed request shows its error message. Only AddAttentionRequest failures also
			// roll back state.
			requestResult.showErrorMessage(mContext);
			if(request instanceof AddAttentionRequest){
				//error
				if(myparams.containsKey("position")){
					//恢复为未关注
					mBeans.get(SXStringUtils.toInt(myparams.get("position"))).isfocus = 0;
					notifyDataSetChanged();
				}else{
					// A bulk failure clears every entry with item type 0 that is still marked 5,
					// undoing what allrecommandMaster set.
					for(int i = 0; i < mBeans.size(); i++){
						if(mBeans.get(i).getItemType() == 0 && mBeans.get(i).getIsfocus() == 5){
							mBeans.get(i).setIsfocus(0);
						}
					}
					notifyDataSetChanged();
				}
				return;
			}
		}
		// On success nothing is changed, so entries stay marked 5 as far as this adapter goes.
		if(request instanceof AddAttentionRequest){
			//success
			myparams.containsKey("position");
		}
	}

	@Override
	public void sendProgressChanged(SXBaseDataRequest request, double percent) {
	}

	@Override
	public void downloadProgressChanged(SXBaseDataRequest request, double percent) {
	}

	public void setattentionstat(int attentionstate, int position){
	}
	
	/***
	 * 添加关注
	 * @param memberid 朋友id
	 * @param position 关注项
	 * */
	public void addattention(long memberid, int position) {
		// Sends a follow for one member. "friendids" holds one id, and "position" lets
		// requestDidFinished roll back that row on failure.
		SXBaseDataRequest mRecommandStarListRequest;
		Map<String, String> params = new HashMap<String, String>();
		params.put("position", SXStringUtils.toString(position));
		params.put("friendids", SXStringUtils.toString(memberid));
		mRecommandStarListRequest = new AddAttentionRequest().setupWithListener(this,params);
		Integer[] integers = new Integer[0];
		// An AsyncTask request goes through the NBS instrumentation so the call can be traced.
		// Other requests run through their own execute.
		if (!(mRecommandStarListRequest instanceof AsyncTask)) {
			mRecommandStarListRequest.execute(integers);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) mRecommandStarListRequest, integers);
		}
	}
	/***
	 * 删除关注
	 * @param memberid 朋友id
	 * @param position 删除项
	 * */
	public void delattention(long memberid, int position) {
		SXBaseDataRequest mRecommandStarListRequest;
		Map<String, String> params = new HashMap<String, String>();
		// The position goes in a separate Integer map passed alongside the string parameters. Only
		// the string map carries "friendid".
		Map<String, Integer> myparams = new HashMap<String, Integer>();
		myparams.put("position", position);
		params.put("friendid",
				SXStringUtils.toString(memberid));
		mRecommandStarListRequest = new DelAttentionRequest().setupWithListener(this,myparams,params);
		Integer[] integers = new Integer[0];
		if (!(mRecommandStarListRequest instanceof AsyncTask)) {
			mRecommandStarListRequest.execute(integers);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) mRecommandStarListRequest, integers);
		}
	}
	
	/**
	 * 一键关注全部未关注好友*/
	private void allrecommandMaster(){
		// Collects the ids of all type 0 entries into a comma-separated string with a trailing
		// comma. For example, ids 12 and 34 give "12,34,". With no such entries the string stays
		// empty and is still sent.
		String friendids = "";
		if (this != null && mBeans.size() > 0) {
			for(int i = 0; i < mBeans.size(); i++){
				if(mBeans.get(i).getType() == 0){
					friendids += mBeans.get(i).getMemberid() + ",";
				}
			}
		}
		SXBaseDataRequest mRecommandStarListRequest;
		Map<String, String> params = new HashMap<String, String>();
		// No "position" key is set, which marks this as a bulk request for the failure handling.
		params.put("friendids", friendids);
		mRecommandStarListRequest = new AddAttentionRequest()
				.setupWithListener(this,params);
		Integer[] integers = new Integer[0];
		if (!(mRecommandStarListRequest instanceof AsyncTask)) {
			mRecommandStarListRequest.execute(integers);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) mRecommandStarListRequest, integers);
		}
		
		/**一键全部关注后将未关注项状态置为关注中*/
		for(int i = 0; i < mBeans.size(); i++){
			if(mBeans.get(i).getItemType() == 0 && mBeans.get(i).getIsfocus() == 0){
				mBeans.get(i).setIsfocus(5);
			}
		}
		notifyDataSetChanged();
	}

}
