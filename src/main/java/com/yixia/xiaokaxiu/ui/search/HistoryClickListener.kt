/*
 * Dispatches taps on search-history views by view id: the word text sets the search word, the icon
 * passes the tagged word to addHistoryWord, and the clear-all view clears the history.
 */
package com.yixia.xiaokaxiu.ui.search

import android.view.View
import com.yixia.xiaokaxiu.R

internal class HistoryClickListener(private val contract: SearchView?) : View.OnClickListener {

    override fun onClick(v: View) {
        if (v.id == R.id.id_textView) {
            contract?.setSearchWord(v.tag.toString())
        } else if (v.id == R.id.id_imageView) {
            contract?.addHistoryWord(v.tag.toString())
        } else if (v.id == R.id.id_clearAll_textView) {
            contract?.clearHistory()
        }
    }
}
