/*
 * Marker type with no members, passed to playItem as an optional tag.
 */
package com.yixia.xiaokaxiu.fragment.play

interface PlayCardTag
