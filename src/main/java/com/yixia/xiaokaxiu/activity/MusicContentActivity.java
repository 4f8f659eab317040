/*
 * Detail screen that lists the videos made with one audio track or one source video, chosen by the
 * intent's "type" extra (2 for an AudioBean, 1 for a VideoBean). onCreate builds and checks the
 * bean, then sets up views, starts an automatic refresh and creates the player. Pull-to-refresh,
 * load-more, the collect button and the play button all call MusicContentPresenter, whose results
 * come back through the VideoBelowView callbacks here. Those callbacks append items to the
 * adapter, redraw the header from the returned bean and end the refresh or load spinner. The
 * isRefresh, pageNo and scrollOffset fields are shared between these callbacks to decide which
 * spinner to stop and what the next request asks for.
 */
package com.yixia.xiaokaxiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovel.util.FileVerifier;
import com.zalvovel.util.ToastUtil;
import com.lu.cif.esar.refresh.PullToRefreshFrameLayout;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapter.MusicListAdapter;
import com.yixia.xiaokaxiu.image.RoundedCornersTransformation;
import com.yixia.xiaokaxiu.mvp.bean.ApiDataVideoBelowAudio;
import com.yixia.xiaokaxiu.mvp.bean.ApiDataVideoBelowVideo;
import com.yixia.xiaokaxiu.mvp.bean.AudioBean;
import com.yixia.xiaokaxiu.mvp.bean.ShareBean;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;
import com.yixia.xiaokaxiu.mvp.contract.VideoBelowView;
import com.yixia.xiaokaxiu.mvp.presenter.MusicContentPresenter;
import com.yixia.xiaokaxiu.player.PlayRequest;
import com.yixia.xiaokaxiu.player.core.MessageFactory;
import com.yixia.xiaokaxiu.player.core.PlayInfo;
import com.yixia.xiaokaxiu.player.core.PlayerFacade;
import com.yixia.xiaokaxiu.player.core.PlayerScene;
import com.yixia.xiaokaxiu.statistic.Statistics;
import com.yixia.xiaokaxiu.swipe.SwipeActivity;
import com.yixia.xiaokaxiu.ui.share.ShareDialogFragment;
import com.yixia.xiaokaxiu.util.DisplayUtils;
import com.yixia.xiaokaxiu.util.JsonHelper;
import com.yixia.xiaokaxiu.util.Navigator;
import com.yixia.xiaokaxiu.util.StatusBarHelper;
import com.yixia.xiaokaxiu.util.ToastUtils;
import com.yixia.xiaokaxiu.widget.CostarViewLayout;
import com.yixia.xiaokaxiu.widget.EmptyLayout;
import com.yixia.xiaokaxiu.widget.ShootBtnAnimView;
import com.yixia.xiaokaxiu.widget.compat.DrawableItemDecoration;
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter;
import com.yixia.xiaokaxiu.widget.loadmore.OnLoadMoreListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import tv.yixia.component.third.image.ImageLoader;
import tv.yixia.xiaokaxiu.component.shot.ShotProviderProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 音乐相关详情页
 */

public class MusicContentActivity extends SwipeActivity implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener, MusicListAdapter.OnItemClickListener, VideoBelowView,
        CostarViewLayout.OnScrollDirectionListener, OnLoadMoreListener, PtrHandler {

    /**
     * Last vertical offset reported by the AppBarLayout: 0 when fully expanded, negative while
     * collapsing. checkCanDoRefresh reads it so pull-to-refresh starts only with the header fully
     * open.
     */
    protected int scrollOffset;
    private TextView headerTitle;

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private PullToRefreshFrameLayout refreshLayout;
    private ShootBtnAnimView shootButton;
    private RecyclerView recyclerView;
    private LoadMoreAdapter wrapperAdapter;
    private MusicListAdapter adapter;
    private EmptyLayout emptyLayout;
    private MusicContentPresenter presenter;
    /**
     * True while the current request came from pull-to-refresh, false for load-more; the result
     * callbacks use it to pick which spinner to stop.
     */
    private boolean isRefresh = true;

    private VideoBean videoBean;
    private AudioBean audioBean;
    private TextView titleText;
    private ImageView coverImage;
    private TextView timeText;
    private TextView participateText;
    private ImageButton collectionButton;
    private ImageView mvImage;
    private ImageView playButton;
    private TextView authorText;
    private ProgressBar playProgress;

    private PlayerFacade playerFacade;
    /**
     * Copy of the intent "type" after validation, so it is 1 (video) or 2 (audio) for the rest of
     * the screen's life.
     */
    private int sourceType;
    /**
     * One-based page counter. It is reset to 1 on refresh and raised before each load-more. The
     * audio request sends it, and item clicks forward it to the detail screen.
     */
    private int pageNo = 1;


    @Override
    protected void onCreate(@Nullable Bundle save) {
        super.onCreate(save);

        Intent intent = getIntent();
        // -1 when the extra is absent, which matches neither branch below, so no bean is read and
        // the screen closes at the validity check.
        int type = intent.getIntExtra("type", -1);
        String json = intent.getStringExtra("data");

        try {
            if (type == 2) {
                // 需要Parcelable对象
                if (TextUtils.isEmpty(json)) {
                    audioBean = intent.getParcelableExtra("_AudioBean");
                } else {
                    audioBean = JsonHelper.getInstance().fromJson(json, AudioBean.class);
                }
            } else if (type == 1) {
                if (TextUtils.isEmpty(json)) {
                    videoBean = intent.getParcelableExtra("_VideoBean");
                } else {
                    videoBean = JsonHelper.getInstance().fromJson(json, VideoBean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback for callers that pass only an id and a play type: a minimal VideoBean is built
        // from them. It must still pass isValid below.
        if (type == 1) {
            String mediaId = intent.getStringExtra("_VideoId");
            int playType = intent.getIntExtra("_PlayType", -1);
            if (videoBean == null && !TextUtils.isEmpty(mediaId) && playType != -1) {
                videoBean = new VideoBean();
                videoBean.setId(mediaId);
                videoBean.setPlayType(playType);
            }
        }
        // The screen needs at least one usable bean; otherwise it shows a toast and finishes
        // before any view or presenter is created.
        if (!(videoBean != null && videoBean.isValid() || audioBean != null && audioBean.isValid())) {
            ToastUtils.showToast(this, "数据异常:(");
            finish();
            return;
        }
        this.sourceType = type;
        // The order matters. The presenter and adapter must exist before autoRefresh, because that
        // ends in onRefreshBegin and then loadData. updateViews needs the views that initViews
        // looks up.
        presenter = new MusicContentPresenter(this, getLifecycle(), this);
        setContentView(R.layout.xkx_activity_music_content);
        StatusBarHelper.applyImmersiveStatus(this);
        initViews();
        updateViews();
        // Starts the first load through the pull-to-refresh path, so the first page and later
        // refreshes share one code path.
        refreshLayout.autoRefresh();
        initPlayer();

        if (sourceType == 1) {
            Map<String, String> params = new HashMap<>();
            params.put("source", "23");
            params.put("videoId", videoBean.getId());
            Statistics.INSTANCE.onEvent("video_co_home_show", params);
        } else if (sourceType == 2) {
            // A fromSource of 0 is reported as source 23, the same value the video branch uses;
            // any other value is sent unchanged.
            int source = audioBean.getFromSource() == 0 ? 23 : audioBean.getFromSource();
            Map<String, String> params = new HashMap<>();
            params.put("source", String.valueOf(source));
            params.put("musicId", audioBean.getId());
            Statistics.INSTANCE.onEvent("music_home_page_show", params);
        }
    }

    /**
     * 加载数据,首次进入或者刷新，或者加载更多
     */
    private void loadData(boolean isRefresh) {
        // Audio lists page by number. Video lists page by cursor: the id of the last loaded item.
        // For example, with items a, b, c loaded, load-more sends "c", while a refresh always
        // sends "".
        if (sourceType == 2) {
            presenter.loadVideosByAudio(getMediaId(), pageNo);
        } else {
            String index = "";
            if (!isRefresh && !adapter.getItems().isEmpty()) {
                index = adapter.getItems().get(adapter.getItems().size() - 1).getId();
            }
            presenter.loadVideosByVideo(videoBean.getId(), videoBean.getPlayType(), index);
        }
    }

    private void initViews() {
        emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.showLoading();
        CostarViewLayout costarViewLayout = findViewById(R.id.costar_view_layout);
        costarViewLayout.setScrollDirectionListener(this);
        refreshLayout = findViewById(R.id.pull_to_refresh_frame_layout);
        refreshLayout.setPtrHandler(this);

        headerTitle = findViewById(R.id.music_head_title);
        recyclerView = findViewById(R.id.music_content_recycler_view);
        titleText = findViewById(R.id.music_title);
        coverImage = findViewById(R.id.music_cover_image);
        appBarLayout = findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        shootButton = findViewById(R.id.go_shoot_ib);
        shootButton.setShootIvType(ShootBtnAnimView.ShootType.music);
        // Hands the current bean, serialized to JSON, to the shooting flow. The media type and
        // source code (1/25 for video, 9 for audio) follow sourceType.
        shootButton.setShootBtnClick(() -> {
            if (sourceType == 1) {
                Map<String, String> params = new HashMap<>();
                params.put("source", "25");
                Statistics.INSTANCE.onEvent("go_shoot_btn_click", params);

                String videoObject = JsonHelper.getInstance().toJson(videoBean);
                Bundle args = new Bundle();
                args.putInt("mediaType", 1);
                args.putString("mediaJson", videoObject);
                args.putInt("sourceFrom", 25);
                ShotProviderProxy.getInstance().startShot(MusicContentActivity.this, args);
            } else if (sourceType == 2) {
                Map<String, String> params = new HashMap<>();
                params.put("source", "9");
                Statistics.INSTANCE.onEvent("go_shoot_btn_click", params);

                String jsonAudio = JsonHelper.getInstance().toJson(audioBean);
                Bundle args = new Bundle();
                args.putInt("mediaType", 2);
                args.putString("mediaJson", jsonAudio);
                args.putInt("sourceFrom", 9);
                ShotProviderProxy.getInstance().startShot(MusicContentActivity.this, args);
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Grid of three columns with change animations turned off, so calls to
        // notifyDataSetChanged do not cross-fade the tiles.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DrawableItemDecoration(this, R.drawable.recycler_view_divider_3dp);
        recyclerView.addItemDecoration(itemDecoration);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new MusicListAdapter(this, this);
        // LoadMoreAdapter wraps MusicListAdapter and owns the footer. It calls canLoadMore and
        // onLoadMore on this activity, while items are always added to the inner adapter.
        wrapperAdapter = new LoadMoreAdapter(adapter);
        wrapperAdapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(wrapperAdapter);

        timeText = findViewById(R.id.music_time);
        participateText = findViewById(R.id.music_participate);
        collectionButton = findViewById(R.id.btn_music_collection);
        mvImage = findViewById(R.id.music_content_mv_img);
        playButton = findViewById(R.id.btn_music_play);
        playProgress = findViewById(R.id.id_music_play_progressBar);

        playButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        // The collect button starts hidden; nothing shown here makes it visible again.
        collectionButton.setVisibility(View.GONE);
        findViewById(R.id.music_content_back_ibtn).setOnClickListener(this);
        findViewById(R.id.music_share_ibtn).setOnClickListener(this);
        authorText = findViewById(R.id.music_author_txt);
    }

    /**
     * Locks or unlocks collapsing of the header. Flags 0 pin it open. SCROLL together with
     * EXIT_UNTIL_COLLAPSED lets it collapse down to the toolbar. The result callbacks lock it when
     * the list is empty, so an empty page cannot be scrolled.
     */
    private void setScrollEnabled(boolean enable) {

        View firstChild = appBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) firstChild.getLayoutParams();
        if (!enable) {
            params.setScrollFlags(0);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        }
        // The new flags take effect only once the layout params are set again.
        firstChild.setLayoutParams(params);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        scrollOffset = verticalOffset;
        // The header counts as fully collapsed when the offset's size equals the scroll range; for
        // example, range 300 and offset -300. Only then does the toolbar get a solid colour and
        // show the title, and only if the title has text.
        if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.color1));
            this.appBarLayout.setBackgroundColor(getResources().getColor(R.color.color1));
            if (headerTitle != null && !TextUtils.isEmpty(headerTitle.getText())) {
                headerTitle.setVisibility(View.VISIBLE);
            }
        } else {
            toolbar.setBackgroundColor(0);
            this.appBarLayout.setBackgroundColor(0);
            if (headerTitle != null) {
                headerTitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onScrollUp() {
        // The tag records the last direction animated, so the animation plays once per change of
        // direction rather than on every scroll event.
        if ("up".equals(shootButton.getTag())) {
            return;
        }
        shootButton.setTag("up");
        shootButton.showAlphaShoot();
    }

    @Override
    public void onScrollDown() {
        if ("down".equals(shootButton.getTag())) {
            return;
        }
        shootButton.setTag("down");
        shootButton.showDefaultShoot();
    }

    @Override
    public void onAudioVideosLoaded(ApiDataVideoBelowAudio apiData) {


        // presenter.getHasMore is read after the request it tracks has finished, so the footer
        // shows only while more pages exist.
        wrapperAdapter.setLoadMoreEnabled(presenter.getHasMore());
        adapter.addItems(apiData.getVideos());
        adapter.notifyDataSetChanged();

        // Checked after appending, so an empty page that follows earlier pages keeps the list
        // visible.
        if (adapter.isEmpty()) {
            setScrollEnabled(false);
            emptyLayout.showEmpty();
        } else {
            setScrollEnabled(true);
            emptyLayout.showContent();
        }

        // A response can carry a fresh audio bean. It replaces the local one so that the header,
        // the collected state and the participant count show server data.
        if (apiData.getAudio() != null) {
            audioBean = apiData.getAudio();
            updateViews();
            participateText.setText(apiData.getCount() + " 人参与");
        }
        if (isRefresh) {
            finishRefresh();
        }
    }

    @Override
    public void onLoadVideoDataBelowMediaFail(String error) {
        // Stops the spinner that started this request: the pull header on refresh, the load-more
        // footer otherwise.
        if (isRefresh) {
            finishRefresh();
        } else {
            wrapperAdapter.finishLoading();
        }
        // A full-page error appears only when nothing has loaded yet. With items on screen, a
        // toast is shown instead, using the server message or a default string when the message is
        // empty.
        if (adapter.isEmpty()) {
            emptyLayout.showError();
            setScrollEnabled(false);
        } else {
            ToastUtils.showToast(this, TextUtils.isEmpty(error) ? getString(R.string.string_load_data_fail) : error);
        }
    }

    @Override
    public void onVideoVideosLoaded(ApiDataVideoBelowVideo apiData) {
        // Same flow as onAudioVideosLoaded, but the header bean comes from getOrgVideo.
        wrapperAdapter.setLoadMoreEnabled(presenter.getHasMore());
        adapter.addItems(apiData.getVideos());
        adapter.notifyDataSetChanged();

        if (adapter.isEmpty()) {
            setScrollEnabled(false);
            emptyLayout.showEmpty();
        } else {
            setScrollEnabled(true);
            emptyLayout.showContent();
        }

        if (apiData.getOrgVideo() != null) {
            videoBean = apiData.getOrgVideo();
            updateViews();
            participateText.setText(apiData.getCount() + " 人参与");
        }

        if (isRefresh) {
            finishRefresh();
        }
    }

    /**
     * Undoes the optimistic flip made in toggleCollection, redraws the icon and tells the user
     * that collecting failed.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        toggleCollectedState();
        collectionButton.setImageResource(isCollected() ? R.drawable.collection_sel_btn : R.drawable.collection_normal_btn);
        ToastUtil.getInstance().show("收藏操作失败");
    }

    @Override
    public void onItemClick(int position, VideoBean item) {
        // Opens the video detail screen with the whole loaded list and the tapped index. The
        // source code (9 for audio, 25 for video), pageNo and the parent bean are included so that
        // screen can keep paging from the same point.
        if (sourceType == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("_PlayIndex", position);
            bundle.putInt("_PageNo", pageNo);
            bundle.putString("_AudioId", audioBean.getId());
            bundle.putParcelable("_AudioBean", audioBean);
            Navigator.startVideoDetailFromList(MusicContentActivity.this, 9, adapter.getItems(), bundle);
        } else if (sourceType == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("_PlayIndex", position);
            bundle.putInt("_PageNo", pageNo);
            bundle.putString("_VideoId", videoBean.getId());
            bundle.putParcelable("_VideoBean", videoBean);
            Navigator.startVideoDetailFromList(MusicContentActivity.this, 25, adapter.getItems(), bundle);
        }
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content,
                                     final View header) {
        // Pull-to-refresh is allowed only when the app bar is fully expanded and the content is at
        // its top; otherwise the pull gesture would clash with collapsing the header.
        return scrollOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        isRefresh = true;
        // A refresh resets paging, clears the presenter's has-more flag and empties the list
        // before loading, so results are never added to stale items.
        pageNo = 1;
        presenter.resetHasMore();
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        loadData(true);
    }

    private void finishRefresh() {
        // The pull header closes 250 ms after the data arrives, not at once.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.refreshComplete();
            }
        }, 250);
    }

    @Override
    public void onLoadMore() {
        // pageNo rises before the request. For video lists the request is driven by the last
        // item's id, but the counter still rises and is passed on to the detail screen.
        pageNo++;
        isRefresh = false;
        loadData(false);
    }

    @Override
    public boolean canLoadMore(int lastPosition) {
        // Returns the presenter's has-more flag unchanged; lastPosition is not used.
        return presenter.getHasMore();
    }

    @Override
    protected boolean isSwipeEnabled() {
        // Swipe-to-go-back is turned off for this screen.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.music_content_back_ibtn) {
            finish();
        } else if (v.getId() == R.id.music_share_ibtn) {
            share();
        } else if (v.getId() == R.id.btn_music_collection) {
            toggleCollection();
        } else if (v.getId() == R.id.btn_music_play) {
            togglePlay();
        }
    }

    private void share() {
        ShareBean shareBean = new ShareBean();
        // The audio bean is shared when both beans are present. For video, the description holds
        // the title and the extra title holds the uploader's nickname, or "" when there is no
        // user.
        if (audioBean != null) {
            shareBean.setId(audioBean.getId());
            shareBean.setCover(audioBean.getCover());
            shareBean.getExtraData().setTitle(audioBean.getTitle());
            shareBean.setShareType(258);
        } else if (videoBean != null) {
            shareBean.setId(videoBean.getId());
            shareBean.setCover(videoBean.getCover());
            shareBean.setDescription(videoBean.getTitle());
            shareBean.setShareType(257);
            shareBean.getExtraData().setTitle(videoBean.getUser() == null ? "" : videoBean.getUser().getNickname());
        }
        ShareDialogFragment.Companion.show(getSupportFragmentManager(), shareBean, null);
    }

    private void toggleCollection() {
        // Optimistic update: the wanted state is worked out before the flip, the local flag and
        // icon change at once, and then the presenter is asked to save the change.
        // onLoadingChanged flips it back if that fails.
        boolean like = !isCollected();
        toggleCollectedState();
        collectionButton.setImageResource(isCollected() ? R.drawable.collection_sel_btn : R.drawable.collection_normal_btn);
        presenter.updateFavorite(like, getMediaId());
    }

    /**
     * The video bean wins over the audio bean. An empty string is returned when neither is set,
     * which the validity check in onCreate prevents in practice.
     */
    private String getMediaId() {
        if (videoBean != null) {
            return videoBean.getId();
        } else if (audioBean != null) {
            return audioBean.getId();
        } else {
            return "";
        }
    }

    private String getMediaTitle() {
        if (videoBean != null) {
            return videoBean.getTitle();
        } else if (audioBean != null) {
            return audioBean.getTitle();
        } else {
            return "";
        }
    }

    private String getMediaCover() {
        if (videoBean != null) {
            return videoBean.getCover();
        } else if (audioBean != null) {
            return audioBean.getCover();
        } else {
            return "";
        }
    }

    /**
     * Duration is in seconds and is changed to milliseconds for formatTime. When both beans are
     * set, the audio duration replaces the video one. For example, 15 seconds is passed as 15000.
     */
    private String getDurationText() {
        long duration = 0;
        if (videoBean != null) {
            duration = videoBean.getDuration();
        }
        if (audioBean != null) {
            duration = audioBean.getDuration();
        }
        return FileVerifier.formatTime((int) duration * 1000);
    }

    private boolean isCollected() {
        if (videoBean != null) {
            return videoBean.isLiked();
        } else if (audioBean != null) {
            return audioBean.isFavorited();
        } else {
            return false;
        }
    }

    private void toggleCollectedState() {
        if (videoBean != null) {
            videoBean.setLiked(!videoBean.isLiked());
        }
        if (audioBean != null) {
            audioBean.setIsFavorited(!audioBean.isFavorited());
        }
    }


    private void updateViews() {
        timeText.setText(getDurationText());
        headerTitle.setText(getMediaTitle());
        collectionButton.setImageResource(isCollected() ? R.drawable.collection_sel_btn : R.drawable.collection_normal_btn);
        // Audio screens show the track title with a music icon. Video screens show the uploader's
        // nickname followed by "发起", and put the media title in the author row. The else branch
        // relies on videoBean being set, which onCreate's validation guarantees for type 1.
        if (sourceType == 2) {
            titleText.setText(getMediaTitle());
            titleText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.music_icon, 0, 0, 0);
            RequestOptions options = RequestOptions.centerCropTransform().dontAnimate();
            ImageLoader.getInstance().loadImage(this, coverImage, getMediaCover(), options);
        } else {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation((int) DisplayUtils.dpToPx(this, 2.0F)))
                    .dontAnimate().placeholder(R.drawable.default_video_img);
            ImageLoader.getInstance().loadImage(this, coverImage, getMediaCover(), options);
            titleText.setText(videoBean.getUser() == null ? "" : (videoBean.getUser().getNickname() + " 发起"));
            authorText.setText(getMediaTitle());
            authorText.setVisibility(View.VISIBLE);
            authorText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.music_icon, 0, 0, 0);
        }
        // The extra image is shown only for a video whose play type is 3.
        if (videoBean != null && videoBean.getPlayType() == 3) {
            mvImage.setVisibility(View.VISIBLE);
        } else {
            mvImage.setVisibility(View.GONE);
        }
    }

    private void togglePlay() {
        // On video screens the play button opens the video detail screen instead of playing
        // inline.
        if (sourceType == 1) {
            Navigator.startVideoDetail(MusicContentActivity.this, 0, videoBean.getId(), 0);
        } else {
            // Once the player is prepared, a tap toggles pause and resume and swaps the icon to
            // match; the branch below runs only for the first play.
            if (playerFacade.isPrepared()) {
                if (playerFacade.isPlaying()) {
                    playerFacade.pause();
                    playButton.setImageResource(R.drawable.music_detailed_play_btn);
                } else {
                    playerFacade.restart();
                    playButton.setImageResource(R.drawable.music_detailed_stop_btn);
                }
                return;
            }
            // The audio bean comes first, then the video's own audio, then the video itself. If
            // none exists, the button is hidden and no playback starts.
            AudioBean audio = this.audioBean;
            if (audio == null && videoBean != null) {
                audio = videoBean.getAudio();
            }
            PlayInfo playInfo = null;
            if (audio != null) {
                playInfo = new PlayRequest.Builder(audio).setFlag(false).build().build();
            } else if (videoBean != null) {
                playInfo = new PlayRequest.Builder(videoBean).setFlag(false).build().build();
            }
            // The button stays hidden with a progress bar shown until PlayerEventListener receives
            // "onPrepare".
            playButton.setVisibility(View.GONE);
            playProgress.setVisibility(View.VISIBLE);
            if (playInfo != null) {
                playerFacade.play(playInfo, null);
            }
        }
    }

    private void initPlayer() {
        // An audio-scene player tied to this activity's lifecycle. It is created after the views
        // because its events change the play button and the progress bar.
        playerFacade = new PlayerFacade(this, PlayerScene.Audio, 0, getLifecycle());
        playerFacade.setListener(new PlayerEventListener());
    }

    /**
     * Receives player events by event name and updates the play controls. "onPrepare" shows the
     * stop icon; "onComplete" and "onError" bring back the play icon. Other events are ignored.
     */
    private class PlayerEventListener implements MessageFactory {

        @Override
        public Message obtainMessage(@NonNull String eventType, int what, int code, @Nullable Message payload) {
            switch (eventType) {
                case "onPrepare":
                    playProgress.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setImageResource(R.drawable.music_detailed_stop_btn);
                    break;
                case "onComplete":
                case "onError":
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setImageResource(R.drawable.music_detailed_play_btn);
                    break;
                default:
                    break;
            }
            // No message is produced; the factory is used only as an event callback.
            return null;
        }
    }

}
