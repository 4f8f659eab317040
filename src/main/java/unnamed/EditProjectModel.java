/*
 * Holds the edit screen's state for one project. The constructor looks up the host's project info
 * by the create info's id and builds the engine project from that info's data. On an MVEException
 * the engine project stays null, and so does the info if the lookup itself threw; isReady and the
 * null-guarded getters report this. The music, theme and time-effect setters raise the modified
 * flag. The video index only picks which thumbnail cache entries getThumbs and putThumbs reach.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditProjectXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVETimeEffect;
import com.lorleria.mvpowerui.publish.MVUConfigure;
import com.lorleria.mvpowerui.publish.external_impl.MVUEditActivityCreateInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUProjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The edit screen's model of one project: the host's project info and the engine project made
 * from it, the chosen music and theme, the time effect values, the theme, filter and effect lists
 * and the thumbnail caches. "Modified" means the user changed the edit since it was opened.
 */
public class EditProjectModel {
    private static final int THUMB_SIZE = 15;

    private final MVUProjectInfo projectInfo;
    private final MVEEditProjectXKX editProject;
    private final int currentPage;
    private MusicItemBase selectedMusic;
    private CameraThemeBase selectedItem;
    private int videoIndex;
    private boolean modified;
    private boolean effectsChanged;
    private final Map<MVETimeEffect.Type, Integer> timeEffectValues = new HashMap<MVETimeEffect.Type, Integer>();
    /**
     * The constructor puts a NoneThemeItem at index 0 and selects it, so the list is not empty
     * when construction ends.
     */
    private final List<CameraThemeBase> itemList = new ArrayList<CameraThemeBase>();
    /**
     * Not final: setFilterList swaps in the caller's list, so a list taken earlier from
     * getFilterList no longer belongs to the model.
     */
    private List<FilterEffectItem> filterList = new ArrayList<FilterEffectItem>();
    private final List<EffectItem> effectList = new ArrayList<EffectItem>();
    /**
     * Keyed by "videoIndex:width:count". Video 2 at width 60 with 10 frames is stored under
     * "2:60:10", so each video keeps its own strips.
     */
    private final Map<String, Map<Integer, Bitmap>> thumbs = new HashMap<String, Map<Integer, Bitmap>>();
    /**
     * Keyed by "width:count" only, with no video index, so one entry per size is shared by all
     * videos.
     */
    private final Map<String, Map<Integer, Bitmap>> mixThumbs = new HashMap<String, Map<Integer, Bitmap>>();

    public EditProjectModel(MVUEditActivityCreateInfo createInfo, Context context) {
        MVUProjectInfo info = null;
        MVEEditProjectXKX project = null;
        try {
            info = MVUConfigure.getInstance().getSupportCenter().getProjectSupport()
                    .getProjectInfoById(createInfo.getProjectId());
            // With no info for the id, no engine project is made and isReady stays false.
            if (info != null) {
                project = ResourceManager.getInstance().getEditFactory().createProject(info.getMVEEditProjectData());
            }
        } catch (MVEException e) {
            // The failure is only printed. If createProject threw, the info is kept but the engine
            // project is null; if the lookup threw, both are null.
            e.printStackTrace();
        }
        projectInfo = info;
        editProject = project;
        currentPage = createInfo.getActivitySourceFrom();
        itemList.add(new NoneThemeItem());
        // Neither this starting selection nor the project's own music below sets modified; only
        // the setters do.
        selectedItem = itemList.get(0);
        if (info != null && info.getMusicInfo() != null) {
            selectedMusic = new MusicItem(info.getMusicInfo());
        }
    }

    public MVUProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public MVEEditProjectXKX getEditProject() {
        return editProject;
    }

    public boolean isReady() {
        return editProject != null;
    }

    public String getProjectName() {
        return projectInfo != null ? projectInfo.getProjectId() : null;
    }

    /** Where the screen was opened from (MVUEditActivityCreateInfo.SOURCE_FROM_*). */
    public int getCurrentPage() {
        return currentPage;
    }

    public MVERecordVideoInfo getRecordVideoInfo() {
        return editProject != null ? editProject.getRecordVideoInfo() : null;
    }

    public boolean isFromImport() {
        return editProject != null && editProject.isFromImport();
    }

    public boolean isMicroMovie() {
        return editProject != null && editProject.isMicroMovie();
    }

    public boolean hasProjectMusic() {
        return projectInfo != null && projectInfo.getMusicInfo() != null;
    }

    public MusicItemBase getSelectedMusic() {
        return selectedMusic;
    }

    public void setSelectedMusic(MusicItem music) {
        selectedMusic = music;
        // Set on every call, even with the same music, and nothing in this class clears it.
        modified = true;
    }

    public void setSelectedItem(CameraThemeBase item) {
        selectedItem = item;
        modified = true;
    }

    public void setVideoIndex(int index) {
        // Does not set modified. It changes the key that getThumbs and putThumbs use, so set it
        // before reading or storing a video's strips.
        videoIndex = index;
    }

    public void setTimeEffectValue(MVETimeEffect.Type type, int value) {
        timeEffectValues.put(type, value);
        modified = true;
    }

    public int getTimeEffectValue(MVETimeEffect.Type type) {
        Integer value = timeEffectValues.get(type);
        // Unboxes the stored value, or gives 0 for a type that was never set; setting a type again
        // replaces its value.
        return value != null ? value : 0;
    }

    public List<CameraThemeBase> getItemList() {
        // The live list, not a copy, so changes made by callers change the model.
        return itemList;
    }

    /** The themes whose files are on the device. */
    public List<CameraThemeBase> getLocalItems() {
        // Builds a new list on each call, in itemList's order, and asks every item isDownloaded
        // each time.
        List<CameraThemeBase> local = new ArrayList<CameraThemeBase>();
        for (CameraThemeBase item : itemList) {
            if (item.isDownloaded()) {
                local.add(item);
            }
        }
        return local;
    }

    public List<FilterEffectItem> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<FilterEffectItem> list) {
        filterList = list;
    }

    public List<EffectItem> getEffectList() {
        return effectList;
    }

    public int getThumbSize() {
        return THUMB_SIZE;
    }

    public Map<Integer, Bitmap> getThumbs(int width, int count) {
        return thumbs.get(videoIndex + ":" + width + ":" + count);
    }

    public void putThumbs(int width, int count, Map<Integer, Bitmap> map) {
        thumbs.put(videoIndex + ":" + width + ":" + count, map);
    }

    public Map<Integer, Bitmap> getMixThumbs(int width, int count) {
        return mixThumbs.get(width + ":" + count);
    }

    public void putMixThumbs(int width, int count, Map<Integer, Bitmap> map) {
        mixThumbs.put(width + ":" + count, map);
    }

    public boolean isModified() {
        return modified;
    }

    /** True once effects were added or removed. */
    public boolean hasPendingChanges() {
        // Kept apart from modified: only markEffectsChanged raises it, and neither flag is cleared
        // here.
        return effectsChanged;
    }

    public void markEffectsChanged() {
        effectsChanged = true;
    }
}
