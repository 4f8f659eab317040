/*
 * Builds paged battle-list requests and turns their JSON replies into calls on BattlePickContract.
 * loadBattleList sends the page, page size and pinned battle id under a single task name. onResult
 * matches that name, reads "battles" as a list and "hasMore" as a flag from the data object, and
 * passes both to showBattles. A failed result shows the server message as a toast and is passed
 * to the view's onError.
 */
package com.yixia.xiaokaxiu.ui.publish

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.BattleBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.ToastUtils

import java.util.LinkedHashMap

/**
 * Desc: BattlePickActivity Presenter
 */

class BattlePickPresenter(context: Context, lifecycle: Lifecycle, contract: BattlePickContract)
    : ManagePresenter<BattlePickContract>(context, lifecycle, contract) {

    companion object {
        /**
         * This name links a request sent in loadBattleList to its reply in onResult.
         */
        private const val GET_BATTLE_LIST_TASK = "GET_BATTLE_LIST_TASK"
    }

    fun loadBattleList(page: Int, battleId: String) {
        // LinkedHashMap keeps the parameters in the order they are inserted.
        val cParams: MutableMap<String, String> = LinkedHashMap<String, String>()
        cParams["page"] = page.toString()
        cParams["pagesize"] = pageSize.toString()
        // An empty id is sent as-is when no battle is pinned.
        cParams["topBattleId"] = battleId
        subscribeTask(apiService.obtainBattleList(cParams), GET_BATTLE_LIST_TASK)
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk()) {
            if (TextUtils.equals(taskName, GET_BATTLE_LIST_TASK)) {
                // The result data is serialized back to text and parsed again to reach its named
                // fields.
                val jsonObject = JSON.parseObject(result.getData().toString())
                val dataList = JSON.parseArray(jsonObject.getString("battles"), BattleBean::class.java)
                val topBattle = JSON.parseObject(jsonObject.getString("topBattle"), BattleBean::class.java)
                val hasMore = jsonObject.getBoolean("hasMore")
                view.showBattles(dataList, hasMore)
            }
        } else {
            ToastUtils.showFormattedToast(context, result.getMessage())
            view.onError(IllegalStateException(result.getMessage()))
        }
    }
}
