/*
 * Declares two ways to open an edit surface: createEditSession plays an existing XKX project,
 * while createImportSession opens a video path with import settings and may throw MVEException.
 * Both render on the given SurfaceView and report playback to an MVEPlayer.Listener.
 */
package com.lorleria.mvpowerlibrary.wrapper.edit;

import android.content.Context;
import android.view.SurfaceView;

import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.MVEPlayer;

/**
 * Makes edit sessions; MVEGlobalFactory hands out the one for a factory type.
 */
public interface MVEEditFactory {
    enum FactoryType {
        XKX
    }

    MVEEditSessionXKX createEditSession(SurfaceView surfaceView, Context context, MVEEditProjectXKX project,
                                        MVEPlayer.Listener listener);

    MVEEditSessionImport createImportSession(SurfaceView surfaceView, Context context, String videoPath,
                                             MVEEditSessionImportSetting setting, MVEPlayer.Listener listener)
            throws MVEException;
}
