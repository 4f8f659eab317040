/*
 * Holds the record preview's changing state for one session. This covers the project restored from
 * createInfo's project id, the loaded lists of music, filters, sticker categories, stickers per
 * category and costars, the current pick in each, and flags for the camera. A filter chosen before
 * the camera is prepared only becomes pending. Getters return the same list objects that are
 * stored, so changes made through them change this state.
 */
package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.MVEBeautyEffect;
import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditProjectXKX;
import com.lorleria.mvpowerui.dataservice.info.CostarItemInfo;
import com.lorleria.mvpowerui.dataservice.info.StickerCategoryInfoBase;
import com.lorleria.mvpowerui.publish.MVUConfigure;
import com.lorleria.mvpowerui.publish.external_impl.MVUPreviewActivityCreateInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUProjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the record preview knows between its start and stop: the project it continues, the lists
 * it loaded (music, filters, sticker categories and stickers, costars) and what is chosen in them,
 * and the camera's state. "Active" means the camera preview was prepared.
 */
public class PreviewState {
    /**
     * Null when createInfo had no project id, or when the lookup found nothing or threw
     * MVEException.
     */
    private final MVUProjectInfo projectInfo;
    /**
     * Built from the found project's edit data. It stays null whenever projectInfo is null, and
     * also when createProject throws after a successful lookup.
     */
    private MVEEditProjectXKX editProject;
    private boolean prepared;
    private boolean autoStart;
    private boolean resumeRequested;
    private boolean frontCamera = true;
    private boolean faceReady;
    /**
     * Multiplier of normal speed; 1 by default.
     */
    private float playSpeed = 1f;
    private final List<MusicTrack> musicList = new ArrayList<MusicTrack>();
    private MusicTrack curMusic;
    private final List<EffectItem> filterList = new ArrayList<EffectItem>();
    private EffectItem curFilter;
    private EffectItem pendingFilter;
    private CameraThemeBase theme;
    private final List<StickerCategoryInfoBase> stickerCategories = new ArrayList<StickerCategoryInfoBase>();
    private StickerCategoryInfoBase curStickerCategory;
    private StickerCategoryInfoBase pendingStickerCategory;
    /**
     * Sticker lists keyed by category id.
     */
    private final Map<String, List<StickerItem>> stickers = new HashMap<String, List<StickerItem>>();
    private StickerItem curSticker;
    private final List<CostarItemInfo> costarList = new ArrayList<CostarItemInfo>();
    private MVEBeautyEffect beautyEffect;

    public PreviewState(MVUPreviewActivityCreateInfo createInfo) {
        MVUProjectInfo info = null;
        // A null createInfo or project id skips the lookup entirely, which leaves both projectInfo
        // and editProject null.
        if (createInfo != null && createInfo.getProjectId() != null) {
            try {
                info = MVUConfigure.getInstance().getSupportCenter().getProjectSupport().getProjectInfoById(createInfo.getProjectId());
                if (info != null) {
                    editProject = ResourceManager.getInstance().getEditFactory().createProject(info.getMVEEditProjectData());
                }
            } catch (MVEException e) {
                // The exception is only printed and the constructor still completes, so
                // projectInfo and editProject may each be null afterwards.
                e.printStackTrace();
            }
        }
        // Assigned after the try so that the final field gets exactly one value on every path.
        projectInfo = info;
    }

    public MVUProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public MVEEditProjectXKX getEditProject() {
        return editProject;
    }

    public MVERecordVideoInfo getRecordInfo() {
        // Null whenever there is no edit project.
        return editProject != null ? editProject.getRecordVideoInfo() : null;
    }

    public boolean isActive() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean isResumeRequested() {
        return resumeRequested;
    }

    public void setResumeRequested(boolean resumeRequested) {
        this.resumeRequested = resumeRequested;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public boolean isFaceReady() {
        return faceReady;
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
    }

    /** The first music of the list, or no music. */
    public MusicTrack getDefaultMusic() {
        // Never null. An empty list gives a new NoMusicItem on each call, so two calls return
        // different objects.
        return musicList.isEmpty() ? new NoMusicItem() : musicList.get(0);
    }

    public List<MusicTrack> getMusicList() {
        return musicList;
    }

    public int getRecMusicCount() {
        return musicList.size();
    }

    public MusicTrack getCurMusic() {
        return curMusic;
    }

    public void setMusic(MusicTrack music) {
        curMusic = music;
    }

    public MusicTrack findMusicById(String id) {
        for (MusicTrack music : musicList) {
            // A null id matches nothing. When ids repeat, the first matching track in list order
            // wins.
            if (id != null && id.equals(music.getMusicId())) {
                return music;
            }
        }
        return null;
    }

    public List<EffectItem> getFilterList() {
        return filterList;
    }

    public int getFilterCount() {
        return filterList.size();
    }

    public EffectItem getCurFilter() {
        return curFilter;
    }

    /** A filter chosen before the camera was ready; it is applied once it is. */
    public EffectItem getPendingFilter() {
        return pendingFilter;
    }

    public void setFilter(EffectItem filter) {
        // Before preparation, only pendingFilter changes and curFilter keeps its old value. For
        // example, setFilter(a) while unprepared, then setPrepared(true), leaves curFilter
        // unchanged and a still pending until setFilter is called again.
        if (prepared) {
            curFilter = filter;
            pendingFilter = null;
        } else {
            pendingFilter = filter;
        }
    }

    public void removeFilter(EffectItem filter) {
        // Compared by identity, so an equal but distinct item clears nothing. Both slots are
        // checked, so the same item is cleared from each.
        if (curFilter == filter) {
            curFilter = null;
        }
        if (pendingFilter == filter) {
            pendingFilter = null;
        }
    }

    public void setTheme(CameraThemeBase theme) {
        this.theme = theme;
    }

    public List<StickerCategoryInfoBase> getStickerCategories() {
        return stickerCategories;
    }

    public int getStickerCategoryCount() {
        return stickerCategories.size();
    }

    public StickerCategoryInfoBase getCurStickerCategory() {
        return curStickerCategory;
    }

    public void setStickerCategory(StickerCategoryInfoBase category) {
        curStickerCategory = category;
    }

    public void setPendingStickerCategory(StickerCategoryInfoBase category) {
        pendingStickerCategory = category;
    }

    public List<StickerItem> getStickers(String categoryId) {
        List<StickerItem> list = stickers.get(categoryId);
        // An unknown category id gets a new empty list that is not stored, so adding to it does
        // not change this state.
        return list != null ? list : new ArrayList<StickerItem>();
    }

    public int getStickerCount(String categoryId) {
        // 0 for an unknown category id.
        return getStickers(categoryId).size();
    }

    public StickerItem getCurSticker() {
        return curSticker;
    }

    public void setSticker(StickerItem sticker) {
        curSticker = sticker;
    }

    public List<CostarItemInfo> getCostarList() {
        return costarList;
    }

    public int getCostarCount() {
        return costarList.size();
    }

    public MVEBeautyEffect getBeautyEffect() {
        return beautyEffect;
    }
}
