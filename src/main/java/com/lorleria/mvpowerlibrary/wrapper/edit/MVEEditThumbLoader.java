package com.lorleria.mvpowerlibrary.wrapper.edit;

import android.graphics.Bitmap;

/**
 * Loads evenly spaced thumbnails of the edited video.
 */
public interface MVEEditThumbLoader {
    interface Listener {
        void onLoadThumb(int thumbIndex, int thumbCount, Bitmap thumbBitmap);

        void onLoadResult(boolean success);
    }

    void start();

    void cancel();
}
