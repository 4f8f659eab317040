/*
 * Runs a review screen where videos waiting for approval are shown as a stack of swipeable cards,
 * each playing its own video. loaddata sends a CheckVideoRequest, and requestDidFinished appends
 * the returned videos to mBeans, the list the adapter also reads. Swiping a card off removes index
 * 0, clears the cached view references, and fetches more when two cards remain, unless Isfinish is
 * set. Pause, click and progress messages reach mHandler and act on the top card's video through
 * the lazily cached SelectView, mMyVideoView and mProgressBar. The top-right button opens a bottom
 * popup that can reload the list or report the front video.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.lorentzos.flingswipe.FlingCardListener;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.utils.NameToast;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.video.HelphotVideoAdapter;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.video.AddFeedBackRequest;
import com.yixia.xiaokaxiu.requests.video.CheckVideoRequest;
import com.yixia.xiaokaxiu.view.MyVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 协助热门，审核按钮
 * 
 */
public class HelpHotFragment extends SXBaseFragment {
	private SwipeFlingAdapterView flingContainer;
	/**
	 * The adapter is given this same list, so changes here show once notifyDataSetChanged is
	 * called; index 0 is treated as the card on top.
	 */
	private List<VideoModel> mBeans;
	private HelphotVideoAdapter adapter;
	/**
	 * Set when a review-list request fails or returns nothing; while true, swiping never triggers
	 * another load. Only the change-video button clears it.
	 */
	private boolean Isfinish = false;

	/**
	 * Cached views of the current top card, looked up on first use by the handler and reset by
	 * initplay after every card exit.
	 */
	private View SelectView;
	private MyVideoView mMyVideoView;
	private ProgressBar mProgressBar;

	private static final int VIDEO_PAUSE = 5;
	private static final int VIDEO_CLICK = 6;

	private PopupWindow mPopupWindow;
	private View mPopBotmenuView;
	private Button bt_change_video;
	private Button bt_report_video;
	private Button bt_bot_menuclose;
	private ImageView botimg;

	public interface ShowTipsCallBackListener {
		public void showTips(int[] xmin, int[] xmax);
	}

	@Override
	protected View onCreateRootView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_helphotfragment, null);
	}

	@Override
	protected void initApplicationView() {
		super.initApplicationView();
		// The root view's context must be a MainActivity or this cast throws ClassCastException.
		MainActivity mainactity = (MainActivity) rootView.getContext();
		mainactity.getSlidingMenu().setMode(0);
		
		flingContainer = (SwipeFlingAdapterView) rootView
				.findViewById(R.id.frame);
		flingContainer.setMinStackInAdapter(1);
		botimg = (ImageView) rootView.findViewById(R.id.botimg);
		// The popup is built once here and reused each time the top-right button is pressed.
		initbotmenu();
	}

	@Override
	protected void setupApplicationSkin() {
		ibt_top_left.setVisibility(View.VISIBLE);
		ibt_top_right.setVisibility(View.VISIBLE);
		ibt_top_right.setImageResource(R.drawable.btn_right_more);
	}

	@Override
	protected void initApplicationData() {
		setTitle("审核新视频");
		// The list is created before the adapter so both hold the same instance; the first load
		// asks with refresh 0.
		mBeans = new ArrayList<VideoModel>();

		adapter = new HelphotVideoAdapter(rootView.getContext(), mBeans, mHandler);
		flingContainer.setAdapter(adapter);
		loaddata(0);
	}

	@Override
	protected void initApplicationListenner() {
		ibt_top_left.setOnClickListener(this);
		ibt_top_right.setOnClickListener(this);
		flingContainer
				.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {

					@Override
					public void onAdapterAboutToEmpty(int itemsInAdapter) {
					}

					@Override
					public void onScroll(float scrollProgressPercent) {
						// Only drags past 0.2 pause the video. Each further scroll callback above
						// that posts another VIDEO_PAUSE, so one drag can send several.
						if (scrollProgressPercent > 0.2) {
							mHandler.sendEmptyMessage(VIDEO_PAUSE);
						}
					}

					@Override
					public void removeFirstObjectInAdapter() {
					}

					// Swipecards reports a left and a right exit apart; both are one exit here.
					@Override
					public void onLeftCardExit(Object dataObject) {
						onCardExited(dataObject);
					}

					@Override
					public void onRightCardExit(Object dataObject) {
						onCardExited(dataObject);
					}

					public void onCardExited(Object dataObject) {
						// Clearing the cache first makes the next handler message look up the new
						// top card instead of the removed one.
						initplay();
						mBeans.remove(0);
						adapter.notifyDataSetChanged();
						// With one card left the bottom image is hidden. When exactly two remain
						// the next batch is fetched: for example, three cards, one swipe, size 2,
						// so loaddata(0) runs.
						if (mBeans.size() == 1) {
							botimg.setVisibility(View.GONE);
						} else {
							if (mBeans.size() == 2 && !Isfinish) {
								loaddata(0);
							}
						}
					}
				});

		flingContainer
				.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
					@Override
					public void onItemClicked(int itemPosition,
							Object dataObject) {
						mHandler.sendEmptyMessage(VIDEO_CLICK);
					}
				});
	}

	@Override
	protected void handlerHandleMessage(Message msg) {
		super.handlerHandleMessage(msg);
		switch (msg.what) {
		case VIDEO_PAUSE:
			// If the container has no selected view, nothing is cached and the message does
			// nothing.
			if (SelectView == null) {
				SelectView = flingContainer.getSelectedView();
			}
			if (SelectView != null) {
				if (mMyVideoView == null) {
					mMyVideoView = (MyVideoView) SelectView
							.findViewById(R.id.MyVideoView);
				}
				mMyVideoView.pauseVideo();
			}
			break;
		case VIDEO_CLICK:
			if (SelectView == null) {
				SelectView = flingContainer.getSelectedView();
			}
			if (SelectView != null) {
				if (mMyVideoView == null) {
					mMyVideoView = (MyVideoView) SelectView
							.findViewById(R.id.MyVideoView);
				}
				// Unlike the other cases, the progress bar is looked up again on every click and
				// replaces the cached one.
				mProgressBar = (ProgressBar) SelectView
						.findViewById(R.id.port_seekbar);
				mMyVideoView.ClickVideo();
			}
			break;
		case 2001:
			// update the progress bar from the playing video, then poll again
			if (SelectView == null) {
				SelectView = flingContainer.getSelectedView();
			}
			if (SelectView != null) {
				if (mMyVideoView == null) {
					mMyVideoView = (MyVideoView) SelectView
							.findViewById(R.id.MyVideoView);
				}
				if (mProgressBar == null) {
					mProgressBar = (ProgressBar) SelectView
							.findViewById(R.id.port_seekbar);
				}
				int total = mMyVideoView.getVideo().getDuration();
				int i = mMyVideoView.getVideo().getCurrentPosition();
				if (total > 0) {
					// Multiplying before dividing keeps integer precision: position 15000 ms, max
					// 100, duration 60000 ms gives 15000*100/60000 = 25.
					int process = (i) * (mProgressBar.getMax()) / total;
					mProgressBar.setProgress(process);
				}
			}
			// Posted with no delay and whether or not a view was found, so after a swipe the next
			// pass finds the new card through the cleared cache.
			mHandler.sendEmptyMessage(2001);
			break;
		// 2101 and 2102 show and hide the loading indicator bound to mContext.
		case 2101:
			startLoadingWait(mContext);
			break;
		case 2102:
			stopLoadingWait();
			break;
		}
	}

	@Override
	public void requestDidStarted(SXBaseDataRequest request) {
		// Only review-list requests go through the base start handling; report requests start
		// without it.
		if (request instanceof CheckVideoRequest) {
			super.requestDidStarted(request);
		}
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request,
			SXRequestResult requestResult) {
		super.requestDidFinished(request, requestResult);
		// A failed review-list response sets Isfinish and ends automatic loading.
		if (!requestResult.isResponseSuccess()) {
			requestResult.showErrorMessage(mContext);
			if (request instanceof CheckVideoRequest) {
				Isfinish = true;
			}
		} else {
			if (request instanceof CheckVideoRequest) {
				// The response data is cast without a check and must be a list of VideoModel. New
				// items go after the existing ones, so the current front card stays in place.
				List<VideoModel> totalList = (List) requestResult.responseData;
				if (totalList.size() <= 0) {
					NameToast.show(mContext, "已无审核数据");
					Isfinish = true;
				} else {
					// Shows the bottom image again after it may have been hidden when one card was
					// left.
					botimg.setVisibility(View.VISIBLE);
					mBeans.addAll(totalList);
					adapter.notifyDataSetChanged();
				}
			} else if (request instanceof AddFeedBackRequest) {
				NameToast.show(mContext, "举报视频成功");
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ibt_top_nav_left:
			((MainActivity) getActivity()).showMenu();
			break;
		case R.id.ibt_top_nav_right:
			bottommenu();
			break;
		case R.id.bt_change_video:
			// The list is emptied and the adapter notified here, before the refresh response
			// arrives.
			mBeans.clear();
			adapter.notifyDataSetChanged();
			// Resetting the flag lets swiping fetch batches again; this load asks with refresh 1.
			Isfinish = false;
			loaddata(1);
			break;
		case R.id.bt_report_video:
			reportvideo();
			break;
		case R.id.bt_bot_menuclose:
			mPopupWindow.dismiss();
			break;
		}
	}

	/**
	 * Sends the refresh flag as a string. A request that is an AsyncTask is started through the
	 * instrumentation wrapper, and any other request is started through its own execute;
	 * reportvideo uses the same dispatch.
	 */
	public void loaddata(int refresh) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("refresh", SXStringUtils.toString(refresh));
		SXBaseDataRequest request = new CheckVideoRequest().setupWithListener(
				this, params);
		if (!(request instanceof AsyncTask)) {
			request.execute();
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) request);

		}

	}

	/**
	 * Dropping the three cached views forces the handler to look them up again on the next
	 * message.
	 */
	private void initplay() {
		SelectView = null;
		mMyVideoView = null;
		mProgressBar = null;
	}

	private void initbotmenu() {
		// 菜单弹窗

		mPopBotmenuView = LayoutInflater.from(mContext).inflate(
				R.layout.helphot_botmenu_frame, null);

		// The popup is focusable, and the empty BitmapDrawable background lets Android dismiss it
		// on outside touches and the back key.
		mPopupWindow = new PopupWindow(mPopBotmenuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(R.style.popupAnimation);

		bt_change_video = (Button) mPopBotmenuView
				.findViewById(R.id.bt_change_video);
		// All three popup buttons share the fragment's onClick, which tells them apart by view id.
		bt_change_video.setOnClickListener(this);
		bt_report_video = (Button) mPopBotmenuView
				.findViewById(R.id.bt_report_video);
		bt_report_video.setOnClickListener(this);
		bt_bot_menuclose = (Button) mPopBotmenuView
				.findViewById(R.id.bt_bot_menuclose);
		bt_bot_menuclose.setOnClickListener(this);
	}

	public void bottommenu() {
		// Shows the popup at the bottom of the root view unless the popup's content view is in the
		// activated state.
		if (!mPopBotmenuView.isActivated()) {
			mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}
	}

	public void reportvideo() {
		// Reports only the front video, and only when the list is not empty and its id is
		// positive. The video id goes in as did, type is 2, and the member id goes in as content.
		if (mBeans.size() != 0) {
			VideoModel bean = mBeans.get(0);
			if (bean.getVideoid() > 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("did",
						SXStringUtils.toString(bean.getVideoid()));
				params.put("type", 2 + "");
				params.put("content", bean.getMemberid() + "");
				SXBaseDataRequest request = new AddFeedBackRequest()
						.setupWithListener(this, params);
				if (!(request instanceof AsyncTask)) {
					request.execute();
				} else {
					NBSAsyncTaskInstrumentation.execute((AsyncTask)request);
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private class ViewHolder {
		MyVideoView iv_myvideoview;
		ProgressBar mProgressBar;
	}

}
