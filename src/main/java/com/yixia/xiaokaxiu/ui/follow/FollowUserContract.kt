/*
 * Callbacks for a follow-user list view; showUsers, onItemClick and showUserInfo default to no-ops,
 * while the other two must be implemented.
 */
package com.yixia.xiaokaxiu.ui.follow

import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface FollowUserContract : ErrorView {

    fun showUsers(dataList: List<UserBean>, isRefresh: Boolean) {}

    fun updateFollowStatus(position: Int)

    fun onItemClick(userBean: UserBean) {}

    fun showUserInfo(userBean: UserBean) {}

    fun onFollowClick(position: Int, userBean: UserBean)

}
