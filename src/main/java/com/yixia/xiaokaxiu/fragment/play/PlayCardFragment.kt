/*
 * Owns one player and one PolyView, and moves that view into whichever card item is asked to play.
 * onActivityCreated builds the PlayerFacade and PolyView and attaches them, so the other methods
 * depend on it having run first. playItem stops the previous item, moves the PolyView into the new
 * item's container and starts playback. Player events are routed back to the currently bound item
 * through PlayEventListener. The window keeps the screen on between onStart and onStop.
 */
package com.yixia.xiaokaxiu.fragment.play

import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.view.ViewGroup
import android.view.WindowManager
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.player.AbsPlayCardItemView
import com.yixia.xiaokaxiu.player.PlayRequest
import com.yixia.xiaokaxiu.player.core.MessageFactory
import com.yixia.xiaokaxiu.player.core.PlayerFacade
import com.yixia.xiaokaxiu.player.core.PlayerScene
import com.yixia.xiaokaxiu.player.core.PolyView
import com.yixia.xiaokaxiu.util.Logger

/**
 * 通用视频播放管理器
 */
class PlayCardFragment : Fragment(), PlayCardCallback, AbsPlayCardItemView.PlayCardItemCallback {

    /**
     * Assigned in initPlayer; any use before onActivityCreated throws an uninitialized-property
     * error.
     */
    private lateinit var mPlayFacade: PlayerFacade

    private var videoBean: VideoBean? = null
    private var itemView: AbsPlayCardItemView? = null

    private lateinit var mPolyView: PolyView

    /**
     * True while an item is bound; guards the player calls in pause and resume.
     */
    private fun hasItemView(): Boolean {
        return this.itemView != null
    }

    fun isPlaying(): Boolean {
        return mPlayFacade.isPlaying
    }

    override fun getCurrentVideo(): VideoBean? {
        return this.videoBean
    }

    fun getItemView(): AbsPlayCardItemView? {
        return this.itemView
    }

    /**
     * Stops the player, puts the item in loading state 17 and clears both video and item, so a
     * later playItem of the same pair is not treated as a repeat.
     */
    override fun stopPlayback(reason: Int) {
        mPlayFacade.stop()
        this.itemView?.updateLoadingState(17)
        this.videoBean = null
        this.itemView = null
    }

    override fun resume() {
        if (this.hasItemView()) {
            mPlayFacade.restart()
        }
    }

    override fun pause() {
        if (this.hasItemView()) {
            mPlayFacade.stopPlayback()
        }
    }

    override fun playItem(itemView: AbsPlayCardItemView?, videoBean: VideoBean?, callback: PlayCardTag?): Boolean {

        if (Logger.isEnabled()) {
            Logger.debug("play", "当前播放视频：" + videoBean)
        }
        if (videoBean != null && itemView != null) {
            // The same view with an equal video is already playing; returning false tells the
            // caller nothing changed.
            if (this.itemView == itemView && this.videoBean == videoBean) {
                if (Logger.isEnabled()) {
                    Logger.debug("play", "same item view to play,so ignore it")
                }
                return false
            }
            // Tears down the previous item before the new one is bound.
            stopPlayback(1)
            this.videoBean = videoBean
            this.itemView?.updateLoadingState(17)
            this.itemView = null
            this.itemView = itemView
            // Registers this fragment so the item's size and mute changes reach onSizeChanged and
            // onStateChanged.
            itemView.setPlayCardItemViewCallback(this)

            // Loading state 16 returns the container the video view is placed into.
            val container = itemView.updateLoadingState(16)

            // A view can have only one parent, so the shared PolyView is detached from the
            // previous card first; otherwise addView throws IllegalStateException.
            if (mPolyView.parent != null) {
                val group = mPolyView.parent as ViewGroup
                group.removeView(mPolyView)
            }

            container.addView(mPolyView)

            // Builds a request from the video with flag true and hands its play source to the
            // facade.
            mPlayFacade.play(PlayRequest.Builder(videoBean).setFlag(true).build().build(), null)

            return true
        } else {
            // A null video or null view leaves the current playback untouched and returns false.
            if (Logger.isEnabled()) {
                Logger.debug("play", "dirty data")
            }
            return false
        }
    }

    override fun onStart() {
        super.onStart()
        // The screen stays on while the fragment is started; onStop clears the flag.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPlayer()
    }

    private fun initPlayer() {
        // init player
        mPlayFacade = PlayerFacade(context, PlayerScene.BbFriends, 0, lifecycle)
        // Player events go through PlayEventListener to whichever item is bound when they occur.
        mPlayFacade.setListener(PlayEventListener())

        initPolyView()

        // attach player and view
        mPlayFacade.attachView(mPolyView)
    }

    private fun initPolyView() {
        // context!! requires the fragment to be attached, which holds once onActivityCreated runs.
        mPolyView = PolyView(context!!)
    }

    override fun onSizeChanged(width: Int, height: Int) {
        mPlayFacade.resizeVideo(width, height)
    }

    override fun onStateChanged(isMute: Boolean) {
        mPlayFacade.setMuted(isMute)
    }

    override fun onStop() {
        super.onStop()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    inner class PlayEventListener : MessageFactory {
        override fun obtainMessage(
            event: String,
            arg1: Int,
            arg2: Int,
            message: Message?
        ): Message? {
            if (Logger.isEnabled()) {
                Logger.debug("play", "playEvent: " + this@PlayCardFragment.itemView + " -> " + event + " ")
            }
            // Events reach only the currently bound item; with none bound the result is null.
            return this@PlayCardFragment.itemView?.obtainMessage(event, arg1, arg2, message)
        }
    }
}
