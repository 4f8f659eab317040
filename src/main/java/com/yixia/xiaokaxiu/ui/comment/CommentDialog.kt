/*
 * Shows a bottom-anchored dialog that lists a video's comments, with pull-to-refresh, paged
 * loading and inline reply threads. The dialog is the view for CommentPresenter. It asks the
 * presenter to load, send or delete, and the presenter answers through showCommentList,
 * showReplyList, onCommentSent, onCommentDeleted or onError. The refreshing flag decides whether a
 * returned page replaces the list or extends it. lastCommentId and lastCommentTime carry the
 * paging cursor from one page to the next. presenter.position and isReplying are set before a
 * reply is posted or a comment deleted, so the later callback knows which row to update.
 */
package com.yixia.xiaokaxiu.ui.comment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lu.cif.esar.refresh.PullToRefreshFrameLayout
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.base.BaseDialogFragment
import com.yixia.xiaokaxiu.event.EventBus
import com.yixia.xiaokaxiu.mvp.bean.AtDataBean
import com.yixia.xiaokaxiu.mvp.bean.CommentBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.util.CommonUtils
import com.yixia.xiaokaxiu.util.DisplayUtils
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.RapidClickFilter
import com.yixia.xiaokaxiu.util.ShareUtils
import com.yixia.xiaokaxiu.widget.EmptyViewHelper
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter
import com.yixia.xiaokaxiu.widget.loadmore.OnLoadMoreListener
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * comment dialog.
 *
 */
class CommentDialog : BaseDialogFragment(), View.OnClickListener, CommentView,
    OnLoadMoreListener, EmptyViewHelper.OnEmptyViewClickListener, PtrHandler {

    /**
     * Read in onCreate from the arguments that show sets, so a dialog recreated by the fragment
     * manager has it too; every load reads its id.
     */
    private lateinit var videoBean: VideoBean
    private lateinit var presenter: CommentPresenter
    private lateinit var listAdapter: CommentAdapter
    private lateinit var recyclerAdapter: LoadMoreAdapter
    /**
     * True after a refresh request, so the next page replaces the list instead of being appended;
     * only onLoadMore clears it.
     */
    private var refreshing: Boolean = false
    private var hasMore: Boolean = false
    /**
     * Paging cursor taken from the last row shown; empty strings ask for the first page.
     */
    private var lastCommentTime: String = ""
    private var lastCommentId: String = ""
    /**
     * Local total kept in step with sends and deletes, since the video's own count is read only on
     * reload.
     */
    private var commentCount: Long = 0
    private lateinit var emptyView: EmptyViewHelper

    /**
     * Builds the helpers once per fragment instance; the list adapter is wrapped in
     * LoadMoreAdapter so its footer can trigger onLoadMore.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoBean = arguments!!.getParcelable("videoBean")
        emptyView = EmptyViewHelper()
        emptyView.setEmptyViewListener(this)
        presenter = CommentPresenter(context, lifecycle, this)
        listAdapter = CommentAdapter(context, this)
        recyclerAdapter = LoadMoreAdapter(listAdapter)
        recyclerAdapter.setOnLoadMoreListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_comment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The empty view attaches to the pull-to-refresh frame and starts in its empty state until
        // the first page arrives.
        emptyView.attach(view.findViewById(R.id.id_swipe_refresh))
        emptyView.setMessageIcon(0)
        emptyView.setMessageRes(R.string.string_video_comment_null_tips_text)
        emptyView.showEmpty()

        view.findViewById<PtrFrameLayout>(R.id.id_swipe_refresh).setPtrHandler(this)
        view.findViewById<ImageView>(R.id.comment_list_close).setOnClickListener(this)
        view.findViewById<View>(R.id.comment_edit_layout).setOnClickListener(this)
        view.findViewById<View>(R.id.comment_edit).setOnClickListener(this)
        val recyclerView = view.findViewById<RecyclerView>(R.id.id_recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = recyclerAdapter
    }

    /**
     * Window attributes are set here because the dialog exists by now: bottom gravity, full width,
     * and 200dp less than the screen height. For example, a 1920px screen at density 3 gives 1920
     * - 600 = 1320px. The first load starts afterwards, once the view that updateCommentCount
     * reads exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val toolbarSize = DisplayUtils.dpToPx(activity, 200f).toInt()
        val window = dialog.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = DisplayUtils.getScreenHeight(activity) - toolbarSize
        // REALLOAD COMMENT LIST.
        reloadComments()
    }

    /**
     * Returns early when the fragment is not added, because updateCommentCount reads the view.
     * Otherwise it restarts paging and shows the count carried by the video.
     */
    private fun reloadComments() {
        if (!isAdded) return
        videoBean?.let {
            refreshComments()
            updateCommentCount(it.commentCount)
        }
    }

    /**
     * During a refresh the page replaces the rows; otherwise it is appended after them. Either way
     * the cursor moves to the last row, so the next onLoadMore continues after it.
     */
    override fun showCommentList(dataList: List<CommentBean>, hasMore: Boolean) {
        this.hasMore = hasMore
        recyclerAdapter.setLoadMoreEnabled(this.hasMore)
        if (refreshing) {
            view!!.findViewById<PullToRefreshFrameLayout>(R.id.id_swipe_refresh).refreshComplete()
            listAdapter.replaceItems(dataList)
            listAdapter.notifyDataSetChanged()
        } else {
            listAdapter.addItems(dataList)
            listAdapter.notifyDataSetChanged()
        }
        val comment = listAdapter.items.lastOrNull()
        if (comment != null) {
            lastCommentId = comment.id
            lastCommentTime = comment.createdAt.toString()
        }
        if (listAdapter.isEmpty()) {
            emptyView.showEmpty()
        } else {
            emptyView.showContent()
        }
    }

    /**
     * Shows the formatted count followed by a fixed suffix. The label is hidden when the count is
     * zero or below, for example after deleting the only comment.
     */
    private fun updateCommentCount(count: Long) {
        commentCount = count
        val commentNum = view!!.findViewById<TextView>(R.id.comment_num)
        commentNum.text = ShareUtils.formatCount(count) + "条评论"
        commentNum.visibility = if (count > 0L) View.VISIBLE else View.GONE
    }

    /**
     * Requests the next page of replies for one comment, after the last reply loaded for that
     * comment, so paging one comment does not move another's cursor. It first stores the row so
     * showReplyList can attach the result to it.
     */
    override fun loadMoreReplies(position: Int, commentId: String) {
        val extraData = presenter.replyExtraData
        extraData.position = position
        val lastReply = listAdapter.getItemAt(position)?.replyList?.lastOrNull()
        extraData.isFirstLoadData = lastReply == null
        val lastId = lastReply?.id ?: ""
        val lastTime = lastReply?.createdAt?.toString() ?: ""
        presenter.loadReplyList(videoBean.id, commentId, lastId, lastTime)
    }

    /**
     * An empty page changes nothing. Otherwise the reply cursor advances to the last reply, and
     * the batch is appended to the comment at the stored row, which is then redrawn.
     */
    override fun showReplyList(dataList: List<CommentBean>, hasMore: Boolean) {
        val lastComment = dataList.lastOrNull()
        if (lastComment != null) {
            val extraData = presenter.replyExtraData
            extraData.isFirstLoadData = false
            extraData.lastItemId = lastComment.id
            extraData.lastItemTime = lastComment.createdAt.toString()

            val comment = listAdapter.getItemAt(extraData.position)
            if (comment != null) comment.replyList.addAll(dataList)
            listAdapter.notifyItemChanged(extraData.position)
        }
    }

    /**
     * Stores the parent's position before opening the input, so onCommentSent can find the parent
     * after the send returns.
     */
    override fun showReplyComment(commentBean: CommentBean) {
        presenter.position = commentBean.nodePosition
        PostCommentDialog.show(childFragmentManager, this, commentBean)
    }

    /**
     * A user who is not logged in is sent to login, and the text is not sent.
     */
    override fun showReplyInput(content: String, replyId: String, replyToReplyId: String, atInfo: List<AtDataBean>) {
        if (!UserSession.instance.isLoggedIn()) {
            Navigator.startUserLogin(context)
            return
        }
        presenter.sendComment(videoBean.id, content, replyId, replyToReplyId, atInfo)
    }

    /**
     * A reply is put first in the reply list of the comment at presenter.position, and that
     * comment's counter grows. A top-level comment goes to row 0 and the list scrolls up to show
     * it. The total then rises by one and is dispatched under the publishComment key.
     */
    override fun onCommentSent(commentBean: CommentBean) {
        if (commentBean.isReplyList) {
            val position = presenter.position
            val comment = listAdapter.getItemAt(position)
            comment.replyCount += 1
            comment.replyList.add(0, commentBean)
            listAdapter.notifyItemChanged(position)
        } else {
            listAdapter.insertItem(0, commentBean)
            listAdapter.notifyItemInserted(0)
            val recyclerView = view!!.findViewById<RecyclerView>(R.id.id_recyclerView)
            recyclerView.smoothScrollToPosition(0)
            emptyView.showContent()
        }
        commentCount += 1
        updateCommentCount(commentCount)
        EventBus.getInstance().dispatch("publishComment", commentCount)
    }

    /**
     * Puts the given text into the comment input field.
     */
    override fun showToast(content: String) {
        view!!.findViewById<EditText>(R.id.comment_edit).setText(content)
    }

    /**
     * Stores the row and whether the target is a reply, then asks for confirmation. If getItemAt
     * gives null, no dialog is shown. Only on confirm is the comment removed from that row's reply
     * list and a delete request sent.
     */
    override fun deleteComment(position: Int, commentBean: CommentBean) {
        presenter.position = position
        presenter.isReplying = commentBean.isReplyList
        val comment = listAdapter.getItemAt(position) ?: return
        CommonUtils.showDeleteCommentDialog(context) {
            comment.replyList.remove(commentBean)
            presenter.deleteComment(commentBean.videoId, commentBean.id)
        }
    }

    /**
     * Relies on the isReplying flag stored by deleteComment. A reply only lowers its parent's
     * counter, while a top-level delete removes the row and may show the empty state. The total
     * drops by one and is dispatched like a send.
     */
    override fun onCommentDeleted(position: Int) {
        if (presenter.isReplying) {
            val comment = listAdapter.getItemAt(position)
            comment.replyCount -= 1
            listAdapter.notifyItemChanged(position)
        } else {
            listAdapter.removeItemAt(position)
            listAdapter.notifyItemRemoved(position)
            if (listAdapter.isEmpty()) {
                emptyView.showEmpty()
            }
        }
        commentCount -= 1
        updateCommentCount(commentCount)
        EventBus.getInstance().dispatch("publishComment", commentCount)
    }

    /**
     * Resets the reply cursor and requests the first page with empty cursor values; refreshing
     * stays true until a load-more call.
     */
    private fun refreshComments() {
        refreshing = true
        val extraData = presenter.replyExtraData
        extraData.lastItemId = ""
        extraData.lastItemTime = ""
        extraData.isFirstLoadData = true
        presenter.loadCommentList(videoBean.id, "", "")
    }

    override fun onRefreshBegin(frame: PtrFrameLayout?) {
        refreshComments()
    }

    /**
     * Pull-to-refresh may start only when the recycler view is scrolled to its top.
     */
    override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, view?.findViewById<RecyclerView>(R.id.id_recyclerView), header)
    }

    /**
     * Tapping the empty or error view restarts loading from the first page.
     */
    override fun onEmptyViewClick(position: Int) {
        emptyView.showEmpty()
        refreshComments()
    }

    /**
     * Ends the footer's loading state. The error view appears only when no rows are shown, so a
     * failed later page keeps the rows already loaded.
     */
    override fun onError(e: Throwable) {
        view!!.findViewById<PullToRefreshFrameLayout>(R.id.id_swipe_refresh).refreshComplete()
        recyclerAdapter.finishLoading()
        if (listAdapter.isEmpty()) {
            emptyView.showError()
        }
    }

    /**
     * Continues after the last shown comment, using the stored cursor.
     */
    override fun onLoadMore() {
        refreshing = false
        presenter.loadCommentList(videoBean.id, lastCommentId, lastCommentTime)
    }

    override fun canLoadMore(position: Int): Boolean {
        return hasMore
    }

    /**
     * Taps inside the rapid-repeat window are dropped, so one quick double tap cannot open two
     * input dialogs.
     */
    override fun onClick(view: View) {
        if (RapidClickFilter.isRapidRepeat()) {
            return
        }
        when (view.id) {
            R.id.comment_list_close -> dismissAllowingStateLoss()
            R.id.comment_edit_layout, R.id.comment_edit -> {
                PostCommentDialog.show(childFragmentManager, this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Creates the dialog and puts its video in the arguments before show, so the lifecycle
         * callbacks can read it, also after the fragment manager recreates the dialog.
         */
        fun show(manager: FragmentManager, videoBean: VideoBean) {
            val dialog = CommentDialog()
            dialog.arguments = Bundle().apply { putParcelable("videoBean", videoBean) }
            dialog.show(manager, "CommentDialog")
        }
    }

}
