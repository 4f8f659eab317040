/*
 * Shows a stack of swipeable video cards fetched by CheckVideoRequest, and plays the top card's
 * video in a square MyVideoView laid over the stack. mBeans is the list shared by the adapter and
 * by every handler path, and index 0 is the item whose link gets loaded. Swiping removes that
 * item, and the private handler loads the next link 300 ms later. loaddata stores its pulltype in
 * refresh, and requestDidFinished reads it when the response arrives to decide whether to replace
 * the list and start the first video. A bottom popup reloads the batch or reports the top video,
 * while card drags, EventBus menu events and onPause pause playback.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorentzos.flingswipe.FlingCardListener;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.utils.NameToast;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.util.UmengUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.video.HelpHotAdapter;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.video.AddFeedBackRequest;
import com.yixia.xiaokaxiu.requests.video.CheckVideoRequest;
import com.yixia.xiaokaxiu.view.HelpHotView;
import com.yixia.xiaokaxiu.view.MyVideoView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮TA上热门
 * 
 */
public class HelpHotUI extends SXBaseFragment {

	/**
	 * Assigned in onCreate to the most recently created instance; it is public and static and is
	 * never cleared here.
	 */
	public static HelpHotUI instance;

	private PopupWindow mPopupWindow;

	private SwipeFlingAdapterView flingContainer;

	private Button bt_change_video;
	private Button bt_report_video;
	private Button bt_bot_menuclose;

	private ImageView botimg;
	private LinearLayout mWorkNoticeLay;

	/**
	 * An empty video response also sets this flag. While it is true, onCardExited does not
	 * prefetch when two or fewer cards remain.
	 */
	private boolean Isfinish = false;

	private HelpHotAdapter adapter;

	private List<VideoModel> mBeans;
	private MyVideoView mMyVideoView;
	private ProgressBar mProgressBar;

	private View mPopBotmenuView;

	/**
	 * VIDEO_LOAD and LOAD_DATA are posted only inside this class; SHOW_NOTICE and HIDE_NOTICE are
	 * public and toggle the notice layout through the handler.
	 */
	private static final int VIDEO_LOAD = 0x07;
	private static final int LOAD_DATA = 0x08;
	public static final int SHOW_NOTICE = 0x09;
	public static final int HIDE_NOTICE = 0x0a;

	// 请求类型，为 2 时替换现有数据
	private int refresh = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts until onDestroy, so onEventMainThread keeps receiving events even
		// after the view is destroyed.
		EventBus.getDefault().register(this);
		instance = this;
	}

	@Override
	protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_help_hot, null);
	}

	@Override
	protected void initApplicationView() {
		super.initApplicationView();
		MainActivity mainactity = (MainActivity) rootView.getContext();

		mMyVideoView = (MyVideoView) rootView.findViewById(R.id.MyVideoView);
		mProgressBar = (ProgressBar) rootView.findViewById(R.id.port_seekbar);
		mainactity.getSlidingMenu().setMode(0);

		flingContainer = (SwipeFlingAdapterView) rootView.findViewById(R.id.frame);
		flingContainer.setMinStackInAdapter(1);

		botimg = (ImageView) rootView.findViewById(R.id.botimg);
		mWorkNoticeLay = (LinearLayout) rootView.findViewById(R.id.music_work_lay);
		initbotmenu();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The video view is a square as wide as the screen less 9 dp on each side. For example, on
		// a 1080 px screen where dip2px scales by 3, 18 dp is 54 px, which gives 1026 x 1026 with
		// 27 px left and top margins.
		int width = dm.widthPixels - Px2Dip.dip2px(getActivity(), 9 * 2);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
		params.leftMargin = Px2Dip.dip2px(getActivity(), 9);
		params.topMargin = Px2Dip.dip2px(getActivity(), 9);

		mMyVideoView.setLayoutParams(params);

		mBeans = new ArrayList<VideoModel>();

		// The adapter is given mBeans itself plus the video view's width, and each change to the
		// list below is followed by notifyDataSetChanged.
		adapter = new HelpHotAdapter(mContext, mBeans, width);
		flingContainer.setAdapter(adapter);

	}

	@Override
	protected void setupApplicationSkin() {
		ibt_top_left.setVisibility(View.VISIBLE);
		ibt_top_right.setVisibility(View.VISIBLE);
		ibt_top_right.setImageResource(R.drawable.btn_right_more);
	}

	@Override
	protected void initApplicationData() {
		setTitle("帮TA上热门");
		// The first fetch runs 300 ms later as loaddata(1), so its response also starts the first
		// video.
		handler.sendEmptyMessageDelayed(LOAD_DATA, 300);
	}

	@Override
	protected void initApplicationListenner() {
		ibt_top_left.setOnClickListener(this);
		ibt_top_right.setOnClickListener(this);

		// Tapping play restarts playback only after pauseVideo has hidden the video view; a view
		// that is already visible is left alone.
		adapter.setPlayClickListener(new HelpHotView.OnPlayClickListener() {

			public void onPlayClick() {
				if (mMyVideoView.getVisibility() != View.VISIBLE) {
					mMyVideoView.setVisibility(View.VISIBLE);
					mMyVideoView.startVideo();
				}
			}
		});

		flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {

			@Override
			public void onAdapterAboutToEmpty(int itemsInAdapter) {
			}

			@Override
			public void onScroll(float scrollProgressPercent) {
				// Any drag of the top card pauses playback and puts the current frame on the card,
				// so the card shows a still image while it moves.
				pauseVideo();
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

			// Handles a swipe in either direction. The first child's cover goes onto the video
			// view, the top item leaves mBeans and playback is reset. Then either the next link is
			// scheduled or, when the list is low, more items are fetched.
			public void onCardExited(Object arg) {
				// Dropping a load posted by an earlier swipe means only one load runs for the new
				// top card, and none runs against a list that this swipe may empty.
				handler.removeMessages(VIDEO_LOAD);
				// 保存封面阴摄
				if (flingContainer.getChildCount() > 0) {
					HelpHotView holder = (HelpHotView) flingContainer.getChildAt(0);
					// 如果有封面缓存，取封面缓存
					if (holder.getVideoCover() != null) {
						mMyVideoView.setCover(holder.getVideoCover());
					} else {
						// 否则取url重新获取
						holder.cancelCoverLoader();
						mMyVideoView.resetCoverImgurl(holder.getVideoCoverURL());
					}
				}

				// Index 0 is the card that just left; removing it makes the next item the one
				// VIDEO_LOAD will read.
				mBeans.remove(0);
				adapter.notifyDataSetChanged();

				mMyVideoView.stop();
				mMyVideoView.reset();
				// With the list empty, only a fetch is made, and because refresh is 0 its response
				// adds items but starts no video.
				if (mBeans.size() == 0) {
					// 进行数据加载
					loaddata(0);
				} else {
					mMyVideoView.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(VIDEO_LOAD, 300);
					// Example: with 3 items before the swipe, 2 remain, so botimg stays visible
					// and a prefetch runs unless Isfinish is set. With 2 items before, 1 remains
					// and botimg is hidden as well.
					if (mBeans.size() <= 1) {
						botimg.setVisibility(View.INVISIBLE);
					}
					if (mBeans.size() <= 2) {// 当集合中只有2条数据时候
						if (!Isfinish) {
							// 进行数据加载
							loaddata(0);
						}
					}
					UmengUtil.reportToUmengByType(mContext, "JudgeVideoCount", "JudgeVideoCount");
					UmengUtil.reportToUmengByType(mContext, "HelpHotSkip", "HelpHotSkip");

				}

			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			mMyVideoView.setVisibility(View.VISIBLE);
			mMyVideoView.startVideo();
		} catch (Exception e) {

			System.out.println(e.toString());
		}
	}

	@Override
	public void onPause() {
		mMyVideoView.pauseVideo();

		super.onPause();
	}

	@Override
	protected void handlerHandleMessage(android.os.Message msg) {
		super.handlerHandleMessage(msg);
		// 2101 and 2102 show and hide the base loading wait; 2001 updates the progress bar.
		switch (msg.what) {
		case 2101:
			this.startLoadingWait(mContext);
			break;
		case 2102:
			this.stopLoadingWait();
			break;
		case 2001:
			int total = mMyVideoView.getVideo().getDuration();
			int i = mMyVideoView.getVideo().getCurrentPosition();
			if (total > 0) {
				// Progress scales the position to the bar's max; for example, max 100 and position
				// 6000 of 24000 gives 25. A zero duration skips the update, but 2001 is still
				// posted again on mHandler every 500 ms.
				int process = mProgressBar.getMax() * i / total;
				mProgressBar.setProgress(process);
			}
			mHandler.sendEmptyMessageDelayed(2001, 500);
			break;
		default:
			break;
		}
	}

	/**
	 * Only video fetches reach the base start handling; report requests start without it.
	 */
	public void requestDidStarted(SXBaseDataRequest request) {
		if (request instanceof CheckVideoRequest) {
			super.requestDidStarted(request);
		}
	}

	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
		super.requestDidFinished(request, requestResult);
		// A failed video load sets Isfinish, and that stops the prefetch in onCardExited. A later
		// load that returns items resets it.
		if (!requestResult.isResponseSuccess()) {
			requestResult.showErrorMessage(mContext);
			if (request instanceof CheckVideoRequest) {
				Isfinish = true;
			}
			return;
		}
		if (request instanceof CheckVideoRequest) {

			List<VideoModel> totalList = (List<VideoModel>) requestResult.responseData;

			// refresh 2 comes from the change-video button, so the old items, playback and card
			// views are all dropped before the new batch is added.
			if (refresh == 2) {
				mBeans.clear();
				mMyVideoView.stop();
				mMyVideoView.reset();
				flingContainer.removeAllViewsInLayout();
			}
			if (totalList.size() <= 0) {
				NameToast.show(mContext, "已无审核数据");
				Isfinish = true;
				adapter.notifyDataSetChanged();

			} else {

				mBeans.addAll(totalList);
				Isfinish = false;
				adapter.notifyDataSetChanged();
				botimg.setVisibility(View.VISIBLE);

				// Only pulltype 1 or 2 starts playback. The cover comes from the first item of
				// mBeans and the link from the first returned item; these are the same item
				// whenever mBeans was empty before the add, as after a refresh-2 clear.
				if (refresh > 0) {
					mMyVideoView.setVisibility(View.VISIBLE);

					mMyVideoView.resetCoverImgurl(mBeans.get(0).getCover());
					mMyVideoView.LoadVideo(totalList.get(0).getLinkurl(), mHandler);
				}

			}

		} else if (request instanceof AddFeedBackRequest) {
			NameToast.show(mContext, "举报视频成功");
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.ibt_top_nav_left:
			((MainActivity) getActivity()).showMenu();
			break;
		case R.id.ibt_top_nav_right:
			bottommenu();
			break;
		case R.id.bt_change_video:
			mPopupWindow.dismiss();
			// The pending VIDEO_LOAD is cancelled before clearing, because that message would call
			// mBeans.get(0) on the emptied list.
			handler.removeMessages(VIDEO_LOAD);
			mBeans.clear();
			adapter.notifyDataSetChanged();
			loaddata(2);
			break;

		case R.id.bt_report_video:
			mPopupWindow.dismiss();
			reportvideo();
			break;
		case R.id.bt_bot_menuclose:
			mPopupWindow.dismiss();
			break;
		}

	}

	/**
	 * Runs delayed work on the thread that creates the fragment. Returning false lets the
	 * Handler's own handleMessage run after this callback.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case VIDEO_LOAD:
				// Loads the current top item. onCardExited posts this message only when mBeans is
				// not empty, and the change-video button removes any pending one before clearing.
				mMyVideoView.LoadVideo(mBeans.get(0).getLinkurl(), mHandler);

				break;
			case LOAD_DATA:
				loaddata(1);
				break;
			case SHOW_NOTICE:
				// The null check covers a notice message handled before initApplicationView has
				// bound the layout.
				if (mWorkNoticeLay != null) {
					mWorkNoticeLay.setVisibility(View.VISIBLE);
				}
				break;
			case HIDE_NOTICE:
				if (mWorkNoticeLay != null) {
					mWorkNoticeLay.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * 拉取数据
	 * */
	public void loaddata(int pulltype) {
		// Sets refresh so requestDidFinished can act on it: 0 comes from swipes, 1 from the first
		// load and 2 from the change-video button. The same value is sent to the server as the
		// refresh parameter.
		refresh = pulltype;
		Map<String, String> totalParams = new HashMap<String, String>();
		totalParams.put("refresh", SXStringUtils.toString(pulltype));
		new CheckVideoRequest().setupWithListener(this, totalParams).execute();
	}

	private void initbotmenu() {
		mPopBotmenuView = LayoutInflater.from(mContext).inflate(R.layout.helphot_botmenu_frame, null);
		// Built once, with focusable set to true so the popup takes focus while shown; its three
		// buttons send clicks to onClick.
		mPopupWindow = new PopupWindow(mPopBotmenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(R.style.popupAnimation);
		bt_change_video = (Button) mPopBotmenuView.findViewById(R.id.bt_change_video);
		bt_change_video.setOnClickListener(this);
		bt_report_video = (Button) mPopBotmenuView.findViewById(R.id.bt_report_video);
		bt_report_video.setOnClickListener(this);
		bt_bot_menuclose = (Button) mPopBotmenuView.findViewById(R.id.bt_bot_menuclose);
		bt_bot_menuclose.setOnClickListener(this);
	}

	/**
	 * 显示底部弹出菜单
	 */
	public void bottommenu() {

		if (!this.mPopBotmenuView.isActivated())
			mPopupWindow.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 举报视频
	 */
	public void reportvideo() {
		// Reports only the top item, and sends nothing when the list is empty or its video id is
		// zero or negative. The member id goes in content, and type is fixed at 2.
		if (mBeans.size() == 0) {
			return;
		}
		VideoModel bean = mBeans.get(0);
		if (bean.getVideoid() <= 0) {
			return;
		}

		Map<String, String> totalParamsdd = new HashMap<String, String>();
		totalParamsdd.put("did", SXStringUtils.toString(bean.getVideoid()));// 视频ID
		totalParamsdd.put("type", "2");// type
		totalParamsdd.put("content", "" + bean.getMemberid());

		new AddFeedBackRequest().setupWithListener(this, totalParamsdd).execute();
	}

	public interface ShowTipsCallBackListener {

		void showTips(int[] startLoaction, int[] endLocation);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers posted String events here on the main thread; only "menu_open" has an
	 * effect, which is to pause playback.
	 */
	public void onEventMainThread(String TAG) {

		if ("menu_open".equals(TAG)) {
			pauseVideo();
		}
	}

	/**
	 * 暂停视频 暂停时显示列表第一个封面 或者图片
	 * */
	private void pauseVideo() {
		// 如果视频正在显示中
		if (mMyVideoView.getVisibility() == View.VISIBLE) {
			mMyVideoView.setVisibility(View.INVISIBLE);
			mMyVideoView.pauseVideo();
			// 获取第一个Item
			HelpHotView holder = (HelpHotView) flingContainer.getSelectedView();
			if (holder != null) {
				holder.setVideoDrawable(mMyVideoView.getScreenshots());
			}
		}
	}

}
