/*
 * Shows a pull-to-refresh list of TogetherModel items fetched page by page with
 * HotTogetherRequest. Pulling down resets currentPage to 1 and reloads, and pulling up fetches the
 * next page while pages remain. requestDidFinished recomputes totalPages, replaces or extends the
 * list, advances currentPage and closes the refresh header.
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
import com.yixia.xiaokaxiu.requests.video.HotTogetherRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotTogetherFragment extends SXBaseFragment{
	/**
	 * Static, so every instance of this fragment shares one list; a list left non-empty by an
	 * earlier instance skips the automatic first load.
	 */
	public static List<TogetherModel> mtogetherModels;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private TogetherCompareAdapter mTogetherCompareAdapter;
	private int currentPage = 1;
	/**
	 * Starts at 1 so that a pull-up before any response still fetches page 1.
	 */
	private int totalPages = 1;

	@Override
	protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_fast_together, null);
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
		// pullToRefreshListView is already dereferenced above, so initApplicationView must have
		// run first; an empty list starts a refresh after 500 ms.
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
				// Example: total 45 and limit 20 give totalPages 3; once pages 1 to 3 have
				// arrived, currentPage is 4 and pull-up stops fetching.
				if(totalPages >= currentPage){
					loadVideoData();
				}else{
					// With nothing left to fetch, the pull-up header still has to be closed, so
					// onRefreshComplete is posted 500 ms later.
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
		// A failed response leaves currentPage unchanged, so the next pull-up asks for the same
		// page again.
		if (!requestResult.isResponseSuccess()) {
			requestResult.showErrorMessage(mContext);
			pullToRefreshListView.onRefreshComplete();
		} else if (request instanceof HotTogetherRequest) {
			List<TogetherModel> totalList = (List<TogetherModel>) requestResult.responseData;
			SXResponsePageModel model = (SXResponsePageModel) requestResult.responseAttachData;
			// Rounds up: a total of 45 with a limit of 20 is 2.25, so totalPages becomes 3.
			totalPages = (int) Math.ceil(model.getTotal() * 1.0 / model.getLimit() * 1.0);
			// Page 1 replaces the shared list and later pages append to it; currentPage advances
			// only on success.
			if(currentPage == 1){ mtogetherModels.clear(); }currentPage ++;
			mtogetherModels.addAll(totalList);
			mTogetherCompareAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
		}
	}
	@Override
	public void requestDidStarted(SXBaseDataRequest request) {
		if(!(request instanceof HotTogetherRequest)){
			super.requestDidStarted(request);
		}
	}
	/**加载当前页的数据*/
	private void loadVideoData(){
		Map<String, String> params= new HashMap<String, String>();
		params.put("page",SXStringUtils.toString(currentPage));
		params.put("limit","20");
		SXBaseDataRequest request = new HotTogetherRequest().setupWithListener(this, params);
		Integer[] integers = new Integer[] {};
		// AsyncTask requests are started through the instrumentation wrapper, and any other
		// request runs through its own execute.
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
			// A missing or inaccessible field is rethrown unchecked, so the exception leaves
			// onDetach.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
