/*
 * Shows the city-wide video feed in a pull-to-refresh list that loads page by page. The first load
 * starts 500 ms after setup, when the list is put into its refreshing state. After that, pull-down
 * reloads page 1 and pull-up fetches the next page, both through loadVideoData and a
 * CiteWideVideoRequest. requestDidFinished merges each page into mBeans, removes duplicates and
 * updates the CityWideVideoListAdapter. currentPage, totalPages and isLoading carry paging and
 * pending-request state between these callbacks.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.yixia.xiaokaxiu.adapters.video.CityWideVideoListAdapter;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.video.CiteWideVideoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚光灯—同城
 */
public class WonderfulShowCityWideFragment extends SXBaseFragment {

	/**
	 * Both result paths of requestDidFinished end this view's refresh animation.
	 */
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private CityWideVideoListAdapter adapter;
	/**
	 * Shared with the adapter and created only when null, so a filled list is not reloaded on
	 * setup.
	 */
	private List<VideoModel> mBeans;
	// 页数
	private int currentPage = 1;
	/**
	 * currentPage is the next page to fetch. totalPages is ceil(total / limit); for example, total
	 * 45 and limit 20 give 3.
	 */
	private int totalPages = 1;
	/**
	 * Set when a request is sent; cleared on any result and in onResume.
	 */
	private Boolean isLoading = false;

	@Override
	protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_wonderfulshowcitywidefragment, null);
	}

	@Override
	protected void initApplicationView() {
		super.initApplicationView();
		// The host must be a MainActivity, or this cast throws.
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
		if (mBeans == null) {
			mBeans = new ArrayList<VideoModel>();
		}
		adapter = new CityWideVideoListAdapter(mContext, mBeans);
		mListView.setAdapter(adapter);
		// With no items yet, setRefreshing is posted after 500 ms. The pull-to-refresh library
		// then calls the registered listener, so page 1 is loaded through onPullDownToRefresh.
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
				// Page 1 makes requestDidFinished clear the old items before adding.
				currentPage = 1;
				loadVideoData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With totalPages 3 and pages 1 to 3 loaded, currentPage is 4, so only the spinner
				// is closed after 500 ms.
				if (totalPages >= currentPage) {
					loadVideoData();
				} else {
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
		// Cleared first so the next pull can load. A failure leaves currentPage unchanged, so the
		// same page is retried.
		isLoading = false;
		if (!requestResult.isResponseSuccess()) {
			requestResult.showErrorMessage(mContext);
			pullToRefreshListView.onRefreshComplete();
		} else if (request instanceof CiteWideVideoRequest) {
			List<VideoModel> totalList = (List<VideoModel>) requestResult.responseData;
			SXResponsePageModel model = (SXResponsePageModel) requestResult.responseAttachData;
			// Recomputed from every successful reply's attach data.
			totalPages = (int) Math.ceil(model.getTotal() * 1.0 / model.getLimit() * 1.0);
			if (currentPage == 1) {
				mBeans.clear();
			}
			currentPage++;
			mBeans.addAll(totalList);
			try {
				// Scans from the end and removes item i if an earlier item shares its memberid and
				// createtime, keeping the first copy. Descending order keeps the indices still to
				// be checked stable after a removal. Exceptions stop the pass silently.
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
		// Base start handling is skipped for the feed request itself.
		if (!(request instanceof CiteWideVideoRequest)) {
			super.requestDidStarted(request);
		}
	}

	// ### 以下为事件事件，通过实现View.OnClickListener接口
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		// The top-left nav button opens the MainActivity menu.
		case R.id.ibt_top_nav_left:
			MainActivity rfa = (MainActivity) getActivity();
			rfa.showMenu();
			break;
		}
	}

	// ### 以下为业务逻辑如：load data, refresh ui, etc.

	@Override
	public void onResume() {
		// Allows a new load after resuming even if an earlier request never reported back.
		isLoading = false;
		super.onResume();
	}

	// 通过异步任务加载数据
	private void loadVideoData() {
		// Ignored while a request is pending; otherwise it sends currentPage as the page
		// parameter.
		if (!isLoading) {
			isLoading = true;
			Map<String, String> params = new HashMap<String, String>();
			params.put("page", SXStringUtils.toString(currentPage));
			SXBaseDataRequest request = new CiteWideVideoRequest().setupWithListener(this, params);
			Integer[] integers = new Integer[0];
			// AsyncTask requests are started through the instrumentation wrapper; others use their
			// own execute.
			if (!(request instanceof AsyncTask)) {
				request.execute(integers);
			} else {
				NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
			}
		}
	}
}
