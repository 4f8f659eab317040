/*
 * Copies each user value from the observed LiveData into the UserSession singleton and logs it, so
 * a null value also clears the session's user.
 */
package com.yixia.xiaokaxiu.activity

import android.arch.lifecycle.Observer
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.util.Logger

internal object UserChangeObserver : Observer<UserBean> {

    fun updateUser(value: UserBean?) {
        val session = UserSession.getInstance()
        session.setUser(value)
        Logger.debug("user status change -> " + value)
    }

    override fun onChanged(user: UserBean?) {
        updateUser(user)
    }
}
