/*
 * Resolves a play request by fetching its media over the network and storing the built source back
 * into the request. execute reports onStart synchronously and then picks a loader by request type.
 * Each loader runs its call on an io thread and delivers onResult on the main thread once. The
 * result is true only when the response holds a non-empty URL, and currentSource is written before
 * onResult(true) so the contract can read it from the request.
 */
package com.yixia.xiaokaxiu.player.core

import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.ApiDataVideoBelowAudio
import com.yixia.xiaokaxiu.app.ApiManager
import com.yixia.xiaokaxiu.player.PlayRequest as PlaySource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class VideoPlayStrategy(
    private val perPlayDataItem: PlayRequest,
    private val contract: PlayContract
) : PlayStrategy {
    override fun execute() {
        contract.onStart(perPlayDataItem)
        // 类型2：按音频ID加载
        if (perPlayDataItem.type == 2) {
            loadAudio()
        } else {
            loadVideoList()
        }
    }

    private fun loadVideoList() {
        val params = mutableMapOf<String, String>()
        // The request's mediaId is sent as videoIds; only the first returned item is used and any
        // others are ignored.
        params["videoIds"] = perPlayDataItem.url
        ApiManager.getInstance().service
            .obtainVideoList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val bean = result.data?.firstOrNull()
                // An empty or missing data list, a null first item or a null or empty URL all
                // count as failure, the same as a network error.
                if (bean != null && bean.url != null && bean.url.isNotEmpty()) {
                    perPlayDataItem.currentSource = PlaySource.Builder(bean)
                        .build()
                        .build()
                    contract.onResult(true, perPlayDataItem)
                } else {
                    contract.onResult(false, perPlayDataItem)
                }
            }, { _ ->
                contract.onResult(false, perPlayDataItem)
            })
    }

    private fun loadAudio() {
        val params = mutableMapOf<String, String>()
        params["audioId"] = perPlayDataItem.url
        // Limits the listing to one item on page one; only the response's audio field is read
        // afterwards.
        params["page"] = "1"
        params["pageSize"] = "1"
        // The map step sits above subscribeOn, so the JSON parsing in VideoBelowAudioMapper also
        // runs on the io thread.
        ApiManager.getInstance().service
            .obtainVideoBelowAudio(perPlayDataItem.url, params)
            .map(VideoBelowAudioMapper())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val audio = result.data?.audio
                if (audio != null && audio.url != null && audio.url.isNotEmpty()) {
                    perPlayDataItem.currentSource = PlaySource.Builder(audio)
                        .build()
                        .build()
                    contract.onResult(true, perPlayDataItem)
                } else {
                    contract.onResult(false, perPlayDataItem)
                }
            }, { _ ->
                contract.onResult(false, perPlayDataItem)
            })
    }

    /**
     * Copies code and message from the raw result and parses the string payload only when isOk;
     * otherwise data stays unset, which loadAudio treats as failure.
     */
    class VideoBelowAudioMapper : Function<HttpResult<String>, HttpResult<ApiDataVideoBelowAudio>> {
        override fun apply(t: HttpResult<String>): HttpResult<ApiDataVideoBelowAudio> {
            val result = HttpResult<ApiDataVideoBelowAudio>()
            result.message = t.message
            result.code = t.code
            if (t.isOk) {
                result.data = JSON.parseObject(
                    t.data,
                    ApiDataVideoBelowAudio::class.java
                )
            }
            return result
        }
    }
}
