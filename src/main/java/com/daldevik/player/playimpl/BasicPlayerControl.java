/*
 * Marker interface that adds nothing to PlayerControl; VideoPlayerView builds on it.
 */
package com.daldevik.player.playimpl;

public interface BasicPlayerControl extends PlayerControl {
}
