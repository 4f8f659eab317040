/*
 * Callback through which ReasonAdapter reports the list position of a tapped reason.
 */
package com.yixia.xiaokaxiu.ui.report

import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface ReportContract : ErrorView{
    fun onReasonSelected(position:Int)
}
