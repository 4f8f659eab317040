/*
 * Callbacks that the login presenter invokes on its screen when a login finishes.
 */
package com.yixia.xiaokaxiu.ui.login

import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface LoginView : ErrorView {

    fun onLoginSuccess()

    fun hideLoading()
}
