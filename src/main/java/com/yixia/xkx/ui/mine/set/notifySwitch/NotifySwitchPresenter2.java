/*
 * Connects NotifySwitchActivity to NotifySwitchModel. Switch changes go to the model, and the
 * model's rollback request goes back to the activity only while a view is attached.
 */
package com.yixia.xkx.ui.mine.set.notifySwitch;

import android.content.Context;

import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.mvp.Model;

public class NotifySwitchPresenter2 extends BasePresenter {
    @Override
    protected Model createModel() {
        return attachModel();
    }

    public NotifySwitchPresenter2(Context context) {
        super(context);
    }

    protected NotifySwitchModel attachModel() {
        return new NotifySwitchModel(this);
    }

    public void updateSwitch(boolean isChecked, int type) {
        ((NotifySwitchModel) model).updateNotifySwitch(isChecked, type);
    }

    public void toggleSwitchView(int type) {
        // The server reply can arrive after the activity is gone; this check keeps the rollback
        // from reaching a detached view.
        if (isViewAttached()) {
            ((NotifySwitchActivity) getView()).toggleSwitchByType(type);
        }
    }
}
