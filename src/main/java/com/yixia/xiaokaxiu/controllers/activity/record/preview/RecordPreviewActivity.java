/*
 * Previews a recorded clip set and turns it into a saved draft or a publishable video. loadData
 * reads the media object and local video model from the intent, builds the clip path and speed
 * arrays, derives the output file paths and then hands over to the base preview. Each edit
 * (filter, music clip, volumes, background music chosen through an event, special effects) writes
 * into the shared mediaObject or videoModel and re-runs updateOutputPaths, so the output name
 * tracks the current settings. Save and publish either reuse an already rendered file or compile a
 * new one; onCompileComplete then persists the model and starts a background logo-paste command.
 * The effects panel is entered and left by animating the preview smaller and back, and event bus
 * registration spans onCreate to onDestroy.
 */
package com.yixia.xiaokaxiu.controllers.activity.record.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoedit.VMediacodec.YXFFmpegCmdStr;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.util.VoiceHelper;
import com.yixia.weibo.sdk.model.VideoMusicModel;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicLibActivity;
import com.yixia.xiaokaxiu.controllers.activity.record.DouYinRecordActivity;
import com.yixia.xiaokaxiu.model.DataBaseCenter;
import com.yixia.xiaokaxiu.model.LocalVideoModel;
import com.yixia.xiaokaxiu.model.SpecialEffectModel;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.model.download.DownloadModel;
import com.yixia.xiaokaxiu.model.eventbus.VoiceModelEvent;
import com.yixia.xiaokaxiu.view.record.RecordClipView;
import com.yixia.xiaokaxiu.view.record.RecordFilterView;
import com.yixia.xiaokaxiu.view.record.RecordPreview;
import com.yixia.xiaokaxiu.view.record.RecordVolumeView;
import com.yixia.xiaokaxiu.view.specialeffects.SpecialEffectsView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ChannelHelper;
import unnamed.FileUtils;
import unnamed.ProgressDialog;
import unnamed.EventBusManager;
import unnamed.BatchDownloadListener;
import unnamed.DownloadManager;
import unnamed.ClickGuard;
import unnamed.AppLog;
import unnamed.DensityUtils;
import unnamed.StringUtils;
import unnamed.LoadingDialog;
import unnamed.StorageUtils;
import unnamed.StatisticsHelper;
import unnamed.FeatureSwitch;
import unnamed.TimeUtils;
import unnamed.VoiceCache;
import unnamed.GlobalState;
import unnamed.LogoutHelper;
import unnamed.UserSession;

/**
 * 视频预览Activity
 *
 */
public class RecordPreviewActivity extends BaseRecordPreviewActivity
        implements RecordClipView.OnRecordClipIntervalListener, RecordVolumeView.OnVolumeChangeListener,
        RecordVolumeView.OnConfirmClickListener, SpecialEffectsView.OnSeStateChangeListener {

    /**
     * One dialog instance, created lazily by createProgressDialog and reused by every later
     * progress update.
     */
    protected ProgressDialog progressDialog;

    public SpecialEffectsView specialEffectsView;

    public RelativeLayout controlLayout;

    public Button confirmButton;

    /**
     * Set to 1 by the save button and 2 by the next button; onCompileProgress picks the dialog
     * text from it and onCompileComplete picks the final action. Any other value shows no dialog
     * and takes no action.
     */
    public int saveMode;

    /**
     * Read from the intent; a value of 2 makes the next button log the draft-source statistics
     * label instead of the capture one.
     */
    protected int localVideoFrom;

    private FrameLayout filterContainer;

    private RecordFilterView filterView;

    /**
     * From the "continued" extra; continueRecording only reopens recording when it is true and
     * otherwise just finishes.
     */
    private boolean continuedRecord;

    /**
     * Kept in step with mediaObject.mSpecialEffectModel so the choice is persisted with the media
     * object.
     */
    private SpecialEffectModel specialEffectModel;

    /**
     * Voice identifier captured at load time, before any edit; hasUnsavedChanges compares against
     * it and findCachedVoice uses it as the cache key.
     */
    private String initialVoiceId;

    /**
     * Set only by the background-music event; saveVoiceCache stores it after a successful compile.
     */
    private VoiceModel selectedVoice;

    /**
     * Fraction of the screen size the preview shrinks to while the effects panel is open;
     * onPlaybackReady raises it to 0.62 for video type 4.
     */
    private float specialEffectScale = 0.55F;

    /**
     * Stem that every output path starts with, fixed once by initOutputPath.
     */
    private String outputKey;

    /**
     * The full path stem without extension, as last built by updateOutputPaths.
     */
    protected String extraPath;

    /**
     * Stem plus ".xml"; also copied into mediaObject.mOutputVideoXmlPath.
     */
    private String mergePath;

    /**
     * Member-specific watermark image path set by prepareLogoWatermark and passed to the
     * logo-paste command.
     */
    private String logoPath;

    /**
     * The clip view muted the background music when it opened, so cancelling restores the stored
     * volume along with the controls.
     */
    @Override
    public void onClipCancel() {
        if (controlLayout != null) {
            controlLayout.setVisibility(View.VISIBLE);
        }
        previewView.hideClipView();
        setBackgroundMusicVolume(bgMusicVolume);
    }

    /**
     * Only the controls need restoring; volumes were already applied by the change callbacks.
     */
    @Override
    public void onVolumeControlHide() {
        if (controlLayout != null) {
            controlLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Negative values leave the volume unchanged, yet playback still restarts and the paths are
     * rebuilt. The value is stored both locally and in mediaObject because updateOutputPaths reads
     * the mediaObject copy.
     */
    @Override
    public void onSourceVolumeChange(float sourceVolume) {
        AppLog.debug("onVolumeChange:sourceVolume=" + sourceVolume);
        if (sourceVolume >= 0) {
            videoVolume = mediaObject.mOriginVolume = sourceVolume;
            setVideoVolume(sourceVolume);
            AppLog.debug("onVolumeChange:sourceVolume=" + sourceVolume);
        }
        startPlayback(playProgress);

        updateOutputPaths(lastPath);
    }

    /**
     * Same flow as the source volume, for the background music; mediaObject.mBgMusicVolume feeds
     * the output path.
     */
    @Override
    public void onAdapterVolumeChange(float adapterVolume) {
        if (adapterVolume >= 0) {
            bgMusicVolume = mediaObject.mBgMusicVolume = adapterVolume;
            setBackgroundMusicVolume(adapterVolume);
            AppLog.debug("onVolumeChange:adapterVolume=" + adapterVolume);
        }
        startPlayback(playProgress);

        updateOutputPaths(lastPath);
    }

    /**
     * The activity is pushed onto the stack before super runs; event bus registration follows,
     * matching the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        pushActivityToStack(this);
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
    }

    /**
     * The content view must be set before super.loadScreenSize and before any findViewById, or the
     * lookups below would return null.
     */
    @Override
    public void loadScreenSize() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_preview_publish);
        super.loadScreenSize();
        previewView = (RecordPreview) findViewById(R.id.base_record_preview);
        surfaceView = previewView.getSurfaceView();
        filterContainer = (FrameLayout) findViewById(R.id.filter_lay);
        specialEffectsView = (SpecialEffectsView) findViewById(R.id.special_effects_lay);
    }

    /**
     * Runs the whole setup in order: clips, output paths and resolution are all prepared before
     * super.loadData is called. Missing extras or a missing media object or video model end the
     * activity at once.
     */
    @Override
    public void loadData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            mediaObject = (MediaObject) extras.get("extra_media_object");
            videoModel = (LocalVideoModel) extras.get("LocalVideoModel");
            localVideoFrom = extras.getInt("local_video_from");
            continuedRecord = extras.getBoolean("continued");
            if (mediaObject == null || videoModel == null) {
                AppLog.debug("mMediaObject=null or mLocalVideoModel=null");
                finish();
            } else {
                // Captured first so later music changes can be detected against it.
                initialVoiceId = getVoiceIdentifier();
                // Music path and clip times have to be known before the paths, which include the
                // music offset, are built.
                loadMusicInfo();
                restoreVolumes();
                lastPath = videoModel.getFilterName();
                reverseVideoPath = mediaObject.getOutVideoConcatReversePath();
                buildMediaLists();
                initOutputPath();
                updateOutputPaths(lastPath);
                adjustResolution();
                previewView.bindData(videoModel, mediaObject);
                previewView.setLogoWatermark(videoWidth, videoHeight);
                // Starts background downloads for a missing music or source video file; when at
                // least one succeeds, music is re-added and playback restarts.
                if (downloadMissingResources()) {
                }
                super.loadData();
                // Music editing is locked in duet mode, or for video type 0 whose music model has
                // showLrc equal to "0".
                if (shouldDisableEdit()) {
                    previewView.disableMusicEdit();
                    previewView.musicEntryView.setClickable(false);
                }

            }
        } else {
            finish();
        }
    }

    /**
     * Path comes from videoModel, while clip start and total time come from mediaObject's music
     * model.
     */
    private void loadMusicInfo() {
        bgMusicPath = videoModel.getMusicPath();
        loadMusicClipTimes();
    }

    private void restoreVolumes() {
        if (mediaObject != null) {
            videoVolume = mediaObject.mOriginVolume;
            bgMusicVolume = mediaObject.mBgMusicVolume;
        }
    }

    /**
     * Rebuilds the effects view each time playback is ready and never hands it null: a missing
     * model is replaced by an empty one. Type 4 videos use the larger 0.62 scale and music-theme
     * mode.
     */
    @Override
    protected void onPlaybackReady() {
        if (specialEffectsView != null) {
            specialEffectsView.clear();
            specialEffectsView.init();
            if (mediaObject != null) {
                specialEffectModel = mediaObject.mSpecialEffectModel;
                if (mediaObject.mLocalVideoType == 4) {
                    specialEffectScale = 0.62f;
                    specialEffectsView.setMusicThemeMode();
                }
            }
            if (specialEffectModel == null) {
                specialEffectModel = new SpecialEffectModel();
            }
            specialEffectsView.setSpecialEffectModel(specialEffectModel);
        }
    }

    @Override
    public void onInitListeners() {
        previewView.setupListeners(this);
        previewView.setOnRecordClipIntervalListener(this);
        previewView.setConfirmClickListener(this);
        specialEffectsView.setOnSeStateChangeListener(this);
        previewView.setOnVolumeChangeListener(this);
    }

    @Override
    protected void initRender() {
        super.initRender();
    }

    /**
     * Playback and the clip view resume only when no progress dialog is showing.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(null==progressDialog || !progressDialog.isShowing())
        {
            resumePlayback();
            previewView.getRecordClipView().resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
        if (previewView != null) {
            previewView.getRecordClipView().pause();
        }
    }

    /**
     * The preview's effects hook is told about resumed playback only while the effects panel is
     * visible.
     */
    @Override
    public void resumePlayback() {
        super.resumePlayback();

        if ( previewView!=null&&specialEffectsView.getVisibility() == View.VISIBLE) {
            previewView.onPlaybackResumed();
        }
    }

    @Override
    public void seekTo(float msg) {
        super.seekTo(msg);
    }

    /**
     * Mirrors resumePlayback: the pause hook runs only while the effects panel is visible.
     */
    @Override
    public void pausePlayback() {
        super.pausePlayback();

        if ( previewView!=null&&specialEffectsView.getVisibility() == View.VISIBLE) {
            previewView.onPlaybackPaused();
        }
    }

    /**
     * Unlike resumePlayback, this calls the resume hook whatever the panel's visibility.
     */
    public void refreshPreviewPlayState() {
        if (previewView != null) {
            previewView.onPlaybackResumed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Only clips whose files exist are added to the paths. Every such clip adds a speed: its
     * recorded speed for type 4, otherwise 1.0.
     */
    private void buildMediaLists() {
        // clipList and speedList stay index-aligned because every accepted path adds exactly one
        // speed. Example: three type 4 clips with speeds 2.0, 1.0 and 0.5 whose middle file is
        // missing give paths [first, third] and speeds [2.0, 0.5].
        if (mediaObject != null && mediaObject.mediaList != null) {
            int size = mediaObject.mediaList.size();
            for (int i = 0; i < size; i++) {
                if (mediaObject.mediaList.get(i) != null) {
                    if (FileUtils.exists(mediaObject.mediaList.get(i).mediaPath)) {
                        clipList.add(mediaObject.mediaList.get(i).mediaPath);
                        if (mediaObject.mLocalVideoType == 4) {
                            speedList.add(Float.valueOf(mediaObject.mediaList.get(i).recordSpeed));
                        } else {
                            speedList.add(Float.valueOf(1.0F));
                        }
                    }
                }
            }
            if (clipList != null) {
                clipPaths = clipList.toArray(new String[clipList.size()]);
                // toPrimitive turns any null Float into 0.0 rather than failing.
                clipSpeeds = ArrayUtils.toPrimitive(speedList.toArray(new Float[0]), 0.0F);
            }
        }
    }

    /**
     * Leaves the offset and total time untouched when there is no music model.
     */
    private void loadMusicClipTimes() {
        if (mediaObject != null && mediaObject.mVideoMusicModel != null) {
            // 根据不同的版本信息，决定选择何时的收听片段
            if (mediaObject.version < 1) {
                // Objects below version 1 never stored a preview clip start; onClipInterval raises
                // version 0 to 1 once the user picks a clip, so afterwards the preview start is
                // used.
                musicStartOffset = mediaObject.mVideoMusicModel.clipStartTime;
            } else {
                musicStartOffset = mediaObject.mVideoMusicModel.preivewClipStartTime;
            }
            musicDelay = mediaObject.mVideoMusicModel.musicTotalTime;
        }
    }

    /**
     * Picks the output stem: no media object gives the video directory plus the current time, a
     * current part with a positive start time gives the video directory plus that start time (1500
     * gives dir + "1500"), and otherwise the media object's output directory is used.
     */
    private void initOutputPath() {
        if (mediaObject == null) {
            outputKey = TimeUtils.getVideoDir() + System.currentTimeMillis();
        } else {
            MediaObject.MediaPart mediaPart = mediaObject.getCurrentPart();
            if (mediaPart != null && mediaPart.startTime > 0L) {
                outputKey = TimeUtils.getVideoDir() + mediaPart.startTime;
            } else {
                outputKey = mediaObject.getOutputDirectory();
            }
            Log.e("mOutputVideoPathKey", "mOutputVideoPathKey=" + outputKey);
        }
    }

    @Override
    protected void onCompileProgress(int scale) {
        if (saveMode == 1) {
            showProgressDialog(RecordPreviewActivity.this, getResources().getString(R.string.record_preview_save_local), scale);
        } else if (saveMode == 2) {
            showProgressDialog(RecordPreviewActivity.this, getResources().getString(R.string.record_preview_encoding_format), scale);
        }
    }

    /**
     * A scale below 99 counts as not finished: the dialog goes away and the output video and
     * thumbnail are deleted. From 99 up, the model takes the new paths, the save-mode action runs,
     * and the voice cache, database row and media file are written. These steps still run after
     * finish(), because finish does not stop this method.
     */
    @Override
    protected void onCompileComplete(int scale) {
        if (isFinishing()) {
            return;
        }
        // Re-enables the save and next buttons that the click handler disabled, for success and
        // failure alike.
        previewView.setSaveNextBtnClickable(true);

        if (scale < 99) {
            dismissProgressDialog();
            deleteTempFiles();
            return;
        }

        videoModel.setFiltername(lastPath);
        videoModel.transcodedvideopath = videoPath;
        videoModel.localvideocover = thumbnailPath;
        seekTo(0L);
        switch (saveMode) {
            case 1:
                dismissProgressDialog();
                // This activity also receives the "finish" event it posts here, as do any other
                // subscribers.
                EventBusManager.getInstance().post("finish");
                finish();
                break;
            case 2:
                onPublishReady();
                break;
            default:
                break;
        }
        saveVoiceCache();
        saveVideoState(0);
        MediaObject.writeFile(mediaObject);
        // 更新本地视频缓存
        EventBusManager.getInstance().post("UPDATE_LOCAL_VIDEO_COUNT");

        //为视频添加logo
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    String pasteLogoCmdStr = YXFFmpegCmdStr.generatePasteLogoCmdStrS(videoPath, logoPath, inputPath);
                    if(!TextUtils.isEmpty(pasteLogoCmdStr)){
                        videoEdit.ffmpegCmdStop();
                        videoEdit.ffmpegCmdStart(pasteLogoCmdStr);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * saveMode 2 completes only through this call, which does nothing in this class.
     */
    public void onPublishReady() {
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.record_preview_back_img_btn:
                handleBackRequest();
                break;
            case R.id.record_preview_surfaceview:
                // Surface and pause clicks reach the effects view only while loop playback is on,
                // which expandPreview turns on and collapsePreview turns off.
                if (loopPlayback && specialEffectsView != null)
                    specialEffectsView.onPreviewClick(true);
                break;
            case R.id.record_preview_pause_play_img_btn:
                if (loopPlayback && specialEffectsView != null) {
                    specialEffectsView.onPreviewClick(false);
                }
                break;
            case R.id.record_preview_choose_music_rl:
                // Both branches open the music library; only the branch where the feature switch
                // is off logs the change-music statistics.
                if (FeatureSwitch.isEnabled(ChannelHelper.getChannel())) {
                    startActivity(new Intent(RecordPreviewActivity.this.activity, MusicLibActivity.class));
                } else {
                    startActivity(new Intent(RecordPreviewActivity.this.activity, MusicLibActivity.class));
                    // 更换音乐埋点
                    StatisticsHelper.onEvent(activity, "ChangeMusic_fromPublish", "ChangeMusic_fromPublish");
                    StatisticsHelper.onEvent(activity, "Publish_ChangeMusic", "fromPublish");
                }
                GlobalState.musicLibSource = "fromrecord_preview_activity";
                overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
                break;
            case R.id.record_preview_filter_img_btn:
                toggleFilterView();
                break;
            case R.id.record_preview_music_edit_img_btn:
                if (controlLayout != null) {
                    controlLayout.setVisibility(View.GONE);
                }
                // Background music is muted while a clip is chosen; onClipCancel restores it and
                // onClipInterval re-adds the music.
                setBackgroundMusicVolume(0.0F);
                // Offset, duration and total time are truncated to int, so 12.7 becomes 12.
                previewView.setClipParams((int) musicStartOffset, (int) duration, (int) musicDelay, bgMusicPath);
                previewView.showClipView();

                StatisticsHelper.onEvent(activity, "Capture_ChooseMusicClip ", "fromPublish");
                break;
            case R.id.record_preview_special_effects_img_btn:
                // The preview shrinks, and playback pauses at the start so effects are placed from
                // time 0.
                expandPreview();
                pausePlayback();
                seekTo(0.0F);
                break;
            case R.id.record_preview_volume_control_img_btn:
                if (controlLayout != null) {
                    controlLayout.setVisibility(View.GONE);
                }
                previewView.bindVolume(mediaObject);
                previewView.showVolumeView();
                break;
            case R.id.record_preview_save_btn:
                // Fast repeat taps are ignored; the buttons stay disabled until onCompileComplete
                // re-enables them.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                previewView.setSaveNextBtnClickable(false);
                saveMode = 1;
                startSaveOrEncode();

                StatisticsHelper.onEvent(activity, "Capture_SaveToDraft", "Capture_SaveToDraft");
                StatisticsHelper.onEvent(activity, "SaveToDraft", "fromCapture");
                break;
            case R.id.record_preview_next_img_btn:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                previewView.setSaveNextBtnClickable(false);
                if(localVideoFrom==2){
                    StatisticsHelper.onEvent(activity, "PublishVideo_All", "PublishVideo_fromDraft");
                }else{
                    StatisticsHelper.onEvent(activity, "PublishVideo_All", "PublishVideo_fromCapture");
                }
                // Publishing starts only if the login check passes; request code 4097 is the one
                // onActivityResult handles to refresh the watermark and paths after login.
                if (LogoutHelper.checkLogin(this, 4097)) {
                    saveMode = 2;
                    startSaveOrEncode();
                }
                break;
            case R.id.record_preview_delete_img_btn:
                showDeleteDialog();
                break;
        }
    }

    @Override
    protected void onPlayCompleted() {
        if (specialEffectsView != null) {
            specialEffectsView.refresh();
        }
    }

    @Override
    public void onSeClose() {
        // 关闭预览
        collapsePreview();
    }

    /**
     * Each effect change gets a fresh timestamp suffix, so startSaveOrEncode can never reuse a
     * file rendered with the old effects.
     */
    @Override
    public void onSpecialEffectChanged(SpecialEffectModel specialEffectModel) {
        this.specialEffectModel = specialEffectModel;
        if (mediaObject != null) {
            mediaObject.mSpecialEffectModel = this.specialEffectModel;
        }
        refreshOutputSuffix();
    }

    @Override
    public float getPlayProgress() {
        return getCurrentProgress();
    }

    /**
     * With a music theme set, menus are hidden and the panel shown with no animation. Otherwise a
     * 500 ms set scales the preview's layout size and container from 1 to specialEffectScale while
     * moving it up, showing the panel at the start and refreshing layout at the end.
     */
    private void expandPreview() {
        loopPlayback = true;
        if (isMusicThemeSet()) {
            prepareAssets();
            specialEffectsView.showPanel();
        } else {
            ValueAnimator widthAnim = ValueAnimator.ofFloat(1, specialEffectScale);
            widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float value = (Float) valueAnimator.getAnimatedValue();
                    RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
                    rlParams.width = (int) ((float) screenWidth * value);
                    rlParams.height = (int) ((float) screenHeight * value);
                    previewView.setLayoutParams(rlParams);
                    previewView.previewContainer.setScaleX(value);
                    previewView.previewContainer.setScaleY(value);
                    previewView.previewContainer.requestLayout();
                }
            });
            float y0 = previewView.getTranslationY();
            // Lifts the shrunk preview to 50dp below the top. Example: screen height 1920 and
            // scale 0.55 give a height of 1056, a margin of (1920 - 1056) / 2 = 432, and at 3 px
            // per dp 432 - 150 = 282, so y1 = -282.
            float y1 = -((screenHeight - (float) screenHeight * specialEffectScale) / 2 - DensityUtils.dip2px(activity, 50));
            ObjectAnimator previewAnim = ObjectAnimator.ofFloat(previewView, "translationY", y0, y1);
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(widthAnim, previewAnim);
            animSet.setDuration(500);
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    prepareAssets();
                    previewView.updateCover(getThumbnailPath());
                    specialEffectsView.showPanel();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    previewView.refreshLayout();
                }
            });
            animSet.start();
        }
    }

    /**
     * Reverses expandPreview; turning loop playback off stops the effect click forwarding in
     * onClick. Playback restarts from 0 only after the panel is gone, at once in music-theme mode
     * or at the end of the animation otherwise.
     */
    public void collapsePreview() {
        loopPlayback = false;
        pausePlayback();
        previewView.onPlaybackResumed();

        if (isMusicThemeSet()) {
            specialEffectsView.hidePanel();
            getMusicThemeType();
            hideSystemUi();
            startPlayback(0.0F);
        } else {
            ValueAnimator widthAnim = ValueAnimator.ofFloat(specialEffectScale, 1);
            widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float value = (Float) valueAnimator.getAnimatedValue();
                    RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
                    rlParams.width = (int) ((float) screenWidth * value);
                    rlParams.height = (int) ((float) screenHeight * value);
                    previewView.setLayoutParams(rlParams);
                    previewView.previewContainer.setScaleX(value);
                    previewView.previewContainer.setScaleY(value);
                    previewView.previewContainer.requestLayout();
                }
            });
            float y0 = previewView.getTranslationY();
            // Returns the preview to no vertical offset.
            float y1 = 0;
            ObjectAnimator previewAnim = ObjectAnimator.ofFloat(previewView, "translationY", y0, y1);
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(widthAnim, previewAnim);
            animSet.setDuration(500);
            animSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    specialEffectsView.hidePanel();
                    previewView.updateCover(getThumbnailPath());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    previewView.refreshLayout();
                    getMusicThemeType();
                    hideSystemUi();
                    previewView.refreshLayout();
                    startPlayback(0.0F);
                }
            });
            animSet.start();
        }
    }

    /**
     * Controls become INVISIBLE rather than GONE, so they keep their layout space while the panel
     * is open.
     */
    protected void prepareAssets() {
        previewView.hideMenus();
        if (controlLayout != null) {
            controlLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Undoes prepareAssets by showing the menus and controls again.
     */
    protected void getMusicThemeType() {
        previewView.showMenus();
        if (controlLayout != null) {
            controlLayout.setVisibility(View.VISIBLE);
        }
    }

    //从预览页返回到录制页

    private void continueRecording() {
        clearSpecialEffects();
        if (continuedRecord) {
            // 清除背景音乐。
            if (mediaObject.mLocalVideoType == 4) {
                mediaObject.mVideoMusicModel = null;
            }
            // 将音量调整到默认值。
            mediaObject.mOriginVolume = 1f;
            mediaObject.mBgMusicVolume = 1f;

            Intent recordIntent = new Intent(RecordPreviewActivity.this, DouYinRecordActivity.class);
            recordIntent.putExtra("LocalVideoModel", videoModel);
            // findCachedVoice can switch the type to 4, so it runs before the type is read for the
            // next extra.
            recordIntent.putExtra("VoiceModel", findCachedVoice());
            recordIntent.putExtra("extra_media_object", mediaObject);
            recordIntent.putExtra("video_type", mediaObject.mLocalVideoType);
            recordIntent.putExtra("origin_record_mode", mediaObject.mDirectRecordMode);
            startActivity(recordIntent);
            finish();
        } else {
            AppLog.debug("RecordPreviewActivity", "old version :could not continue record....");
            finish();
        }
    }

    /**
     * Type 4 returns null without a lookup. Other types return the first cached entry for
     * initialVoiceId; on a cache miss they get null and the media object is switched to type 4.
     */
    private VoiceModel findCachedVoice() {
        VoiceModel voiceModel = null;
        if (mediaObject.mLocalVideoType != 4) {
            List<VoiceModel> voiceModelList = VoiceCache.get(initialVoiceId);
            if (voiceModelList != null && voiceModelList.size() != 0) {
                voiceModel = voiceModelList.get(0);
            } else {
                AppLog.debug("RecordPreviewActivity", "cache voicemodel =null,could not continue record....");
                mediaObject.mLocalVideoType = 4;
            }
        }
        return voiceModel;
    }



    /**
     * 滤镜开关
     */
    private void toggleFilterView() {
        if (filterView != null && filterView.isInitialized()) {
            filterView.setVisibility(View.VISIBLE);
        } else {
            if(filterView!=null){
                filterContainer.removeView(filterView);
            }
            filterView = new RecordFilterView(activity);
            filterContainer.addView(filterView);
            bindFilterListener();
            filterView.setFilterCheckPositionByID(lastPath);
        }
    }

    /**
     * 滤镜列表点击事件
     */
    private void bindFilterListener() {
        filterView.setFilterChangeListener(new RecordFilterView.OnFilterChangeListener() {
            @Override
            public void onFilterChange(String filterPath, String filterAssetsPath) {
                // Progress is read before the filter changes so playback resumes at the same spot,
                // and lastPath is updated before the paths are rebuilt.
                playProgress = videoEdit.getCurrentPlayProgress();
                changeFilter(filterPath, filterAssetsPath);
                lastPath = filterPath;
                startPlayback(playProgress);
                updateOutputPaths(lastPath);
            }
        });
    }

    /**
     * Stores the state on the model and saves the whole model to the local video table.
     */
    private void saveVideoState(int videostate) {
        videoModel.videostate = videostate;
        DataBaseCenter.getSharedInstance().getLocalVideoMgr()
                .saveLocalVideoModel(videoModel);
    }

    /**
     * The output name encodes every render setting, so an existing file at videoPath already
     * matches them and compiling is skipped, going straight to completion with 100. Otherwise the
     * watermark is prepared before compiling so it can be included.
     */
    public void startSaveOrEncode() {
        if (FileUtils.exists(videoPath)) {
            if (saveMode == 2) {
                showProgressDialog(RecordPreviewActivity.this, getResources().getString(R.string.record_preview_encoding_format), 100);
            }
            onCompileComplete(100);

        } else {
            prepareLogoWatermark();
            compileVideo(videoPath);
        }
    }

    /**
     * Any "finish" string event closes this activity, including the one onCompileComplete posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (event.equals("finish")) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoiceModelEvent event) {
        // Only events tagged "preview_bg_music" that carry a voice model with a music id are
        // handled.
        if (event != null && event.getEventbusEvent() != null && event.getEventbusEvent().equals("preview_bg_music") && event.getVoiceModel() != null && event.getVoiceModel().musicid != null) {
            selectedVoice = event.getVoiceModel();
            applyVoiceModel(selectedVoice);
            loadMusicInfo();
            // Set after loadMusicInfo so a newly chosen track always starts from its beginning,
            // whatever clip time was loaded.
            musicStartOffset = 0;
            previewView.bindData(videoModel, mediaObject);
            addBackgroundMusic(bgMusicPath, bgMusicVolume);
            playProgress = 0;
            startPlayback(playProgress);
            // Rebuilt last, so the new voice id and zero offset appear in the output name.
            updateOutputPaths(lastPath);
        }
    }

    /**
     * Only a logged-in member gets a watermark. An existing image at the member's path is reused;
     * otherwise the preview's bitmap is saved there as PNG at quality 100, and watermarkPath is
     * set only when that save succeeds.
     */
    private void prepareLogoWatermark() {
        previewView.setLogoWatermark(videoWidth, videoHeight);
        if (UserSession.isLoggedIn() && UserSession.getCurrentMember() != null) {
            logoPath = getWatermarkPath(UserSession.getCurrentMember().memberid + "");
            if (!TextUtils.isEmpty(logoPath)) {
                File logoFile = new File(logoPath);
                if (logoFile.exists()) {
                    watermarkPath = logoPath;
                } else {
                    if (saveBitmap(previewView.getLogoWatermarkBitmap(), logoPath, Bitmap.CompressFormat.PNG, 100)) {
                        watermarkPath = logoPath;
                    }
                }
            }
        }

    }

    private void deleteTempFiles() {
        if (videoPath != null && FileUtils.exists(videoPath)) {
            FileUtils.delete(videoPath);
        }
        if (videoPath != null && FileUtils.exists(thumbnailPath)) {
            FileUtils.delete(thumbnailPath);
        }
    }

    /**
     * A download is queued when a link and local path are both set but the file is missing, for
     * the music and for the source video. With nothing queued it returns false and starts nothing.
     */
    private boolean downloadMissingResources() {
        List<DownloadModel> downloadModels = new ArrayList<>();
        if (!TextUtils.isEmpty(videoModel.getMusiclinkurl()) && !TextUtils.isEmpty(videoModel.getMusicPath()) && !FileUtils.exists(videoModel.getMusicPath())) {
            downloadModels.add(new DownloadModel(videoModel.getMusiclinkurl()));
        }
        if (!TextUtils.isEmpty(videoModel.getVideolinkurl()) && !TextUtils.isEmpty(videoModel.getFromvideopath()) && !FileUtils.exists(videoModel.getFromvideopath())) {
            downloadModels.add(new DownloadModel(videoModel.getVideolinkurl()));
        }
        if (downloadModels.size() == 0) {
            return false;
        }
        DownloadManager manager = new DownloadManager();
        final Activity hostActivity = this;
        manager.download(downloadModels, new BatchDownloadListener() {
            @Override
            public void onDownLoadStart(List<DownloadModel> downloadList) {
                super.onDownLoadStart(downloadList);// 开始下载
            }

            @Override
            public void onDownloadProress(List<DownloadModel> downloadList, int state) {
                super.onDownloadProress(downloadList, state);// 下载中
                // The same dialog is reused for each progress update.
                showProgressDialog(hostActivity, "资源加载中...", state);
            }

            @Override
            public void onDownloadFinished(int successes, List<DownloadModel> downloadList) {
                // 完成下载 (a failure ends here too, with 0)
                if (hostActivity == null || hostActivity.isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                if (successes >= 1) {
                    // Posted through the handler rather than run inline, so music and playback
                    // restart on the handler's thread after this callback returns.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addBackgroundMusic(bgMusicPath, bgMusicVolume);
                            startPlayback(playProgress);
                        }
                    }, 0);
                }
            }
        });
        return true;
    }

    /**
     * Back closes the topmost overlay first, in the order filter, effects panel, volume view; only
     * with none open does the default back run.
     */
    @Override
    public void onBackPressed() {
        if (filterView != null && filterView.getVisibility() == View.VISIBLE) {
            filterView.setVisibility(View.GONE);
        } else if (specialEffectsView != null && specialEffectsView.getVisibility() == View.VISIBLE) {
            specialEffectsView.closePanel();
        } else if(previewView != null && previewView.getRecordVolumeView() != null && previewView.getRecordVolumeView().getVisibility() == View.VISIBLE){
            previewView.hideVolumeView();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Builds every output path from one stem, so any setting that changes the render must feed
     * into it: the key from initOutputPath, then the music start offset and both volumes, then
     * the voice id, the member id and the effect suffix. Callers re-run this after
     * each such change so that startSaveOrEncode does not reuse a file rendered with old settings.
     */
    public void updateOutputPaths(String cacheVideoSuffix) {
        // The member id is part of the name, so logging in changes every output path.
        String memberId = previewView.getMemberId();

        // Only the whole seconds of the offset go into the name.
        int bgMusic = (int) musicStartOffset;

        String voiceid = videoModel.voiceid;
        String fullVideoSuffix = outputKey;
        if (mediaObject != null) {
            // Each value is appended as its own field. For example, an offset of 3 with volumes
            // 1.0 and 0.5 appends "3_1.0_0.5".
            fullVideoSuffix = fullVideoSuffix + bgMusic + "_" + mediaObject.mOriginVolume + "_" + mediaObject.mBgMusicVolume;
        }
        if (!TextUtils.isEmpty(voiceid)) {
            fullVideoSuffix += voiceid;
        }
        if (!TextUtils.isEmpty(memberId)) {
            fullVideoSuffix += memberId;
        }
        if (mediaObject != null && !TextUtils.isEmpty(mediaObject.mOutPutVideoNameSuffix)) {
            // 应用当前特效模板生成唯一的文件
            fullVideoSuffix += mediaObject.mOutPutVideoNameSuffix;
        }
        // All outputs share one stem. Example: key "/v/1500", offset 3, volumes 1.0 and 0.5, voice
        // "77" and member "12" give "/v/15003_1.0_0.57712.mp4", plus matching .jpg and .webp.
        thumbnailPath = fullVideoSuffix + ".jpg";
        videoPath = fullVideoSuffix + ".mp4";
        outputPath = fullVideoSuffix + ".webp";

        extraPath = fullVideoSuffix;
        mergePath = extraPath + ".xml";
        // The stem plus "hk.mp4" is the third path given to the logo-paste command.
        inputPath = fullVideoSuffix +"hk.mp4";
        if (mediaObject != null) {
            // Written into mediaObject so the XML path is saved with it.
            mediaObject.mOutputVideoXmlPath = mergePath;
        }
        videoModel.localvideoWebpPath = outputPath;
    }

    /**
     * A non-cancelable confirmation. On yes, a background thread removes the database row by
     * create time, deletes the media object's files, rescans videoPath and posts the count update,
     * while the activity finishes without waiting for it.
     */
    private void showDeleteDialog() {
        TextView messageView = new TextView(activity);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(10, 30, 10, 10);
        messageView.setTextSize(17);
        messageView.setSingleLine(true);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        messageView.setText(
                "确定彻底删除该视频?");
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.dialog).setView(messageView).setPositiveButton(
                R.string.record_camera_cancel_dialog_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Thread t = new Thread(new Runnable() {
                            public void run() {
                                DataBaseCenter
                                        .getSharedInstance()
                                        .getLocalVideoMgr()
                                        .deleteLocalVideoModel(
                                            videoModel.createtime);

                                if (mediaObject != null) {
                                    mediaObject.delete();
                                }
                                scanMediaFile(videoPath);

                                // 更新本地视频缓存
                                EventBusManager.getInstance().post("UPDATE_LOCAL_VIDEO_COUNT");
                            }
                        });
                        t.start();
                        finish();
                    }
                })
                .setNegativeButton(R.string.record_camera_cancel_dialog_no, null)
                .setCancelable(false);
        builder.show();
    }

    /**
     * With the channel feature switch on, media objects below version 2 just finish. With no
     * effects and no voice change, back goes straight to continueRecording; otherwise a dialog
     * asks first, and "no" only re-hides the system UI.
     */
    private void handleBackRequest() {
        if (FeatureSwitch.isEnabled(ChannelHelper.getChannel())) {
            if (mediaObject != null && mediaObject.version < 2) {
                finish();
                return;
            }
        }

        if (!hasUnsavedChanges()) {
            continueRecording();
            return;
        }

        final String content = activity.getResources().getString(R.string.record_preview_clear_effect_toast_txt);
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setPadding(10, 30, 10, 10);
        text.setTextSize(17);
        text.setSingleLine(false);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setText(content);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog)
                .setView(text)
                .setPositiveButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        continueRecording();
                    }
                })
                .setNegativeButton(R.string.record_camera_cancel_dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideSystemUi();
                    }
                })
                .setCancelable(false);
        builder.show();
    }

    // 删除视频后更新媒体数据库
    private void scanMediaFile(final String filePath) {
        // Blank paths are skipped, and scan failures are only printed.
        if (!FileUtils.isBlank(filePath)) {
            try {
                MediaScannerConnection.scanFile(activity, new String[]{filePath},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                AppLog.info("Finished scanning " + path + " New row: " + uri);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false, showing nothing, when the activity is null or finishing.
     */
    public boolean showProgressDialog(Activity activity, String title, int scale) {
        this.progressDialog = createProgressDialog(activity, title, scale);
        if (this.progressDialog == null) {
            return false;
        }
        this.progressDialog.show();
        return true;
    }

    /**
     * The title is set only when the dialog is first created; later calls pass the title and
     * progress through updateProgress.
     */
    protected ProgressDialog createProgressDialog(Activity activity, String title, int scale) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitleText(title);
        }
        progressDialog.updateProgress(activity, title, scale);
        return progressDialog;
    }

    /**
     * Nothing happens when the activity is finishing or no dialog was ever created.
     */
    public void dismissProgressDialog() {
        if (this != null && !isFinishing() && this.progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The chosen start becomes both the live offset and the stored preview clip start. Version 0
     * is raised to 1 so loadMusicClipTimes reads the preview start next time. Music clip 0 is
     * removed before the music is re-added, so only one music track plays.
     */
    @Override
    public void onClipInterval(int starttime, int endtime) {
        AppLog.debug("recordPreviewClip:starttime=" + starttime);
        if (controlLayout != null) {
            controlLayout.setVisibility(View.VISIBLE);
        }
        AppLog.debug("recordPreviewClip:starttime=" + starttime);
        previewView.hideClipView();
        musicStartOffset = starttime;
        mediaObject.mVideoMusicModel.preivewClipStartTime = musicStartOffset;
        if (mediaObject.version == 0) {
            mediaObject.version = 1;
        }
        videoEdit.deleteMultiMusicClip(0);
        addBackgroundMusic(bgMusicPath, bgMusicVolume);
        startPlayback(playProgress);
        updateOutputPaths(lastPath);
    }

    /**
     * After the login started with request 4097, the watermark and paths are refreshed because the
     * member id is now part of the name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4097:
                previewView.setLogoWatermark(videoWidth, videoHeight);
                updateOutputPaths(lastPath);
                break;
        }
    }

    @Override
    protected LoadingDialog createLoadingDialog() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage("正在合成中...");
        return dialog;
    }

    /**
     * A timestamp suffix forces a new output name; the paths are rebuilt even when mediaObject is
     * null.
     */
    public void refreshOutputSuffix() {
        if (mediaObject != null) {
            mediaObject.mOutPutVideoNameSuffix = System.currentTimeMillis() + "";
        }
        updateOutputPaths(lastPath);
    }

    /**
     * False when there is no media object or no effect model.
     */
    private boolean hasSpecialEffects(){
        if (mediaObject != null && mediaObject.mSpecialEffectModel != null) {
            return mediaObject.mSpecialEffectModel.isHaveSE();
        }
        return false;
    }

    /**
     * True when effects are present or the current voice identifier differs from the one captured
     * at load.
     */
    protected boolean hasUnsavedChanges() {
        return hasSpecialEffects() || (videoModel != null && !StringUtils.valueOf(initialVoiceId).equals(getVoiceIdentifier()));
    }

    private void clearSpecialEffects() {
        if (mediaObject != null) {
            mediaObject.mSpecialEffectModel = null;
        }
    }

    /**
     * A null voice gives an empty model. The total time is the reported duration divided by 1000,
     * so 15300 becomes 15.3.
     */
    private VideoMusicModel buildMusicModel(VoiceModel voicemodel) {
        VideoMusicModel music = new VideoMusicModel();
        if (voicemodel != null) {
            music.musicCoverUrl = voicemodel.getCover();
            music.musiclinkurl = voicemodel.getAudio();
            new StorageUtils();
            music.musicpath = StorageUtils.getRootPath() + "xiaokaxiu/" + voicemodel.getVoiceFileName();
            music.voiceid = voicemodel.getMusicid();
            music.videolinkurl = voicemodel.getVideolinkurl();
            music.localvideoname = voicemodel.getTitle();
            music.musicTotalTime = VoiceHelper.getDuration(activity, music.musicpath) / 1000.0F;
            music.actorList = voicemodel.getActorList(voicemodel);
        }
        return music;
    }

    /**
     * Replaces the music model only when both the voice and the media object are present.
     */
    private void applyMusicModel(VoiceModel voicemodel) {
        if (voicemodel != null && mediaObject != null) {
            mediaObject.mVideoMusicModel = buildMusicModel(voicemodel);
        }
    }

    /**
     * The music path is built the same way as in buildMusicModel, so videoModel and the media
     * object's music model point to the same file.
     */
    private void applyVoiceModel(VoiceModel model) {
        if (model != null) {
            videoModel.localvideoname = model.getTitle();
            new StorageUtils();
            videoModel.musicpath = StorageUtils.getRootPath() + "xiaokaxiu/" + model.getVoiceFileName();
            videoModel.voiceid = model.getMusicid();
            videoModel.musiclinkurl = model.getAudio();
            videoModel.videolinkurl = model.videolinkurl;
            applyMusicModel(model);
        }
    }

    /**
     * Keyed by music id, so a later findCachedVoice finds it when initialVoiceId equals that id.
     */
    protected void saveVoiceCache() {
        if (selectedVoice != null) {
            List<VoiceModel> cache = new ArrayList<>();
            cache.add(selectedVoice);
            VoiceCache.put(cache, selectedVoice.getMusicid());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, an open volume view is closed and the key is consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK && previewView.getRecordVolumeView().getVisibility() == View.VISIBLE) {
            previewView.hideVolumeView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Duet mode alone is enough; otherwise it needs a type 0 video whose music model has showLrc
     * equal to "0".
     */
    private boolean shouldDisableEdit() {
        return isDuetMode()
                || (mediaObject != null
                && mediaObject.mVideoMusicModel != null
                && mediaObject.mLocalVideoType == 0
                && StringUtils.valueOf(mediaObject.mVideoMusicModel.showLrc).equals("0"));
    }

    /**
     * Resolves in order: "" for no model; the voice id unless it is empty, "0" or "999"; a nonzero
     * source video id as text; else the raw voice id. Example: voice id "0" and source id 42 give
     * "42".
     */
    private String getVoiceIdentifier() {
        return videoModel == null ? ""
                : !TextUtils.isEmpty(videoModel.getVoiceid()) && !"0".equals(videoModel.getVoiceid()) && !"999".equals(videoModel.getVoiceid()) ? videoModel.getVoiceid()
                : videoModel.getFromvideoid() != 0 ? videoModel.getFromvideoid() + ""
                : videoModel.getVoiceid();
    }
}
