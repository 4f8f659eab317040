package com.lorleria.mvpowerui.publish;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorleria.mvpowerui.activity.EditActivity;
import com.lorleria.mvpowerui.publish.external_impl.MVUEditActivityReturnInfo;

public class MVUEditActivityHelper {

    /**
     * Returns an intent back to EditActivity, which reads the "returnInfo" extra in onNewIntent;
     * with null info, no extra is added.
     */
    public static Intent createIntentForReturnEditActivity(@NonNull Context context,
                                                           @Nullable MVUEditActivityReturnInfo returnInfo) {
        Intent intent = new Intent(context, EditActivity.class);
        if (returnInfo != null) {
            intent.putExtra("returnInfo", returnInfo);
        }
        return intent;
    }
}
