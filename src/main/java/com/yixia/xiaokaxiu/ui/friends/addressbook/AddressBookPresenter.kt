/*
 * Reads the phone's contacts (number -> name) off the main thread, sends them to the friend match
 * endpoint and hands the three resulting lists to AddressBookLoadView. The uploaded contact map is
 * kept in UserPreferences once the server has answered.
 */
package com.yixia.xiaokaxiu.ui.friends.addressbook

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.provider.ContactsContract
import android.text.TextUtils
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.FriendsBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.preference.UserPreferences
import com.yixia.xiaokaxiu.util.ToastUtils
import io.reactivex.Observable

interface AddressBookLoadView : ErrorView {
    fun showFriends(friendsBean: FriendsBean)
}

class AddressBookPresenter(context: Context, lifecycle: Lifecycle, contract: AddressBookLoadView)
    : ManagePresenter<AddressBookLoadView>(context, lifecycle, contract) {

    companion object {
        private const val GET_FRIENDS_LIST_TASK = "GET_FRIENDS_LIST_TASK"
    }

    fun loadFriends() {
        val observable = Observable.fromCallable { readContacts() }
                .flatMap { contacts ->
                    val body: MutableMap<String, Any> = LinkedHashMap()
                    body["contacts"] = contacts
                    apiService.obtainFriendsList(body).doOnNext { if (it.isOk) UserPreferences.setContactList(contacts) }
                }
        subscribeTask(observable, GET_FRIENDS_LIST_TASK)
    }

    /**
     * Contacts without a number or a name are skipped; spaces and dashes are taken out of the
     * number so that it matches the one a user registered with.
     */
    private fun readContacts(): Map<String, String> {
        val contacts = LinkedHashMap<String, String>()
        val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(0)
                val phone = cursor.getString(1)?.replace(Regex("[\\s-]"), "")
                if (!name.isNullOrEmpty() && !phone.isNullOrEmpty()) {
                    contacts[phone] = name
                }
            }
        }
        return contacts
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            if (TextUtils.equals(taskName, GET_FRIENDS_LIST_TASK)) {
                view.showFriends(result.data as FriendsBean)
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }
}
