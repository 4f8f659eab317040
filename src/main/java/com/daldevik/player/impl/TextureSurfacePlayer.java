/*
 * Wraps any Player so that video renders into a SurfaceTexture supplied through
 * onSurfaceTextureChanged. While a texture is held, external setDisplay and setSurface calls are
 * ignored so the texture's Surface stays bound. The texture is released when it is replaced, when
 * it is cleared, or when the player is released. An optional SurfaceTextureReleaser releases it
 * instead of a direct SurfaceTexture.release call.
 */
package com.daldevik.player.impl;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import video.yixia.tv.playcorelib.util.PlayerLog;

@TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class TextureSurfacePlayer extends PlayerDelegate implements Player, SurfaceTextureListener {

    private SurfaceTexture surfaceTexture;
    private SurfaceTextureReleaser textureCallback;
    private Surface textureSurface;

    TextureSurfacePlayer(Player player) {
        super(player);
    }

    //如果创建过，就会释放，如果没创建过就没有。
    void releaseSurfaceTexture() {

        if (PlayerLog.isEnabled()) {
            PlayerLog.info("labPlayer","call releaseSurfaceTexture " + (textureCallback == null) + "; " + (surfaceTexture == null));
        }

        // With no texture held, the method does nothing, so repeated calls have no effect.
        if (surfaceTexture != null) {
            if (textureSurface != null) {
                textureSurface.release();
                textureSurface = null;
            }
            if (textureCallback != null) {
                textureCallback.release(surfaceTexture);
            } else {
                surfaceTexture.release();
            }
            // Clearing the field lets setDisplay and setSurface through again and makes a second
            // call a no-op.
            surfaceTexture = null;
        }
    }

    @Override
    public void release() {
        // The wrapped player is released before the texture, so the texture outlives the engine
        // that draws into it.
        super.release();
        releaseSurfaceTexture();
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (surfaceTexture == null) {
            super.setDisplay(sh);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (surfaceTexture == null) {
            super.setSurface(surface);
        }
    }

    // 切换 SurfaceTexture，并据此重新设置 Surface
    @Override
    public void onSurfaceTextureChanged(SurfaceTexture surfaceTexture) {

        // 被复用的不需要做给seturface的动作了
        if (this.surfaceTexture == surfaceTexture) {
            // When the same texture arrives again, the current Surface is kept; going on would
            // release the texture still in use.
            return;
        }

        releaseSurfaceTexture();

        this.surfaceTexture = surfaceTexture;

        if (surfaceTexture == null) {
            // A null texture detaches the engine's surface, after which external setDisplay and
            // setSurface calls pass through again.
            super.setSurface(null);
        } else {
            textureSurface = new Surface(surfaceTexture);
            super.setSurface(textureSurface);
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void setTextureCallback(SurfaceTextureReleaser callback) {
        textureCallback = callback;
    }
}
