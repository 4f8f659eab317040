/*
 * Shows the message reminder settings: a row that opens the app's system settings and shows
 * whether notifications are enabled, plus five reminder switches. initViews sets each switch from
 * a stored boolean keyed by ConfigKeys.switchConfigKey(type), defaulting to on. Clicks send the
 * switch's state and its type (3 to 7) to NotifySwitchPresenter2, whose model calls the server and
 * saves the preference only on success. If the server rejects a change, the presenter calls
 * toggleSwitchByType to flip the switch back. On return from system settings, onResume sends the
 * current system notification state as type 2.
 */
package com.yixia.xkx.ui.mine.set.notifySwitch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.permissions.PermissionUtils;
import com.zalvovel.base.App;
import com.zalvovel.base.BaseMvpActivity;
import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.util.ConfigKeys;
import com.zalvovel.util.NotificationUtils;
import com.zalvovel.util.PrefsUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.yixia.xiaokaxiu.R;

/**
 * 消息提醒：系统通知(跳转到系统通知页面)；关注消息提醒；点赞消息提醒；评论消息提醒；联系人提醒我；官方通知
 */

public class NotifySwitchActivity extends BaseMvpActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sys_notify_status)
    TextView mTvSysNotifyStatus;
    @BindView(R.id.ll_system_notify_switch_module)
    LinearLayout mLlSystemNotifySwitchModule;
    @BindView(R.id.btn_follow_msg_hint_switch)
    SwitchButton mBtnFollowMsgHintSwitch;
    @BindView(R.id.btn_praise_msg_hint_switch)
    SwitchButton mBtnPraiseMsgHintSwitch;
    @BindView(R.id.btn_comment_msg_hint_switch)
    SwitchButton mBtnCommentMsgHintSwitch;
    @BindView(R.id.btn_contact_mine_hint_switch)
    SwitchButton mBtnContactMineHintSwitch;
    @BindView(R.id.btn_official_msg_hint_switch)
    SwitchButton mBtnOfficialMsgHintSwitch;

    /**
     * Set when the system notification row is tapped, and cleared in onResume once the returned
     * state has been sent, so other resumes send nothing.
     */
    private boolean waitingPermissionReturn;

    @Override
    protected BasePresenter createPresenter() {
        return attachPresenter();
    }

    /**
     * Builds the concrete NotifySwitchPresenter2, which the casts on presenter below depend on.
     */
    protected NotifySwitchPresenter2 attachPresenter() {
        return new NotifySwitchPresenter2(this);
    }

    @Override
    protected void initViews() {
        mTvTitle.setText(getResources().getString(R.string.notification_switch_char));
        // Each switch reads the key the model writes after a successful server call, so a key that
        // was never written shows the reminder as on.
        boolean followSwitch = PrefsUtil.getBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(3), true);
        mBtnFollowMsgHintSwitch.setChecked(followSwitch);
        boolean praiseSwitch = PrefsUtil.getBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(4), true);
        mBtnPraiseMsgHintSwitch.setChecked(praiseSwitch);
        boolean commentSwitch = PrefsUtil.getBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(5), true);
        mBtnCommentMsgHintSwitch.setChecked(commentSwitch);
        boolean contactSwitch = PrefsUtil.getBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(6), true);
        mBtnContactMineHintSwitch.setChecked(contactSwitch);
        boolean offialNoticeSwitch = PrefsUtil.getBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(7), true);
        mBtnOfficialMsgHintSwitch.setChecked(offialNoticeSwitch);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the status text follows the system setting even if the user
        // changed it elsewhere.
        boolean isOn = NotificationUtils.isNotificationEnabled(context);
        mTvSysNotifyStatus.setText(isOn ? getResources().getString(R.string.open_up_char)
                : getResources().getString(R.string.closed_char));

        if (waitingPermissionReturn) {
            ((NotifySwitchPresenter2) presenter).updateSwitch(isOn, 2);
            waitingPermissionReturn = false;
        }
    }

    @Override
    protected void initData() {
        // The activity is the click listener for all these views, and onViewClicked dispatches on
        // the view id.
        mIvBack.setOnClickListener(this);
        mLlSystemNotifySwitchModule.setOnClickListener(this);
        mBtnFollowMsgHintSwitch.setOnClickListener(this);
        mBtnPraiseMsgHintSwitch.setOnClickListener(this);
        mBtnCommentMsgHintSwitch.setOnClickListener(this);
        mBtnContactMineHintSwitch.setOnClickListener(this);
        mBtnOfficialMsgHintSwitch.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View v) {
        boolean isChecked;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_system_notify_switch_module:
                waitingPermissionReturn = true;
                // The flag is set before leaving, so the next onResume knows the return came from
                // settings.
                PermissionUtils.openAppSettings(context, "com.yixia.xiaokaxiu");
                break;
            case R.id.btn_follow_msg_hint_switch:
                // Sends the state the switch shows when the click is handled, with the type it is
                // stored under. The view is not changed here; a server failure later flips it back
                // through toggleSwitchByType.
                isChecked = mBtnFollowMsgHintSwitch.isChecked();
                ((NotifySwitchPresenter2) presenter).updateSwitch(isChecked, 3);
                break;
            case R.id.btn_praise_msg_hint_switch:
                isChecked = mBtnPraiseMsgHintSwitch.isChecked();
                ((NotifySwitchPresenter2) presenter).updateSwitch(isChecked, 4);
                break;
            case R.id.btn_comment_msg_hint_switch:
                isChecked = mBtnCommentMsgHintSwitch.isChecked();
                ((NotifySwitchPresenter2) presenter).updateSwitch(isChecked, 5);
                break;
            case R.id.btn_contact_mine_hint_switch:
                isChecked = mBtnContactMineHintSwitch.isChecked();
                ((NotifySwitchPresenter2) presenter).updateSwitch(isChecked, 6);
                break;
            case R.id.btn_official_msg_hint_switch:
                isChecked = mBtnOfficialMsgHintSwitch.isChecked();
                ((NotifySwitchPresenter2) presenter).updateSwitch(isChecked, 7);
                break;
            default:
                break;
        }
    }

    /**
     * Called through the presenter when the server refuses a change. It inverts the switch instead
     * of setting a value, so it restores the earlier state only because the click had already
     * flipped it once. Types other than 3 to 7, including 2, are ignored.
     */
    public void toggleSwitchByType(int type) {
        switch (type) {
            case 3:
                mBtnFollowMsgHintSwitch.setChecked(!mBtnFollowMsgHintSwitch.isChecked());
                break;
            case 4:
                mBtnPraiseMsgHintSwitch.setChecked(!mBtnPraiseMsgHintSwitch.isChecked());
                break;
            case 5:
                mBtnCommentMsgHintSwitch.setChecked(!mBtnCommentMsgHintSwitch.isChecked());
                break;
            case 6:
                mBtnContactMineHintSwitch.setChecked(!mBtnContactMineHintSwitch.isChecked());
                break;
            case 7:
                mBtnOfficialMsgHintSwitch.setChecked(!mBtnOfficialMsgHintSwitch.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify_switch;
    }
}
