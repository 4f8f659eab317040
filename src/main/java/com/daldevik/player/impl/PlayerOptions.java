/*
 * Immutable settings read by PlayerFactory: the engine type, whether hardware decoding is
 * requested, and a fallback flag. Only PlayerOptionsBuilder can create an instance, and it copies
 * the builder's fields once in build.
 */
package com.daldevik.player.impl;

public class PlayerOptions {

    private final int type;
    private final boolean hardCodec;
    private final boolean allowFallback;

    private PlayerOptions(PlayerOptionsBuilder builder) {
        this.type = builder.type;
        this.hardCodec = builder.hardCodec;
        this.allowFallback = builder.allowFallback;
    }

    public int getType() {
        return type;
    }

    public boolean isHardCodec() {
        return hardCodec;
    }

    public boolean isAllowFallback() {
        return allowFallback;
    }

    public static class PlayerOptionsBuilder {

        /**
         * Defaults to -1, which PlayerFactory maps to SystemPlayer; both flags default to false.
         */
        private int type = -1;
        private boolean hardCodec;
        private boolean allowFallback;

        public PlayerOptionsBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public PlayerOptionsBuilder setHardCodec(boolean hardCodec) {
            this.hardCodec = hardCodec;
            return this;
        }

        public PlayerOptionsBuilder setAllowFallback(boolean allowFallback) {
            this.allowFallback = allowFallback;
            return this;
        }

        /**
         * Each build copies the current values, so later builder changes do not affect options
         * already built.
         */
        public PlayerOptions build() {
            return new PlayerOptions(this);
        }
    }
}
