package com.lorleria.mvpowerui.publish;

import android.support.annotation.NonNull;

import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditProjectXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSaveSession;

/**
 * What the host app may ask of the edit screen: its project, the chosen filter, theme and music,
 * and a save session for the finished video.
 */
public interface MVUEditActivity {

    MVEEditSaveSession createSaveSession(@NonNull MVUSaveSetting saveSetting, @NonNull MVEEditSaveSession.Listener listener);

    String getCurProjectId();

    MVEEditProjectXKX getEditProject();

    long getCurFilterId();

    long getCurThemeId();

    boolean isFilterTheme();

    int getActivitySourceFrom();

    String getUpdatedMusicId();

    void onShowKeyboard(boolean isShow);
}
