/*
 * Loads the discovery recommendation list through the ManagePresenter task mechanism and hands
 * parsed topics to a DiscoveryView. loadRecommendList first emits a stored cached result and then
 * the network result under the same task name, so onResult may run twice. fetchRecommendList skips
 * the stored copy. A network result may be written to the cache. Errors in the cached stream are
 * turned into an empty completion; network errors are passed on.
 */
package com.yixia.xiaokaxiu.ui.feed.discovery

import android.arch.lifecycle.Lifecycle
import android.content.Context
import com.alibaba.fastjson.JSON
import com.zalvovel.global.ResultChecker
import com.yixia.xiaokaxiu.cache.ApiCacheDao
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.RecommendBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.util.ToastUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.FlowableTransformer
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class DiscoveryPresenter(context: Context, lifecycle: Lifecycle, contract: DiscoveryView)
    : ManagePresenter<DiscoveryView>(context, lifecycle, contract){

    /**
     * concat subscribes to the request only after the cached stream completes.
     */
    fun loadRecommendList(isCache: Boolean, lastItemId: String) {
        subscribeTask(Flowable.concat(loadCachedList(), createRequest(isCache, lastItemId)).toObservable(), GET_RECOMMEND_LIST_TASK)
    }

    /**
     * Request body carries the paging cursor and the page size from the base presenter.
     */
    private fun createRequest(isCache: Boolean, lastItemId: String): Flowable<HttpResult<*>> {
        return apiService.obtainDiscoveryList(mutableMapOf<String, String>().apply {
            put("lastItemId", lastItemId)
            put("pagesize", pageSize.toString())
        }).toFlowable(BackpressureStrategy.BUFFER).cast(HttpResult::class.java).compose(cacheToDisk(isCache))
    }

    // Emits the cached list, if one is stored and valid, before the network result
    private fun loadCachedList(): Flowable<HttpResult<*>> {
        return Flowable.create(FlowableOnSubscribe<HttpResult<*>> {
            ApiCacheDao.findByType(3)?.let { model ->
                JSON.parseObject(model.data.toString(), HttpResult::class.java)?.let { result ->
                    if (result.isOk) {
                        it.onNext(result)
                    }
                }
            }
            // complete even without a usable cache, or concat never subscribes to the request
            it.onComplete()
        }, BackpressureStrategy.BUFFER)
                .onErrorResumeNext(Function<Throwable, Publisher<HttpResult<*>>> { Flowable.empty() })
    }

    /**
     * When isCache is true, each emitted item is cast to HttpResult and cached. A failure is passed
     * on downstream as an error.
     */
    private fun <T: Any> cacheToDisk(isCache: Boolean): FlowableTransformer<T, T> {
        return FlowableTransformer { upstream ->
            upstream.doOnNext {
                if (isCache){
                    ResultChecker.cache(it as HttpResult<*>)
                }
            }.onErrorResumeNext(Function<Throwable, Publisher<T>> { Flowable.error<T>(it) })
        }
    }

    fun fetchRecommendList(isCache: Boolean, lastItemId: String) {
        subscribeTask(createRequest(isCache, lastItemId).toObservable(), GET_RECOMMEND_LIST_TASK)
    }

    /**
     * Both cached and network results arrive here under GET_RECOMMEND_LIST_TASK and go through the
     * same parsing.
     */
    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            when (taskName) {
                GET_RECOMMEND_LIST_TASK -> {
                    // The data holds a "recommends" array and a "hasMore" flag. After the view is
                    // updated, each topic's videos go to Statistics.
                    JSON.parseObject(result.data.toString()).let { jsonObj->
                        val topics = JSON.parseArray(jsonObj.getString("recommends"), RecommendBean::class.java)
                        val hasMore = jsonObj.getBoolean("hasMore")
                        view.showTopics(topics, hasMore)
                        topics?.forEach {
                            Statistics.setSourceForVideos(3, it.videos)
                        }

                    }
                }
            }
        } else {
            // A result that is not ok shows its server message as a toast.
            ToastUtils.showFormattedToast(context, result.message)
        }
    }

    companion object {
        /**
         * Task name that routes list results to the parsing branch in onResult.
         */
        const val GET_RECOMMEND_LIST_TASK = "GET_RECOMMEND_LIST_TASK"

    }
}
