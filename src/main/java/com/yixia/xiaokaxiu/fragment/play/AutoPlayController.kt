/*
 * Schedules one delayed callback to the listener on the main thread and collapses repeated
 * requests into one. checkAutoPlay clears any pending check and posts a new one, with a delay
 * chosen from the code. cancelAutoPlay drops the pending check. When the message arrives, the
 * inner handler forwards it through a weak reference to onMessage, which calls the listener's
 * onAutoPlay.
 */
package com.yixia.xiaokaxiu.fragment.play

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.yixia.xiaokaxiu.util.Logger
import java.lang.ref.WeakReference

/**
 * 控制播放卡片在一段时间后自动播放
 */
internal class AutoPlayController(private val listener: AutoPlayListener) {

    private val handler: AutoPlayHandler

    init {
        handler = AutoPlayHandler(this)
    }

    fun checkAutoPlay(code: Int, bundle: Bundle? = null) {
        if (Logger.isEnabled()) {
            Log.e("playEvent", "checkAutoPlay = " + code)
        }
        // Removing the pending message first means only the latest call's delay counts, so a burst
        // of calls fires onAutoPlay once.
        cancelAutoPlay()
        // Codes 2 and 3 wait 50 ms, while 0, 1 and any other value wait 200 ms; for example, code
        // 7 gives 200.
        val delay =
            when (code) {
                0, 1 -> 200L
                2, 3 -> 50L
                else -> 200L
            }
        handler.sendEmptyMessageDelayed(MSG_CHECK_AUTO_PLAY, delay)
    }

    fun cancelAutoPlay() {
        handler.removeMessages(MSG_CHECK_AUTO_PLAY)
    }

    private fun onMessage(message: Message) {
        when (message.what) {
            MSG_CHECK_AUTO_PLAY -> {
                if (Logger.isEnabled()) {
                    Log.e("playEvent", "checkAutoPlay execute ")
                }
                listener.onAutoPlay()
            }
        }
    }

    private class AutoPlayHandler(parent: AutoPlayController) :
        Handler(Looper.getMainLooper()) {
        /**
         * Only a weak reference is kept, so a queued message does not keep the controller alive;
         * if it has been collected, the message does nothing.
         */
        private val parentRef: WeakReference<AutoPlayController> =
            WeakReference(parent)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            parentRef.get()?.onMessage(msg)
        }
    }

    internal interface AutoPlayListener {
        fun onAutoPlay()
    }

    companion object {
        private const val MSG_CHECK_AUTO_PLAY = 10
    }
}
