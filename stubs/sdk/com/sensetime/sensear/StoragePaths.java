// Stand-in for the SenseAR SDK's storage locations: the root folder that SdkInitializer sets.
package com.sensetime.sensear;

public class StoragePaths {
    public static String rootDir = "";
}
