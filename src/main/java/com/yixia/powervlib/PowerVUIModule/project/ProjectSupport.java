/*
 * Keeps the app's video editing projects in memory and, when the SVEConfigure check passes, in a
 * key-value table where each row holds one project serialized to JSON with Gson. Finished drafts
 * live in a newest-first list mirrored by an id map, while at most one in-progress recording
 * project is held apart and stored under a fixed key. Recorder submits either create or replace
 * that recording project, or fold it back into the draft it was started from. Editor saves turn it
 * into a draft. Old cover, output and recorded files are deleted only after the replacing data has
 * been saved, and temporary projects found at load time are purged with their files deleted on a
 * background thread.
 */
package com.yixia.powervlib.PowerVUIModule.project;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.MVEGlobalFactory;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfoFileHandler;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelCostar;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelMusic;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelOriginal;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditFactory;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditFactoryXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditProjectXKX;
import com.lorleria.mvpowerui.dataservice.info.CostarItemInfo;
import com.lorleria.mvpowerui.publish.MVUConfigure;
import com.lorleria.mvpowerui.publish.MVUPreviewSubmitInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUPreviewActivityCreateInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUProjectSupport;
import com.yixia.powervlib.PowerVUIModule.PreviewActivityCreateInfo;
import com.yixia.powervlib.PowerVUIModule.db.DBCenter;
import com.yixia.powervlib.PowerVUIModule.db.ProjectEntity;
import com.yixia.powervlib.PowerVUIModule.db.ProjectEntityDao;
import com.yixia.powervlib.PowerVUIModule.music.MVUMusicInfoImpl;
import com.yixia.powervlib.PowerVUIModule.music.MusicSupport;
import com.yixia.xiaokaxiu.publish.SVEConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FileUtil;
import unnamed.EditorManager;
import unnamed.MusicItem;
import unnamed.ResourceManager;

public class ProjectSupport implements MVUProjectSupport
{
    // Database key under which the project currently being recorded is stored
    private static String CUR_RECORDING_PROJECT_ID = "recordingProjectId";

    /**
     * Builds every MVEEditProjectXKX from stored project data; it must exist before
     * loadAllProjects, whose background cleanup uses it.
     */
    private MVEEditFactoryXKX mMVEEditFactory;

    /**
     * The single unfinished recording project; it is never put in mProjectInfos or
     * mProjectInfoMap, and its row is keyed by CUR_RECORDING_PROJECT_ID instead of its own id.
     */
    private MVUProjectInfoImpl mCurRecordingProjectInfo;
    /**
     * Draft and imported projects, newest first, because addProjectInfoToList inserts at index 0
     * and loading reads rows in descending key order.
     */
    private List<MVUProjectInfoImpl> mProjectInfos;
    /**
     * Same objects as mProjectInfos keyed by project id; every add and remove touches both so
     * lookups and listings stay in step.
     */
    private Map<String, MVUProjectInfoImpl> mProjectInfoMap;

    public ProjectSupport()
    {
        // The factory is created before loading because startRemovePrevTemporaryProjectFiles,
        // reached from loadAllProjects, rebuilds edit projects with it.
        mMVEEditFactory = (MVEEditFactoryXKX)MVEGlobalFactory.createEditFactory(MVEEditFactory.FactoryType.XKX);

        loadAllProjects();
    }

    @Override
    public MVUProjectInfoImpl getProjectInfoById(@NonNull String projectId)
    {
        return getProjectInfoById(projectId, true);
    }

    /**
     * Looks up the recording project first, when asked to, and then the draft map; passing false
     * restricts the search to list projects.
     */
    public MVUProjectInfoImpl getProjectInfoById(@NonNull String projectId, boolean includedRecording)
    {
        // Guards against a null id despite the annotation, so callers that pass a possibly null
        // original id simply get null.
        if (projectId == null) return null;

        if (includedRecording && mCurRecordingProjectInfo != null && mCurRecordingProjectInfo.getProjectId().equals(projectId)) return mCurRecordingProjectInfo;

        return mProjectInfoMap.get(projectId);
    }

    @Override
    public String completeRecord(@NonNull MVUPreviewSubmitInfo submitInfo)
    {
        // A full submit may fold the recording back into the draft it came from and return that
        // draft's id.
        return saveProjectFromPreviewSubmit(submitInfo, true);
    }

    @Override
    public void submitAfterRecordSegmentChanged(@NonNull MVUPreviewSubmitInfo submitInfo)
    {
        // A segment change only ever stores or replaces the recording project; it never writes to
        // a draft.
        saveProjectFromPreviewSubmit(submitInfo, false);
    }

    @Override
    public void discardCurRecordInfo()
    {
        // Passing nulls reconciles the current recording's files and then deletes the recording
        // row.
        updateCurRecordingProjectInfo(null, null);
    }

    @Override
    public String createImportProject(@NonNull MVERecordVideoInfo recordVideoInfo, @NonNull MVEWorkModel workModel, MVUPreviewActivityCreateInfo createInfo)
    {
        try
        {
            // The new id is the current time in milliseconds as a decimal string, for example
            // "1712345678901".
            String projectId = String.valueOf(System.currentTimeMillis());
            // An imported project has no original project, no music id and filter id 0.
            MVUProjectInfoImpl impl = new MVUProjectInfoImpl(projectId, null, null, 0L, createInfo, null);

            MVEEditProjectXKX mveEditProject = mMVEEditFactory.createProject(workModel, recordVideoInfo, true, false, null);

            impl.setMVEEditProjectData(mveEditProject.getProjectData());

            // The cover is the recording's first-frame thumbnail, passed with the same true flag
            // used when a record submit sets that thumbnail as the cover.
            impl.setCoverFilePath(recordVideoInfo.getFirstFrameThumbPath(), true);

            // Imports skip the recording stage: they go straight to the front of the draft list
            // and are saved under their own id.
            addProjectInfoToList(impl);
            saveProjectToDb(impl);

            return projectId;
        }
        catch (MVEException e)
        {
            // On failure nothing has been added to the list or the table and null is returned.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The id must name a list project; the recording project is not looked up, and an unknown id
     * leaves projectInfo null before its data is read.
     */
    public MVEEditProjectXKX createMVEEditProjectById(@NonNull String projectId)
    {
        try
        {
            MVUProjectInfoImpl projectInfo = getNormalProjectInfoById(projectId);

            return mMVEEditFactory.createProject(projectInfo.getMVEEditProjectData());
        }
        catch (MVEException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void saveEditCostarProject(@NonNull String costarProjectId, @NonNull MVEEditProjectXKX editProject)
    {
        // Resolution order: a draft with this id; otherwise the recording project with this id;
        // and, if that recording was started from a draft, the draft or recording it points to.
        MVUProjectInfoImpl costarProjectInfo = getProjectInfoById(costarProjectId, false);
        if (costarProjectInfo == null)
        {
            MVUProjectInfoImpl recordProjectInfo = getProjectInfoById(costarProjectId, true);
            if (recordProjectInfo == null) return;

            costarProjectInfo = recordProjectInfo;

            String originalProjectId = recordProjectInfo.getOriginalProjectId();
            if (originalProjectId != null)
            {
                costarProjectInfo = getProjectInfoById(originalProjectId, true);
            }

            if (costarProjectInfo == null) return;
        }

        costarProjectInfo.setMVEEditProjectData(editProject.getProjectData());

        // Saving from the editor makes the project permanent, so a later load will not purge it as
        // temporary.
        costarProjectInfo.setTemporaryProject(false);

        // When the project is the recording project the data is written under the recording key;
        // otherwise it goes under the project's own id.
        if (mCurRecordingProjectInfo != null && costarProjectInfo == mCurRecordingProjectInfo)
        {
            // The recording project must be written under the recording key; writing it under its
            // own id would create a second row that loads as a draft.
            saveProjectToDb(true, costarProjectInfo);
        }
        else
        {
            saveProjectToDb(false, costarProjectInfo);
        }
    }

    public void saveMVEEditProject(@NonNull String projectId, @NonNull MVEEditProjectXKX mveEditProject, @Nullable String coverFilePath, @Nullable String outputFilePath,
                                   @Nullable String musicId, long filterId, long specialEffectThemeId, boolean compositeSpecialEffect)
    {
        MVUProjectInfoImpl projectInfo = null;
        // Set when the edited project is the recording project without an original one
        boolean needAddProjectToList = false;

        // Same resolution as saveEditCostarProject, except the original project is looked up among
        // drafts only, so a dangling original id ends the save.
        projectInfo = getProjectInfoById(projectId, false);
        if (projectInfo == null)
        {
            projectInfo = getProjectInfoById(projectId, true);

            if (projectInfo != null)
            {
                String originalProjectId = projectInfo.getOriginalProjectId();
                if (originalProjectId != null)
                {
                    projectInfo = getProjectInfoById(originalProjectId, false);
                }
                else
                {
                    // A recording with no original draft becomes a new draft itself once saved.
                    needAddProjectToList = true;
                }
            }

            if (projectInfo == null) return;
        }

        MVUProjectInfoFileHelper projectInfoFileHelper = new MVUProjectInfoFileHelper(mMVEEditFactory);
        // Captures the record info the project holds before its data is replaced, so the handler
        // can later be compared against the edited recording.
        MVERecordVideoInfoFileHandler curFileHandler = new MVERecordVideoInfoFileHandler(projectInfoFileHelper.parseProjectRecordVideoInfo(projectInfo));

        projectInfo.setMVEEditProjectData(mveEditProject.getProjectData());
        // getMusicInfoById is called even when musicId is null, so MusicSupport decides what a
        // null id yields.
        projectInfo.setEditUpdateMusicInfo(getMusicInfoById(musicId));
        projectInfo.setFilterId(filterId);
        projectInfo.setThemeId(specialEffectThemeId, compositeSpecialEffect);

        projectInfo.setTemporaryProject(false);

        // An old cover is discarded only if it was a separate file, not the record thumbnail, and
        // setCoverFilePath reports a change; for example, with a custom cover "a.jpg" replaced by
        // "b.jpg", "a.jpg" is deleted at the end.
        String discardCoverFilePath = null;
        if (projectInfo.isCoverUsingRecordThumb())
        {
            discardCoverFilePath = null;
        }
        else
        {
            discardCoverFilePath = projectInfo.getCoverFilePath();
        }
        if (!projectInfo.setCoverFilePath(coverFilePath, false))
        {
            discardCoverFilePath = null;
        }

        // The previous output video is discarded only when setOutputVideoFilePath reports that the
        // path actually changed.
        String discardOutputVideoFilePath = projectInfo.getOutputVideoFilePath();
        if (!projectInfo.setOutputVideoFilePath(outputFilePath))
        {
            discardOutputVideoFilePath = null;
        }

        // Saves under the project's own id; for a promoted recording this creates its draft row.
        saveProjectToDb(projectInfo);

        if (needAddProjectToList)
        {
            addProjectInfoToList(projectInfo);
            // The recording has become a draft, so the field is cleared and the recording-key row
            // is deleted through the null branch of saveProjectToDb.
            mCurRecordingProjectInfo = null;
            saveProjectToDb(true, mCurRecordingProjectInfo);
        }
        else
        {
            // Here the edit targeted a draft, so any recording left over is discarded, with its
            // files reconciled first.
            updateCurRecordingProjectInfo(null, null);
        }

        if (curFileHandler != null)
        {
            // Runs only after the new data has been stored, giving the handler the edited
            // project's record info.
            curFileHandler.updateRecordVideoInfo(mveEditProject.getRecordVideoInfo());
        }

        // Old files are deleted last, so a failure earlier in the method never leaves the stored
        // project pointing at a deleted file.
        if (discardCoverFilePath != null)
        {
            FileUtil.deleteFile(discardCoverFilePath);
        }
        if (discardOutputVideoFilePath != null)
        {
            FileUtil.deleteFile(discardOutputVideoFilePath);
        }
    }

    /**
     * Returns a new list, so callers may remove projects while iterating it; temporary projects
     * are left out and newest-first order is kept.
     */
    public List<MVUProjectInfoImpl> getDraftsProjectList()
    {
        List<MVUProjectInfoImpl> infos = new ArrayList<MVUProjectInfoImpl>();

        for (MVUProjectInfoImpl impl : mProjectInfos)
        {
            if (impl.isTemporaryProject()) continue;

            infos.add(impl);
        }

        return infos;
    }

    /**
     * Removes the project from memory, from disk and from the table; if it is also the current
     * recording, the recording is discarded first.
     */
    public void removeProject(MVUProjectInfoImpl projectInfo)
    {
        if (projectInfo == null) return;

        String projectId = projectInfo.getProjectId();

        if (mCurRecordingProjectInfo != null && mCurRecordingProjectInfo.getProjectId().equals(projectId))
        {
            updateCurRecordingProjectInfo(null, null);
        }

        removeProjectRelativeFiles(projectInfo);

        // The loop breaks straight after the removal, which keeps the enhanced for loop from
        // touching the modified list again.
        for (MVUProjectInfoImpl impl : mProjectInfos)
        {
            if (impl.getProjectId().equals(projectId))
            {
                mProjectInfos.remove(impl);
                break;
            }
        }

        mProjectInfoMap.remove(projectId);

        // The table row is deleted only when the SVEConfigure check passes, matching the gate on
        // saveProjectToDb.
        if (SVEConfigure.getInstance().isXiaokaxiu())
        {
            ProjectEntityDao dao = getProjectEntityDao();
            dao.deleteByKey(projectId);
        }
    }

    public void clearAllProjects()
    {
        // Iterates a snapshot because removeProject changes mProjectInfos; temporary projects are
        // not in the snapshot and are left alone.
        List<MVUProjectInfoImpl> draftsList = getDraftsProjectList();
        for (MVUProjectInfoImpl projectInfo : draftsList)
        {
            removeProject(projectInfo);
        }
    }

    public MVUProjectInfoImpl getLastRecordUncompleteProjectInfo()
    {
        return mCurRecordingProjectInfo;
    }

    /**
     * Rebuilds a record submit from a stored project's data and replays it through completeRecord
     * and then saveMVEEditProject, so the project goes through the same path as a recording that
     * is finished and then edited.
     */
    public void savePreveiewProjectToDraft(MVUProjectInfoImpl projectInfo)
    {
        if (projectInfo == null) return;

        try
        {
            MVUMusicInfoImpl musicInfo = projectInfo.getMusicInfo();

            MVEEditProjectXKX mveEditProject = ResourceManager.getInstance().getEditFactory().createProject(projectInfo.getMVEEditProjectData());

            boolean isMicroMovie = mveEditProject.isMicroMovie();
            MVEWorkModel workModel = mveEditProject.getSourceWorkModel();
            MVEWorkModel saveProjectWorkModel = null;
            // Music id "0" or no music means an unaccompanied recording, which gets an original
            // work model capped at the configured maximum record duration.
            if (musicInfo != null && !musicInfo.getMusicId().equals("0"))
            {
                MusicItem musicItem = new MusicItem(musicInfo);

                // Precondition: when the music supports costar and the project is not a micro
                // movie, the source work model must be an MVEWorkModelCostar for the casts below.
                if (musicInfo.isSupportCostar() && !isMicroMovie)
                {
                    CostarItemInfo.CostarType costarType = musicInfo.getCostarType();
                    // The canvas is 18 by 16 for left-right costar and 9 by 16 for every other
                    // costar type.
                    if (CostarItemInfo.CostarType.LEFTRIGHT_MV == costarType)
                    {
                        saveProjectWorkModel = new MVEWorkModelCostar(((MVEWorkModelCostar)workModel).getCutStartTimeMS(), ((MVEWorkModelCostar)workModel).getDurationMS(), musicItem.getCostarVideoFilePath(), musicItem.getCostarSourcePath(), 18, 16);
                    }
                    else
                    {
                        saveProjectWorkModel = new MVEWorkModelCostar(((MVEWorkModelCostar)workModel).getCutStartTimeMS(), ((MVEWorkModelCostar)workModel).getDurationMS(), musicItem.getCostarVideoFilePath(), musicItem.getCostarSourcePath(), 9, 16);
                    }
                }
                else if (isMicroMovie && musicInfo.isSupportCostar())
                {
                    // Micro movies keep a music work model, with costar parameters added using the
                    // same 18 or 9 width rule.
                    MVEWorkModelMusic musicWorkModel = (MVEWorkModelMusic)workModel;
                    int canvasWidth = 9;
                    CostarItemInfo.CostarType costarType = musicInfo.getCostarType();
                    if (CostarItemInfo.CostarType.LEFTRIGHT_MV == costarType)
                    {
                        canvasWidth = 18;
                    }

                    MVEWorkModelMusic costarMusicWorkModel = new MVEWorkModelMusic(musicItem.getMusicFilePath(), musicWorkModel.getCutStartTimeMS(), musicWorkModel.getCutDurationMS(), null);
                    costarMusicWorkModel.setCostarParams(musicItem.getCostarSourcePath(), canvasWidth, 16);
                    saveProjectWorkModel = costarMusicWorkModel;
                }
                else
                {
                    // Plain music projects keep the source cut start and duration but take the
                    // music file from the rebuilt MusicItem.
                    MVEWorkModelMusic musicWorkModel = (MVEWorkModelMusic)workModel;
                    saveProjectWorkModel = new MVEWorkModelMusic(musicItem.getMusicFilePath(), musicWorkModel.getCutStartTimeMS(), musicWorkModel.getCutDurationMS(), null);
                }
            }
            else
            {
                saveProjectWorkModel = new MVEWorkModelOriginal(MVUConfigure.getInstance().getOriginalMaxRecordDuration());
            }

            MVERecordVideoInfo recordVideoInfo = mveEditProject.getRecordVideoInfo();

            String saveProjectMusicId = musicInfo != null ? musicInfo.getMusicId() : "0";

            String saveProjectId = projectInfo.getProjectId();
            // Without a work model or record info no submit can be built, so nothing is saved.
            if (saveProjectWorkModel == null || recordVideoInfo == null) return;

            PreviewActivityCreateInfo createInfo = new PreviewActivityCreateInfo(saveProjectId, saveProjectMusicId, true, "", "", 0L, 0L);
            MVUPreviewSubmitInfo submitInfo = new MVUPreviewSubmitInfo(saveProjectId, recordVideoInfo, saveProjectWorkModel, saveProjectMusicId, false, 0L, null, 0L, null, 1.0F, createInfo);

            // Both calls use the same id: completeRecord either updates the draft with this id or
            // stores a recording under it, and saveMVEEditProject then finds that project and
            // saves it as permanent.
            EditorManager.getInstance().getProjectSupport().completeRecord(submitInfo);
            EditorManager.getInstance().getProjectSupport().saveMVEEditProject(saveProjectId, mveEditProject, recordVideoInfo.getFirstFrameThumbPath(), null, null, 0L, 0L, false);
        }
        catch (MVEException exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Example: a segment change on draft "A" stores recording "T" (a fresh timestamp) whose
     * original is "A"; a later completeRecord on "T" finds "A" as committedProjectId, updates "A",
     * drops "T" and returns "A".
     */
    private String saveProjectFromPreviewSubmit(MVUPreviewSubmitInfo submitInfo, boolean submit)
    {
        if (submitInfo == null) return null;

        try
        {
            MVERecordVideoInfo recordVideoInfo = submitInfo.getRecordVideoInfo();
            // A submit with no record info or no segments stores nothing and returns null.
            if (recordVideoInfo == null || !recordVideoInfo.hasVideoSegments()) return null;

            String projectId = submitInfo.getProjectId();
            String musicId = submitInfo.getMusicId();

            String committedProjectId = null;

            if (projectId != null)
            {
                MVUProjectInfoImpl normalProjectInfo = getProjectInfoById(projectId, false);
                if (normalProjectInfo != null)
                {
                    committedProjectId = normalProjectInfo.getProjectId();
                    // Clearing projectId forces a fresh id below if this submit ends up as a
                    // recording, so the draft's own id is never used for the recording row.
                    projectId = null;
                }
                else
                {
                    MVUProjectInfoImpl recordingProjectInfo = getProjectInfoById(projectId, true);
                    if (recordingProjectInfo != null)
                    {
                        // The original id may be null, in which case the lookup below finds
                        // nothing and a new recording is stored.
                        committedProjectId = recordingProjectInfo.getOriginalProjectId();
                    }
                }
            }

            MVUMusicInfoImpl musicInfo = null;
            if (musicId != null)
            {
                musicInfo = getMusicInfoById(musicId);
            }

            MVEEditProjectXKX mveEditProject = null;

            mveEditProject = mMVEEditFactory.createProject(submitInfo.getWorkModel(), submitInfo.getRecordVideoInfo(), false, submitInfo.isMicroMovie(), submitInfo.getFilter());

            MVUProjectInfoImpl needCommitProjectInfo = getProjectInfoById(committedProjectId, false);
            // Only a full submit with an existing target draft commits; every other case falls
            // through to storing a recording project.
            boolean realUpdateProjectInfo = submit && needCommitProjectInfo != null;
            if (realUpdateProjectInfo)
            {
                MVUProjectInfoFileHelper projectInfoFileHelper = new MVUProjectInfoFileHelper(mMVEEditFactory);
                MVERecordVideoInfoFileHandler curFileHandler = new MVERecordVideoInfoFileHandler(projectInfoFileHelper.parseProjectRecordVideoInfo(needCommitProjectInfo));
                // Project data, music override and record speed are replaced only when the
                // recorded segments differ from what the draft already holds.
                if (curFileHandler == null || curFileHandler.isRecordVideoInfoChanged(recordVideoInfo))
                {
                    needCommitProjectInfo.setMVEEditProjectData(mveEditProject.getProjectData());
                    needCommitProjectInfo.setEditUpdateMusicInfo(null);
                    needCommitProjectInfo.setLastRecordSpeed(submitInfo.getRecordSpeed());
                }

                String discardCoverFilePath = null;
                if (needCommitProjectInfo.isCoverUsingRecordThumb())
                {
                    discardCoverFilePath = null;
                }
                else
                {
                    discardCoverFilePath = needCommitProjectInfo.getCoverFilePath();
                }
                // After re-recording the cover is reset to the new first-frame thumbnail, and the
                // old separate cover is dropped when the path changes.
                if (!needCommitProjectInfo.setCoverFilePath(recordVideoInfo.getFirstFrameThumbPath(), true))
                {
                    discardCoverFilePath = null;
                }

                String discardOutputVideoFilePath = needCommitProjectInfo.getOutputVideoFilePath();
                // Any earlier output video no longer matches the footage, so the path is cleared
                // and the old file deleted.
                if (!needCommitProjectInfo.setOutputVideoFilePath(null))
                {
                    discardOutputVideoFilePath = null;
                }

                saveProjectToDb(needCommitProjectInfo);

                // Called after the draft is saved, so the recording's files are reconciled while
                // the draft already records its new segments.
                updateCurRecordingProjectInfo(null, null);

                if (curFileHandler != null)
                {
                    curFileHandler.updateRecordVideoInfo(recordVideoInfo);
                }

                if (discardCoverFilePath != null)
                {
                    FileUtil.deleteFile(discardCoverFilePath);
                }
                if (discardOutputVideoFilePath != null)
                {
                    FileUtil.deleteFile(discardOutputVideoFilePath);
                }
                return committedProjectId;
            }

            if (projectId == null)
            {
                projectId = String.valueOf(System.currentTimeMillis());
                submitInfo = submitInfo.copyByReplaceProjectId(projectId);
            }

            // The new recording remembers committedProjectId as its original, which lets later
            // saves fold it back into that draft.
            MVUProjectInfoImpl projectInfo = new MVUProjectInfoImpl(projectId, committedProjectId, musicId, submitInfo.getFilterId(), submitInfo.getCreateInfo(), musicInfo);

            projectInfo.setMVEEditProjectData(mveEditProject.getProjectData());
            projectInfo.setLastRecordSpeed(submitInfo.getRecordSpeed());

            saveProjectToDb(true, projectInfo);

            // Replacing the recording first reconciles the previous recording's files against this
            // submit's record info before the new one is stored.
            updateCurRecordingProjectInfo(projectInfo, submitInfo.getRecordVideoInfo());

            return projectId;
        }
        catch (MVEException exception)
        {
            exception.printStackTrace();

            return null;
        }
    }

    /**
     * Inserts at index 0 so the newest project is listed first; an existing entry with the same id
     * is replaced in the map but not removed from the list.
     */
    public void addProjectInfoToList(MVUProjectInfoImpl projectInfo)
    {
        if (projectInfo == null) return;

        mProjectInfos.add(0, projectInfo);
        mProjectInfoMap.put(projectInfo.getProjectId(), projectInfo);
    }

    private MVUProjectInfoImpl getNormalProjectInfoById(@NonNull String projectId)
    {
        if (projectId == null) return null;

        return mProjectInfoMap.get(projectId);
    }

    /**
     * Music lookup is delegated to MusicSupport, which loadMusicInfoFromProject fills with the
     * music of every stored project.
     */
    private MVUMusicInfoImpl getMusicInfoById(@NonNull String musicId)
    {
        MusicSupport musicSupport = EditorManager.getInstance().getMusicSupport();
        MVUMusicInfoImpl retMusicInfo = musicSupport.getMusicInfoImplById(musicId);

        return retMusicInfo;
    }

    /**
     * Before a replacement, the old recording's record info is reconciled against the new record
     * info, or against the one parsed from the new project; files listed by the original draft are
     * passed along with it.
     */
    private void updateCurRecordingProjectInfo(MVUProjectInfoImpl projectInfo, MVERecordVideoInfo recordInfo)
    {
        if (mCurRecordingProjectInfo != null)
        {
            MVUProjectInfoFileHelper projectInfoFileHelper = new MVUProjectInfoFileHelper(mMVEEditFactory);

            List<String> originalRecordFilePaths = null;
            MVUProjectInfoImpl originalProjectInfo = getNormalProjectInfoById(mCurRecordingProjectInfo.getOriginalProjectId());
            if (originalProjectInfo != null)
            {
                originalRecordFilePaths = projectInfoFileHelper.parseProjectFilePaths(originalProjectInfo);
            }

            MVERecordVideoInfo curRecordVideoInfo = projectInfoFileHelper.parseProjectRecordVideoInfo(mCurRecordingProjectInfo);
            MVERecordVideoInfoFileHandler curFileHandler = new MVERecordVideoInfoFileHandler(curRecordVideoInfo);

            MVERecordVideoInfo targetRecordVideoInfo = recordInfo;
            if (targetRecordVideoInfo == null)
            {
                targetRecordVideoInfo = projectInfoFileHelper.parseProjectRecordVideoInfo(projectInfo);
            }

            curFileHandler.updateRecordVideoInfo(targetRecordVideoInfo, originalRecordFilePaths);
        }

        // With no old and no new recording there is nothing to store or delete.
        if (mCurRecordingProjectInfo == null && projectInfo == null) return;

        mCurRecordingProjectInfo = projectInfo;
        // Persists under the recording key; a null projectInfo deletes that row instead.
        saveProjectToDb(true, mCurRecordingProjectInfo);
    }

    private void loadAllProjects()
    {
        // Loading runs only once, while the list is still unset.
        if (mProjectInfos == null)
        {
            List<MVUProjectInfoImpl> projectInfos = new ArrayList<MVUProjectInfoImpl>();
            Map<String, MVUProjectInfoImpl> projectInfoMap = new HashMap<String, MVUProjectInfoImpl>();

            List<ProjectEntity> entityInfos = new ArrayList<ProjectEntity>();
            // When the SVEConfigure check fails nothing is read and both collections start empty.
            if (SVEConfigure.getInstance().isXiaokaxiu())
            {
                ProjectEntityDao dao = getProjectEntityDao();
                // Rows come back in descending key order; since keys are timestamp strings, newer
                // projects come first.
                entityInfos = dao.queryBuilder().orderDesc(ProjectEntityDao.Properties.Id).build().list();
            }

            if (entityInfos != null)
            {
                Gson gson = new Gson();
                for (ProjectEntity ent : entityInfos)
                {
                    MVUProjectInfoImpl newProjectInfo = gson.fromJson(ent.getData(), MVUProjectInfoImpl.class);
                    // The row under the recording key becomes the current recording rather than a
                    // list entry.
                    if (ent.getId().equals(CUR_RECORDING_PROJECT_ID))
                    {
                        mCurRecordingProjectInfo = newProjectInfo;
                    }
                    else
                    {
                        projectInfos.add(newProjectInfo);
                        projectInfoMap.put(newProjectInfo.getProjectId(), newProjectInfo);
                    }

                    // Music of every loaded project, including the recording, is registered so
                    // that later music id lookups can find it.
                    loadMusicInfoFromProject(newProjectInfo);
                }
            }

            mProjectInfos = projectInfos;
            mProjectInfoMap = projectInfoMap;

            // Runs after both collections are assigned because it reads and prunes them.
            startRemovePrevTemporaryProjectFiles();
        }
    }

    private void loadMusicInfoFromProject(MVUProjectInfoImpl impl)
    {
        MusicSupport musicSupport = EditorManager.getInstance().getMusicSupport();

        MVUMusicInfoImpl normalMusicInfo = impl.getMusicInfo();
        if (normalMusicInfo != null)
        {
            musicSupport.addMusicItem(normalMusicInfo.getMusicListItem());
        }

        MVUMusicInfoImpl editUpdateMusicInfo = impl.getEditUpdateMusicInfo();
        if (editUpdateMusicInfo != null)
        {
            musicSupport.addMusicItem(editUpdateMusicInfo.getMusicListItem());
        }
    }

    private List<MVUProjectInfoImpl> getTemporaryProjectList()
    {
        List<MVUProjectInfoImpl> retList = new ArrayList<MVUProjectInfoImpl>();
        for (MVUProjectInfoImpl projectInfo : mProjectInfos)
        {
            if (!projectInfo.isTemporaryProject()) continue;

            retList.add(projectInfo);
        }

        return retList;
    }

    /**
     * The list and map are pruned at once on the calling thread, so temporary projects vanish from
     * memory before any file is touched.
     */
    private void startRemovePrevTemporaryProjectFiles()
    {
        final List<MVUProjectInfoImpl> temporayProjectInfos = getTemporaryProjectList();

        final List<MVUProjectInfoImpl> curTemporayProjectInfos = temporayProjectInfos;

        for (MVUProjectInfoImpl temporaryInfo : curTemporayProjectInfos)
        {
            String projectId = temporaryInfo.getProjectId();
            mProjectInfos.remove(temporaryInfo);
            mProjectInfoMap.remove(projectId);
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        // File deletion runs on a new thread; the table delete is then posted to the main looper,
        // so rows go only after their files.
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                for (MVUProjectInfoImpl temporaryInfo : curTemporayProjectInfos)
                {
                    removeProjectRelativeFiles(temporaryInfo);
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (SVEConfigure.getInstance().isXiaokaxiu())
                        {
                            removeProjectsFromDB(temporayProjectInfos);
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Clears the project's recorded files and output, and deletes the cover only when it is a
     * separate file rather than the record thumbnail.
     */
    private void removeProjectRelativeFiles(MVUProjectInfoImpl projectInfo)
    {
        try
        {
            MVEEditProjectXKX tempEditProject = mMVEEditFactory.createProject(projectInfo.getMVEEditProjectData());
            new MVERecordVideoInfoFileHandler(tempEditProject.getRecordVideoInfo()).clearCurRecordVideoInfo();

            String outputFilePath = projectInfo.getOutputVideoFilePath();
            if (outputFilePath != null)
            {
                FileUtil.deleteFile(outputFilePath);
            }

            String coverFilePath = projectInfo.getCoverFilePath();
            if (coverFilePath != null && !projectInfo.isCoverUsingRecordThumb())
            {
                FileUtil.deleteFile(coverFilePath);
            }
        }
        catch (MVEException exception)
        {
            // If the edit project cannot be rebuilt, none of the files are deleted.
            exception.printStackTrace();
        }
    }

    private void removeProjectsFromDB(List<MVUProjectInfoImpl> projectInfos)
    {
        ProjectEntityDao dao = getProjectEntityDao();

        List<String> needRemoveList = new ArrayList<String>();
        for (MVUProjectInfoImpl impl : projectInfos)
        {
            needRemoveList.add(impl.getProjectId());
        }
        // All ids are deleted in one transaction.
        dao.deleteByKeyInTx(needRemoveList);
    }

    private void saveProjectToDb(MVUProjectInfoImpl projectInfo)
    {
        saveProjectToDb(false, projectInfo);
    }

    /**
     * With cur true the row key is the recording key and a null project deletes that row; with cur
     * false a null project writes nothing.
     */
    private void saveProjectToDb(boolean cur, MVUProjectInfoImpl projectInfo)
    {
        if (!SVEConfigure.getInstance().isXiaokaxiu()) return;

        String projectId = null;
        if (cur)
        {
            projectId = CUR_RECORDING_PROJECT_ID;
            if (projectInfo == null)
            {
                ProjectEntityDao dao = getProjectEntityDao();
                dao.deleteByKey(projectId);

                return;
            }
        }
        else
        {
            if (projectInfo != null)
            {
                projectId = projectInfo.getProjectId();
            }
        }

        if (projectId == null) return;

        Gson gson = new Gson();
        String jsonString = gson.toJson(projectInfo);
        ProjectEntity projectEntity = new ProjectEntity(projectId, jsonString);
        ProjectEntityDao dao = getProjectEntityDao();
        // insertOrReplace overwrites any row with the same key, so saving a project twice leaves a
        // single row.
        dao.insertOrReplace(projectEntity);
    }

    private ProjectEntityDao getProjectEntityDao()
    {
        return DBCenter.getInstance().getDaoSession().getProjectEntityDao();
    }
}
