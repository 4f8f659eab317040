/*
 * Turns one notification switch on or off on the server and, once the call succeeds, stores the
 * new state in preferences under a key built from the banType. A failed call tells the view to
 * select the banType position again and shows the server message. Only the most recent request's
 * switchOn and banType are remembered, so calls that overlap share these fields.
 */
package com.yixia.xiaokaxiu.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalvovel.base.App;
import com.zalvovel.util.ConfigKeys;
import com.zalvovel.util.PrefsUtil;
import com.yixia.xiaokaxiu.http.HttpResult;
import com.yixia.xiaokaxiu.mvp.contract.PositionView;
import com.yixia.xiaokaxiu.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class NotifySwitchPresenter extends ManagePresenter<PositionView> {

    private final String notifyTaskName = "CHANGE_SWITCH_NOTIFY_SUCCESS_TASK";
    
    private boolean switchOn;

    private int banType;

    public NotifySwitchPresenter(Context context, Lifecycle lifecycle, PositionView view) {
        super(context, lifecycle, view);
    }

    public void switchNotify(boolean switchOn, int banType) {
        Map<String, Integer> params = new HashMap<>();
        params.put("banType", banType);
        // Stored so that onResult knows which key and position the result belongs to; a second
        // call made before the first result arrives overwrites them.
        this.banType = banType;
        this.switchOn = switchOn;
        if (switchOn) {
            subscribeTask(apiService.openSwitch(params), notifyTaskName);
        } else {
            subscribeTask(apiService.closeSwitch(params), notifyTaskName);
        }
    }

    @Override
    public void onResult(@NonNull String taskName, @NonNull HttpResult result) {
        if (result.isOk()) {
            if (TextUtils.equals(taskName, notifyTaskName)) {
                // Persists the state only after the server confirms it, so a failed call leaves
                // the stored value unchanged.
                PrefsUtil.putBoolean(App.getInstance(), ConfigKeys.switchConfigKey(banType), switchOn);
            }
        } else {
            if (TextUtils.equals(taskName, notifyTaskName)) {
                // Passes banType to the view so it can reset that position after the server
                // refuses the change.
                view.selectPosition(banType);
            }
            ToastUtils.showToast(context, result.getMessage());
        }
    }

}
