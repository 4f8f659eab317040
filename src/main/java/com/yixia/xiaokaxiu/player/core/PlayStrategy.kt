/*
 * Single action that resolves a play request; callers only need to invoke execute.
 */
package com.yixia.xiaokaxiu.player.core

interface PlayStrategy {
    fun execute()
}
