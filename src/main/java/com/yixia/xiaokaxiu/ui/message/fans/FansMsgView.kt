/*
 * Callback FansMsgPresenter uses to deliver each page and its hasMore flag.
 */
package com.yixia.xiaokaxiu.ui.message.fans

import com.yixia.xiaokaxiu.mvp.bean.FansBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface FansMsgView :ErrorView{

    fun onFansLoaded(dataList: List<FansBean>, hasMore: Boolean)
}
