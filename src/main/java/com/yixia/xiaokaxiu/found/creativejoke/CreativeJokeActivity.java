/*
 * Screen for one video category. It reads header text and an image URL from the launching Intent,
 * shows them in the collapsing header, and fills a two-column grid with pages of ten from
 * getCreateJokeVideoList. Each loadData call also starts a SuperCostarInfoLoader when any header
 * value is empty, and a type-1 entry from that loader refills the header. The activity registers
 * on the event bus in initData and unregisters in onDestroy. Bus events tagged
 * VIDEO_LIST_CREATIVE_JOKE either request another page, which is then handed to MusicPlayer and
 * answered with a VideoListEvent, or collapse the header and scroll to a position. A "finish"
 * string closes the screen. Request subscriptions are bound to the DESTROY lifecycle event.
 */
package com.yixia.xiaokaxiu.found.creativejoke;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yixia.router.annotation.Route;
import com.yixia.xiaokaxiu.found.FoundBaseActivity;
import com.yixia.xiaokaxiu.found.net.FoundRequestHelper;
import com.yixia.xiaokaxiu.found.net.GetSuperCostarInfoResult;
import com.yixia.xiaokaxiu.found.net.VideoListResult;
import com.yixia.xiaokaxiu.foundactivitymodule.R;
import com.yixia.xiaokaxiu.model.eventbus.VideoListEvent;
import com.yixia.xiaokaxiu.model.eventbus.VideoListScrollEvent;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;
import unnamed.LoadMoreFooter;
import unnamed.MusicPlayer;
import unnamed.SpaceItemDecoration;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SuperCostarInfoCallback;
import unnamed.SuperCostarInfoLoader;

@Route
public class CreativeJokeActivity extends FoundBaseActivity {
    String desc;
    String title;
    String iconUrl;
    /**
     * Set by a bus VideoListEvent and cleared by the next successful response. That response,
     * whichever load produced it, is handed to MusicPlayer and answered on the bus.
     */
    private boolean waitingForEvent;

    /**
     * The current header loader. It is kept so it can be cancelled before a new one starts and
     * when the screen is destroyed.
     */
    private SuperCostarInfoLoader costarInfoFetcher;

    @Override
    public int getLayoutId() {
        return R.layout.activity_found_creative_joke;
    }

    @Override
    public void initData() {
        // Paired with unregister in onDestroy.
        EventBusHelper.getInstance().register(this);

        Intent intent = getIntent();
        // Missing extras come back as null. bindHeader's empty checks and fetchCostarInfo both
        // handle that.
        desc = intent.getStringExtra("extra_desc");
        title = intent.getStringExtra("extra_title");
        iconUrl = intent.getStringExtra("extra_icon_url_large");
    }

    @Override
    public void initView() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        videoListView = (RecyclerView) findViewById(R.id.rv_video_list);
        topTitleView = (TextView) findViewById(R.id.tv_top_title);
        backButton = findViewById(R.id.iv_back);
        topBgView = (SimpleDraweeView) findViewById(R.id.sdv_top_bg);
        descView = (TextView) findViewById(R.id.tv_activity_desc);
        titleView = (TextView) findViewById(R.id.tv_title);
        bindHeader();
        videoListView.setLayoutManager(new GridLayoutManager(this, 2));
        videoListView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.video_item_space)));
        listAdapter = new CreativeJokeAdapter(this, videoList);
        // The adapter asks for the next page when the last 4 items come into reach, not only when
        // the end is reached.
        listAdapter.setPreLoadNumber(4);
        listAdapter.setLoadMoreView(new LoadMoreFooter());
        videoListView.setAdapter(listAdapter);
        // Scrolling near the end calls onLoadMoreRequested in the base class, which calls loadData
        // here.
        listAdapter.setOnLoadMoreListener(this, videoListView);
        appBarLayout.addOnOffsetChangedListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindHeader() {
        // Empty values leave the layout's own text in place. The image URL is passed on even when
        // it is empty.
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
        if (!TextUtils.isEmpty(title)) {
            topTitleView.setText(title);
            titleView.setText(title);
        }
        FrescoDataSubscriber.setImageString(topBgView, iconUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoListEvent videoListEvent) {
        if ("VIDEO_LIST_CREATIVE_JOKE".equals(videoListEvent.getEventbusEvent())) {
            waitingForEvent = true;
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoListScrollEvent videoListScrollEvent) {
        if ("VIDEO_LIST_CREATIVE_JOKE".equals(videoListScrollEvent.getEventbusEvent())) {
            // The header collapses without animation so the smooth scroll runs on the already
            // expanded grid area.
            appBarLayout.setExpanded(false, false);
            videoListView.smoothScrollToPosition(videoListScrollEvent.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (event.equals("finish")){
            finish();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadData() {
        // Runs on every page load, not only the first. It does nothing while all three header
        // values are present.
        fetchCostarInfo();
        Map<String, String> params = new HashMap<>();
        params.put("pagesize", "10");
        // listContext is the cursor the previous response left. On the first call it is still "0".
        params.put("context", listContext);
        FoundRequestHelper.getCreateJokeVideoList(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResult((VideoListResult) o);
                    }

                    public void handleResult(VideoListResult videoListResult) throws Exception {
                        handleListResult(videoListResult);
                        // handleListResult appends the page first. Only this page's list, not the
                        // whole videoList, then goes to MusicPlayer, and only when a bus request
                        // is pending.
                        if (videoListResult.getResult() == 1 && waitingForEvent) {
                            if (videoListResult.getData() != null) {
                                MusicPlayer.getInstance().setPlayList(videoListResult.getData().getList());
                            }
                            postVideoListEvent();
                            waitingForEvent = false;
                        }
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        // Any error shows the failed footer. waitingForEvent stays set, so the
                        // next successful load still posts the answer.
                        showLoadMoreFail(listAdapter);
                    }
                });
    }

    private void fetchCostarInfo() {
        // Fetches header info only when at least one of desc, iconUrl or title is empty.
        if (TextUtils.isEmpty(desc) || TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(title)) {
            // Cancelling the previous loader keeps a late callback from an older request from
            // overwriting the header.
            if (costarInfoFetcher != null) costarInfoFetcher.cancel();
            costarInfoFetcher = new SuperCostarInfoLoader();
            costarInfoFetcher.load(new SuperCostarInfoCallback() {
                @Override
                public void onInfoLoaded(List<GetSuperCostarInfoResult.GetSuperCostarInfoData> dataList) {
                    // Every type-1 entry overwrites the header, so the last one wins. For example,
                    // [type 2, type 1 A, type 1 B] leaves B shown. Null entries are skipped.
                    if (dataList.isEmpty()) return;
                    for (int i = 0; i < dataList.size(); i++) {
                        GetSuperCostarInfoResult.GetSuperCostarInfoData data = dataList.get(i);
                        if (data != null && data.getType() == 1) {
                            desc = data.getDesc();
                            title = data.getTitle();
                            iconUrl = data.getIconurl_large();
                            bindHeader();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        // Stops a pending header callback from touching views after the screen is gone.
        if (costarInfoFetcher != null) costarInfoFetcher.cancel();
    }

    private void postVideoListEvent() {
        // Answers the bus request under this screen's own tag.
        VideoListEvent videoListEvent = new VideoListEvent("VIDEO_LIST_CREATIVE_JOKE", 2, true);
        EventBusHelper.getInstance().post(videoListEvent);
    }
}
