/*
 * Requests with no input video URL get the network-loading VideoPlayStrategy; all others get the
 * immediate AudioPlayStrategy.
 */
package com.yixia.xiaokaxiu.player.core

object PlayStrategyFactory {
    fun create(
        perPlayDataItem: PlayRequest,
        contract: PlayContract
    ): PlayStrategy {
        return if (perPlayDataItem.initialSource.videoUrl.isNullOrBlank())
            VideoPlayStrategy(perPlayDataItem, contract)
        else
            AudioPlayStrategy(perPlayDataItem, contract)
    }
}
