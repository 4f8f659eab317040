/*
 * Issues the network calls behind the follow list: fetching pages of followed users and adding or
 * removing a follow. Each call is subscribed under a task name, and onResult sends a successful
 * response to the FollowUserContract view according to that name. A failure of any task shows the
 * server message as a toast. The position field carries the row index from the view's click to the
 * follow result.
 */
package com.yixia.xiaokaxiu.ui.follow

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.BaseModel
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.ToastUtils
import java.util.LinkedHashMap

class FollowUserPresenter(context: Context, lifecycle: Lifecycle, contract: FollowUserContract) : ManagePresenter<FollowUserContract>(context, lifecycle, contract) {

    companion object

    var position = 0
    fun toggleFollow(userBean: UserBean) {
        // An isRelation of 0 or 2 triggers a follow; any other value triggers an unfollow.
        val status = userBean.isRelation
        if (status == 0 || status == 2) {
            addFollow(userBean.id)
        } else {
            deleteFollow(userBean.id)
        }
    }

    fun updateFollowCounts(userBean: UserBean) {
        // Adjusts counts locally from isRelation: for example, relation 0 with fanCount 5 becomes
        // fanCount 6 and followStatus 1, while relation 2 raises followerCount and sets status 3;
        // values outside 0 to 3 change nothing.
        val status = userBean.isRelation
        when (status) {
            0 -> {
                userBean.fanCount = userBean.fanCount + 1
                userBean.followStatus = 1
            }
            1 -> {
                userBean.fanCount = userBean.fanCount - 1
                userBean.followStatus = 0
            }
            2 -> {
                userBean.followerCount++
                userBean.followStatus = 3
            }
            3 -> {
                userBean.followerCount--
                userBean.followStatus = 2
            }
        }
    }

    fun fetchFollowList(userId: String, lastItemId: String, lastItemTime: String) {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["lastItemId"] = lastItemId
        params["lastItemTime"] = lastItemTime
        // The page size comes from the inherited pageSize.
        params["pagesize"] = pageSize.toString()
        subscribeTask(apiService.obtainFollowUsers(userId, params), "GET_FOLLOW_LIST_TASK")
    }

    fun addFollow(followerId: String) {
        subscribeTask(apiService.addFollowStatus(followerId), "ADD_FOLLOW_STATUS_TASK")
    }

    private fun deleteFollow(followerId: String?) {
        subscribeTask(apiService.deleteFollowStatus(followerId), "DEL_FOLLOW_STATUS_TASK")
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            if (TextUtils.equals(taskName, "GET_FOLLOW_LIST_TASK")) {
                // List responses are expected to carry a BaseModel whose items parse into UserBean
                // objects, along with the hasMore flag.
                val baseModel = result.data as BaseModel
                val userBeans = baseModel.parseModelList(UserBean::class.java)
                view.showUsers(userBeans, baseModel.isHasMore)
            } else if (TextUtils.equals(taskName, "ADD_FOLLOW_STATUS_TASK")) {
                view.updateFollowStatus(position)
            } else if (TextUtils.equals(taskName, "DEL_FOLLOW_STATUS_TASK")) {
                view.updateFollowStatus(position)
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }
}
