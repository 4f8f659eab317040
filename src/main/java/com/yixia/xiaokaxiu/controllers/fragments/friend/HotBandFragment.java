/*
 * Runs the same pull-to-refresh paging as its FastHot counterpart but against HotBangRequest, its
 * own layout and its own static list. A pull-down resets to page 1 and replaces the items, a
 * pull-up fetches the following page while the page count allows, and every response lands in
 * requestDidFinished, which rebuilds the list and page counters. The static list keeps items
 * across fragment instances, so the automatic first load after 500 ms runs only when that list is
 * empty. The adapter is public here and gets 0 where the sibling passes 1.
 */
package com.yixia.xiaokaxiu.controllers.fragments.friend;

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
import com.yixia.xiaokaxiu.adapters.account.HotBangAdapter;
import com.yixia.xiaokaxiu.model.HotBangModel;
import com.yixia.xiaokaxiu.requests.video.HotBangRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class HotBandFragment extends SXBaseFragment {
    /**
     * Shared by all instances and kept after the view is destroyed; separate from the list in
     * FastHotFragment.
     */
    public static List<HotBangModel> mhoteModels;

    private PullToRefreshListView pullToRefreshListView;

    private ListView mListView;

    public HotBangAdapter mHotBangAdapter;

    /**
     * Holds the page to fetch next; it only moves forward after a successful HotBangRequest
     * response.
     */
    private int currentPage = 1;
    private int totalPages = 1;

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_bang, null);
    }

    @Override
    protected void initApplicationView() {
        super.initApplicationView();
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.mListView);

        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        mListView = pullToRefreshListView.getRefreshableView();

        // Disables the list's scrolling cache on the inner ListView taken from the pull-to-refresh
        // wrapper.
        mListView.setScrollingCacheEnabled(false);

    }

    @Override
    protected void setupApplicationSkin() {

    }

    @Override
    protected void initApplicationData() {
        // Lazy one-time creation; a rebuilt fragment picks up the items loaded earlier.
        if(mhoteModels==null){
            mhoteModels = new ArrayList<HotBangModel>();
        }
        mHotBangAdapter = new HotBangAdapter(mContext,mhoteModels,0);
        pullToRefreshListView.setAdapter(mHotBangAdapter);
        // Delay of 500 ms before setRefreshing, which opens the header and calls the refresh
        // listener, starting the load of page 1 when nothing is cached.
        if(mhoteModels.size()<=0&&pullToRefreshListView!=null) {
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
                currentPage = 1;
                loadVideoData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: total 20, limit 20 gives 1 page; after page 1 loads currentPage is 2,
                // so further pull-ups only close the header.
                if (totalPages >= currentPage) {
                    loadVideoData();
                } else {
                    // The 500 ms delayed onRefreshComplete ends the pull-up animation when no more
                    // pages exist.
                    final Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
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
        // Failure shows the error and closes the header, leaving items and counters untouched for
        // a retry of the same page.
        if(!requestResult.isResponseSuccess()){
            requestResult.showErrorMessage(mContext);
            pullToRefreshListView.onRefreshComplete();
        }else {
            if(request instanceof HotBangRequest){
                List<HotBangModel> totalList = (List<HotBangModel>) requestResult.responseData;
                SXResponsePageModel model = (SXResponsePageModel) requestResult.responseAttachData;
                // Rounds total/limit up to whole pages: total 100, limit 20 gives 5; total 101
                // gives 6.
                totalPages = (int) Math.ceil((double)model.getTotal() * 1.0 / model.getLimit() * 1.0);
                // Only a page-1 response replaces the list; later pages append after the existing
                // items.
                if (currentPage == 1)
                    mhoteModels.clear();
                currentPage++;
                mhoteModels.addAll(totalList);
                mHotBangAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {
        // HotBangRequest starts bypass the base class handling; any other request type is passed
        // on.
        if(!(request instanceof HotBangRequest)){
            super.requestDidStarted(request);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's receiver is unregistered on view teardown; skipped if no adapter was
        // created.
        if(mHotBangAdapter!=null){
            mHotBangAdapter.unregisterReceiver();
        }
    }

    /**
     * Request parameters are the current page and a fixed limit of 20; the result returns through
     * requestDidFinished on this fragment.
     */
    private void loadVideoData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", SXStringUtils.toString(currentPage));
        params.put("limit", "20");
        SXBaseDataRequest request = new HotBangRequest().setupWithListener(this, params);
        Integer[] integers = new Integer[0];
        // An AsyncTask request is launched through the NetworkBench instrumentation, otherwise
        // executed directly, both with an empty Integer array.
        if (!(request instanceof AsyncTask)) {
            request.execute(integers);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detaching, sets the support Fragment's private mChildFragmentManager to null
            // via reflection; a missing or inaccessible field becomes a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
