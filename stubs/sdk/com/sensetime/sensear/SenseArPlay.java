// Stand-in for the SenseAR SDK's playback hub: holds the application context and the material renderer in use.
package com.sensetime.sensear;

import android.content.Context;

class SenseArPlay {
    private static SenseArPlay sInstance;
    private final Context context;
    private SenseArMaterialRender materialRender;

    private SenseArPlay(Context context) {
        this.context = context;
    }

    static synchronized void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new SenseArPlay(context);
        }
    }

    static synchronized SenseArPlay getInstance() {
        return sInstance;
    }

    void setMaterialRender(SenseArMaterialRender render) {
        materialRender = render;
    }
}
