/*
 * Callbacks BindAccountPresenter uses when a third-party account is bound or unbound.
 */
package com.yixia.xiaokaxiu.ui.mine

import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface BindAccountView : ErrorView {

    fun onBindSuccess()

    fun onUnbindSuccess()
}
