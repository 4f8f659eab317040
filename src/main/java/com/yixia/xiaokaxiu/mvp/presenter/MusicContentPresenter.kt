/*
 * Loads the videos listed below an audio track or below a video, and adds or removes a media
 * favorite, each as a named task on the base presenter. Successful list responses are parsed from
 * JSON, tagged for statistics, and stored as the hasMore flag, then handed to the VideoBelowView.
 * Failed responses and errors go to its failure or loading callbacks. Callers check getHasMore
 * before paging and call resetHasMore when starting over.
 */
package com.yixia.xiaokaxiu.mvp.presenter

import android.arch.lifecycle.Lifecycle
import android.content.Context

import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.ApiDataVideoBelowAudio
import com.yixia.xiaokaxiu.mvp.bean.ApiDataVideoBelowVideo
import com.yixia.xiaokaxiu.mvp.contract.VideoBelowView
import com.yixia.xiaokaxiu.statistic.Statistics

class MusicContentPresenter(context: Context, life: Lifecycle, contract: VideoBelowView) : ManagePresenter<VideoBelowView>(context, life, contract) {

    companion object {
        private const val taskName_getVideoBelowAudio = "TaskName_getVideoBelowAudio"
        private const val taskName_getVideoBelowVideo = "TaskName_getVideoBelowVideo"
        private const val taskName_addFav = "TaskName_addFav"
        private const val taskName_delFav = "TaskName_delFav"
    }

    /**
     * Starts true and is overwritten by each successful list response of either kind, so it
     * reflects the last page loaded.
     */
    private var hasMore = true
    fun resetHasMore() {
        hasMore = true
    }

    fun getHasMore(): Boolean {
        return hasMore
    }

    /**
     * Page-number paging: the audio id goes both as the call argument and in the query map, and
     * pageSize comes from the base presenter.
     */
    fun loadVideosByAudio(audioId: String, page: Int) {
        val map = HashMap<String, String>()
        map.put("audioId", audioId)
        map.put("page", page.toString())
        map.put("pageSize", pageSize.toString())
        subscribeTask(apiService.obtainVideoBelowAudio(audioId, map), taskName_getVideoBelowAudio)
    }

    /**
     * Cursor paging: the next page is requested by the id of the last item already held, rather
     * than by a page number.
     */
    fun loadVideosByVideo(videoId: String, playType: Int, lastItemId: String) {
        val map = HashMap<String, String>()
        map.put("id", videoId)
        map.put("lastItemId", lastItemId)
        map.put("pageSize", pageSize.toString())
        map.put("playType", playType.toString())
        subscribeTask(apiService.obtainVideoBelowVideo(videoId, map), taskName_getVideoBelowVideo)
    }

    /**
     * True adds the favorite through a parameter map keyed by audioId. False removes it by the id
     * alone.
     */
    fun updateFavorite(isFav: Boolean, mediaId: String) {
        if (isFav) {
            val params = linkedMapOf<String, String>()
            params.put("audioId", mediaId)
            subscribeTask(apiService.handleAddCollectMedia(params), taskName_addFav)
        } else {
            subscribeTask(apiService.handleRemoveCollectMedia(mediaId), taskName_delFav)
        }
    }

    override fun onError(taskName: String, throwable: Throwable) {
        super.onError(taskName, throwable)
        if (taskName == taskName_getVideoBelowAudio || taskName == taskName_getVideoBelowVideo) {
            view.onLoadVideoDataBelowMediaFail()
        }
        if (taskName == taskName_delFav || taskName == taskName_addFav) {
            // A failed add reports true and a failed remove reports false.
            view.onLoadingChanged(taskName == taskName_addFav)
        }
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        // Applies to every task, favorite requests included, so a rejected favorite change also
        // reaches onLoadVideoDataBelowMediaFail with the server message. A successful favorite
        // result matches neither branch below and triggers no callback.
        if (!result.isOk) {
            view.onLoadVideoDataBelowMediaFail(result.message)
            return
        }
        if (taskName == taskName_getVideoBelowAudio) {
            val audio = JSON.parseObject(result.data.toString(), ApiDataVideoBelowAudio::class.java)
            Statistics.setSourceForVideos(9, audio.videos)
            hasMore = audio.isHasMore
            view.onAudioVideosLoaded(audio)
        } else if (taskName == taskName_getVideoBelowVideo) {
            val video = JSON.parseObject(result.data.toString(), ApiDataVideoBelowVideo::class.java)
            Statistics.setSourceForVideos(25, video.videos)
            hasMore = video.isHasMore
            view.onVideoVideosLoaded(video)
        }
    }

    override fun handleError(throwable: Throwable): Boolean {
        return true
    }
}
