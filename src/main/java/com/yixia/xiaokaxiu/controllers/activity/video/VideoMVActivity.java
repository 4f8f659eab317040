/*
 * Plays one video full screen from the URL under ShareTextBuilder.VIDEO_URL_KEY. bindListeners
 * links the MVVideoView and VideoPlayerController to each other, then plays the video, or shows
 * the failure layout when neither Wi-Fi nor mobile data is connected. Tapping the failure layout
 * retries, and taps on the video area or the status icon toggle pause and resume. Lifecycle
 * callbacks pause and resume both the view and the controller, and onDestroy closes and releases
 * the player.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.playlib.R;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.videocontroller.VideoPlayerBaseController;
import com.yixia.xiaokaxiu.videocontroller.VideoPlayerController;
import com.yixia.xiaokaxiu.view.videocontent.MVVideoView;

import unnamed.ShareTextBuilder;
import unnamed.StringUtil;
import unnamed.ToastUtils;

public class VideoMVActivity extends SXBaseActivity implements VideoPlayerBaseController.StateListener {
    private VideoPlayerController playerController;
    private MVVideoView videoView;
    private ImageView backImage, statusImage;
    private RelativeLayout failedLayout,controllerLayout;
    private LinearLayout loadingLayout;
    private int videoType = 3;
    private String videoUrl;
    @Override
    protected void initTopNavigation() {
        super.initTopNavigation();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);        // 全屏显示模式
        // Keeps the display awake while this screen is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_mv);
        backImage = (ImageView) findViewById(R.id.back_imv);
        videoView = (MVVideoView) findViewById(R.id.mv_video_view);
        statusImage = (ImageView) findViewById(R.id.video_mv_status);
        playerController = (VideoPlayerController) findViewById(R.id.mv_video_controller);
        loadingLayout = (LinearLayout) findViewById(R.id.mv_loading_lay);
        failedLayout = (RelativeLayout) findViewById(R.id.mv_play_failed_lay);
        controllerLayout = (RelativeLayout) findViewById(R.id.mv_video_controller_lay);
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void loadData() {
        backImage.setOnClickListener(this);
        statusImage.setOnClickListener(this);
        failedLayout.setOnClickListener(this);
    }

    @Override
    protected void bindListeners() {
        videoUrl = getIntent().getStringExtra(ShareTextBuilder.VIDEO_URL_KEY);
        playerController.setMediaPlayer(videoView);
        playerController.setVideoPlayerControllerStateListener(this);
        // The controller and the view reference each other, so the controller must be attached
        // before the first refresh.
        videoView.setType(videoType);
        videoView.setPlayerController(playerController);
        videoView.setVideoModel(new VideoModel());
        playerController.refresh();
        // When offline, no play is attempted; the failure layout and a toast appear instead, and
        // tapping the layout calls loadVideo again.
        if (!isNetworkAvailable(context)) {
            failedLayout.setVisibility(View.VISIBLE);
            ToastUtils.show(context, "哎哟,网络飞外太空去啦!");
        } else {
            loadVideo();
        }
    }

    private void loadVideo(){
        // With an empty URL nothing plays, and the current layouts stay as they are.
        if (StringUtil.isEmpty(videoUrl)) {
            return;
        }
        if (videoView != null) {
            videoView.play(videoUrl);
            showPlayingState();
        }
    }

    /**
     * Switches the UI to playing: the pause icon shows and the loading and failure layouts hide.
     * Only from here does the whole video area accept taps, so toggling is possible only after a
     * play call.
     */
    private void showPlayingState(){
        statusImage.setImageResource(R.drawable.mv_pause);
        playerController.refresh();
        statusImage.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.GONE);
        controllerLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.video_mv_lay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_imv) {
            finish();
        } else if (id == R.id.video_mv_lay || id == R.id.video_mv_status) {
            togglePlayPause();
        } else if (id == R.id.mv_play_failed_lay) {
            failedLayout.setVisibility(View.GONE);
            loadVideo();
        }
    }

    /**
     * isPlaying decides the direction, and the icon always shows the action that a tap would take
     * next.
     */
    private void togglePlayPause(){
        if (videoView.isPlaying()){
            videoView.pauseVideo();
            statusImage.setImageResource(R.drawable.mv_play);
        } else {
            videoView.resumeVideo();
            statusImage.setImageResource(R.drawable.mv_pause);
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back key event is consumed here and finishes the activity, so the default back
        // handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            loadingLayout.setVisibility(View.GONE);
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void refreshController() {
        if (playerController != null) {
            playerController.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rechecks the network. When offline, it shows the failure layout and returns
        // without resuming the player.
        if (!isNetworkAvailable(context)) {
            loadingLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.VISIBLE);
            ToastUtils.show(context, "哎哟,网络飞外太空去啦!");
            return;
        }
        if (videoView != null) {
            videoView.resumeVideo();
            statusImage.setImageResource(R.drawable.mv_pause);
        }
        if (playerController != null) {
            playerController.resume();
        }

    }

    /**
     * Only Wi-Fi and mobile networks are checked, so any other connection type counts as offline;
     * a missing NetworkInfo counts as not connected.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean wifiConnected = wifiNetworkInfo != null ? wifiNetworkInfo.isConnected() : false;
        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean mobileConnected = mobileNetworkInfo != null ? mobileNetworkInfo.isConnected() : false;
        return wifiConnected || mobileConnected;
    }

    @Override
    public void showLoading(Context context) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // The view and the controller are paused together so that the controls match the
            // stopped video.
            videoView.pauseVideo();
        }
        if (playerController != null) {
            playerController.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // The player is closed before its resources are released.
            videoView.closePlayer();
            videoView.release();
        }
    }
}
