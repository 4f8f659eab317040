/*
 * Loads the follow feed for a FollowFeedView and shows a disk-cached result before the network
 * one. loadFeed concatenates a cache source with the network request, both under the task name
 * GET_FOLLOW_MEDIA_TASK, so onResult can run twice: first with the cached page, then with the
 * fresh one. fetchFeed skips the cache and runs only the network request. onResult parses the rows
 * and hasMore fields, passes them to the view and records exposure of the videos.
 */
package com.yixia.xiaokaxiu.ui.feed.follow

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.zalvovel.global.ResultChecker
import com.yixia.xiaokaxiu.cache.ApiCacheDao
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.statistic.ExposureTracker
import com.yixia.xiaokaxiu.util.ToastUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.FlowableTransformer
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class FollowFeedPresenter(context: Context, lifecycle: Lifecycle, contract: FollowFeedView) : ManagePresenter<FollowFeedView>(context, lifecycle, contract) {

    /**
     * Id of the last video of the latest page; a load-more sends it so the next page follows it.
     */
    private var lastItemId = ""

    fun loadFeed(isCache: Boolean) {
        //优先加载磁盘缓存
        val cachedFlowable = buildCacheFlowable()
        //请求异步网络接口
        val networkFlowable = buildNetworkFlowable(isCache)
        // concat subscribes to the network source only after the cache source completes, which
        // fixes the order as cached page first, then network page.
        subscribeTask(Flowable.concat(cachedFlowable, networkFlowable).toObservable(), "GET_FOLLOW_MEDIA_TASK")
    }

    private fun buildCacheFlowable(): Flowable<HttpResult<*>> {
        // Errors while reading or parsing the cache become an empty stream through EmptyOnError,
        // so they never stop the network request that follows.
        return Flowable.create(CachedFeedSource, BackpressureStrategy.BUFFER)
                .onErrorResumeNext(EmptyOnError)
    }

    private object EmptyOnError : Function<Throwable, Publisher<HttpResult<*>>> {

        @Throws(Exception::class)
        override fun apply(throwable: Throwable): Flowable<HttpResult<*>> {
            return Flowable.empty()
        }
    }

    private object CachedFeedSource : FlowableOnSubscribe<HttpResult<*>> {

        @Throws(Exception::class)
        override fun subscribe(it: FlowableEmitter<HttpResult<*>>) {
            val apiCache = ApiCacheDao.findByType(2)
            if (null != apiCache) {
                val result = JSON.parseObject(apiCache.getData().toString(), HttpResult::class.java)
                // Only a cached result that reports success is emitted; otherwise the source just
                // completes with no item.
                if (result != null && result.isOk()) {
                    it.onNext(result)
                }
            }
            // complete even without a usable cache so the network request that follows still runs
            it.onComplete()
        }
    }

    private fun buildNetworkFlowable(isCache: Boolean): Flowable<HttpResult<*>> {
        val paramMaps = mutableMapOf<String, String>()
        paramMaps["pagesize"] = pageSize.toString()
        // isCache is false only for a load-more, which continues after the last video loaded.
        paramMaps["lastItemId"] = if (isCache) "" else lastItemId
        //请求异步网络接口
        return apiService.obtainFollowFeedList(paramMaps).toFlowable(BackpressureStrategy.BUFFER).cast(HttpResult::class.java).compose(cacheToDisk(isCache))
    }

    fun fetchFeed(isCache: Boolean) {
        val paramMaps = mutableMapOf<String, String>()
        paramMaps["pagesize"] = pageSize.toString() + ""
        //请求异步网络接口
        val networkFlowable = buildNetworkFlowable(isCache)
        subscribeTask(networkFlowable.toObservable(), "GET_FOLLOW_MEDIA_TASK")
    }

    private fun <T> cacheToDisk(isCache: Boolean): FlowableTransformer<T, T> {
        return CacheTransformer<T>(isCache)
    }

    private class CacheTransformer<T>(private val isCache: Boolean) : FlowableTransformer<T, T> {

        override fun apply(upstream: Flowable<T>): Publisher<T> {
            return applyCache(upstream)
        }

        /**
         * When isCache is true, each item goes through ResultChecker.check; anything thrown there,
         * or any upstream error, is passed on downstream as an error.
         */
        fun applyCache(upstream: Flowable<T>): Flowable<T> {
            return upstream.doOnNext(object : Consumer<T> {

                @Throws(Exception::class)
                override fun accept(t: T) {
                    if (isCache) {
                        ResultChecker.check(t as HttpResult<*>)
                    }
                }
            }).onErrorResumeNext(object : Function<Throwable, Publisher<out T>> {
                override fun apply(throwable: Throwable): Flowable<out T> {
                    return Flowable.error<T>(throwable)
                }
            })
        }

    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk()) {
            if (TextUtils.equals(taskName, "GET_FOLLOW_MEDIA_TASK")) {
                // Expects data to be a JSON object with a rows array of videos and a hasMore
                // boolean.
                val root = JSON.parseObject(result.data.toString())
                val videos = JSON.parseArray(root.getString("rows"), VideoBean::class.java)
                val hasMore = root.getBoolean("hasMore")
                videos?.lastOrNull()?.let { lastItemId = it.id }
                view.showVideos(videos, hasMore)

                //曝光统计
                ExposureTracker.track(1, videos)
            }
        } else {
            // A result that is not ok shows its message as a toast and is passed to the view's onError.
            ToastUtils.showFormattedToast(context, result.getMessage())
            view.onError(IllegalStateException(result.getMessage()))
        }
    }

    companion object

}
