/*
 * Shows an update prompt built by a fluent builder. build() inflates the layout, formats the
 * version into a string resource and fills the feature list. It also wires the update and close
 * buttons and sets cancelability from the force flag. The version, contents and cancelability are
 * fixed when build() runs, whereas the two listeners are read from the builder only when a tap
 * happens. A shared dismissed flag separates closes made through the buttons from other
 * dismissals, so closeListener runs once for a back press or an outside touch too.
 */
package com.yixia.xiaokaxiu.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zalvovel.base.BaseDialog
import com.yixia.xiaokaxiu.R

/**
 * 版本更新提示弹窗
 */
class UpdateDialog(context: Context) : BaseDialog(context) {

    // ----------------------------------------- xxInstance ---------------------------------------

    class UpdateDialogBuilder(private val context: Context) {
        private var version: String? = null
        private var contents: List<String>? = null
        private var force: Boolean = false
        private var updateListener: View.OnClickListener? = null // 立即更新点击事件监听器
        private var closeListener: View.OnClickListener? = null // 弹窗关闭点击事件监听器
        /**
         * Set by either button before it acts; the dismiss listener calls closeListener only while
         * this is still false.
         */
        private var dismissed: Boolean = false

        fun setVersion(version: String): UpdateDialogBuilder {
            this.version = version
            return this
        }

        fun setContents(contents: List<String>?): UpdateDialogBuilder {
            this.contents = contents
            return this
        }

        fun setUpdateListener(listener: View.OnClickListener): UpdateDialogBuilder {
            updateListener = listener
            return this
        }

        fun setCloseListener(listener: View.OnClickListener): UpdateDialogBuilder {
            this.closeListener = listener
            return this
        }

        fun setForce(force: Boolean): UpdateDialogBuilder {
            this.force = force
            return this
        }

        /**
         * Build a new `UpdateDialog`.
         *
         * @return A new `UpdateDialog`
         */
        fun build(): UpdateDialog {
            val dialog = UpdateDialog(context)

            val contentView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.dialog_new_version_update, null)

            val tvBuildVersion = contentView.findViewById<TextView>(R.id.tv_build_version)
            val buildStr = context.getString(R.string.update_build_version)
            val versionStr = String.format(buildStr, version)
            tvBuildVersion.text = versionStr

            val tvUpdateNow = contentView.findViewById<TextView>(R.id.tv_update_now)
            tvUpdateNow.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    updateListener?.onClick(v)
                    dismissed = true
                    // In force mode the update tap runs the listener but leaves the dialog open,
                    // so the prompt stays in front of the user.
                    if (!force) {
                        dialog.dismiss()
                    }
                }
            })

            val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
            ivClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    closeListener?.onClick(v)
                    dismissed = true
                    dialog.dismiss()
                }
            })

            // Force mode hides the close button and blocks cancelling by back press or outside
            // touch, so no user gesture can close the dialog.
            if (force) {
                ivClose.visibility = View.GONE
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            } else {
                ivClose.visibility = View.VISIBLE
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
            }

            val llUpdateContent = contentView.findViewById<NewFeatureLinearLayout>(R.id.ll_update_content)
            llUpdateContent.setFeatures(contents)

            // A dismissal that came from neither button, such as a back press or outside touch in
            // non-force mode, reaches closeListener with ivClose as the view, as if close had been
            // tapped.
            dialog.setOnDismissListener { _ ->
                if (!dismissed) {
                    closeListener?.onClick(ivClose)
                }
                dismissed = false
            }

            dialog.setContentView(contentView)

            return dialog
        }
    }

}
