/*
 * Gives UI components the process-wide UserLiveData through a ViewModel.
 */
package com.yixia.xiaokaxiu.app

import android.arch.lifecycle.ViewModel

class UserViewModel : ViewModel() {
    val userLiveData = UserLiveData.sInstance
}
