/*
 * Opens the person page of the user whose id is stored as the clicked view's tag.
 */
package com.yixia.xiaokaxiu.ui.comment

import android.view.View
import com.yixia.xiaokaxiu.util.Navigator

internal object NicknameClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        Navigator.startPersonPage(v.context, v.tag.toString())
    }
}
