/*
 * Contract for a costar edit screen: it exposes the current project id, the edit project and its
 * source, and creates save sessions from a save setting and a listener.
 */
package com.lorleria.mvpowerui.publish;

import android.support.annotation.NonNull;

import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditProjectXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSaveSession;

public interface MVUEditCostarActivity {

    String getCurProjectId();
    MVEEditProjectXKX getEditProject();
    int getActivitySourceFrom();
    MVEEditSaveSession createSaveSession(@NonNull MVUSaveSetting saveSetting, @NonNull MVEEditSaveSession.Listener saveListener);
}
