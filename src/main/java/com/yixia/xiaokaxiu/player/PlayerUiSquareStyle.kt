/*
 * A square-style player overlay that turns taps on itself into pause and resume calls on a
 * PlayerUiLogicManager, and hands all tip, poster and loading display to a child PlayerUiTipLayer.
 * The init block inflates the layout first, so the findViewById lookups in the other methods work,
 * and then gives the tip layer an inner handler, so a continue tap on a tip calls start on the
 * manager. The manager is injected later and may be null; while it is null, taps and continue
 * events do nothing. Integer codes passed to setPlayData become the tip layer's display type.
 */
package com.yixia.xiaokaxiu.player

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.player.core.PlayContext
import com.yixia.xiaokaxiu.player.core.PlayerUi
import com.yixia.xiaokaxiu.player.core.PlayerUiLogicManager
import com.yixia.xiaokaxiu.statistic.InteractionStatistics
import com.yixia.xiaokaxiu.statistic.Statistics
import java.util.Objects
import tv.yixia.xiaokaxiu.shot.widget.CompatibleProgressBar

class PlayerUiSquareStyle(context: Context) : FrameLayout(context), View.OnClickListener, PlayerUi {

    companion object {
        private const val TAG = "playUi"
    }

    private var playerUiLogicManager: PlayerUiLogicManager? = null

    /**
     * Returns the context only when it is itself an Activity; any other context yields null.
     */
    private val activity: Activity?
        get() {
            val context = context
            return if (context is Activity) context else null
        }

    private val contract: PlayerUiContract

    init {
        // The handler is created before inflation because the tip layer receives it right after
        // the layout exists.
        contract = UiEventHandler()

        LayoutInflater.from(context).inflate(R.layout.xkx_player_simple_playui_layout, this, true)
        // The listener is registered on the whole overlay, and onClick reacts only when the
        // clicked view is this overlay.
        setOnClickListener(this)
        val tipLayout = findViewById<PlayerUiTipLayer>(R.id.id_player_tip_layer)
        tipLayout.setPlayUiContract(contract)
    }

    override fun setPlayerUiLogicManager(manager: PlayerUiLogicManager?) {
        this.playerUiLogicManager = manager
    }

    override fun show() {
        findViewById<CompatibleProgressBar>(R.id.id_player_playing_progressbar).stopLoading()
        // 9: hide the tip layer
        setPlayData(9, null)
    }

    override fun getView(): View {
        return this
    }

    override fun hide() {
        findViewById<CompatibleProgressBar>(R.id.id_player_playing_progressbar).stopLoading()
    }

    override fun updateProgress(position: Int, duration: Int) {

    }

    override fun setFullscreen(fullscreen: Boolean) {
        val pause = findViewById<ImageView>(R.id.id_player_playing_pause)
        // In fullscreen the pause icon is removed from layout (GONE), not just made invisible.
        pause.visibility = if (fullscreen) View.GONE else View.VISIBLE
    }

    override fun setTipLayer(preRollType: Int) {

    }


    override fun setState(state: Int) {
        // 1: show the loading state
        setPlayData(1, null)
    }

    override fun setLocked(lock: Boolean) {
        if (lock) {
            findViewById<CompatibleProgressBar>(R.id.id_player_playing_progressbar).startLoading()
        } else {
            findViewById<CompatibleProgressBar>(R.id.id_player_playing_progressbar).stopLoading()
        }
    }

    override fun setPlayData(code: Int, bundle: Bundle?) {
        // The code becomes the tip layer's display type: for example, 1 shows its loading spinner
        // and 9 hides the layer.
        val tipLayout = findViewById<PlayerUiTipLayer>(R.id.id_player_tip_layer)
        tipLayout.showTip(code, bundle)
    }

    override fun setPlaylist(playerDataCenter: PlayContext) {
        val tipLayout = findViewById<PlayerUiTipLayer>(R.id.id_player_tip_layer)
        tipLayout.bindPoster(playerDataCenter)
    }

    override fun isShowing(): Boolean {
        val tipLayout = findViewById<PlayerUiTipLayer>(R.id.id_player_tip_layer)
        // This is true only for the actionable types 3, 4 and 5, so a visible loading tip (type 1)
        // still reports false.
        return tipLayout.isActionableType
    }

    override fun onClick(v: View) {
        // Checks run in order: a visible tip layer, then a null manager, then an unprepared player
        // each drop the tap; only then is playback toggled.
        if (v == this) {
            val tipLayout = findViewById<PlayerUiTipLayer>(R.id.id_player_tip_layer)
            if (tipLayout.isShown) {
                return//显示tipLayout时不能进行点击暂停事件
            }
            playerUiLogicManager?.run {
                if (!isPrepared) {
                    return//尚未准备好时不能触发点击
                }
                if (isPlaying) {
                    Statistics.onEvent("player_pausePlay")
                    this.stop(3)
                    // The pause count is raised only on this pausing branch, after stop has been
                    // called.
                    InteractionStatistics.getInstance().increasePauseTimes()
                } else {
                    Statistics.onEvent("player_startPlay")
                    resume()
                }
            }
        }
    }

    private inner class UiEventHandler : PlayerUiContract {
        override fun uiEvent(what: String, objects: Objects?) {
            when (what) {
                // Only ContinuePlay is handled; any other event name is ignored.
                PlayerUiContract.ContinuePlay -> playerUiLogicManager?.start()
            }
        }
    }
}
