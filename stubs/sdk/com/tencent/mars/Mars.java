// Stand-in for Tencent Mars (native network library, not rebuilt): loading fails as on a device without the library.
package com.tencent.mars;

import android.content.Context;
import android.os.Handler;

public class Mars {
    public static void loadDefaultMarsLibrary() {
        throw new UnsatisfiedLinkError("Mars native libraries are not available");
    }

    public static void init(Context context, Handler handler) {
    }
}
