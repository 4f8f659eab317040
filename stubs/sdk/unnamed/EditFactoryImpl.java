// Stand-in for the record engine's edit factory: projects and effects are made for real; edit sessions play through the native engine, which is not rebuilt, so none is made.
package unnamed;

import android.content.Context;
import android.view.SurfaceView;

import com.lorleria.mvpowerlibrary.edit.EditProjectXKX;
import com.lorleria.mvpowerlibrary.edit.action.EditPressableEffect;
import com.lorleria.mvpowerlibrary.edit.action.EditPressableVideo;
import com.lorleria.mvpowerlibrary.edit.action.EditTimeEffect;
import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;
import com.lorleria.mvpowerlibrary.wrapper.MVEPlayer;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditFactoryXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditProjectXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditProjectXKXTransfer;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSessionImport;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSessionImportSetting;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSessionXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEPressableEffect;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEPressableVideo;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVETimeEffect;

import evmetia.veenginev4.scene.MScene;

public class EditFactoryImpl implements MVEEditFactoryXKX {
    private int mNextRuntimeId = 1;

    @Override
    public MVEEditProjectXKX createProject(MVEWorkModel workModel, MVERecordVideoInfo recordVideoInfo,
                                           boolean isMicroMovie, boolean isRecordMode, MVEFilter malboroFilter)
            throws MVEException {
        return new EditProjectXKX(workModel, recordVideoInfo, !isRecordMode, isMicroMovie, malboroFilter);
    }

    @Override
    public MVEEditProjectXKX createProject(String projectData) throws MVEException {
        return EditProjectXKX.loadFromProjectData(projectData);
    }

    @Override
    public MVEEditProjectXKXTransfer createProjectTransfer(MVEWorkModel workModel, MVERecordVideoInfo recordVideoInfo) {
        return new MVEEditProjectXKXTransfer() {
        };
    }

    @Override
    public MVEPressableVideo createEditVideo(int pressVideoId, MScene.Montage_ShowType videoShowType) {
        return new EditPressableVideo(pressVideoId, videoShowType, mNextRuntimeId++);
    }

    @Override
    public MVEPressableEffect createFilterEffect(int pressEffectId, String effectFilePath) {
        return new EditPressableEffect(pressEffectId, effectFilePath, mNextRuntimeId++);
    }

    @Override
    public MVETimeEffect createTimeEffect(MVETimeEffect.Type type, int value) {
        return new EditTimeEffect(type, value);
    }

    @Override
    public MVEEditSessionXKX createEditSession(SurfaceView surfaceView, Context context, MVEEditProjectXKX project,
                                               MVEPlayer.Listener listener) {
        return null;
    }

    @Override
    public MVEEditSessionImport createImportSession(SurfaceView surfaceView, Context context, String videoPath,
                                                   MVEEditSessionImportSetting setting, MVEPlayer.Listener listener) {
        return null;
    }
}
