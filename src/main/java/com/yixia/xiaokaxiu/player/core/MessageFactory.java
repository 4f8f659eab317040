/*
 * Builds an android Message from a scene name, what and arg1 codes, and an optional next Message.
 */
package com.yixia.xiaokaxiu.player.core;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface MessageFactory {
    Message obtainMessage(@NonNull String scene, int what, int arg1, @Nullable Message next);
}
