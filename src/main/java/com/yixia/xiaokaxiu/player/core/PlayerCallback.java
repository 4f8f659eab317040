/*
 * Callbacks the player logic uses to report state, progress, tip codes and requests, and to ask
 * for a retry.
 */
package com.yixia.xiaokaxiu.player.core;

public interface PlayerCallback {
    void onPlayStateChanged(int state);

    void onRequest(String requestID, Object data);

    void onTipLayer(int code);

    void onProgressChanged(int progress, int total);

    boolean tryRetry(int error);

    PlayContext getPlayData();
}
