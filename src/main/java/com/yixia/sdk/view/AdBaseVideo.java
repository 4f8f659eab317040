/*
 * Base view for video ads of splash, live and video type. The constructors build a `VideoPlayer`
 * and a `PlayController`. `loadVideo` either plays a cached file through `startVideoPlayback` and
 * `playCachedVideo`, or hands the URL to the controller and shows a loading spinner. The player
 * callbacks hide the spinner and the first-frame placeholder. They also run the first-show hooks,
 * dispatch `onAdShow` to the type-specific listener, and report completion and close. `videoReady`
 * is static, so every instance shares it.
 */
package com.yixia.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.model.IconPosition;
import com.yixia.sdk.view.player.VideoPlayer;
import com.yixia.sdk.view.progressbar.CircularProgress;
import com.yixia.util.DirMgmt;

import java.io.File;

import unnamed.AdSize;
import unnamed.FileNameUtil;
import unnamed.FileUtil;
import unnamed.ImageFetcher;
import unnamed.ImageResult;
import unnamed.LiveAdListener;
import unnamed.LogUtil;
import unnamed.PlayControlCallback;
import unnamed.PlayController;
import unnamed.PlayerCallback;
import unnamed.ScreenUtil;
import unnamed.SplashAdListener;
import unnamed.VideoAdListener;
import unnamed.VideoCacheInfo;

public abstract class AdBaseVideo extends AdBaseView {
    /**
     * Read through `isFinished`. `startVideoPlayback` does nothing once it is true.
     */
    protected volatile boolean finished;
    /**
     * Makes `onBeforeShow` and `onShowStart` run only on the first `onShow` of this view.
     */
    protected volatile boolean started = false;
    /**
     * Media work directory where `loadVideo` looks for cached video files.
     */
    protected File cacheDir = new File(DirMgmt.getInstance().getPath(DirMgmt.WorkDir.MEDIA));
    private static String logTag = "videoAdPause";
    private VideoPlayer player;
    protected ImageView frameView;
    private PlayController playerControl;
    private String videoPath;
    private ViewGroup rootView;
    protected int playCount;
    private CircularProgress loadingView;
    /**
     * Static, so a value set by one instance's controller or cache check is seen by every
     * instance.
     */
    protected static volatile boolean videoReady;

    public AdBaseVideo(Context context, AttributeSet attr) {
        super(context, attr);
        // `initPlayer` reads `context`, `adType`, `adSize` and `slotId`, so it runs after the
        // superclass constructor has set them.
        initPlayer();
    }

    public AdBaseVideo(Context context, String slotId, AdSize adSize) {
        super(context, slotId, adSize);
        initPlayer();
    }


    @Override
    protected abstract Loader.AdType getAdType();

    @Override
    public abstract <T> T getListener();

    @Override
    protected void onIdeaReady() {

    }

    @Override
    public void prepareView() {

    }

    /**
     * new VideoPlayer(); 创建播放对象
     * initController(); 初始化控制者
     */
    private void initPlayer() {
        // `releasePlayer` detaches this view from its parent through `rootView`.
        rootView = this;
        try {
            player = new VideoPlayer(context, adType, adSize);
            player.setPosId(slotId);
            if (adType == Loader.AdType.LIVE) {
                createAdImageView();
            }
            initController();
        } catch (Exception e) {
            // Any exception is only logged, so `player` or `playerControl` may stay null after
            // construction.
            LogUtil.error(e.getMessage());
        }
    }

    private void initController() {
        if (playerControl == null) {
            playerControl = new PlayController(this.context, adType);
        }
        // Replaces the previous callback. `onReady` sets `videoReady`, calls the `onIdeaReady`
        // hook and hides the spinner. `onFailed` clears the flag and ends the countdown.
        playerControl.setCallback(new PlayControlCallback() {
            @Override
            public void onReady() {
                videoReady = true;
                AdBaseVideo.this.onIdeaReady();
                AdBaseVideo.this.hideLoading();
            }

            @Override
            public void onFailed() {
                videoReady = false;
                AdBaseVideo.this.onCountdownEnd();
                AdBaseVideo.this.hideLoading();
            }
        });
    }

    /**
     * Called from `startVideoPlayback`; it sets the callback and then adds the player view to this
     * layout.
     */
    private void setupPlayerCallbacks() {
        try {
            player.setmPlayerCallBack(new PlayerCallback() {
                @Override
                public void onPrepared() {
                    // When playback is prepared, the spinner and the frame placeholder shown by
                    // `showFrame` are hidden.
                    AdBaseVideo.this.hideLoading();
                    if (AdBaseVideo.this.frameView != null)
                        AdBaseVideo.this.frameView.setVisibility(GONE);
                }

                @Override
                public void onVideoStart() {
                    AdBaseVideo.this.currentIdea.reportVideoStart(AdBaseVideo.this);
                }

                @Override
                public void onCompletion() {
                    // Completion is reported and `onAdComplete` called only for live and video
                    // ads.
                    if (AdBaseVideo.this.adType == Loader.AdType.LIVE || AdBaseVideo.this.adType == Loader.AdType.VIDEO) {
                        LogUtil.d(logTag, "setOnCompletionListener start");
                        if (player != null) {
                            player.reportVideoComplete();
                        }
                        AdBaseVideo.this.onAdComplete();
                        if (AdBaseVideo.this.currentIdea != null) {
                            AdBaseVideo.this.currentIdea.reportVideoComplete(AdBaseVideo.this);
                        }
                    }
                }

                @Override
                public void onShow() {
                    if (!AdBaseVideo.this.started){
                        AdBaseVideo.this.onBeforeShow();
                        AdBaseVideo.this.onShowStart();
                        // Flips `started` from false to true, so the first-show hooks above run
                        // once.
                        AdBaseVideo.this.started = !AdBaseVideo.this.started;
                    }
                    // `getListener` is generic, so the listener type assigned here is chosen by
                    // `adType`.
                    if (AdBaseVideo.this.adType == Loader.AdType.SPLASH) {
                        SplashAdListener splashADListener = AdBaseVideo.this.getListener();
                        if (splashADListener != null) {
                            splashADListener.onAdShow();
                        }
                    } else if(AdBaseVideo.this.adType == Loader.AdType.LIVE){
                        LiveAdListener videoBase = AdBaseVideo.this.getListener();
                        if (videoBase != null) {
                            videoBase.onAdShow();
                        }
                    } else if(AdBaseVideo.this.adType == Loader.AdType.VIDEO){
                        VideoAdListener videoBase = AdBaseVideo.this.getListener();
                        if (videoBase != null) {
                            videoBase.onAdShow();
                        }
                    }
                }

                @Override
                public void onClose() {
                    // On close, the countdown ends, playback stops and this view is removed from
                    // its parent.
                    AdBaseVideo.this.onCountdownEnd();
                    releasePlayer();
                }
            });
            addView(player);
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
    }

    private void releasePlayer() {
        if (player != null) {
            if (rootView != null) {
                player.stopPlayback();
                ViewGroup viewGroup = (ViewGroup) rootView.getParent();
                if (viewGroup != null)
                    viewGroup.removeView(rootView);
            }
        }
    }

    private void startVideoPlayback() {
        if (isFinished()) {
            return;
        }
        String videoUrl = getmVideoPath();
        setupPlayerCallbacks();
        // The frame placeholder is shown for video and live ads, and for splash ads only when the
        // idea's source type is 2.
        if (adType == Loader.AdType.VIDEO || adType == Loader.AdType.LIVE || (adType == Loader.AdType.SPLASH && this.currentIdea.getSourceType() == 2)) {
            this.showFrame(videoUrl);
        }
    }

    private void showLoading(){
        loadingView = new CircularProgress(context);
        // Square of 60 dp, centred in the ad. With density 2 and a 720x400 ad: 120 px, left margin
        // (720-120)/2 = 300, top margin (400-120)/2 = 140.
        layoutParams = new RelativeLayout.LayoutParams((int)(60*density), (int)(60*density));
        layoutParams.leftMargin = (adSize.width - (int) (60*density))/2;
        layoutParams.topMargin = (adSize.height - (int) (60*density))/2;
        loadingView.setLayoutParams(layoutParams);
        addView(loadingView);
    }

    private void hideLoading(){
        if(null != loadingView)
            loadingView.setVisibility(GONE);
    }

    /**
     * 从视频截取一帧图片显示
     */
    protected void showFrame(String videoUrl) {
        try {
            int w = ScreenUtil.getWidth(context);
            // Splash height keeps the ad's aspect ratio at screen width. Screen 1080 and ad
            // 720x400 give 1080*400/720 = 600. Multiplying first avoids truncating the ratio to
            // zero.
            int h = ScreenUtil.getWidth(context) * adSize.height/adSize.width;
            frameView = new ImageView(context);
            frameView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (adType == Loader.AdType.SPLASH) {
                layoutParams = new RelativeLayout.LayoutParams(w, h);
            }else {
                layoutParams = new RelativeLayout.LayoutParams(adSize.width, adSize.height);
            }
            frameView.setLayoutParams(layoutParams);
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(videoUrl);
                // The time is in microseconds, so this takes the frame at 1 µs, next to the start.
                Bitmap bmp = mmr.getFrameAtTime(1);
                frameView.setImageBitmap(bmp);
            } finally {
                // The retriever is released even when `setDataSource` throws.
                mmr.release();
            }
            addView(frameView);
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Only the countdown is stopped here; the player is not released.
        if (iconManager != null) {
            iconManager.cancelCountdown();
            iconManager = null;
        }
    }

    @Override
    public void handleClick() {

    }

    protected void resume() {
        // The controller is rebuilt lazily, since `initPlayer` may have failed before creating it.
        if(playerControl == null) {
            initController();
        }
        playerControl.resume();
    }

    protected void pause() {
        if (playerControl != null){
            playerControl.pause();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Clicks fire on ACTION_UP when `canClick` allows. `handleClick` is empty here for
                // subclasses to override.
                if (canClick()) {
                    handleClick();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * 加载视频：已缓存且可播放时直接播放，否则交由playerControl处理。
     */
    protected void loadVideo() {
        this.setVisibility(VISIBLE);
        String videoUrl = "";
        String fileName = "";
        if (currentIdea != null) {
            videoUrl = currentIdea.getSourceVideoUrl();
        }
        try {
            loadImage();
            if (!TextUtils.isEmpty(videoUrl)) {
                Long size = VideoCacheInfo.get(context).getTotalSize(videoUrl);
                Long cachedSize = VideoCacheInfo.get(context).getCachedSize(videoUrl);
                fileName = FileNameUtil.fromUrl(videoUrl);
                // The video counts as ready when the uncached remainder is under 10% of the total:
                // total 1000 and cached 950 leave 50 < 100. The flag is set from this ad's cache
                // state.
                videoReady = size - cachedSize < (size / 10);
            }
            if (player != null) {
                Integer viewTag = (Integer) getTag();
                player.setTag(viewTag);
            }
            // The cached file is looked up by the name derived from the URL. It is empty when
            // there is no video URL.
            boolean isCache = FileUtil.exists(cacheDir.getAbsolutePath(), fileName);
            // A local file plays only when it exists and the cache check passed, from
            // cacheDir/<fileName>.mp4. Otherwise the controller gets the URL and starts at 0, and
            // live and video ads show the spinner.
            if (isCache && videoReady) {
                this.setmVideoPath(cacheDir.getAbsolutePath() + File.separator + fileName + ".mp4");
                startVideoPlayback();
                playCachedVideo();
            } else {
                playerControl.setSource(videoUrl, fileName);
                playerControl.start(0);
                if (adType == Loader.AdType.LIVE || adType == Loader.AdType.VIDEO) {
                    showLoading();
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
    }

    protected void loadImage() {
        // `currentIdea` is used without a null check. From `loadVideo` a null idea ends in the
        // logging catch.
        final String surl = currentIdea.getSourceImgUrl();
        if (TextUtils.isEmpty(surl)) {
            return;
        }
        ImageFetcher.getInstance().load(surl, new ImageFetcher.Callback() {
            @Override
            public void onFailure(ImageResult.Failure failReason) {

            }

            @Override
            public void onLoaded(ImageResult.Loaded loadedImage) {
                if (imageView != null) {
                    imageView.setImageURI(Uri.parse(loadedImage.uri));
                    int srcheight = adSize.height;
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                            RelativeLayout.LayoutParams.FILL_PARENT);
                    // A top margin equal to the ad height places the image below the video area,
                    // with an icon at the lower right.
                    layoutParams.topMargin = srcheight;
                    imageView.setLayoutParams(layoutParams);
                    imageView.setTag("BOTTOM_IMAGE");
                    addView(imageView);
                    showIconAtPosition(IconPosition.RIGHT_DOWN);
                }
            }
        });
    }

    protected void playCachedVideo() {
        // Plays only when a path has been set and the shared `videoReady` flag is true.
        if (TextUtils.isEmpty(getmVideoPath()) || videoReady == false) {
            return;
        }
        player.playVideo(getmVideoPath());
    }

    @Override
    protected void onBeforeShow() {
        super.onBeforeShow();
        // The skip countdown starts after a 1000 ms delay.
        iconManager.startCountdown(1000);
    }

    public String getmVideoPath() {
        return videoPath;
    }

    public void setmVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
