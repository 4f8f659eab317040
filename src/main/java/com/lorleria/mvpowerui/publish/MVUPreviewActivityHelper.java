/*
 * Builds the intent that opens PreviewActivity and posts EventBusManager events that either finish
 * the preview screen or report a change in SenseAR init state.
 */
package com.lorleria.mvpowerui.publish;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorleria.mvpowerui.activity.PreviewActivity;
import com.lorleria.mvpowerui.publish.external_impl.MVUPreviewActivityCreateInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUSenseARInitializer;

import unnamed.EventBusManager;
import unnamed.PreviewEvent;

public class MVUPreviewActivityHelper {

    /**
     * Values for the "sourceFrom" extra; the two-argument overload passes SOURCE_FROM_NOCARE.
     */
    public static final int SOURCE_FROM_NOCARE = 0;
    public static final int SOURCE_FROM_MUSIC_REPOSITORY = 1;

    public static Intent createIntentForStartPreviewActivity(@NonNull Context context,
                                                             @Nullable MVUPreviewActivityCreateInfo createInfo) {
        return createIntentForStartPreviewActivity(context, createInfo, SOURCE_FROM_NOCARE);
    }

    public static Intent createIntentForStartPreviewActivity(@NonNull Context context,
                                                             @Nullable MVUPreviewActivityCreateInfo createInfo,
                                                             int sourceFrom) {
        Intent intent = new Intent(context, PreviewActivity.class);
        // sourceFrom is attached only together with createInfo, so when the info is null no source
        // value is sent.
        if (createInfo != null) {
            intent.putExtra("createInfo", createInfo);
            intent.putExtra("sourceFrom", sourceFrom);
        }
        return intent;
    }

    public static void finishPreviewActivity() {
        EventBusManager.getInstance().post(new PreviewEvent());
    }

    /**
     * The state change is wrapped in an event and posted on the bus; this method does not deliver
     * it to anyone directly.
     */
    public static void notifySenseARInitStateChanged(MVUSenseARInitializer.StateChangeType stateChangeType) {
        EventBusManager.getInstance().post(new SenseARInitStateChangeEvent(stateChangeType));
    }
}
