/*
 * Success callbacks for YouthModePresenter; the empty defaults let views override only the ones
 * they need.
 */
package com.yixia.xiaokaxiu.ui.youth

import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface TeenModeContract : ErrorView {

    fun onTeenModeOpened() {}

    fun onTeenModeClosed() {}

    fun onPasswordChanged() {}
}
