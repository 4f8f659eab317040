/*
 * Resolves synchronously: the request's own input becomes its current source, and success is
 * always reported right after onStart.
 */
package com.yixia.xiaokaxiu.player.core

class AudioPlayStrategy(
    private val perPlayDataItem: PlayRequest,
    private val contract: PlayContract
) : PlayStrategy {
    override fun execute() {
        contract.onStart(perPlayDataItem)
        perPlayDataItem.currentSource = perPlayDataItem.initialSource
        contract.onResult(true, perPlayDataItem)
    }
}
