/*
 * Callbacks an invite presenter uses to hand results to a screen; each has an empty default.
 */
package com.yixia.xiaokaxiu.ui.invite

import com.yixia.xiaokaxiu.mvp.bean.InviteBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface InviteListView : ErrorView {

    /***
     * 展示邀请的记录list
     */
    fun showInviteLogs(dataList: List<InviteBean>, lastItemId: String, hasMore: Boolean) {}


    fun onBindSuccess() {}

    fun onBindFailure() {}

}
