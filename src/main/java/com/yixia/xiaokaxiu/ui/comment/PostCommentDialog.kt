/*
 * Shows a bottom-anchored dialog for writing a comment or reply and lets the user @-mention up to
 * three people picked from their follow list. A single instance lives in the companion until it
 * is destroyed, so no closed screen's contract or views are kept for a later one. show must set
 * contract and mCommentBean before onActivityCreated, which reads the bean for the hint; a dialog
 * recreated by the fragment manager takes them from its arguments and parent instead. A
 * TextWatcher prunes mentioned users from atUsers once the text no longer contains
 * their "@nickname". rebuildAtInfo turns the remaining users into AtDataBean offsets just before
 * sending. Sending passes the text, the parent and reply ids, and the offsets to
 * CommentView.showReplyInput, then clears the field.
 */
package com.yixia.xiaokaxiu.ui.comment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.base.BaseDialogFragment
import com.yixia.xiaokaxiu.mvp.bean.AtDataBean
import com.yixia.xiaokaxiu.mvp.bean.CommentBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.statistic.InteractionStatistics
import com.yixia.xiaokaxiu.util.Logger
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.ShareUtils
import com.yixia.xiaokaxiu.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_post_comment.*

class PostCommentDialog : BaseDialogFragment() {
    // Set by show. Because every call on it is null-safe, a missing contract means nothing is
    // sent.
    private var contract: CommentView? = null
    private lateinit var mCommentBean: CommentBean
    // Mirror of the edit text, refreshed in afterTextChanged and handed on by sendComment.
    private var content: String = ""
    // Kept across shows of this instance so onCreateView inflates only once. onDestroyView
    // detaches it from its parent so it can be attached again.
    private var rootView: View? = null

    // @某人
    private val atInfoList = ArrayList<AtDataBean>()
    // Users mentioned so far, in selection order. When the list holds three, onActivityResult
    // replaces the last one instead of adding.
    private val atUsers = ArrayList<UserBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_post_comment, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged-out users are sent to login. Otherwise the follow list is opened for a result,
        // which arrives in onActivityResult.
        comment_at.setOnClickListener{
            v: View? ->
            if (!UserSession.instance.isLoggedIn()) Navigator.startUserLogin(context!!)
            else Navigator.startFollowListOfCurrentUser(activity!!, 256, 256)
        }
        comment_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment()
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false
            }
        })
        comment_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    content = it.toString()
                    removeStaleAtUsers()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A dialog recreated after a rotation was not set up by show: the bean comes back from
        // the arguments, and the contract is the list it was shown over.
        if (!::mCommentBean.isInitialized) {
            mCommentBean = JSON.parseObject(arguments!!.getString("commentBean"), CommentBean::class.java)
            contract = parentFragment as? CommentView
        }
        // Both mention lists are cleared on each showing, because an instance shown again would
        // otherwise keep them from the previous one.
        atInfoList.clear()
        atUsers.clear()
        val window = dialog.window
        // The window gets no dim and a transparent background, and is pinned to the bottom at full
        // width and content height.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setBackgroundDrawable(ColorDrawable(0))
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        updateHint()
    }

    // Without a user on the bean the default hint is shown; otherwise the hint is a reply prefix
    // naming that user. The keyboard toggle is posted to run 100 ms later on the edit text.
    private fun updateHint() {
        if (!isAdded) return
        if (mCommentBean.user == null) {
            comment_edit.hint = getString(R.string.string_video_comment_hint_text)
        } else {
            comment_edit.hint = "回复@" + mCommentBean.user.nickname +"："
        }

        comment_edit.postDelayed(object: Runnable {
            override fun run() {
                ShareUtils.toggleSoftKeyboard(comment_edit.context)
            }
        }, 100)
    }

    private fun sendComment() {
        val editText = comment_edit
        if (TextUtils.isEmpty(editText.text)) {
            ToastUtils.showToast(context, R.string.string_video_comment_empty_tip_text)
            return
        }

        // Offsets are recomputed from the current text, so edits made since a mention was added
        // leave no stale ranges.
        rebuildAtInfo()
        contract?.showReplyInput(content, mCommentBean.nodeParentId, mCommentBean.nodeReplyId, atInfoList)
        Logger.debug("content -> $content，replyId -> ${mCommentBean.nodeParentId}，replyToReplyId -> ${mCommentBean.nodeReplyId}，atInfoList -> $atInfoList")
        // Clearing the text fires afterTextChanged. That sets content to the cleared text and
        // removes every user from atUsers, since no "@nickname" remains.
        editText.setText("")
        editText.clearFocus()
        // 关闭软键盘
        ShareUtils.hideSoftKeyboard(editText)
        InteractionStatistics.getInstance().setCommented()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contract?.showToast(comment_edit.text.toString())
        (rootView!!.parent as ViewGroup).removeView(rootView)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) instance = null
    }

    // requestCode is not checked: any OK result carrying data is read as a chosen user from the
    // "_data" extra.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        val user = data.getParcelableExtra<UserBean>("_data")
        if (isAlreadyMentioned(user)) {
            ToastUtils.showFormattedToast(context, "你已经@过Ta啦")
            return
        }
        //达到@上限了，把最后的@对象换成刚刚选择的人
        if (atUsers.size >= 3) {
            val atTempString = "@" + user.nickname + " "//@占位符
            rebuildAtInfo()
            val lastUser = atUsers.removeAt(atUsers.lastIndex)
            for (bean in atInfoList) {
                if (bean.userId == lastUser.id) {
                    val end = bean.start + atTempString.length
                    val atStart = bean.start
                    val atEnd = bean.end
                    atInfoList.remove(bean)
                    val newBean = AtDataBean(atStart, end, user.id)
                    atInfoList.add(newBean)
                    atUsers.add(user)
                    comment_edit.text.replace(atStart, atEnd, atTempString)
                    break
                }
            }
        } else {
            //添加@人
            atUsers.add(user)
            // append fires the TextWatcher; rebuildAtInfo then computes offsets that include the
            // new mention.
            comment_edit.append("@" + user.nickname + " ")
            rebuildAtInfo()
        }

    }

    private fun isAlreadyMentioned(user: UserBean): Boolean {
        for (userBean in atUsers) {
            if (userBean.id == user.id) {
                return true
            }
        }
        return false
    }

    // Drops every user whose "@nickname" is no longer found anywhere in the text. Deleting the
    // last character of "@Bob" leaves "@Bo", so Bob is dropped. atInfoList is left unchanged until
    // rebuildAtInfo runs.
    private fun removeStaleAtUsers() {
        val editable = comment_edit.text
        val inputText = editable.toString()
        val toBeRemoved = ArrayList<UserBean>()
        for (bean in atUsers) {
            val atTempString = "@" + bean.nickname
            val atIndex = inputText.indexOf(atTempString, startIndex = 0, ignoreCase = false)
            if (atIndex < 0) {
                toBeRemoved.add(bean)
            }
        }
        atUsers.removeAll(toBeRemoved)
    }

    // Rebuilds atInfoList from scratch, using the first occurrence of each user's "@nickname" from
    // index 0, without the trailing space. For "hi @Ann ok", Ann gets start 3 and end 7. Users not
    // found in the text get no entry.
    private fun rebuildAtInfo() {
        val editable = comment_edit.text
        val inputText = editable.toString()
        atInfoList.clear()
        for (user in atUsers) {
            val atTempString = "@" + user.nickname
            val atIndex = inputText.indexOf(string = atTempString, startIndex = 0, ignoreCase = false)
            if (atIndex >= 0) {
                val atDataBean = AtDataBean()
                atDataBean.start = atIndex
                atDataBean.end = atIndex + atTempString.length
                atDataBean.userId = user.id
                atInfoList.add(atDataBean)
            }
        }
    }

    companion object {

        /**
         * One dialog shared by all callers, created on a show when none is alive and dropped in
         * onDestroy.
         */
        private var instance: PostCommentDialog? = null

        /**
         * Each call overwrites contract and the target bean on the shared instance. A null
         * commentBean is replaced by a fresh CommentBean before showing.
         */
        fun show(manager: FragmentManager, contract: CommentView, commentBean: CommentBean? = null) {
            if (instance == null) {
                instance = PostCommentDialog()
            }
            instance?.let {
                it.contract = contract
                it.mCommentBean = commentBean ?: CommentBean()
                it.arguments = Bundle().apply { putString("commentBean", JSON.toJSONString(it.mCommentBean)) }
                it.show(manager, "PostCommentFragment")
            }
        }
    }

}
