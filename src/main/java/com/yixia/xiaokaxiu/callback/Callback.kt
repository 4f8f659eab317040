/*
 * Single-method listener whose onUpdate is called to signal a change.
 */
package com.yixia.xiaokaxiu.callback

interface Callback {
    fun onUpdate()
}
