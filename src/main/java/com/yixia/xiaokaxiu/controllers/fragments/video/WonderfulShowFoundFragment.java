/*
 * Shows the discovery video feed as a paged pull-to-refresh list. After a 500 ms delay, an empty
 * list is put into its refreshing state to load page 1. Pull-down reloads from page 1, and pull-up
 * fetches the next page or shows a last-page toast. loadVideoData sends a NewVideoRequest.
 * requestDidFinished removes certain event entries from each page, appends the rest to mBeans,
 * drops duplicates and updates the adapter. currentPage, totalPages and isLoading are shared by
 * these steps.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.yixia.libs.android.utils.NameToast;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.video.VideoListAdapter;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.video.NewVideoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多 发现页
 */
public class WonderfulShowFoundFragment extends SXBaseFragment {

	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private VideoListAdapter adapter;
	/**
	 * Adapter data; created once when null and kept, so a filled list is not fetched again on
	 * setup.
	 */
	private List<VideoModel> mBeans;
	// 页数
	private int currentPage = 1;
	/**
	 * totalPages is ceil(total / limit) from the latest reply; currentPage is the next page to
	 * request.
	 */
	private int totalPages = 1;
	/**
	 * True from sending a request until its result arrives or the fragment resumes.
	 */
	private Boolean isLoading = false;

	@Override
	protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_wonderfulshowfoundfragment, null);
	}

	@Override
	protected void initApplicationView() {
		super.initApplicationView();
		// Requires a MainActivity host, otherwise the cast throws.
		MainActivity mainactity = (MainActivity) rootView.getContext();
		mainactity.getSlidingMenu().setMode(0);
		pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.mListView);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setScrollingCacheEnabled(false);
	}

	@Override
	protected void setupApplicationSkin() {

	}

	@Override
	protected void initApplicationData() {
		setTitle("精彩表演发现");
		if (mBeans == null) {
			mBeans = new ArrayList<VideoModel>();
		}
		adapter = new VideoListAdapter(mContext, mBeans);
		mListView.setAdapter(adapter);
		// An empty list gets a delayed setRefreshing. Through the listener set in
		// initApplicationListenner, this runs the pull-down path and loads page 1.
		if (mBeans.size() <= 0 && pullToRefreshListView != null) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pullToRefreshListView.setRefreshing();
				}
			}, 500);
		}
	}

	@Override
	protected void initApplicationListenner() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 1 makes the result handler replace the list instead of appending.
				currentPage = 1;
				loadVideoData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Once every page is loaded currentPage exceeds totalPages. For example, it is 4
				// when totalPages is 3, so a toast is shown and the spinner closes after 500 ms.
				if (totalPages >= currentPage) {
					loadVideoData();
				} else {
					NameToast.show(mContext, "已到最后一页");
					new Handler().postDelayed(new Runnable() {
						public void run() {
							pullToRefreshListView.onRefreshComplete();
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
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
		super.requestDidFinished(request, requestResult);
		// Cleared on every result. On failure currentPage stays put, so the same page is requested
		// next time.
		isLoading = false;
		if (!requestResult.isResponseSuccess()) {
			requestResult.showErrorMessage(mContext);
			pullToRefreshListView.onRefreshComplete();
		} else if (request instanceof NewVideoRequest) {
			List<VideoModel> totalList = (List<VideoModel>) requestResult.responseData;
			SXResponsePageModel model = (SXResponsePageModel) requestResult.responseAttachData;
			// For example, total 45 with limit 20 gives ceil(2.25) = 3 pages.
			totalPages = (int) Math.ceil(model.getTotal() * 1.0 / model.getLimit() * 1.0);
			if (currentPage == 1) {
				mBeans.clear();
			}
			// A null page skips both filtering and adding but still advances currentPage.
			if (totalList != null) {
				for (int i = 0; i < totalList.size(); i++) {
					// Drops type 1 items whose event linkType is non-empty and parses above 9. For
					// example, linkType "12" is removed and "3" is kept.
					if (totalList.get(i).getType() == 1 && totalList.get(i).getEventmodel() != null
							&& !TextUtils.isEmpty(totalList.get(i).getEventmodel().linkType)
							&& SXStringUtils.toInt(totalList.get(i).getEventmodel().linkType) > 9) {
						totalList.remove(totalList.get(i));
						// Steps back after a removal so the item shifted into index i is checked
						// too.
						i--;
					}
				}
			}
			currentPage++;
			if (totalList != null) {
				mBeans.addAll(totalList);
			}
			try {
				// Removes later entries whose memberid and createtime match an earlier one,
				// walking down from the end so removals do not shift unchecked indices. Any
				// exception just ends the pass.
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
			pullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void requestDidStarted(SXBaseDataRequest request) {
		// The base start handling runs only for requests other than the feed request.
		if (!(request instanceof NewVideoRequest)) {
			super.requestDidStarted(request);
		}
	}

	// ### 以下为业务逻辑如：load data, refresh ui, etc.

	@Override
	public void onResume() {
		// Resets the guard so loads work after resuming, even if a request never returned.
		isLoading = false;
		super.onResume();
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
		}
	}

	// 通过异步任务加载数据
	private void loadVideoData() {
		// Does nothing while a request is pending; otherwise sends currentPage as the page
		// parameter.
		if (!isLoading) {
			isLoading = true;
			Map<String, String> params = new HashMap<String, String>();
			params.put("page", SXStringUtils.toString(currentPage));
			SXBaseDataRequest request = new NewVideoRequest().setupWithListener(this, params);
			Integer[] integers = new Integer[0];
			// AsyncTask requests run through the instrumentation wrapper; any other request uses
			// its own execute.
			if (!(request instanceof AsyncTask)) {
				request.execute(integers);
			} else {
				NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
			}
		}
	}
}
