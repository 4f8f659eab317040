/*
 * View callbacks for the video lists shown below an audio track or below a video, plus failure and
 * loading notifications.
 */
package com.yixia.xiaokaxiu.mvp.contract

import com.yixia.xiaokaxiu.mvp.bean.ApiDataVideoBelowAudio
import com.yixia.xiaokaxiu.mvp.bean.ApiDataVideoBelowVideo

interface VideoBelowView : ErrorView {
    fun onAudioVideosLoaded(audio: ApiDataVideoBelowAudio)
    fun onVideoVideosLoaded(video: ApiDataVideoBelowVideo)
    fun onLoadVideoDataBelowMediaFail(message: String = "")
    fun onLoadingChanged(loading: Boolean)
}
