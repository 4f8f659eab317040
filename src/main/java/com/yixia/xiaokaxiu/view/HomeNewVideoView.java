/*
 * A home-feed video cell that shows a cover, title and duration badge for a VideoModel and plays
 * the video on a SurfaceView inside it. Playback first needs a URL: play() with an empty playUrl
 * asks PlayLinkFetcher for links, the callbacks fill playLinks (with the model's own linkurl
 * appended as a backup) and call play() again, which then starts the player through startVideo().
 * Player callbacks from the base class (duration, position, seek complete, error) drive the cover,
 * the loading spinner and the controls. controlsHandler runs a 500 ms progress loop and hides the
 * controls 2 s after they are shown. On a play error the view steps to the next URL in playLinks,
 * and the report fields count plays, pauses, buffering and errors for logging.
 */
package com.yixia.xiaokaxiu.view;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.net.data.GetPlayLinkUrlResult;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.videocontent.BasePlayVideoView;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.EventBusHelper;
import unnamed.Logger;
import unnamed.PlayLinkFetcher;
import unnamed.StringUtil;
import unnamed.ToastUtils;

/**
 * The play button's own click only forwards to playClickListener, so any play or pause started by
 * that tap happens outside this class, while taps on the layout and seek-bar drags are handled
 * here.
 */
public class HomeNewVideoView extends BasePlayVideoView implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * 默认显示视图
     */
    private RelativeLayout playRelLayout;
    /**
     * 封面图片
     */
    private SimpleDraweeView coverView;
    /**
     * Last cover URL loaded, so setVideoModel skips reloading the same image; release() clears it
     * so the next bind loads the cover again.
     */
    private String coverUrl;
    /**
     * 播放视图
     */
    private SurfaceView videoSurface;
    /**
     * 播放/暂停按钮
     */
    private ImageView playBtn;
    /**
     * 进度条
     */
    private SeekBar seekBar;
    /**
     * Spinner shown while a start or a seek is in progress, and hidden again by onDurationChanged,
     * onResume, refreshControls and onSeekComplete.
     */
    private ProgressBar loadingProgress;
    private TextView durationText;
    private TextView currentTimeText;
    /**
     * Playback position in milliseconds, taken from onCurrentPositionChanged or set from
     * seekPosition after a drag; updateProgress turns it into seconds.
     */
    private int progressPosition;
    /**
     * 简介描述视图
     */
    protected TextView descView;
    /**
     * 播放moment的资源path
     */
    public String playUrl = "";
    // 视频播放点击事件接口
    public interface PlayViewClickListener {
        public void onPlayViewClick(View view);
    }

    private final String TAG = "HomeNewVideoView";

    private VideoModel videoModel;

    /**
     * True while the full controls are shown; a layout tap toggles it and refreshControls uses it
     * to decide whether the play button stays visible.
     */
    private boolean showPlayInfo = false;
    /**
     * Set when the player reports duration, resume or position, and cleared by resetControls and
     * resetToIdle; layout taps toggle the controls only while it is true.
     */
    private boolean isVideoReady = false;

    private PlayViewClickListener playClickListener;

    /**
     * Seek target in seconds, computed in onProgressChanged and passed to seekTo when the drag
     * ends.
     */
    private float seekPosition = 0;
    /**
     * True from the start of a drag until onSeekComplete, which freezes progressPosition and lets
     * onProgressChanged run.
     */
    private boolean isSeeking = false;

    /**
     * Throttles refreshControls so it does its work at most once every 500 ms.
     */
    private long lastUpdateTime;

    private Context context;
    /**
     * The constructor casts the context to Activity, so this view must be inflated with an
     * Activity context or the cast throws; the callbacks check isFinishing on it before playing.
     */
    private Activity activity;

    private TextView playTimeInfoView;
    private LinearLayout descBgLayout;
    public int reportCount;
    public long reportVideoDuration;// 视频时长
    public long reportPlayDuration;// 视频播放时长
    public long reportSeekTime;// 拖动点
    public int reportPlayTimes = 0;// 播放次数
    public int reportError; /* 出错码 */
    public int reportPauseTimes = 0;// 暂停/播放
    public long reportBufTime; /* 首次缓冲状态时长（到playing/completion） */
    public int reportBufTimes = -1; /* 总计缓冲状态次数 */
    public long reportBufAllTime; /* 总计缓冲状态时长 */
    /**
     * Time playback last started or resumed; accumulatePlayTime adds the seconds since then, and 0
     * means playback never started.
     */
    private long lastStartTime;
    private String source;
    /**
     * Taken when startVideo begins; onDurationChanged and onPlayError subtract it to get the
     * buffering time.
     */
    private long bufStartTime;
    /**
     * When set, the cover is loaded through loadResizedImage instead of loadImage.
     */
    private ResizeOptions resizeOptions;
    private Map<String, String> paramMap = new HashMap<>();

    /**
     * Index into playLinks of the URL being tried; nextPlayUrl advances it with wrap-around and
     * setVideoModel resets it to 0.
     */
    private int urlIndex = 0;

    /**
     * Only the attribute constructor below inflates the layout and finds the child views.
     */
    public HomeNewVideoView(Context context) {
        super(context);
    }

    public HomeNewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor it stops before the Activity cast and before inflation.
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        activity = (Activity) this.context;
        initViews();
        setListeners();

    }

    /**
     * Because inflate with a root attaches the layout to this view and returns it,
     * playVideoView.findViewById and plain findViewById search the same tree.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View playVideoView = inflater.inflate(R.layout.home_new_video_view_layout, this);

        playRelLayout = playVideoView.findViewById(R.id.play_video_view_rel);

        coverView = playVideoView.findViewById(R.id.play_video_view_rel_sdv);
        videoSurface = findViewById(R.id.surfaceView);
        playBtn = findViewById(R.id.playBtn);
        seekBar = playVideoView.findViewById(R.id.media_controller_progress);// 自定义的设置进度的SeekBar，进度条
        loadingProgress = playVideoView.findViewById(R.id.video_progress);


        durationText = findViewById(R.id.media_controller_time);// 总时长
        currentTimeText = findViewById(R.id.media_controller_time_current);// 当前进度
        descView = findViewById(R.id.tv_video_desc);// 描述
        descBgLayout = findViewById(R.id.tv_video_desc_bg_lay);// 描述背景
        playTimeInfoView = findViewById(R.id.play_time_info);// 时长
        // formatTime writes into these, and setVideoModel calls formatTime, so they must exist
        // before any model is bound.
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    private void setListeners() {
        playBtn.setOnClickListener(this);
        playRelLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }


    /**
     * Binds a new model and returns the view to idle; a null model is ignored and the old one
     * stays bound.
     */
    public void setVideoModel(VideoModel videoModel) {
        if (videoModel == null) { return; }

        this.videoModel = videoModel;

        // Clearing the resolved links and playUrl makes the next play() fetch fresh links instead
        // of reusing the previous video's URL.
        playLinks.clear();
        this.playUrl = "";
        urlIndex = 0;

        descView.setAlpha(1.0f);
        playBtn.setAlpha(1.0f);

        resetReportData();

        String newCoverUrl = this.videoModel.getCover();
        if (!TextUtils.isEmpty(newCoverUrl) && !newCoverUrl.equals(coverUrl)) {
            if (resizeOptions == null) {
                FrescoDataSubscriber.loadImage(coverView, newCoverUrl);
            } else {
                FrescoDataSubscriber.loadResizedImage(coverView, newCoverUrl, resizeOptions);
            }

            coverUrl = newCoverUrl;
        }

        long duration = this.videoModel.getDuration();
        if (duration > 0) {
            playTimeInfoView.setVisibility(View.VISIBLE);
            // The duration is in milliseconds and the badge shows seconds, so 95000 becomes 95 and
            // is shown as 01:35.
            playTimeInfoView.setText(formatTime(((int) duration) / 1000));
        } else {
            playTimeInfoView.setVisibility(View.INVISIBLE);
            playTimeInfoView.setText("");
        }
        if (!TextUtils.isEmpty(this.videoModel.getTitle())) {
            descView.setText(this.videoModel.getTitle());
        } else {
            descView.setText("");
        }
        resetControls();
    }

    public void setResizeOptions(ResizeOptions options) {
        resizeOptions = options;
    }

    /**
     * 开启播放视频
     */
    public void startVideo() {
        // Stops early when the activity is finishing or the model has no linkurl, even if playUrl
        // came from the fetched links.
        if (activity == null || activity.isFinishing()) { return; }
        if (videoModel == null || TextUtils.isEmpty(videoModel.linkurl)) { return; }
        videoSurface.setVisibility(View.VISIBLE);
        // Any previous player is closed before a new one is set up on the same surface with the
        // current playUrl.
        closePlayer();
        layoutSurface(videoSurface, playRelLayout);
        setVideoInfo(String.valueOf(videoModel.getVideoid()), videoModel.getVideosign());
        initPlayer(videoSurface, playUrl);
        startPlay(playUrl);
        lastStartTime = System.currentTimeMillis();
        // Both clocks start here: lastStartTime for play time and bufStartTime for the buffering
        // time measured in onDurationChanged.
        bufStartTime = System.currentTimeMillis();
        // Marks that playback is wanted; togglePlay, onDurationChanged and onSeekComplete read
        // this flag through isCanStartPlay.
        setIsCanStartPlay(true);
    }

    /**
     * Resumes the existing player instead of building a new one, then marks playback as wanted
     * again.
     */
    public void restartPlay() {
        super.resume();
        setIsCanStartPlay(true);
    }

    public void showCover() {
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
        if (videoSurface != null) {
            videoSurface.setVisibility(View.GONE);
        }
    }

    /**
     * Fits the video into the layout keeping its aspect ratio, centred with bars on two sides. For
     * example a 1080x1920 layout (ratio 0.5625) and a video ratio of 1.0 give a 1080x1080 surface
     * with top 420 and bottom 1500. It reads measured sizes, so the layout must have been measured
     * first.
     */
    private void layoutSurface(SurfaceView surfaceView, RelativeLayout relLayout) {
        if (surfaceView == null) { return; }
        if (relLayout == null) { return; }
        if (videoModel == null) { return; }

        float screenRatio = (float) relLayout.getMeasuredWidth() / (float) relLayout.getMeasuredHeight();
        float videoRatio = screenRatio;
        // Used only when both media dimensions are known; otherwise videoRatio equals screenRatio
        // and the surface fills the layout.
        if (videoModel.getMediaWidth() != 0 && videoModel.getMediaHeight() != 0) {
            videoRatio = videoModel.getMediaWidth() / videoModel.getMediaHeight();
        }
        int surfaceWidth, surfaceHeight;
        if (videoRatio > screenRatio) {
            surfaceWidth = relLayout.getMeasuredWidth();
            surfaceHeight = (int) (surfaceWidth / videoRatio);
        } else {
            surfaceHeight = relLayout.getMeasuredHeight();
            surfaceWidth = (int) (surfaceHeight * videoRatio);
        }
        int l = (relLayout.getMeasuredWidth() - surfaceWidth) / 2;
        int r = (relLayout.getMeasuredWidth() - surfaceWidth) / 2 + surfaceWidth;
        int t = (relLayout.getMeasuredHeight() - surfaceHeight) / 2;
        int b = (relLayout.getMeasuredHeight() - surfaceHeight) / 2 + surfaceHeight;

        RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        vlp.width = surfaceWidth;
        vlp.height = surfaceHeight;
        vlp.leftMargin = l;
        vlp.topMargin = t;
        // Margins take effect at the next layout pass, while the setLeft, setTop, setRight and
        // setBottom calls move the surface at once.
        surfaceView.setLayoutParams(vlp);
        surfaceView.setRight(r);
        surfaceView.setLeft(l);
        surfaceView.setTop(t);
        surfaceView.setBottom(b);
    }

    /**
     * 暂停播放视频
     */
    public void pausePlay() {
        if (videoSurface == null) {
            return;
        }
        // 100 and 101 are the same message codes as 0x64 (auto-hide) and 0x65 (progress tick), so
        // both the hide timer and the progress loop stop here.
        controlsHandler.removeMessages(100);
        controlsHandler.removeMessages(101);
        playBtn.setVisibility(View.VISIBLE);
        playBtn.setImageResource(R.drawable.home_playvideo_play);
        pause();
        setIsCanStartPlay(false);
        increasePauseTimes();
    }

    /**
     * 切换播放/暂停视频
     */
    public void togglePlay() {
        // isCanStartPlay serves as the playing state: when it is set the view pauses and adds the
        // elapsed time to reportPlayDuration, otherwise it goes through play().
        if(isCanStartPlay()) {
            pausePlay();// 播放中
            controlsHandler.removeMessages(101);
            accumulatePlayTime();
        } else {
            play();// 播放或暂停
        }
    }

    public void play() {
        if (videoSurface == null) { return; }
        // With neither wifi nor mobile connected it only shows a toast and starts nothing.
        if (!isNetworkAvailable(context)) {
            ToastUtils.show(context, "哎哟,网络飞外太空去啦!");
            return;
        }
        videoSurface.setVisibility(View.VISIBLE);
        EventBusHelper.getInstance().post("FOUND_PAUSE_PLAY_EVENT");
        // Without a URL it only starts the link request; the callbacks set playUrl and call play()
        // again, which then takes the else branch.
        if (TextUtils.isEmpty(this.playUrl)) {
            getVideoPlayUrl();
        } else {
            playBtn.setImageResource(R.drawable.home_playvideo_pause);
            // When the player is not playing it does a full start through startVideo with the
            // spinner shown; otherwise it resumes the existing player and shows the controls.
            if (!isPlaying()) {
                loadingProgress.setVisibility(View.VISIBLE);
                hideControls();
                startVideo();
            } else {
                showControls();
                restartPlay();
            }
            lastStartTime = System.currentTimeMillis();
            // Starts the 500 ms progress loop through the 0x65 message.
            updateProgress();
        }
    }

    // 释放数据
    public void release() {
        // Hides the surface, shows the cover and clears playUrl and coverUrl, so the next play()
        // fetches links again and the next bind reloads the cover. A pending link request is
        // cancelled; the player itself is closed by the callers, which call closePlayer() next to
        // this.
        if (videoSurface != null) {
            videoSurface.setVisibility(View.GONE);
            playUrl = "";
            coverView.setVisibility(View.VISIBLE);
            coverUrl = "";
        }
        if (linkRequest != null) {
            linkRequest.cancel();
        }

        Logger.log(TAG, "release .....");
    }

    @Override
    public void onPlayProgress(long cp) {

    }

    @Override
    public void onPlayError(int errorCode) {
        // Records the error code and the buffering time so far, then tries the next link or, on
        // the last one, gives up.
        setReportError(errorCode);
        setReportBufTime(System.currentTimeMillis() - bufStartTime);

        // For example with playLinks holding a fetched link and the linkurl backup, a failure at
        // index 0 moves on to index 1, and a second failure finds index 1 is the last and resets
        // the view.
        if (!isLastUrl()) {// 以及失败调用备用链接
            if (!isNetworkAvailable(context)) {
                pausePlay();
                ToastUtils.show(context, "哎哟,网络飞外太空去啦!");
                return;
            }
            // release() empties playUrl, so the next URL must be assigned after it; otherwise
            // play() would start a new link request instead of using the backup.
            closePlayer();
            release();
            nextPlayUrl();
            this.playUrl = getPlayUrl(urlIndex);
            play();
        } else {
            closePlayer();
            release();
            // Rebinding the same model clears playLinks and urlIndex and, since release() emptied
            // coverUrl, reloads the cover, leaving the view idle.
            setVideoModel(videoModel);
        }
    }

    @Override
    public void onFirstFrame() {

    }

    @Override
    public void onDurationChanged(long du) {
        // The player is ready. If playback is still wanted the cover and spinner go away and the
        // duration and buffering time are recorded; if it was paused in the meantime the view
        // returns to its idle look.
        isVideoReady = true;
        showPlayInfo = false;
        if (isCanStartPlay()) {
            coverView.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            setReportVideoDuration(du);
            lastStartTime = System.currentTimeMillis();
            // Buffering time runs from bufStartTime, set in startVideo, to this first duration
            // report.
            long bufTime = lastStartTime - bufStartTime;
            increaseBufTimes();
            setReportBufTime(bufTime);
            setReportBufAllTime(bufTime);
        } else {
            resetToIdle();
        }
    }

    @Override
    public void onResume() {
        loadingProgress.setVisibility(View.GONE);
        isVideoReady = true;
        coverView.setVisibility(View.GONE);
    }

    /**
     * While dragging, progressPosition is frozen so the bar does not jump back under the thumb.
     */
    @Override
    public void onCurrentPositionChanged(int currentPosition) {
        if (!isSeeking) {
            progressPosition = currentPosition;
        }
        refreshControls();
    }

    /**
     * Runs its body at most once every 500 ms: with lastUpdateTime at 0, position updates at 0,
     * 200 and 600 ms refresh only at 0 and 600. Position updates mean frames are arriving, so the
     * cover and spinner are hidden here.
     */
    private void refreshControls() {
        if (System.currentTimeMillis() - lastUpdateTime > 500) {
            if (showPlayInfo) {
                playBtn.setVisibility(View.VISIBLE);
            } else {
                playBtn.setVisibility(View.GONE);
            }
            lastUpdateTime = System.currentTimeMillis();
            // With no auto-hide pending the controls count as hidden, so the play button is hidden
            // on the following refresh.
            if (!controlsHandler.hasMessages(100)) {
                showPlayInfo = false;
                isVideoReady = true;
            }

            coverView.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Created on the thread that builds the view. 0x64 hides the controls only while playing; 0x65
     * calls updateProgress, which posts 0x65 again, so the loop runs until the message is removed.
     */
    Handler controlsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0x64:
                    if (isPlaying()) {
                        hideControls();
                    }
                    break;

                case 0x65:
                    updateProgress();
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playBtn:// 播发、暂停

                if (playClickListener != null) {
                    playClickListener.onPlayViewClick(v);
                }

                break;
            // A tap while idle or not ready acts as a play button click; only while playing and
            // ready does it toggle the controls.
            case R.id.play_video_view_rel:// 显示隐藏
                if (!isPlaying() || !isVideoReady) {
                    playBtn.performClick();
                }

                if (!isPlaying()) { return; }
                if (!isVideoReady) { return; }

                if (showPlayInfo) {
                    hideControls();
                } else {
                    showControls();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Also hides the duration badge and cancels any pending auto-hide, so a later 0x64 cannot fire
     * on controls that are already hidden.
     */
    private void hideControls() {
        playTimeInfoView.setVisibility(View.INVISIBLE);
        controlsHandler.removeMessages(0x64);
        playBtn.setVisibility(View.INVISIBLE);
        seekBar.setVisibility(View.INVISIBLE);
        durationText.setVisibility(View.INVISIBLE);
        currentTimeText.setVisibility(View.INVISIBLE);
        descView.setVisibility(View.INVISIBLE);
        descBgLayout.setVisibility(View.INVISIBLE);
        showPlayInfo = false;
    }

    /**
     * Removing 0x64 before posting it again means repeated taps restart the 2000 ms window instead
     * of stacking several hides.
     */
    public void showControls() {
        playTimeInfoView.setVisibility(View.INVISIBLE);
        playBtn.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.VISIBLE);
        currentTimeText.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        descBgLayout.setVisibility(View.VISIBLE);
        controlsHandler.removeMessages(0x64);
        controlsHandler.sendEmptyMessageDelayed(0x64, 2000);
        showPlayInfo = true;
    }

    /**
     * Idle state after a bind: the duration badge shows only if it has text, the seek bar goes
     * back to 0 of 100 and is hidden, and both handler loops stop.
     */
    public void resetControls() {
        if (!TextUtils.isEmpty(playTimeInfoView.getText())) {
            playTimeInfoView.setVisibility(View.VISIBLE);
        }
        playBtn.setImageResource(R.drawable.home_playvideo_play);
        playBtn.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        descBgLayout.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        seekBar.setMax(100);
        seekBar.setVisibility(View.INVISIBLE);

        durationText.setVisibility(View.INVISIBLE);
        currentTimeText.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.GONE);
        controlsHandler.removeMessages(0x64);
        controlsHandler.removeMessages(0x65);
        showPlayInfo = false;
        isVideoReady = false;
    }

    /**
     * Like resetControls but it also shows the cover, while leaving the duration badge and the
     * seek bar progress as they are.
     */
    public void resetToIdle() {
        coverView.setVisibility(View.VISIBLE);
        playBtn.setImageResource(R.drawable.home_playvideo_play);
        playBtn.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        descBgLayout.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.INVISIBLE);
        currentTimeText.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.GONE);
        controlsHandler.removeMessages(0x64);
        controlsHandler.removeMessages(0x65);
        seekBar.setVisibility(View.INVISIBLE);
        showPlayInfo = false;
        isVideoReady = false;
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {

        // The show mode follows the model's media width, not the callback's size: a model width of
        // 0 selects false.
        if (videoModel == null) { return; }

        if (videoModel.getMediaWidth() == 0) {
            setUiViewShowMode(false);
        } else {
            setUiViewShowMode(true);
        }
    }

    // seekBar相关的设置
    private void updateProgress() {

        if (player == null) { return; }

        // progressPosition is in milliseconds. player.getDuration() is divided by 1,000,000,
        // giving seconds. For example, 30000 ms of a 120,000,000 duration on a max of 100 gives
        // progress 25.
        int position = progressPosition / 1000;
        int duration = (int) (player.getDuration() / 1000000L);
        if (seekBar != null && duration > 0) {
            int pos = (int) ((float) seekBar.getMax() * position / duration);// 调节seekBar和播放同步关系
            seekBar.setProgress(pos);
        }
        // Posted even when duration is 0, so the loop keeps running until pause, reset or a drag
        // start removes it; only a null player ends it.
        controlsHandler.sendEmptyMessageDelayed(0x65, 500);
        if (durationText != null) {
            durationText.setText(formatTime(duration));// 总时长
        }
        if (currentTimeText != null) {
            currentTimeText.setText(formatTime(position));// 当前播放时间
        }
    }

    private StringBuilder formatBuilder;
    private Formatter formatter;

    /**
     * Takes seconds and returns mm:ss, or h:mm:ss from one hour up: 95 gives 01:35 and 3725 gives
     * 1:02:05. The Formatter appends to the shared builder, so setLength(0) is needed or earlier
     * results would be repeated.
     */
    protected String formatTime(int time) {
        int seconds = time % 60;
        int minutes = (time / 60) % 60;
        int hours = time / 3600;
        formatBuilder.setLength(0);

        if (hours > 0)
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds)
                    .toString();

        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        // Only user drags count, since isSeeking is set just in onStartTrackingTouch.
        if (!isSeeking)
            return;
        if (player == null)
            return;

        seekPosition = 0;
        long duration = player.getDuration() / 1000000L;
        // The end of the bar maps to one second before the end, clamped at 0: with a duration of
        // 120, progress 100 of 100 gives 119 and progress 50 gives 60.
        if (progress == seekBar.getMax()) {
            seekPosition = duration - 1;
            if (seekPosition < 0)
                seekPosition = 0;
        } else {
            seekPosition = (float) duration * progress / seekBar.getMax();
        }

        if (currentTimeText != null)
            currentTimeText.setText(formatTime((int) seekPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The progress loop and the auto-hide stop so the bar is not moved under the finger and
        // the controls stay visible while dragging.
        isSeeking = true;
        controlsHandler.removeMessages(0x65);
        controlsHandler.removeMessages(0x64);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (!isSeeking || player == null)
            return;

        // isSeeking stays true until onSeekComplete, so position updates cannot move
        // progressPosition between the seek request and its completion.
        super.seekTo(seekPosition);
        showControls();
        // The play button stays hidden and the spinner shows until the seek completes.
        playBtn.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);

    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();

        loadingProgress.setVisibility(View.GONE);
        isSeeking = false;
        // seekPosition is in seconds and progressPosition in milliseconds, e.g. 60 becomes 60000.
        progressPosition = (int) (seekPosition * 1000);
        // The progress loop restarts only when playback is wanted; after a seek while paused it
        // stays stopped.
        if (isCanStartPlay()) {
            updateProgress();
        }
    }

    @Override
    public void closePlayer() {
        super.closePlayer();
    }

    /**
     * True only when a wifi or mobile network is connected; other network types count as offline.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isWifiConnect = wifi != null ? wifi.isConnected() : false;
        NetworkInfo mobile = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isMobileConnect = mobile != null ? mobile.isConnected() : false;
        return isMobileConnect || isWifiConnect;
    }

    public void setShowPlayInfo(boolean showPlayInfo) {
        this.showPlayInfo = showPlayInfo;
    }

    public void setmOnPlayViewClickListener(PlayViewClickListener mOnPlayViewClickListener) {
        this.playClickListener = mOnPlayViewClickListener;
    }

    /**
     * Rebinds the current model, then closes the player and hides the surface, leaving the view
     * idle on its cover until play() runs.
     */
    @Override
    public void replay() {
        increasePlayTimes();
        setVideoModel(videoModel);
        closePlayer();
        release();

    }

    /**
     * Kept so release() can cancel a link request that is still pending.
     */
    private PlayLinkFetcher linkRequest;

    private void getVideoPlayUrl() {
        String scid = videoModel.scid;
        String videosign = videoModel.getSign();
        String expiration_time = videoModel.getExpirationTime();
        // A request is made only when scid, sign and expiration time are all present; otherwise
        // the method returns without one.
        if (TextUtils.isEmpty(scid) || TextUtils.isEmpty(videosign)
                || TextUtils.isEmpty(expiration_time)) { return; }

        linkRequest = new PlayLinkFetcher();
        linkRequest.request(scid, String.valueOf(videoModel.getVideoid()), "2", new PlayLinkFetcher.PlayLinkCallback() {

            @Override
            public void onSuccess(GetPlayLinkUrlResult res) {
                // A successful reply stores the returned video sign and passes its single link on
                // as a one-item list; an empty reply or a failure falls back to the model's own
                // linkurl.
                if (res != null) {
                    GetPlayLinkUrlResult.PlayLinkDataBean data = res.getData();

                    if (data != null) {
                        videoModel.setVideosign(data.getVideosign());
                        List<GetPlayLinkUrlResult.PlayLinkDataBean> list = new ArrayList<GetPlayLinkUrlResult.PlayLinkDataBean>();
                        list.add(data);
                        onVideoUrlsReceived(list);
                    } else {// 返回数据data失败
                        useFallbackUrl();
                    }
                } else {// 返回数据error时

                    useFallbackUrl();

                }
            }

            @Override
            public void onFailure() {
                useFallbackUrl();
            }
        });
    }

    private List<GetPlayLinkUrlResult.PlayLinkDataBean> playLinks = new ArrayList<GetPlayLinkUrlResult.PlayLinkDataBean>();

    /**
     * 视频播发链接接口回调
     *
     * @param list
     */
    public void onVideoUrlsReceived(List<GetPlayLinkUrlResult.PlayLinkDataBean> list) {
        // The list given here becomes playLinks and the model's linkurl is appended to it as a
        // backup, so one fetched link gives [fetched, linkurl] and onPlayError can move from index
        // 0 to 1. Playback starts at index 0, and nothing plays if that URL is empty.
        if (activity == null || activity.isFinishing()) { return; }
        playLinks = list;
        if (playLinks == null) playLinks = new ArrayList<GetPlayLinkUrlResult.PlayLinkDataBean>();

        if (videoModel != null && !StringUtil.isEmpty(videoModel.linkurl)) {
            GetPlayLinkUrlResult.PlayLinkDataBean link = new GetPlayLinkUrlResult.PlayLinkDataBean();
            link.setPlay_linkurl(videoModel.linkurl);
            playLinks.add(link);
        }
        String url = getPlayUrl(0);
        Logger.print("PlayVideoView onDispatchVideoPlayUrlFinished= " + url);

        playUrl = url;
        if (TextUtils.isEmpty(playUrl)) { return; }
        play();
    }


    /**
     * 视频播发链接请求失败，使用视频中自带的链接
     */
    public void useFallbackUrl() {
        // Appends linkurl to whatever playLinks already holds and plays index 0; with no linkurl
        // and no links, playUrl stays empty and nothing plays.
        if (activity == null || activity.isFinishing()) { return; }
        if (playLinks == null) {
            playLinks = new ArrayList<GetPlayLinkUrlResult.PlayLinkDataBean>();
        }

        if (videoModel != null && !StringUtil.isEmpty(videoModel.linkurl)) {
            GetPlayLinkUrlResult.PlayLinkDataBean link = new GetPlayLinkUrlResult.PlayLinkDataBean();
            link.setPlay_linkurl(videoModel.getLinkurl());
            playLinks.add(link);
        }
        playUrl = getPlayUrl(0);
        if (TextUtils.isEmpty(playUrl)) { return; }
        play();
    }

    /**
     * Returns an empty string when the list is null or position is not below its size.
     */
    public String getPlayUrl(int position) {
        String str = "";
        if (playLinks != null && playLinks.size() > position) {
            str = playLinks.get(position).getPlay_linkurl();
        }
        Logger.log("xiaokaxiu", "choose url ==" + str);
        Logger.log("xiaokaxiu", "choose position ==" + position);
        return str;
    }

    /**
     * Wraps around: with two links the index goes from 0 to 1, then back to 0.
     */
    private void nextPlayUrl() {
        if (playLinks == null || playLinks.size() == 0) { return; }
        if (urlIndex + 1 >= playLinks.size()) {
            urlIndex = 0;
        } else {
            urlIndex++;
        }
    }

    /**
     * An empty or null list also counts as last, so an error with no links goes straight to the
     * reset branch.
     */
    private boolean isLastUrl() {
        return (playLinks == null || playLinks.size() == 0 || urlIndex == playLinks.size() - 1);
    }

    //////////////////// slog report
    private void resetReportData() {
        reportCount = 0;
        reportVideoDuration = 0;
        reportPlayDuration = 0;// 视频播放时长
        reportSeekTime = 0;// 拖动点
        reportPlayTimes = 0;// 播放次数
        reportError = 0; /* 出错码 */
        reportPauseTimes = 0;// 暂停/播放
        reportBufTime = 0; /* 首次缓冲状态时长（到playing/completion） */
        reportBufTimes = -1; /* 总计缓冲状态次数 */
        reportBufAllTime = 0; /* 总计缓冲状态时长 */
    }

    public void setSource(String str) {
        source = str;
    }

    private void accumulatePlayTime() {
        // Adds whole seconds and drops the remainder, so 2.9 s of play adds 2.
        if (lastStartTime == 0) { return; }
        reportPlayDuration += (System.currentTimeMillis() - lastStartTime)
                / 1000;
        Logger.log("HomeNewVideoView", "mReportPlayDuration = " + reportPlayDuration);
    }

    private void setReportVideoDuration(long du) {
        reportVideoDuration = du / 1000;
        Logger.log("HomeNewVideoView", "mReportDuration = " + reportVideoDuration);
    }

    private void increasePlayTimes() {
        reportPlayTimes++;
        Logger.log("HomeNewVideoView", "mReportPlayTimes = " + reportPlayTimes);
    }

    private void setReportError(int error) {
        reportError = error;
        Logger.log("HomeNewVideoView", "mReportError = " + reportError);
    }

    private void increasePauseTimes() {
        reportPauseTimes++;
        Logger.log("HomeNewVideoView", "mReportPauseTimes = " + reportPauseTimes);
    }

    /**
     * Writes only while reportBufTimes is -1 or 0, which keeps the first buffering time: after a
     * bind the first onDurationChanged raises the count to 0 and stores its time here, and later
     * reports leave it unchanged.
     */
    private void setReportBufTime(long duration) {
        if (reportBufTimes == 0 || reportBufTimes == -1) {
            reportBufTime = duration;
        }
        Logger.log("HomeNewVideoView", "mReportBufTime = " + reportBufTime);
    }

    private void increaseBufTimes() {
        reportBufTimes++;
        Logger.log("HomeNewVideoView", "mReportBufTimes = " + reportBufTimes);
    }

    private void setReportBufAllTime(long duration) {
        // The first buffering (count 0) is left out of the total; each later one is added, so
        // buffering times of 300 and 200 ms give a total of 200.
        if (reportBufTimes > 0) {
            reportBufAllTime += duration;
        }
        Logger.log("HomeNewVideoView", "mReportBufAllTime = " + reportBufAllTime);
    }

}
