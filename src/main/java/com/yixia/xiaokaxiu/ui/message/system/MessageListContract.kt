/*
 * Callback through which the presenter passes each parsed page and its more-pages flag to the
 * view.
 */
package com.yixia.xiaokaxiu.ui.message.system

import com.yixia.xiaokaxiu.mvp.bean.SystemBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface MessageListContract : ErrorView {
    fun onMessagesLoaded(dataList: List<SystemBean>, hasMore: Boolean)
}
