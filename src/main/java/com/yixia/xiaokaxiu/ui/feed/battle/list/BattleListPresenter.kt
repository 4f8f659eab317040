/*
 * Loads one page of a battle's videos and hands the parsed list to the BattleListView. The request
 * goes out through apiService under a task name that onResult matches, and any failed reply is shown
 * as a toast and passed to the view's onError.
 */
package com.yixia.xiaokaxiu.ui.feed.battle.list

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.BaseModel
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.ToastUtils

class BattleListPresenter(context: Context, lifecycle: Lifecycle, contract: BattleListView) :
        ManagePresenter<BattleListView>(context, lifecycle, contract) {

    fun loadBattleVideos(battleId: String, videoId: String, lastItemId: String, lastItemTime: String) {
        val params = mutableMapOf<String, String>()
        // Fixed page size of 10. The last item's id and time and the excluded video id are passed
        // through unchanged.
        params["pagesize"] = "10"
        params["lastItemId"] = lastItemId
        params["lastItemTime"] = lastItemTime
        params["exceptId"] = videoId

        val task = apiService.obtainBattleVideoList(battleId, params)
        subscribeTask(task, "GET_BATTLE_VIDEO_TASK")
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            if (TextUtils.equals(taskName, "GET_BATTLE_VIDEO_TASK")) {
                // The reply data must be a BaseModel; otherwise this cast throws
                // ClassCastException.
                val baseModel = result.data as BaseModel
                val videos = baseModel.parseModelList(VideoBean::class.java)
                view.showVideos(videos, baseModel.isHasMore)
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
            view.onError(IllegalStateException(result.message))
        }
    }

    companion object
}
