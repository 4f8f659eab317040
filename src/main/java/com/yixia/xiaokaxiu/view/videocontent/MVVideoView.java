/*
 * Plays one short video inside a layout inflated by the attribute constructor, building on the
 * base player view. setVideoModel stores the model and sizes the content area from the media width
 * and height. play closes any previous player, applies the model's id and sign, then opens and
 * starts the URL. The canStartPlay flag gates playback: showVideo sets it, pauseVideo and
 * closePlayer clear it, onDurationChanged pauses while it is clear, and togglePlay uses it to
 * choose between pausing and resuming. The VideoControl methods let an external controller play,
 * pause, seek and read duration and position.
 */
package com.yixia.xiaokaxiu.view.videocontent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.playlib.R;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.videocontroller.VideoPlayerController;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import unnamed.AppPreferences;
import unnamed.Logger;
import unnamed.DensityUtils;
import unnamed.VideoControl;

/**
 * 播放短视频
 */

public class MVVideoView extends BasePlayVideoView implements View.OnClickListener, VideoControl {

    private SurfaceView videoSurface; // 输出视频的view
    private RelativeLayout contentLayout;
    private ProgressBar loadingBar;
    private RelativeLayout failedLayout;

    private final String logTag = "PlayVideoView";

    private Context context;
    private Activity activity;
    private ImageView pauseIcon;
    private SmoothProgressBar cacheProgressBar;
    private SimpleDraweeView coverImage;
    /**
     * Holds the URL of the last play call, and release resets it to empty. The retry tap and
     * onPlay both replay this URL.
     */
    private String currentUrl = "";
    private int screenWidth, screenHeight;
    private VideoPlayerController playerController;
    private SimpleDraweeView praiseImage;
    /**
     * Set by onDurationChanged and returned by getDuration.
     */
    private int duration;
    /**
     * Copied from the model. Type 8 makes play, pauseVideo, togglePlay, resumeVideo and showVideo
     * return early.
     */
    private int videoType;
    private VideoModel videoModel;
    private int currentPosition;


    /**
     * Only the attribute constructor sets the view up. With this one, activity and videoSurface
     * stay null, so play, pauseVideo, resumeVideo and showVideo do nothing.
     */
    public MVVideoView(Context context) {
        super(context);
    }

    public MVVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor's preview, construction stops here, before the Activity cast and
        // inflation.
        if (isInEditMode()) return;

        this.context = context;
        // The cast requires an Activity context; any other context throws ClassCastException.
        activity = (Activity) this.context;
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Screen size in pixels, used by adjustLayout for the content width and for the
        // full-height case.
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        initViews();
        initListeners();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children directly to this view.
        final View view = inflater.inflate(R.layout.play_video_view_layout, this);
        contentLayout = view.findViewById(R.id.play_video_view_rel);
        loadingBar = view.findViewById(R.id.play_video_view_rel_pb);
        coverImage = view.findViewById(R.id.play_video_view_rel_sdv);
        pauseIcon = view.findViewById(R.id.play_video_view_pause_iv);
        cacheProgressBar = view.findViewById(R.id.play_video_view_cache_pb);
        failedLayout = view.findViewById(R.id.play_video_view_failed_rel);
        praiseImage = findViewById(R.id.play_video_view_praise);
        videoSurface = findViewById(R.id.surfaceView);

    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        failedLayout.setOnClickListener(this);
        pauseIcon.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        // The pause icon toggles playback. The failure panel retries by showing the cover,
        // replaying the last URL and allowing playback again.
        if (vid == R.id.play_video_view_pause_iv) {
            togglePlay();


        } else if (vid == R.id.play_video_view_failed_rel) {
            coverImage.setVisibility(View.VISIBLE);
            play(currentUrl);
            showVideo();

        }
    }

    /**
     * 设置模型
     *
     * @param model 模型
     */
    public void setVideoModel(VideoModel model) {
        // A null model is ignored and the previous model stays in place.
        if (model == null) {
            return;
        }
        this.videoModel = model;

        // The layout is resized only when the model has a link URL, but videoType is always
        // updated.
        if (!TextUtils.isEmpty(videoModel.getLinkurl())) {
            adjustLayout(videoModel.getMediaWidth(), videoModel.getMediaHeight());
        }
        videoType = videoModel.getVideoType();

    }

    /**
     * 根据不同的宽高值调整适应的部局
     *
     * @param width  video的宽
     * @param height video的高
     */
    private boolean adjustLayout(float width, float height) {
        // Returns true when the content is pinned to the top. For example, a 640x480 video gives a
        // ratio of 0.75, so it sits 60dp below the top, while taller videos are centered.
        boolean largeScale = false;
        double ratio = calcRatio(width, height);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        if (ratio <= 1.0) {
            largeScale = true;
            layoutParams.topMargin = DensityUtils.dp2px(context, 60);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);//android:layout_alignParentTop
        } else {
            layoutParams.topMargin = DensityUtils.dp2px(context, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // Width is always the screen width. A square video is screenWidth tall, a ratio equal to
        // 16/9 fills the screen height, and any other ratio gives screenWidth*ratio, so 0.75 on a
        // 1080 px wide screen gives 810.
        layoutParams.width = screenWidth;
        if(width == height){
            layoutParams.height = screenWidth;
        }else if (ratio == 1.7777778f){
            layoutParams.height = screenHeight;
        }else{
            layoutParams.height = (int) (screenWidth * ratio);
        }

        contentLayout.setLayoutParams(layoutParams);
        return largeScale;
    }

    /**
     * 隐藏点赞动画
     */
    public void hidePraise() {
        if (praiseImage != null)
            praiseImage.setVisibility(GONE);
    }

    /**
     * Needs setVideoModel to have been called, because the model's size, id and sign are read
     * below.
     */
    public void play(String url) {
        if (videoType == 8) {
            if (cacheProgressBar != null)
                cacheProgressBar.setVisibility(View.INVISIBLE);
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        currentUrl = url;
        coverImage.setVisibility(View.INVISIBLE);

        videoSurface.setVisibility(View.VISIBLE);
        failedLayout.setVisibility(INVISIBLE);
        pauseIcon.setVisibility(INVISIBLE);
        // The old player is closed first, and setVideoInfo must precede initPlayer, which reads
        // the sign. closePlayer also clears canStartPlay. Unless showVideo sets it again,
        // onDurationChanged pauses the new video.
        closePlayer();
        adjustLayout(videoModel.getMediaWidth(), videoModel.getMediaHeight());
        setVideoInfo(String.valueOf(videoModel.getVideoid()), videoModel.getVideosign());
        initPlayer(videoSurface, currentUrl);
        startPlay(currentUrl);

    }

    /**
     * 暂停播放视频
     */
    public void pauseVideo() {
        if (videoType == 8) {
            return;
        }
        if (videoSurface == null)
            return;
        // The loading bar is stopped and hidden, and canStartPlay is cleared, so the next
        // togglePlay resumes.
        stopLoading();
        cacheProgressBar.setVisibility(INVISIBLE);
        pause();
        setIsCanStartPlay(false);
        Logger.log(logTag, "pauseVideo");

    }

    /**
     * 点击暂停，播放
     */
    public void togglePlay() {
        if (videoType == 8) {
            return;
        }
        // Chooses by the canStartPlay flag, not by the player's own pause state.
        if (isCanStartPlay()) {
            pauseVideo();
            Logger.log(logTag, "onClick pause");
        } else {
            resumeVideo();
            showVideo();
            Logger.log(logTag, "onClick resume");
        }
    }

    /**
     * 从暂停播放视频
     */
    public void resumeVideo() {
        if (videoType == 8) {
            return;
        }
        if (videoSurface != null) {
            // playing is false after an error or closePlayer, so the URL is reopened. A paused
            // player keeps playing true and is resumed. After release, currentUrl is empty and
            // play returns early.
            if (!isPlaying()) {
                Logger.log(logTag + "isRelease...need start");
                play(currentUrl);
            } else {
                Logger.log(logTag + "isRelease... restart");
                resume();
            }
            failedLayout.setVisibility(INVISIBLE);
            pauseIcon.setVisibility(INVISIBLE);
        }
        showVideo();
    }

    /**
     * 显示播放视频
     */
    public void showVideo() {
        // The only place that sets canStartPlay true, which togglePlay and onDurationChanged read.
        if (videoType == 8) {
            return;
        }
        if (videoSurface == null)
            return;
        videoSurface.setVisibility(VISIBLE);
        setIsCanStartPlay(true);
    }


    /**
     * 释放
     */
    public void release() {

        // Resets views and the URL only. The player stays open until closePlayer or the next
        // play.
        if (videoSurface != null) {
            videoSurface.setVisibility(GONE);
            currentUrl = "";
            hidePraise();
            coverImage.setVisibility(View.VISIBLE);
            if (cacheProgressBar != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cacheProgressBar.getLayoutParams();
                lp.bottomMargin = DensityUtils.dp2px(context, 2);
                cacheProgressBar.progressiveStop();
                cacheProgressBar.setTag(null);
                cacheProgressBar.setLayoutParams(lp);
                cacheProgressBar.setVisibility(INVISIBLE);
            }
            failedLayout.setVisibility(INVISIBLE);
            pauseIcon.setVisibility(INVISIBLE);
        }
        Logger.log(logTag, "release .....");
    }

    /**
     * 停止加载
     */
    private void stopLoading() {
        // The tag records the last call. A bar tagged "start" or anything other than "stop" is
        // stopped and hidden, an untagged bar is stopped but left visible, and the tag ends as
        // "stop".
        if (cacheProgressBar.getTag() != null) {
            if (!cacheProgressBar.getTag().equals("stop")) {
                cacheProgressBar.progressiveStop();
                cacheProgressBar.setVisibility(INVISIBLE);
            }
        } else {
            cacheProgressBar.progressiveStop();
        }
        cacheProgressBar.setTag("stop");
    }

    /**
     * 开始加载
     */
    public void startLoading() {
        // The bar restarts only when it is invisible and its tag is not already "start", so
        // repeated calls do not restart the animation.
        if (cacheProgressBar.getTag() != null) {
            if (!cacheProgressBar.getTag().equals("start")) {
                if (cacheProgressBar.getVisibility() == View.INVISIBLE) {
                    cacheProgressBar.setVisibility(View.VISIBLE);
                    cacheProgressBar.progressiveStart();
                }
            }
        } else {
            if (cacheProgressBar.getVisibility() == View.INVISIBLE) {
                cacheProgressBar.setVisibility(View.VISIBLE);
                cacheProgressBar.progressiveStart();
            }
        }

        cacheProgressBar.setTag("start");
    }

    /**
     * 设置播放控制接口---seekbar
     *
     * @param controller 接口
     */
    public void setPlayerController(VideoPlayerController controller) {
        playerController = controller;
    }


    private String toHttpUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("https")) {
                return url.replace("https://", "http://");
            }
        }
        return url;
    }

    /**
     * 计算Video的宽高比例值
     */
    private float calcRatio(float width, float height) {
        // The three listed sizes are treated as exactly 16/9. For example, 368x640 would otherwise
        // give 1.739 but instead gets the full-screen height. Other sizes give height/width, and a
        // non-positive side gives 1.0.
        if ((width == 368 && height == 640) || (width == 528 && height == 944) || (width == 540 && height == 960)) {
            return 16f / 9f;
        } else if (!(width <= 0) && !(height <= 0)) {
            return height / width;
        } else {
            return 1.0f;
        }
    }

    @Override
    public void onFirstFrame() {
        // The bar started here is stopped again by onPlayProgress, which also hides the cover.
        startLoading();
    }

    @Override
    public void onPlayError(int code) {
        Logger.log("xiaokaxiu", "play error code ==" + code);
        // Shows the failure panel, whose tap replays currentUrl.
        failedLayout.setVisibility(VISIBLE);
        stopLoading();
        pauseIcon.setVisibility(INVISIBLE);
    }

    @Override
    public void onDurationChanged(long total_duration) {
        duration = (int) total_duration;
        if (!isCanStartPlay()) {
            pauseVideo();
        }
    }

    @Override
    public void onPlayProgress(long duration) {
        stopLoading();

        failedLayout.setVisibility(INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.GONE);
    }

    @Override
    public void replay() {
        super.replay();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The callback's arguments are not used; the mode depends only on whether the model
        // reports a non-zero media width.
        if (videoModel == null) {
            return;
        }
        if (videoModel.getMediaWidth() == 0) {
            setUiViewShowMode(false);
        } else {
            setUiViewShowMode(true);
        }


    }

    @Override
    protected boolean getLogoFlag() {
        // An unset or "0" watermark preference shows the logo, and any other value hides it. The
        // base class asks only for videos without a sign.
        if ("0".equals(AppPreferences.getInstance().getString("watermark", "0"))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCurrentPositionChanged(int millions) {
        currentPosition = millions;
    }


    @Override
    public void onSeekComplete() {
        if (playerController != null) {
            playerController.setDragging(false);
        }
    }


    @Override
    protected void seekTo(float time) {
        // Converts milliseconds to the seconds the base seekTo expects, so 12500 becomes 12.5.
        super.seekTo(time / 1000);
    }

    /**
     * 播放
     */
    @Override
    public void onPlay() {
        // Reopens the last URL from the start and allows playback.
        play(currentUrl);
        showVideo();
    }

    /**
     * 暂停
     */
    @Override
    public void onPause() {
        pauseVideo();
    }

    /**
     * 获取视频总时长
     *
     * @return 视频时长
     */
    @Override
    public int getDuration() {
        return duration;
    }

    /**
     * 获取播放缓冲比例
     *
     * @return 缓冲比例
     */
    public int getBufferPercentage() {
        // Always reports 0; no buffer level is tracked.
        return 0;
    }

    /**
     * 获取当前播放进度 毫秒值
     *
     * @return 当前播放进度
     */
    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 滑动快进  毫秒
     *
     * @param pos 时间值
     */
    @Override
    public void seekTo(int pos) {
        seekTo((float) pos);
    }

    @Override
    public boolean canPlay() {
        // False when no player is bound or the player is paused.
        return !isPaused();
    }
}
