/*
 * Shows a paged list of videos from followed accounts in a pull-to-refresh list. Pulling down
 * restarts at page 1 and pulling up asks for the next page. Both go through loadVideoData, which
 * sends an AttentionVideoRequest with a page parameter. requestDidFinished then merges the reply
 * into mBeans, drops duplicates and refreshes the adapter. currentPage, totalPages and isLoading
 * are shared by these callbacks to track paging and pending loads. A 502 reply or a logout_success
 * event replaces the parent's first page with a RecommendMastFragment and moves the pager to it.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.net.SXResponsePageModel;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.video.VideoListAdapter;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.video.AttentionVideoRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多 关注列表
 */
public class WonderfulShowAttentionFragment extends SXBaseFragment {

	/**
	 * Found in initApplicationView. Both result paths in requestDidFinished end its refresh
	 * animation.
	 */
	private PullToRefreshListView PullToRefreshListView;
	private ListView mlistview;
	/**
	 * Backing list shared with the adapter; it is created only when null.
	 */
	private List<VideoModel> mBeans;
	private VideoListAdapter adapter;

	// 页数
	private int currentPage = 1;
	/**
	 * currentPage is the next page to request. totalPages is ceil(total / limit) from the last
	 * reply.
	 */
	private int totalPages = 1;
	/**
	 * Set when a request is sent and cleared in requestDidFinished and onResume; while it is set,
	 * loadVideoData does nothing.
	 */
	private Boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onEventMainThread receives logout events; undone in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected View onCreateRootView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_video_wonderfulshowattentionfragment, null);
	}

	@Override
	protected void initApplicationView() {
		super.initApplicationView();
		// The hosting context must be a MainActivity, or this cast throws.
		MainActivity mainactity = (MainActivity) rootView.getContext();
		mainactity.getSlidingMenu().setMode(0);
		PullToRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.mlistview);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page,
		// as handled in initApplicationListenner.
		PullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mlistview = PullToRefreshListView.getRefreshableView();
		mlistview.setScrollingCacheEnabled(false);
	}

	@Override
	protected void setupApplicationSkin() {

	}

	@Override
	protected void initApplicationData() {
		setTitle("关注列表");

		// An already filled list is kept, so only an empty one triggers the first load below. The
		// adapter is rebuilt for the new view either way.
		if (mBeans == null) {
			mBeans = new ArrayList<VideoModel>();
		}
		adapter = new VideoListAdapter(mContext, mBeans);
		mlistview.setAdapter(adapter);
		if (mBeans.size() <= 0) {
			loadVideoData();
		}
	}

	@Override
	protected void initApplicationListenner() {
		PullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Reset before loading so requestDidFinished treats the reply as page 1
						// and clears the old items.
						currentPage = 1;
						loadVideoData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// currentPage already points past the last loaded page. For example, with
						// totalPages 3 and pages 1 to 3 loaded it is 4, so no request is sent and
						// the spinner closes after 500 ms.
						if (totalPages >= currentPage) {
							loadVideoData();
						} else {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									PullToRefreshListView.onRefreshComplete();
								}
							}, 500);
						}
					}
				});
	}

	@Override
	protected void handlerHandleMessage(Message msg) {
		super.handlerHandleMessage(msg);
	}

	@Override
	protected void setTopNavLeftButton() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void requestDidFinished(SXBaseDataRequest request,
			SXRequestResult requestResult) {
		super.requestDidFinished(request, requestResult);
		// Cleared before anything else so later loads are possible. On failure currentPage is not
		// advanced, so the same page is asked for again.
		isLoading = false;
		if (!requestResult.isResponseSuccess()) {
			// A 502 result swaps the parent's page 0 for a RecommendMastFragment and shows it. Any
			// exception, such as the parent not being a WonderfulShowFragment, is only printed.
			if (requestResult.responseResult == 502) {
				try {
					HashMap<Integer, Fragment> fragment = new HashMap<Integer, Fragment>();
					fragment.put(0, new RecommendMastFragment());
					WonderfulShowFragment ParentFragment = (WonderfulShowFragment) getParentFragment();
					ParentFragment.setFragment(fragment);
					ParentFragment.mViewPager.setCurrentItem(0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				requestResult.showErrorMessage(mContext);
			}
			PullToRefreshListView.onRefreshComplete();
		} else if (request instanceof AttentionVideoRequest) {
			List<VideoModel> totalList = (List<VideoModel>) requestResult.responseData;
			SXResponsePageModel model = (SXResponsePageModel) requestResult.responseAttachData;
			// For example, total 45 and limit 20 give ceil(2.25) = 3 pages.
			totalPages = (int) Math.ceil(model.getTotal() * 1.0
					/ model.getLimit() * 1.0);
			// Page 1 replaces the list; later pages are appended.
			if (currentPage == 1) {
				mBeans.clear();
			}
			currentPage++;
			mBeans.addAll(totalList);
			try {
				// Walks from the end and drops item i when an earlier item has the same memberid
				// and createtime, so the first copy is kept. Going downward means a removal never
				// shifts the earlier indices still to be compared. Any exception ends the pass and
				// is ignored.
				for (int i = mBeans.size() - 1; i > 0; i--) {
					for (int j = i - 1; j >= 0; j--) {
						if (mBeans.get(j).memberid == mBeans.get(i).memberid
								&& mBeans.get(j).createtime == mBeans.get(i).createtime) {
							mBeans.remove(i);
							break;
						}
					}
				}
			} catch (Exception e) {
			}
			adapter.notifyDataSetChanged();
			PullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void requestDidStarted(SXBaseDataRequest request) {
		// The base start handling runs only for requests other than the list request.
		if (!(request instanceof AttentionVideoRequest)) {

			super.requestDidStarted(request);

		}
	}

	// ### 以下为事件事件，通过实现View.OnClickListener接口
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.ibt_top_nav_left:
			MainActivity rfa = (MainActivity) getActivity();
			rfa.showMenu();
			break;
		default:
			break;
		}
	}

	// ### 以下为业务逻辑如：load data, refresh ui, etc.

	@Override
	public void onResume() {
		// Clears the guard so a request still pending while the fragment was paused does not stop
		// new loads.
		isLoading = false;
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	// 事件处理
	public void onEventMainThread(String TAG) { if (TAG.equals("logout_success")) {
		// Reached only for the logout_success string. It builds the same single-entry page map as
		// the 502 path and switches the parent's pager to page 0.
		HashMap<Integer, Fragment> fragment = new HashMap<Integer, Fragment>();
		fragment.put(0, new RecommendMastFragment());
		WonderfulShowFragment ParentFragment = (WonderfulShowFragment) getParentFragment();
		ParentFragment.setFragment(fragment);
		ParentFragment.mViewPager.setCurrentItem(0);
		} }

	// 通过异步任务加载数据
	private void loadVideoData() {
		// The page parameter is the value of currentPage at send time.
		if (!isLoading) {
			isLoading = true;
			Map<String, String> params = new HashMap<String, String>();
			params.put("page", SXStringUtils.toString(currentPage));

			SXBaseDataRequest request = new AttentionVideoRequest().setupWithListener(this, params);
			Integer[] integers = new Integer[0];
			// AsyncTask requests are started through the instrumentation wrapper; others run
			// through their own execute.
			if (!(request instanceof AsyncTask)) {
				request.execute(integers);
			} else {
				NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
			}
		}

	}

}
