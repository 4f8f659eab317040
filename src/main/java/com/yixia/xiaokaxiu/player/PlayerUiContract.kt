/*
 * Callback through which the tip layer sends named UI events to the overlay.
 */
package com.yixia.xiaokaxiu.player

import java.util.Objects

interface PlayerUiContract {

    fun uiEvent(what: String, objects: Objects? = null)

    companion object {
        const val ContinuePlay: String = "what_continuePlay"
    }
}
