// Stand-in for the SenseAR SDK's network response setup: keeps the application context.
package com.sensetime.sensear.network;

import android.content.Context;

public class ResponseCallback {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
