/*
 * Supplies a paged list of videos tied to one audio id for the shared video list view. loadPage
 * sends the audio id, page number and page size to the repository through subscribeTask. onResult
 * parses the reply, tags the videos with fromSource, stores the server's has-more flag and hands
 * the list to the view. hasMore reports the flag from the latest reply, starting from the value
 * given at construction. isTopicChanged lets a caller decide whether an incoming intent still
 * points at this audio's list.
 */
package com.yixia.xiaokaxiu.mvp.strategy

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.ApiDataVideoBelowAudio
import com.yixia.xiaokaxiu.mvp.bean.AudioBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.statistic.Statistics

/**
 * [VideoListStrategy]加载某个音频下的视频列表
 */
class VideoListLoadFromBelowAudio(context: Context,
                                  lifecycle: Lifecycle,
                                  contract: VideoListView,
                                  private val mAudioId: String,
                                  private var hasMore: Boolean) :
        ManagePresenter<VideoListView>(context, lifecycle, contract), VideoListStrategy {

    val fromSource: Int
        get() = 9

    override fun loadPage(page: Int, lastMediaId: String, lastItemTime: String?) {
        val params = LinkedHashMap<String, String>()
        params["audioId"] = mAudioId
        params["page"] = page.toString()
        params["pageSize"] = pageSize.toString()
        subscribeTask(apiService.obtainVideoBelowAudio(mAudioId, params), "TaskName_getVideoBelowAudio")
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            // The payload is turned back into text and parsed as ApiDataVideoBelowAudio, so data
            // must print as JSON of that shape.
            val dataVideoBelowAudio = JSON.parseObject(result.data.toString(), ApiDataVideoBelowAudio::class.java)
            Statistics.setSourceForVideos(fromSource, dataVideoBelowAudio.videos)
            // Stored before showVideos runs, so a hasMore call made while the view handles this
            // page already sees this page's flag.
            hasMore = dataVideoBelowAudio.isHasMore
            view.showVideos(dataVideoBelowAudio.videos)
        } else {
            // A failed reply reaches the view as an error carrying the server message, and hasMore
            // keeps its previous value.
            view.onError(IllegalStateException(result.message))
        }
    }

    override fun onVideoListLoaded(page: Int, videoBean: List<VideoBean>) {
        // ignore
    }

    override fun canLoadPrevious(): Boolean {
        return false
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun isTopicChanged(intent: Intent): Boolean {
        val fromSource = intent.getIntExtra("_fromSource", -1)
        val audioId = intent.getStringExtra("_AudioId")
        val originAudioBean = intent.getParcelableExtra<AudioBean>("_AudioBean")
        // Counts as changed when the source differs from 9 or the audio id differs. A missing
        // source extra reads as -1, so such an intent always counts as changed. TextUtils.equals
        // treats two null ids as equal.
        return fromSource != this.fromSource || !TextUtils.equals(audioId, this.mAudioId)
    }
}
