/*
 * Receives the player engine's extra events (network, cache and error codes with their arguments),
 * answers the engine's question for a local copy of the source, and hears play-status changes.
 */
package com.daldevik.player.playimpl;

public interface ExtraCallBack {

    void onEvent(int what, int arg1, int arg2, Object obj);

    String queryLocalPath();

    void onPlayStatusChange(int status);
}
