/*
 * A fixed set of scene values a player can be tagged with.
 */
package com.yixia.xiaokaxiu.player.core;

public enum PlayerScene {
    Default,

    Square,

    BbFriends,

    Audio
}
