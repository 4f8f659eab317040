/*
 * Runs a dedicated HandlerThread, started in the constructor, whose handler turns player event
 * messages into MediaCallback calls on that thread. A message is acted on only when its obj is a
 * MediaCallback. Its what selects the call, and arg1 carries the flag or info code. quitThread
 * stops the looper.
 */
package com.daldevik.player.impl;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import video.yixia.tv.playcorelib.util.PlayerLog;

class PlayerThread {

    private HandlerThread thread = new HandlerThread("labPlayer");
    private Handler handler;

    PlayerThread() {
        thread.start();
        handler = new MessageHandler(thread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    public void quitThread() {
        // quitSafely, available from API 18, still delivers messages already due. Older releases
        // use quit, which drops every pending message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            thread.quitSafely();
        } else {
            thread.quit();
        }
    }

    private class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (PlayerLog.isEnabled()) {
                PlayerLog.info("labPlayer", "AcosMediaHandler what = " + msg.what);
            }

            Object tmp = msg.obj;
            MediaCallback callback = null;
            if (tmp instanceof MediaCallback) {
                callback = (MediaCallback) tmp;
            }
            // Messages whose obj is missing or is not a MediaCallback are logged and dropped.
            if (callback == null) {
                if (PlayerLog.isEnabled()) {
                    PlayerLog.warn("labPlayer", "AcosMediaHandler ref = null !!!");
                }
                return;
            }
            switch (msg.what) {
                // For example, what 2 with arg1 1 calls onBufferingChanged(true), and any other
                // arg1 gives false. A what value outside 1 to 5 is ignored.
                case 2:
                    callback.onBufferingChanged(msg.arg1 == 1);
                    break;
                case 3:
                    callback.onSeekChanged(msg.arg1 == 1);
                    break;
                case 1:
                    callback.onPrepared();
                    break;
                case 4:
                    callback.onCompletion();
                    break;
                case 5:
                    callback.onInfo(msg.arg1);
                    break;
            }
        }
    }
}
