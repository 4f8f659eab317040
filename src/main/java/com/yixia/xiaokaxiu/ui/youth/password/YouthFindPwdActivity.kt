/*
 * Shows the teen mode find-password screen, whose only behaviour is a back image wired to
 * onBackPressed, so tapping it closes the screen just as the system back key would.
 */
package com.yixia.xiaokaxiu.ui.youth.password

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.swipe.SwipeActivity

class YouthFindPwdActivity : SwipeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youth_find_pwd)

        findViewById<ImageView>(R.id.id_back_imageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

    }
}
