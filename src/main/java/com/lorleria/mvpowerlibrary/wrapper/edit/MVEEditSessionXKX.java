/*
 * Extends the edit session with factories for XKX effect, video and damage sub-sessions, a filter
 * that must not be null, and a project data string.
 */
package com.lorleria.mvpowerlibrary.wrapper.edit;

import android.support.annotation.NonNull;

import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;

public interface MVEEditSessionXKX extends MVEEditSession {
    MVEEditEffectSessionXKX createEditEffectSession();
    MVEEditVideoSessionXKX createEditVideoSession();
    MVEEditDamageProcessXKX createEditDamageProcess();

    void setFilter(@NonNull MVEFilter curFilter);
    MVEFilter getCurFilter();

    String getProjectData();
}
