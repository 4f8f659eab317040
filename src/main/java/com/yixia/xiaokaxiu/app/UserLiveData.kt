/*
 * Provides one lazily created LiveData for the current user. Its postValue and setValue are made
 * public, so code outside the class can push updates.
 */
package com.yixia.xiaokaxiu.app

import android.arch.lifecycle.LiveData
import com.yixia.xiaokaxiu.mvp.bean.UserBean

class UserLiveData private constructor() : LiveData<UserBean>() {

    public override fun postValue(value: UserBean) {
        super.postValue(value)
    }

    public override fun setValue(value: UserBean) {
        super.setValue(value)
    }

    companion object {
        val sInstance by lazy { UserLiveData() }
    }

}
