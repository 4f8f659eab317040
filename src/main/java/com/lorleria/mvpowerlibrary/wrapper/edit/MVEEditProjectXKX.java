/*
 * Exposes the state of one XKX edit project. This covers the pressable video and filter effect
 * edit infos, counted and then looked up by press id. It also covers the original source work
 * model and the replaceable edit work model, the current theme, time effect, filter and per-track
 * volume, and the updated music model and the project data string.
 */
package com.lorleria.mvpowerlibrary.wrapper.edit;

import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVETheme;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelMusic;

public interface MVEEditProjectXKX extends MVEEditProject{

    int getVideoEditInfoCount();
    MVEVideoEditInfo getVideoEditInfo(int pressVideoId);

    int getFilterEffectEditInfoCount();
    MVEFilterEffectEditInfo getFilterEffectEditInfo(int pressEffectId);


    /**
     * This is the only setter here; every other member reads state.
     */
    void setEditWorkModel(MVEWorkModel editWorkModel);

    boolean isFromImport();
    boolean isMicroMovie();

    MVETheme getCurTheme();
    MVETimeEffect getCurTimeEffect();
    MVEFilter getCurFilter();
    float getVolume(MVEEditSession.AudioTrackType audioTrackType);


    /**
     * 原始工程属性
     * @return
     */
    MVEWorkModel getSourceWorkModel();
    MVERecordVideoInfo getRecordVideoInfo();
    boolean hasEditInfo();
    String getProjectData();

    MVEWorkModel getEditWorkModel();

    MVEWorkModelMusic getUpdatedMusicWorkModel();

}
