/*
 * Playback commands and queries a player view exposes; SystemVideoViewTexNew forwards each one to
 * the VideoPlayerManager singleton.
 */
package com.daldevik.player.playimpl;

public interface PlayerControl {
    void release(boolean clearTargetState);

    void pause();

    void start();

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    int setOption(int id, Object option);

    boolean isPrepared();

    int getDecodeType();
}
