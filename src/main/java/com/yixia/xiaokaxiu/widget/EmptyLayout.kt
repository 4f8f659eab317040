/*
 * Overlay that shows a loading view, an empty-data message or an error message over a screen, and
 * hides itself once content is ready. Each show call records a state, and updateViews then sets
 * the three child views and the overlay's own visibility to match it. Child views come from the
 * inflated layout and are found through a per-instance cache, which the text setters also use.
 */
package com.yixia.xiaokaxiu.widget

import android.content.Context
import android.support.annotation.IdRes
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import java.util.HashMap

/**
 * 空页面占位部件
 */
class EmptyLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Starts as loading, but nothing appears until a show call runs, because init hides the whole
     * overlay.
     */
    private var state = STATE_LOADING
    private var viewCache: HashMap<Int, View?>? = null

    init {
        // Inflates the placeholder layout as children of this frame, which is what lets getView
        // find its ids.
        View.inflate(context, R.layout.empty_layout, this)
        this.visibility = View.GONE
    }

    /**
     * 显示空布局
     */
    fun showEmpty() {
        this.state = STATE_EMPTY
        updateViews()
    }

    /**
     * 显示加载中
     */
    fun showLoading() {
        this.state = STATE_LOADING
        updateViews()
    }

    /**
     * 显示错误
     */
    fun showError() {
        this.state = STATE_ERROR
        updateViews()
    }

    /**
     * 显示内容
     */
    fun showContent() {
        this.state = STATE_CONTENT
        updateViews()
    }

    private fun updateViews() {
        when (state) {
            STATE_EMPTY -> {
                getView<LinearLayout>(R.id.viewLoading).visibility = View.GONE
                getView<TextView>(R.id.viewEmpty).visibility = View.VISIBLE
                getView<TextView>(R.id.viewError).visibility = View.GONE
                visibility = View.VISIBLE
            }
            STATE_LOADING -> {
                getView<LinearLayout>(R.id.viewLoading).visibility = View.VISIBLE
                getView<TextView>(R.id.viewEmpty).visibility = View.GONE
                getView<TextView>(R.id.viewError).visibility = View.GONE
                visibility = View.VISIBLE
            }
            STATE_ERROR -> {
                getView<LinearLayout>(R.id.viewLoading).visibility = View.GONE
                getView<TextView>(R.id.viewEmpty).visibility = View.GONE
                getView<TextView>(R.id.viewError).visibility = View.VISIBLE
                visibility = View.VISIBLE
            }
            STATE_CONTENT -> {
                getView<LinearLayout>(R.id.viewLoading).visibility = View.GONE
                getView<TextView>(R.id.viewEmpty).visibility = View.GONE
                getView<TextView>(R.id.viewError).visibility = View.GONE
                // The content state hides the overlay itself, so whatever lies underneath shows
                // through.
                visibility = View.GONE
            }
        }
    }

    fun setEmptyText(@StringRes textRes: Int) {
        getView<TextView>(R.id.viewEmpty).setText(textRes)
    }

    fun setErrorText(@StringRes textRes: Int) {
        getView<TextView>(R.id.viewError).setText(textRes)
    }

    /**
     * Finds a child once and keeps it by id. A lookup that returns null is not kept as a hit, so
     * it is tried again on the next call. The caller picks V, and the cast is not checked against
     * the real view type.
     */
    fun <V : View> getView(@IdRes id: Int): V {
        if (viewCache == null) viewCache = HashMap()
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as V
    }

    companion object {
        private const val STATE_EMPTY = 1
        private const val STATE_LOADING = 2
        private const val STATE_ERROR = 3
        private const val STATE_CONTENT = 4
    }

}
