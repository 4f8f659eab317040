/*
 * A player that renders into a SurfaceTexture handed to it by its view.
 */
package com.daldevik.player.impl;

import android.graphics.SurfaceTexture;

public interface SurfaceTextureListener {

    void onSurfaceTextureChanged(SurfaceTexture surfaceTexture);

    SurfaceTexture getSurfaceTexture();

    void setTextureCallback(SurfaceTextureReleaser callback);
}
