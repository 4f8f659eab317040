/*
 * Answers each MVUSupportCenter getter for the engine's screens. The project and music supports
 * are looked up from the EditorManager singleton on every call. The jump and edit-accessory
 * supports are fields built once per SupportCenter instance, and the AR initializer is the
 * library's shared simple one. The trace log, sticker interceptor, both tip texts and the preview
 * interceptor getters return null, so callers of those must handle null.
 */
package com.yixia.powervlib.PowerVUIModule;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.lorleria.mvpowerui.activity.EditActivity;
import com.lorleria.mvpowerui.publish.MVUSenseARSimpleInitializer;
import com.lorleria.mvpowerui.publish.external_impl.MVUActivityJumpSupport;
import com.lorleria.mvpowerui.publish.external_impl.MVUEditActivityAccessorySupport;
import com.lorleria.mvpowerui.publish.external_impl.MVUMusicSupport;
import com.lorleria.mvpowerui.publish.external_impl.MVUPreviewActivityInterceptor;
import com.lorleria.mvpowerui.publish.external_impl.MVUProjectSupport;
import com.lorleria.mvpowerui.publish.external_impl.MVUSenseARInitializer;
import com.lorleria.mvpowerui.publish.external_impl.MVUStickerInterceptor;
import com.lorleria.mvpowerui.publish.external_impl.MVUSupportCenter;
import com.lorleria.mvpowerui.publish.external_impl.MVUTraceLogSupport;

import unnamed.EditorManager;

/**
 * The app's support center for the engine screens: the app's project and music supports, the jump
 * from an imported video to the edit screen, the edit screen's (empty) overlap fragment and the AR
 * initializer. The app has no trace log, sticker filter, new-item tips or preview interceptor.
 */
public class SupportCenter implements MVUSupportCenter {

    /**
     * Only the imported-video jump builds an intent; the costar and back-from-edit jumps all
     * return null.
     */
    private final MVUActivityJumpSupport activityJumpSupport = new MVUActivityJumpSupport() {
        @Override
        public Intent createIntentForCompleteInput(@NonNull Context context, String projectId, int activitySourceFromInfo) {
            // Packs the project id and source into a Parcelable EditActivityCreateInfo under the
            // extra key createInfo, aimed at EditActivity.
            return new Intent(context, EditActivity.class)
                    .putExtra("createInfo", new EditActivityCreateInfo(projectId, activitySourceFromInfo));
        }

        @Override
        public Intent createIntentForCompleteInputCostar(@NonNull Context context, String projectId, int activitySourceFromInfo) {
            return null;
        }

        @Override
        public Intent createIntentForBackFromEdit(@NonNull Context context, String projectId, int activitySourceFromInfo) {
            return null;
        }

        @Override
        public Intent createIntentForBackFromEditCostar(@NonNull Context context, String projectId, int activitySourceFromInfo) {
            return null;
        }
    };

    private final MVUEditActivityAccessorySupport editActivityAccessorySupport = new MVUEditActivityAccessorySupport() {
        @Override
        public Fragment createOverlapFragment() {
            // A new, empty Fragment is made on every call, so nothing is shared between edit
            // screens.
            return new Fragment();
        }
    };

    @Override
    public MVUActivityJumpSupport getActivityJumpSupport() {
        return activityJumpSupport;
    }

    @Override
    public MVUMusicSupport getMusicSupport() {
        // Not cached here; each call asks the EditorManager singleton again.
        return EditorManager.getInstance().getMusicSupport();
    }

    @Override
    public MVUProjectSupport getProjectSupport() {
        // Also fetched from the singleton on every call, like the music support.
        return EditorManager.getInstance().getProjectSupport();
    }

    @Override
    public MVUTraceLogSupport getTraceLogSupport() {
        return null;
    }

    @Override
    public MVUEditActivityAccessorySupport getEditActivityAccessorySupport() {
        return editActivityAccessorySupport;
    }

    @Override
    public MVUStickerInterceptor getStickerInterceptor() {
        return null;
    }

    /**
     * No new-theme or new-sticker tip text is offered.
     */
    @Override
    public String getNewThemeTips() {
        return null;
    }

    @Override
    public String getNewStickerTips() {
        return null;
    }

    @Override
    public MVUSenseARInitializer getSenseARInitializer() {
        // Returns the library's shared instance rather than one owned by this class.
        return MVUSenseARSimpleInitializer.getInstance();
    }

    @Override
    public MVUPreviewActivityInterceptor getPreviewActivityInterceptor() {
        return null;
    }
}
