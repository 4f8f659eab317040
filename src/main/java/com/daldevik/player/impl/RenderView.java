/*
 * Abstracts the view a video is drawn into. It receives the video size, rotation and axis-exchange
 * hints, exposes its Android View, and reports surface lifecycle through RenderCallback. That
 * callback's RenderHolder can take a Player and return the view it belongs to.
 */
package com.daldevik.player.impl;

import android.support.annotation.NonNull;
import android.view.View;

public interface RenderView {

    void setVideoSize(int w, int h);

    void setVideoSize(int w, int h, boolean ex);

    void addRenderCallback(@NonNull RenderCallback callback);

    void removeRenderCallback(@NonNull RenderCallback callback);

    View getView();

    void setCanvasType(int type);

    void setShouldExchangeWidthAndHeight(boolean shouldExchange);

    void setVideoRotation(int degree);

    interface RenderCallback {

        void onSurfaceCreated(@NonNull RenderHolder holder);

        void onSurfaceChanged(@NonNull RenderHolder holder, int width, int height);

        void onSurfaceSizeChanged(@NonNull RenderHolder holder, int format, int width, int height);
    }

    interface RenderHolder {

        void bindPlayer(Player player);

        @NonNull
        RenderView getRenderView();
    }
}
