/*
 * Sends one notification switch change to the server and keeps the local preference in step. On a
 * zero result code the new state is stored under ConfigKeys.switchConfigKey(type). Otherwise the
 * presenter is told to flip the switch view back, and the server's message is shown.
 */
package com.yixia.xkx.ui.mine.set.notifySwitch;

import com.zalvovel.base.App;
import com.zalvovel.mvp.BaseModel2;
import com.zalvovel.subscriber.ResultSubscriber;
import com.zalvovel.util.ConfigKeys;
import com.zalvovel.util.PrefsUtil;
import com.yixia.xiaokaxiu.GlobalContext;
import com.yixia.xiaokaxiu.util.ToastUtils;
import com.yixia.xkx.entity.BaseResult;
import com.yixia.xkx.entity.body.SwitchBody;

public class NotifySwitchModel extends BaseModel2<NotifySwitchPresenter2> {
    public NotifySwitchModel(NotifySwitchPresenter2 presenter) {
        super(presenter);
    }

    /**
     * 修改消息通知设置
     *
     * @param isChecked isChecked
     * @param type      type
     */
    public void updateNotifySwitch(final boolean isChecked, final int type) {
        // The checked state picks the call, deleteConfig (on) or updateConfig (off), and the body
        // carries only the type.
        subscribeWith(isChecked ? api.deleteConfig(new SwitchBody(type)) : api.updateConfig(new SwitchBody(type)), new ResultSubscriber<BaseResult>() {
            @Override
            public void onResult(BaseResult result) {
                super.onResult(result);
                if (result.getCode() == 0) {
                    // Only a success writes the preference, so the value initViews reads never
                    // holds a change the server refused.
                    PrefsUtil.putBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(type), isChecked);
                } else {
                    //恢复
                    getPresenter().toggleSwitchView(type);
                    ToastUtils.showToast(GlobalContext.getInstance(), result.getMessage());
                }
            }
        });
    }

}
