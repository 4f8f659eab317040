/*
 * A tip overlay that shows a poster, a loading spinner or a tappable tip according to an integer
 * display type set by showTip, and sends continue requests through a PlayerUiContract. The display
 * type starts at 9 (hidden) and controls both what is drawn and whether taps on the tip count;
 * only types 3, 4 and 5 accept taps. Type 3 also opens a mobile-data confirmation dialog, which is
 * built once and reused. Its right button sets DebugFlags and clicks the tip again, so the
 * continue event fires. setPlayUiContract must be called before taps can reach the contract.
 */
package com.yixia.xiaokaxiu.player

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.player.core.DebugFlags
import com.yixia.xiaokaxiu.player.core.PlayContext
import com.yixia.xiaokaxiu.util.ToastUtils
import com.yixia.xkx.dialog.ConfirmTitleDialog
import tv.yixia.component.third.image.ImageLoader
import tv.yixia.xiaokaxiu.shot.widget.CompatibleProgressBar

class PlayerUiTipLayer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private var contract: PlayerUiContract? = null

    fun setPlayUiContract(contract: PlayerUiContract) {
        this.contract = contract
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.xkx_player_simple_playui_tip_layout, this, true)
        val tip = findViewById<TextView>(R.id.id_player_ui_tipLayer_item_tip)
        tip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isActionableType) {//不是可触发的
                    return
                }
                // On the first type-3 tap the flag is unset, so the dialog opens. After the
                // dialog's right button sets the flag, the same tap goes straight to the contract.
                if (displayType == 3 && !DebugFlags.verbose) {//移动网络中，弹出流量提醒对话框
                    showMobileDataDialog()
                } else {
                    // If no contract has been set, the tap is dropped.
                    contract?.run {
                        uiEvent(PlayerUiContract.ContinuePlay)
                    }
                }
            }
        })
    }

    // 3: mobile data, 5: finished, 4: network error
    val isActionableType: Boolean
        get() = displayType == 3
                || displayType == 5
                || displayType == 4

    fun bindPoster(playDataItem: PlayContext) {
        // The current source's cdnHost (the cover) is the image source; when there is none, an empty
        // string is passed.
        val scid = playDataItem.source?.cdnHost ?: ""
        ImageLoader.getInstance().loadImage(context, findViewById<ImageView>(R.id.id_player_ui_tipLayer_item_poster), scid, 0)
    }

    /**
     * The default of 9 matches the hidden state; only showTip changes it.
     */
    private var displayType: Int = 9

    fun getCurrentDisplayType(): Int {
        return this.displayType
    }

    fun showTip(type: Int, bundle: Bundle?) {
        this.displayType = type
        // The title comes from the "_tip" extra and is null when no bundle is given.
        var title: String? = bundle?.getString("_tip", "")
        val userAction = bundle?.getBoolean("_byUser", false)
        // Types 3, 5, 7 and 8 blank the title so no toast appears, and type 4 always uses the
        // no-connection text. Type 6 keeps a supplied tip or falls back to the error text:
        // showTip(6, null) gives a null title, so the error string is used and toasted.
        when (type) {
            3 -> title = ""
            4 -> title = resources.getString(R.string.net_tip_no_connect)
            5 -> title = ""
            6 -> if (title.isNullOrEmpty()) {
                title = resources.getString(R.string.play_tip_error)
            }
            7 -> title = ""
            8 -> title = ""
        }
        // Type 1 starts the spinner and hides the tip text, and type 9 hides only the layer,
        // leaving the spinner as it was. All other types stop the spinner, clear and show the tip
        // text, and toast any non-empty title.
        when (type) {
            1 -> {
                findViewById<CompatibleProgressBar>(R.id.id_player_ui_tipLayer_item_progressbar).startLoading()
                findViewById<TextView>(R.id.id_player_ui_tipLayer_item_tip).visibility = View.GONE
                this.visibility = View.VISIBLE
            }
            9 -> {//当前状态为隐藏
                this.visibility = View.GONE
            }
            else -> {
                findViewById<CompatibleProgressBar>(R.id.id_player_ui_tipLayer_item_progressbar).stopLoading()
                findViewById<TextView>(R.id.id_player_ui_tipLayer_item_tip).text = ""
                findViewById<TextView>(R.id.id_player_ui_tipLayer_item_tip).visibility = View.VISIBLE
                this.visibility = View.VISIBLE
                if (!(title.isNullOrEmpty())) {
                    ToastUtils.showFormattedToast(context, title)
                }
            }
        }
        // This runs after the layout update for every type, so switching to any type other than 3
        // closes an open dialog.
        if (type == 3) {
            showMobileDataDialog()
        } else {
            dismissMobileDataDialog()
        }
    }

    private var mobileDataDialog: ConfirmTitleDialog? = null

    private fun showMobileDataDialog() {
        // The dialog is built only on the first call; later calls show the same instance again.
        if (null == mobileDataDialog) {
            val message = resources.getString(R.string.tip_stop_load_for_mobile_data)
            val dialog = ConfirmTitleDialog(context, false, null)
            dialog.setMessage(message)
            dialog.setButtonClickListener(object : ConfirmTitleDialog.ButtonClickListener {
                override fun onLeftClick(dialog: ConfirmTitleDialog, view: View) {
                    //cancel play
                }

                override fun onRightClick(dialog: ConfirmTitleDialog, view: View) {
                    // The flags are set before callOnClick so the tip's listener skips the dialog
                    // branch and sends ContinuePlay.
                    DebugFlags.verbose = true
                    DebugFlags.traceNetwork = true
                    findViewById<TextView>(R.id.id_player_ui_tipLayer_item_tip).callOnClick()
                    dialog.dismiss()
                }
            })
            dialog.setLeftText("取消")
            dialog.setRightText("继续观看")

            mobileDataDialog = dialog
        }
        mobileDataDialog!!.show()
    }

    private fun dismissMobileDataDialog() {
        // The dialog is dismissed only if it was ever built and is currently showing.
        if (null != mobileDataDialog && mobileDataDialog!!.isShowing) {
            mobileDataDialog!!.dismiss()
        }
    }
}
