/*
 * Base screen for a paged video list under a collapsing app bar. onCreate runs in a fixed order:
 * set the subclass layout, create the empty videoList and let the subclass read its inputs, bind
 * the views, then request the first page. The adapter's load-more callback calls the same loadData
 * for every later page. Subclasses pass each page response to handleListResult, which appends to
 * the shared videoList, advances the paging cursor listContext and tells the adapter whether more
 * pages remain. When the app bar is fully collapsed the toolbar gets a solid color and the small
 * top title shows; at any other offset the toolbar is transparent and the title is hidden.
 */
package com.yixia.xiaokaxiu.found;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.yixia.xiaokaxiu.found.net.VideoListResult;
import com.yixia.xiaokaxiu.foundactivitymodule.R;
import com.yixia.xiaokaxiu.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityInitializer;

public abstract class FoundBaseActivity extends RxAppCompatActivity implements AppBarLayout.OnOffsetChangedListener, BaseQuickAdapter.RequestLoadMoreListener {

    protected AppBarLayout appBarLayout;
    protected RecyclerView videoListView;
    protected Toolbar toolbar;
    protected List<VideoModel> videoList;
    protected BaseQuickAdapter listAdapter;
    protected View backButton;
    protected TextView topTitleView;
    protected SimpleDraweeView topBgView;
    protected TextView titleView;
    protected TextView descView;
    /**
     * Paging cursor sent with each request. It starts at "0" and is replaced by each successful
     * response; "-1" is treated as the end of the list.
     */
    protected String listContext = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // videoList must exist before initView, because subclasses build their adapter on it.
        // initView must set listAdapter before loadData, because the result handler uses it.
        prepareData();
        initView();
        loadData();
        ActivityInitializer.initialize(this);
    }

    public abstract int getLayoutId();

    public abstract void initData();

    private void prepareData() {
        videoList = new ArrayList<>();
        initData();
    }

    public abstract void initView();

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fully collapsed when the whole scroll range has been used. For example, with a range of
        // 300 the offset is -300 and abs gives 300.
        if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)) {
            // 完全收起
            toolbar.setBackgroundColor(getResources().getColor(R.color.commen_1c2230));
            this.appBarLayout.setBackgroundColor(getResources().getColor(R.color.commen_1c2230));
            showTopTitle();
        } else {
            // 展开
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            hideTopTitle();
        }
    }

    protected void hideTopTitle() {
        if (topTitleView != null) {
            topTitleView.setVisibility(View.GONE);
        }
    }

    protected void showTopTitle() {
        if (topTitleView != null) {
            topTitleView.setVisibility(View.VISIBLE);
        }
    }

    protected void showLoadMoreFail(BaseQuickAdapter adapter) {
        adapter.loadMoreFail();
    }

    protected void showLoadMoreComplete(BaseQuickAdapter adapter) {
        adapter.loadMoreComplete();
    }

    protected void showLoadMoreEnd(BaseQuickAdapter adapter) {
        adapter.loadMoreEnd();
    }

    @Override
    public void onLoadMoreRequested() {
        loadData();
    }

    public abstract void loadData();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void handleListResult(VideoListResult result) {
        if (result.getResult() == 1) {
            // A "-1" cursor, missing data or a null list all end paging instead of appending.
            if (!listContext.equals("-1") && result.getData() != null && result.getData().getList() != null) {
                // 刷新成功
                List<VideoModel> moreList = result.getData().getList();
                listContext = result.getContext();
                // The size is taken before addAll so the insert notice starts at the first new
                // item. For example, 10 existing items plus 10 new ones gives
                // notifyItemRangeInserted(10, 10).
                int lastSize = videoList.size();
                videoList.addAll(moreList);
                showLoadMoreComplete(listAdapter);
                listAdapter.notifyItemRangeInserted(lastSize, moreList.size());
            } else {
                showLoadMoreEnd(listAdapter);
            }
        } else {
            // Any result code other than 1 puts the adapter's load-more footer into its failed
            // state.
            showLoadMoreFail(listAdapter);
        }
    }


}
