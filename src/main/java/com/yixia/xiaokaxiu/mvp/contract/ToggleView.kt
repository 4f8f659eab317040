/*
 * Reports an on/off state for the item at a position, plus errors.
 */
package com.yixia.xiaokaxiu.mvp.contract

interface ToggleView : ErrorView {
    fun onItemStateChanged(position: Int, state: Boolean)
}
