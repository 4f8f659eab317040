/*
 * Chooses and wraps the playback engine for a PlayerOptions type. Types 2 and 3 give an AcosPlayer
 * and types 4 and 5 an IjkMediaPlayer. Anything else, including the builder default of -1, gives
 * the platform SystemPlayer. Every result is wrapped in TextureSurfacePlayer, and the hard-codec
 * option is passed to both non-platform engines.
 */
package com.daldevik.player.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

class PlayerFactory {

    static Player create(@NonNull Context context, @NonNull PlayerOptions options) {
        if (options.getType() == 3
                || options.getType() == 2) {
            return new TextureSurfacePlayer(new AcosPlayer.AcosPlayerBuilder(context)
                    .setHardWareDecode(options.isHardCodec())
                    .build());
        }

        if (options.getType() == 4
                || options.getType() == 5) {
            return new TextureSurfacePlayer(new IjkMediaPlayer.Builder(context)
                    .hardCodec(options.isHardCodec())
                    .build());
        }

        return new TextureSurfacePlayer(new SystemPlayer());
    }
}
