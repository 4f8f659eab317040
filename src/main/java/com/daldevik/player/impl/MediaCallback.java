/*
 * Player events as PlayerThread delivers them on its own thread.
 */
package com.daldevik.player.impl;

interface MediaCallback {

    void onBufferingChanged(boolean buffering);

    void onSeekChanged(boolean seeking);

    void onPrepared();

    void onCompletion();

    void onInfo(int what);
}
