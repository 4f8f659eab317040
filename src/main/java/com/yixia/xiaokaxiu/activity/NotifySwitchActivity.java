/*
 * Shows the app's notification settings: one row for whether the system allows notifications for
 * the app, and five switches for individual message categories. The switch states are loaded from
 * preferences in onCreate. Each tap sends the new checked state to NotifySwitchPresenter along
 * with a key number from 3 to 7. selectPosition is the callback that can flip a switch back.
 * Tapping the system row opens the system permission page and sets openSettingPending, so the next
 * onResume reports the system state to the presenter with key 2.
 */
package com.yixia.xiaokaxiu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.permissions.PermissionPageUtils;
import com.zalvovel.base.App;
import com.zalvovel.util.ConfigKeys;
import com.zalvovel.util.NotificationUtils;
import com.zalvovel.util.PrefsUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.mvp.contract.PositionView;
import com.yixia.xiaokaxiu.mvp.presenter.NotifySwitchPresenter;
import com.yixia.xiaokaxiu.swipe.SwipeActivity;

/**
 * 通知开关页面
 */
public class NotifySwitchActivity extends SwipeActivity implements View.OnClickListener,
        PositionView {

    /**
     * Created in onCreate after the views are bound, with this activity as both context and
     * PositionView; every switch handler and onResume call into it, so it must be set before any
     * of them run.
     */
    private NotifySwitchPresenter presenter;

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

    // 标志自己有点击去开启通知，然后等到回来后需要做点什么
    private boolean openSettingPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_switch);
        // Must run after setContentView and before anything reads the @BindView fields, which stay
        // null until this call.
        ButterKnife.bind(this);

        presenter = new NotifySwitchPresenter(this, getLifecycle(), this);
        // Listeners are attached before the states are loaded, but setChecked is not a click, so
        // loading the saved states sends nothing to the presenter.
        bindListeners();
        initSwitchStates();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume because the user can change this setting outside the screen, for
        // example on the system page opened from onClick.
        boolean notificationEnabled = NotificationUtils.isNotificationEnabled(this);
        mTvSysNotifyStatus.setText(getResources().getString(notificationEnabled ? R.string.open_up_char : R.string.closed_char));

        // Only a return from the settings page opened here reports the state. The flag is cleared
        // so that later resumes, such as after the screen turns back on, send nothing again.
        if (openSettingPending) {
            presenter.switchNotify(notificationEnabled, 2);
            openSettingPending = false;
        }
    }

    /**
     * Each preference key is built from the same number that onClick later sends for that switch:
     * follow 3, praise 4, comment 5, contact 6, official 7. A key that was never written reads as
     * true, so every switch starts on.
     */
    private void initSwitchStates() {
        mTvTitle.setText(R.string.notification_switch_char);

        boolean followMsgHintOpen = PrefsUtil.getBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(3), true);
        mBtnFollowMsgHintSwitch.setChecked(followMsgHintOpen);

        boolean praiseMsgHintOpen = PrefsUtil.getBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(4), true);
        mBtnPraiseMsgHintSwitch.setChecked(praiseMsgHintOpen);

        boolean commentMsgHintOpen = PrefsUtil.getBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(5), true);
        mBtnCommentMsgHintSwitch.setChecked(commentMsgHintOpen);

        boolean touchMsgHintOpen = PrefsUtil.getBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(6), true);
        mBtnContactMineHintSwitch.setChecked(touchMsgHintOpen);

        boolean officialMsgHintOpen = PrefsUtil.getBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(7), true);
        mBtnOfficialMsgHintSwitch.setChecked(officialMsgHintOpen);
    }

    private void bindListeners() {
        mIvBack.setOnClickListener(this);

        mLlSystemNotifySwitchModule.setOnClickListener(this);

        mBtnFollowMsgHintSwitch.setOnClickListener(this);
        mBtnPraiseMsgHintSwitch.setOnClickListener(this);
        mBtnCommentMsgHintSwitch.setOnClickListener(this);
        mBtnContactMineHintSwitch.setOnClickListener(this);
        mBtnOfficialMsgHintSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each switch tap sends that switch's checked state, as read when this listener runs, with
        // its key number. Ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_system_notify_switch_module:
                openSettingPending = true;
                // 跳转到系统的通知设置页，由于要在系统通知设置页进行设置，所以这里跳转后需要在用户回到 NotifySwitchActivity 时检测通知是否开了，并相应进行操作
                PermissionPageUtils.toPermissionSetting(this, "com.yixia.xiaokaxiu");
                break;
            case R.id.btn_follow_msg_hint_switch:
                boolean followMsgHintOpen = mBtnFollowMsgHintSwitch.isChecked();
                presenter.switchNotify(followMsgHintOpen, 3);
                break;
            case R.id.btn_praise_msg_hint_switch:
                boolean praiseMsgHintOpen = mBtnPraiseMsgHintSwitch.isChecked();
                presenter.switchNotify(praiseMsgHintOpen, 4);
                break;
            case R.id.btn_comment_msg_hint_switch:
                boolean commentMsgHintOpen = mBtnCommentMsgHintSwitch.isChecked();
                presenter.switchNotify(commentMsgHintOpen, 5);
                break;
            case R.id.btn_contact_mine_hint_switch:
                boolean touchMsgHintOpen = mBtnContactMineHintSwitch.isChecked();
                presenter.switchNotify(touchMsgHintOpen, 6);
                break;
            case R.id.btn_official_msg_hint_switch:
                boolean officialMsgHintOpen = mBtnOfficialMsgHintSwitch.isChecked();
                presenter.switchNotify(officialMsgHintOpen, 7);
                break;
        }
    }

    @Override
    public void selectPosition(int position) {
        switch (position) {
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
        }
    }
}
