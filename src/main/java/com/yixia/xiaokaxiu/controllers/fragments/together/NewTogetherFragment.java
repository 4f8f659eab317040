/*
 * Fills a pull-to-refresh list with TogetherModel pages loaded through NewTogetherRequest, 20
 * items per request. The refresh callbacks only choose the page and call loadVideoData.
 * requestDidFinished does the bookkeeping: it takes the page count from the response's total and
 * limit, clears the list for page 1, appends the items and moves currentPage forward.
 */
package com.yixia.xiaokaxiu.controllers.fragments.together;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.net.SXResponsePageModel;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.account.TogetherCompareAdapter;
import com.yixia.xiaokaxiu.model.TogetherModel;
import com.yixia.xiaokaxiu.requests.video.NewTogetherRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTogetherFragment extends SXBaseFragment{
	/**
	 * One static list for every instance of this fragment, also handed to the adapter; its items
	 * outlive the fragment that loaded them.
	 */
	public static List<TogetherModel> mtogetherModels;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private TogetherCompareAdapter mTogetherCompareAdapter;
	private int currentPage = 1;
	/**
	 * Holds the last page count the server reported; it is 1 before any response arrives.
	 */
	private int totalPages = 1;

	@Override
	protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_new_together, null);
	}

	@Override
	protected void initApplicationView() {
		super.initApplicationView();
		pullToRefreshListView = (PullToRefreshListView)rootView.findViewById(R.id.mListView);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setScrollingCacheEnabled(false);
	}

	@Override
	protected void setupApplicationSkin() {
	}
	@Override
	protected void initApplicationData() {
		if(mtogetherModels == null){
			mtogetherModels = new ArrayList<TogetherModel>();
		}
		mTogetherCompareAdapter = new TogetherCompareAdapter(getActivity(), mtogetherModels);
		pullToRefreshListView.setAdapter(mTogetherCompareAdapter);
		// This relies on pullToRefreshListView having been set in initApplicationView; the delayed
		// setRefreshing starts the first load only while the list is empty.
		if(mtogetherModels.size() <= 0 && pullToRefreshListView != null){
			new Handler().postDelayed(new Runnable() {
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
				currentPage = 1;
				loadVideoData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loads while currentPage has not passed totalPages, so with 3 pages the requests
				// are for pages 1, 2 and 3, and then no more.
				if(totalPages >= currentPage){
					loadVideoData();
				}else{
					// Closes the header even when no request is sent, waiting 500 ms first.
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
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
		super.requestDidFinished(request, requestResult);
		// On failure the error is shown and the header is closed; no paging state changes.
		if (!requestResult.isResponseSuccess()) {
			requestResult.showErrorMessage(mContext);
			pullToRefreshListView.onRefreshComplete();
		} else if (request instanceof NewTogetherRequest) {
			List<TogetherModel> totalList = (List<TogetherModel>) requestResult.responseData;
			SXResponsePageModel model = (SXResponsePageModel) requestResult.responseAttachData;
			// The result is ceil(total / limit), so 40 items at a limit of 20 give exactly 2 pages
			// and 41 give 3.
			totalPages = (int) Math.ceil(model.getTotal() * 1.0 / model.getLimit() * 1.0);
			// A response for page 1 clears the old items before the append; currentPage then
			// points at the next page to request.
			if(currentPage == 1){ mtogetherModels.clear(); }currentPage ++;
			mtogetherModels.addAll(totalList);
			mTogetherCompareAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
		}
	}
	@Override
	public void requestDidStarted(SXBaseDataRequest request) {
		if(!(request instanceof NewTogetherRequest)){
			super.requestDidStarted(request);
		}
	}
	/**加载当前页的数据*/
	private void loadVideoData(){
		Map<String, String> params= new HashMap<String, String>();
		params.put("page",SXStringUtils.toString(currentPage));
		params.put("limit","20");
		SXBaseDataRequest request = new NewTogetherRequest().setupWithListener(this, params);
		Integer[] integers = new Integer[] {};
		// The request goes through the instrumentation helper when it is an AsyncTask, and through
		// its own execute otherwise.
		if (!(request instanceof AsyncTask)) {
			request.execute(integers);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		/**通过反射清空子FragmentManager的引用*/
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			// A failed reflective lookup or set becomes a RuntimeException thrown from onDetach.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
