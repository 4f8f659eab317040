/*
 * A video playback view that lays a cover image, a buffering bar, a pause icon and a failure panel
 * over a SurfaceView, and drives the player through methods it inherits from BasePlayVideoView.
 * Starting playback first resolves play URLs. startPlayVideo either uses a prepared URL or asks
 * PlayLinkFetcher for links. Fetched links land in playLinks with the model's own linkurl appended
 * last, and urlIndex, currentUrl and playUrl track which link is in use so onPlayError can step
 * through them. Each restart request goes out through OnPlayVideoListener.onPlayVideo, and the
 * listener decides what actually runs. Alongside playback, player callbacks fill the report*
 * statistics, setTargetVideoId triggers an ad request whose file is downloaded to localFilePath,
 * and release() resets URL, retry and UI state and cancels pending requests before the next video.
 */
package com.yixia.xiaokaxiu.view.videocontent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.playlib.R;
import com.yixia.xiaokaxiu.model.AdvItemModel;
import com.yixia.xiaokaxiu.model.AdvModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.model.download.DownloadModel;
import com.yixia.xiaokaxiu.net.data.GetPlayLinkUrlResult;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xlibrary.util.ImageBlur;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppPreferences;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.Logger;
import unnamed.ConvertUtils;
import unnamed.ToastUtils;
import unnamed.DeviceUtil;
import unnamed.DensityUtils;
import unnamed.PlayLinkFetcher;
import unnamed.AdvRequest;
import unnamed.ReportRequest;
import unnamed.StringUtil;
import unnamed.ClickGuard;
import unnamed.PrefetchManager;
import unnamed.DownloadCallback;
import unnamed.FileDownloadTask;

/**
 * Handles clicks on its own pause icon and failure panel. Player events arrive through the
 * BasePlayVideoView callbacks overridden further down.
 */
public class PlayVideoView extends BasePlayVideoView implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private ProgressBar loadingBar;
    private SimpleDraweeView coverView;
    private OnPlayVideoListener playVideoListener;

    private RelativeLayout failedLayout;

    private String localFilePath;

    private String source;
    /**
     * Set true by checkLinkExpired when the model's expiration time has passed, and cleared at the
     * start of each startPlayVideo.
     */
    private boolean expired; // 标识视频已经过期
    /**
     * Set by replay() only when an ad link URL is known, and cleared again by startPlayVideo and
     * resumeOrPlay.
     */
    private boolean pendingReplay;

    private Context context;
    private Activity activity;

    /**
     * Every assignment in this class copies it straight into playUrl, so the two hold the same
     * link after each URL switch.
     */
    private String currentUrl = ""; // 当前使用的那个播放地址

    // 统计数据部分
    public int reportDecodeType; // 解码类型
    /**
     * Stamped when startPlayVideo starts the player. onDurationChanged and onPlayError subtract it
     * from the current time to get buffering milliseconds.
     */
    private long bufferStartTime;//开始播放的时间戳
    public long reportDuration;  // 视频总时长 秒
    public long reportPlayDuration;  // 播放时长 秒
    public long reportEndDuration; //视频播放结束时的播放进度

    public int reportPlayTimes;
    public int reportError; //错误码
    public int reportPauseTimes; //视频暂停次数
    public long reportBufTime; //first buff time 首次缓冲时间，毫秒
    public long reportBufAllTime; //bufall buff time 全部缓冲时间，毫秒
    /**
     * Starts at -1 so that the first countBufTimes, made in onDurationChanged after the initial
     * load, brings it to 0. setReportBufTime records only while it is -1 or 0, and
     * setReportBufAllTime adds only while it is above 0, so the initial load counts as
     * first-buffer time but not toward the total.
     */
    public int reportBufTimes = -1; //缓冲次数
    /**
     * Start of the currently open play segment in milliseconds. Zero means no segment is open, and
     * accumulatePlayDuration then adds nothing.
     */
    private long playTimestamp; // 播放开始的时间戳

    /**
     * Last duration reported by the player, truncated from long to int.
     */
    private int duration;

    private final String TAG = "PlayVideoView";

    private ImageView pauseIcon;
    private SmoothProgressBar cacheProgressBar;

    private String targetVideoId;
    private AdvRequest advRequest;
    private FileDownloadTask downloadTask;

    /**
     * Stays empty until onAdvLoaded finds an item with a linkurl. replay() checks it to decide
     * whether pendingReplay stays set.
     */
    private String advLinkUrl = "";
    private String coverUrl;

    private SimpleDraweeView praiseView;

    private ReportRequest reportRequest;

    private int videoType;

    private Map<String, String> extraParams = new HashMap<String, String>();
    /**
     * An empty id is ignored and any earlier target stays. Otherwise the id is stored before the
     * request, so onAdvLoaded can tag the ad item with it. The request uses ad position 12.
     */
    public void setTargetVideoId(String targetVideoId) {
        if(TextUtils.isEmpty(targetVideoId)){
            return;
        }
        this.targetVideoId = targetVideoId;
        requestAdv(12, ConvertUtils.toStr((Object) targetVideoId));
    }

    /**
     * Only position 0 moves the bar. The top value is taken as dp and becomes the bar's bottom
     * margin in pixels. release() puts the margin back to 2 dp.
     */
    public void setVideoViewCachePbLayout(int position, int top) {
        if (null == cacheProgressBar) {
            return;
        }
        if (position == 0) {
            if (null != cacheProgressBar) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cacheProgressBar.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dipToPx(context, top);
                cacheProgressBar.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Hides the bar only when it is currently VISIBLE, so a bar that is GONE stays GONE.
     */
    public void setVideoViewCachePbVisible() {
        if (null != cacheProgressBar) {
            if (cacheProgressBar.getVisibility() == VISIBLE) {
                cacheProgressBar.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Each call creates a new AdvRequest and replaces the reference that release() cancels. Only
     * successful responses reach onAdvLoaded, with the response data cast to a list of AdvModel.
     */
    private void requestAdv(int pos, String vid){
        advRequest = new AdvRequest();
        Map<String, String> params = new HashMap<>();
        params.put("pos", ConvertUtils.toStr(Integer.valueOf(pos)));
        params.put("videoid", vid);
        advRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                if(!response.isSuccess()){
                    return;
                }
                List<AdvModel> advModels = (List<AdvModel>) response.responseData;
                onAdvLoaded(advModels);
            }
        }, params).execute();
    }

    private AdvItemModel advItemModel;

    /**
     * Uses only the first AdvModel and its first AdvItemModel, and stops if either is missing or
     * the item has no linkurl. With a target id the ad id gets the target id as a suffix; for
     * example, advid "a1" and target "v9" become "a1_v9".
     */
    private void onAdvLoaded(List<AdvModel> advModels){
        if(advModels.size() == 0){
            return;
        }
        AdvModel advModel = advModels.get(0);
        if(advModel == null){
            return;
        }

        List<AdvItemModel> advItems = advModel.listAdItemModel;
        if(advItems.size() == 0){
            return;
        }
        AdvItemModel advItemModel = advItems.get(0);

        if(advItemModel == null || StringUtil.isEmpty(advItemModel.linkurl)){
            return;
        }

        // The field holds the same object that is updated below, so it sees the new video id and
        // ad id as well.
        this.advItemModel = advItemModel;

        if(!StringUtil.isEmpty(targetVideoId)){
            advItemModel.setVideoid(targetVideoId);
            advItemModel.setAdvid(advItemModel.advid + "_" + targetVideoId);
        }
        this.advLinkUrl = advItemModel.linkurl;
        downloadAdvFile(advLinkUrl);
    }

    /**
     * Starts a new FileDownloadTask for the ad link. release() cancels it through the downloadTask
     * field.
     */
    private void downloadAdvFile(String advLinkUrl){
        if(TextUtils.isEmpty(advLinkUrl)){
            return;
        }

        DownloadModel downloadModel = new DownloadModel(advLinkUrl);
        downloadTask = new FileDownloadTask();
        downloadTask.start(downloadModel, new DownloadCallback() {
            @Override
            public void onResult(int state, DownloadModel downloadModel) {
                // The state argument is not checked, so the path is taken from whatever result the
                // task reports.
                localFilePath = downloadModel.getDownloadFilePath();
            }
        });
    }

    public PlayVideoView(Context context) {
        super(context);
    }

    /**
     * In layout preview (edit mode) it returns before inflating anything. The Context is cast to
     * Activity, so this constructor needs an Activity context.
     */
    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        this.context = context;
        this.activity = (Activity) this.context;

        // initViews must run first, because bindClickListeners uses the failure panel and pause
        // icon that it finds.
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        failedLayout.setOnClickListener(this);
        pauseIcon.setOnClickListener(this);
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the parent attaches the inflated layout directly inside this view.
        View root = layoutInflater.inflate(R.layout.play_video_view_layout, this);

        rootLayout = root.findViewById(R.id.play_video_view_root);
        contentLayout = root.findViewById(R.id.play_video_view_rel);
        loadingBar = root.findViewById(R.id.play_video_view_rel_pb);
        coverView = root.findViewById(R.id.play_video_view_rel_sdv);
        pauseIcon = root.findViewById(R.id.play_video_view_pause_iv);
        cacheProgressBar = root.findViewById(R.id.play_video_view_cache_pb);
        failedLayout = root.findViewById(R.id.play_video_view_failed_rel);
        praiseView = findViewById(R.id.play_video_view_praise);

        videoSurface = findViewById(R.id.surfaceView);
    }

    @Override
    public void onClick(View v) {
        // The pause icon toggles playback. A tap on the failure panel shows the cover, moves to
        // the next link, wrapping to the first after the last one, and asks the listener to play
        // again. For example, with two links and urlIndex 1 the retry uses index 0.
        int id = v.getId();
        if (id == R.id.play_video_view_pause_iv) {
            togglePlayPause();
        } else if (id == R.id.play_video_view_failed_rel) {
            coverView.setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.INVISIBLE);
            nextUrlIndex();
            currentUrl = getUrlAt(urlIndex);
            playUrl = currentUrl;
            dispatchPlayVideo();
        }
    }

    private String playUrl = "";
    public SurfaceView videoSurface;

    /**
     * Hands the neighbouring videos to the PrefetchManager singleton. release() clears that
     * singleton.
     */
    public void setPrefetchVideoModels(com.yixia.xiaokaxiu.model.VideoModel pre, com.yixia.xiaokaxiu.model.VideoModel next) {
        PrefetchManager.getInstance().prefetch(this, pre, next);
    }

    private com.yixia.xiaokaxiu.model.VideoModel videoModel;

    /**
     * A null model is ignored. Report statistics are reset for each new model. needBlur comes from
     * resizing the content area and is computed only when the model has a linkurl. Type 8 shows
     * the 640 cover instead of the regular one. The cover is reloaded only when its URL differs
     * from currentCoverUrl, and release() resets that to "" so the next model always loads.
     */
    public void setVideoModel(com.yixia.xiaokaxiu.model.VideoModel videoModel) {
        if (null == videoModel) {
            return;
        }
        this.videoModel = videoModel;
        this.coverUrl = this.videoModel.getCover();

        boolean needBlur = false;

        //reset report info
        resetReportData();

        //display info
        if (!TextUtils.isEmpty(this.videoModel.getLinkurl())) {
            needBlur = DeviceUtil.resizeLayout(context, contentLayout, this.videoModel.getMediaWidth(), this.videoModel.getMediaHeight());
        }

        videoType = this.videoModel.getVideoType();
        String coverUrl;
        if (videoType == 8) {
            coverUrl = this.videoModel.getCover_big_640();
        } else {
            coverUrl = this.videoModel.getCover();
        }
        setVideoCoverLayoutParams(videoType);

        if (!TextUtils.isEmpty(coverUrl)) {
            if (!this.currentCoverUrl.equals(coverUrl)) {
                FrescoDataSubscriber.setImageString(this.coverView, coverUrl);
                // The blurred background comes from the coverUrl field, which is the model's
                // regular cover, even when the big cover was chosen for type 8.
                if (needBlur)
                    loadBlurBackground(this.coverUrl);
                this.currentCoverUrl = coverUrl;
            }
        }
    }

    /**
     * For type 8 the content area is resized and the blurred background is loaded whatever
     * needBlur was. setVideoModel assigns videoModel before calling here, so the model is
     * available.
     */
    private void setVideoCoverLayoutParams(int type) {
        if (contentLayout == null)
            return;
        if (type == 8) {
            com.yixia.xiaokaxiu.model.VideoModel video = videoModel;

            DeviceUtil.resizeLayout(context, contentLayout, video.getMediaWidth(), video.getMediaHeight());
            loadBlurBackground(this.coverUrl);
        }
    }

    /**
     * Makes the praise view visible if it was GONE and loads a bundled local asset with retry
     * enabled on every call.
     */
    public void showPraise() {
        if (praiseView == null)
            return;
        if (praiseView.getVisibility() == GONE) {
            praiseView.setVisibility(VISIBLE);
        }
        FrescoDataSubscriber.setImageWithSchemeAndRetry(praiseView, "/SoundTouchRes/dianzan.webp", FrescoDataSubscriber.URIScheme.LOCAL_ASSET_SCHEME, true);
    }

    public void hidePraise() {
        if (praiseView != null)
            praiseView.setVisibility(GONE);
    }

    /**
     * The model's expiration time string is converted to a long and checked by ClickGuard. With no
     * model the link counts as not expired. When expired, it also sets the expired flag.
     */
    public boolean checkLinkExpired() {
        if (videoModel != null && ClickGuard.isExpired(
                ConvertUtils.toLong(videoModel.getExpirationTime()))) {
            expired = true;
            Logger.log(TAG, "视频链接已经过期");
            return true;
        }
        Logger.log(TAG, "视频链接未过期");
        return false;
    }

    /**
     * Asks for playback only while the link is still valid. An expired link only sets the flag and
     * logs.
     */
    public void handleExpired() {
        if (!checkLinkExpired()) {
            dispatchPlayVideo();
        }
    }

    /**
     * Resumes the inherited player and hides the cover, failure panel and pause icon. Setting the
     * start flag to true is what togglePlayPause later reads as playing.
     */
    public void resumeVideo() {
        super.resume();
        coverView.setVisibility(View.GONE);
        failedLayout.setVisibility(View.INVISIBLE);
        pauseIcon.setVisibility(View.INVISIBLE);
        setIsCanStartPlay(true);
    }

    /**
     * Type 8 never plays through this method; it only hides the buffering bar. It also needs a
     * live activity and a model with a linkurl.
     */
    public void startPlayVideo() {
        if (videoType == 8) {
            if (null != cacheProgressBar) {
                cacheProgressBar.setVisibility(View.INVISIBLE);
            }
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (videoModel == null || TextUtils.isEmpty(videoModel.linkurl)) {
            return;
        }
        expired = false;
        coverView.setVisibility(View.VISIBLE);
        videoSurface.setVisibility(View.VISIBLE);
        failedLayout.setVisibility(View.INVISIBLE);
        //shrink the surface to 1x1 so the cover stays visible
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoSurface.getLayoutParams();
        layoutParams.width = 1;
        layoutParams.height = 1;
        videoSurface.setLayoutParams(layoutParams);
        pauseIcon.setVisibility(View.INVISIBLE);

        // show cacheProgressBar, reason is by this time, video can't been played
        String url = getPrepareUrl(videoModel.getLinkurl());
        // The bar animates only when no prepared URL exists yet, because only then is there a wait
        // for a link.
        if (TextUtils.isEmpty(url)) {
            startCachePb();
        }

        // With no play URL yet, the link fetch starts here. If getPrepareUrl already returns a
        // URL, playback is dispatched with it at once. Either way this call returns before the
        // player is set up, and the real start comes through the listener.
        if (StringUtil.isEmpty(playUrl)) {
            // getVideoPlayUrl returns without fetching when scid, sign or expiration time is
            // empty. In that case only a prepared URL can start playback here.
            getVideoPlayUrl();
            url = getPrepareUrl(videoModel.getLinkurl());
            if (!TextUtils.isEmpty(url)) {
                currentUrl = url;
                playUrl = currentUrl;
                dispatchPlayVideo();
            }
            return;
        }
        // This runs only when playUrl is known. Any previous player is closed before the container
        // is resized, the surface is matched to it, and the player is set up with the surface and
        // URL and started, in that order.
        closePlayer();
        DeviceUtil.resizeLayout(context, contentLayout, videoModel.getMediaWidth(), videoModel.getMediaHeight());
        // Restores the surface to the container's full size, undoing the 1x1 shrink above.
        layoutSurface(videoSurface, contentLayout);
        setVideoInfo(String.valueOf(videoModel.getVideoid()) , videoModel.getVideosign());
        initPlayer(videoSurface, playUrl);
        startPlay(playUrl);
        // Both timestamps mark the same start moment. onDurationChanged later measures the first
        // buffering time from bufferStartTime.
        playTimestamp = System.currentTimeMillis();
        bufferStartTime = System.currentTimeMillis();
        pendingReplay = false;

        setIsCanStartPlay(true);
    }

    /**
     * Copies the container's current bounds onto the surface and sets its size from them. For
     * example, left 0 and right 1080 give width 1080. The margins are zeroed so the surface sits
     * at the container's origin. The bounds come from the container's last layout pass.
     */
    private void layoutSurface(SurfaceView videoSurface, RelativeLayout contentView) {
        if (videoSurface == null)
            return;
        if (contentView == null)
            return;
        videoSurface.setRight(contentView.getRight());
        videoSurface.setLeft(contentView.getLeft());
        videoSurface.setTop(contentView.getTop());
        videoSurface.setBottom(contentView.getBottom());
        RelativeLayout.LayoutParams layoutParams =  (RelativeLayout.LayoutParams) videoSurface.getLayoutParams();
        layoutParams.width = contentView.getRight() - contentView.getLeft();
        layoutParams.height = contentView.getBottom() - contentView.getTop();
        layoutParams.setMargins(0, 0, 0, 0);
        videoSurface.setLayoutParams(layoutParams);
    }

    /**
     * Ignored for type 8 and when there is no surface. Clearing the start flag makes the next
     * togglePlayPause resume, and each call adds one to the pause count.
     */
    public void pauseVideo() {
        if (videoType == 8) {
            return;
        }
        if (null == videoSurface) {
            return;
        }
        pauseIcon.setVisibility(View.VISIBLE);
        stopCachePb();
        cacheProgressBar.setVisibility(View.INVISIBLE);
        pause();
        setIsCanStartPlay(false);
        countPauseTimes();
        Logger.log(TAG, "pauseVideo");
    }

    /**
     * Shows the same paused UI as pauseVideo but does not pause the player or count a pause.
     */
    public void showPauseIcon() {
        pauseIcon.setVisibility(View.VISIBLE);
        stopCachePb();
        cacheProgressBar.setVisibility(View.INVISIBLE);
        setIsCanStartPlay(false);
    }

    public void showCover() {
        videoSurface.setVisibility(GONE);
        coverView.setVisibility(VISIBLE);
    }

    /**
     * isCanStartPlay serves as the playing flag. When pausing, the open play segment is added to
     * reportPlayDuration and playTimestamp is zeroed, so the same time is not counted twice.
     */
    public void togglePlayPause() {
        if (videoType == 8) {
            return;
        }
        if (isCanStartPlay()) {
            pauseVideo();
            accumulatePlayDuration();
            playTimestamp = 0;
        } else {
            resumeOrPlay();
        }
    }

    /**
     * Does not resume the player itself. It makes the surface visible, asks the listener to play,
     * and opens a new play segment.
     */
    public void resumeOrPlay() {
        if (videoType == 8) {
            return;
        }
        if (videoSurface != null) {
            videoSurface.setVisibility(VISIBLE);
            dispatchPlayVideo();
            playTimestamp = System.currentTimeMillis();
        }
        pendingReplay = false;
    }

    public void hideSurface() {
        videoSurface.setVisibility(INVISIBLE);
    }

    /**
     * Clears the link list, index, retry flag and playUrl, so the next startPlayVideo fetches
     * links again. The UI is reset only when a surface exists. The ad request, ad download and
     * link fetch are cancelled, and the prefetch singleton is cleared.
     */
    public void release() {
        playTimes = 0;
        errorRetried = false;
        playLinks = new ArrayList<>();
        urlIndex = 0;
        if (videoSurface != null) {
            videoSurface.setVisibility(GONE);
            playUrl = "";
            hidePraise();
            coverView.setVisibility(VISIBLE);
            if (null != cacheProgressBar) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cacheProgressBar.getLayoutParams();
                // Puts the margin back to 2 dp, undoing setVideoViewCachePbLayout. The tag is
                // cleared to null so that startCachePb treats the bar as new.
                layoutParams.bottomMargin = DensityUtils.dipToPx(context, 2.0F);
                cacheProgressBar.progressiveStop();
                cacheProgressBar.setTag(null);
                cacheProgressBar.setLayoutParams(layoutParams);
                cacheProgressBar.setVisibility(INVISIBLE);
            }
            failedLayout.setVisibility(INVISIBLE);
            pauseIcon.setVisibility(INVISIBLE);

            currentCoverUrl = "";
        }

        if (advRequest != null) {
            advRequest.cancel(true);
            advRequest = null;
        }

        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }

        if(playLinkFetcher != null){
            playLinkFetcher.cancel();
        }
        Logger.log(TAG, "release .....");
        PrefetchManager.getInstance().clear();
    }

    /**
     * The bar's tag holds its state: null when never started, "start" while animating, "stop"
     * after stopping. The method returns at once when there is no bar, no tag, or the bar is
     * already stopped, so progressiveStop runs at most once per start.
     */
    private void stopCachePb() {
        if ((null == cacheProgressBar) || (null == cacheProgressBar.getTag()) || ("stop".equals(cacheProgressBar.getTag()))) {
            return;
        }

        if (cacheProgressBar.getTag() != null) {
            if (!cacheProgressBar.getTag().equals("stop")) {
                cacheProgressBar.progressiveStop();
            }
        } else {
            cacheProgressBar.progressiveStop();
        }
        cacheProgressBar.setTag("stop");
        Logger.log(TAG, "stopVideoCachePb");
    }

    /**
     * Returns when the bar is already in the "start" state. A stopped bar restarts its animation.
     * A bar with a null tag is shown and started only if it is INVISIBLE; otherwise it is only
     * marked "start". For example, after release() the bar is invisible with no tag, so it becomes
     * visible and starts.
     */
    public void startCachePb() {
        if ((cacheProgressBar.getTag() != null) && ("start".equals(cacheProgressBar.getTag())))
        {
            return;
        }

        if (cacheProgressBar.getTag() != null) {
            if (!cacheProgressBar.getTag().equals("start")) {
                cacheProgressBar.progressiveStart();
            }
        } else {
            if (cacheProgressBar.getVisibility() == INVISIBLE) {
                cacheProgressBar.setVisibility(VISIBLE);
                cacheProgressBar.progressiveStart();
            }
        }
        cacheProgressBar.setTag("start");
        Logger.log(TAG, "startVideoCachePb");
    }

    private String currentCoverUrl = "";

    // 视频播放逻辑数据部分
    private List<GetPlayLinkUrlResult.PlayLinkDataBean> playLinks = new ArrayList<>();
    private int urlIndex = 0;
    private PlayLinkFetcher playLinkFetcher;

    /**
     * Asks for links with the model's scid, video id and "2". Data in the reply updates the
     * model's videosign and is passed on as a one-item list. A reply without data, or a failure,
     * falls back to the model's own link. A null result ends the call without playing.
     */
    private void getVideoPlayUrl(){
            String scid = videoModel.scid;
            String sign = videoModel.getSign();
            String expirationTime = videoModel.getExpirationTime();
            if(TextUtils.isEmpty(scid) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(expirationTime))
                return;
            playLinkFetcher = new PlayLinkFetcher();
            playLinkFetcher.fetch(scid, String.valueOf(videoModel.getVideoid()), "2",
                    new PlayLinkFetcher.PlayLinkCallback() {
                @Override
                public void onSuccess(GetPlayLinkUrlResult result) {
                    if(result == null)
                        return;
                    GetPlayLinkUrlResult.PlayLinkDataBean playLinkDataBean = result.getData();
                    if(playLinkDataBean != null){
                        videoModel.setVideosign(playLinkDataBean.getVideosign());
                        List<GetPlayLinkUrlResult.PlayLinkDataBean> playLinks = new ArrayList<>();
                        playLinks.add(playLinkDataBean);
                        onPlayLinksFetched(playLinks);
                    }else{
                        fallbackToOriginalUrl();
                    }
                }

                @Override
                public void onFailure() {
                    fallbackToOriginalUrl();
                }
            });
    }

    /**
     * Ignored once the activity is finishing. The given list replaces playLinks, and the model's
     * linkurl is appended to that same list, so it is always the last fallback. For example,
     * fetched [A] plus linkurl L gives [A, L]: A plays first, an error moves to L, and an error on
     * L shows the failure panel.
     */
    public void onPlayLinksFetched(List<GetPlayLinkUrlResult.PlayLinkDataBean> playLinks) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.playLinks = playLinks;
        if(this.playLinks == null){
            this.playLinks = new ArrayList<>();
        }

        if(videoModel != null && !StringUtil.isEmpty(videoModel.getLinkurl())){
            GetPlayLinkUrlResult.PlayLinkDataBean playLinkDataBean = new GetPlayLinkUrlResult.PlayLinkDataBean();
            playLinkDataBean.setPlay_linkurl(videoModel.getLinkurl());
            this.playLinks.add(playLinkDataBean);
        }

        urlIndex = 0;
        currentUrl = getUrlAt(0);
        Logger.info("PlayVideoView onDispatchVideoPlayUrlFinished= " + currentUrl);
        playUrl = currentUrl;

        startPlayIfNotPlaying();
    }

    /**
     * Unlike onPlayLinksFetched, this keeps the existing list and only appends the linkurl. It
     * always picks index 0, which is the linkurl only when the list was empty, and it does not
     * reset urlIndex. When no URL results, nothing is dispatched.
     */
    public void fallbackToOriginalUrl() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if(this.playLinks == null){
            this.playLinks = new ArrayList<>();
        }

        if(videoModel != null && !StringUtil.isEmpty(videoModel.getLinkurl())){
            GetPlayLinkUrlResult.PlayLinkDataBean playLinkDataBean = new GetPlayLinkUrlResult.PlayLinkDataBean();
            playLinkDataBean.setPlay_linkurl(videoModel.getLinkurl());
            this.playLinks.add(playLinkDataBean);
        }

        currentUrl = getUrlAt(0);
        playUrl = currentUrl;

        if(TextUtils.isEmpty(playUrl)){
            return;
        }

        startPlayIfNotPlaying();
    }

    /**
     * Prevents a second play request when the player already reports that it is playing.
     */
    private void startPlayIfNotPlaying(){
        if (!isPlaying()) {
            dispatchPlayVideo();
        }
    }

    /**
     * Returns "" when the list is null or the index is past its end. Callers then see an empty
     * playUrl.
     */
    public String getUrlAt(int index){
        String url = "";
        if(playLinks != null && playLinks.size() > index){
            GetPlayLinkUrlResult.PlayLinkDataBean playLinkDataBean = playLinks.get(index);
            url = playLinkDataBean.getPlay_linkurl();
        }
        Logger.log("xiaokaxiu", "choose url ==" + url);
        Logger.log("xiaokaxiu", "choose position ==" + index);
        return url;
    }

    /**
     * Moves the index forward and wraps around. With three links it goes 0, 1, 2, 0. An empty or
     * null list leaves it unchanged.
     */
    private void nextUrlIndex(){
        if(playLinks == null || playLinks.size() == 0){
            return;
        }
        if(urlIndex + 1 >= playLinks.size()){
            urlIndex = 0;
        }else{
            urlIndex += 1;
        }
    }

    /**
     * Also true for a null or empty list, so onPlayError goes straight to the failure panel when
     * there are no links.
     */
    private boolean isLastUrl(){
        return playLinks == null || playLinks.size() == 0 || urlIndex == playLinks.size() - 1;
    }

    /**
     * onPlayError notifies this listener with the current model when the play link has expired.
     */
    public static interface OnPlayDataChangeListener {
        public void onDataChanged(com.yixia.xiaokaxiu.model.VideoModel videoModel);
    }

    private OnPlayDataChangeListener dataChangeListener;

    public void setOnPlayDataChangeListener(OnPlayDataChangeListener onPlayDataChangeListener) {
        dataChangeListener = onPlayDataChangeListener;
    }

    public void setOnPlayVideoLisener(OnPlayVideoListener onPlayVideoLisener) {
        playVideoListener = onPlayVideoLisener;
    }

    /**
     * dispatchPlayVideo only ever calls this listener, so without a listener no play request has
     * any effect.
     */
    public interface OnPlayVideoListener {
        void onPlayVideo();
    }

    public void dispatchPlayVideo() {
        if (playVideoListener != null)
            playVideoListener.onPlayVideo();
    }

    /**
     * Loads the bitmap, blurs it in the load callback, and posts to the inherited handler so the
     * background is set on the handler's thread. setBackground exists only from Jelly Bean onward,
     * so older versions use setBackgroundDrawable.
     */
    private void loadBlurBackground(String url) {
        if (rootLayout == null)
            return;
        if (context == null)
            return;
        if (TextUtils.isEmpty(url))
            return;
        FrescoDataSubscriber.loadBitmapForView(context, url, rootLayout, new FrescoDataSubscriber.SubscriberCallback() {
            @Override
            public void onSubscriberSuccess(final Bitmap bitmap) {
                if (bitmap == null)
                    return;
                final Bitmap blurred = ImageBlur.createBlurredBitmap(bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (blurred == null)
                            return;

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            rootLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), blurred));
                        } else {
                            rootLayout.setBackground(new BitmapDrawable(context.getResources(), blurred));
                        }
                    }
                });
            }

            @Override
            public void onSubscriberFailed() {

            }
        });
    }

    /**
     * Starts the buffering bar when the first frame is reported. The next onPlayProgress stops it
     * again through hideErrorView.
     */
    @Override
    public void onFirstFrame() {
        startCachePb();
    }

    private boolean errorRetried = false;
    /**
     * True only once per release cycle: before any links are known, while a prepared URL exists
     * for the model's linkurl. The first error in that state is swallowed without changing the
     * URL.
     */
    private boolean canRetryWithLinkUrl(){
        int playUrlSize = playLinks == null ? 0 : playLinks.size();

        return !errorRetried && videoModel != null && !TextUtils.isEmpty(getPrepareUrl(videoModel.linkurl)) && playUrlSize == 0;
    }

    /**
     * Runs on every progress callback, so the bar, failure panel and cover stay hidden while
     * playback advances.
     */
    private void hideErrorView(){
        stopCachePb();
        failedLayout.setVisibility(INVISIBLE);
        coverView.setVisibility(GONE);
    }

    /**
     * Checks run in this order: a one-time silent retry, then a network check, then recording the
     * error code and buffering time, then either the expired-link callback or a move to the next
     * link. With links [A, L] at index 0, an error switches to L. A second error finds L is the
     * last link and shows the failure panel.
     */
    @Override
    public void onPlayError(int errorCode) {
        if(canRetryWithLinkUrl()){
            errorRetried = true;
            return;
        }

        if(!isNetworkAvailable(context)){
            pauseVideo();
            ToastUtils.show(context, "哎哟,网络飞外太空去啦!");
            return;
        }

        Logger.log("xiaokaxiu", "play error code ==" + errorCode);
        setReportError(errorCode);
        long duration = System.currentTimeMillis() - bufferStartTime;
        setReportBufTime(duration);
        if (checkLinkExpired()) {
            // Expired links rely on dataChangeListener having been set.
            dataChangeListener.onDataChanged(videoModel);
        } else {
            if(!isLastUrl()){
                nextUrlIndex();
                currentUrl = getUrlAt(urlIndex);
                playUrl = currentUrl;
                dispatchPlayVideo();
            }else{
                failedLayout.setVisibility(VISIBLE);
                stopCachePb();
                pauseIcon.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Marks the end of the initial load. The duration is in milliseconds and is stored as whole
     * seconds, so 15500 ms gives 15. The play segment restarts now, and if playback was paused
     * meanwhile it is paused again at once.
     */
    @Override
    public void onDurationChanged(long duration) {
        this.duration = (int) duration;
        setReportVideoDuration(this.duration);
        playTimestamp = System.currentTimeMillis();
        long bufDuration = playTimestamp - bufferStartTime; //bufferStart ---> resume

        countBufTimes();
        setReportBufTime(bufDuration);
        setReportBufAllTime(bufDuration);

        if (!isCanStartPlay()) {
            pauseVideo();
        }
    }

    @Override
    public void onPlayProgress(long playProgress) {
        hideErrorView();
    }

    /**
     * Each replay adds to the play count. pendingReplay stays true only when an ad link URL is
     * known.
     */
    @Override
    public void replay() {
        super.replay();
        countPlayTimes(); //statistical data
        pendingReplay = true;
        if(StringUtil.isEmpty(advLinkUrl)){
            pendingReplay = false;
            return;
        }
    }

    /**
     * The reported width and height are not used. The display mode depends only on whether the
     * model's media width is zero.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (null == videoModel) {
            return;
        }
        if(videoModel.getMediaWidth() == 0){
            setUiViewShowMode(false);
        }else{
            setUiViewShowMode(true);
        }
    }

    @Override
    protected void onBufferStart() {
        startCachePb();
    }

    @Override
    protected void onBufferEnd() {
        stopCachePb();
    }

    /**
     * Reads the "watermark" preference with default "0". Only "0" returns true; any other stored
     * value returns false.
     */
    @Override
    protected boolean getLogoFlag() {
        String logoFlag = AppPreferences.getInstance().getString("watermark", "0");
        if("0".equals(logoFlag)) {
            return true;
        }
        return false;
    }

    /**
     * Only statistic types 2 and 5 are sent. Empty JSON and a finishing activity skip the report,
     * and the response is ignored.
     */
    @Override
    protected void onNetStatistics(int type, String json) {
        switch (type){
            case 2:
            case 5:
                break;
            default:
                return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (activity == null || activity.isFinishing())
            return;

        reportRequest = new ReportRequest();
        reportRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {

            }
        }, reportRequest.buildParams(type, json)).execute();
    }

    /**
     * reportBufTimes goes back to -1, the same as its field initializer, so the next first-buffer
     * time is recorded again.
     */
    private void resetReportData() {
        reportDecodeType = 0;
        reportDuration = 0;
        reportPlayDuration = 0;
        reportEndDuration = 0;
        reportPlayTimes = 0;
        reportError = 0;
        reportPauseTimes = 0;
        reportBufTime = 0;
        reportBufTimes = -1;
        reportBufAllTime = 0;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Integer division drops the part of each segment below a second. For example, 2999 ms adds 2.
     */
    private void accumulatePlayDuration(){
        // A zero timestamp means no segment is open, so there is nothing to add.
        if(playTimestamp == 0){
            return;
        }
        long cur = System.currentTimeMillis() - playTimestamp;
        reportPlayDuration = reportPlayDuration + cur / 1000;
        Logger.log(TAG, "mReportPlayDuration = " + reportPlayDuration);
    }

    /**
     * Converts milliseconds to whole seconds. For example, 15500 gives 15.
     */
    private void setReportVideoDuration(long duration) {
        this.reportDuration = duration / 1000;
        Logger.log(TAG, "mReportDuration = " + this.reportDuration);
    }

    private void countPlayTimes() {
        ++this.reportPlayTimes;
        Logger.log(TAG, "mReportPlayTimes = " + this.reportPlayTimes);
    }


    private void setReportError(int errorCode) {
        this.reportError = errorCode;
        Logger.log(TAG, "mReportError = " + this.reportError);
    }

    private void recordEndDuration(){
        this.reportEndDuration = getReportEndDuration();
        Logger.log(TAG, "mReportEndDuration = " + this.reportEndDuration);
    }

    private void countPauseTimes() {
        this.reportPauseTimes++;
        Logger.log(TAG, "mReportPauseTimes = " + this.reportPauseTimes);
    }

    private void setReportDecodeType(int reportDecodeType) {
        this.reportDecodeType = reportDecodeType;
        Logger.log(TAG, "mReportDecodeType = " + this.reportDecodeType);
    }

    /**
     * Keeps a value only while the buffer count is -1 or 0, so later rebuffering does not
     * overwrite the first buffering time. An onPlayError in that range does overwrite it.
     */
    private void setReportBufTime(long reportBufTime) {
        if (this.reportBufTimes == 0 || this.reportBufTimes == -1) { //if buffstart==0,or prepare time
            this.reportBufTime = reportBufTime;
        }
        Logger.log(TAG, "mReportBufTime = " + this.reportBufTime);
    }

    private void countBufTimes() {
        this.reportBufTimes++;
        Logger.log(TAG, "mReportBufTimes = " + this.reportBufTimes);
    }

    /**
     * Adds only after the first rebuffer has been counted, when the count is above 0.
     */
    private void setReportBufAllTime(long reportBufAllTime) {
        if(this.reportBufTimes > 0) {
            this.reportBufAllTime += reportBufAllTime;
        }
        Logger.log(TAG, "mReportBufAllTime = " + this.reportBufAllTime);
    }

    /**
     * Records the end position and adds the open play segment. playTimestamp is not cleared here,
     * so each call adds the time since the same start.
     */
    public void getReportInfo(){
        recordEndDuration();
        accumulatePlayDuration();
    }

    /**
     * Only Wi-Fi and mobile networks are checked; any other connection type counts as offline.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isWifiConnect = mWifi != null ? mWifi.isConnected() : false;

        NetworkInfo mMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isMobileConnect = mMobile != null ? mMobile.isConnected() : false;

        return isWifiConnect || isMobileConnect;
    }
}
