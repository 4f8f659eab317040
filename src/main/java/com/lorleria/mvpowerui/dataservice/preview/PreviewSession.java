/*
 * Runs a camera preview and recording session on top of an MVECameraPreview engine and a
 * PreviewState that start creates, and feeds the engine music, filters, stickers, themes and
 * beauty settings. Lookups and switches go through short-lived presenters. Each presenter gets a
 * SessionContext snapshot of the engine, the state and a proxy listener, while downloads go
 * through downloaders held by the ResourceManager singleton. Results reach the caller's
 * PreviewListener through that proxy, which forwards only while the session is not paused. Calls
 * follow this order: construct, start, startCameraPreview (called directly or triggered by
 * autoStart), resume and pause around visibility, then stop to release the engine and the
 * event-bus subscription.
 */
package com.lorleria.mvpowerui.dataservice.preview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.lorleria.downloadlibrary.DownloadSingleFileRequest;
import com.lorleria.mvpowerlibrary.wrapper.MVEAudioPlayListener;
import com.lorleria.mvpowerlibrary.wrapper.MVEBeautyEffect;
import com.lorleria.mvpowerlibrary.wrapper.MVECameraPreview;
import com.lorleria.mvpowerlibrary.wrapper.MVECameraTheme;
import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.MVELrcRow;
import com.lorleria.mvpowerlibrary.wrapper.MVEMaterialApplyListener;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVEVideoRecordListener;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelOriginal;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditProjectXKX;
import com.lorleria.mvpowerui.dataservice.info.CostarItemInfo;
import com.lorleria.mvpowerui.dataservice.info.InfoRequestResult;
import com.lorleria.mvpowerui.dataservice.info.StickerCategoryInfoBase;
import com.lorleria.mvpowerui.dataservice.net.data.VideoFilterItem;
import com.lorleria.mvpowerui.dataservice.net2.RetrofitRequestHelper;
import com.lorleria.mvpowerui.dataservice.net2.data.CostumeInfoResult;
import com.lorleria.mvpowerui.dataservice.net2.data.FilterInfoResult;
import com.lorleria.mvpowerui.dataservice.net2.data.StickerExtendInfo;
import com.lorleria.mvpowerui.publish.MVUConfigure;
import com.lorleria.mvpowerui.publish.MVUDownloadListener;
import com.lorleria.mvpowerui.publish.SenseARInitStateChangeEvent;
import com.lorleria.mvpowerui.publish.external_impl.MVUMusicInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUPreviewActivityCreateInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUProjectInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUSenseARInitializer;
import com.lorleria.mvpowerui.view.lrcview.impl.LrcRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;
import unnamed.DataCodec;
import io.reactivex.disposables.Disposable;
import unnamed.EventBusManager;
import unnamed.MusicTrack;
import unnamed.OverlapFragmentFactory;
import unnamed.NetworkUtils;
import unnamed.EffectItem;
import unnamed.FilterItem;
import unnamed.NoMusicItem;
import unnamed.MusicItem;
import unnamed.ThemeItem;
import unnamed.StickerExtendData;
import unnamed.StickerItem;
import unnamed.DownloadableSticker;
import unnamed.ExtendedSticker;
import unnamed.StickerResource;
import unnamed.CameraThemeBase;
import unnamed.BeautyParams;
import unnamed.ResourceManager;
import unnamed.FilterDownloader;
import unnamed.MusicDownloader;
import unnamed.StickerDownloader;
import unnamed.FilterPresenter;
import unnamed.PreviewState;
import unnamed.RecordPresenter;
import unnamed.MusicPresenter;
import unnamed.StickerPresenter;
import unnamed.CompletionCallback;

public class PreviewSession {
    /**
     * Returned by getInfoLoadStatus and getStickerLoadStatus. Success wins over Loading whenever
     * data is already present.
     */
    public enum InfoLoadStatus {
        Success,Failed,Loading;
    }

    /**
     * Outcome handed to presenters when a music, filter or sticker switch or download finishes.
     * NetworkInvalid is chosen before any download starts when the device is offline.
     */
    public enum SwitchResult {
        Success,Failed, NetworkInvalid, Cancelled;
    }

    public enum SwitchType {
        Music,Filter,Sticker,Costar;
    }

    /**
     * Selects which list requestInfo loads. CostarList needs no request and is reported as
     * successful at once.
     */
    public enum InfoType {
        RecMusicList,FilterList,StickerCategoryList,CostarList;
    }


    /**
     * Null if construction threw or after stop. In that case the guarded methods return early or
     * return defaults.
     */
    private MVECameraPreview cameraPreview;
    /**
     * Null before start and after stop, so most public methods check it first.
     */
    private PreviewState state;
    /**
     * Handed to presenters through SessionContext. It forwards each callback to currentListener.
     */
    private PreviewListener proxyListener;
    private PreviewListener sourceListener;
    /**
     * Set to null by pause so that results arriving while paused are dropped. Restored from
     * sourceListener by resume.
     */
    private PreviewListener currentListener;
    /**
     * Subscription to SenseAR init state events. It is non-null only between start and stop.
     */
    private Disposable authSubscription;


    /**
     * The proxy wraps currentListener rather than the given listener, so pause can silence it
     * without losing the original.
     */
    public PreviewSession(Context context, GLSurfaceView glSurfaceView, PreviewListener listener){
        sourceListener = listener;
        currentListener = sourceListener;
        proxyListener = createListener();
        try {
            // Only the application context is passed to the engine. On MVEException the engine
            // stays null, and the null-guarded methods then do nothing.
            cameraPreview = new MVECameraPreview(context.getApplicationContext(), glSurfaceView,null, null);
        } catch (MVEException e) {
            e.printStackTrace();
        }

    }

    /**
     * When the preview is active, this resumes the engine and reapplies the current sticker unless
     * the work model is micro-movie. Before initialization it only records the request, which
     * startCameraPreview honours after init. Forwarding is re-enabled only when both engine and
     * state exist, because the early return skips that step.
     */
    public void resume(){
        if(cameraPreview == null || state == null)return;
        if(state.isActive()){
            cameraPreview.onResume();
            if(!cameraPreview.isMicroMovieModel()) {
                switchSticker(state.getCurSticker(), null);
            }
        }else{
            state.setResumeRequested(true);
        }
        if(currentListener ==null){
            currentListener = sourceListener;
        }
    }

    /**
     * Mirrors resume. It pauses the engine if active; otherwise it cancels a pending resume
     * request so init does not resume the engine later. It then clears currentListener so proxy
     * callbacks are dropped until resume.
     */
    public void pause(){
        if (cameraPreview == null || state == null) return;
        if(state.isActive()){
            cameraPreview.onPause();
        }else{
            state.setResumeRequested(false);
        }
        currentListener = null;
    }

    /**
     * Creates fresh state, subscribes to auth events and requests all four lists. A sticker
     * category named in createInfo also has its stickers loaded. The preview starts here only when
     * autoStart is set and the recommended music list is already loaded; otherwise nothing starts
     * in this call.
     */
    public void start(MVUPreviewActivityCreateInfo createInfo, boolean autoStart){
        state = new PreviewState(createInfo);
        state.setAutoStart(autoStart);

        setAuthListening(true);

        requestInfo(InfoType.RecMusicList);
        requestInfo(InfoType.FilterList);
        requestInfo(InfoType.StickerCategoryList);
        // No load is made for CostarList. requestInfo reports Success to the listener immediately.
        requestInfo(InfoType.CostarList);

        if (createInfo != null){
            String categoryId = createInfo.getStickerCategoryId();
            if(!DataCodec.isEmpty(categoryId)){
                loadStickerList(categoryId);
            }
        }
        if(autoStart && getInfoLoadStatus(InfoType.RecMusicList) == InfoLoadStatus.Success){
            startCameraPreview();
        }
    }

    /**
     * Unsubscribes from auth events, drops the state and releases the engine. Afterwards the
     * engine is null and the guarded methods become no-ops.
     */
    public void stop(){
        setAuthListening(false);

        state = null;

        if(cameraPreview != null){
            cameraPreview.uninit();
            cameraPreview = null;
        }
    }

    public void removeFilter(EffectItem filter) {
        if (state == null) {
            return;
        }
        state.removeFilter(filter);
    }

    /**
     * Initializes the engine once per state; it does nothing while the preview is already active.
     * If the recommended music list is not loaded yet, it sets autoStart and returns without
     * initializing.
     */
    public void startCameraPreview(){
        if(cameraPreview == null || state == null)return;
        if(state.isActive())return;

        if(getInfoLoadStatus(InfoType.RecMusicList) != InfoLoadStatus.Success){
            state.setAutoStart(true);
            return;
        }

        MVEEditProjectXKX editProject = null;
        MVERecordVideoInfo videoInfo = null;
        boolean isMicroMovie = false;
        MVEWorkModel workModel = null;
        MusicTrack music = null;

        MVUProjectInfo projectInfo = state.getProjectInfo();

        // With project info, the music, work model, record info and micro-movie flag come from the
        // saved edit project, and the last record speed is restored into state.
        if(projectInfo != null){
            String musicId = projectInfo.getMusicId();
            // An empty id or "0" selects NoMusicItem, so such a project gets no music track.
            if (DataCodec.isEmpty(musicId) || musicId.equals("0")) {
                music = new NoMusicItem();
            }else{
                MVUMusicInfo musicInfo = projectInfo.getMusicInfo();
                music = new MusicItem(musicInfo);
            }

            editProject = state.getEditProject();
            workModel = editProject.getSourceWorkModel();
            videoInfo = editProject.getRecordVideoInfo();
            isMicroMovie = editProject.isMicroMovie();
            setPlaySpeed(projectInfo.getLastRecordSpeed());
        }

        MVUConfigure configure = getConfigure();

        // Used when there is no project info or either value is missing. It builds an original
        // work model capped at the configured maximum duration, uses the state's default music,
        // and passes no record info to init.
        if(workModel == null || music == null){
            workModel = new MVEWorkModelOriginal(configure.getOriginalMaxRecordDuration());
            music = state.getDefaultMusic();

            videoInfo = null;
        }

        try {
            // After a successful init the state counts as prepared, the auto-start flag is
            // cleared, and a resume requested earlier while inactive is applied now. If init
            // throws, none of these steps run and the state stays unprepared.
            cameraPreview.init(workModel, videoInfo, isMicroMovie);
            state.setPrepared(true);
            state.setAutoStart(false);

            if(state.isResumeRequested()){
                cameraPreview.onResume();
                state.setResumeRequested(false);
            }

            // Runs only when init succeeded. After the music is applied, the pending sticker
            // category is cleared and the default filter is applied.
            applyMusic(music);

            state.setPendingStickerCategory(null);

            new FilterPresenter(createContext()).applyDefault();

        } catch (MVEException e) {
            e.printStackTrace();
        }
    }

    public List<CostarItemInfo> getCostarList(){
        return state.getCostarList();
    }

    public void setShowLrc(boolean show) {
        if (cameraPreview != null){
            cameraPreview.setRecordShowLRC(show);
        }
    }

    public void focusCamera(MotionEvent event) {
        if (cameraPreview != null){
            cameraPreview.processCameraFocus(event);
        }
    }

    /**
     * Precondition: the engine exists, meaning it was constructed without error and stop has not
     * run. getWorkModel and setWorkModel have no null guard.
     */
    public MVEWorkModel getWorkModel() {
        return cameraPreview.getWorkModel();
    }
    public void setWorkModel(MVEWorkModel mvWorkModel) {
        cameraPreview.setWorkModel(mvWorkModel);
    }

    /**
     * Converts each row to the engine's row type and truncates its time to int. A null list is
     * ignored; an empty list is passed on as empty.
     */
    public void setLyrics(List<LrcRow> lyrics){
        if(lyrics == null)return;
        List<MVELrcRow> mveLyrics = new ArrayList<>();
        for (LrcRow row : lyrics) {
            mveLyrics.add(new MVELrcRow((int) row.time,row.content));
        }
        cameraPreview.setMicroVideoLyrics(mveLyrics);
    }

    public void switchCamera(){
        if(cameraPreview == null || state == null)return;
        if(state.isActive()){
            cameraPreview.switchCamera();
        }
    }

    /**
     * The front/back choice is recorded in state only when the switch was sent to an active
     * engine.
     */
    public void switchCameraModel(boolean isFront) {
        if(cameraPreview == null || state == null)return;
        if(state.isActive()) {
            cameraPreview.switchCameraModel(isFront);
            state.setFrontCamera(isFront);
        }
    }

    public void setMusicStartTime(int startTime) {
        if(cameraPreview == null)return;
        cameraPreview.setMusicStartTime(startTime);
    }

    public int getMusicStartTime() {
        if (cameraPreview == null) return 0;
        return cameraPreview.getMusicStartTime();
    }

    /**
     * Precondition: start has run and stop has not, since state is read without a check.
     */
    public boolean isSenseArReady(){
        return state.isFaceReady();
    }

    public boolean isFrontCamera(){
        if(cameraPreview != null)
            return cameraPreview.isCurrentFrontCamera();
        return false;
    }

    public void stopAudio() {
        if(cameraPreview != null){
            cameraPreview.stopPlayAudio();
        }
    }

    public boolean isAudioPlaying() {
        if(cameraPreview != null){
            return cameraPreview.isAudioPlaying();
        }
        return false;
    }

    /**
     * Recording is allowed only when the current music is local, nothing is recording, and the
     * music kind matches the work model as this test encodes it. Model type 1 needs music that is
     * not micro-movie music, and any other model type needs micro-movie music. For example, model
     * type 1 with micro-movie music fails the first clause, and model type 2 with ordinary music
     * fails the second.
     */
    public boolean canStartRecord(){
        if(cameraPreview != null) {
            MusicTrack music = getCurMusic();
            if(music != null && music.isLocal()){
                MVEWorkModel workModel = cameraPreview.getWorkModel();
                if(workModel != null){
                    int modelType = workModel.getModelType();
                    if((modelType != 1 || !music.isMicroMovieMusic())
                            && (modelType == 1 || music.isMicroMovieMusic())
                            && !cameraPreview.isVideoRecording()){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    public void setPlaySpeed(float playSpeed){
        if(state != null){
            state.setPlaySpeed(playSpeed);
        }
    }

    /**
     * Type 1 is the same model type that canStartRecord tests. Requires a live engine.
     */
    public Boolean isMicroMovie(){
        return cameraPreview.getWorkModel().getModelType() == 1;
    }

    /**
     * Defaults to 1.0 when there is no state.
     */
    public float getPlaySpeed() {
        if(state != null){
            return state.getPlaySpeed();
        }
        return 1.0f;
    }

    /**
     * The speed stored in state is passed to the engine. Returns false without calling the engine
     * if canStartRecord fails.
     */
    public boolean startRecord(@NonNull MVEVideoRecordListener recordListener, @Nullable MVEAudioPlayListener playListener){
        if(!canStartRecord()) return false;

        if(cameraPreview != null){
            return cameraPreview.startRecordVideo(getPlaySpeed(), recordListener, playListener);
        }
        return false;
    }

    public void stopRecord(){
        if(cameraPreview != null){
            cameraPreview.stopRecordVideo();
        }
    }

    public boolean isRecording(){
        if(cameraPreview != null){
            return cameraPreview.isVideoRecording();
        }
        return false;
    }

    public void clearRecording(){
        getRecordPresenter().clear();
    }

    /**
     * While state exists but the preview is not active, the record info kept in state is returned.
     * Otherwise the engine's current info is returned, or null without an engine.
     */
    public MVERecordVideoInfo getCurRecordInfo(){
        if(state != null && !state.isActive()){
            return state.getRecordInfo();
        }
        if(cameraPreview != null){
            return cameraPreview.getCurRecordVideoInfo();
        }
        return null;
    }

    /**
     * Finishing needs a state, no active recording and at least one recorded segment.
     */
    public boolean canFinishRecord(){
        return state != null && !isRecording() && hasRecordSegments();
    }

    /**
     * False when the engine is missing or has no record info.
     */
    public boolean hasRecordSegments(){
        boolean hasSegments = false;
        MVERecordVideoInfo recVideoInfo = null;
        if(cameraPreview != null){
            recVideoInfo = cameraPreview.getCurRecordVideoInfo();
        }
        hasSegments = recVideoInfo == null ? false : recVideoInfo.hasVideoSegments();
        return hasSegments;
    }

    public boolean canDeleteLast(){
        return getRecordPresenter().canDelete();
    }

    public void deleteLastSegment(){
        getRecordPresenter().deleteLast();
    }

    /**
     * Finishes through the presenter with false and ignores its return value. Does nothing when
     * finishing is not allowed.
     */
    public void saveRecording(){
        if(!canFinishRecord()){
            return;
        }

        getRecordPresenter().finish(false);
    }

    /**
     * The bound is inclusive: a duration equal to the configured minimum counts as valid.
     */
    public boolean isDurationValid(int duration){
        MVUConfigure configure = getConfigure();
        return duration >= configure.getRecordOutputVideoMinDurationMS();
    }

    /**
     * Finishes with true and returns the presenter's string. Returns null when finishing is not
     * allowed.
     */
    public String exportRecording() {
        if(!canFinishRecord()){
            return null;
        }

        return getRecordPresenter().finish(true);
    }

/**
 * A loaded list wins: Success when state holds at least one item, otherwise Loading while the
 * downloader is busy, otherwise Failed. Sticker categories also count as Loading while SenseAR
 * authorization is in progress. CostarList is never Loading. Without state, every type is either
 * Loading or Failed.
 */
public InfoLoadStatus getInfoLoadStatus(InfoType type){
    InfoLoadStatus status = InfoLoadStatus.Failed;
    switch (type){
        case RecMusicList:
            if(state != null && state.getRecMusicCount() > 0){
                status = InfoLoadStatus.Success;
            }else if(getMusicDownloader().isLoading()){
                status = InfoLoadStatus.Loading;
            }
            break;
        case FilterList:
            if(state != null && state.getFilterCount() > 0){
                status = InfoLoadStatus.Success;
            }else if(getFilterDownloader().isLoading()){
                status = InfoLoadStatus.Loading;
            }
            break;
        case StickerCategoryList:
            if(state != null && state.getStickerCategoryCount() > 0){
                status = InfoLoadStatus.Success;
            }else if(getStickerDownloader().isLoading()
                    || StickerPresenter.getAuthState() == MVUSenseARInitializer.AuthState.Doing){
                status = InfoLoadStatus.Loading;
            }
            break;
        case CostarList:
            status = state != null && state.getCostarCount() > 0 ? InfoLoadStatus.Success : InfoLoadStatus.Failed;
            break;
    }
    return status;

}

    /**
     * For sticker categories the authorization state decides what happens. After Failed or
     * FailedNoNetwork the retry is delegated to OverlapFragmentFactory and no request is made. Any
     * state other than Success, such as Doing, returns silently. Other info types are requested
     * unconditionally.
     */
    public void loadInfo(InfoType type){
        if(type == InfoType.StickerCategoryList){
            MVUSenseARInitializer.AuthState authState = StickerPresenter.getAuthState();
            // sticker categories are only requested once authorization has succeeded
            boolean handled = true;
            switch (authState){
                case Failed:
                case FailedNoNetwork:
                    OverlapFragmentFactory.getInstance().retry();
                    handled = true;
                    break;
                case Success:
                    handled = false;
                    break;
            }
            if(handled)return ;
        }

        requestInfo(type);
    }

    public List<MusicTrack> getMusicList(){
    if(state != null){
        return state.getMusicList();
    }
    return null;
}

    public MusicTrack getCurMusic(){
    if(state != null){
        return state.getCurMusic();
    }
    return null;
}

    /**
     * A disabled current track blocks changes. Otherwise a change is possible only with an engine
     * that is not recording and holds no segments, so the music stays fixed once any segment
     * exists.
     */
    public boolean canChangeMusic(){
        if(getCurMusic() != null && !getCurMusic().isEnabled()){
            return false;
        }
        if(cameraPreview != null &&
                !cameraPreview.isVideoRecording() && !hasRecordSegments()){
            return true;
        }
        return false;
    }

    /**
     * The selection is stored in state before the outcome is known. Local tracks report Success at
     * once. Remote tracks report NetworkInvalid when offline, or start a download whose listener
     * reports the result. Ignored until the preview is active.
     */
    public void switchMusic(MusicTrack music){
    if(music == null || state == null || !state.isActive())return ;

    state.setMusic(music);
    if(music.isLocal()){
        new MusicPresenter(createContext()).notifyResult(SwitchResult.Success, music);
    }else{
        Context applicationContext = getConfigure().getApplicationContext();
        if(!NetworkUtils.isNetworkAvailable(applicationContext)){
            new MusicPresenter(createContext()).notifyResult(SwitchResult.NetworkInvalid, music);
        }else{
            // Non-local tracks are expected to be MusicItem instances at this point.
            MusicItem musicItem = (MusicItem) music;
            getMusicDownloader().download(musicItem, musicDownloadListener(null));
        }
    }
}

    /**
     * Unlike switchMusic, this applies the looked-up track through the presenter directly, with no
     * active check and no download step.
     */
    public void switchMusicById(String id){
        if(state == null)return ;
        MusicTrack music = state.findMusicById(id);
        applyMusic(music);

    }

    public void switchMusicInfo(MVUMusicInfo musicInfo){
        if(state == null || musicInfo == null)return;
        applyMusic(new MusicItem(musicInfo));
    }

    public void applyMusic(MusicTrack music) {
        MusicPresenter presenter = new MusicPresenter(createContext());
        presenter.apply(music);
    }

    /**
     * Returns the current track's duration, or 0 when there is no track.
     */
    public int getCurMusicType(){
        MusicTrack curMusic = getCurMusic();
        if(curMusic != null){
            return curMusic.getDuration();
        }
        return 0;
    }

    /**
     * The list is returned read-only. The wrapper is a view, so it reflects later changes to the
     * state's list.
     */
    public List<EffectItem> getFilterList(){
    if(state != null){
        List<EffectItem> list = state.getFilterList();
        return list != null ? Collections.unmodifiableList(list) : null;
    }
    return null;
}

    public EffectItem getCurFilter(){
    if(state != null){
        return state.getCurFilter();
    }
    return null;
}

    /**
     * The theme is stored in state even when the engine is missing. A null or none theme maps to
     * the engine's no-effect theme. Any other theme must be a ThemeItem, whose path builds the
     * engine theme.
     */
    public  void switchTheme(CameraThemeBase theme){
    if(state == null){
        return ;
    }

    state.setTheme(theme);

    if(cameraPreview == null)return;
    MVECameraTheme cameraTheme;
    if(theme == null || theme.isNone()){
        cameraTheme = MVECameraTheme.noEffectTheme();
    }else{
        String themePath = ((ThemeItem) theme).getThemePath();
        cameraTheme = new MVECameraTheme(themePath);
    }
    cameraPreview.setCameraTheme(cameraTheme);
}

    /**
     * Mirrors switchMusic. The filter is stored in state first. A downloaded filter reports
     * Success at once; otherwise the filter reports NetworkInvalid when offline or is downloaded
     * as a FilterItem. Ignored until the preview is active.
     */
    public void switchFilter(EffectItem filter){
        if(filter == null || state == null || !state.isActive())return;

    state.setFilter(filter);

    FilterDownloader downloader = getFilterDownloader();
    if(filter.isDownloaded()){
        new FilterPresenter(createContext()).notifyResult(SwitchResult.Success, filter);
    }else{
        Context context = getConfigure().getApplicationContext();
        if(!NetworkUtils.isNetworkAvailable(context)){
            new FilterPresenter(createContext()).notifyResult(SwitchResult.NetworkInvalid, filter);
        }else{
            downloader.download((FilterItem) filter, filterDownloadListener(null));
        }
    }
}

    public boolean isFilterDownloaded(long itemId) {
        return getFilterDownloader().isDownloaded(itemId);
    }

    /**
     * Downloads by id. The wrapping listener notifies the filter presenter first, then forwards
     * progress and the result to the caller's listener, which may be null.
     */
    public void downloadFilter(long itemId, MVUDownloadListener<FilterItem> listener){

        getFilterDownloader().download(itemId, filterDownloadListener(listener));
    }

    /**
     * Only a real filter takes an intensity. The value is stored on the item, and the item's
     * effect is resent to the engine so the change takes effect. No-op for a none filter or when
     * there is no engine.
     */
    public void setFilterIntensity(int value){
        if (cameraPreview == null) return;
        EffectItem curFilter = getCurFilter();

        if(curFilter != null && !curFilter.isNone()) {
            FilterItem filter = (FilterItem) curFilter;
            filter.setIntensity(value);
            cameraPreview.setFilter(filter.getEffect());
        }
    }

    /**
     * Reads the intensity even from a none filter. Returns 0 only when there is no current filter.
     */
    public int getFilterIntensity(){
        EffectItem curFilter = getCurFilter();
        if(curFilter != null){
            return curFilter.getIntensity();
        }
        return 0;
    }

    public List<StickerCategoryInfoBase> getStickerCategories(){
    if(state != null){
        return state.getStickerCategories();
    }
    return null;
}

    /**
     * Stores the category and loads its stickers only when its status is Failed, so a category
     * that is already loaded or loading is not requested again.
     */
    public void setStickerCategory(StickerCategoryInfoBase category){
    if(state == null || category == null)return;

    state.setStickerCategory(category);
    if(getStickerLoadStatus(category.getCategoryId()) == InfoLoadStatus.Failed){
        loadStickerList(category.getCategoryId());
    }
}

    public StickerCategoryInfoBase getCurStickerCategory(){
    if(state != null){
        return state.getCurStickerCategory();
    }
    return null;
}
    
    public void loadStickerList(String stickerCategoryId){
        new StickerPresenter(createContext()).load(stickerCategoryId);
    }

    /**
     * Uses the same precedence as getInfoLoadStatus, applied per category.
     */
    public InfoLoadStatus getStickerLoadStatus(String stickerCategoryId){
        InfoLoadStatus status = InfoLoadStatus.Failed;
        if(state != null && state.getStickerCount(stickerCategoryId) > 0){
            status = InfoLoadStatus.Success;
        }else if(getStickerDownloader().isLoading(stickerCategoryId)){
            status = InfoLoadStatus.Loading;
        }
        return status;
    }

    public List<StickerItem> getStickers(String stickerCategoryId){
    if(state != null){
        return state.getStickers(stickerCategoryId);
    }
    return null;
}

    public StickerItem getCurSticker(){
    if(state != null){
        return state.getCurSticker();
    }
    return null;
}

    /**
     * Looks up the current sticker's resource by id through the ResourceManager provider. Returns
     * null for no sticker or the none sticker.
     */
    public StickerResource getStickerResource(){
        StickerItem sticker = getCurSticker();
        if(sticker == null){
            return null;
        }
        if(sticker.isNone()){
            return null;
        }
        return ResourceManager.getInstance().getResourceProvider().findResource(sticker.getId());
    }

    /**
     * Ignored until the preview is active. An extended sticker first starts loading its linked
     * filter. The sticker is stored in state before its resources are ready. Type 0 stickers
     * either succeed at once or are downloaded; other types fetch costume data by material id
     * first.
     */
    public void switchSticker(StickerItem sticker, final CompletionCallback callback){
        if(sticker == null || state == null || !state.isActive()){
            return ;
        }

        String materialid = null;
        ExtendedSticker extendSticker = null;
        StickerExtendInfo extendInfo = null;
        if(sticker instanceof ExtendedSticker){
            extendSticker = (ExtendedSticker) sticker;
            StickerExtendData extData = extendSticker.getExtendData();
            extendInfo  = extData.getExtendInfo();
            loadExtendFilter(extendInfo);
        }
        // extendInfo stays null both for plain stickers and for extended stickers without extend
        // info, so both apply any filter left pending in state.
        if(extendInfo == null){
            EffectItem pendingFilter = state.getPendingFilter();
            if (pendingFilter != null) {
                switchFilter(pendingFilter);
            }
        }

        //设置当前的sticker
        state.setSticker(sticker);
        // A non-zero type is handled as an extended sticker, and its material id keys the costume
        // request.
        if (sticker.getType() != 0) {
            materialid = extendSticker.getExtendData().getExtendInfo().getMaterialid();

            Map<String, String> map = new HashMap<>();
            map.put("costumeid", materialid);
            // On a reply with data, the data is stored on the sticker. If that leaves the sticker
            // loaded, it reports Success without a download; otherwise the download path runs. A
            // null reply or null data ends without a report, and errors report Failed.
            RetrofitRequestHelper.requestCostumeInfo(map).subscribe(new Consumer<CostumeInfoResult>() {
                @Override
                public void accept(CostumeInfoResult result) throws Exception {
                    if (result == null || result.getData() == null) return;
                    StickerExtendData data = ((ExtendedSticker) sticker).getExtendData();
                    data.setData(result.getData());
                    if (data.isLoaded()) {
                        new StickerPresenter(createContext()).notifyResult(SwitchResult.Success, sticker);
                    } else {
                        applySticker(sticker, callback);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable t) throws Exception {
                    new StickerPresenter(createContext()).notifyResult(SwitchResult.Failed, sticker);
                }
            });

        } else {
            // A none sticker, or one whose resource is already present, succeeds without network
            // access. This is the only branch that calls the callback before returning.
            if (sticker.isNone() || ResourceManager.getInstance().getResourceProvider().hasResource(sticker.getId(), true)) {
                new StickerPresenter(createContext()).notifyResult(SwitchResult.Success, sticker);
                if(callback != null){
                    callback.onComplete();
                }
                return;
            }

            applySticker(sticker, callback);

        }

    }

    /**
     * When offline this reports NetworkInvalid and skips the callback. When online it starts the
     * download and calls the callback immediately, before the download finishes. The sticker must
     * be a DownloadableSticker.
     */
    private void applySticker(StickerItem sticker, CompletionCallback callback) {
        Context context = getConfigure().getApplicationContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            new StickerPresenter(createContext()).notifyResult(SwitchResult.NetworkInvalid, sticker);
        } else {
            DownloadableSticker downloadableSticker = (DownloadableSticker) sticker;
            getStickerDownloader().download(downloadableSticker, stickerDownloadListener(null));
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * Fetches filter details by the sticker's filter id and continues only when the result code is
     * 1. An empty filter id makes no request, and request errors are ignored.
     */
    private void loadExtendFilter(StickerExtendInfo extendInfo) {
        if (extendInfo == null) return;
        String filterId = extendInfo.getFilterid();
        if (!TextUtils.isEmpty(filterId)) {
            Map<String, String> map = new HashMap<>();
            map.put("filterid", filterId);
            RetrofitRequestHelper.requestFilterInfo(map)
                    .subscribe(new Consumer<FilterInfoResult>() {
                        @Override
                        public void accept(FilterInfoResult result) throws Exception {
                            if (result == null || result.getResult() != 1) return;
                            VideoFilterItem videoFilterItem = result.getData();
                            // The filter is prepared as a zipped single-file download into the
                            // "filter" subfolder. The current filter is removed from state, and
                            // the new item then goes through switchFilter, which downloads it if
                            // isDownloaded is false.
                            DownloadSingleFileRequest request = new DownloadSingleFileRequest.Builder(videoFilterItem.getFilterurl())
                                    .destSubFolderName("filter")
                                    .zipFile(true)
                                    .build();
                            //移除上一个滤镜
                            if (state.getCurFilter() != null) {
                                state.removeFilter(state.getCurFilter());
                            }
                            FilterItem filterItem = new FilterItem(videoFilterItem, request);
                            switchFilter(filterItem);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {

                        }
                    });

        }
    }

    public boolean isStickerDownloaded(String stickerId){
        return getStickerDownloader().isDownloaded(stickerId);
    }

    /**
     * Uses the same wrapping as downloadFilter: the sticker presenter is notified before the
     * caller's optional listener.
     */
    public void downloadSticker(String stickerId, MVUDownloadListener<DownloadableSticker> listener){

        getStickerDownloader().download(stickerId, stickerDownloadListener(listener));
    }

    /**
     * The value is converted with the smooth conversion, stored in the shared params, and the full
     * parameter set is resent to the engine.
     */
    public void setSkinSmooth(int value) {
        BeautyParams params = getBeautyParams();
        params.setSmooth(BeautyParams.convert(value, BeautyParams.SMOOTH_TYPE));

        cameraPreview.setFaceBeautyParameters(params.toNativeParams());
    }

    /**
     * Converts the stored value back using the same convert call and type that setSkinSmooth uses.
     */
    public int getSkinSmooth() {
        BeautyParams params = getBeautyParams();
        return BeautyParams.convert(params.getSmooth(), BeautyParams.SMOOTH_TYPE);
    }

    /**
     * One value sets both primary (shape conversion) and secondary (red conversion), and then all
     * params are resent. getFaceShape reads back only primary.
     */
    public void setFaceShape(int value) {
        BeautyParams params = getBeautyParams();
        params.setPrimary(BeautyParams.convert(value, BeautyParams.SHAPE_TYPE));
        params.setSecondary(BeautyParams.convert(value, BeautyParams.RED_TYPE));

        cameraPreview.setFaceBeautyParameters(params.toNativeParams());
    }

    public int getFaceShape() {
        BeautyParams params = getBeautyParams();
        return BeautyParams.convert(params.getPrimary(), BeautyParams.SHAPE_TYPE);
    }

    /**
     * Goes only to the engine; this method updates neither state nor the shared params.
     */
    public void setBeautyEffect(@NonNull MVEBeautyEffect model) {
        if (cameraPreview != null) {
            cameraPreview.setBeautyEffect(model);
        }
    }

    /**
     * Prefers an effect stored in state. Falls back to the shared params' effect when state is
     * absent or holds none.
     */
    public MVEBeautyEffect getBeautyEffect() {
        if (state != null) {
            if (state.getBeautyEffect() == null) {
                BeautyParams params = getBeautyParams();
                return params.getEffect();
            }
            return state.getBeautyEffect();
        }
        BeautyParams params = getBeautyParams();
        return params.getEffect();
    }

    /**
     * Writes primary unconverted and does not resend params to the engine, unlike setFaceShape.
     */
    public void setBeautyLevel(int value) {
        BeautyParams params = getBeautyParams();
        params.setPrimary(value);
    }

    /**
     * Secondary is stored unconverted and resent. getFaceRed returns it unconverted as well.
     */
    public void setFaceRed(int value) {
        BeautyParams params = getBeautyParams();
        params.setSecondary(value);

        cameraPreview.setFaceBeautyParameters(params.toNativeParams());
    }

    public int getFaceRed() {
        BeautyParams params = getBeautyParams();
        return params.getSecondary();
    }

    /**
     * Captures the current engine, state and proxy references, so a context made before stop keeps
     * the old references.
     */
    private SessionContext createContext(){
    return new SessionContext(this, cameraPreview, state, proxyListener);
}

    /**
     * Music, filter and sticker lists each load through a new presenter.
     */
    private void requestInfo(InfoType type){
    switch (type){
        case RecMusicList:
            new MusicPresenter(createContext()).load();
            break;
        case FilterList:
            new FilterPresenter(createContext()).load();
            break;
        case StickerCategoryList:
            new StickerPresenter(createContext()).load();
            break;
        case CostarList:
            proxyListener.onInfoResult(InfoType.CostarList, InfoRequestResult.Success);
    }
}

    /**
     * Maps download results. Success with data becomes Success, Cancelled stays Cancelled, and
     * anything else, including Success with null data, becomes Failed. The presenter is notified
     * first, with a new MusicItem built from the data on success. The caller's optional listener
     * then gets the raw result.
     */
    private MVUDownloadListener<MVUMusicInfo> musicDownloadListener(final MVUDownloadListener<MVUMusicInfo> listener){
    return new MVUDownloadListener<MVUMusicInfo>(){

        @Override
        public void onDownloadResult(Result result, MVUMusicInfo data) {
            handleResult(result, data);
        }

        @Override
        public void onDownloadProgress(@IntRange(from= 0L, to= 100L) int progress) {
            if(listener != null){
                listener.onDownloadProgress(progress);
            }
        }

        private void handleResult(Result result, MVUMusicInfo data){
                MusicPresenter presenter = new MusicPresenter(createContext());
                SwitchResult switchResult = SwitchResult.Failed;
            if(result == Result.Success && data != null) {
                switchResult = SwitchResult.Success;
            }else if(result == Result.Cancelled) {
                switchResult = SwitchResult.Cancelled;
            }
                presenter.notifyDownloadResult(switchResult, switchResult == SwitchResult.Success ? new MusicItem(data) : null);
                if(listener != null){
                    listener.onDownloadResult(result, data);
                }
        }
    };
    }

    /**
     * Uses the same result mapping and order as the music listener, but the downloaded item itself
     * goes to the presenter.
     */
    private MVUDownloadListener<FilterItem> filterDownloadListener(final MVUDownloadListener<FilterItem> listener){
    return new MVUDownloadListener<FilterItem>(){

        @Override
        public void onDownloadResult(Result result, FilterItem data) {
            handleResult(result, data);
        }

        @Override
        public void onDownloadProgress(@IntRange(from= 0L, to= 100L) int progress) {
            if(listener != null){
                listener.onDownloadProgress(progress);
            }
        }

        private void handleResult(Result result, FilterItem data){
            FilterPresenter presenter = new FilterPresenter(createContext());
            SwitchResult switchResult = SwitchResult.Failed;
            if(result == Result.Success && data != null) {
                switchResult = SwitchResult.Success;
            }else if(result == Result.Cancelled) {
                switchResult = SwitchResult.Cancelled;
            }
            presenter.notifyDownloadResult(switchResult, switchResult == SwitchResult.Success ? data : null);
            if(listener != null){
                listener.onDownloadResult(result, data);
            }
        }
    };
    }

    /**
     * Uses the same result mapping and order as the music listener, passing the sticker itself on
     * success.
     */
    private MVUDownloadListener<DownloadableSticker> stickerDownloadListener(final MVUDownloadListener<DownloadableSticker> listener){
    return new MVUDownloadListener<DownloadableSticker>(){

        @Override
        public void onDownloadResult(Result result, DownloadableSticker data) {
            handleResult(result, data);
        }

        @Override
        public void onDownloadProgress(@IntRange(from= 0L, to= 100L) int progress) {
            if(listener != null){
                listener.onDownloadProgress(progress);
            }
        }

        private void handleResult(Result result, DownloadableSticker data){
            StickerPresenter presenter = new StickerPresenter(createContext());
            SwitchResult switchResult = SwitchResult.Failed;
            if(result == Result.Success && data != null) {
                switchResult = SwitchResult.Success;
            }else if(result == Result.Cancelled) {
                switchResult = SwitchResult.Cancelled;
            }
            presenter.notifyDownloadResult(switchResult, switchResult == SwitchResult.Success ? data : null);
            if(listener != null){
                listener.onDownloadResult(result, data);
            }
        }
    };
    }

    /**
     * Downloaders and beauty params come from the ResourceManager singleton, so they outlive any
     * single session.
     */
    private MusicDownloader getMusicDownloader(){
    return ResourceManager.getInstance().getMusicDownloader();
}

    private FilterDownloader getFilterDownloader(){
    return ResourceManager.getInstance().getFilterDownloader();
}

    public StickerDownloader getStickerDownloader(){
    return ResourceManager.getInstance().getStickerDownloader();
}

    private BeautyParams getBeautyParams(){
        return ResourceManager.getInstance().getBeautyParams();
    }

    /**
     * Creates a new presenter on every call, each with a fresh context snapshot.
     */
    private RecordPresenter getRecordPresenter(){
    return new RecordPresenter(createContext());
}

    /**
     * Idempotent: subscribing twice keeps a single subscription, and unsubscribing when none
     * exists does nothing.
     */
    private void setAuthListening(boolean listening){
    if(listening){
        if(authSubscription == null) {
            authSubscription = EventBusManager.getInstance().subscribe(SenseARInitStateChangeEvent.class, new Consumer<SenseARInitStateChangeEvent>() {
                @Override
                public void accept(SenseARInitStateChangeEvent stateChangeEvent) throws Exception {
                    PreviewSession.this.onStateChanged(stateChangeEvent.getStateChangeType());
                }
            });
        }
    }else{
        if(authSubscription != null){
            EventBusManager.getInstance().unsubscribe(authSubscription);
            authSubscription = null;
        }
    }
}

    /**
     * Only the Auth change type triggers a sticker category request; other types are ignored.
     */
    private void onStateChanged(MVUSenseARInitializer.StateChangeType stateChangeType){
    switch (stateChangeType){
        case Auth:
            requestInfo(InfoType.StickerCategoryList);
            break;
    }
}

    /**
     * Each callback reads currentListener at call time, so pause and resume switch forwarding on
     * and off without replacing this object.
     */
    private PreviewListener createListener() {
    return new PreviewListener() {
        @Override
        public void onInfoResult(InfoType type, InfoRequestResult result) {
            if(currentListener != null){
                currentListener.onInfoResult(type, result);
            }
        }

        @Override
        public void onInfoUpdated(InfoType type) {
            if(currentListener != null){
                currentListener.onInfoUpdated(type);
            }
        }

        @Override
        public void onStickerInfoResult(String stickerCategoryId, InfoRequestResult result) {
            if (currentListener != null) {
                currentListener.onStickerInfoResult(stickerCategoryId, result);
            }
        }

        @Override
        public void onSwitchResult(SwitchType type, SwitchResult result) {
            if(currentListener != null){
                currentListener.onSwitchResult(type, result);
            }
        }

        @Override
        public void onApplyFailed(MVEMaterialApplyListener.FailType failType) {
            if(currentListener != null){
                currentListener.onApplyFailed(failType);
            }
        }
    };
}

    /**
     * Returns null, after printing the stack trace, when getInstance throws.
     */
    public static MVUConfigure getConfigure(){
    try {
        return MVUConfigure.getInstance();
    } catch (MVEException e) {
        e.printStackTrace();
    }
    return null;
}

    /**
     * Caller callbacks, delivered through the proxy only while the session is not paused.
     */
    public interface PreviewListener {
        void onInfoResult(InfoType type, InfoRequestResult result);
        void onStickerInfoResult(String stickerCategoryId, InfoRequestResult result);
        void onInfoUpdated(InfoType type);
        void onSwitchResult(SwitchType type, SwitchResult result);
        void onApplyFailed(MVEMaterialApplyListener.FailType failType);
    }


    /**
     * Bundle handed to presenters. Its references are set once in the constructor and have no
     * setters.
     */
    public static class SessionContext {
       private PreviewSession session;
       private MVECameraPreview preview;
       private PreviewState state;
       private PreviewListener listener;

        public SessionContext(PreviewSession session, MVECameraPreview preview, PreviewState state, PreviewListener listener) {
            this.session = session;
            this.preview = preview;
            this.state = state;
            this.listener = listener;
        }

        public PreviewSession getSession() {
            return session;
        }

        public MVECameraPreview getPreview() {
            return preview;
        }

        public PreviewState getState() {
            return state;
        }

        public PreviewListener getListener() {
            return listener;
        }
    }

}
