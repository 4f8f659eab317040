/*
 * A developer screen that shows diagnostic values and toggles two stored preferences.
 * initDebugInfo sets the switches from AppPreferences, shows the user ID and the push registration
 * ID, and builds a text block of plugin versions. bindListeners then wires up back navigation and
 * the two switches. Each ID text view keeps its raw value as its view tag, and the shared onClick
 * copies that tag to the clipboard.
 */
package com.yixia.xiaokaxiu.activity

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.zalvovel.base.App
import com.zalvovel.global.PluginLoader
import com.kyleduo.switchbutton.SwitchButton
import com.umeng.message.PushAgent
import com.yixia.xiaokaxiu.GlobalContext
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.base.BaseActivity
import com.yixia.xiaokaxiu.preference.AppPreferences
import com.yixia.xiaokaxiu.util.ShareUtils
import com.yixia.xiaokaxiu.util.ToastUtils
import tv.yixia.xiaokaxiu.shot.ShotPluginManager

class DeveloperActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xkx_developer_activity)
        initDebugInfo()
        bindListeners()
    }

    /**
     * Switch states are set here, before bindListeners attaches the change listeners, so this
     * first setChecked triggers no handler or toast.
     */
    private fun initDebugInfo() {
        (findViewById<View>(R.id.tv_title) as TextView).setText("开发者模式")

        (findViewById<View>(R.id.id_dev_test_api_switchBtn) as SwitchButton).setChecked(AppPreferences.isTestEvn)
        (findViewById<View>(R.id.id_dev_log_debug_switchBtn) as SwitchButton).setChecked(AppPreferences.isOpenLog())

        // 用户ID
        val userId = UserSession.getInstance().getUserId()
        // The tag holds only the ID, while append adds it after any text the view already shows;
        // onClick copies the tag, not the displayed text.
        run {
            (findViewById<View>(R.id.id_userId_textView) as TextView).setTag(userId)
            (findViewById<View>(R.id.id_userId_textView) as TextView).append(userId)
        }

        // 设备token
        val agent = PushAgent.getInstance(App.getAppContext())
        val deviceToken = agent.registrationId
        (findViewById<View>(R.id.id_deviceToken_textView) as TextView).setTag(deviceToken)
        (findViewById<View>(R.id.id_deviceToken_textView) as TextView).append(deviceToken)
        (findViewById<View>(R.id.id_userId_textView) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.id_deviceToken_textView) as TextView).setOnClickListener(this)

        // 插件信息
        val stringBuilder = StringBuilder()
        // 播放库
        stringBuilder.append("播放库信息：\n")
        // Each version is read from the plugin loader's saved record by key ("camera_plugin",
        // "play", "ijk") and printed under its own label.
        stringBuilder.append("apk shot version = ")
                .append(PluginLoader.getInstance().getSavedVersion("camera_plugin"))
                .append("\n")
        stringBuilder.append("ffmpeg version = ").append(PluginLoader.getInstance().getSavedVersion("play")).append("\n")
        stringBuilder.append("ijk version = ").append(PluginLoader.getInstance().getSavedVersion("ijk")).append("\n")

        // 拍摄插件
        stringBuilder.append("\n").append("拍摄插件信息：\n")
        // The shot plugin manager supplies this section as one ready-made text block.
        stringBuilder.append(ShotPluginManager.getInstance().pluginInfoText).append("\n")

        stringBuilder.append("\n")
        (findViewById<View>(R.id.id_debug_info_txt) as TextView).setText(stringBuilder)
    }

    private fun bindListeners() {
        findViewById<View>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        (findViewById<View>(R.id.id_dev_test_api_switchBtn) as SwitchButton).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            // The new value is stored at once, but the toast says it takes effect only after the
            // process restarts.
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                ToastUtils.showFormattedToast(this@DeveloperActivity, "重启进程生效")
                AppPreferences.isTestEvn = isChecked
            }
        })
        (findViewById<View>(R.id.id_dev_log_debug_switchBtn) as SwitchButton).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                AppPreferences.setOpenLog(isChecked)

                // Unlike the test-environment switch, which only stores its value, this switch
                // also re-runs module initialisation after the preference is written.
                GlobalContext.initModules()

                ToastUtils.showFormattedToast(this@DeveloperActivity, "日志输出" + if (isChecked) " 已打开" else " 已关闭")
            }
        })
    }

    override fun onClick(v: View) {
        // Only the user-ID and device-token views use this listener, and each one carries in its
        // tag the value that gets copied.
        ShareUtils.copyToClipboard(this, v.tag.toString())
        ToastUtils.showFormattedToast(this, "已复制到剪贴板")
    }
}
