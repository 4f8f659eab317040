/*
 * Abstract base for edit actions. Its nested Context bundles the edit session, storyboard,
 * storyboard player and project, so each action reaches that shared editing state through one
 * object.
 */
package com.lorleria.mvpowerlibrary.edit.action;

import com.lorleria.mvpowerlibrary.edit.EditProject;
import com.lorleria.mvpowerlibrary.edit.EditStoryboard;

import com.lorleria.mvpowerui.dataservice.edit.EditSession;
import unnamed.EditStoryboardPlayer;

public abstract class EditAction {

    /**
     * All four fields are set only in the constructor, with no null checks. Actions test the
     * context itself for null but never its members.
     */
    public static class Context {
        private EditSession mEditSession;
        private EditStoryboard mEditStoryboard;
        private EditStoryboardPlayer mEditStoryboardPlayer;
        private EditProject mEditProject;

        public Context(EditSession session, EditStoryboard editStoryboard,
                       EditStoryboardPlayer editStoryboardPlayer, EditProject editProject) {
            super();

            mEditSession = session;
            mEditStoryboard = editStoryboard;
            mEditStoryboardPlayer = editStoryboardPlayer;
            mEditProject = editProject;
        }

        public EditSession getEditSession() {
            return mEditSession;
        }

        public EditStoryboard getEditStoryboard() {
            return mEditStoryboard;
        }

        public EditStoryboardPlayer getEditStoryboardPlayer() { return mEditStoryboardPlayer; }

        public EditProject getEditProject() {
            return mEditProject;
        }
    }
}
