/*
 * Holds the editing state of a video storyboard and builds preview sessions from it on demand.
 * That state covers segments, work model, theme, filter, press effects, press videos, time effect
 * and per-track volumes. EditStoryboard wraps a ContentWrapper that pairs StoryboardContent
 * (timeline data) with StreamContent (volume map); setters write into these and, when the preview
 * must be rebuilt, set a dirty flag. getSession creates a new MStoryboardSession through
 * StoryboardSessionFactory only while that flag is set or no session exists, so several edits
 * share one rebuild. Filter and theme changes that stay within image filters patch the live
 * scene's opacity and file instead of rebuilding.
 */
package com.lorleria.mvpowerlibrary.edit;

import com.lorleria.mvpowerlibrary.edit.action.EditTimeEffect;
import com.lorleria.mvpowerlibrary.edit.action.PressableEffectEditInfo;
import com.lorleria.mvpowerlibrary.edit.action.PressableVideoEditInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;
import com.lorleria.mvpowerlibrary.wrapper.MVEMediaHelper;
import com.lorleria.mvpowerlibrary.wrapper.MVEMusicLyricInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVESize;
import com.lorleria.mvpowerlibrary.wrapper.MVETheme;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelCostar;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelMusic;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSession;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVETimeEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.scene.MScene;
import evmetia.veenginev4.scene.MSceneData;
import evmetia.veenginev4.session.MPlayerSession;
import evmetia.veenginev4.session.MStoryboardSession;

import unnamed.SenseArInitializer;
import unnamed.SessionCallback;
import unnamed.StoryboardSessionFactory;

/**
 * 剧本是编辑功能的基础信息，存储了与当前编辑相关的内容。主要包括：
 * <ul>
 *     <li>与剧本相关的：视频片段、主题、滤镜、音乐、按压特效、时间特效等信息</li>
 *     <li>与Session相关的：预览Session的创建/销毁时机</li>
 *     <li>与流相关的：具体定义见{@link MVEEditSession.AudioTrackType}，主要是音量等信息</li>
 * </ul>
 * 当Storyboard的信息变化，或者主动操作了{@link #markDirty()}时，会把当前对剧本的修改反映到新建的Session中
 * 获取当下Storyboard的内容通过{@link #getStoryboardContent()}
 * 修改剧本后需要判断是否需要调用{@link #getSession(boolean)}来获取刷新后的预览Session
 */
public class EditStoryboard {

    private SenseArInitializer context;

    /**
     * Held as given by the constructor, not copied, so edits made through this storyboard are
     * visible to anyone else holding the same wrapper.
     */
    private ContentWrapper  contentWrapper;//仅仅负责描述Storyboard信息
    /**
     * Built from the content at the time of the last rebuild; it may lag behind the content while
     * sessionDirty is true, and getClip/getMainScene read this possibly stale session.
     */
    private MStoryboardSession  storyboardSession; //对剧本信息的一个快照，用于预览视频
    /**
     * Set only by markDirty and cleared only after getSession has built a replacement; setters
     * that change only data, such as setAudioVolume or setTimeEffect, leave it untouched.
     */
    private boolean sessionDirty;

    /**
     * Used when the storyboard has no filter of its own or a theme hides it, and passed to the
     * session factory; a filter with the same file as this one is stored as null.
     */
    private MVEFilter   fallbackFilter;//备胎Filter
    /**
     * Null means not yet known; getVideoSize fills it lazily from the first segment.
     */
    private MVESize videoSize; //默认第一个视频的大小作为VideoSize

    @Override
    protected void finalize() throws Throwable {
        // Releases the native preview session when the object is collected, in case the owner
        // never destroyed it.
        super.finalize();
        this.releaseSession();
    }

    public EditStoryboard(SenseArInitializer context, EditStoryboard.ContentWrapper content,
            MVESize videoSize, MVEFilter fallbackFilter) throws MVEException {
        // Both halves of the wrapper are dereferenced by nearly every method without null checks,
        // so an incomplete wrapper is rejected here rather than failing later.
        if(content.getStoryboardContent() == null || content.getStreamContent() == null){
            throw new MVEException("invalid storyboard info to create EditStoryboard!");
        }
        this.context = context;

        this.contentWrapper = content;
        this.videoSize = videoSize;
        this.fallbackFilter = fallbackFilter;
    }

    public int getDuration(){
        // Sum of all segment durations; 0 for a storyboard with no segments.
        return getStoryboardContent().getDurationMS();
    }

    //set功能

    public void setMusic(MVEWorkModelMusic music){
        // The old music is read before setWorkModel replaces it, so the play-info comparison below
        // can still see it.
        StoryboardContent content = getStoryboardContent();
        MVEWorkModelMusic originMusic = content.getMusicWorkModel();
        boolean dirty = content.setWorkModel(music);
        if(!dirty){
            //没有发生变化时不通知外界
            return ;
        }
        StreamContent streamContent = getStreamContent();

        // A track whose volume was never recorded reads back as null; giving the mix track full
        // volume here keeps newly added music audible by default.
        if(streamContent.getVolume(MVEEditSession.AudioTrackType.MixMusic) == null){
            streamContent.setVolume(MVEEditSession.AudioTrackType.MixMusic, 1.0f);
        }

        try {
            // 更换音乐时只有播放信息变化才需要刷新Session
            if (music == null || !music.isSameAudioPlayInfo(originMusic)) {
                this.markDirty();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyFilter(MVEFilter filter, boolean clearTheme, MPlayerSession previewSession, boolean forceUpdate){
        // Null, the no-effect filter and a filter identical to the fallback are all stored as
        // null, so the fallback is what plays in each of these cases.
        if(filter == null || filter.isNoEffectFilter() || fallbackFilter.isSameFilterFile(filter)) {
            filter = null;
        }

        StoryboardContent storyboardContent = getStoryboardContent();
        MVEFilter oldRawFilter = getRawFilter();

        //直接通过filter同步
        boolean dirty = storyboardContent.setFilter(filter);
        // setTheme is evaluated before the || so the theme is always cleared even when the filter
        // already changed; reversing the operands would skip it.
        if(clearTheme) dirty = storyboardContent.setTheme(null) || dirty;
        if(!dirty && !forceUpdate){
            return ;
        }

        // When a theme is applied, getFilter hides the raw filter, so the effective filter falls
        // back to fallbackFilter.
        MVEFilter effectiveFilter = getEffectiveFilter();

        // Only a missing effective filter or a forced update rebuilds the session; otherwise the
        // live scene is patched directly.
        if(effectiveFilter == null || forceUpdate){
            markDirty();
        } else {
            final MScene oldScene;
            try {
                oldScene = getMainScene();
                // 同图片Filter的情况下设置透明度
                if (oldScene != null && !effectiveFilter.isSameFilterOpacity(oldRawFilter)) {
                    oldScene.setFilterOpacity(effectiveFilter.getOpacity());
                }
                if (previewSession != null && !effectiveFilter.isSameFilterFile(oldRawFilter)) {
                    // Without a preview session only the opacity change reaches the scene; the
                    // file change then appears only after the next rebuild.
                    previewSession.UpdateScene((effectiveFilter.getFilterFilePath()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MVEFilter getRawFilter(){
        return getStoryboardContent().getRawFilter();
    }

    public boolean isApplyTheme(){
        return getStoryboardContent().isApplyTheme();
    }

    public MVETheme getTheme(){
        MVETheme theme = getStoryboardContent().getTheme();
        // Callers never receive null; an unset theme is reported as the no-effect theme.
        return theme != null ? theme : MVETheme.noEffectTheme();
    }

    public void applyTheme(MVETheme theme, MPlayerSession previewSession,  boolean forceUpdate){
        // The no-effect theme is stored as null so isApplyTheme and the change check treat it the
        // same as having no theme.
        if(theme != null && theme.isNoEffectTheme()){
            theme = null;
        }

        StoryboardContent storyboardContent = getStoryboardContent();
        MVETheme oldTheme = storyboardContent.getTheme();
        boolean dirty = storyboardContent.setTheme(theme);
        if(!dirty && !forceUpdate){
            return ;
        }
        // A new theme invalidates recorded press effects and resets the time effect to normal;
        // because the effect list was just emptied, setTimeEffect does no remapping here.
        storyboardContent.resetPressableEffectEditInfos();
        storyboardContent.setTimeEffect(null);
        // Live patching is only possible when both old and new themes are image filter themes; any
        // other transition, including to or from no theme, rebuilds the session.
        if(theme == null || oldTheme == null ||
                !theme.isFilterTheme() || !oldTheme.isFilterTheme() || forceUpdate){
            markDirty();
        } else {
            final MScene oldScene;
            try {
                oldScene = getMainScene();
                // 同图片特效的情况下才去设置透明度
                if (oldScene != null && !theme.isSameFilterOpacity(oldTheme)) {
                    oldScene.setFilterOpacity(theme.getOpacity());
                }
                if (previewSession != null && !theme.isSameThemeFile(oldTheme)) {
                    previewSession.UpdateScene((theme.getThemeFilePath()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 会话是否需要更新
     */
    public boolean isSessionDirty(){
        return sessionDirty;
    }

    /**
     * Rebuilds only when dirty or when no session exists; otherwise returns the cached session
     * unchanged.
     */
    public MStoryboardSession getSession(boolean destroyOldSession){
        if(this.sessionDirty || this.storyboardSession == null){
            try{
                //创建Session
                MStoryboardSession lastSession = this.storyboardSession;
                // The new session is created before the old one is touched, so if creation throws,
                // the old session stays current and the dirty flag stays set for the next call.
                MStoryboardSession newSession = createSession(null).create();
                //创建完成后按需销毁老的Session
                if(destroyOldSession){
                    destroySession(lastSession);
                }
                this.storyboardSession = newSession;
                this.sessionDirty = false;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return this.storyboardSession;
    }

    /**
     * Each call builds a factory over the current content objects; the caller decides when
     * create() runs and owns the resulting session.
     */
    public StoryboardSessionFactory createSession(SessionCallback sessionCallback){
        return new StoryboardSessionFactory(context, getStoryboardContent(),
                getStreamContent(), fallbackFilter, sessionCallback);
    }

    public void setAudioVolume(MVEEditSession.AudioTrackType type, float volume){
        // Only updates the stored volume; whether the playing session picks it up depends on the
        // caller, since the session is not marked dirty.
        getStreamContent().setVolume(type, volume);
    }

    public Float getAudioVolume(MVEEditSession.AudioTrackType type){
        return getStreamContent().getVolume(type);
    }

    public PressableEffectEditInfo createPressableEffectInfo(int pressEffectId, int runtimeEffectId){
        // Returns null when no session exists, when the scene lookup throws, or when the scene has
        // no effect data for the id.
        PressableEffectEditInfo editInfo = null;
        MScene mainScene = getMainScene();
        MSceneData.MNormalEffectData effectData = null;
        if(mainScene != null){
            try {
                // Start time and duration are read from the running scene, so the info records the
                // effect as it is currently placed on the preview timeline.
                effectData = mainScene.getCurrentEffect(runtimeEffectId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(effectData != null){
                editInfo = new PressableEffectEditInfo(pressEffectId, effectData.mEffectScenePath, effectData.mEffectId,
                        effectData.mStartTime, effectData.mDuration);
            }
        }
        return editInfo;
    }

    public void addPressableEffectInfo(PressableEffectEditInfo pressableEffectEditInfo){
        getStoryboardContent().addPressableEffectEditInfo(pressableEffectEditInfo);
    }

    public void removePressableEffectInfo(int runtimeEffectId){
        getStoryboardContent().removePressableEffectEditInfo(runtimeEffectId);
    }

    public int getPressableEffectInfoCount(){
        return getStoryboardContent().getPressableEffectEditInfoCount();
    }

    public PressableEffectEditInfo getPressableEffectInfo(int index){
        return getStoryboardContent().getPressableEffectEditInfo(index);
    }

    public PressableEffectEditInfo getLastPressableEffectInfo(){
        return getStoryboardContent().getLastPressableEffectEditInfo();
    }

    public PressableVideoEditInfo createPressableVideoInfo(int pressVideoId, int runtimeVideoId){
        // Same lookup pattern as createPressableEffectInfo but for montage data; null on no
        // session, a failed lookup or missing data.
        PressableVideoEditInfo editInfo = null;
        MScene mainScene = getMainScene();
        MSceneData.MMontageData montageData = null;
        if(mainScene != null){
            try {
                montageData = mainScene.getCurrentMontage(runtimeVideoId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(montageData != null){
                editInfo = new PressableVideoEditInfo(pressVideoId, montageData.mShowType,
                        montageData.mMontageId, montageData.mStartTime, montageData.mDuration);
            }
        }
        return editInfo;
    }

    public void addPressableVideoInfo(PressableVideoEditInfo pressableVideoEditInfo){
        getStoryboardContent().addPressableVideoEditInfo(pressableVideoEditInfo);
    }

    public void removePressableVideoInfo(int runtimeVideoId){
        getStoryboardContent().removePressableVideoEditInfo(runtimeVideoId);
    }

    public int getPressableVideoInfoCount(){
        return getStoryboardContent().getPressableVideoEditInfoCount();
    }

    public PressableVideoEditInfo getPressableVideoInfo(int index){
        return getStoryboardContent().getPressableVideoEditInfo(index);
    }

    public PressableVideoEditInfo getLastPressableVideoInfo(){
        return getStoryboardContent().getLastPressableVideoEditInfo();
    }

    public void setTimeEffect(EditTimeEffect editTimeEffect){
        getStoryboardContent().setTimeEffect(editTimeEffect);
    }

    public EditTimeEffect getTimeEffect(){
        return getStoryboardContent().getTimeEffect();
    }

    /**
     * Synchronized so concurrent first calls probe the video file only once and agree on one
     * cached size.
     */
    public synchronized MVESize getVideoSize(){
        if(videoSize == null){
            MVESize size = MVEMediaHelper.getVideoFrameSize(getStoryboardContent().getFirstVideoPath());
            // A 1x1 size is stored when the frame size cannot be read, so the probe is not
            // repeated and callers never get null.
            videoSize = size != null ? size : new MVESize(1, 1);
        }
        return videoSize;
    }

    public void replaceFirstVideoTrimTime(int newVideoTrimStart, int newVideoTrimEnd){
        // Changes only the data; the preview session is not marked dirty here.
        getStoryboardContent().replaceFirstVideoTrimTime(newVideoTrimStart, newVideoTrimEnd);
    }

    public void setCostarWorkModel(MVEWorkModel workModel){
        // Changing the costar always rebuilds, and the content side also clears all recorded press
        // videos.
        this.markDirty();
        getStoryboardContent().setEditCostarWorkModel(workModel);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public EditStoryboard copy(){
        EditStoryboard newStoryboard = null;
        try {
            // Context, video size and fallback filter are shared with the copy, while the content
            // is cloned; the copy has no session and builds its own on first getSession.
            newStoryboard = new EditStoryboard(this.context, this.contentWrapper.deepClone(),
                    this.videoSize, this.fallbackFilter);
        } catch (MVEException e) {
            e.printStackTrace();
        }
        // Null only if the constructor rejects the cloned content.
        return newStoryboard;
    }

    public StoryboardContent snapshotContent(){
        // The returned snapshot can later be passed to setContent to restore this state.
        return getStoryboardContent().clone();
    }

    public void setContent(StoryboardContent contentSnapShot){
        // Replacing the whole content always forces a rebuild, since any field may have changed.
        this.contentWrapper.setStoryboardContent(contentSnapShot);
        this.markDirty();
    }

    public void markDirty(){
        this.sessionDirty = true;
    }

    private MClip getClip(){
        // Index 0 is the only clip read; patching methods treat it as the clip carrying the main
        // scene.
        if(storyboardSession == null){
            return null;
        }
        return storyboardSession.getClip(0);
    }

    private MScene getMainScene(){
        MClip clip = getClip();
        return clip == null ? null : clip.getMainScene();
    }

    private MVEFilter   getEffectiveFilter(){
        MVEFilter filter = getStoryboardContent().getFilter();
        // Since getFilter returns null while a theme is applied, a theme also makes this return
        // the fallback.
        return filter == null ? fallbackFilter : filter;
    }

    private void releaseSession(){
        destroySession(storyboardSession);
        storyboardSession = null;
    }

    public StoryboardContent    getStoryboardContent(){
        return contentWrapper.getStoryboardContent();
    }

    private StreamContent getStreamContent(){
        return contentWrapper.getStreamContent();
    }

    /**
     * Tolerates null so callers can release without checking whether a session was ever built.
     */
    private static void destroySession(MStoryboardSession storyboardSession){
        if (storyboardSession != null) {
            storyboardSession.unInit();
        }
    }

    //-----------------Storyboard的数据部分---------------------
    public static final class StoryboardContent {
        private ArrayList<SBVideoSegmentInfo>   mVideoSegmentInfos;
        private MVEWorkModel mWorkModel;
        private MVETheme mTheme;
        private MVEFilter   mFilter;
        private ArrayList<PressableEffectEditInfo>  mPressableEffectEditInfos;
        private EditTimeEffect mTimeEffect;
        private ArrayList<PressableVideoEditInfo>   mPressableVideoEditInfos;

        /**
         * Set by setTimeReverse and recomputed by the cloning constructor from the time effect
         * type; setTimeEffect does not update it.
         */
        private boolean mTimeReverse;

        /**
         * Records whether press effect times are currently mapped onto the reversed timeline, so
         * leaving reverse can map them back.
         */
        private boolean mUsedTimeReverse;

        //微视频
        private boolean mMciroVideoModel;

        /**
         * A fresh content has no segments, no work model, theme or filter, a normal time effect
         * and empty press lists.
         */
        public StoryboardContent() {
            mVideoSegmentInfos = new ArrayList<>();
            mTimeEffect = EditTimeEffect.createNormalTimeEffect();
            resetPressableEffectEditInfos();
            resetPressableVideoEditInfos();
        }

        private StoryboardContent(ArrayList<SBVideoSegmentInfo> videoSegmentInfos, MVEWorkModel workModel,
                                  MVETheme theme, MVEFilter effectFilter, ArrayList<PressableEffectEditInfo> pressableEffectEditInfos,
                                  EditTimeEffect timeEffect, ArrayList<PressableVideoEditInfo> pressableVideoEditInfos){
            // Clone source; the reverse flag is recomputed from the time effect, while the
            // used-reverse flag and the micro-video flag start false.
            mVideoSegmentInfos = videoSegmentInfos == null ? null : new ArrayList<>(videoSegmentInfos);
            mWorkModel = workModel;
            mTheme = theme;
            mFilter = effectFilter;
            // The segment list and the press lists are copied but their elements are shared. The
            // other fields are taken by reference.
            mPressableEffectEditInfos = new ArrayList<>(pressableEffectEditInfos);
            mPressableVideoEditInfos = new ArrayList<>(pressableVideoEditInfos);
            mTimeEffect = timeEffect;

            // For example, cloning content whose time effect is Reverse yields a clone whose
            // isTimeReverse is true, whatever the source's flag was.
            if (timeEffect.getEffectType() == MVETimeEffect.Type.Reverse) {
                mTimeReverse = true;
            } else {
                mTimeReverse = false;
            }
        }


        public List<SBVideoSegmentInfo> getVideoSegmentInfos() {
            // Returns the live list; changes through it bypass the change tracking of
            // setVideoSegmentInfos.
            return mVideoSegmentInfos;
        }

        public boolean setVideoSegmentInfos(ArrayList<SBVideoSegmentInfo> videoSegmentInfos) {
            // The comparison uses the lists' equals, so a new list with equal elements counts as
            // unchanged and is not stored.
            if(isEqualObject(mVideoSegmentInfos, videoSegmentInfos)){
                return false;
            }
            mVideoSegmentInfos = videoSegmentInfos;
            return true;
        }

        public SBVideoSegmentInfo getFirstVideoSegmentInfo(){
            if(mVideoSegmentInfos.size() == 0){
                return  null;
            }else{
                return mVideoSegmentInfos.get(0);
            }
        }

        public String getFirstVideoPath(){
            SBVideoSegmentInfo segmentInfo = getFirstVideoSegmentInfo();
            // Null when there are no segments; getVideoSize then falls back to its 1x1 size if the
            // helper returns null.
            return segmentInfo == null ? null : segmentInfo.getSrcVideoInfo().getVideoPath();
        }

        public void replaceFirstVideoTrimTime(int newVideoTrimStart, int newVideoTrimEnd){
            SBVideoSegmentInfo segmentInfo = getFirstVideoSegmentInfo();
            if(segmentInfo == null) return;

            try{
                // A new segment over the same source replaces the first one; if the constructor
                // rejects the trim range, the old segment stays.
                SBVideoSegmentInfo newSegmentInfo = new SBVideoSegmentInfo(segmentInfo.getSrcVideoInfo(),
                        newVideoTrimStart, newVideoTrimEnd);
                mVideoSegmentInfos.set(0, newSegmentInfo);
            }catch (MVEException e){
                e.printStackTrace();
            }

        }

        public MVEWorkModelMusic getMusicWorkModel() {
            // Null both when no work model is set and when the work model is a costar or other
            // non-music kind.
            if (mWorkModel == null || !(mWorkModel instanceof MVEWorkModelMusic)) {
                return null;
            }
            return (MVEWorkModelMusic) mWorkModel;
        }

        public boolean setEditCostarWorkModel(MVEWorkModel workModel) {
            //每次更改小伙伴的情况下均认为需要更换Montage，所以直接全部清空即可
            resetPressableVideoEditInfos();
             mWorkModel = workModel;
            return true;
        }

        public boolean setWorkModel(MVEWorkModel workModel) {
            if(isEqualObject(mWorkModel, workModel)){
                return false;
            }
            mWorkModel = workModel;
            return true;
        }

        public MVEWorkModelCostar getWorkModelCostar(){
            if (mWorkModel == null || !(mWorkModel instanceof MVEWorkModelCostar)) {
                return null;
            }
            return (MVEWorkModelCostar) mWorkModel;
        }

        public MVEMusicLyricInfo getLyricInfo(){
            MVEMusicLyricInfo lyricInfo = null;
            MVEWorkModelMusic musicWorkModel = getMusicWorkModel();
            if(musicWorkModel != null){
                // Lyrics are those of the music after cutting; null when the work model is not
                // music.
                lyricInfo = musicWorkModel.getMusicLyricInfoAfterCut();
            }
            return lyricInfo;
        }

        public MVETheme getTheme() {
            return mTheme;
        }

        public boolean setTheme(MVETheme theme){
            if(isEqualObject(mTheme, theme)){
                return false;
            }
            mTheme = theme;
            return true;
        }

        public MVEFilter getFilter() {
            // A theme takes precedence over a filter: while one is applied the stored filter is
            // hidden but kept, and reappears once the theme is cleared.
            return isApplyTheme() ? null : mFilter;
        }

        public MVEFilter getRawFilter() {
            return mFilter;
        }

        public boolean setFilter(MVEFilter filter){
            if(isEqualObject(mFilter, filter)){
                return false;
            }
            mFilter = filter;
            return true;
        }

        public int getDurationMS(){
            int time = 0;
            for (SBVideoSegmentInfo segment : mVideoSegmentInfos) {
                time += segment.getDurationMS();
            }
            return time;
        }

        public void updatePressableVideos(List<PressableVideoEditInfo> pressableVideos) {
            // A null or empty list leaves the current press videos as they are instead of clearing
            // them.
            if (pressableVideos == null || pressableVideos.size() == 0) {
                return;
            }
            resetPressableVideoEditInfos();
            for (PressableVideoEditInfo pressableVideo : pressableVideos) {
                addPressableVideoEditInfo(pressableVideo);
            }
        }

        public List<PressableVideoEditInfo> getPressableVideoEditInfos() {
            return mPressableVideoEditInfos;
        }

        public void addPressableVideoEditInfo(PressableVideoEditInfo pressableVideoEditInfo){
            mPressableVideoEditInfos.add(pressableVideoEditInfo);
        }

        public void removePressableVideoEditInfo(int runtimeVideoId){
            int count = getPressableVideoEditInfoCount();
            if (count == 0){
                return;
            }

            // Scans from the end and removes only the last entry with that id; earlier duplicates
            // remain.
            for(int i = count - 1; i >= 0; i--){
                if(mPressableVideoEditInfos.get(i).getRuntimeVideoId() == runtimeVideoId){
                    mPressableVideoEditInfos.remove(i);
                    break;
                }
            }
        }

        public int getPressableVideoEditInfoCount(){
            List<PressableVideoEditInfo> infos = getPressableVideoEditInfos();
            return infos == null ? 0 : infos.size();
        }

        public PressableVideoEditInfo getPressableVideoEditInfo(int index){
            // Indexes past the end give null instead of throwing.
            return index >= getPressableVideoEditInfoCount() ? null : mPressableVideoEditInfos.get(index);
        }

        public PressableVideoEditInfo getLastPressableVideoEditInfo(){
            int count = getPressableVideoEditInfoCount();
            return (count > 0) ? mPressableVideoEditInfos.get(count - 1) : null;
        }

        public void resetPressableVideoEditInfos(){
            mPressableVideoEditInfos = new ArrayList<>();
        }

        public List<PressableEffectEditInfo> getPressableEffectEditInfos() {
            return mPressableEffectEditInfos;
        }

        public void addPressableEffectEditInfo(PressableEffectEditInfo pressEffectEditInfo){
            mPressableEffectEditInfos.add(pressEffectEditInfo);
        }

        public void removePressableEffectEditInfo(int runtimeEffectId){
            int count = getPressableEffectEditInfoCount();
            if (count == 0){
                return;
            }

            for(int i = count - 1; i >= 0; i--){
                if(mPressableEffectEditInfos.get(i).getRuntimeEffectId() == runtimeEffectId){
                    mPressableEffectEditInfos.remove(i);
                    break;
                }
            }
        }

        public int getPressableEffectEditInfoCount(){
            List<PressableEffectEditInfo> infos = getPressableEffectEditInfos();
            return infos == null ? 0 : infos.size();
        }

        public PressableEffectEditInfo getPressableEffectEditInfo(int index){
            return index >= getPressableEffectEditInfoCount() ? null : mPressableEffectEditInfos.get(index);
        }

        public PressableEffectEditInfo getLastPressableEffectEditInfo(){
            int count = getPressableEffectEditInfoCount();
            return (count > 0) ? mPressableEffectEditInfos.get(count - 1) : null;
        }

        public void resetPressableEffectEditInfos(){
            mPressableEffectEditInfos = new ArrayList<>();
        }

        public EditTimeEffect getTimeEffect() {
            return mTimeEffect;
        }

        public void setTimeEffect(EditTimeEffect timeEffect){
            // Null means normal playback, so the stored time effect is never null.
            if(timeEffect == null){
                timeEffect = EditTimeEffect.createNormalTimeEffect();
            }

            // Remapping only matters when press effects exist; switching to reverse maps them
            // once, and leaving reverse maps them back.
            if(mPressableEffectEditInfos.size() > 0){
                if(timeEffect.getEffectType() == MVETimeEffect.Type.Reverse){
                    calculatePressData();
                    mUsedTimeReverse = true;
                }else if(mUsedTimeReverse){
                    calculatePressData();
                    mUsedTimeReverse = false;
                }
            }

            mTimeEffect = timeEffect;
        }

        public boolean isTimeReverse() {
            return mTimeReverse;
        }

        public void setTimeReverse(boolean timeReverse) {
            mTimeReverse = timeReverse;
        }

        /**
         * The mapping is its own inverse, so applying it on entry to reverse and again on exit
         * restores the original times.
         */
        private void calculatePressData() {
            //将按压特效的时间段映射到反向的时间轴上
            ArrayList<PressableEffectEditInfo> tempPressEffects = new ArrayList<>();
            for (PressableEffectEditInfo pressedInfo : mPressableEffectEditInfos) {
                int durationMS = this.getDurationMS();

                int oldStartTime = pressedInfo.getStartTimeMS();
                int oldDuration = pressedInfo.getDurationMS();
                // The effect's end becomes its new start: with a 10000 ms storyboard, an effect at
                // 2000 ms lasting 1000 ms moves to 10000 - 3000 = 7000 ms; mapping again gives
                // 10000 - 8000 = 2000 ms.
                int newStartTime = durationMS - (oldStartTime + oldDuration);
                tempPressEffects.add(new PressableEffectEditInfo(pressedInfo.getPressEffectId(),
                        pressedInfo.getEffectFilePath(), pressedInfo.getRuntimeEffectId(),
                        newStartTime, oldDuration));
            }
            // A new list replaces the old one, so lists shared with an earlier clone keep their
            // original times.
            mPressableEffectEditInfos = tempPressEffects;
        }

        public boolean isApplyTheme(){
            // A no-effect theme counts as no theme, matching the normalization in
            // EditStoryboard.applyTheme.
            return mTheme != null && mTheme.isNoEffectTheme() == false;
        }

        public void setMicroVideoModel(boolean micro){
            this.mMciroVideoModel = micro;
        }

        public boolean isMciroVideoModel(){
            return this.mMciroVideoModel;
        }

        @Override
        public StoryboardContent clone(){
            // The segment list and press lists are copied, while work model, theme, filter and
            // time effect are shared with the clone.
            return  new StoryboardContent(this.mVideoSegmentInfos,
                    this.mWorkModel,
                    this.mTheme,
                    this.mFilter,
                    this.mPressableEffectEditInfos,
                    this.mTimeEffect,
                    this.mPressableVideoEditInfos);
        }

        private static boolean isEqualObject(Object o1, Object o2){
            // Equal when both are null, when they are the same reference, or when equals reports
            // equal; when only one is null, the non-null side's equals decides.
            return (o1 == o2) || (o1 != null ? o1.equals(o2) : o2.equals(o1));
        }
    }

    /**
     * 剧本非绑定Timeline的信息统一在此处进行管理，主要是各音轨的音量
     */
    public static final class StreamContent {
        /**
         * Tracks with no entry read back as null, which callers such as setMusic use to detect a
         * track whose volume was never set.
         */
        HashMap<MVEEditSession.AudioTrackType, Float> mAudioVolumeMap = new HashMap<>();

        public StreamContent() {
        }

        private StreamContent(HashMap<MVEEditSession.AudioTrackType, Float> volumeMap){
            mAudioVolumeMap = volumeMap;
        }

        public void setVolume(MVEEditSession.AudioTrackType type, float volume){
            Float oldVolume = mAudioVolumeMap.get(type);
            // Keeps an untouched track unrecorded when it is set to silence; once a track has an
            // entry, 0 is stored like any other value.
            if(oldVolume == null && volume == 0.0f){//未设置过且音量为0时不记录
                return ;
            }
            mAudioVolumeMap.put(type, volume);
        }

        public Float getVolume(MVEEditSession.AudioTrackType type){
            return mAudioVolumeMap.get(type);
        }

        @Override
        public StreamContent clone() {
            // The map is copied, and since Float values are immutable, later volume changes on
            // either copy do not affect the other.
            return new StreamContent((HashMap<MVEEditSession.AudioTrackType, Float>)mAudioVolumeMap.clone());
        }
    }

    /**
     * 剧本使用时创建的核心类，包含剧本内容和流内容
     */
    public static final class ContentWrapper {

        private StoryboardContent mStoryboardContent;
        private StreamContent mStreamContent;

        public ContentWrapper() {
            // The no-argument form starts with empty content and an empty volume map, which
            // satisfies the EditStoryboard constructor check.
            mStoryboardContent = new StoryboardContent();
            mStreamContent = new StreamContent();
        }

        public ContentWrapper(StoryboardContent  storyboardContent, StreamContent streamContent) {
            mStoryboardContent = storyboardContent;
            mStreamContent = streamContent;
        }

        public StoryboardContent getStoryboardContent() {
            return mStoryboardContent;
        }

        public void setStoryboardContent(StoryboardContent content){
            mStoryboardContent = content;
        }

        public StreamContent getStreamContent() {
            return mStreamContent;
        }

        public ContentWrapper deepClone(){
            // Each half is copied through its own clone, so the result shares only what those
            // clones share, such as segment elements and theme objects.
            return new ContentWrapper(this.mStoryboardContent.clone(), this.mStreamContent.clone());
        }
    }

}
