/*
 * Callbacks for a loaded user, a follow change, follow request progress, and errors.
 */
package com.yixia.xiaokaxiu.mvp.contract

import com.yixia.xiaokaxiu.mvp.bean.UserBean

interface UserView : ErrorView {
    fun onUserLoaded(user: UserBean)
    fun onUserFollowChanged(user: UserBean, follow:Boolean)
    fun onFollowStateChanged(loading: Boolean)
}
