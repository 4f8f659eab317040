/*
 * Lists live streams in a pull-to-refresh, load-more list fetched 20 at a time through
 * LiveListTask, whose results arrive in requestDidFinished. nextPage is the page to request next
 * and pageCount the total page count from the last response; a pull resets nextPage to 1, and a
 * refresh result replaces the list while other results append. Follow changes posted on the event
 * bus update matching rows. After an activity result with request code 2222 while logged in, the
 * list reloads and a pending stream held in a static field opens once the reloaded list contains
 * it.
 */
package com.yixia.xiaokaxiu.controllers.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.LiveBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import tv.garvoza.base.bean.event.FollowEventBean;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.EventBusHelper;
import unnamed.LiveListAdapter;
import unnamed.LiveListTask;
import unnamed.PageInfo;
import unnamed.ParamUtils;
import unnamed.StatsUtils;
import org.greenrobot.eventbus.Subscribe;

public class HotLiveActivity extends SXBaseActivity {

	private ImageView backButton;

	private PullAndLoadListView liveList;
	private LiveListAdapter liveAdapter;

	/**
	 * liveBeans backs the adapter; cachedLives is passed to each LiveListTask and afterwards holds
	 * the items of the last non-empty response.
	 */
	private List<LiveBean> liveBeans;
	private List<LiveBean> cachedLives;

	private LinearLayout emptyView;

	/**
	 * pageCount starts at 1 so the first load-more is allowed before any response has set it.
	 */
	private int pageCount = 1;
	private int nextPage = 1;

	/**
	 * Static; opened and cleared in requestDidFinished when loginReturned is set and the reloaded
	 * list contains it.
	 */
	public static LiveBean pendingLive;

	private Application app;

	// 登录
	public static boolean loginReturned = false;

	@Override
	protected void initView() {
		super.initView();
		EventBusHelper.getInstance().register(this);

		setContentView(R.layout.activity_hot_live);

		StatsUtils.recordEvent(getApplicationContext(), "HotLiveActivity", "HotLiveActivity");
		backButton = (ImageView) findViewById(R.id.back_imv);
		liveList = (PullAndLoadListView) findViewById(R.id.live_list);
		emptyView = (LinearLayout) findViewById(R.id.no_live_lay);
		app = Application.getInstance();
	}

	@Override
	protected void afterInitView() {

	}

	@Override
	protected void initData() {
		liveBeans = new ArrayList<LiveBean>();

		liveAdapter = new LiveListAdapter(context, liveBeans);
		liveList.setAdapter(liveAdapter);

		// The list was just created empty, so the automatic refresh is always scheduled, running
		// 500 ms later on the main thread.
		if (liveBeans.size() <= 0 && liveList != null) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					liveList.prepareForRefresh();
					liveList.onRefresh();
				}
			}, 500);
		}
	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		liveList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting paging here makes the pull fetch page 1.
				nextPage = 1;
				loadLives();
			}

		});
		// 加载更多
		liveList.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Example: 45 items at 20 per page gives pageCount 3; once pages 1 to 3 have
				// loaded, nextPage is 4 and load-more only stops the spinners.
				if (pageCount >= nextPage) {

					loadLives();
				} else {
					liveList.onRefreshComplete();
					liveList.onLoadMoreComplete();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for request code 2222 when the app now reports a login; resultCode is not
		// checked.
		if (requestCode == 2222 && app.isLogin()) {
			loginReturned = true;
			nextPage = 1;
			loadLives();
			// Calls the base class's version directly, because this class overrides
			// refreshLoginState with an empty body.
			super.refreshLoginState(context);
		}
	}

	@Override
	protected void refreshLoginState(Context context) {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FollowEventBean followEventBean) {
		if (followEventBean != null) {
			for (int i = 0; i < liveBeans.size(); i++) {
				// Every row whose member id matches gets the new follow state, and the list is
				// redrawn once after the loop.
				if (liveBeans.get(i).getMemberid() == followEventBean.getMember()) {
					liveBeans.get(i).setIsfocus(followEventBean.getFocus());
				}
			}
			liveAdapter.notifyDataSetChanged();
		}
	}

	private float swipeDeltaY;
	private float swipeDeltaX;
	private float touchDownX;
	private float touchDownY;

	// A mostly horizontal swipe to the right closes the page
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			swipeDeltaX = swipeDeltaY = 0;
			touchDownX = ev.getX();
			touchDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX();
			float dy = ev.getY();

			swipeDeltaX += dx - touchDownX;
			swipeDeltaY += Math.abs(dy - touchDownY);

			// Same swipe rule as the web page: signed horizontal total above 300 px, larger than
			// vertical drift, with the current step moving right.
			if (dx > touchDownX && swipeDeltaX > swipeDeltaY && swipeDeltaX > 300) {
				finish();
				return false;
			}

			touchDownX = dx;
			touchDownY = dy;
			break;
		}

		return this.getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, R.anim.fragment_slide_right_exit);
		// Unregisters on finish as well as in onDestroy, so bus events stop as soon as the page
		// starts closing.
		EventBusHelper.getInstance().unregister(this);
	}

	@Override
	protected void onDestroy() {
		EventBusHelper.getInstance().unregister(this);
		super.onDestroy();
	}

	private void loadLives() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", ParamUtils.safeString(nextPage));
		// 20 is the page size requested from the server.
		params.put("limit", "20");

		if (cachedLives == null) {
			cachedLives = new ArrayList<LiveBean>();
		}

		new LiveListTask(cachedLives, nextPage).withParams(this, params).execute();
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
		super.requestDidFinished(request, response);
		hideLoading();
		// On failure the error is shown and both spinners stop; nextPage is unchanged, so the next
		// attempt asks for the same page.
		if (!response.isSuccess()) {
			response.showError(context);
			if(liveBeans.size()==0){
				liveAdapter.notifyDataSetChanged();
			}
			liveList.onRefreshComplete();
			liveList.onLoadMoreComplete();
		} else {
			if (request instanceof LiveListTask) {

				List<LiveBean> finishedLiveBeans = (List<LiveBean>) response.responseData;
				PageInfo pageInfo = (PageInfo) response.responseAttachData;
				// Multiplying by 1.0 forces floating-point division: 41 items at 20 per page gives
				// ceil(2.05) = 3.
				pageCount = (int) Math.ceil(pageInfo.getTotalCount() * 1.0 / pageInfo.getPageSize() * 1.0);

				if (finishedLiveBeans != null && finishedLiveBeans.size() != 0) {
					if (request.isRefresh()) {
						liveBeans.clear();
					}
					liveBeans.addAll(finishedLiveBeans);
					// nextPage advances only after a non-empty page, so an empty response never
					// skips a page.
					nextPage++;
					liveAdapter.notifyDataSetChanged();
					liveList.onRefreshComplete();
					liveList.onLoadMoreComplete();
					if (loginReturned) {
						loginReturned = false;
						// Runs on the first non-empty response after a login return; loginReturned
						// is cleared even when the pending stream is not in the list, and contains
						// matches by equals.
						if (pendingLive != null && liveBeans.contains(pendingLive)) {
							liveAdapter.openLiveAt(liveBeans.indexOf(pendingLive));
							pendingLive = null;
						}
					}

					if (cachedLives == null) {
						cachedLives = new ArrayList<LiveBean>();
					}
					// Replaced, not appended: after this, cachedLives holds only the latest page.
					cachedLives.clear();
					cachedLives.addAll(finishedLiveBeans);
				}else{
					// An empty refresh clears the list, while an empty load-more leaves it as it
					// is and only stops the spinners.
					if (request.isRefresh()) {
						liveBeans.clear();
						liveAdapter.notifyDataSetChanged();
					}
					liveList.onRefreshComplete();
					liveList.onLoadMoreComplete();
				}
			}
		}

	}

}
