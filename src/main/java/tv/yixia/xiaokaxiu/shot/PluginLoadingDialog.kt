/*
 * An activity that acts as a loading screen. It starts its progress bar on creation, and when
 * stopped it halts the bar and finishes itself, so leaving the screen closes it.
 */
package tv.yixia.xiaokaxiu.shot

import android.app.Activity
import android.os.Bundle
import com.yixia.xiaokaxiu.R
import tv.yixia.xiaokaxiu.shot.widget.CompatibleProgressBar

class PluginLoadingDialog : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xkx_shot_plugin_loading_dialog)
        findViewById<CompatibleProgressBar>(R.id.id_shot_plugin_progressBar).startProgress()
    }

    override fun onStop() {
        super.onStop()
        findViewById<CompatibleProgressBar>(R.id.id_shot_plugin_progressBar).stopProgress()
        finish()
    }
}
