/*
 * Builds intents that open CostarEditActivity, either to start it with creation info or to return
 * to it with return info.
 */
package com.lorleria.mvpowerui.publish;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorleria.mvpowerui.activity.CostarEditActivity;
import com.lorleria.mvpowerui.publish.external_impl.MVUEditCostarActivityCreateInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUEditCostarActivityReturnInfo;

public class MVUEditCostarActivityHelper {

    public static Intent createIntentForStartEditCostarActivity(@NonNull Context context,
                                                                @Nullable MVUEditCostarActivityCreateInfo createInfo) {
        Intent intent = new Intent(context, CostarEditActivity.class);
        // A null info gives an intent with no extras.
        if (createInfo != null) {
            intent.putExtra("createInfo", createInfo);
        }
        return intent;
    }

    /**
     * Same target as the start intent. It differs only in the extra key, "returnInfo" instead of
     * "createInfo".
     */
    public static Intent createIntentForReturnEditCostarActivity(@NonNull Context context,
                                                                 @Nullable MVUEditCostarActivityReturnInfo returnInfo) {
        Intent intent = new Intent(context, CostarEditActivity.class);
        if (returnInfo != null) {
            intent.putExtra("returnInfo", returnInfo);
        }
        return intent;
    }
}
