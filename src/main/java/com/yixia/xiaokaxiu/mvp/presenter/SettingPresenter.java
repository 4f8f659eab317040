/*
 * Drives the settings screen: logging out, a bind-phone check before logout, one push switch, and
 * showing and clearing the cache size. Network calls go through subscribeTask, and their results
 * come back to onResult, which is keyed by task name. Cache callbacks from CacheManager are turned
 * into handler messages (1 for a size text, 2 for cleared), which handleMessage passes to the view
 * as text. status holds 256 while a logout is pending, set by verifyPhoneBinding, and cleanup
 * drops any queued cache messages when the lifecycle ends.
 */
package com.yixia.xiaokaxiu.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalvovel.base.App;
import com.zalvovel.cache.CacheManager;
import com.zalvovel.util.ConfigKeys;
import com.zalvovel.util.PrefsUtil;
import com.zalvovel.util.WeakHandler;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.event.EventBus;
import com.yixia.xiaokaxiu.http.HttpResult;
import com.yixia.xiaokaxiu.mvp.contract.ListContentView;
import com.yixia.xiaokaxiu.preference.AppPreferences;
import com.yixia.xiaokaxiu.util.Navigator;
import com.yixia.xiaokaxiu.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingPresenter extends ManagePresenter<ListContentView> implements Handler.Callback, CacheManager.ClearCallback, CacheManager.SizeCallback {

    private final String logoutTaskName = "LOGINOUT_SUCCESS_TASK";

    private final String switchTaskName = "CHANGE_SWITCH_SUCCESS_TASK";

    private boolean targetSwitchState;

    private WeakHandler cacheHandler;

    /**
     * Starts at 0; 256 is the only value with a meaning here, as tested by isLogoutPending.
     */
    private int status;

    public SettingPresenter(Context context, Lifecycle lifecycle, ListContentView view) {
        super(context, lifecycle, view);
        status = 0;
        cacheHandler = new WeakHandler(this);
        // Asks for the cache size as soon as the presenter is built; the answer comes back through
        // onSizeComputed.
        CacheManager.getInstance().getCacheSize(this);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isLogoutPending() {
        return status == 256;
    }

    public void verifyPhoneBinding() {
        this.status = 256;
        // getPhone returns "" for null, so a user with no phone at all is also sent to the
        // bind-phone screen.
        if ("".equals(UserSession.Companion.getInstance().getUser().getPhone())) {
            Navigator.startBindPhone(context);
        } else {
            view.showLoading();
        }
    }

    /**
     * Starts a cache clear with this presenter as the callback; completion arrives in
     * onResult.
     */
    public void clearCache() {
        CacheManager.getInstance().clearCache(this);
    }

    public void switchSetting(boolean targetSwitchState, int banType) {
        Map<String, Integer> map = new HashMap<>();
        map.put("banType", banType);
        this.targetSwitchState = targetSwitchState;
        if (targetSwitchState) {
            subscribeTask(apiService.openSwitch(map), switchTaskName);
        } else {
            subscribeTask(apiService.closeSwitch(map), switchTaskName);
        }
    }

    public void logout() {
        Map<String, String> map = new HashMap<>(1);
        map.put("refreshToken", UserSession.Companion.getInstance().getRefreshToken());
        subscribeTask(apiService.userLogout(map), logoutTaskName);
    }

    @Override
    public void onResult(@NonNull String taskName, @NonNull HttpResult result) {
        if (result.isOk()) {
            if (TextUtils.equals(taskName, logoutTaskName)) {
                // The fudid is saved before the session is cleared and before the logout event is
                // posted, so listeners of "userLogout" see the new fudid and an empty session.
                AppPreferences.setFudid(JSON.parseObject(result.getData().toString()).getString("fudid"));
                UserSession.Companion.getInstance().clear();
                EventBus.getInstance().post("userLogout");
                view.hideLoading();
            } else if (TextUtils.equals(taskName, switchTaskName)) {
                // The preference key is always switchConfigKey(1), whatever banType was sent in
                // switchSetting.
                PrefsUtil.putBoolean(App.getInstance(), ConfigKeys.switchConfigKey(1), targetSwitchState);
            }
        } else {
            if (TextUtils.equals(taskName, switchTaskName)) {
                // On failure the view is asked to show page 1 before the server message appears as
                // a toast.
                view.showPage(1);
            }
            ToastUtils.showToast(context, result.getMessage());
        }
    }

    @Override
    public void onSizeComputed(String message) {
        // The size text goes through cacheHandler as message 1 rather than straight to the view,
        // so the view is updated from the handler's thread.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = message;
        cacheHandler.sendMessage(msg);
    }

    @Override
    public void onResult(boolean clear) {
        // Waits 1000 ms and then sends message 2; the clear flag is not read.
        cacheHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;
                cacheHandler.sendMessage(msg);
            }
        }, 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 carries the size text in obj, while message 2 has no payload and always shows
        // "0KB".
        switch (msg.what) {
            case 1 :
                String message = (String) msg.obj;
                view.showMessage(message);
                break;
            case 2 :
                view.showMessage("0KB");
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // Removes the delayed clear runnable and any queued messages, so nothing reaches the view
        // after ON_DESTROY.
        if (cacheHandler != null) {
            cacheHandler.removeCallbacksAndMessages(null);
        }
    }

}
