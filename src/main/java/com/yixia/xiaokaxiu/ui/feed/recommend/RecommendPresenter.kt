/*
 * Handles HTTP task results for the recommend feed: a successful GET_FEED_MEDIA_TASK result is
 * parsed into video beans and a hasMore flag, handed to the view, and reported for exposure
 * statistics.
 */
package com.yixia.xiaokaxiu.ui.feed.recommend

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.util.ToastUtils

class RecommendPresenter(context: Context, lifecycle: Lifecycle, contract: RecommendView) : ManagePresenter<RecommendView>(context, lifecycle, contract) {

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            if (TextUtils.equals(taskName, "GET_FEED_MEDIA_TASK")) {
                // The result data is read as a JSON object whose rows field holds the video array.
                val jsonObject = JSON.parseObject(result.data.toString())
                val list = JSON.parseArray(jsonObject.getString("rows"), VideoBean::class.java)
                val hasMore: Boolean = jsonObject.getBoolean("hasMore")
                view.showVideoList(list, hasMore)
                Statistics.trackExposure(2, list)
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }

    companion object

}
