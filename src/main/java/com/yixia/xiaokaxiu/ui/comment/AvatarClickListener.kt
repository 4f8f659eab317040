/*
 * Opens the person page for the user id stored in the clicked view's tag.
 */
package com.yixia.xiaokaxiu.ui.comment

import android.view.View
import com.yixia.xiaokaxiu.util.Navigator

internal object AvatarClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        Navigator.startPersonPage(v.context, v.tag.toString())
    }
}
