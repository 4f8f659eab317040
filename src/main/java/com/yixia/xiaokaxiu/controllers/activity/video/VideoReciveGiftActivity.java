/*
 * Shows the gifts a video has received in a pull-to-refresh list that loads pages of 30 from
 * GiftListRequest, and returns the gift total to the caller when it closes. initListener's refresh
 * listener resets page to 1 and requests it, and the load-more listener requests the next page
 * while one remains. requestDidFinished then fills the shared giftList, updates page and
 * pageCount, and toggles the empty-state layout. finish() reports resultCode and, when any gifts
 * were counted, the total as a string extra. The isOneSelf flag picks the title and empty text and
 * whether the send-gift controls ever show.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.model.VideoReciveGiftModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.PageInfo;
import unnamed.ParamUtils;
import unnamed.GiftListAdapter;
import unnamed.GiftListRequest;

public class VideoReciveGiftActivity extends SXBaseActivity {
	/** 返回按钮 */
	private ImageView backButton;
	/** 页面标题 */
	private TextView titleView;
	/** 列表头部文字 */
	private TextView topText;
	/** 顶部布局、无礼物布局 */
	private LinearLayout topLayout, noGiftLayout;
	/** 发礼物图标、礼物提示图标 */
	private ImageView iconView, giftFlagView;
	/** 发礼物textView、无礼物提示文字 */
	private TextView sentGiftView, textView;

	/** 收到视频礼物List **/
	private List<VideoReciveGiftModel.ListBean> giftList;
	/** 视频礼物List的适配器 **/
	private GiftListAdapter giftAdapter;

	/** 礼物ListView */
	private PullAndLoadListView listView;
	private VideoModel videoModel;
	/**
	 * page is the next page to request, starting at 1; pageCount is derived from the server's
	 * total and page size and decides whether load-more sends another request.
	 */
	private int page = 1, pageCount = 1;
	/** 资源对象 */
	private Resources resources;
	/** 结果码，默认为1111 */
	private int resultCode = 1111;
	/** 是否查看自己 */
	private boolean isOneSelf;
	/** 礼物总数 */
	private int giftListSize = 0;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_video_recive_gift);
		resources = getResources();
		// If this extra is absent, videoModel stays null and requestGiftList sends no request at
		// all, so the list stays empty.
		videoModel = (VideoModel) getIntent().getExtras().getSerializable("videoModle");
		isOneSelf = this.getIntent().getBooleanExtra("isOneSelf", false);
		backButton = (ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.video_recive_gift_title);
		noGiftLayout = (LinearLayout) findViewById(R.id.video_recive_gift_no_gift);
		listView = (PullAndLoadListView) findViewById(R.id.mListView);
		final AbsListView.LayoutParams params = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// The header is inflated against the list without attaching so its layout resolves, then
		// given AbsListView.LayoutParams, the type list header rows need.
		View headerView = getLayoutInflater().inflate(R.layout.activity_video_recive_gift_head, listView, false);
		headerView.setLayoutParams(params);
		listView.addHeaderView(headerView);
		// topText lives inside the header view, so it is looked up there; the other views come
		// from the activity layout.
		topText = (TextView) headerView.findViewById(R.id.video_recive_gift_top);
		topLayout = (LinearLayout) findViewById(R.id.video_recive_gift_lay);
		giftFlagView = (ImageView) findViewById(R.id.video_recive_gift_info);
		iconView = (ImageView) findViewById(R.id.video_recive_gift_icon);
		sentGiftView = (TextView) findViewById(R.id.video_recive_gift_sent_gift);
		textView = (TextView) findViewById(R.id.video_recive_gift_text);
	}

	@Override
	protected void initContext(Context context) {
	}

	@Override
	protected void initText() {
		// topText starts hidden in both modes; for another user's video, the success handler shows
		// it and topLayout once a non-empty page arrives, while for one's own video they and the
		// send-gift button stay hidden.
		if (isOneSelf) {
			topText.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
			sentGiftView.setVisibility(View.GONE);
			textView.setText(resources.getString(R.string.did_not_receive_a_gift));
			titleView.setText("我收到的礼物");
		} else {
			textView.setText(resources.getString(R.string.no_one_sent_a_gift_to_ta));
			topText.setVisibility(View.GONE);
			titleView.setText("Ta收到的礼物");
		}
	}

	@Override
	protected void initData() {
		if (giftList == null) {
			giftList = new ArrayList<VideoReciveGiftModel.ListBean>();
		}
		giftAdapter = new GiftListAdapter(context, giftList);
		listView.setAdapter(giftAdapter);
		noGiftLayout.setVisibility(View.GONE);
		// The first load is started from a runnable posted 500 ms later rather than called here;
		// the refresh listener from initListener is what resets page to 1 and sends the request.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				listView.prepareForRefresh();
				listView.onRefresh();
			}
		}, 500);
		
		// The hint icon bounces until the second runnable, 5 s later, hides it and clears its
		// animation.
		startBlinkAnimation(giftFlagView);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				giftFlagView.setVisibility(View.GONE);
				giftFlagView.clearAnimation();
			}
		}, 5000);
	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(this);
		iconView.setOnClickListener(this);
		sentGiftView.setOnClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting page makes the request a first-page one, so a successful result
				// replaces giftList instead of appending to it.
				page = 1;
				requestGiftList();
			}
		});
		listView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Example: total 75 with page size 30 gives pageCount 3; after page 3 loads page
				// becomes 4, so further load-more calls only end the loading state.
				if (pageCount >= page) {
					requestGiftList();
				} else {
					listView.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest apiRequest, SXRequestResult apiResponse) {
		super.requestDidFinished(apiRequest, apiResponse);
		// Every failure ends the refresh indicator first; only responseResult 1 on a first-page
		// request is treated as "no gifts", and other failures show the response's error.
		if (!apiResponse.isSuccess()) {
			listView.onRefreshComplete();
			if (apiResponse.responseResult == 1 && apiRequest.isFirstPage()) {
				if (giftList != null) {
					giftList.clear();
					giftAdapter.notifyDataSetChanged();
				}
				noGiftLayout.setVisibility(View.VISIBLE);

			} else {
				apiResponse.showError(activity);
			}
		} else {
			if (apiRequest instanceof GiftListRequest) {
				VideoReciveGiftModel videoReciveModel = (VideoReciveGiftModel) apiResponse.responseData;
				if(videoReciveModel != null){
					List<VideoReciveGiftModel.ListBean> videoList = videoReciveModel.getList();
					if (videoList != null && videoList.size() != 0) {
						// Example: total 75, pageSize 30 gives ceil(2.5) = 3 pages; giftListSize
						// keeps the raw total of 75 for finish().
						PageInfo pageInfo = (PageInfo) apiResponse.responseAttachData;
						if (pageInfo != null) {
							giftListSize = pageInfo.getTotal();
							this.pageCount = ((int) Math.ceil(pageInfo.getTotal() * 1.0D / pageInfo.getPageSize() * 1.0D));
						}
						if (apiRequest.isFirstPage())
							giftList.clear();
						// page advances only when a non-empty page arrives, so an empty or failed
						// page is requested again on the next load-more.
						this.page += 1;
						giftList.addAll(videoList);
						giftAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						if (!isOneSelf) {
							topText.setVisibility(View.VISIBLE);
							topLayout.setVisibility(View.VISIBLE);
							noGiftLayout.setVisibility(View.GONE);
						}
					} else {
						// An empty first page clears the list and shows the no-gift layout; an
						// empty later page leaves existing rows untouched.
						listView.onRefreshComplete();
						if (apiRequest.isFirstPage()) {
							giftList.clear();
							giftAdapter.notifyDataSetChanged();
							noGiftLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	private void requestGiftList() {
		if (videoModel != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("page", ParamUtils.toParam(Integer.valueOf(this.page)));
			params.put("limit", "30");
			// The request is keyed by both the video and its owner's member id, with the current
			// page and a fixed limit of 30.
			params.put("videoid", ParamUtils.toParam(Long.valueOf(videoModel.getVideoid())));
			params.put("memberid", ParamUtils.toParam(Long.valueOf(videoModel.getMemberid())));
			new GiftListRequest().setup(this, params).execute(new Integer[0]);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.video_recive_gift_sent_gift:
			// Both send-gift controls close with RESULT_OK; the back button keeps the default
			// result code of 1111.
			resultCode = Activity.RESULT_OK;
			finish();
			break;
		case R.id.video_recive_gift_icon:
			resultCode = Activity.RESULT_OK;
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// The total is attached only when a non-empty page reported one; otherwise just the result
		// code is set.
		if (giftListSize > 0) {
			Intent intent = new Intent();
			intent.putExtra("gift_list_size", "" + giftListSize);
			setResult(resultCode, intent);
		} else {
			setResult(resultCode);
		}
		super.finish();
	}
	private void startBlinkAnimation(View view) {
		// The view moves 20 px down and back, 500 ms each way, repeating until cleared.
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 20.0F);
		animation.setDuration(500L);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		view.setAnimation(animation);
		animation.start();
	}
}
