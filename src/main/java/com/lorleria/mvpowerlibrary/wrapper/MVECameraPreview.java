/*
 * Wraps a camera preview for segmented video recording. The constructor builds the face-beauty
 * engine and the camera display, and overlays a focus indicator on the preview's nearest ViewGroup
 * ancestor. init must run before recording: it creates the PreviewRecordSession, routes the
 * display's recorded texture frames into it, and applies a work model. The work model chooses the
 * player that aquireWorkModelPlayer creates lazily (OriginalPlayer for type 1, CostarPlayer for
 * types 2 and 3) and hands to the display as its costar scene. Audio preview and recording share
 * that one player, and the sticker and effect setters split work between the beauty engine and the
 * display.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorleria.mvpowerlibrary.R;
import com.lorleria.mvpowerlibrary.sensearimpl.display.cameradisplay.CameraDisplaySingleInput;

import java.nio.ByteBuffer;
import java.util.List;

import unnamed.CostarPlayer;
import unnamed.CostarRenderer;
import unnamed.DensityUtils;
import unnamed.OriginalPlayer;
import unnamed.PreviewRecordSession;
import unnamed.PreviewThemeSticker;
import unnamed.TextureListener;
import unnamed.WorkModelPlayer;

/**
 * 摄像头预览
 */

public class MVECameraPreview {
    public MVECameraPreview(@NonNull Context context, @NonNull GLSurfaceView previewView, @Nullable MVECameraSetting cameraSetting, @NonNull MVERecordSetting recordSetting) throws MVEException {
        mContext = context;

        // The beauty engine is created here rather than in init, so it survives re-init; only the
        // public uninit releases it.
        MVEConfigure config = MVEConfigure.getInstance();
        mFaceBeautyEngine = config.getFaceBeautyEngineFactory().createEngine(mContext);
        mFaceBeautyEngine.setFaceBeautyParameters(MVEConfigure.getInstance().getFaceBeautyParameters());

        // A null camera setting falls back to the global configuration's setting.
        if (cameraSetting == null) {
            cameraSetting = MVEConfigure.getInstance().getCameraSetting();
        }

        // A null record setting also falls back to the configuration, and construction fails only
        // if that is null too.
        if (recordSetting == null) {
            recordSetting = MVEConfigure.getInstance().getRecordSetting();
            if (recordSetting == null) {
                throw new MVEException("recordSetting can't be null");
            }
        }
        mRecordSetting = recordSetting;

        mCameraDisplay = new CameraDisplaySingleInput(context, previewView, mFaceBeautyEngine,
                cameraSetting, mRecordSetting, config.isSupportGhostImage(),
                MVEConfigure.getInstance().getDefaultFilter(), MVEConfigure.getInstance().getDefaultCameraTheme());

        // Walks up the parents until the first ViewGroup, skipping any non-ViewGroup parents in
        // between.
        ViewGroup parent = null;
        ViewParent surfaceParent = previewView.getParent();
        while (surfaceParent != null) {
            if (surfaceParent instanceof ViewGroup) {
                parent = (ViewGroup) surfaceParent;
                break;
            }
            surfaceParent = surfaceParent.getParent();
        }

        // With no ViewGroup ancestor there is no focus overlay, so setAutoFocusDrawable and
        // processCameraFocus then do nothing.
        if (parent != null) {
            mMVECameraFocus = new MVEAutoFocus(parent);
        }
    }

    //>>>>>>>>>>> 设置摄像头显示的一些布局 >>>>>>>>>>>

    /**
     * 设置全屏模式显示时距离上边的距离
     */
    public void setFillPaddingTop(@Nullable Integer fillPaddingTop) {
        mCameraDisplay.setFillPaddingTop(fillPaddingTop);
    }

    /**
     * 设置微电影显示时距离上边的距离
     */
    public void setMicroVideoFillPaddingTop(@Nullable Integer microFillPaddingTop) {
        mCameraDisplay.setMicroVideoFillPaddingTop(microFillPaddingTop);
    }

    /**
     * 设置相机聚焦的焦点（自动聚焦时会显示的图片）
     *
     * @param drawableId
     */
    public void setAutoFocusDrawable(@DrawableRes int drawableId) {
        if (mMVECameraFocus != null) {
            mMVECameraFocus.setFocusImage(drawableId);
        }
    }

    /**
     * 设置在相机的界面上是否显示歌词
     *
     * @param show
     */
    public void setRecordShowLRC(boolean show) {
        if (mCameraDisplay != null) {
            mCameraDisplay.setShowRecordLrcRows(show);
        }
    }
    //<<<<<<<<<<< 设置摄像头显示的一些布局 <<<<<<<<<<<

    /**
     * 初始化，如原创模式
     *
     * @param workModel
     * @throws MVEException
     */
    public void init(@NonNull MVEWorkModel workModel) throws MVEException {
        init(workModel, null, false);
    }

    /**
     * 初始化，用于恢复界面
     *
     * @param workModel
     * @param infoParam
     * @throws MVEException
     */
    public void init(@NonNull MVEWorkModel workModel, @Nullable MVERecordVideoInfo infoParam, boolean supportGhostImge) throws MVEException {
        // Stops recording and audio and releases the current player, but passes true so the beauty
        // engine stays usable. This runs before the null check, so a null workModel still tears
        // down the previous state.
        uninit(true);
        if (workModel == null) {
            throw new MVEException("workModel can't be null");
        }
        MVERecordVideoInfo info = infoParam;
        // A non-null info seeds the new session with previously recorded state, such as its
        // segments and the next record start time.
        mPreviewRecordSession = new PreviewRecordSession(mContext, mRecordSetting, info);
        initCameraDisplay(MVEConfigure.getInstance().isRecordApplyFilter(),
                MVEConfigure.getInstance().isBeforeFilter(), supportGhostImge);
        // A restored session may already hold segments, which setWorkModel would refuse, so
        // restoring bypasses that check.
        if (info != null) {
            setWorkModelRestore(workModel);
        } else {
            setWorkModel(workModel);
        }
    }

    public void uninit() {
        // Unlike init's internal call, this also releases the beauty engine's renderer and drops
        // the engine.
        uninit(false);
    }

    /**
     * 设置不成功，则该接口返回false
     * 如果当前是costar模式并且新的work model使用相同的costar视频，不会重新创建播放器
     *
     * @param workModel
     */
    public boolean setWorkModel(@NonNull MVEWorkModel workModel) {
        //已经有录制片段时，不再设置work model
        if (mPreviewRecordSession != null && !mPreviewRecordSession.hasSegments()) {
            return setWorkModelRestore(workModel);
        }
        return false;
    }

    /**
     * 获取当前的work model，如果返回null，表示当前还没有调用setWorkModel设置
     */
    public MVEWorkModel getWorkModel() {
        return mWorkModel;
    }

    /**
     * 设置歌词信息
     *
     * @param lrcRows
     */
    public void setMicroVideoLyrics(List<MVELrcRow> lrcRows) {
        if (mCameraDisplay != null) {
            mCameraDisplay.setMicroMoiveLyrics(lrcRows);
        }
    }

    //>>>>>>>>>>> 设置各种特效 >>>>>>>>>>>

    /**
     * 设置美颜参数
     *
     * @param faceBeautyParameters
     */
    public void setFaceBeautyParameters(@NonNull MVEFaceBeautyParameters faceBeautyParameters) {
        mFaceBeautyEngine.setFaceBeautyParameters(faceBeautyParameters);
    }

    /**
     * 获取美颜引擎当前实际使用的美颜参数
     *
     * @return
     */
    public MVEFaceBeautyParameters getFaceBeautyParameters() {
        return mFaceBeautyEngine.getCurFaceBeautyParameters();
    }

    /**
     * 设置滤镜
     *
     * @param filter
     */
    public void setFilter(@NonNull MVEFilter filter) {
        mCameraDisplay.setFilter(filter);
    }

    /**
     * 获取当前滤镜
     */
    public MVEFilter getFilter() {
        return mCameraDisplay.getFilter();
    }

    /**
     * 设置摄像头特效
     *
     * @param cameraTheme
     */
    public void setCameraTheme(@NonNull MVECameraTheme cameraTheme) {
        mCameraDisplay.setCameraTheme(cameraTheme);
    }

    /**
     * 获取当前摄像头特效
     */
    public MVECameraTheme getCameraTheme() {
        return mCameraDisplay.getCameraTheme();
    }

    /**
     * 设置美妆效果
     */
    public void setBeautyEffect(@NonNull MVEBeautyEffect beautyEffect) {
        mCameraDisplay.setBeautyEffect(beautyEffect);
    }
    //<<<<<<<<<<< 设置各种特效 <<<<<<<<<<<



    //>>>>>>>>>>> 设置贴纸 >>>>>>>>>>>

    /**
     * 设置贴纸：属于美颜引擎的贴纸交给美颜引擎处理，
     * 其余的美型、特殊贴纸和动作水印交给相机显示处理
     */
    public void setSticker(@Nullable MVESticker sticker, MVEMaterialApplyListener listener) {
        // Returns early when both stickers are null or the new one equals the current one, so
        // repeated calls neither reapply the sticker nor call the listener.
        if (sticker == null && mSticker == null) {
            return;
        }

        if (sticker != null && sticker.equals(mSticker)) {
            return;
        }

        // True only when both stickers are non-null and report the same engine type; in that case
        // the state held by the other component is left alone.
        boolean hasEngineType = false;
        if (sticker != null && mSticker != null) {
            hasEngineType = sticker.getSupportEngineType().equals(mSticker.getSupportEngineType());
        }
        // Stickers the beauty engine claims go to the engine. When the engine type changed, the
        // display's morph model, special sticker and theme are cleared, so only one kind of
        // sticker is active at a time.
        if (mFaceBeautyEngine.isStickerBelongTo(sticker)) {
            mFaceBeautyEngine.setSticker(sticker, listener);
            if (!hasEngineType) {
                mCameraDisplay.setMorphModel(null);
                mCameraDisplay.removeSpecialSticker();
                mCameraDisplay.removeCameraTheme();
            }
        } else {
            //先移除之前的东西
            if (sticker == null) {
                mCameraDisplay.setMorphModel(sticker);
                mCameraDisplay.removeSpecialSticker();
                mCameraDisplay.removeCameraTheme();
            } else if (sticker != null && sticker.isStickerFaceMorph()) {
                mCameraDisplay.setMorphModel(sticker);
                mCameraDisplay.removeSpecialSticker();
                mCameraDisplay.removeCameraTheme();
            } else if (sticker != null && sticker.isStickerSpecial()) {
                mCameraDisplay.setMorphModel(null);
                mCameraDisplay.addSpecialSticker(sticker);
                mCameraDisplay.removeCameraTheme();
            } else if (sticker != null && sticker.isPreviewThemeSticker()) {
                mCameraDisplay.setMorphModel(null);
                mCameraDisplay.removeSpecialSticker();
                MVECameraTheme cameraTheme = new MVECameraTheme(((PreviewThemeSticker) sticker).getThemePath());
                mCameraDisplay.setCameraTheme(cameraTheme);
            }

            // When the engine type differs, or either sticker is null, the engine's own sticker is
            // removed so it cannot show at the same time as the display's.
            if (!hasEngineType) {
                mFaceBeautyEngine.setSticker(null, null);
            }
        }

        // Recorded even when no display branch matched, so the next call compares against this
        // sticker.
        mSticker = sticker;
    }

    /**
     * 获取当前的贴纸
     */
    public MVESticker getSticker() {
        return mSticker;
    }
    //<<<<<<<<<<< 设置贴纸 <<<<<<<<<<<



    //>>>>>>>>>>> 相机部分 >>>>>>>>>>>

    public void onResume() {
        if (mCameraDisplay != null) {
            mCameraDisplay.onResume();
        }
    }

    public void onPause() {
        // Recording is stopped before audio, because stopPlayAudio does nothing while a recording
        // is active.
        stopRecordVideo();
        stopPlayAudio();


        if (mCameraDisplay != null) {
            mCameraDisplay.onPause();
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        if (mCameraDisplay != null && isInited()) {
            mCameraDisplay.changeCamera();
        }
    }

    /**
     * 是否是前置摄像头
     */
    public boolean isCurrentFrontCamera() {
        // Reports front when there is no display, which also makes processCameraFocus skip
        // focusing.
        return mCameraDisplay != null ? mCameraDisplay.isFrontCamera() : true;
    }
    //<<<<<<<<<<< 相机部分 <<<<<<<<<<<



    //>>>>>>>>>>> Audio部分 >>>>>>>>>>>

    /**
     * 在录制视频的时候，不允许开启播放音频
     */
    public boolean startPlayAudio(@NonNull MVEAudioPlayListener listener) {
        if (isVideoRecording()) {
            return false;
        }
        // The player is obtained, and created if needed, before the type check. A type 1 model
        // therefore ends with an OriginalPlayer in place but still returns false.
        WorkModelPlayer workModelPlayer = aquireWorkModelPlayer();
        if (mWorkModel.getModelType() == 1) {
            return false;
        }
        if (workModelPlayer == null) {
            return false;
        }
        return workModelPlayer.startPlay(listener);
    }

    public void stopPlayAudio() {
        // Does nothing during recording, so the player feeding the recording keeps running.
        if (isVideoRecording()) {
            return;
        }
        if (mWorkModelPlayer == null) {
            return;
        }
        mWorkModelPlayer.stopPlay();
    }

    public boolean isAudioPlaying() {
        if (mWorkModelPlayer == null) {
            return false;
        }
        return mWorkModelPlayer.isPlaying();
    }

    /**
     * 获取播放的音频当前的时间
     */
    public long getAudioCurTimeMS() {
        // Returns 0 while no player exists, for example before any play or record, or after
        // release.
        if (mWorkModelPlayer == null) {
            return 0;
        }
        return mWorkModelPlayer.getCurTimeMS();
    }
    //<<<<<<<<<<< Audio部分 <<<<<<<<<<<


    /**
     * 开始录制视频，录制速度范围为[0.3333333333333333, 3.0]
     */
    public boolean startRecordVideo(@FloatRange(from = 0.3333333333333333,
            to = 3.0) float recordSpeed,
                                    @NonNull MVEVideoRecordListener recordListener,
                                    @Nullable MVEAudioPlayListener audioListener) {
        if (isVideoRecording()) {
            return false;
        }

        if (mPreviewRecordSession == null) {
            return false;
        }

        // Preview playback is stopped first, so the same player starts fresh for the recording.
        stopPlayAudio();
        WorkModelPlayer workModelPlayer = aquireWorkModelPlayer();
        if (workModelPlayer == null) {
            return false;
        }

        // The display gets the speed, the start time of the next segment and the music cut start,
        // so its recording matches the session's timeline.
        if (mCameraDisplay != null) {
            int recordStartTimeMS = mPreviewRecordSession.getRecordVideoInfo().getNextRecordStartTimeMS();
            int musicStartTimeMS = getMusicStartTime();
            mCameraDisplay.startRecordVideo(recordSpeed, recordStartTimeMS, musicStartTimeMS);
        }

        // The session drives the shared player with this work model, and learns whether
        // micro-movie layout is active.
        return mPreviewRecordSession.startRecord(mWorkModel, mWorkModelPlayer,
                recordSpeed, recordListener, audioListener, mCameraDisplay.isMicroMovieModel());
    }

    public void stopRecordVideo() {
        if (mPreviewRecordSession != null) {
            mPreviewRecordSession.stopRecord();
        }
        if (mCameraDisplay != null) {
            mCameraDisplay.stopRecordVideo();
        }
    }

    /**
     * 获取当前是否是微电影模式
     */
    public boolean isMicroMovieModel() {
        return mCameraDisplay.isMicroMovieModel();
    }

    /**
     * 切换微电影模式和常规模式，同时按需切换work model：
     * costar模式切换到微电影模式时生成music work model，
     * 带有costar场景的music模式切换回常规模式时生成costar work model
     *
     * @param microMovie 是否显示为微电影模式
     */
    public void switchCameraModel(boolean microMovie) {
        // Acts only when the requested mode differs from the current one, so repeated calls are
        // ignored.
        if (mCameraDisplay != null && microMovie != mCameraDisplay.isMicroMovieModel()) {
            // Costar to micro-movie: builds a music model from the costar source video, its cut
            // start and duration, and keeps the costar scene and output ratio. The existing player
            // is not replaced.
            if (mWorkModel.getModelType() == 3 && microMovie) {
                //如果原先是costar模式，而当前需要切换到微电影模式，则会自动创建一个music work model
                //作为微电影模式的work model
                MVEWorkModelCostar modelCostar = (MVEWorkModelCostar) mWorkModel;
                MVEWorkModelMusic modelMusic = new MVEWorkModelMusic(
                        modelCostar.getCostarSrcVideoPath(), modelCostar.getCutStartTimeMS(),
                        modelCostar.getDurationMS(), null);
                modelMusic.setCostarParams(modelCostar.getCostarScenePath(),
                        modelCostar.getOutputRatioX(), modelCostar.getOutputRatioY());
                mWorkModel = modelMusic;
            } else if (mWorkModel.getModelType() == 2 && !microMovie) {
                //如果当前是music模式并带有costar场景，切换回常规模式时需要将music切换回costar模式
                MVEWorkModelMusic modelMusic = (MVEWorkModelMusic) mWorkModel;
                // A music model without a costar scene stays a music model. One with a scene is
                // rebuilt as costar, and its player is replaced with a CostarPlayer that renders
                // onto the display's surface.
                if (!TextUtils.isEmpty(modelMusic.getCostarScenePath())) {
                    MVEWorkModelCostar modelCostar = new MVEWorkModelCostar(
                            modelMusic.getCutStartTimeMS(), modelMusic.getCutDurationMS(),
                            modelMusic.getMusicPath(), modelMusic.getCostarScenePath(),
                            modelMusic.getOutputRatioX(), modelMusic.getOutputRatioY());
                    mWorkModel = modelCostar;
                    //修改完毕后，需要更新WorkModelPlayer为CostarPlayer
                    releaseWorkModelPlayer();
                    CostarRenderer costarRenderer = CostarRenderer.create(modelCostar, mCameraDisplay.getSurfaceView());
                    CostarPlayer costarPlayer = new CostarPlayer(mContext, modelCostar.getCostarSrcVideoPath(),
                            modelCostar.getCutStartTimeMS(), modelCostar.getDurationMS(), costarRenderer);
                    mCameraDisplay.setCameraCostarScene(costarPlayer);
                    mWorkModelPlayer = costarPlayer;
                }
            }
            // The display switches layout last, after the work model and player are settled.
            mCameraDisplay.switchCameraModel(microMovie);
        }
    }

    public boolean isVideoRecording() {
        return mPreviewRecordSession != null ? mPreviewRecordSession.isRecording() : false;
    }

    /**
     * 移除最后一个录制片段，返回移除的片段对应的文件路径
     */
    public List<String> removeLastRecordSegment(boolean deleteFile) {
        // Returns null when init has not run. After a removal, the costar player is moved to the
        // new next-segment start time.
        if (mPreviewRecordSession == null) {
            return null;
        }
        List<String> res = mPreviewRecordSession.removeLastSegment(deleteFile);
        setSegmentsLastFrame();
        return res;
    }

    /**
     * 获取当前的状态信息，用于内存重启等恢复数据
     */
    public MVERecordVideoInfo getCurRecordVideoInfo() {
        if (mPreviewRecordSession != null) {
            return mPreviewRecordSession.getRecordVideoInfo();
        }
        return null;
    }

    /**
     * 合并视频片段
     */
    public boolean startMergeVideoSegments(@NonNull MVEVideoMergeListener listener) {
        if (mPreviewRecordSession == null) {
            return false;
        }
        return mPreviewRecordSession.mergeSegments(listener);
    }

    /**
     * 不在录制时，结束当前的录制记录并创建一个新的录制记录
     */
    public boolean completeAndCreateNewRecordSession() {
        // Refused while recording. The new session starts empty, while the work model and player
        // carry over. The texture listener reads the field each frame, so the new session receives
        // frames without re-init.
        if (mPreviewRecordSession != null && !mPreviewRecordSession.isRecording()) {
            mPreviewRecordSession = new PreviewRecordSession(mContext, mRecordSetting, null);
            return true;
        }
        return false;
    }

    //>>>>>>>>>>> 录制预览的时候，自动聚焦的处理逻辑 >>>>>>>>>>>
    public void processCameraFocus(MotionEvent event) {
        // Tap focusing applies only to the rear camera.
        if (mMVECameraFocus != null && !isCurrentFrontCamera()) {
            mMVECameraFocus.processCameraFocus(event);
        }
    }

    private void setAutoFocus(@FloatRange(from = 0.0, to = 1.0) float x, @FloatRange(from = 0.0, to = 1.0) float y) {
        if (mCameraDisplay != null) {
            mCameraDisplay.autoFocuse(x, y);
        }
    }

    //<<<<<<<<<<< 录制预览的时候，自动聚焦的处理逻辑 <<<<<<<<<<<


    private void uninit(boolean keepFaceBeautyEngine) {
        // Both the public uninit and init route through here.
        stopRecordVideo();
        stopPlayAudio();

        //释放当前work model的播放器
        releaseWorkModelPlayer();

        if (!keepFaceBeautyEngine) {
            if (mFaceBeautyEngine != null) {
                mFaceBeautyEngine.releaseRender();
                mFaceBeautyEngine = null;
            }
        }
    }

    private MVEWorkModelCostar getCurWorkModelCostar() {
        if (mWorkModel != null && mWorkModel.getModelType() == 3) {
            return (MVEWorkModelCostar) mWorkModel;
        }
        return null;
    }

    /**
     * Expects mPreviewRecordSession to exist, since a costar model reads its next start time. The
     * callers only reach this after init has created the session.
     */
    private boolean setWorkModelRestore(@NonNull MVEWorkModel workModel) {
        if (workModel == null) {
            return false;
        }

        // An equal model changes nothing and counts as success.
        if (mWorkModel != null && mWorkModel.equals(workModel)) {
            return true;
        }

        boolean needReleasePlayer = false;
        // The player is kept only when the old model is costar and the new model uses the same
        // costar video; every other change releases it.
        MVEWorkModelCostar oldCostar = getCurWorkModelCostar();
        if (oldCostar != null) {
            needReleasePlayer = ! oldCostar.isSameCostaVideo(workModel);
        } else {
            needReleasePlayer = true;
        }

        if (needReleasePlayer) {
            //释放上一个work model的播放器
            releaseWorkModelPlayer();
        }

        mWorkModel = workModel;
        MVEWorkModelCostar costarWorkModel = getCurWorkModelCostar();
        // For a costar model, the reused or newly created player gets a fresh renderer, positioned
        // at the next segment start time. After existing segments totalling 3000 ms, for example,
        // playback resumes from 3000.
        if (costarWorkModel != null) {
            CostarPlayer costarPlayer = (CostarPlayer) aquireWorkModelPlayer();
            if (costarPlayer == null) {
                return false;
            }

            int recordStartTimeMS = mPreviewRecordSession.getRecordVideoInfo().getNextRecordStartTimeMS();
            costarPlayer.setScene(CostarRenderer.create(costarWorkModel, mCameraDisplay.getSurfaceView()),
                    recordStartTimeMS);
        }

        return true;
    }

    /**
     * Creates a player only when none exists, based on the model type. An unrecognized type, or
     * type 3 without a display, leaves it null, and callers treat null as failure. Requires
     * mWorkModel to be set.
     */
    private WorkModelPlayer aquireWorkModelPlayer() {
        if (mWorkModelPlayer == null) {
            int modeType = mWorkModel.getModelType();
            switch (modeType) {
                case 1: {
                    MVEWorkModelOriginal originalWorkModel = (MVEWorkModelOriginal) mWorkModel;
                    mWorkModelPlayer = new OriginalPlayer(originalWorkModel.getMaxRecordDurationMS());
                    // Original mode gives the display an empty CostarPlayer as its scene,
                    // replacing any earlier one.
                    mCameraDisplay.setCameraCostarScene(new CostarPlayer(null));
                } break;
                case 2: {
                    MVEWorkModelMusic musicWorkModel = (MVEWorkModelMusic) mWorkModel;
                    // Music mode plays the music file over its cut range, with no renderer.
                    CostarPlayer costarPlayer = new CostarPlayer(mContext, musicWorkModel.getMusicPath(),
                            musicWorkModel.getCutStartTimeMS(), musicWorkModel.getCutDurationMS(), null);
                    mCameraDisplay.setCameraCostarScene(costarPlayer);
                    mWorkModelPlayer = costarPlayer;
                } break;
                case 3: {
                    MVEWorkModelCostar costarWorkModel = (MVEWorkModelCostar) mWorkModel;
                    CostarPlayer costarPlayer = null;
                    if (mCameraDisplay != null) {
                        CostarRenderer costarRenderer = CostarRenderer.create(costarWorkModel, mCameraDisplay.getSurfaceView());
                        costarPlayer = new CostarPlayer(mContext, costarWorkModel.getCostarSrcVideoPath(),
                                costarWorkModel.getCutStartTimeMS(), costarWorkModel.getDurationMS(),
                                costarRenderer);
                        mCameraDisplay.setCameraCostarScene(costarPlayer);
                    }
                    mWorkModelPlayer = costarPlayer;
                } break;
            }
        }
        return mWorkModelPlayer;
    }

    private void releaseWorkModelPlayer() {
        if (mWorkModelPlayer != null) {
            mWorkModelPlayer.release();
            // Cleared so that the next aquireWorkModelPlayer builds a new player.
            mWorkModelPlayer = null;
        }
    }

    private void initCameraDisplay(boolean recordApplyFilter, boolean beforeFilter, boolean hasGhostImage) {
        TextureListener cameraListener = new TextureListener() {
            @Override
            public void onRecordFrame(int textureId, long timeStamp) {
                // Reads the field on each frame, so frames go to whichever session is current.
                mPreviewRecordSession.onTextureFrame(textureId, timeStamp);
            }

            @Override
            public void onBuffer(ByteBuffer byteBuffer, long timeStamp) {
            }
        };
        mCameraDisplay.init(cameraListener, recordApplyFilter, beforeFilter, hasGhostImage);
    }

    private boolean isInited() {
        return mPreviewRecordSession != null;
    }

    /**
     * 删除一个segment后，costar模式的播放器需要及时定位到下一次录制的起始时间
     */
    private void setSegmentsLastFrame() {
        // Copies the volatile fields to locals, so the checks and the call below see the same
        // objects.
        WorkModelPlayer audioPlayer = mWorkModelPlayer;
        MVEWorkModel workModel = mWorkModel;
        PreviewRecordSession recordSession = mPreviewRecordSession;
        if (workModel instanceof MVEWorkModelCostar && audioPlayer != null && recordSession != null) {
            WorkModelPlayer costarPlayer = audioPlayer;
            costarPlayer.setStartTime(recordSession.getRecordVideoInfo().getNextRecordStartTimeMS());
        }
    }

    /**
     * 设置音乐的起始时间，同时更新到CostarPlayer以及MVEWorkModel中
     *
     * @param startTimeMS
     */
    public void setMusicStartTime(int startTimeMS) {
        // Updates both the player and the model, so a later getMusicStartTime and any newly
        // created player use the same start.
        if (mWorkModelPlayer instanceof CostarPlayer) {
            ((CostarPlayer) mWorkModelPlayer).setStartTime(startTimeMS);
        }
        if (mWorkModel instanceof MVEWorkModelCostar) {
            ((MVEWorkModelCostar) mWorkModel).setCutStartTimeMS(startTimeMS);
        } else if (mWorkModel instanceof MVEWorkModelMusic) {
            ((MVEWorkModelMusic) mWorkModel).setCutStartTimeMS(startTimeMS);
        }
    }

    public int getMusicStartTime() {
        if (mWorkModel instanceof MVEWorkModelCostar) {
            return ((MVEWorkModelCostar) mWorkModel).getCutStartTimeMS();
        } else if (mWorkModel instanceof MVEWorkModelMusic) {
            return ((MVEWorkModelMusic) mWorkModel).getCutStartTimeMS();
        }
        // Original mode, or no model, has no music offset.
        return 0;
    }

    private Context mContext;
    private MVERecordSetting mRecordSetting;
    private CameraDisplaySingleInput mCameraDisplay;
    private MVESticker mSticker;
    /**
     * Kept for the ghost-image option and not read in the shown code.
     */
    private boolean mOldGhostImage = false;

    /**
     * These are volatile, so a write on one thread is visible to other threads that read them.
     */
    private volatile MVEWorkModel mWorkModel;
    private volatile WorkModelPlayer mWorkModelPlayer;

    private volatile PreviewRecordSession mPreviewRecordSession;
    private MVEFaceBeautyEngine mFaceBeautyEngine;

    private MVEAutoFocus mMVECameraFocus;

    public class MVEAutoFocus {
        /**
         * Adds a full-size FrameLayout overlay to the parent, holding a hidden focus image that
         * uses the default drawable.
         */
        public MVEAutoFocus(@NonNull ViewGroup parent) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            final FrameLayout layout = new FrameLayout(mContext);
            layout.setLayoutParams(layoutParams);

            mAutoFocusImage = new ImageView(mContext);
            mAutoFocusImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            mAutoFocusImage.setImageResource(R.drawable.shoot_focus_btn);
            mAutoFocusImage.setVisibility(View.GONE);
            layout.addView(mAutoFocusImage);
            parent.addView(layout);
        }

        @SuppressLint("ResourceType")
        public void setFocusImage(@DrawableRes int drawableId) {
            // Non-positive ids are ignored and the current image is kept.
            if (mAutoFocusImage != null && drawableId > 0) {
                mAutoFocusImage.setImageResource(drawableId);
            }
        }

        public void processCameraFocus(MotionEvent event) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mAutoFocusImage.getLayoutParams();
            // Centers the image on the touch point. With an 80x80 image, a touch at (300, 500)
            // gives left and top margins of (260, 460). Before the image has ever been laid out,
            // its size reads 0, so its corner lands on the touch point.
            lp.setMargins((int) event.getX() - mAutoFocusImage.getWidth() / 2, (int) event.getY() - mAutoFocusImage.getHeight() / 2, 0, 0);
            mAutoFocusImage.setLayoutParams(lp);
            mAutoFocusImage.setVisibility(View.VISIBLE);

            //add some animation to imageView
            AnimationSet animationSet = new AnimationSet(true);
            // Shrinks from 100% to 90% about the image center over 500 ms, then hides the image
            // when the animation ends.
            ScaleAnimation animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animationSet.addAnimation(animation);
            mAutoFocusImage.startAnimation(animationSet);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mAutoFocusImage.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Normalizes against the screen size, not the view size. The axes are swapped and x is
            // inverted: on a 540x960 screen, a touch at (108, 192) gives x=0.2 and y=0.2, and
            // sends (0.2, 0.8) to the display.
            float x = (event.getX() / (float)DensityUtils.getScreenWidth(mContext));
            float y = (event.getY() / (float)DensityUtils.getScreenHeight(mContext));
            setAutoFocus(y, 1.0f - x);
        }

        private ImageView mAutoFocusImage;
    }
}
