/*
 * Finds friends in the phone's contacts. With the contacts permission (asked for by the add-friends
 * screen before it opens this one) AddressBookPresenter uploads the contacts and showFriends fills
 * three lists: contacts already followed, contacts to follow and contacts to invite. Without it a
 * toast asks for the permission and the empty text shows. A follow tap goes through
 * FollowUserPresenter; once it succeeds the friend moves to the followed list. An invite tap opens
 * the messaging app addressed to the contact's number.
 */
package com.yixia.xiaokaxiu.ui.friends.addressbook

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.mvp.bean.FriendsBean
import com.yixia.xiaokaxiu.mvp.bean.FriendsChildBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.swipe.SwipeActivity
import com.yixia.xiaokaxiu.ui.follow.FollowUserContract
import com.yixia.xiaokaxiu.ui.follow.FollowUserPresenter
import com.yixia.xiaokaxiu.util.ToastUtils
import kotlinx.android.synthetic.main.activity_address_book.*

class AddressBookActivity : SwipeActivity(), AddressBookView, AddressBookLoadView, FollowUserContract {

    private lateinit var mAttentionAdapter: AttentionFriendsAdapter
    private lateinit var mUnattentionAdapter: UnattentionFriendsAdapter
    private lateinit var mNoRegisterAdapter: NoRegisterFriendsAdapter
    private lateinit var mPresenter: AddressBookPresenter
    private lateinit var mFollowPresenter: FollowUserPresenter
    private var mFriendsBean = FriendsBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_book)
        mAttentionAdapter = AttentionFriendsAdapter(this)
        mUnattentionAdapter = UnattentionFriendsAdapter(this, this)
        mNoRegisterAdapter = NoRegisterFriendsAdapter(this, this)
        mPresenter = AddressBookPresenter(this, lifecycle, this)
        mFollowPresenter = FollowUserPresenter(this, lifecycle, this)
        initViews()
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            mPresenter.loadFriends()
        } else {
            ToastUtils.showToast(this, R.string.ui2_address_book_no_permission)
            id_empty_textView.visibility = View.VISIBLE
        }
    }

    private fun initViews() {
        id_title_textView.setText(R.string.ui2_address_book_entry)
        id_back_imageView.setOnClickListener { finish() }
        initList(id_attention_recyclerView, mAttentionAdapter)
        initList(id_unattention_recyclerView, mUnattentionAdapter)
        initList(id_noregister_recyclerView, mNoRegisterAdapter)
    }

    private fun initList(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The three lists scroll together inside the page's NestedScrollView.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    override fun showFriends(friendsBean: FriendsBean) {
        mFriendsBean = friendsBean
        mAttentionAdapter.updateFriends(friendsBean, true)
        mUnattentionAdapter.updateFriends(friendsBean, true)
        mNoRegisterAdapter.updateFriends(friendsBean, true)
        mAttentionAdapter.notifyDataSetChanged()
        mUnattentionAdapter.notifyDataSetChanged()
        mNoRegisterAdapter.notifyDataSetChanged()
        val empty = mAttentionAdapter.isEmpty() && mUnattentionAdapter.isEmpty() && mNoRegisterAdapter.isEmpty()
        id_empty_textView.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun updateFollowStatus(position: Int, userBean: UserBean) {
        onFollowClick(position, userBean)
    }

    override fun onFollowClick(position: Int, userBean: UserBean) {
        // position is the friend's index in the not-followed list, without the header row.
        mFollowPresenter.position = position
        mFollowPresenter.toggleFollow(userBean)
    }

    override fun updateFollowStatus(position: Int) {
        val friend = mUnattentionAdapter.getItemAt(position) ?: return
        // 0 (not related) becomes 1 (followed) and 2 (fan) becomes 3 (mutual); the friend then
        // moves from the not-followed list to the followed one.
        friend.status = if (friend.status == 2) 3 else 1
        mFriendsBean.noFollowFriends.remove(friend)
        mFriendsBean.followFriends.add(0, friend)
        mFriendsBean.noFollowCount = mFriendsBean.noFollowCount - 1
        mFriendsBean.followCount = mFriendsBean.followCount + 1
        showFriends(mFriendsBean)
    }

    override fun inviteBySms(friend: FriendsChildBean) {
        // An unregistered contact's friendId is its phone number.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + friend.friendId))
        intent.putExtra("sms_body", getString(R.string.string_share_invite_content_text))
        startActivity(intent)
    }

    override fun onError(throwable: Throwable) {
        if (mFriendsBean.followFriends.isEmpty() && mFriendsBean.noFollowFriends.isEmpty() && mFriendsBean.noRegisterFriends.isEmpty()) {
            id_empty_textView.visibility = View.VISIBLE
        }
    }
}
