/*
 * Callbacks of the add-friends screen: the recommended list from AddFriendsPresenter, follow taps
 * and follow results (FollowUserContract), and the contacts-book header tap from AddFriendsAdapter.
 */
package com.yixia.xiaokaxiu.ui.friends

import com.yixia.xiaokaxiu.mvp.bean.AddFriendsBean
import com.yixia.xiaokaxiu.ui.follow.FollowUserContract

interface FriendsView : FollowUserContract {

    fun showAddFriends(list: List<AddFriendsBean>?)

    fun setRefreshing(refreshing: Boolean)
}
