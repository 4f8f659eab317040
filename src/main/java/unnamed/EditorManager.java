package unnamed;

import android.content.Context;

import com.yixia.powervlib.PowerVUIModule.music.MusicSupport;
import com.yixia.powervlib.PowerVUIModule.project.ProjectSupport;
import com.yixia.xiaokaxiu.GlobalContext;
import com.yixia.xiaokaxiu.model.DataBaseCenter;
import com.yixia.xiaokaxiu.model.LocalVideoModel;

import java.io.File;
import java.util.List;

/**
 * The app's one project support (edit projects), its drafts (the videos saved on this device) and
 * one music support (the music the record and edit screens use), made on first use.
 */
public class EditorManager {
    private static final EditorManager INSTANCE = new EditorManager();

    private ProjectSupport projectSupport;
    private MusicSupport musicSupport;

    public static EditorManager getInstance() {
        return INSTANCE;
    }

    public synchronized ProjectSupport getProjectSupport() {
        if (projectSupport == null) {
            projectSupport = new ProjectSupport();
        }
        return projectSupport;
    }

    /** The drafts are the ones the drafts list shows: the local_video table. */
    public DraftManager getDraftManager() {
        return new DraftManager();
    }

    public static class DraftManager {
        /** Every draft saved on this device, newest first. */
        public List<LocalVideoModel> getDraftsProjectList() {
            return DataBaseCenter.getSharedInstance().getLocalVideoMgr().getLocalVideoModelsInLocal(0, 10000);
        }
    }

    public synchronized MusicSupport getMusicSupport() {
        if (musicSupport == null) {
            Context context = GlobalContext.getInstance();
            musicSupport = new MusicSupport(context, new File(context.getCacheDir(), "music").getPath());
        }
        return musicSupport;
    }

    public MusicSupport getMusicLibrary() {
        return getMusicSupport();
    }

    public MusicSupport getMusicEditor() {
        return getMusicSupport();
    }

    public MusicSupport getEditSession() {
        return getMusicSupport();
    }

    public MusicSupport getEditor() {
        return getMusicSupport();
    }

    public MusicSupport getEditData() {
        return getMusicSupport();
    }

    public MusicSupport getMusicProvider() {
        return getMusicSupport();
    }
}
