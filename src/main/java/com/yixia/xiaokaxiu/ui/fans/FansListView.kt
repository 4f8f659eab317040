/*
 * View contract that adds page delivery to the follow callbacks of FollowUserContract.
 */
package com.yixia.xiaokaxiu.ui.fans

import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.ui.follow.FollowUserContract

interface FansListView : FollowUserContract {

    fun onFansLoaded(dataList: List<UserBean>, hasMore: Boolean)
}
