/*
 * Contract through which the presenter delivers one parsed page and its more-pages flag.
 */
package com.yixia.xiaokaxiu.ui.message.about

import com.yixia.xiaokaxiu.mvp.bean.AboutMeBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface AboutMeMsgView : ErrorView {

    fun showList(dataList: List<AboutMeBean>, hasMore: Boolean)

}
