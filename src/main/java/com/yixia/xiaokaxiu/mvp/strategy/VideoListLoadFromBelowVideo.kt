/*
 * Supplies videos related to one video, paged by the id of the last item already shown rather than
 * by page number. loadPage sends the video id, that last id, the page size and playType. onResult
 * parses an ApiDataVideoBelowVideo reply, tags the videos with fromSource, keeps the server's
 * has-more flag and shows the videos, or passes the server message to the view as an error.
 * isTopicChanged compares an incoming intent's source, video id and play type with this instance's
 * own values.
 */
package com.yixia.xiaokaxiu.mvp.strategy

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.ApiDataVideoBelowVideo
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.statistic.Statistics

/**
 * 加载某个视频下的视频列表
 */
class VideoListLoadFromBelowVideo(context: Context,
                                  lifecycle: Lifecycle,
                                  contract: VideoListView,
                                  private val mVideoId: String,
                                  private val playType: Int,
                                  private var hasMore: Boolean) :
        ManagePresenter<VideoListView>(context, lifecycle, contract), VideoListStrategy {

    val fromSource: Int
        get() = 25

    override fun loadPage(page: Int, lastMediaId: String, lastItemTime: String?) {
        val params = HashMap<String, String>()
        params["id"] = mVideoId
        // Cursor paging: the id of the last video already shown tells the server where the next
        // batch should start.
        params["lastItemId"] = lastMediaId
        params["pageSize"] = pageSize.toString()
        // playType is fixed at construction and goes with every page request, so one instance only
        // ever pages through one play type.
        params["playType"] = playType.toString()

        subscribeTask(apiService.obtainVideoBelowVideo(mVideoId, params), "TaskName_getVideoBelowVideo")
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            val videoBelowVideo = JSON.parseObject(result.data.toString(), ApiDataVideoBelowVideo::class.java)
            Statistics.setSourceForVideos(fromSource, videoBelowVideo.videos)
            // Stored before showVideos runs, so hasMore already reflects this reply while the view
            // handles it.
            hasMore = videoBelowVideo.isHasMore
            view.showVideos(videoBelowVideo.videos)
        } else {
            // On failure the view gets an error with the server message, and the stored flag is
            // left unchanged.
            view.onError(IllegalStateException(result.message))
        }
    }

    override fun onVideoListLoaded(page: Int, videoBean: List<VideoBean>) {
        // nothing
    }

    override fun canLoadPrevious(): Boolean {
        return false
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun isTopicChanged(intent: Intent): Boolean {
        val fromSource = intent.getIntExtra("_fromSource", -1)

        val videoId = intent.getStringExtra("_VideoId")
        val videoBean = intent.getParcelableExtra<VideoBean>("_VideoBean")

        // The topic is unchanged only when all three match: source 25, the same video id (two
        // nulls count as equal) and the intent's VideoBean carrying this playType. Because &&
        // short-circuits, the VideoBean is read only after the source and id already match.
        return !(fromSource == this.fromSource
                && TextUtils.equals(videoId, this.mVideoId)
                && playType == videoBean!!.playType)
    }
}
