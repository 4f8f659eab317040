/*
 * Vertical list that inflates one text row for each feature string it is given.
 */
package com.yixia.xiaokaxiu.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.yixia.xiaokaxiu.R

class NewFeatureLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = LinearLayout.VERTICAL
    }

    fun setFeatures(features: List<String>?) {
        // A null or empty list returns before removeAllViews, so rows from an earlier call stay on
        // screen.
        if(features.isNullOrEmpty()) {
            return
        }

        removeAllViews()
        features?.forEach {
            addFeatureItem(it)
        }
    }

    private fun addFeatureItem(item: String) {
        // Inflated with no parent, so addView gives the row this layout's default params.
        val view = View.inflate(context, R.layout.item_new_version_info, null)
        view.findViewById<TextView>(R.id.tv_new_feature_info).text = item
        addView(view)
    }
}
