/*
 * Previews and exports recorded clips through the shared YXVideoEditInterface engine. Subclasses
 * supply clipPaths, clipSpeeds, mediaObject, videoModel, previewView and surfaceView; loadData
 * then builds a normal or duet scene and applies fit mode, speeds, a capped duration, background
 * music and shake/time effects before attaching the SurfaceView. Playback starts from initRender
 * when the surface is created, and surfaceDestroyed saves playProgress and releases the renderer
 * so the next surface resumes there. The playing, paused, playProgress and duration fields are the
 * shared state behind pause, resume, seek and progress queries. Compiling, thumbnail capture and
 * the optional reverse render through the remote service run separately and report back through
 * abstract hooks posted on the UI handler.
 */
package com.yixia.xiaokaxiu.controllers.activity.record.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.videoedit.Service.YXServiceConnection;
import com.yixia.videoedit.nativeAPI.IYXVideoEditCallBack;
import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.videoedit.utils.YXDeviceInfo;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.LocalVideoModel;
import com.yixia.xiaokaxiu.view.record.RecordPreview;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceUtils;
import unnamed.DensityUtils;
import unnamed.FileUtils;
import unnamed.AppLog;
import unnamed.Preferences;
import unnamed.SeTimeEffect;
import unnamed.ShakeEffect;
import unnamed.StorageUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;

/**
 * 视频编辑基类
 */
public abstract class BaseRecordPreviewActivity extends SXBaseActivity implements SurfaceHolder.Callback {
    public MediaObject mediaObject;
    public LocalVideoModel videoModel;
    public RecordPreview previewView;
    public String outputPath;
    /**
     * Per-clip speed factors matched to clipPaths by index; applied by applyClipSpeeds only for
     * local video type 4, and also passed to the flash and slow time filters.
     */
    public float[] clipSpeeds;
    public String[] clipPaths;
    public String videoPath;
    public String thumbnailPath;
    /**
     * An empty path makes addBackgroundMusic add no track.
     */
    public String bgMusicPath = "";
    /**
     * Output size for compile and thumbnail capture; starts at 368x640 and may be replaced by
     * adjustResolution.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Output of reverseCompile and the only clip used by the reverse time filter.
     */
    public String reverseVideoPath;
    /**
     * Playback and compile length in seconds, capped by correctDuration and recomputed on every
     * startPlayback.
     */
    public float duration;
    /**
     * Last known position in seconds, updated on pause, seek, surface destruction and progress
     * queries; set exactly to duration when looped playback ends so isAtEnd can match it.
     */
    public float playProgress;
    public float offsetSeconds;

    SurfaceHolder surfaceHolder;
    /**
     * Render target size passed to renderInit, play and seek; setupSurface recomputes the height
     * when a music theme is set.
     */
    int screenWidth;
    int screenHeight;
    protected YXVideoEditInterface videoEdit;
    protected String inputPath;
    protected String tempPath;
    protected String sourcePath;
    protected ArrayList<String> clipList;
    protected ArrayList<Float> speedList;
    protected boolean playing;
    /**
     * Chooses what happens at completion: true stops at the end and calls onPlayCompleted, false
     * restarts from 0.
     */
    protected boolean loopPlayback;
    protected String filterName = "";
    protected String filterPath = "";
    /**
     * Raw sequence length reported by the engine, kept before correctDuration caps it.
     */
    protected float sequenceDuration;
    /**
     * Stays false until the first surfaceCreated finishes, so only the first initRender starts at
     * 0; it is never reset, so later surfaces resume from playProgress.
     */
    protected boolean surfaceReady;
    protected SurfaceView surfaceView;
    /**
     * True sets every clip to fit mode 1, false to fit mode 0.
     */
    protected boolean fitCrop;
    /**
     * Start offset passed to the engine when the music track is added; the end passed is this plus
     * duration.
     */
    protected float musicStartOffset;
    protected float musicDelay;

    /**
     * -1 means leave the engine's video volume unchanged, because setVideoVolume ignores negative
     * values; duet mode sets it to 0.
     */
    protected float videoVolume;
    protected float bgMusicVolume;
    /**
     * preview 状态flag
     */
    private boolean paused;
    /**
     * Limits reverseCompile to one attempt per activity instance, even if that attempt failed.
     */
    private boolean reverseCreated;

    private final String tag = "BaseRecordPreviewActivity";
    /**
     * Last progress value delivered on the UI thread during compile; read when completion is
     * reported.
     */
    private int compileProgress;
    protected String lastPath = "";
    /**
     * Scene flags passed to both createScene and the service's createSceneEx.
     */
    private int sceneFlags;
    /**
     * When true, setupPreview logs the engine's restore params.
     */
    private boolean debugMode;
    private boolean editMode;

    protected abstract void onCompileProgress(int progress);

    protected abstract void onCompileComplete(int progress);

    protected abstract void onPlaybackReady();

    protected abstract void onPlayCompleted();

    /**
     * Takes the engine singleton and sets defaults; outputs start at 368x640, clips crop-fit,
     * video volume is left untouched and music is at full volume.
     */
    public BaseRecordPreviewActivity() {
        super();
        this.videoEdit = YXVideoEditInterface.getInstance();
        this.clipList = new ArrayList<String>();
        this.speedList = new ArrayList<Float>();
        this.fitCrop = true;
        this.sceneFlags = 0x04;
        this.editMode = false;
        this.videoVolume = -1f;
        this.bgMusicVolume = 1f;
        this.videoWidth = 368;
        this.videoHeight = 640;
    }

    @Override
    protected void setupContent() {
        loadScreenSize();
    }

    @Override
    protected void bindListeners() {
        // Runs the subclass listener hook, then onReady; both are empty here.
        onInitListeners();
        onReady();
    }

    public void onInitListeners() {
    }

    public void loadScreenSize() {
        this.screenWidth = YXDeviceInfo.getScreenWidth(context);
        this.screenHeight = YXDeviceInfo.getScreentHeight(context);
    }

    @Override
    public void loadData() {
        // Without clips there is nothing to preview, so the user is told the video is invalid and
        // the activity closes before any scene is built.
        if (clipPaths == null || clipPaths.length == 0) {
            ToastUtils.show(activity, "无效视频");
            finish();
            return;
        }
        setupPreview();
    }

    /**
     * The order matters: asset paths are resolved before the scene is built, the scene exists
     * before the surface callback can start playback, and reverseCompile relies on the duration
     * that prepareScene computed.
     */
    protected void setupPreview() {
        this.compileProgress = 0;
        prepareAssets();
        prepareScene();
        setupSurface();
        reverseCompile();
        if (debugMode)
            AppLog.log("recordPreview", "restoreParams=" + getRestoreParams());
    }

    public void onReady() {
    }

    @Override
    public void onResume() {
        super.onResume();
        editMode = false;
        hideSystemUi();
    }

    protected void hideSystemUi() {
        // API 19+ uses sticky immersive mode and hides the navigation bar; older versions get a
        // single fixed flag value.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(8);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppLog.log("surfaceCreated");
        // initRender runs before surfaceReady is set, so on the first creation it still sees false
        // and starts from 0.
        initRender();
        surfaceReady = true;
    }

    protected void initRender() {
        // Binds the engine to the new surface at the current screen size, then starts playback
        // from the saved position, or from 0 the first time.
        Surface surface = surfaceHolder.getSurface();
        videoEdit.renderInit(surface, screenWidth, screenHeight);
        if (!surfaceReady) {
            playProgress = 0;
        }
        startPlayback(playProgress);
    }

    /**
     * Devices supporting high resolution start at 528x944, then the "screen" preference overrides:
     * "3" gives 720x1280, "2" gives 528x944, "1" gives 368x640. With a music theme the heights
     * become 640, 472 and 320, so "3" plus a theme yields 720x640; any other value keeps the
     * previous size.
     */
    public void adjustResolution() {
        if (videoEdit.isSupportHighResolutionRecord()) {
            videoWidth = 528;
            videoHeight = isMusicThemeSet() ? 472 : 944;
        }
        String screenFlag = StringUtils.toSafeString(Preferences.getInstance().getString("screen", ""));
        if (screenFlag.equals("3")) {
            videoWidth = 720;
            videoHeight = isMusicThemeSet() ? 640 : 1280;
        } else if (screenFlag.equals("2")) {
            videoWidth = 528;
            videoHeight = isMusicThemeSet() ? 472 : 944;
        } else if (screenFlag.equals("1")) {
            videoWidth = 368;
            videoHeight = isMusicThemeSet() ? 320 : 640;
        }
        AppLog.log("recordPreview", "camera support width=" + videoWidth + ";height=" + videoHeight);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AppLog.log("previewsurfaceChanged:height=" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Progress is read only while playing; when paused, playProgress already holds the pause
        // position.
        if (playing) {
            playProgress = videoEdit.getCurrentPlayProgress();
        }
        videoEdit.pause();
        playing = false;
        // The renderer is released along with the surface; initRender recreates it when
        // surfaceCreated fires again.
        videoEdit.renderDestroy();
        AppLog.log("surfaceDestroyed m_videoEdit.destroy() m_editMode: " + editMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the engine after clearing its playback callback; getCurrentProgress checks for
        // null for this reason.
        videoEdit.setPlaybackCallback(null);
        videoEdit = null;
    }

    /**
     * Returns null when there is no mediaObject or its output thumbnail path is empty.
     */
    protected String getThumbnailPath() {
        String path = null;
        if (mediaObject != null) {
            String mOutputThumbPath = mediaObject.getOutputVideoThumbPath();
            if (!TextUtils.isEmpty(mOutputThumbPath)) {
                path = mOutputThumbPath;
            }
        }
        return path;
    }

    /**
     * Returns true whenever the media has a special-effect model, even one with no shake or time
     * effects.
     */
    protected boolean applySpecialEffects() {
        boolean applied = false;
        if (mediaObject != null && mediaObject.mSpecialEffectModel != null) {
            // Each non-null shake effect is mapped by type to an engine filter name; a type with
            // no case, such as 3, passes an empty name. Each filter is previewed at its start time
            // and then applied from start to end.
            List<ShakeEffect> list = mediaObject.mSpecialEffectModel.getDistances();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ShakeEffect model = list.get(i);
                    String filterName = "";
                    if (model != null) {

                        switch (model.getType()) {
                            case 1:
                                filterName = "shake spirit freed";
                                break;
                            case 2:
                                filterName = "shake shake";
                                break;
                            case 4:
                                filterName = "horizontalMirror";
                                break;
                            case 5:
                                filterName = "fenping";
                                break;
                            case 6:
                                filterName = "magic effect";
                                break;
                        }
                        videoEdit.previewShakeFilter(model.getStartTime(), filterName);
                        videoEdit.applyShakeFilter(model.getStartTime(), model.getEndTime(), filterName);
                    }
                }
            }
            // Time effect type 0 plays the normal clips, 1 swaps in reverseVideoPath as the sole
            // clip, and 2 and 3 apply flash or slow at the effect's time using the clip paths and
            // speeds; other types change nothing.
            SeTimeEffect seTimeModel = mediaObject.mSpecialEffectModel.getSeTimeModel();
            if (mediaObject.mSpecialEffectModel.getSeTimeModel() != null) {
                switch (seTimeModel.getType()) {
                    case 0:
                        videoEdit.useNoTimeFilter(clipPaths, clipSpeeds);
                        break;
                    case 1:
                        videoEdit.useTimeReverseFilter(new String[]{reverseVideoPath});
                        break;
                    case 2:
                        videoEdit.useTimeFlashFilter(seTimeModel.getTime(), clipPaths, clipSpeeds);
                        break;
                    case 3:
                        videoEdit.useTimeSlowFilter(seTimeModel.getTime(), clipPaths, this.clipSpeeds);
                        break;
                }

            }
            // Commits the shake filters applied above; getRestoreParams reads them back.
            videoEdit.saveShakeFilter();
            applied = true;
        }
        return applied;
    }

    private void prepareScene() {
        // The engine receives one empty audio path and one empty decal, so no extra audio or
        // decals are added to the scene.
        String[] audioPaths = new String[]{""};
        String[][] decals = new String[][]{{""}};
        if (isDuetMode()) {
            //mute the video track in duet mode
            videoVolume = 0.0f;
            createDuetScene();
        } else {
            videoEdit.createScene(clipPaths, audioPaths, decals, sceneFlags);
        }
        // duration is computed before addBackgroundMusic, which uses it as the length of the music
        // range. onPlaybackReady fires only after all setup is done.
        setupDecoding();
        applyClipFitMode();
        applyClipSpeeds();
        this.duration = correctDuration();
        registerPlaybackCallback();
        setupHardwareEncoding();
        AppLog.log("correct video_duration=" + duration);
        addBackgroundMusic(bgMusicPath, bgMusicVolume);
        applySpecialEffects();
        onPlaybackReady();
    }

    /**
     * create duet video scene for duet playback.
     */
    private void createDuetScene() {
        // The ratio argument is the music theme type, 0 or 1. videoModel is non-null here because
        // isDuetMode checked it, and a null fromvideopath becomes a safe string.
        int ratio = getMusicThemeType();
        String backgroundMusic = StringUtils.toSafeString(videoModel.fromvideopath);
        videoEdit.createDuetPlayScene(this.clipPaths, backgroundMusic, "", ratio);
        // the output video ratio.
        videoEdit.setVideoOutRadio((float) videoWidth / videoHeight);

    }

    /**
     * set duet clip volume.
     */
    private boolean applyDuetVolume(float volume) {
        // In duet mode the volume goes to clip index -1 and the method returns true even for a
        // negative volume, so the caller skips normal music handling either way.
        boolean applied = false;
        if (isDuetMode()) {
            if (volume >= 0) {
                videoEdit.setDuetClipVolume(-1, volume);
            }
            applied = true;
        }
        return applied;
    }

    protected void applyClipFitMode() {
        if (clipPaths != null) {
            // Uses the engine's clip count instead of clipPaths.length, so it covers whichever
            // scene was created.
            int clips = videoEdit.getClipNumbers();
            if (fitCrop) {
                for (int i = 0; i < clips; i++) {
                    videoEdit.setClipFitMode(i, 1);
                }
            } else {
                for (int i = 0; i < clips; i++) {
                    videoEdit.setClipFitMode(i, 0);
                }
            }
        }
    }

    protected void applyClipSpeeds() {
        if (clipSpeeds != null) {
            // Dereferences mediaObject, so when clipSpeeds is set a mediaObject must be present.
            // clipSpeeds[i] is applied to clip i.
            if (mediaObject.mLocalVideoType == 4) {
                for (int i = 0; i < clipSpeeds.length; i++) {
                    videoEdit.speedClip(i, clipSpeeds[i]);
                }
            }
        }
    }

    /**
     * register playback callback.
     */
    private void registerPlaybackCallback() {
        videoEdit.setPlaybackCallback(new YXVideoEditInterface.IYXPlayCallback() {
            @Override
            public void notifyPlayCompleted() {
                AppLog.log("playCompleted");
                // When looping, setting playing true and paused false first lets pausePlayback
                // pass its guard, save progress and mark the state paused. Writing duration
                // afterwards makes isAtEnd true and makes resumePlayback restart from 0.
                if (loopPlayback)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            playing = true;
                            paused = false;
                            pausePlayback();
                            playProgress = duration;// keep the position at the end
                            onPlayCompleted();
                        }
                    });
                else
                    startPlayback(0);
            }
        });
    }



    /**
     * setup surface view for playback.
     */
    void setupSurface() {
        // Registers this activity as the holder callback, so surface events drive initRender and
        // surfaceDestroyed.
        surfaceView.setVisibility(View.VISIBLE);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(BaseRecordPreviewActivity.this);
        screenWidth = YXDeviceInfo.getScreenWidth(context);
        screenHeight = YXDeviceInfo.getScreentHeight(context);
        if (isMusicThemeSet()) {
            // With a music theme the preview height follows the video's aspect ratio: a 1080-wide
            // screen with 368x320 video gives 1080*320/368, about 939 px. The container is set to
            // that height with a 64 dp top margin.
            screenHeight = (int) (screenWidth * 1.0f * videoHeight / videoWidth);
            RelativeLayout.LayoutParams previewContainerParams = (RelativeLayout.LayoutParams) previewView.previewContainer.getLayoutParams();
            previewContainerParams.topMargin = DensityUtils.dip2px(activity, 64.0f);
            previewContainerParams.height = screenHeight;
            previewView.previewContainer.setLayoutParams(previewContainerParams);
        }
        AppLog.log("previewpointscreenHeight=" + screenHeight);
    }

    /**
     * start playback via videoEdit.
     *
     * @param start specified start position.
     */
    public void startPlayback(float start) {
        // Duration and fit mode are reapplied on every start, so changes made while paused take
        // effect.
        duration = correctDuration();
        setVideoVolume(videoVolume);// set video volume before playing
        applyClipFitMode();
        videoEdit.play(start, duration, screenWidth, screenHeight);
        playing = true;
        paused = false;
    }

    @Override
    public void finish() {
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }
        // Clears the compile callback and destroys the engine before the activity finishes;
        // onDestroy later only clears the playback callback.
        videoEdit.SetVideoEditCallBack(null);
        videoEdit.destroy();
        AppLog.log("mYXVideoEditInterface destory.....");
        super.finish();
    }

    protected void setVideoVolume(float volume) {
        // Negative values, including the default -1, leave the engine's volume unchanged.
        if (volume >= 0) {
            videoEdit.setVideoVolume(volume);
            AppLog.log("setVideoVolume=" + volume);
        }
    }

    /**
     * set background music volume with a value ranged from 0.0f to 1.0f.
     */
    protected void setBackgroundMusicVolume(float volume) {
        // In duet mode the volume goes to the duet clip and the normal music volume is never
        // touched.
        if (applyDuetVolume(volume)) {
            return;
        }
        if (volume >= 0) {
            videoEdit.setBackGroundMusicVolume(volume);
        }
    }

    /**
     * add background music.
     *
     * @param volume background music volume.
     */
    protected void addBackgroundMusic(String path, float volume) {
        if (applyDuetVolume(volume))
            return;
        if (!TextUtils.isEmpty(path) && FileUtils.exists(path)) {
            // Removes any earlier music first, so the scene holds one music track. The engine gets
            // musicStartOffset and musicStartOffset + duration, for example 2.0 and 12.0 for a
            // 10-second preview.
            videoEdit.deleteBackGroundMusic();
            boolean result = videoEdit.addMultiBackGroundMusic(path, 0, musicStartOffset, musicStartOffset + duration);
            setBackgroundMusicVolume(volume);
            AppLog.log("addBgMusic=" + result);
            AppLog.log("musicpath=" + path);
        }
    }

    public void pausePlayback() {
        // Does nothing unless playing. Progress is read before pausing so resume restarts at the
        // same spot.
        if (!playing)
            return;
        playProgress = videoEdit.getCurrentPlayProgress();

        videoEdit.pause();
        playing = false;
        paused = true;
    }

    public void resumePlayback() {
        // Resumes only from a real pause, not from a stop or while playing. A position equal to
        // duration, as left by looped completion, rewinds to 0.
        if (!paused)
            return;
        if (playing) {
            return;
        }
        if (playProgress == duration) {
            playProgress = 0;
        }
        AppLog.log("recordPreview", "restart startime=" + playProgress);
        if (playProgress == duration) {
            playProgress = 0;
        }
        startPlayback(playProgress);
    }

    protected void seekTo(float position) {
        // Seeking is allowed only while paused; the stored position is where the next resume
        // starts.
        if (!paused) {
            return;
        }
        videoEdit.seek(position, 0, screenWidth, screenHeight);
        playProgress = position;
    }

    public float getCurrentProgress() {
        // Reads the live position while playing, otherwise returns the last stored value; still
        // works after onDestroy has nulled the engine.
        if (videoEdit != null) {
            if (playing) {
                playProgress = videoEdit.getCurrentPlayProgress();
            }
        }
        return playProgress;
    }

    public boolean isAtEnd() {
        // Exact float equality works because the completion path assigns duration itself to
        // playProgress.
        return playProgress == duration;
    }

    public float getSafeDuration() {
        // Stops 0.04 s short of the capped duration, for example 10.0 becomes 9.96; reverseCompile
        // uses the same margin.
        return correctDuration() - 0.04f;
    }

    protected void compileVideo(String outPath) {
        // Marks playback stopped and reapplies fit mode, then exports from 0 to duration at the
        // output size.
        playing = false;
        applyClipFitMode();
        videoEdit.compile(0.0f, duration, outPath, videoWidth, videoHeight);
        videoEdit.SetVideoEditCallBack(new IYXVideoEditCallBack() {
            @Override
            public void FileWriteProgress(final int progress) {
                // Progress arrives off the UI thread, so it is stored and reported to the subclass
                // through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        compileProgress = progress;
                        onCompileProgress(progress);
                    }
                });
                AppLog.log(tag, "compile progress=" + progress);
            }

            @Override
            public void FileWriteComplete() {
                AppLog.log(tag, "compile complete");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCompileComplete(compileProgress);
                        // If the last reported progress is below 99, for example 98, closeLogo is
                        // called after onCompileComplete.
                        if (compileProgress < 99)
                            closeLogo();
                    }
                });
            }
        });
    }

    /**
     * setup hardware encoding according to device configuration.
     */
    private boolean setupHardwareEncoding() {
        // Unsupported devices get false. On supported devices the engine uses hardware encoding
        // only if the "media_codec" preference is "force" (also the default), but the method
        // returns true whatever the preference says.
        boolean useEncoding = false;
        if (!DeviceUtils.isHardwareEncodingSupported()) {
            videoEdit.setUseHardwareEncoding(useEncoding);
        } else {
            String mediaCodeFlag = Preferences.getInstance().getString("media_codec", "force");
            if (StringUtils.toSafeString(mediaCodeFlag).equals("force")) {
                useEncoding = true;
            }
            videoEdit.setUseHardwareEncoding(useEncoding);
            AppLog.logDebug("mediacodec:" + mediaCodeFlag);
            useEncoding = true;
        }
        return useEncoding;
    }

    protected boolean isHardwareEncodingEnabled() {
        // Same decision as setupHardwareEncoding, but returns the flag the preference selects; on
        // unsupported devices it also switches the engine to software encoding.
        boolean useEncoding = false;
        if (!DeviceUtils.isHardwareEncodingSupported()) {
            videoEdit.setUseHardwareEncoding(useEncoding);
        } else {
            String mediaCodeFlag = Preferences.getInstance().getString("media_codec", "force");
            if (StringUtils.toSafeString(mediaCodeFlag).equals("force")) {
                useEncoding = true;
            }
        }
        return useEncoding;
    }

    protected void changeFilter(String filterName, String fileConfig) {
        // Applies the filter to every clip index up to clipPaths.length; does nothing if the
        // config file is missing.
        if (!TextUtils.isEmpty(fileConfig) && FileUtils.exists(fileConfig)) {
            for (int i = 0; i < clipPaths.length; i++) {
                videoEdit.changeFilter(i, filterName, fileConfig);
            }
        }
    }

    protected void closeLogo() {
        this.videoEdit.closeLogo();
    }

    /**
     * Caps the engine's sequence length at the model's video time converted from ms: a 12.5 s
     * sequence with videotime 10000 gives 10.0, while a 9.0 s sequence stays 9.0. With no
     * videoModel the cap stays 0, so any non-negative length yields 0.
     */
    protected float correctDuration() {
        float maxDuration = 0f;
        sequenceDuration = videoEdit.getSequenceDuration();
        AppLog.log("m_fDuration=" + sequenceDuration);
        if (videoModel != null)
            AppLog.log("shakeDuration=" + videoModel.getVideotime());
        if (videoModel != null)
            maxDuration = videoModel.getVideotime() / 1000.0f;
        AppLog.log("shakeRecordDuration=" + maxDuration);
        float correctingShakeRecordTime = sequenceDuration;
        if (sequenceDuration >= maxDuration) {
            correctingShakeRecordTime = maxDuration;
            AppLog.log("correctingShakeRecordTime=" + correctingShakeRecordTime);
        }
        return correctingShakeRecordTime;
    }

    /**
     * 根据播放进度抓拍
     */
    protected boolean saveThumbnail(long start) {
        boolean getSuccess = false;
        // Fails without a readable video. An existing thumbnail counts as success and is not
        // regenerated.
        if (TextUtils.isEmpty(videoPath) || !FileUtils.exists(videoPath))
            return getSuccess;
        if (FileUtils.exists(thumbnailPath)) {
            getSuccess = true;
            AppLog.log("getThumbnail " + thumbnailPath + ";exists");
            return getSuccess;
        }

        long getCurrentThumbTimeStart = System.currentTimeMillis();
        // ARGB_8888 uses 4 bytes per pixel, so 368x640 needs 942080 bytes; bytesToBitmap reads the
        // buffer at the same size.
        byte[] buffer = new byte[videoWidth * videoHeight * 4];
        boolean initSuccess = videoEdit.initThumbnailGetter(videoPath, videoWidth, videoHeight);
        if (initSuccess) {
            long duration = videoEdit.getThumbnailVideoDuration();
            // start is clamped to the getter's reported duration, for example 15000 against 12000
            // becomes 12000.
            if (start >= duration) {
                // 防止时间超出
                start = duration;
            }
            getSuccess = videoEdit.getThumbnail(buffer, start);
            // The getter is released before conversion and saving. The return value reflects the
            // frame grab, not whether saving the JPEG succeeded.
            videoEdit.releaseThumbnailGetter();
            long getCurrentThumbTimeEnd = System.currentTimeMillis();
            AppLog.log("getCurrentThumbsuccess " + getSuccess);
            AppLog.log("getCurrentThumbTime" + (getCurrentThumbTimeEnd - getCurrentThumbTimeStart));

            if (getSuccess) {
                final Bitmap bitmap = bytesToBitmap(buffer);
                //保存
                saveBitmap(bitmap, thumbnailPath, Bitmap.CompressFormat.JPEG, 80);
            }

            long saveCurrentThumbTimeEnd = System.currentTimeMillis();
            AppLog.log("saveCurrentThumbTime" + (saveCurrentThumbTimeEnd - getCurrentThumbTimeEnd));
        }
        return getSuccess;
    }

    protected boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat
            compressFormat, int quality) {
        // Returns false for an empty path or any exception while writing. A null bitmap is
        // replaced by one decoded from the black color resource.
        boolean result = false;
        if (TextUtils.isEmpty(path))
            return result;
        result = true;
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.color.black);
        }
        File file = new File(path);
        // Any existing file is deleted first, so a failed write leaves no stale image.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (fos == null)
                return false;
            bitmap.compress(compressFormat,
                    quality, fos);
            fos.flush();
            fos.close();
            if (bitmap != null) {
                // The bitmap is recycled after writing, so callers must not use it afterwards.
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private Bitmap bytesToBitmap(byte[] buffer) {
        // videoWidth and videoHeight must match the values used to size the buffer;
        // copyPixelsFromBuffer throws if the buffer is too small.
        Bitmap bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(buffer));
        return bitmap;
    }

    /**
     * Set by prepareAssets to the filter assets directory; stays null if StorageUtils returns no
     * file.
     */
    protected String filterAssetsPath;

    private void prepareAssets() {
        File file = StorageUtils.getFile(activity, "VideoEditFilterAssets");
        if (file != null) {
            this.filterAssetsPath = file.getAbsolutePath();
        }
        // watermarkPath keeps its empty default when the watermark file cannot be resolved.
        file = StorageUtils.getFile(activity, "Common", "huangka_logo_watermark.png");
        if (file != null) {
            this.watermarkPath = file.getAbsolutePath();
        }
    }

    protected String watermarkPath = "";

    protected String getWatermarkPath(String suffix) {
        // Inserts the suffix before ".png": "dir/logo.png" with "_2" gives "dir/logo_2.png"; any
        // other path returns "".
        if (watermarkPath != null && watermarkPath.endsWith(".png")) {
            return watermarkPath.substring(0, watermarkPath.length() - 4)
                    + suffix
                    + ".png";
        }
        return "";
    }

    public void reverseCompile() {
        // Off in this class because isReverseEnabled returns false; subclasses override it.
        if (!isReverseEnabled())
            return;
        if (reverseCreated)
            return;
        // Set before the work starts, so a RemoteException below is logged and never retried.
        reverseCreated = true;
        if (FileUtils.exists(reverseVideoPath)) {
            AppLog.log("recordpreview", "mInputConcatReverseVideoPath exists");
            return;
        }
        try {
            // Builds a separate scene in the remote service, with crop fit mode on all clips and
            // the same encoding choice, then renders from 0 to 0.04 s before duration into
            // reverseVideoPath.
            YXServiceConnection.getServiceInterface().createSceneEx(clipPaths, sceneFlags);
            for (int i = 0; i < clipPaths.length; ++i)
                YXServiceConnection.getServiceInterface().setClipFitMode(i, 1);
            YXServiceConnection.getServiceInterface().setUseHardwareEncoding(isHardwareEncodingEnabled());
            YXServiceConnection.getServiceInterface().reverseCompile(0, duration - 0.04f, reverseVideoPath, videoWidth, videoHeight);
            AppLog.log("recordpreview", "mMusicInterval" + duration);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public String getRestoreParams() {

        return this.videoEdit.getShakeFilterParams();
    }

    public boolean isReverseEnabled() {
        return false;
    }

    /**
     * set decoding mode.
     */
    protected void setupDecoding() {
        // Hardware decoding is tied to whether reverse rendering is enabled.
        videoEdit.setUseHardDecoding(null, isReverseEnabled());
    }

    public boolean isReverseCompileDone() {
        // Done if the reversed file exists, or if the service reports compile progress of 99 or
        // more; a RemoteException counts as not done.
        if (FileUtils.exists(reverseVideoPath)) {
            AppLog.log("recordpreview", "mInputConcatReverseVideoPath exists");
        } else {
            try {
                float progress = YXServiceConnection.getServiceInterface().getCompileProgress();
                if (progress >= 99) {
                    return true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    protected boolean isMusicThemeSet() {
        // A theme is set only when the music model's themeType is 101.
        return getMusicThemeType() == 1;
    }

    protected boolean isDuetMode() {
        // False when videoModel is null; only video types 102 and 103 count as duet.
        return (videoModel != null && (videoModel.videotype == 103 || videoModel.videotype == 102));
    }

    private int getMusicThemeType() {
        int musicTheme = 0;
        if (mediaObject != null && mediaObject.mVideoMusicModel != null
                && mediaObject.mVideoMusicModel.themeType == 101)
            musicTheme = 1;
        return musicTheme;
    }
}
