/*
 * Plain mutable holder for one playback request: media Uri, request headers, the callback view,
 * and full-screen and auto-start flags. Setters store references exactly as given, without checks,
 * so the headers map stays shared with the caller. The object fields start null and the flags
 * start false until they are set.
 */
package com.daldevik.player.playimpl;

import android.net.Uri;

import java.util.Map;

public class PlaybackRequest {
    private Uri uri;
    private Map<String, String> headers;
    private boolean fullScreen;
    private VideoViewCallbacks videoView;
    private boolean autoStart;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public VideoViewCallbacks getVideoView() {
        return videoView;
    }

    public void setVideoView(VideoViewCallbacks videoView) {
        this.videoView = videoView;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
