/*
 * Releases a SurfaceTexture that a player no longer draws into, in place of SurfaceTexture.release.
 */
package com.daldevik.player.impl;

import android.graphics.SurfaceTexture;

public interface SurfaceTextureReleaser {

    void release(SurfaceTexture surfaceTexture);
}
