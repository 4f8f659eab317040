/*
 * Creates a player engine through the PlayerCore singleton, passing the value 2 and a Bundle whose
 * _isAudio entry carries the audio choice. It keeps no state.
 */
package com.yixia.xiaokaxiu.player.core;

import android.content.Context;
import android.os.Bundle;

import com.daldevik.player.impl.PlayerControl;
import video.yixia.tv.playcorelib.PlayerCore;

public final class PlayerFactory {

    /**
     * 创建播放器实例
     */
    public static PlayerControl createPlayer(Context context, boolean isAudio) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("_isAudio", isAudio);
        return PlayerCore.getInstance().createPlayer(context, 2, bundle);
    }

}
