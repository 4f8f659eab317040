/*
 * Callbacks from the search logic to the screen for showing user results and managing history
 * words.
 */
package com.yixia.xiaokaxiu.ui.search

import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface SearchView : ErrorView {

    // 显示搜索用户结果
    fun showSearchResult(list: List<UserBean>, hasMore: Boolean)

    // 设置关键词
    fun setSearchWord(word: String)

    // 删除历史搜索词
    fun addHistoryWord(word: String)

    // 清空历史搜索词
    fun clearHistory()

}
