/*
 * Closes UI screens from a bit mask. Each set bit posts a finish event through EventBusManager,
 * and the preview screen is closed through MVUPreviewActivityHelper.
 */
package com.lorleria.mvpowerui.publish;

import unnamed.CostarEvent;
import unnamed.EventBusManager;
import unnamed.VideoCutEvent;
import unnamed.VideoSelectEvent;

public class MVUFinishActivityHelper {

    private static final int PREVIEW_ACTIVITY_FLAG = 1;
    private static final int VIDEO_SELECT_ACTIVITY_FLAG = 2;
    private static final int VIDEO_CUT_ACTIVITY_FLAG = 4;
    private static final int EDIT_COSTAR_ACTIVITY_FLAG = 8;

    /**
     * The flag constants are private, so callers pass raw numbers combined by OR. For example, 5
     * (1|4) finishes preview and video cut, 0 finishes nothing, and bits other than 1, 2, 4 and 8
     * are ignored.
     */
    public static void finishPowerUIActivity(int flag) {
        if ((flag & PREVIEW_ACTIVITY_FLAG) == PREVIEW_ACTIVITY_FLAG) {
            finishPreviewActivity();
        }
        if ((flag & VIDEO_SELECT_ACTIVITY_FLAG) == VIDEO_SELECT_ACTIVITY_FLAG) {
            finishVideoSelectActivity();
        }
        if ((flag & VIDEO_CUT_ACTIVITY_FLAG) == VIDEO_CUT_ACTIVITY_FLAG) {
            finishVideoCutActivity();
        }
        if ((flag & EDIT_COSTAR_ACTIVITY_FLAG) == EDIT_COSTAR_ACTIVITY_FLAG) {
            finishEditCostarActivity();
        }
    }

    private static void finishEditCostarActivity() {
        EventBusManager.getInstance().post(new CostarEvent());
    }

    private static void finishPreviewActivity() {
        MVUPreviewActivityHelper.finishPreviewActivity();
    }

    private static void finishVideoSelectActivity() {
        EventBusManager.getInstance().post(new VideoSelectEvent());
    }

    private static void finishVideoCutActivity() {
        EventBusManager.getInstance().post(new VideoCutEvent());
    }
}
