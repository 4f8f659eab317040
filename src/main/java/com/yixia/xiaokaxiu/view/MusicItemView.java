/*
 * Renders one music entry from a VoiceModel as a list item and previews it, either as audio
 * through the shared MusicPlayerManager or as a video sample in an embedded TextureVideoView.
 * setModel binds the model and picks the layout from its voice state: 0 gives the normal layout,
 * and any other value gives the selected layout, compact for audio-only entries and wide for
 * entries with video. Clicks move the state from 0 to 2 on the first tap, then toggle between 2
 * and 3 through play and pausePlayback. The view is itself the callback for both players, and
 * onPrepared and onCompletion finish each transition. Collect taps send a network request, and
 * only a successful response updates the model, the button and the event bus.
 */
package com.yixia.xiaokaxiu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorleria.mvpowerlibrary.wrapper.MVEPermissionManager;
import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicContentActivity;
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicLibActivity;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.model.eventbus.VoiceModelEvent;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.util.HashMap;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.AppConfig;
import unnamed.ConvertUtils;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import unnamed.EventStatistics;
import unnamed.LogoutHelper;
import com.yixia.xiaokaxiu.requests.voice.CollectMusicRequest;
import com.yixia.xiaokaxiu.requests.voice.DeleteCollectMusicRequest;
import unnamed.RoundOutlineProvider;
import unnamed.ToastUtils;
import unnamed.VideoCacheProxy;
import unnamed.VoiceCache;
import unnamed.VoiceModelUtil;
import unnamed.MusicPlayerManager;

/**
 * The view registers itself for all four media callbacks, both with MusicPlayerManager.play and
 * with the video view, so each callback branches on isAudioOnly to tell which player fired.
 */
public class MusicItemView extends RelativeLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    protected Context context;
    protected VoiceModel model;
    protected SimpleDraweeView videoCoverImage;
    protected ImageView playButton;
    protected ImageView mvImage;
    protected TextView titleView;
    protected TextView authorView;
    protected ImageView collectButton;
    protected ImageView videoSampleButton;
    protected View musicContentLayout;
    protected View videoContentLayout;
    protected View applyRecordView;
    protected View leftLayout;
    protected SimpleDraweeView coverImage;
    /**
     * Holds the currentPosition argument of setModel, not its position argument, and is sent as a
     * string by reportMusicClick.
     */
    protected int position;
    private View rootLayout;
    /**
     * Nullable, and checked before each use in onCompletion.
     */
    private CompletionListener completionListener;
    private TextureVideoView videoView;
    private ProgressBar downloadProgress;
    private ImageView toContentButton;

    /**
     * Nullable, and every call site checks it before notifying the host.
     */
    private MusicItemClickListener musicItemClickListener;

    public MusicItemView(Context context) {
        this(context, null);
    }

    public MusicItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setLayout must run before initViews, because initViews looks up ids inside whatever
     * setLayout inflated. A subclass layout missing any of those ids leaves a null field, and the
     * listener setup below would then throw.
     */
    public MusicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setLayout(context);
        initViews(context);
    }

    /**
     * 设置播放结束监听器
     *
     * @param listener 播放结束的监听器
     */
    public void setOnCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    /**
     * 设置当前item 的layout，默认设置 item_music_normal
     */
    protected void setLayout(Context context) {
        // Attaching to this adds the inflated children directly under this RelativeLayout, which
        // is where findViewById searches.
        LayoutInflater.from(context).inflate(R.layout.item_music_normal, this);
    }

    private void initViews(Context context) {
        //root layout
        rootLayout = findViewById(R.id.layout_root);

        coverImage = rootLayout.findViewById(R.id.music_cover_imv);
        playButton = rootLayout.findViewById(R.id.play_music_img_btn);
        downloadProgress = rootLayout.findViewById(R.id.music_item_download_pb);
        titleView = rootLayout.findViewById(R.id.music_title);
        authorView = rootLayout.findViewById(R.id.tv_music_author);
        mvImage = findViewById(R.id.music_mv_img);
        collectButton = rootLayout.findViewById(R.id.btn_music_collect);
        toContentButton = rootLayout.findViewById(R.id.btn_to_music_content);
        applyRecordView = rootLayout.findViewById(R.id.tv_apply_record);
        videoContentLayout = rootLayout.findViewById(R.id.layout_video_content);
        musicContentLayout = rootLayout.findViewById(R.id.music_content_lay);
        videoCoverImage = rootLayout.findViewById(R.id.sdv_video_cover);
        videoSampleButton = rootLayout.findViewById(R.id.iv_play_video_sample);
        videoView = rootLayout.findViewById(R.id.video_view);
        leftLayout = rootLayout.findViewById(R.id.music_item_left_lay);

        applyRecordView.setOnClickListener(this);
        toContentButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        videoContentLayout.setOnClickListener(this);
        // When entryMode equals 2, the content button is dimmed to 20% alpha and disabled, so its
        // clicks never reach onClick.
        if (AppConfig.settings.entryMode == 2) {
            toContentButton.setAlpha(0.2F);
            toContentButton.setEnabled(false);
        }
        // Acts only while the voice state is 0, which makes the first tap select the item; later
        // taps on the root do nothing, and toggling goes through leftLayout or videoContentLayout.
        // A model must already be bound by setModel.
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVoiceStateSet()) {
                    //first click enter play state
                    model.setVoiceState(2);
                    if (musicItemClickListener != null) {
                        musicItemClickListener.onPlayRequested(model);
                    }
                    reportMusicClick();
                }
            }
        });

        // Outline clipping needs API 21, so older devices show the video with square corners; the
        // radius is 2dp converted to pixels.
        if (Build.VERSION.SDK_INT >= 21) {
            videoView.setOutlineProvider(new RoundOutlineProvider(DensityUtils.dpToPx(context, 2.0F)));
            videoView.setClipToOutline(true);
        }
        // Registered once here, so every video started later through setVideoPath reports back to
        // this view.
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
    }

    /**
     * Needs the external-storage write permission. If it is missing, the method requests it and
     * returns without touching the state. The cast requires context to be an Activity.
     */
    protected void play() {
        if (!MVEPermissionManager.checkPermission(context, MVEPermissionManager.PermissionType.WriteExternalCard)) {
            MVEPermissionManager.requestPermission((Activity) context, MVEPermissionManager.PermissionType.WriteExternalCard);
            return;
        }

        if (isAudioOnly()) {
            // If the item was not already playing, a spinner replaces the play button until
            // onPrepared starts playback and swaps it back. If it was already 2, as when setModel
            // rebinds a playing item, the stop icon shows at once.
            if (model.getVoiceState() != 2) {
                downloadProgress.setVisibility(VISIBLE);
                playButton.setVisibility(GONE);
            } else {
                downloadProgress.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                playButton.setImageResource(R.drawable.item_music_stop_btn);
            }
            model.setVoiceState(2);
            MusicPlayerManager.getInstance().play(context, model.getAudio(), false, this, this, this, this);
        } else {
            // Pauses the shared audio player so audio and video never play together. Setting the
            // path only starts loading; the video starts in onPrepared, and only if the state is
            // still 2 by then.
            model.setVoiceState(2);
            MusicPlayerManager.getInstance().pause();
            videoSampleButton.setImageResource(R.drawable.item_music_stop_btn);
            if (VoiceModelUtil.isMusicVideo(model)) {
                // Music videos use videolinkurl and other entries use v_linkurl, both routed
                // through the VideoCacheProxy URL.
                videoView.setVideoPath(VideoCacheProxy.getInstance(context).getProxyUrl(model.getVideolinkurl()));
            } else {
                videoView.setVideoPath(VideoCacheProxy.getInstance(context).getProxyUrl(model.getV_linkurl()));
            }
        }
    }

    protected void pausePlayback() {
        // The state becomes 3 before either player is paused, so an onPrepared that arrives later
        // sees 3 and does not start playback.
        model.setVoiceState(3);
        if (isAudioOnly()) {
            playButton.setImageResource(R.drawable.item_music_play_btn);
            MusicPlayerManager.getInstance().pause();
        } else {
            videoView.pause();
            videoSampleButton.setImageResource(R.drawable.item_music_play_btn);
            // The cover is shown again over the paused video; onInfo hides it once rendering
            // starts.
            videoCoverImage.setVisibility(VISIBLE);
        }
    }

    private boolean isVoiceStateSet() {
        // Zero is the normal, unselected state; both 2 (playing) and 3 (paused) count as set.
        return model.getVoiceState() != 0;
    }

    /**
     * Releases the video view.
     */
    public void releaseVideo() {
        videoView.release();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_apply_record) {
            // Uses the same permission gate as play, so onApplyRecord fires only once the
            // permission is granted.
            if (!MVEPermissionManager.checkPermission(context, MVEPermissionManager.PermissionType.WriteExternalCard)) {
                MVEPermissionManager.requestPermission((Activity) context, MVEPermissionManager.PermissionType.WriteExternalCard);
                return;
            }
            if (musicItemClickListener != null) {
                musicItemClickListener.onApplyRecord(model);
            }
        } else if (v.getId() == R.id.btn_to_music_content) {
            openMusicContent();
        } else if (v.getId() == R.id.btn_music_collect) {
            toggleCollect();
        } else if (v.getId() == R.id.music_item_left_lay) {
            // The first tap behaves like the root click. Later taps toggle by the shared
            // MusicPlayerManager's playing flag, which reflects whatever audio it holds, not only
            // this item's.
            if (!isVoiceStateSet()) {
                //first click enter play state
                model.setVoiceState(2);
                if (musicItemClickListener != null) {
                    musicItemClickListener.onPlayRequested(model);
                }
                reportMusicClick();
            } else {
                if (MusicPlayerManager.getInstance().isPlaying()) {
                    pausePlayback();
                } else {
                    play();
                }
            }
        } else if (v.getId() == R.id.layout_video_content) {
            // The video area toggles by the embedded video view's own playing flag instead.
            if (videoView.isPlaying()) {
                pausePlayback();
            } else {
                play();
            }
        }
    }

    private void openMusicContent() {
        // Returns silently when there is no context or no bound model, so no activity starts.
        if (null == context || null == model) {
            return;
        }

        Intent intent = new Intent(context, MusicContentActivity.class);
        intent.putExtra("music_model", model);
        intent.putExtra("voiceid", model.musicid);
        // Passes on the flag from the host Activity's intent, so the content screen knows how the
        // host was launched.
        intent.putExtra("EXTRA_IS_LAUNCH_COSTAR", isLaunchedFromCostar());
        EventStatistics.onOpenMusicContent(context, "1", model.getMusicid());
        context.startActivity(intent);
    }

    /**
     * 宿主 Activity 的 Intent 是否带有 EXTRA_IS_LAUNCH_COSTAR
     */
    private boolean isLaunchedFromCostar() {
        // The cast throws if context is not an Activity; the null check below covers only a null
        // context.
        Activity activity = (Activity) context;
        boolean startFromCostar;
        if (activity != null) {
            startFromCostar = activity.getIntent().getBooleanExtra("EXTRA_IS_LAUNCH_COSTAR", false);
        } else {
            startFromCostar = false;
        }
        return startFromCostar;
    }

    private void toggleCollect() {
        // Stops when LogoutHelper.ensureLoggedIn returns false. The model and button change only
        // later, in the response callbacks, not here.
        if (!LogoutHelper.ensureLoggedIn(context, 0)) {
            return;
        }
        // An isCollect of 0 collects and records a statistics event, 1 uncollects, and any other
        // value is ignored.
        if (model.getIsCollect() == 0) {
            collectMusic();
            EventStatistics.onCollectMusic(context, model.getMusicid());
        } else if (model.getIsCollect() == 1) {
            uncollectMusic();
        }
    }

    /**
     * set given voice to music item
     */
    public void setModel(VoiceModel voiceModel, int position, int currentPosition) {
        // Rejects null at once, because every later step and every click handler dereferences the
        // model.
        if (voiceModel == null) {
            throw new NullPointerException("voice model can't be null");
        }
        this.position = currentPosition;
        model = voiceModel;

        FrescoDataSubscriber.displayImage(coverImage, model.getCover());
        // Non-music-video entries load their own video cover through Fresco; music videos use the
        // bundled default image.
        if (!VoiceModelUtil.isMusicVideo(model)) {
            FrescoDataSubscriber.displayImage(videoCoverImage, model.getV_cover());
        } else {
            videoCoverImage.setImageResource(R.drawable.default_video_img);
        }

        // Falls back to the searchlyric text when the author is empty.
        if (!TextUtils.isEmpty(model.getAuth())) {
            authorView.setText(model.getAuth());
        } else {
            authorView.setText(model.getSearchlyric());
        }

        if (VoiceModelUtil.isMusicVideo(model)) {
            mvImage.setVisibility(VISIBLE);
        } else {
            mvImage.setVisibility(GONE);
        }

        collectButton.setVisibility(VISIBLE);
        collectButton.setSelected(model.getIsCollect() == 1);

        titleView.setText(model.getTitle());

        //set different layout state
        if (model.getVoiceState() == 0) {//normal State
            showNormalState();
        } else {//selected State->compact or wide
            showSelectedState();

            if (isAudioOnly()) {
                if (model.getVoiceState() == 2) {//play state
                    play();
                    playButton.setImageResource(R.drawable.item_music_stop_btn);
                } else {//pause state
                    playButton.setImageResource(R.drawable.item_music_play_btn);
                    pausePlayback();
                }
            } else {
                if (model.getVoiceState() == 2) {//play state
                    videoSampleButton.setImageResource(R.drawable.item_music_stop_btn);
                    play();
                } else {//pause state
                    videoSampleButton.setImageResource(R.drawable.item_music_play_btn);
                    pausePlayback();
                }
            }
        }
    }

    /**
     * 音乐点击事件上报
     */
    private void reportMusicClick() {
        // Sends the stored list position and the music id to the statistics helper.
        EventStatistics.onMusicItemClick(context, String.valueOf(position), model.getMusicid());
    }

    /**
     * The state value is not read here; only isAudioOnly decides between the compact and the wide
     * layout.
     */
    protected void showSelectedState() {
        titleView.setSelected(true);
        authorView.setSelected(true);
        if (isAudioOnly()) {
            showCompactLayout();
        } else {
            showWideLayout();
        }
    }

    /**
     * show normal state layout
     */
    protected void showNormalState() {
        // Returning to normal releases the video view's player. It restores the compact margins
        // (98dp content, 14dp apply) but hides the apply view and the video area, and resets both
        // buttons to the play icon.
        titleView.setSelected(false);
        authorView.setSelected(false);
        leftLayout.setVisibility(VISIBLE);
        //resume to normal state->release resource
        releaseVideo();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) musicContentLayout.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 98.0F);
        musicContentLayout.setLayoutParams(layoutParams);
        videoContentLayout.setVisibility(GONE);

        layoutParams = (FrameLayout.LayoutParams) applyRecordView.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 14.0F);
        applyRecordView.setLayoutParams(layoutParams);
        applyRecordView.setVisibility(GONE);

        videoSampleButton.setImageResource(R.drawable.item_music_play_btn);
        playButton.setImageResource(R.drawable.item_music_play_btn);
    }

    /**
     * The entry is audio-only when it lacks a usable own video (empty v_videoid or empty
     * v_linkurl) and also has no videolinkurl. For example, v_videoid "12" with an empty v_linkurl
     * and an empty videolinkurl gives true; adding any videolinkurl gives false. It is recomputed
     * from the model on every call.
     */
    protected boolean isAudioOnly() {
        return (TextUtils.isEmpty(model.getV_videoid()) || TextUtils.isEmpty(model.getV_linkurl())) &&
                TextUtils.isEmpty(model.getVideolinkurl());
    }

    /**
     * The compact layout keeps the left cover and play area visible, places the apply view at 14dp
     * and the music content at 98dp, and hides the video area.
     */
    protected void showCompactLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) applyRecordView.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 14.0F);
        applyRecordView.setLayoutParams(layoutParams);
        applyRecordView.setVisibility(VISIBLE);

        layoutParams = (FrameLayout.LayoutParams) musicContentLayout.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 98.0F);
        musicContentLayout.setLayoutParams(layoutParams);

        leftLayout.setVisibility(VISIBLE);
        videoContentLayout.setVisibility(GONE);
    }

    /**
     * The wide layout replaces the left area with the video area and moves both the music content
     * and the apply view to 123dp, so they sit beside the video.
     */
    protected void showWideLayout() {
        leftLayout.setVisibility(GONE);
        videoContentLayout.setVisibility(VISIBLE);
        applyRecordView.setVisibility(VISIBLE);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) musicContentLayout.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 123.0F);
        musicContentLayout.setLayoutParams(layoutParams);

        layoutParams = (FrameLayout.LayoutParams) applyRecordView.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 123.0F);
        applyRecordView.setLayoutParams(layoutParams);
    }

    /**
     * Sends the music id as "did" and a fixed item type. On failure the response shows its error
     * and the model keeps isCollect 0. On success the model, the button and the event bus are
     * updated in that order.
     */
    private void collectMusic() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("did", ConvertUtils.asString((Object) model.musicid));
        dataMap.put("mMusicLibItemType", ConvertUtils.asString(Integer.valueOf(1)));

        SXBaseDataRequest markReq = new CollectMusicRequest().setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest apiRequest) {

            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                if (!response.isSuccess()) {
                    response.showError(context);
                    return;
                }
                model.setIsCollect(1);
                collectButton.setSelected(true);
                postCollectionEvent();
            }
        }, dataMap);
        markReq.execute();
    }

    /**
     * Same request shape as collectMusic. On success it also notifies the host and removes the
     * model from VoiceCache before posting the event.
     */
    private void uncollectMusic() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("did", ConvertUtils.asString((Object) model.musicid));
        dataMap.put("mMusicLibItemType", ConvertUtils.asString(Integer.valueOf(1)));

        SXBaseDataRequest markReq = new DeleteCollectMusicRequest().setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest apiRequest) {

            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                if (!response.isSuccess()) {
                    response.showError(context);
                    return;
                }
                model.setIsCollect(0);
                collectButton.setSelected(false);
                if (musicItemClickListener != null) {
                    musicItemClickListener.onRemovedFromCollection(model);
                }
                VoiceCache.remove(model);
                postCollectionEvent();
            }
        }, dataMap);
        markReq.execute();
    }

    /**
     * 根据不同情况进行事件发送
     */
    private void postCollectionEvent() {
        // getContext() returns the same context the constructor stored in the context field.
        if (!(getContext() instanceof MusicLibActivity)) {//不在音乐页发送收藏事件
            EventBusHelper.getDefault().post(new VoiceModelEvent("music_collection", model));
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        ToastUtils.show(context, "加载失败");
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Starts only if the state is still 2 when preparation ends, so a pause during loading
        // keeps the player idle. The audio branch also swaps the spinner back for the stop button.
        if (isAudioOnly()) {
            if (model.getVoiceState() == 2) {//如果要playing
                mediaPlayer.start();
                playButton.setVisibility(VISIBLE);
                downloadProgress.setVisibility(GONE);
                playButton.setImageResource(R.drawable.item_music_stop_btn);
            }
        } else {
            if (model.getVoiceState() == 2) {//如果要playing
                videoView.start();
                videoSampleButton.setImageResource(R.drawable.item_music_stop_btn);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // For audio, the item compares its URL with the shared player's current URL. When they
        // match it marks itself paused (3) with the play icon; otherwise it hands off to
        // completionListener. A null audio URL would throw on equals.
        if (isAudioOnly()) {
            if (model.getAudio().equals(MusicPlayerManager.getInstance().getCurrentUrl())) {
                model.setVoiceState(3);
                playButton.setImageResource(R.drawable.item_music_play_btn);
            } else {
                if (null != completionListener) {
                    completionListener.onPlayFinished();
                }
            }
        } else {
            // The video branch only resets the icon and shows the cover. The voice state stays as
            // it was, and the next tap on the video area calls play because the view is no longer
            // playing.
            videoSampleButton.setImageResource(R.drawable.item_music_play_btn);
            videoCoverImage.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Hides the cover only once the first video frame renders, so no blank surface shows while
        // loading. Returning false leaves the info unhandled.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            videoCoverImage.setVisibility(GONE);
        }
        return false;
    }

    public void setOnMusicItemClickListener(MusicItemClickListener listener) {
        musicItemClickListener = listener;
    }

    /**
     * Host callbacks: a play request on the first tap of an item, an apply-record request after
     * the permission check, and a removal after a successful uncollect.
     */
    public interface MusicItemClickListener {

        void onPlayRequested(VoiceModel currentModel);

        void onApplyRecord(VoiceModel currentModel);

        void onRemovedFromCollection(VoiceModel currentModel);

    }

    /**
     * Called only from the audio branch of onCompletion, when the player's current URL differs
     * from this item's audio.
     */
    public interface CompletionListener {
        void onPlayFinished();
    }

}
