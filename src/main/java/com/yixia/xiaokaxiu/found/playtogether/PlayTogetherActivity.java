/*
 * Screen that lists costar videos in a two-column grid under a collapsing header and opens the
 * costar music library from a shoot button. Header texts come from the launch intent in initData,
 * and the server is asked for them only when one is missing. loadData runs on the first page and
 * on each load-more request. It fetches the album class id until one arrives, and that id is what
 * reveals the shoot button and is later sent to the music library. A scroll-direction listener
 * swaps the shoot button image, and an EventBus "finish" message closes the screen.
 */
package com.yixia.xiaokaxiu.found.playtogether;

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
import com.yixia.xiaokaxiu.found.net.CostarAlbumResult;
import com.yixia.xiaokaxiu.found.net.FoundRequestHelper;
import com.yixia.xiaokaxiu.found.net.GetSuperCostarInfoResult;
import com.yixia.xiaokaxiu.found.net.VideoListResult;
import com.yixia.xiaokaxiu.foundactivitymodule.R;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.CostarViewLayout;
import com.yixia.xiaokaxiu.view.ShootBtnAnimView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;
import unnamed.EventStatistics;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LoadMoreFooter;
import unnamed.Router;
import io.reactivex.functions.Consumer;
import unnamed.SpaceItemDecoration;
import unnamed.SuperCostarInfoCallback;
import unnamed.SuperCostarInfoLoader;

/**
 * Description 多人合演
 */
@Route
public class PlayTogetherActivity extends FoundBaseActivity implements CostarViewLayout.ScrollDirectionListener{

    /**
     * Its tag holds "up" or "down" so image swaps happen only when the scroll direction changes.
     */
    private ShootBtnAnimView shootButton;
    /**
     * Header texts: filled from the intent and possibly replaced by the server's type 2 info item.
     */
    String description;
    String title;
    String iconUrlLarge;
    private CostarViewLayout costarLayout;

    /**
     * Stays 0 until the class id request succeeds, and 0 is what makes loadData request it again.
     */
    private int albumId;
    /**
     * Stays null until the first fetch, so the info request is made at most once per screen and
     * can be cancelled in onDestroy.
     */
    private SuperCostarInfoLoader superCostarInfoLoader;

    @Override
    public int getLayoutId() {
        return R.layout.activity_found_play_together;
    }

    @Override
    public void initData() {
        // Unregistered in onDestroy, so the "finish" subscriber lives exactly as long as the
        // screen.
        EventBusHelper.getInstance().register(this);
        Intent intent = getIntent();
        description = intent.getStringExtra("extra_desc");
        title = intent.getStringExtra("extra_title");
        iconUrlLarge = intent.getStringExtra("extra_icon_url_large");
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
        shootButton = (ShootBtnAnimView) findViewById(R.id.iv_launch_costar);
        shootButton.setShootIvType(ShootBtnAnimView.ShootType.costar);
        // Matches the starting state that onDirectionUp and onDirectionDown compare against.
        shootButton.setTag("down");
        costarLayout = (CostarViewLayout) findViewById(R.id.root_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        costarLayout.setScrollDirectionListener(this);

        // Reads the fields filled in initData, so it relies on initData having run first and on
        // the header views found above.
        prepareData();
        // init recyclerview
        videoListView.setLayoutManager(new GridLayoutManager(this, 2));
        // Two columns with a uniform gap taken from the video_item_space dimension.
        videoListView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.video_item_space)));
        listAdapter = new PlayTogetherAdapter(this, videoList);
        // Load-more fires when 4 items remain before the end of the list, so the next page of 10
        // is requested ahead of the user.
        listAdapter.setPreLoadNumber(4);
        listAdapter.setLoadMoreView(new LoadMoreFooter());
        videoListView.setAdapter(listAdapter);
        // Load-more requests come back to this activity, which answers them with loadData.
        listAdapter.setOnLoadMoreListener(this, videoListView);
        appBarLayout.addOnOffsetChangedListener(this);
        shootButton.setShootBtnClick(new ShootBtnAnimView.ShootClickListener() {
            @Override
            public void onShootClick() {
                launchCostarMusicLibrary();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Empty strings leave the previous text in place, but the image URL is always applied, even
     * when empty.
     */
    private void prepareData() {
        if (!TextUtils.isEmpty(description)) {
            descView.setText(description);
        }

        if (!TextUtils.isEmpty(title)) {
            topTitleView.setText(title);
            titleView.setText(title);
        }

        FrescoDataSubscriber.setImageUrl(topBgView, iconUrlLarge);
    }

    /**
     * Any screen can close this one by posting the plain string "finish" on the EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
        if (message.equals("finish")) {
            finish();
        }
    }

    /**
     * Runs for the first page and every load-more: it requests the info once if needed, requests
     * the class id if needed and fetches the next page.
     */
    @Override
    @SuppressLint("CheckResult")
    public void loadData() {
        //网络请求超级合演信息
        fetchSuperCostarInfo();

        // A result other than 1, an error or a returned id of 0 all leave albumId at 0, so the
        // next load-more asks again.
        if (albumId==0) {
            FoundRequestHelper.getCostarAlbumClassId(new HashMap<>())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<CostarAlbumResult>() {
                        @Override
                        public void accept(CostarAlbumResult result) throws Exception {
                            // The shoot button is made visible only here, so the music library
                            // cannot be opened before an id has arrived.
                            if (result.getResult() == 1) {
                                albumId = result.getData().getClassid();
                                shootButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Left empty so request failures are swallowed instead of reaching
                        // RxJava's missing-error-handler path.
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }

        Map<String, String> map = new HashMap<>();
        map.put("pagesize", "10");
        // Sends the inherited listContext value with each request, and handleListResult receives
        // the reply.
        map.put("context", listContext);
        FoundRequestHelper.getPlayTogetherVideoList(map)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<VideoListResult>() {
                    @Override
                    public void accept(VideoListResult result) throws Exception {
                        handleListResult(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed page shows the adapter's load-more failure footer rather than
                        // an empty screen.
                        showLoadMoreFail(listAdapter);
                    }
                });
    }

    private void fetchSuperCostarInfo() {
        // The server is asked once, only when any of the three texts is missing, and then all three
        // are overwritten.
        if (superCostarInfoLoader == null
                && (TextUtils.isEmpty(description)
                || TextUtils.isEmpty(iconUrlLarge)
                || TextUtils.isEmpty(title))) {
            superCostarInfoLoader = new SuperCostarInfoLoader();
            superCostarInfoLoader.load(new SuperCostarInfoCallback() {
                @Override
                public void onInfoLoaded(List<GetSuperCostarInfoResult.GetSuperCostarInfoData> result) {
                    // An empty list keeps the intent values untouched.
                    if (result.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < result.size(); i++) {
                        GetSuperCostarInfoResult.GetSuperCostarInfoData item = result.get(i);
                        // Every item with type 2 overwrites all three fields and redraws the
                        // header, so if several match, the last one wins.
                        if (item != null && item.getType() == 2) {
                            description = item.getDesc();
                            title = item.getTitle();
                            iconUrlLarge = item.getIconurl_large();
                            prepareData();
                        }
                    }
                }
            });
        }
    }

    /**
     * The album id travels as a string, for example 57 becomes "57", together with the costar flag
     * and a fixed source code of 10.
     */
    private void launchCostarMusicLibrary() {
        EventStatistics.logFunctionEvent(this, 8, "", "");
        EventStatistics.logLaunchCostar(this);
        Router.create()
                .module("musiclib")
                .activity("MusicLibCategoryAlbumContentActivity")
                .putString("XIAOKAXIU_PUSH_ALBUM_ID", String.valueOf(albumId))
                .putBoolean("EXTRA_IS_LAUNCH_COSTAR", true)
                .putString("XIAOKAXIU_PUSH_ALBUM_TITLE", "合演")
                .putInt("XIAOKAXIU_VISIT_FROM", 10)
                .build()
                .navigate(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling the loader keeps a late info reply from writing into a destroyed screen.
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        if (superCostarInfoLoader != null) {
            superCostarInfoLoader.cancel();
        }
    }

    @Override
    public void onDirectionUp() {
        // Repeated up events return early, so showDefaultImage runs once per change of direction.
        if("up".equals(shootButton.getTag())){
            return;
        }
        shootButton.setTag("up");
        shootButton.showDefaultImage();
    }

    @Override
    public void onDirectionDown() {
        // Symmetric to onDirectionUp: the alpha image is shown only on the switch from "up" to
        // "down".
        if("down".equals(shootButton.getTag())){
            return;
        }
        shootButton.setTag("down");
        shootButton.showAlphaImage();
    }
}
