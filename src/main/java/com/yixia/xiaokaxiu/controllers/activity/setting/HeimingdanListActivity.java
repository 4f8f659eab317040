/*
 * Shows the user's blacklist as a paged, pull-to-refresh list whose rows slide open to reveal
 * actions. loadData attaches the refresh and load-more listeners and requests the first page.
 * currentPage always holds the next page to fetch and advances after each successful load.
 * totalPages is recomputed from every response and decides whether load-more fetches anything. The
 * slide listener, shared by all rows through the adapter, keeps at most one row open.
 * removeFromBlacklist sends a removal request by id.
 */
package com.yixia.xiaokaxiu.controllers.activity.setting;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.libs.android.net.SXResponsePageModel;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.HeimingdanModel;
import com.yixia.xiaokaxiu.view.ListViewCompat;
import com.yixia.xiaokaxiu.view.SlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityInitializer;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.BlacklistRequest;
import unnamed.ConvertUtils;
import unnamed.HeimingdanAdapter;
import unnamed.RemoveBlacklistRequest;

public class HeimingdanListActivity extends SXBaseActivity {

    private ImageView backButton;
    private LinearLayout noBlacksView;
    private ListViewCompat listView;

    /**
     * This is the row currently slid open, or null; the slide listener resets it when a different
     * row is opened.
     */
    private SlideView openedSlide;
    private HeimingdanAdapter listAdapter;
    private List<HeimingdanModel> blacklist;

    /**
     * A pull-to-refresh sets this back to 1, and each successful page load increments it.
     */
    private int currentPage = 1;
    private int totalPages = 1;
    private SlideView.OnSlideListener slideListener;

    @Override
    protected void initTopNavigation() {
        super.initTopNavigation();
        setContentView(R.layout.activity_heimingdan);
        ActivityInitializer.initialize(this);

        backButton = (ImageView) findViewById(R.id.back);
        noBlacksView = (LinearLayout) findViewById(R.id.no_blacks);
        listView = (ListViewCompat) findViewById(R.id.mListView);
        // The list shows noBlacksView by itself whenever the adapter has no rows.
        listView.setEmptyView(noBlacksView);
    }

    @Override
    protected void bindListeners() {
        if (blacklist == null) {
            blacklist = new ArrayList<>();
        }
        slideListener = new SlideView.OnSlideListener() {

            @Override
            public void onSlide(View view, int status) {
                // Opening any row closes the previously opened one, so only one row shows its
                // actions at a time.
                if (openedSlide != null && openedSlide != view) {
                    openedSlide.resetPosition();
                }
                // Only a status of 2 records the view as the opened row; other statuses leave
                // openedSlide as it is.
                if (status == 2) {
                    openedSlide = (SlideView) view;
                }
            }
        };
        listAdapter = new HeimingdanAdapter(this, blacklist, slideListener);
        listView.setAdapter(listAdapter);
        // The list was just created, so this check passes on first setup. The empty view is hidden
        // while the first page loads, and the refresh and load-more indicators are cleared after
        // 500 ms.
        if (blacklist.size() <= 0 && listView != null) {
            noBlacksView.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    listView.onLoadMoreComplete();
                }
            }, 500);
        }
    }

    @Override
    protected void loadData() {
        backButton.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and the response handler clears the old rows for a
                // first-page request.
                currentPage = 1;
                loadBlacklist();
            }
        });
        listView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more fetches only while the next page is within totalPages. For example, 45
                // entries with a limit of 20 give 3 pages; after pages 1 to 3 load, currentPage is
                // 4, so load-more just ends its indicator.
                if (totalPages >= currentPage) {
                    loadBlacklist();
                } else {
                    listView.onLoadMoreComplete();
                }
            }
        });
        loadBlacklist();
    }

    @Override
    protected void setupContent() {
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {
        // The base start handling is skipped for list loads; it still runs for removal requests.
        if (!(request instanceof BlacklistRequest)) {
            super.requestDidStarted(request);
        }
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request,
                                   SXRequestResult response) {
        super.requestDidFinished(request, response);

        if (!response.isSuccess()) {
            // After a failure the adapter is refreshed only when it has no rows, and both
            // indicators are always ended.
            if (blacklist.size() == 0) {
                listAdapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            listView.onRefreshComplete();
            return;
        }

        if (request instanceof BlacklistRequest) {
            List<HeimingdanModel> list = (List<HeimingdanModel>) response.responseData;
            SXResponsePageModel pageModel = (SXResponsePageModel) response.responseAttachData;
            // The page count is total divided by limit, rounded up: 45 entries with a limit of 20
            // give ceil(2.25) = 3.
            totalPages = (int) Math.ceil(pageModel.getTotal() * 1.0 / pageModel.getLimit() * 1.0);
            // A first-page response replaces the list, while later pages are appended below the
            // rows already shown.
            if (request.isFirstRequestPage()) {
                blacklist.clear();
            }
            currentPage++;
            blacklist.addAll(list);
            listAdapter.notifyDataSetChanged();
            listView.onLoadMoreComplete();
            listView.onRefreshComplete();
        } else if (request instanceof RemoveBlacklistRequest) {

        }
    }

    /**
     * 从黑名单中移除
     */
    public void removeFromBlacklist(long blackId) {
        Map<String, String> param = new HashMap<>();
        // The id is sent as the blackid parameter; the shown code does not change the local list
        // when the request is sent.
        param.put("blackid", ConvertUtils.toString(blackId));
        new RemoveBlacklistRequest().setupWithListener(this, param).execute();
    }

    /**
     * 加载小黑名单
     */
    private void loadBlacklist() {
        Map<String, String> param = new HashMap<>();
        param.put("page", ConvertUtils.toString(currentPage));
        // The page size is fixed at 20 per request; the page count is recomputed from the limit
        // the server returns.
        param.put("limit", "20");
        new BlacklistRequest().setupWithListener(this, param).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
