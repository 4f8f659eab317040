/*
 * Creates editing objects: XKX projects, built either from a work model plus its record info or
 * from a project data string. It also creates a project transfer object and pressable video,
 * pressable filter effect and time effect objects. Both createProject overloads can fail with
 * MVEException, and the work model, record info and data string must not be null.
 */
package com.lorleria.mvpowerlibrary.wrapper.edit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;

import evmetia.veenginev4.scene.MScene;

public interface MVEEditFactoryXKX extends MVEEditFactory{
    /**
     * The filter argument may be null, while the work model and record info are required.
     */
    MVEEditProjectXKX createProject(@NonNull MVEWorkModel workModel, @NonNull MVERecordVideoInfo recordVideoInfo, boolean isMicroMovie, boolean isRecordMode, @Nullable MVEFilter malboroFilter) throws MVEException;
    MVEEditProjectXKX createProject(@NonNull String projectData) throws MVEException;
    MVEEditProjectXKXTransfer createProjectTransfer(@NonNull MVEWorkModel workModel, @NonNull MVERecordVideoInfo recordVideoInfo);

    MVEPressableVideo createEditVideo(int pressVideoId, @NonNull MScene.Montage_ShowType videoShowType);

    MVEPressableEffect createFilterEffect(int pressEffectId, @NonNull String effectFilePath);

    MVETimeEffect createTimeEffect(@NonNull MVETimeEffect.Type type, int value);
}
