/*
 * Wraps one video editing session: it builds the project model from the create info, opens the
 * engine edit session on a SurfaceView, and routes playback, thumbnails, effects, music, themes
 * and saving through it. The constructor only gathers inputs, and startEditing must run next,
 * because it creates the engine session that most later calls use. Effect, video and thumbnail
 * helpers are created lazily from that session and kept in fields, and several methods reset them.
 * Download results for music and themes go through wrapper listeners into switch tasks, which
 * share this session, its project and its listener through an EditContext. Engine callbacks and
 * switch outcomes reach the UI through the SessionListener.
 */
package com.lorleria.mvpowerui.dataservice.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.MVEMediaHelper;
import com.lorleria.mvpowerlibrary.wrapper.MVEPlayer;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVESize;
import com.lorleria.mvpowerlibrary.wrapper.MVETheme;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelCostar;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelMusic;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditDamageProcessXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditEffectSessionXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditFactoryXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditProjectXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSaveSession;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSession;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSessionXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditThumbLoader;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditVideoSessionXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEFilterEffectEditInfo;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEPlayResizeAnimator;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEPressableAction;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEPressableEffect;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVESaveSetting;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEThumbSaveSetting;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVETimeEffect;
import com.lorleria.mvpowerui.dataservice.info.InfoRequestResult;
import com.lorleria.mvpowerui.publish.MVUConfigure;
import com.lorleria.mvpowerui.publish.MVUDownloadListener;
import com.lorleria.mvpowerui.publish.MVUSaveSetting;
import com.lorleria.mvpowerui.publish.external_impl.MVUEditActivityCreateInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUMusicInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUProjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ImageUtils;
import unnamed.FrameRatios;
import unnamed.DensityUtils;
import unnamed.StringUtils;
import unnamed.NetworkUtils;
import unnamed.SharedPrefUtils;
import unnamed.DamageProcessParams;
import unnamed.MusicSwitchTask;
import unnamed.EditProjectModel;
import unnamed.ThemeSwitchTask;
import unnamed.EffectItem;
import unnamed.FilterEffectItem;
import unnamed.MusicItemBase;
import unnamed.FilterItem;
import unnamed.MusicItem;
import unnamed.ThemeItem;
import unnamed.TimeEffectItem;
import unnamed.EffectFilter;
import unnamed.ResourceManager;
import unnamed.FilterDownloader;
import unnamed.MusicDownloader;
import unnamed.CameraThemeBase;
import unnamed.FilterEffectInfoLoader;

/**
 * 编辑会话
 */

public class EditSession implements MVEPlayer.Listener {
    public enum InfoLoadStatus {
        Success,
        Failed,
        Loading
    }

    /**
     * Bundles the session, its project and its listener so that switch tasks and the damage
     * process can reach all three. A new instance is built per task by createContext, and it holds
     * the project reference current at that time.
     */
    public static class EditContext {
        public EditSession getSession() {
            return session;
        }

        private EditSession session;

        public EditProjectModel getProject() {
            return project;
        }

        private EditProjectModel project;

        public SessionListener getListener() {
            return listener;
        }

        private SessionListener listener;

        public EditContext(EditSession session, EditProjectModel project, SessionListener listener) {
            this.session = session;
            this.project = project;
            this.listener = listener;
        }
    }

    /**
     * Callbacks to the UI. They are called from engine callbacks, thumbnail loaders, info requests
     * and switch tasks, always through null checks on the listener except in loadInfo.
     */
    public interface SessionListener {
        void onProgress(int currentTimeMS, @IntRange(from = 0, to = 100) int progress);

        void onThumbLoaded(int index, int timeMS, Bitmap bitmap);

        void onPlayStatus(MVEPlayer.PlayStatus status, int currentTimeMS,
                          int durationMS);

        void onResizeStatus(MVEPlayResizeAnimator.Status status);

        /**
         * Nothing in this class calls onInfoRequested. Info results arrive only through
         * onInfoResult from loadInfo or from the tasks given an EditContext.
         */
        void onInfoRequested(InfoType type);

        void onInfoResult(InfoType type, InfoRequestResult result);

        void onSwitchResult(SwitchType type, SwitchResult result);

        void onThumbLoadResult(boolean success);
    }

    public enum SwitchType {
        Music,
        Filter,
        Theme
    }

    public enum SwitchResult {
        Success,
        Failed,
        NetworkInvalid,
        Cancelled
    }

    /**
     * loadInfo handles TimeEffectList, FilterEffectList and ThemeEffectList. FilterThemeList
     * matches no case there, so requesting it does nothing.
     */
    public enum InfoType {
        FilterEffectList,
        TimeEffectList,
        ThemeEffectList,
        FilterThemeList
    }

    private Context context;

    /**
     * Comes from the shared ResourceManager, and creates the engine session, time effects and
     * filter effects.
     */
    private MVEEditFactoryXKX editFactory; //编辑帮助类
    /**
     * Holds only the most recently started loader, either plain or mix. cancelTasks cancels that
     * one alone.
     */
    private MVEEditThumbLoader thumbLoader; //缩略图加载器
    /**
     * Null until startEditing succeeds. Methods that check it return 0, false or do nothing before
     * then.
     */
    private MVEEditSessionXKX session; //编辑会话
    /**
     * Created lazily by getFilterEffectCount, getFilterEffectInfos, getCurrentTheme and setTheme.
     * saveEffects and a resize back to Normal set it to null again. changeTimeEffect,
     * setThemeIndex and applyFilter do nothing while it is null.
     */
    private MVEEditEffectSessionXKX effectSession; //特效会话
    private MVEEditVideoSessionXKX videoSession; //视频
    /**
     * The pending filter effect started by applyFilter, which submitFilter later commits.
     */
    private MVEPressableAction pressableAction; //特效

    /**
     * Built in startEditing and released through reset in cancelTasks.
     */
    private EditDamageProcess editDamageProcess; //重要，销毁

    private EditProjectModel project; //工程模型

    /**
     * Set by each resizeCanvas call, and cleared in its callback once the canvas is back to
     * Normal.
     */
    private MVEPlayResizeAnimator resizeAnimator; //播放缩放器
    private MVEEditDamageProcessXKX damageProcess;

    private SurfaceView surfaceView;
    private SessionListener listener;

    /**
     * Starts false. resetEffect sets it to true, and callers can change it with setDirty.
     */
    private boolean dirty;

    /**
     * The theme or filter item the user last picked, set by switchItem. It is used by
     * setThemeIndex and by the size and ready queries.
     */
    private CameraThemeBase currentItem;

    /**
     * 构造方法相当于申请资源动作，参数为空时不做初始化
     */
    public EditSession(Context context, SurfaceView surfaceView,
                       MVUEditActivityCreateInfo createInfo, SessionListener listener) {
        // When any required argument is null, every field keeps its default. The null-checking
        // getters then return false, 0 or null, and startEditing has nothing to build on.
        if (context == null || surfaceView == null || listener == null) {
            return;
        }

        dirty = false;
        this.surfaceView = surfaceView;
        this.listener = listener;
        // The application context is stored so that the session does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.editFactory = ResourceManager.getInstance().getEditFactory();
        this.project = new EditProjectModel(createInfo, this.context);
    }

    /**
     * 开始编辑
     */
    public void startEditing(DamageProcessParams params) {
        try {
            // The engine session needs the project from the constructor, so this runs after
            // construction. It calls back into this object through MVEPlayer.Listener.
            MVEEditProjectXKX mvEditProject = getProjectInfo();
            session = editFactory.createEditSession(surfaceView, context, mvEditProject, this);

            // Top fill padding depends on the source: 160dp for micro movies, 30dp for recorded
            // video, and for imports a value computed from the first frame's proportions.
            if (mvEditProject.isMicroMovie()) {
                session.setFillPaddingTop(DensityUtils.dip2px(context, 160));
            } else if (mvEditProject.isFromImport()) {
                int[] xy = ImageUtils.getImageSize(mvEditProject.getRecordVideoInfo().getFirstFrameThumbPath());
                int x = xy[0];
                int y = xy[1];
                // Width over height. 0.5625 equals 9/16, so a 9:16 portrait frame or a taller one
                // takes the else branch and gets 30dp.
                float sourceRadio = (float) x * 1.0f / (float) y;
                if (sourceRadio > 0.5625f) {
                    // Worked example: for a 1080x1080 import on a 1080px wide screen at density 3,
                    // height = 1080*1080/1080 = 1080 and padding = 810. Since 810 > 540, the top
                    // padding is 810 - 540 = 270px. If half the scaled height reaches the 270dp
                    // padding, no padding is set at all.
                    int padding = DensityUtils.dip2px(context, 270);
                    // The scaled height uses integer arithmetic, so the multiply happens before
                    // the divide to keep precision.
                    int height = DensityUtils.getScreenWidth(context) * y / x;
                    if (padding > height / 2) {
                        session.setFillPaddingTop(padding - height / 2);
                    }
                } else {
                    session.setFillPaddingTop(DensityUtils.dip2px(context, 30));
                }
            } else {
                session.setFillPaddingTop(DensityUtils.dip2px(context, 30));
            }

            // The damage process object must exist before EditDamageProcess is built. It is kept
            // in its own field for getDamageProcess.
            damageProcess = session.createEditDamageProcess();
            //必须初始化
            editDamageProcess = new EditDamageProcess(createContext());
            // The callback is set first so that it is in place when recovery runs on the next
            // line.
            editDamageProcess.setCallback(params.getCallback());
            //处理损坏的
            editDamageProcess.recoverIfDamaged();
        } catch (MVEException e) {
            // An MVEException is only printed. Fields assigned after the failing step keep their
            // earlier values, which may be null.
            e.printStackTrace();
        }
    }

    public MVEEditDamageProcessXKX getDamageProcess() {
        return damageProcess;
    }

    public MVEEditProjectXKX getProjectInfo() {
        if (project != null) {
            return project.getEditProject();
        }
        return null;
    }

    /**
     * Returns 0 when there is no project info.
     */
    public long getFilterId() {
        return getMusicProjectInfo() != null ? getMusicProjectInfo().getFilterId() : 0;
    }

    /**
     * The id of the edited project, or null when construction was skipped.
     */
    public String getProjectId() {
        return project != null && getMusicProjectInfo() != null ? getMusicProjectInfo().getProjectId() : null;
    }

    /**
     * Swiping on the video changes the filter unless the edit is a micro movie, whose theme
     * carries its own look.
     */
    public boolean isFilterSwipeDisabled() {
        return isMicroMovie();
    }

    /**
     * The new-theme tips stay hidden while a costar video is edited.
     */
    public boolean isEffectTipsDisabled() {
        return isCostarMode();
    }

    public boolean isDirty() {
        return dirty;
    }

    public MusicItemBase getSelectedItem() {
        return project.getSelectedMusic();
    }

    /**
     * Requires a constructed project. Unlike getProjectInfo, this has no null check.
     */
    public MVUProjectInfo getMusicProjectInfo() {
        return project.getProjectInfo();
    }

    public boolean isFromImport() {
        return project != null ? project.isFromImport() : false;
    }

    public boolean isMicroMovie() {
        return project != null ? project.isMicroMovie() : false;
    }

    /**
     * 保存视频
     */
    public MVEEditSaveSession saveVideo(@NonNull MVUSaveSetting param,
                                        @NonNull final MVEEditSaveSession.Listener listener) {
        // Output size is picked in order, and each later match overrides the earlier ones. The
        // default is the configured output size. Then comes the costar size when both work models
        // are costar and the width matches the left-right ratio. Then comes the micro movie size.
        // Import wins last, using the first segment's own frame size.
        MVUConfigure config = getConfigure();
        MVESize fixedOutputSize = config.getOutputFrameSize();

        if (session.getSourceWorkModel() instanceof MVEWorkModelCostar
                && session.getEditWorkModel() instanceof MVEWorkModelCostar) {
            MVEWorkModelCostar costar = (MVEWorkModelCostar) session.getEditWorkModel();
            if (FrameRatios.costarLeftRight.getWidth() == costar.getOutputFrameRatio().getWidth()) {
                fixedOutputSize = config.getOutputFrameCostarLRSize();
            }
        }

        if (isMicroMovie()) {
            fixedOutputSize = config.getOutputMicroMovieSize();
        }

        if (isFromImport()) {
            fixedOutputSize = MVEMediaHelper.getVideoFrameSize(project.getRecordVideoInfo().getVideoSegmentAtIndex(0).getVideoPath());
        }

        MVESaveSetting saveInfo = new MVESaveSetting(fixedOutputSize.getWidth(), fixedOutputSize.getHeight(),
                null, param.getWaterMarkInfo());
        MVEThumbSaveSetting thumbInfo = null;
        // A thumbnail is saved only when an output thumbnail path is given. It is written as JPG
        // at the project thumb size.
        if (!StringUtils.isEmpty(param.getOutputThumbFilePath())) {
            thumbInfo = new MVEThumbSaveSetting(param.getOutputThumbFilePath(), MVEThumbSaveSetting.OUTPUT_FORMAT_JPG,
                    getThumbSize(), 0);
        }

        MVEEditSaveSession mveEditSaveSession = session.createSaveSession(param.getOutputVideoFilePath(),
                saveInfo, thumbInfo, null, new MVEEditSaveSession.Listener() {
                    @Override
                    /**
                     * @progress 0---100
                     */
                    public void onSaveProgress(@IntRange(from = 0, to = 100) int currentProgress) {
                        if (listener != null) {
                            listener.onSaveProgress(currentProgress);
                        }
                    }

                    @Override
                    public void onSaveResult(MVEEditSaveSession.Result result, int error) {
                        // A cancelled save restarts playback using the loop mode the session
                        // already has. The result is then forwarded.
                        if (result.equals(MVEEditSaveSession.Result.Cancelled)) {
                            startPlay(session.isLoopPlay());
                        }
                        if (listener != null) {
                            listener.onSaveResult(result, error);
                        }
                    }
                });

        return mveEditSaveSession;
    }

    public boolean isCostarMode() {
        // False when there is no session or no source work model. Otherwise it is true only for a
        // costar source.
        return this.session != null
                && session.getSourceWorkModel() != null ?
                session.getSourceWorkModel() instanceof MVEWorkModelCostar
                : false;
    }

    /**
     * 是否有项目音乐
     */
    public boolean hasProjectMusic() {
        return project.hasProjectMusic();
    }

    /**
     * Creates the video session on first use and reuses it afterwards.
     */
    public MVEWorkModel getVideoWorkModel() {
        if (videoSession == null) {
            videoSession = session.createEditVideoSession();
        }
        return videoSession.getWorkCostarModel();
    }

    public MVEWorkModel getSourceWorkModel() {
        return session.getSourceWorkModel();
    }

    public void setVideoIndex(int index) {
        project.setVideoIndex(index);
    }

    public void preparePlay() {
        session.preparePlay();
    }

    public Bitmap getSnapshot() {
        return session.getSnapshot();
    }

    public Map<Integer, Bitmap> getMixThumbs(int thumbWidthPx, int thumbCount) {
        return project.getMixThumbs(thumbWidthPx, thumbCount);
    }

    /**
     * Bitmaps are gathered in a local map and cached in the project under width and count only
     * when loading succeeds. A failed load leaves the cache as it was. Progress and result go to
     * the caller's listener, not to the session listener.
     */
    public void loadMixThumbs(final int width, final int count, final MVEEditThumbLoader.Listener listener) {
        final Map<Integer, Bitmap> thumbMap = new HashMap<>();
        createThumbLoader(width, count, MVEEditSession.ThumbSourceType.MixSource, new MVEEditThumbLoader.Listener() {
            @Override
            public void onLoadThumb(int thumbIndex, int thumbCount, Bitmap thumbBitmap) {
                thumbMap.put(thumbIndex, thumbBitmap);
                if (listener != null) {
                    listener.onLoadThumb(thumbIndex, thumbCount, thumbBitmap);
                }
            }

            @Override
            public void onLoadResult(boolean success) {
                if (success) {
                    project.putMixThumbs(width, count, thumbMap);
                }
                if (listener != null) {
                    listener.onLoadResult(success);
                }
            }
        });
    }

    public Map<Integer, Bitmap> getThumbs(int thumbWidthPx, int thumbCount) {
        return project.getThumbs(thumbWidthPx, thumbCount);
    }

    /**
     * Same caching as loadMixThumbs, but progress and result go to the SessionListener as
     * onThumbLoaded and onThumbLoadResult.
     */
    public void loadThumbs(final int width, final int count) {
        final Map<Integer, Bitmap> thumbMap = new HashMap<>();
        startThumbLoader(width, count, new MVEEditThumbLoader.Listener() {
            @Override
            public void onLoadThumb(int index, int timeMS, Bitmap thumb) {
                thumbMap.put(index, thumb);
                if (listener != null) {
                    listener.onThumbLoaded(index, timeMS, thumb);
                }
            }

            @Override
            public void onLoadResult(boolean success) {
                if (success) {
                    project.putThumbs(width, count, thumbMap);
                }
                if (listener != null) {
                    listener.onThumbLoadResult(success);
                }
            }
        });
    }

    /**
     * 拖动到指定位置
     */
    public void seek(int pos) {
        session.seekTo(pos);
    }

    public int getDuration() {
        // Returns 0 before startEditing has created a session.
        if (session != null) {
            return session.getDurationMS();
        }
        return 0;
    }

    public int getCurrentTime() {
        return session.getCurTimeMS();
    }

    public int getThumbSize() {
        return project.getThumbSize();
    }

    /**
     * True when the project is modified. If not, it is true only on a page other than 1 with
     * pending changes. With no project it is false.
     */
    public boolean isEditable() {
        if (project == null) {
            return false;
        }
        if (project.isModified()) {
            return true;
        }
        return project.getCurrentPage() != 1 ? project.hasPendingChanges() : false;
    }

    /**
     * 特效是否改变
     */
    public boolean isEffectChanged() {
        if (effectSession != null) {
            return effectSession.isChanged();
        }
        return false;
    }

    /**
     * Creating the effect session here lets the count be read before any effect has been applied.
     * It is 0 when creation returns null.
     */
    public int getFilterEffectCount() {
        if (effectSession == null) {
            effectSession = session.createEditEffectSession();
        }

        int count = 0;
        if (effectSession != null) {
            count = effectSession.getFilterEffectEditInfoCount();
        }
        return count;
    }

    /**
     * Pauses first, then saves effects, then drops the effect session so that the next getter
     * creates a new one.
     */
    public void saveEffects() {
        if (session == null) {
            return;
        }

        if (session.isPlaying()) {
            session.pausePlay();
        }
        if (effectSession != null) {
            // The changed flag is read before save() is called. The project is marked only if
            // edits existed at that point.
            boolean changed = effectSession.isChanged();
            effectSession.save();
            if (changed) {
                project.markEffectsChanged();
            }
            effectSession = null;
        }
    }

    /**
     * 保存特效并恢复预览
     */
    public void release() {
        // Does nothing without a session. Otherwise it saves effects before starting the preview
        // restore animation.
        if (session != null) {
            saveEffects();
            restorePreview();
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        if (session != null && session.isPlaying()) {
            session.pausePlay();
        }
    }

    /**
     * Returns true only when a download was started. Result from the other paths: already
     * downloaded means it switched at once with Success and returns false. No network reports
     * NetworkInvalid and returns false. A null music, no project music or no session also return
     * false.
     */
    public boolean switchMusic(MVUMusicInfo music) {
        if (music == null) {
            return false;
        }
        if (!hasProjectMusic()) {
            return false;
        }

        if (session == null) {
            return false;
        }

        final MusicItem item = new MusicItem(music);
        //不管是否下载，先到这里
        project.setSelectedMusic(item);
        if (item.isDownloaded()) {
            //已下载，直接切换
            MusicSwitchTask switchTask = new MusicSwitchTask(createContext());
            switchTask.switchTo(SwitchResult.Success, item);
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable(getConfigure().getApplicationContext())) {
            MusicSwitchTask switchTask = new MusicSwitchTask(createContext());
            switchTask.switchTo(SwitchResult.NetworkInvalid, item);
            return false;
        }

        // No caller listener is passed. The download result reaches the UI only through the
        // MusicSwitchTask in wrapMusicListener.
        getDownloadManager().downloadMusic(item, wrapMusicListener(null));
        return true;
    }

    /**
     * Only items with a music file are applied. The argument must be a MusicItem, because it is
     * cast. The music work model runs from 0 for the item's full duration.
     */
    public void updateMusic(MusicItemBase music) {
        if (music != null && music.hasMusicFile()) {
            MusicItem item = (MusicItem) music;
            MVEWorkModelMusic workModelMusic = new MVEWorkModelMusic(item.getMusicPath(), 0, item.getDuration(), null);
            session.updateMusicWorkModel(workModelMusic);
        }
    }

    public void downloadMusicFile(String url, MVUDownloadListener<MVUMusicInfo> listener) {
        getDownloadManager().downloadMusicFile(url, wrapMusicListener(listener));
    }

    /**
     * Converts the engine's float volume to an int by multiplying by 50 and truncating. Examples:
     * 1.0 gives 50, 2.0 gives 100 and 0.99 gives 49. Returns 0 without a session.
     */
    public int getVolume(MVEEditSession.AudioTrackType type) {
        if (session == null) {
            return 0;
        }
        return (int) (session.getVolume(type) * 50.0f);
    }

    public void setVolume(MVEEditSession.AudioTrackType type, int volume) {
        if (session == null) return;
        // The reverse of getVolume. Example: 25 becomes 0.5f.
        float val = (float) volume * 1.0f / 50.0f;
        session.setVolume(type, val);
    }

    /**
     * 获取当前时间特效
     */
    public MVETimeEffect getCurrentTimeEffect() {
        if (effectSession != null) {
            return effectSession.getCurTimeEffect();
        }
        return null;
    }

    /**
     * 切换时间特效
     */
    public void changeTimeEffect(MVETimeEffect.Type type, int value) {
        // Does nothing until an effect session exists. After a valid effect is applied, playback
        // restarts so the change is visible.
        if (effectSession == null) {
            return;
        }

        MVETimeEffect timeEffect = editFactory.createTimeEffect(type, value);
        if (timeEffect != null) {
            effectSession.changeTimeEffect(timeEffect);
            session.startPlay();
        }
    }

    /**
     * Rebuilds the current time effect type with the new value, then applies it. The value is
     * stored in the project only when the effect could be created.
     */
    public void setTimeEffectValue(int value) {
        if (effectSession == null) {
            return;
        }
        MVETimeEffect effect = effectSession.getCurTimeEffect();
        if (effect != null) {
            MVETimeEffect timeEffect = editFactory.createTimeEffect(effect.getEffectType(), value);
            if (timeEffect != null) {
                effectSession.changeTimeEffect(timeEffect);
                project.setTimeEffectValue(timeEffect.getEffectType(), value);
            }
        }
    }

    public int getTimeEffectValue(MVETimeEffect.Type type) {
        return project.getTimeEffectValue(type);
    }

    /**
     * The argument goes to resizeCanvas as the number of pixels trimmed from the bottom of the
     * surface, so it shrinks the preview rather than seeking.
     */
    public void pauseAndSeek(int timeMS) {
        if (session != null) {
            if (session.isPlaying()) {
                session.pausePlay();
            }
            resizeCanvas(timeMS);
        }
    }

    public List<MVEFilterEffectEditInfo> getFilterEffectInfos() {
        List<MVEFilterEffectEditInfo> infos = new ArrayList<>();
        // Creating the session here also lets getTimeEffectFilters read the current time effect,
        // since getCurrentTimeEffect returns null without one.
        if (effectSession == null) {
            effectSession = session.createEditEffectSession();
        }
        int count = effectSession.getFilterEffectEditInfoCount();
        for (int i = 0; i < count; i++) {
            MVEFilterEffectEditInfo info = effectSession.getFilterEffectEditInfo(i);
            infos.add(info);
        }
        return infos;
    }

    /**
     * Falls back to the no-effect theme only when the effect session could not be created.
     */
    public MVETheme getCurrentTheme() {
        if (effectSession == null) {
            effectSession = session.createEditEffectSession();
        }
        if (effectSession != null) {
            return effectSession.getCurTheme();
        }
        return MVETheme.noEffectTheme();
    }

    /**
     * Applies only when the current item is ready. That item must then be a ThemeItem, because it
     * is cast. Does nothing while no effect session exists.
     */
    public void setThemeIndex(int index) {
        if (effectSession == null) {
            return;
        }
        CameraThemeBase currentItem = getCurrentItem();
        if (currentItem != null && currentItem.isReady()) {
            ThemeItem item = (ThemeItem) currentItem;
            item.setIndex(index);
            effectSession.setTheme(item.getTheme());
        }
    }

    public void setTheme(MVETheme theme) {
        if (effectSession == null) {
            effectSession = session.createEditEffectSession();
        }
        effectSession.setTheme(theme);
    }

    public boolean isFilterDownloaded(long id) {
        return getInfoManager().isFilterDownloaded(id);
    }

    /**
     * 0 when no item is selected.
     */
    public long getCurrentSize() {
        return currentItem != null ? currentItem.getSize() : 0;
    }

    public boolean isCurrentReady() {
        return currentItem != null ? currentItem.isReady() : false;
    }

    public CameraThemeBase getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(CameraThemeBase currentItem) {
        this.currentItem = currentItem;
    }

    public void downloadEffect(long filterId, boolean isHuaguo, MVUDownloadListener<CameraThemeBase> listener) {
        getInfoManager().downloadEffect(filterId, isHuaguo, wrapItemListener(listener));
    }

    public void startFilterDownload(long filterId, MVUDownloadListener<FilterItem> listener) {
        getInfoManager().downloadFilter(filterId, wrapFilterListener(listener));
    }


    public void startItemDownload(long themeId, MVUDownloadListener<CameraThemeBase> listener) {
        // The caller's listener goes straight to the downloader, so no ThemeSwitchTask sees this
        // result. downloadEffect and switchItem wrap theirs.
        getInfoManager().downloadItem(themeId, listener);
    }


    public void switchItem(CameraThemeBase item) {
        if (item == null || project == null) {
            return;
        }

        // A "none" item is replaced by the first entry of the project's item list. That list must
        // then have at least one entry.
        if (item.isNoneItem()) {
            item = project.getItemList().get(0);
            project.setSelectedItem(item);
            setCurrentItem(item);
        } else {
            project.setSelectedItem(item);
            setCurrentItem(item);
        }
        final FilterDownloader infoManager = getInfoManager();
        if (item.isDownloaded()) {
            ThemeSwitchTask switchTask = new ThemeSwitchTask(createContext());
            switchTask.switchTo(SwitchResult.Success, item);
        } else {
            if (!NetworkUtils.isNetworkAvailable(getConfigure().getApplicationContext())) {
                ThemeSwitchTask switchTask = new ThemeSwitchTask(createContext());
                switchTask.switchTo(SwitchResult.NetworkInvalid, item);
                return;
            }

            // Started without a caller listener. The outcome reaches the UI through the
            // ThemeSwitchTask created in wrapItemListener.
            infoManager.download(item, wrapItemListener(null));
        }
    }

    public List<EffectItem> getTimeEffectFilters() {
        // Called mainly for its side effect: it makes sure an effect session exists before the
        // current time effect is read.
        List<MVEFilterEffectEditInfo> infos = getFilterEffectInfos();
        List<EffectItem> items = new ArrayList<>();
        int count = infos.size();
        MVETimeEffect currentTimeEffect = getCurrentTimeEffect();
        EffectFilter saveFilter = null;
        if (currentTimeEffect != null) {
            List<EffectItem> effects = getEffectList();
            // Walks the effect list in order. Once a TimeEffectItem matching the current type is
            // found, that item and every later one add a new item with the current type and that
            // filter. The walk stops at an entry with id "b1". Example: for list [A, T(match), B,
            // b1, C], two items are added, one for T and one for B.
            for (EffectItem effect : effects) {
                if (effect instanceof TimeEffectItem) {
                    TimeEffectItem temp = (TimeEffectItem) effect;
                    if (temp != null && temp.getEffectType().equals(currentTimeEffect.getEffectType())) {
                        saveFilter = temp.getFilter();
                    }
                }
                if (saveFilter != null) {
                    if (effect.getId().equals("b1")) {
                        break;
                    }
                    TimeEffectItem save = new TimeEffectItem(currentTimeEffect.getEffectType(), saveFilter);
                    items.add(save);
                }
            }
        }
        return items;
    }

    public boolean undoFilterEffect() {
        // False when there is no effect session or when the engine reports nothing to undo.
        return effectSession != null ? effectSession.undoFilterEffect() : false;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Only with an effect session: cancels pending effects, resets the stored time effect to
     * Normal with value 0, and marks the session dirty. Play is prepared either way.
     */
    private void resetEffect() {
        if (effectSession != null) {
            effectSession.cancel();
            project.setTimeEffectValue(MVETimeEffect.Type.Normal, 0);
            dirty = true;
        }
        session.preparePlay();
    }

    /**
     * 恢复到原始状态
     */
    public void resetToOriginal() {
        // Pauses before resetting so the engine is not playing while effects are cancelled. The
        // preview is restored afterwards.
        if (session != null) {
            if (session.isPlaying()) {
                session.pausePlay();
            }
            resetEffect();
            restorePreview();
        }
    }

    public boolean applyFilter(FilterEffectItem item) {
        boolean result = false;
        if (effectSession != null) {
            String params = item.getEffectParams();
            // The effect id is parsed with Integer.valueOf, so a non-numeric id throws
            // NumberFormatException. The result is true only when the engine returns an action,
            // which is then kept for submitFilter.
            MVEPressableEffect innerEffect = editFactory.createFilterEffect(Integer.valueOf(item.getEffectId()), params);
            pressableAction = effectSession.startFilterEffect(innerEffect, 100);
            if (pressableAction != null) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Pauses, then commits the pending action from applyFilter. True only when submit returns a
     * non-null value. Without a session or a pending action it is false.
     */
    public boolean submitFilter() {
        if (session != null) {
            if (session.isPlaying()) {
                session.pausePlay();
            }
            if (pressableAction != null && pressableAction.submit() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean isPlaying() {
        return session.isPlaying();
    }

    /**
     * Sets the loop mode before starting, so the new mode applies to this run.
     */
    public void startPlay(boolean isLoopPlay) {
        if (session != null) {
            setLoopPlay(isLoopPlay);
            session.startPlay();
        }
    }

    public void setLoopPlay(boolean isLoop) {
        if (session != null) {
            session.setLoopPlay(isLoop);
        }
    }

    public boolean isLoopPlay() {
        return session.isLoopPlay();
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        if (session != null) {
            session.stopPlay();
        }
    }

    public void pause() {
        if (session != null) {
            session.onPause();
        }
    }

    /**
     * Resumes the engine, then refills thumbnail caches that exist but are empty. The plain strip
     * uses 50px by 15 and the mix strip 99px by 15. A null map from the project does not trigger
     * loading.
     */
    public void resume() {
        if (session != null) {
            session.onResume();
        }
        if (project != null) {
            Map<Integer, Bitmap> filterMap = getThumbs(50, 15);
            if (filterMap != null && filterMap.size() == 0) {
                loadThumbs(50, 15);
            }

            Map<Integer, Bitmap> mixThumbs = getMixThumbs(99, 15);
            if (mixThumbs != null && mixThumbs.size() == 0) {
                loadMixThumbs(99, 15, null);
            }
        }
    }

    public void cancelTasks() {
        // Cancels only the most recent thumbnail loader, then resets the damage process. Both
        // fields are cleared so that repeated calls do nothing.
        if (thumbLoader != null) {
            thumbLoader.cancel();
            thumbLoader = null;
        }
        if (editDamageProcess != null) {
            editDamageProcess.reset();
            editDamageProcess = null;
        }
    }

    public List<CameraThemeBase> getItemList() {
        return project.getItemList();
    }

    public List<CameraThemeBase> getLocalItems() {
        return project.getLocalItems();
    }

    public List<FilterEffectItem> getFilterList() {
        return project.getFilterList();
    }

    public List<EffectItem> getEffectList() {
        return project.getEffectList();
    }

    public void loadInfo(InfoType type) {
        switch (type) {
            case TimeEffectList:
                // Time effects need no remote list, so success is reported at once. This call has
                // no null check on the listener.
                listener.onInfoResult(InfoType.TimeEffectList, InfoRequestResult.Success);
                break;
            case FilterEffectList:
                final FilterDownloader downloader = getInfoManager();
                downloader.requestFilterEffects(new FilterEffectInfoLoader.Callback() {
                    @Override
                    public void onResult(InfoRequestResult result, List<FilterEffectItem> items) {
                        // On success the list is taken from the downloader, not from the
                        // callback's items argument, and stored in the project.
                        if (result == InfoRequestResult.Success) {
                            if (project != null) {
                                project.setFilterList(downloader.getFilterEffects());
                            }
                            if (listener != null) {
                                listener.onInfoResult(InfoType.FilterEffectList, InfoRequestResult.Success);
                            }
                        } else if (listener != null) {
                            listener.onInfoResult(InfoType.FilterEffectList, InfoRequestResult.Failed);
                        }
                    }
                });
                break;
            case ThemeEffectList:
                // Theme info is loaded through a ThemeSwitchTask, which reports through the
                // listener in its EditContext. prepare runs before start.
                ThemeSwitchTask task = new ThemeSwitchTask(createContext());
                task.prepare();
                task.start();
                break;
        }
    }


    public String getProjectName() {
        return project.getProjectName();
    }

    public int getCurrentPage() {
        return project.getCurrentPage();
    }

    public boolean isProjectReady() {
        return project.isReady();
    }


    /**
     * Engine callback. It reads status, current time and duration from the session at the moment
     * of the change.
     */
    @Override
    public void onPlayStatusChanged() {
        if (listener != null) {
            listener.onPlayStatus(session.getPlayStatus(),
                    session.getCurTimeMS(), session.getDurationMS());
        }
    }

    /**
     * 播放进度回调
     *
     * @param progress      0---100
     */

    @Override
    public void onPlayProgress(int currentTimeMS, @IntRange(from = 0, to = 100) int progress) {
        if (listener != null) {
            listener.onProgress(currentTimeMS, progress);
        }
    }

    private MVUDownloadListener<FilterItem> wrapFilterListener(final MVUDownloadListener<FilterItem> listener) {
        return new MVUDownloadListener<FilterItem>() {
            @Override
            public void onDownloadResult(Result result, FilterItem data) {
                dispatchResult(result, data);
            }

            @Override
            public void onDownloadProgress(@IntRange(from = 0, to = 100) int currentProgress) {
                if (listener != null) {
                    listener.onDownloadProgress(currentProgress);
                }
            }

            // Only forwards the result. Filter downloads drive no switch task.
            public void dispatchResult(Result result, FilterItem data) {
                if (listener != null) {
                    listener.onDownloadResult(result, data);
                }
            }
        };
    }

    private MVUDownloadListener<CameraThemeBase> wrapItemListener(final MVUDownloadListener<CameraThemeBase> listener) {
        return new MVUDownloadListener<CameraThemeBase>() {
            @Override
            public void onDownloadResult(Result result, CameraThemeBase data) {
                dispatchResult(result, data);
            }

            @Override
            public void onDownloadProgress(@IntRange(from = 0, to = 100) int currentProgress) {
                if (listener != null) {
                    listener.onDownloadProgress(currentProgress);
                }
            }

            // Maps the download result to a switch result. Success with non-null data gives
            // Success, Cancelled gives Cancelled, and anything else, including Success with null
            // data, gives Failed. Data goes to the task only on Success, and the caller's listener
            // then gets the raw result.
            public void dispatchResult(Result result, CameraThemeBase data) {
                ThemeSwitchTask switchTask = new ThemeSwitchTask(createContext());
                SwitchResult switchResult = SwitchResult.Failed;
                if (result == Result.Success && data != null) {
                    switchResult = SwitchResult.Success;
                } else if (result == Result.Cancelled) {
                    switchResult = SwitchResult.Cancelled;
                }
                switchTask.onDownloadFinished(switchResult, switchResult == SwitchResult.Success ? data : null);

                if (listener != null) {
                    listener.onDownloadResult(result, data);
                }
            }
        };
    }

    public MVUDownloadListener<MVUMusicInfo> wrapMusicListener(final MVUDownloadListener<MVUMusicInfo> listener) {
        return new MVUDownloadListener<MVUMusicInfo>() {
            @Override
            public void onDownloadResult(Result result, MVUMusicInfo data) {
                dispatchResult(result, data);
            }

            @Override
            public void onDownloadProgress(@IntRange(from = 0, to = 100) int currentProgress) {
                if (listener != null) {
                    listener.onDownloadProgress(currentProgress);
                }
            }

            // Same mapping as the item wrapper. On Success the music info is wrapped in a new
            // MusicItem before it reaches the MusicSwitchTask.
            public void dispatchResult(Result result, MVUMusicInfo data) {
                MusicSwitchTask switchTask = new MusicSwitchTask(createContext());
                SwitchResult switchResult = SwitchResult.Failed;
                if (result == Result.Success && data != null) {
                    switchResult = SwitchResult.Success;
                } else if (result == Result.Cancelled) {
                    switchResult = SwitchResult.Cancelled;
                }
                switchTask.onDownloadFinished(switchResult, switchResult == SwitchResult.Success ? new MusicItem(data) : null);

                if (listener != null) {
                    listener.onDownloadResult(result, data);
                }
            }
        };
    }

    /**
     * Target rectangle: full surface width, and from the fill padding top (0 if unset) down to
     * surface height minus the offset. Example: on a 1920px tall surface with offset 600 and
     * padding 90, the rect is (0, 90, width, 1320).
     */
    private void resizeCanvas(int bottomOffset) {
        int targetWidth = surfaceView.getWidth();
        int targetHeight = surfaceView.getHeight() - bottomOffset;
        Integer fillPaddingTop = session.getFillPaddingTop();
        int targetTop = fillPaddingTop != null ? fillPaddingTop.intValue() : 0;

        final Rect targetRect = new Rect(0, targetTop, targetWidth, targetHeight);
        resizeAnimator = session.createResizeAnimator(targetRect, new MVEPlayResizeAnimator.Listener() {

            @Override
            public void onResizeAnimatorResult() {
                // The field can already be cleared by an earlier callback, so a late callback only
                // returns.
                if(resizeAnimator == null) return;

                MVEPlayResizeAnimator.Status status = resizeAnimator.getStatus();
                // Only a return to Normal clears the animator and the effect session and restarts
                // looping playback. The listener hears every status.
                if (status != MVEPlayResizeAnimator.Status.Resized
                        && status == MVEPlayResizeAnimator.Status.Normal) {
                    resizeAnimator = null;
                    effectSession = null;
                    startPlay(true);
                }

                if (EditSession.this.listener != null) {
                    EditSession.this.listener.onResizeStatus(status);
                }
            }
        });

        if (resizeAnimator != null) {
            resizeAnimator.startResize();
        }
    }

    /**
     * Does nothing if no resize has run, or after the animator was cleared on returning to Normal.
     */
    private void restorePreview() {
        if (resizeAnimator != null) {
            resizeAnimator.startRestore();
        }
    }

    private void createThumbLoader(int thumbWidthPx, int thumbCount,
                                   MVEEditSession.ThumbSourceType thumbSourceType,
                                   MVEEditThumbLoader.Listener listener) {
        // Without a session no loader starts and the listener is never called, so no cache is
        // filled.
        if (session == null) {
            return;
        }
        thumbLoader = session.createThumbLoader(thumbWidthPx, thumbCount, thumbSourceType, listener);
        thumbLoader.start();
    }

    private void startThumbLoader(int thumbWidthPx, int thumbCount, MVEEditThumbLoader.Listener listener) {
        if (session == null) {
            return;
        }
        thumbLoader = session.createThumbLoader(thumbWidthPx, thumbCount, listener);
        thumbLoader.start();
    }

    /**
     * A fresh context per call, capturing the current project and listener.
     */
    private EditContext createContext() {
        return new EditContext(this, project, listener);
    }

    public MusicDownloader getDownloadManager() {
        return ResourceManager.getInstance().getMusicDownloader();
    }

    private FilterDownloader getInfoManager() {
        return ResourceManager.getInstance().getFilterDownloader();
    }

    public String getNewThemeTips() {
        String resout = null;
        // Any exception from the configure instance or support center is printed, and null is
        // returned.
        try {
            resout = MVUConfigure.getInstance().getSupportCenter().getNewThemeTips();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resout;
    }

    public void markThemeTipsRead() {
        // Stores the current tips text so hasNewThemeTips turns false until the text changes.
        SharedPrefUtils.put(context, "editthemeusetimenew", getNewThemeTips());
    }

    public boolean hasNewThemeTips() {
        // True only when the tips text is non-empty and differs from the stored one. The stored
        // value defaults to an empty string.
        String v = (String) SharedPrefUtils.get(context, "editthemeusetimenew", "");
        return !v.equals(getNewThemeTips()) && !TextUtils.isEmpty(getNewThemeTips());
    }

    public boolean hasTargetSizeVideo() {
        // Never true for costar mode or without recorded video info. It checks only the first
        // segment's frame size.
        if (project != null && !isCostarMode()) {
            MVERecordVideoInfo recordVideoInfo = project.getRecordVideoInfo();
            if (recordVideoInfo != null) {
                MVESize srcVideoSize = MVEMediaHelper.getVideoFrameSize(recordVideoInfo.getVideoSegmentAtIndex(0).getVideoPath());
                if (srcVideoSize != null && srcVideoSize.isTagetSize()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when getInstance throws MVEException. saveVideo and the network checks in
     * switchMusic and switchItem call methods on the result directly.
     */
    public static MVUConfigure getConfigure() {
        try {
            return MVUConfigure.getInstance();
        } catch (MVEException e) {
            e.printStackTrace();
            return null;
        }
    }
}
