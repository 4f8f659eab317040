/*
 * Shows a pull-to-refresh list of hot videos loaded page by page through HotVideoRequest. Pulling
 * down resets to page 1 and reloads, and pulling up loads the next page while currentPage has not
 * passed totalPages. Each successful response either replaces or extends mBeans, then entries with
 * the same member id and create time are removed before the adapter is refreshed. isLoading is set
 * when a request is sent and cleared when it finishes or the fragment resumes, so overlapping
 * requests are not sent.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.net.SXResponsePageModel;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.video.VideoListAdapter;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.video.HotVideoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WonderfulShowHotFragment extends SXBaseFragment {

    private ListView mListView;
    /**
     * Page number that the next request will ask for; it moves forward only after a successful
     * response.
     */
    private int currentPage = 1;
    private int totalPages = 1;
    private VideoListAdapter adapter;
    private List<VideoModel> mBeans;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Guards loadVideoData against sending a second request while one is pending.
     */
    private Boolean isLoading = false;

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_wonderfulshowhotfragment, null);
    }

    @Override
    protected void initApplicationView() {
        super.initApplicationView();
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.mListView);
        // Enables both pull directions, which map to the two callbacks of the refresh listener.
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
        // The list is kept if it already exists, so a rebuilt view shows earlier results without
        // refetching.
        if (mBeans == null) {
            mBeans = new ArrayList<VideoModel>();
        }
        adapter = new VideoListAdapter(mContext, mBeans);
        mListView.setAdapter(adapter);
        // An empty list starts a refresh after 500 ms, which loads the first page through the
        // refresh listener.
        if (mBeans.size() <= 0 && pullToRefreshListView != null) {
            Handler handle = new Handler();
            handle.postDelayed(new Runnable() {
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
                // A pull-down always reloads from page 1; the response handler then clears the old
                // list.
                currentPage = 1;
                loadVideoData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: total 45 and limit 20 give totalPages 3; after page 3 loads,
                // currentPage is 4, so a pull-up only ends the refresh animation.
                if (totalPages >= currentPage) {
                    loadVideoData();
                } else {
                    Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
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
    protected void handlerHandleMessage(Message msg) {
        super.handlerHandleMessage(msg);
    }

    @Override
    protected void setTopNavLeftButton() {
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
        super.requestDidFinished(request, requestResult);
        isLoading = false;
        // On failure currentPage stays the same, so the next pull asks for the same page again.
        if (!requestResult.isResponseSuccess()) {
            requestResult.showErrorMessage(mContext);
            pullToRefreshListView.onRefreshComplete();
            return;
        }
        //热门视频请求
        if (request instanceof HotVideoRequest) {
            List<VideoModel> totalList = (List<VideoModel>) requestResult.responseData;
            SXResponsePageModel pageModel = (SXResponsePageModel) requestResult.responseAttachData;
            // Rounds up so a partial last page still counts, e.g. 45 / 20 = 2.25 becomes 3.
            totalPages = (int) Math.ceil(pageModel.getTotal() * 1.0 / pageModel.getLimit() * 1.0);
            if (currentPage == 1) {
                mBeans.clear();
            }
            currentPage++;
            mBeans.addAll(totalList);
            try {
                // Walks from the end and removes item i when any earlier item has the same member
                // id and create time, so the first occurrence is kept; going downward keeps the
                // lower indices valid after a removal. Example: [A, B, A2] with A2 matching A
                // leaves [A, B].
                for (int i = mBeans.size() - 1; i > 0; i--) {
                    for (int j = i - 1; j >= 0; j--) {
                        if ((mBeans.get(j).memberid == mBeans.get(i).memberid) && (mBeans.get(j).createtime == mBeans.get(i).createtime)) {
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
        // For hot video requests the base class's start handling is skipped; other request types
        // still get it.
        if (!(request instanceof HotVideoRequest)) {
            super.requestDidStarted(request);
        }
    }

    @Override
    public void onResume() {
        // Clears the pending flag on resume so that pulling to refresh afterwards is not blocked.
        isLoading = false;
        super.onResume();
    }

    private void loadVideoData() {

        if (isLoading) return;
        isLoading = true;
        Map<String, String> httpParams = new HashMap<String, String>();
        httpParams.put("page", SXStringUtils.toString(Integer.valueOf(currentPage)));
        SXBaseDataRequest request = new HotVideoRequest().setupWithListener(this, httpParams);
        request.execute();
    }
}
