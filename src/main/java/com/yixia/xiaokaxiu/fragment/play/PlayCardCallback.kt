/*
 * Contract a play card host offers: report the current video, play an item in its view, stop with
 * a reason code, and pause or resume.
 */
package com.yixia.xiaokaxiu.fragment.play

import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.player.AbsPlayCardItemView

interface PlayCardCallback {
    fun getCurrentVideo(): VideoBean?

    fun stopPlayback(reason: Int)

    fun playItem(itemView: AbsPlayCardItemView?, video: VideoBean?, callback: PlayCardTag?): Boolean

    fun pause()

    fun resume()
}
