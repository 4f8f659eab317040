/*
 * Plays a muted recommended video inside an inflated layout, with a cover image shown until
 * playback progresses. setVideoModel stores the model and loads its cover. startPlay closes the
 * old player, fits the surface to the layout and starts the model's link URL muted. The overridden
 * player callbacks do the rest: progress hides the cover, an error goes to PlayViewManager, and a
 * known duration re-applies a pause if playback was switched off.
 */
package com.yixia.xiaokaxiu.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.videocontent.BasePlayVideoView;

import unnamed.Logger;
import unnamed.PlayViewManager;

/**
 * 推荐视频view
 */
public class FoundVideoView extends BasePlayVideoView implements View.OnClickListener {


    private Context context;
    private Activity activity;

    public String playUrl = "";

    public boolean isVideoPlaying;

    private VideoModel videoModel;//视频model
    private RelativeLayout playVideoLayout;//显示视频的layout
    private SimpleDraweeView coverView;//显示封面的控件
    private String coverUrl;


    private SurfaceView videoSurface;
    private final String logTag = "FoundVideoView";

    /**
     * The one-argument constructor skips initViews and leaves activity null, so startPlay returns
     * at once for views built this way.
     */
    public FoundVideoView(Context context) {
        super(context);
    }

    public FoundVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing is inflated and the fields stay null.
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        // The context must be an Activity or this cast throws ClassCastException; startPlay uses
        // it to skip playing once the activity is finishing.
        activity = (Activity) this.context;
        initViews();
    }

    private void initViews() {
        LayoutInflater linf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below search its content.
        View view = linf.inflate(R.layout.found_video_view_layout, this);

        playVideoLayout = view.findViewById(R.id.play_video_view_rel);
        coverView = view.findViewById(R.id.play_video_view_rel_sdv);

        videoSurface = findViewById(R.id.surfaceView);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_video_view_failed_rel://点击之后播放视频
                coverView.setVisibility(View.VISIBLE);
                startPlay();
                break;
        }

    }


    public void setVideoModel(VideoModel videoModel) {
        // A null model is ignored, so the previous model and cover stay in place.
        if (videoModel == null) {
            return;
        }
        this.videoModel = videoModel;

        // The cover is loaded only when it is non-empty and differs from the last loaded URL, so
        // repeated calls with the same model don't reload the image.
        String cover = this.videoModel.getCover();
        //封面有变化，设置封面
        if (!TextUtils.isEmpty(cover) && !cover.equals(coverUrl)) {
            FrescoDataSubscriber.setImageString(coverView, cover);
            coverUrl = cover;
        }

    }

    /**
     * 开始播放
     */
    public void startPlay() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (videoModel == null || TextUtils.isEmpty(videoModel.linkurl)) {
            return;
        }

        // The cover stays visible and isVideoPlaying is reset until onPlayProgress hides the cover
        // once playback advances.
        coverView.setVisibility(View.VISIBLE);
        videoSurface.setVisibility(VISIBLE);
        isVideoPlaying = false;

        if (!TextUtils.isEmpty(videoModel.linkurl)) {
            playUrl = videoModel.linkurl;
        }
        // The earlier player is closed before a new one is set up on the same surface, and the
        // surface is fitted to the layout before initPlayer uses it.
        closePlayer();
        alignSurfaceToLayout(videoSurface, playVideoLayout);
        setVideoInfo(String.valueOf(videoModel.getVideoid()), videoModel.getVideosign());
        initPlayer(videoSurface, playUrl);

        startPlay(playUrl);
        mute();
        // Marking playback as allowed lets onDurationChanged leave it running; pauseVideo clears
        // this flag.
        setIsCanStartPlay(true);
    }


    /**
     * Copies the layout's left, top, right and bottom onto the surface; if either view is null
     * nothing changes.
     */
    private void alignSurfaceToLayout(SurfaceView surfaceView, RelativeLayout layout) {
        if (surfaceView == null) {
            return;
        }
        if (layout == null) {
            return;
        }


        surfaceView.setRight(layout.getRight());
        surfaceView.setLeft(layout.getLeft());
        surfaceView.setTop(layout.getTop());
        surfaceView.setBottom(layout.getBottom());
    }

    /**
     * 暂停视频
     */
    public void pauseVideo() {
        // videoSurface is set only by the two-argument constructor; with the one-argument
        // constructor this method does nothing.
        if (videoSurface == null) {
            return;
        }
        pause();
        setIsCanStartPlay(false);
        Logger.log(logTag, "pauseVideo");
    }

    private void hideCover() {
        isVideoPlaying = false;
        coverView.setVisibility(View.GONE);
    }

    @Override
    public void onPlayError(int arg) {
        // The error is also reported to the PlayViewManager singleton with this view.
        isVideoPlaying = true;
        PlayViewManager.getInstance().onPlayError(this);
    }

    @Override
    protected void onNetStatistics(int netSpeed, String rtt) {

    }

    @Override
    public void onCurrentPositionChanged(int newPosition) {

    }

    @Override
    public void onDurationChanged(long duration) {
        // If pauseVideo ran before the duration was known, the flag is false, so the pause is
        // applied again now that the player has loaded.
        if (!isCanStartPlay()){
            pauseVideo();
        }
    }

    @Override
    public void onPlayProgress(long progressTime) {
        // Runs on every progress tick, hiding the cover each time.
        hideCover();
    }

    @Override
    public void onFirstFrame() {

    }

    @Override
    public void replay() {
        super.replay();
    }

    @Override
    protected void onBufferStart() {

    }

    @Override
    protected void onBufferEnd() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (videoModel == null) {
            return;
        }

        // The reported width and height are ignored; the mode is false when the model's media
        // width is 0 and true otherwise.
        if (videoModel.getMediaWidth() == 0) {
            setUiViewShowMode(false);
        } else {
            setUiViewShowMode(true);
        }
    }
}
