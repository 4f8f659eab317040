/*
 * What the contacts-book rows ask of their screen: follow or unfollow a registered contact (its
 * index in the list and a UserBean with its id and current status), or invite an unregistered one
 * by SMS.
 */
package com.yixia.xiaokaxiu.ui.friends.addressbook

import com.yixia.xiaokaxiu.mvp.bean.FriendsChildBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean

interface AddressBookView {

    fun updateFollowStatus(position: Int, userBean: UserBean)

    fun inviteBySms(friend: FriendsChildBean)
}
