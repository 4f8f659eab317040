/*
 * Joins playback control and callback access into the one type that SystemVideoViewTexNew
 * implements.
 */
package com.daldevik.player.playimpl;

public interface VideoPlayerView extends BasicPlayerControl, VideoViewCallbacks {
}
