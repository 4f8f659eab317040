// Stand-in for the SenseAR SDK's internal start-up: makes the SDK's storage root under the app's files dir.
package com.sensetime.sensear.utils;

import android.content.Context;

import com.sensetime.sensear.StoragePaths;

public class SdkInitializer {
    public static void init(Context context) {
        StoragePaths.rootDir = context.getFilesDir().getAbsolutePath() + "/sensear/";
        FileUtils.prepareDirectory(StoragePaths.rootDir);
    }
}
