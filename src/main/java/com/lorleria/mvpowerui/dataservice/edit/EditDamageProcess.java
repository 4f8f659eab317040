/*
 * Repairs an edit session's damaged materials. detectDamage asks the session's damage checker
 * which parts are broken (source music or costar model, edit-updated music, filter, theme, press
 * effects) and counts each as one pending task. restoreDamaged then starts one download per task
 * and writes each replacement back into the checker. Download listeners feed reportProgress, which
 * averages the summed per-task progress over the damage count, and handleResult, which counts
 * tasks down to report Success or reports Failed on an error. Expected order: construct,
 * setCallback, then recoverIfDamaged; reset clears flags, counters and the callback before reuse.
 */
package com.lorleria.mvpowerui.dataservice.edit;

import android.support.annotation.IntRange;

import com.lorleria.mvpowerlibrary.edit.action.PressableEffectEditInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;
import com.lorleria.mvpowerlibrary.wrapper.MVETheme;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelCostar;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelMusic;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditDamageProcessXKX;
import com.lorleria.mvpowerui.dataservice.info.InfoRequestResult;
import com.lorleria.mvpowerui.publish.MVUDownloadListener;
import com.lorleria.mvpowerui.publish.external_impl.MVUMusicInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUProjectInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraThemeBase;
import unnamed.CameraThemeItem;
import unnamed.DamageCallback;
import unnamed.EffectInfoLoader;
import unnamed.EffectItem;
import unnamed.FilterItem;
import unnamed.MusicItem;
import unnamed.ResourceManager;
import unnamed.ThemeItem;

public class EditDamageProcess {

    /**
     * Final outcome sent to the callback: Damage when project videos are missing, Success once
     * every pending task has succeeded, Failed on a download or catalogue lookup failure.
     */
    public enum DownLoadResult {
        Success,
        Failed,
        Cancelled,
        Damage  // 素材损坏
    }

    /**
     * Per-task download percentages from 0 to 100, written by listener callbacks and summed by
     * reportProgress.
     */
    private volatile int musicProgress = 0;
    private volatile int musicUpdateProgress = 0;
    private volatile int filterProgress = 0;
    private volatile int themeProgress = 0;


    /**
     * Tasks still waiting for a download result; detectDamage adds one per damaged part and
     * handleResult takes one off per success.
     */
    private volatile int pendingTaskCount = 0;
    /**
     * Copied from pendingTaskCount when detection ends and left fixed afterwards, so progress
     * keeps the same divisor while pendingTaskCount falls.
     */
    private volatile int damageCount = 0;      // 损坏文件及待更新对象总计

    private boolean sourceDamaged = false;   // 源素材缺失
    private boolean musicDamaged = false;   // 视频编辑背景音更新
    private boolean filterDamaged = false;   // 滤镜
    private boolean themeDamaged = false;   // 主题
    private boolean effectDamaged = false;   // 特效


    private DamageCallback callback;

    /**
     * Supplies the EditSession; restoreDamaged and restorePressEffects fetch the session again on
     * each call.
     */
    private EditSession.EditContext sessionProvider;
    private MVEEditDamageProcessXKX damageChecker;


    /**
     * The damage checker is taken from the provider's current session once and never reassigned,
     * so a different session needs a new instance.
     */
    public EditDamageProcess(EditSession.EditContext sessionProvider) {
        this.sessionProvider = sessionProvider;
        this.damageChecker = this.sessionProvider.getSession().getDamageProcess();
    }

    public void setCallback(DamageCallback callback) {
        this.callback = callback;
    }

    /**
     * When detectDamage finds no pending task, no download starts and no Success result is sent;
     * otherwise results arrive later through the download listeners.
     */
    public void recoverIfDamaged() {
        if (detectDamage()) {
            restoreDamaged();
        }
    }

    /**
     * Clears the callback, the progress counters, both task counts and all damage flags so
     * detection can run again on the same instance.
     */
    public void reset() {
        this.callback = null;
        this.musicProgress = 0;
        this.musicUpdateProgress = 0;
        this.filterProgress = 0;
        this.themeProgress = 0;

        this.pendingTaskCount = 0;
        this.damageCount = 0;
        this.pressEffectProgress = 0;

        this.sourceDamaged = false;
        this.musicDamaged = false;
        this.filterDamaged = false;
        this.themeDamaged = false;
        this.effectDamaged = false;
    }

    /**
     * Sets one flag and adds one pending task per damaged part, then returns whether any task was
     * found.
     */
    private boolean detectDamage() {

        // Missing project videos are reported as Damage, but the remaining checks still run, so
        // downloads can follow.
        if (!damageChecker.isAllVideoExist()) {
            if (null != callback) {
                // 工程视频资源及部分音频已缺失 无法继续
                callback.onResult(DownLoadResult.Damage);
            }
        }

        if (damageChecker.isSourceWorkModelDamaged()) {
            this.sourceDamaged = true;
            this.pendingTaskCount++;
        }

        if (damageChecker.isEditUpdatedMusicWorkModelDamaged()) {
            this.musicDamaged = true;
            this.pendingTaskCount++;
        }

        if (damageChecker.isFilterDamaged()) {
            this.filterDamaged = true;
            this.pendingTaskCount++;
        }

        if (damageChecker.isEffectInfosDamaged()) {
            this.effectDamaged = true;
            this.pendingTaskCount++;
        }

        MVEFilter currentFilter = damageChecker.getDamagedFilter();
        MVETheme currentTheme = damageChecker.getDamagedTheme();
        // When the filter is damaged and its file path equals the theme's file path, the theme is
        // not counted, so that shared file makes one task rather than two.
        boolean isFilterTheme = filterDamaged && currentFilter.getFilterFilePath().equals(currentTheme.getThemeFilePath());
        if (!isFilterTheme) {
            // 当主题含有filter资源 而且filter出错时跳过Theme判断
            if (damageChecker.isThemeDamaged()) {
                this.themeDamaged = true;
                this.pendingTaskCount++;
            }
        }

        this.damageCount = new Integer(pendingTaskCount);
        return damageCount > 0;
    }

    /**
     * Each damaged part gets its own download and listener; the IDs and music info all come from
     * the session's project info.
     */
    private void restoreDamaged() {
        EditSession session = sessionProvider.getSession();
        final MVUProjectInfo projectInfo = session.getMusicProjectInfo();

        if (sourceDamaged) {
            // 首先生成必需的MusicItem对象
            MusicItem musicItem = new MusicItem(projectInfo.getMusicInfo());

            // 音源下载
            session.getDownloadManager().downloadMusic(musicItem, session.wrapMusicListener(new MVUDownloadListener() {
                @Override
                public void onDownloadResult(Result result, Object data) {
                    handleMusicResult(result, (MVUMusicInfo) data);
                }

                @Override
                public void onDownloadProgress(@IntRange(from = 0, to = 100) int progress) {
                    musicProgress = progress;
                    reportProgress();
                }

                public void handleMusicResult(Result result, MVUMusicInfo info) {
                    MusicItem downLoadedMusicItem = new MusicItem(info);
                    MVEWorkModel costarWorkModel = damageChecker.getDamagedSourceWorkModel();
                    // A costar source model is rebuilt from the damaged model's own cut start,
                    // duration, paths and output ratios; any other source model is replaced by a
                    // music model at the downloaded path, starting at 0 and lasting the downloaded
                    // duration.
                    if (costarWorkModel instanceof MVEWorkModelCostar) {
                        MVEWorkModelCostar tempCostarWorkModel = ((MVEWorkModelCostar) costarWorkModel);
                        MVEWorkModelCostar workModelCostar = new MVEWorkModelCostar(
                                tempCostarWorkModel.getCutStartTimeMS(), tempCostarWorkModel.getDurationMS(),
                                tempCostarWorkModel.getCostarSrcVideoPath(), tempCostarWorkModel.getCostarScenePath(),
                                tempCostarWorkModel.getOutputRatioX(), tempCostarWorkModel.getOutputRatioY()
                        );
                        damageChecker.updateDamagedSourceWorkModel(workModelCostar);
                    } else {
                        MVEWorkModelMusic workModelMusic = new MVEWorkModelMusic(
                                downLoadedMusicItem.getMusicPath(), 0, downLoadedMusicItem.getMusicDuration(), null
                        );
                        damageChecker.updateDamagedSourceWorkModel(workModelMusic);
                    }
                    // 设置下载完毕标记
                    handleResult(result);
                }
            }));
        }


        // Same music download as the source case, but progress goes to musicUpdateProgress and
        // only the edit-updated music model is replaced, always by a plain music model.
        if (musicDamaged) {
            // 首先生成必需的MusicItem对象
            MusicItem musicItem = new MusicItem(projectInfo.getMusicInfo());

            // 音源下载
            session.getDownloadManager().downloadMusic(musicItem, session.wrapMusicListener(new MVUDownloadListener() {
                @Override
                public void onDownloadResult(Result result, Object data) {
                    handleMusicResult(result, (MVUMusicInfo) data);
                }

                @Override
                public void onDownloadProgress(@IntRange(from = 0, to = 100) int progress) {
                    musicUpdateProgress = progress;
                    reportProgress();
                }

                public void handleMusicResult(Result result, MVUMusicInfo info) {
                    MusicItem downLoadedMusicItem = new MusicItem(info);
                    MVEWorkModelMusic workModelMusic = new MVEWorkModelMusic(
                            downLoadedMusicItem.getMusicPath(), 0, downLoadedMusicItem.getMusicDuration(), null
                    );
                    damageChecker.updateDamagedEditUpdatedMusicWorkModel(workModelMusic);

                    // 设置下载标记
                    handleResult(result);
                }
            }));
        }

        if (filterDamaged) {
            session.startFilterDownload(projectInfo.getFilterId(), new MVUDownloadListener() {
                @Override
                public void onDownloadProgress(@IntRange(from = 0, to = 100) int progress) {
                    filterProgress = progress;
                    reportProgress();
                }

                @Override
                public void onDownloadResult(MVUDownloadListener.Result result, Object data) {
                    // The download result is treated as a FilterItem whose filter replaces the
                    // damaged one before the task is counted off.
                    MVEFilter damagedFilter = ((FilterItem) data).getFilter();
                    damageChecker.updateDamagedFilter(damagedFilter);

                    // 设置下载完毕标记
                    handleResult(result);
                }
            });
        }

        // The theme download passes the project's filter-theme flag; isCameraTheme decides whether
        // the result is read as a CameraThemeItem or a ThemeItem, and either way its theme
        // replaces the damaged one.
        if (themeDamaged) {
            session.downloadEffect(projectInfo.getThemeId(), projectInfo.isFilterTheme(), new MVUDownloadListener() {
                @Override
                public void onDownloadProgress(@IntRange(from = 0, to = 100) int progress) {
                    themeProgress = progress;
                    reportProgress();
                }

                @Override
                public void onDownloadResult(MVUDownloadListener.Result result, Object data) {
                    CameraThemeBase theme = (CameraThemeBase) data;

                    if (theme.isCameraTheme()) {
                        CameraThemeItem item = ((CameraThemeItem) theme);
                        damageChecker.updateDamagedTheme(item.getTheme());
                    } else {
                        ThemeItem item = ((ThemeItem) theme);
                        damageChecker.updateDamagedTheme(item.getTheme());
                    }

                    // 设置下载完毕标记
                    handleResult(result);
                }
            });
        }

        // Press effects count as a single pending task however many effects are damaged.
        if (effectDamaged) {
            List<PressableEffectEditInfo> effectInfos = damageChecker.getDamageEffectInfos();

            // The first damaged info alone picks the path: an ID of 0 means IDs must first be
            // looked up through restoreEffectInfos, otherwise the downloads start directly.
            PressableEffectEditInfo editInfo = effectInfos.get(0);
            if (editInfo.getPressEffectId() == 0) {  // press effect不含ID时需先查询ID及assertId
                // 需要先更新PressEffect ID
                restoreEffectInfos();
            } else {
                restorePressEffects();
            }
        }
    }

    /**
     * Loads the effect catalogue and, for every damaged info whose file path equals an effect's
     * local path, stores that effect's parsed ID and assert ID in the info.
     */
    private void restoreEffectInfos() {
        EffectInfoLoader infoLoader = ResourceManager.getInstance().getEffectInfoLoader();
        infoLoader.loadEffectInfos(new EffectInfoLoader.LoadListener() {
            @Override
            public void onLoaded(InfoRequestResult result, List<EffectItem> list) {
                if (result == InfoRequestResult.Success) {
                    // 根据资源路径取出当前PressEffectInfo
                    List<PressableEffectEditInfo> effectInfos = damageChecker.getDamageEffectInfos();
                    for (int i = 0, size = effectInfos.size(); i < size; i++) {
                        PressableEffectEditInfo item = effectInfos.get(i);
                        for (EffectItem effect : list) {
                            String effectDir = effect.getFileInfo().getLocalpath();
                            String filePath = item.getEffectFilePath();
                            if (filePath.equals(effectDir)) {
                                item.updateAssertEffect(Integer.parseInt(effect.getId()), effect.getAssertId());
                            }
                        }
                    }

                    // 读取完ID再进行恢复
                    if (damageChecker.isEffectInfosDamaged()) {
                        // If the effects are still damaged once IDs are filled in they are
                        // downloaded; if the ID update alone repaired them, the effect task is
                        // counted off as a success.
                        restorePressEffects();
                    } else {
                        handleResult(MVUDownloadListener.Result.Success);
                    }
                } else {
                    // A failed catalogue load reports Failed directly without changing
                    // pendingTaskCount.
                    if (null != callback) {
                        callback.onResult(DownLoadResult.Failed);
                    }
                }
            }
        });
    }

    /**
     * Keeps the first info for each press effect ID in list order, so each effect is downloaded
     * once; for example IDs 5, 7, 5 yield the infos for 5 and 7.
     */
    private List<PressableEffectEditInfo> collectDistinctEffects() {
        List<PressableEffectEditInfo> infoList = damageChecker.getDamageEffectInfos();

        List<PressableEffectEditInfo> effectInfos = new ArrayList<PressableEffectEditInfo>();

        if (infoList != null && infoList.size() != 0) {
            effectInfos.add(infoList.get(0));
        }

        for (PressableEffectEditInfo info : infoList) {
            boolean isExist = false;
            for (PressableEffectEditInfo existInfo : effectInfos) {
                if (info.getPressEffectId() == existInfo.getPressEffectId()) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                effectInfos.add(info);
            }
        }

        return effectInfos;
    }

    /**
     * Share of the effect task's percentage earned so far; each successful distinct download adds
     * step.
     */
    private volatile int pressEffectProgress = 0;

    /**
     * Distinct effect downloads still outstanding.
     */
    private volatile int pressEffectCount = 0;

    private void restorePressEffects() {
        EditSession session = sessionProvider.getSession();

        List<PressableEffectEditInfo> effectInfos = collectDistinctEffects();
        pressEffectCount = effectInfos.size();
        // Integer division: 3 distinct effects give step 33, so the effect task tops out at 99
        // rather than 100.
        final int step = 100 / pressEffectCount;
        for (final PressableEffectEditInfo info : effectInfos) {
            session.startItemDownload(info.getPressEffectId(), new MVUDownloadListener() {
                @Override
                public void onDownloadProgress(int progress) {

                }

                @Override
                public void onDownloadResult(Result result, Object data) {
                    // Only the success that brings the count to zero finishes the effect task and
                    // writes all collected infos back as press effect actions; a failure is passed
                    // on at once.
                    if (result == Result.Success) {
                        pressEffectCount--;
                        pressEffectProgress += step;
                        if (pressEffectCount == 0) {
                            handleResult(result);
                            // 更新编辑信息
                            damageChecker.updatePressEffectAction(effectInfos);
                        }
                    } else {
                        handleResult(result);
                    }
                }
            });
        }
    }

    private void reportProgress() {
        // Example: damageCount 2 with music at 50 and filter at 100 reports (50 + 100) / 2 = 75;
        // with damageCount 0 nothing is reported.
        int totalProgress = musicProgress + musicUpdateProgress + filterProgress + themeProgress + pressEffectProgress;
        if (null != callback && damageCount != 0) {
            callback.onProgress(totalProgress / damageCount);
        }
    }

    /**
     * A success counts one task off and reports Success only when the last one finishes; a failure
     * zeroes pendingTaskCount and reports Failed immediately.
     */
    private void handleResult(MVUDownloadListener.Result result) {
        if (result == MVUDownloadListener.Result.Success) {
            pendingTaskCount--;
            if (null != callback && pendingTaskCount == 0) {
                callback.onResult(DownLoadResult.Success);
            }
        } else {
            pendingTaskCount = 0;
            if (null != callback) {
                callback.onResult(DownLoadResult.Failed);
            }
        }
    }
}
