/*
 * Handles the search screen's data: paged user-search requests and a local history of search words
 * in the wordRecord table. searchUsers subscribes a network task named GET_SEARCH_USER_TASK.
 * onResult parses the "users" array and the "hasMore" flag from the reply and passes them to the
 * view. Each history method opens the shared database through DatabaseManager and closes it when
 * finished, pairing every open with a close.
 */
package com.yixia.xiaokaxiu.ui.search

import android.arch.lifecycle.Lifecycle
import android.content.ContentValues
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.cache.db.DatabaseManager
import com.yixia.xiaokaxiu.cache.db.DbParams
import com.yixia.xiaokaxiu.cache.db.SqlExecutor
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.Logger
import com.yixia.xiaokaxiu.util.ToastUtils

class SearchPresenter(context: Context, lifecycle: Lifecycle, baseView: SearchView) : ManagePresenter<SearchView>(context, lifecycle, baseView) {

    fun searchUsers(key: String, page: Int) {
        val map = LinkedHashMap<String, String>()
        map["key"] = key
        map["page"] = page.toString()
        // The page size is fixed at 20, and all parameters are sent as strings.
        map["pagesize"] = 20.toString()
        subscribeTask(apiService.obtainSearchUserLisst(map), GET_SEARCH_USER_TASK)
    }

    fun saveHistoryWord(wordString: String) {
        val db = DatabaseManager.getInstance().openDatabase()
        // Delete-then-insert keeps each word unique and gives it the newest _id, so it sorts
        // first. For example, history [b, a] becomes [a, b] after saving "a".
        val deleteParams = DbParams.DeleteParams()
        deleteParams.table = "wordRecord"
        deleteParams.whereClause = "word = ?"
        // Words are trimmed, so " cat " and "cat" count as the same entry.
        deleteParams.whereArgs = arrayOf(wordString.trim())
        Logger.debug("SearchLOG", "删除指定关键词：" + SqlExecutor.delete(db, deleteParams))

        val insertParams = DbParams.InsertParams()
        insertParams.table = "wordRecord"
        val values = ContentValues()
        values.put("word", wordString.trim())
        insertParams.values = values
        Logger.debug("SearchLOG", "添加指定关键词：" + SqlExecutor.insert(db, insertParams))
        DatabaseManager.getInstance().closeDatabase()
    }

    fun loadHistoryWords(): List<String> {
        val list = ArrayList<String>()
        val queryParams = DbParams.QueryParams()
        queryParams.table = "wordRecord"
        queryParams.columns = arrayOf<String>("word")
        // Returns at most the five newest words, highest _id first.
        queryParams.orderBy = " _id DESC "
        queryParams.limit = "5"
        val cursor = SqlExecutor.query(DatabaseManager.getInstance().openDatabase(), queryParams)
        while (cursor.moveToNext()) {
            list.add(
                    cursor.getString(
                            cursor.getColumnIndex("word")
                    )
            )
        }
        cursor.close()
        DatabaseManager.getInstance().closeDatabase()
        return list
    }

    // An empty word deletes all history records
    fun deleteHistoryWord(wordString: String) {
        val deleteParams = DbParams.DeleteParams()
        deleteParams.table = "wordRecord"
        // With no whereClause, the delete removes every row in the table.
        if (!TextUtils.isEmpty(wordString)) {
            deleteParams.whereClause = "word = ?"
            deleteParams.whereArgs = arrayOf(wordString.trim())
        }
        val rows = SqlExecutor.delete(DatabaseManager.getInstance().openDatabase(), deleteParams)
        DatabaseManager.getInstance().closeDatabase()
        Logger.debug("SearchLOG", "删除指定关键词：$rows")
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        // Any value other than true takes the toast branch.
        if (result.isOk == true) {
            if (TextUtils.equals(taskName, GET_SEARCH_USER_TASK)) {
                // The data is turned into a string and re-parsed as an object holding "users" and
                // "hasMore".
                val root = JSON.parseObject(result.data.toString())
                val list = JSON.parseArray(root.getString("users"), UserBean::class.java)
                view.showSearchResult(list, root.getBoolean("hasMore"))
            }

        } else {
            ToastUtils.showFormattedToast(context, result.message)
            view.onError(IllegalStateException(result.message))
        }
    }

    companion object {

        /**
         * Name used to route a finished task's result in onResult.
         */
        private const val GET_SEARCH_USER_TASK = "GET_SEARCH_USER_TASK"
    }

}
