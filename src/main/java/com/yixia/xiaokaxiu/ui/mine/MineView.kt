/*
 * Callbacks MinePresenter and the invitation-code dialog use to update the "mine" tab.
 */
package com.yixia.xiaokaxiu.ui.mine

import com.yixia.xiaokaxiu.mvp.bean.MessageBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface MineView : ErrorView {

    fun showUserInfo(userBean: UserBean)

    fun showMessageRedCount(messageBean: MessageBean)

    /**
     * Called once an invitation code has been bound, so the tab can drop its invitation entry.
     */
    fun loadUserInfo()
}
