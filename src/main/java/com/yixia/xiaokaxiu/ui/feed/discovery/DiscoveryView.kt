/*
 * Callback the discovery presenter uses to deliver topics and the has-more flag; onPageSelected
 * does nothing by default.
 */
package com.yixia.xiaokaxiu.ui.feed.discovery

import com.yixia.xiaokaxiu.mvp.bean.RecommendBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface DiscoveryView : ErrorView {

    fun showTopics(topics: List<RecommendBean>?, hasMore: Boolean)

    fun onPageSelected(position: Int) {

    }

}
