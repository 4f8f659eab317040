/*
 * Lists recommended friends with pull-to-refresh and lets the user follow them or open the
 * contacts book. onCreate builds the adapter and two presenters that all report back to this
 * activity. initViews then starts an automatic refresh: onRefreshBegin asks AddFriendsPresenter
 * for the list, and showAddFriends ends the refresh and fills the adapter. Follow taps go through
 * FollowUserPresenter, and updateFollowStatus later flips the row to followed.
 */
package com.yixia.xiaokaxiu.ui.friends

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.mvp.bean.AddFriendsBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.stats.EventReporter
import com.yixia.xiaokaxiu.swipe.SwipeActivity
import com.yixia.xiaokaxiu.ui.follow.FollowUserPresenter
import com.yixia.xiaokaxiu.util.Logger
import com.yixia.xiaokaxiu.util.Navigator
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.fragment_add_friends.*

class AddFriendsActivity : SwipeActivity(), FriendsView, PtrHandler {

    companion object {
        private const val REQUEST_CONTACTS_PERMISSION = 256
    }

    private lateinit var mListAdapter: AddFriendsAdapter
    private lateinit var mPresenter: AddFriendsPresenter
    private lateinit var mFollowPresenter: FollowUserPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_add_friends)
        mListAdapter = AddFriendsAdapter(this, this)
        mPresenter = AddFriendsPresenter(this, lifecycle, this)
        mFollowPresenter = FollowUserPresenter(this, lifecycle, this)
        initViews()
    }

    fun initViews() {
        id_title_textView.text = "添加好友"
        id_back_imageView.setOnClickListener { finish() }
        id_recyclerView.layoutManager = LinearLayoutManager(this)
        id_recyclerView.adapter = mListAdapter
        id_swipe_refresh.setPtrHandler(this)
        // autoRefresh triggers onRefreshBegin, so the first load happens without a user pull.
        id_swipe_refresh.autoRefresh()
    }

    override fun showAddFriends(list: List<AddFriendsBean>?) {
        id_swipe_refresh.refreshComplete()
        // The list holds only friend rows; the adapter adds the header row itself.
        mListAdapter.replaceItems(list)
        mListAdapter.notifyDataSetChanged()
    }

    override fun onRefreshBegin(frame: PtrFrameLayout?) {
        mPresenter.loadRecommendList()
    }

    override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
        // A pull is allowed only when the RecyclerView is scrolled to the top; the list view is
        // checked rather than the content argument.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, id_recyclerView, header)
    }

    override fun onFollowClick(position: Int, userBean: UserBean) {
        // The row position is stored on the follow presenter before the request starts.
        mFollowPresenter.position = position
        mFollowPresenter.addFollow(userBean.id)
        EventReporter.reportSubscribed(userBean.id, true, 19)
    }

    override fun updateFollowStatus(position: Int) {
        // position is the adapter row with the header included; getFriendBean removes the header
        // offset, so position 0 would give null and fail here.
        val friendsBean = mListAdapter.getFriendBean(position)!!
        when (friendsBean.isRelation()) {
            // Only not-followed relations move: 0 sets status 1 and 2 sets status 3, the values
            // the adapter draws as followed; any other status is kept.
            0 -> friendsBean.status = 1
            2 -> friendsBean.status = 3
        }
        mListAdapter.notifyItemChanged(position)
    }

    override fun setRefreshing(refreshing: Boolean) {
        // true returns at once; only false leads on to the contacts permission flow.
        if (refreshing) return
        requestContactsPermission()
    }

    /**
     * 申请通讯录权限
     */
    private fun requestContactsPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // 未获得联系人权限，申请
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS),
                    REQUEST_CONTACTS_PERMISSION)
        } else {
            // 已获得联系人权限
            // 跳转到通讯录
            Navigator.startAddressBook(this)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Granted opens the address book. A denial that can still be explained only logs. A denial
        // with no rationale to show, such as never-ask-again, logs and opens the address book
        // anyway.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //有权限
            Navigator.startAddressBook(this)
        } else if (permissions.isEmpty() || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            //权限拒绝
            Logger.debug("权限拒绝")
        } else {
            //权限拒绝，不再询问
            Logger.debug("权限拒绝，不再询问")
            Navigator.startAddressBook(this)
        }
    }

}
