/*
 * Callback pair a play strategy uses to report a request starting and then its outcome.
 */
package com.yixia.xiaokaxiu.player.core

interface PlayContract {
    fun onStart(perPlayDataItem: PlayRequest)
    fun onResult(success: Boolean, perPlayDataItem: PlayRequest)
}
