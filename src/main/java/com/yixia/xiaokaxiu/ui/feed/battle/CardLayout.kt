/*
 * Holds one card's size, top and left margins and scale, all zero by default.
 */
package com.yixia.xiaokaxiu.ui.feed.battle

class CardLayout(var width: Int = 0, var height: Int = 0, var topMargin: Int = 0,
                 var leftMargin: Int = 0, var scaleX: Float = 0f, var scaleY: Float = 0f) {
    companion object
}
