/*
 * Runs the settings screen. It covers phone, password and three third-party account bindings, a
 * download switch, cache clearing, an update check, legal pages, sign-out and a hidden developer
 * entry. User data is taken once from UserSession into the user field, and the rows mirror it. The
 * selected flag of each third-party nickname view stands for "bound" and decides whether a tap
 * offers unbinding or starts authorization. Work goes to SettingPresenter and
 * BindAccountPresenter, which report back through the ListContentView and BindAccountView methods
 * implemented here. A popup from the shared PopupManager confirms an unbind.
 */
package com.yixia.xiaokaxiu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvovel.base.App;
import com.zalvovel.url.WebUrls;
import com.zalvovel.update.CheckUpdateTools;
import com.zalvovel.util.ConfigKeys;
import com.zalvovel.util.PrefsUtil;
import com.zalvovel.util.ToastUtil;
import com.zalvovel.widget.popup.PopupManager;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.bean.UpdateVersionBean;
import com.yixia.xiaokaxiu.mvp.contract.ListContentView;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.presenter.SettingPresenter;
import com.yixia.xiaokaxiu.preference.AppPreferences;
import com.yixia.xiaokaxiu.util.CommonUtils;
import com.yixia.xiaokaxiu.util.Navigator;
import com.yixia.xiaokaxiu.util.ToastUtils;
import com.yixia.xiaokaxiu.statistic.StatisticReporter;
import com.yixia.xiaokaxiu.swipe.SwipeActivity;
import com.yixia.xiaokaxiu.ui.mine.BindAccountPresenter;
import com.yixia.xiaokaxiu.ui.mine.BindAccountView;
import com.yixia.xkx.dialog.ConfirmTitleDialog;
import com.yixia.xkx.dialog.ProgressBarDialog;

import java.util.Calendar;
import java.util.Date;

public class SettingActivity extends SwipeActivity implements View.OnClickListener, CheckUpdateTools.UpdateResultListener, PopupManager.OnItemClickListener, ListContentView, BindAccountView {
    @BindView(R.id.iv_back) ImageView mIvBack;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_inspect_file) TextView mInspcetBtn;
    @BindView(R.id.tv_dev_model) TextView mDevModel;
    @BindView(R.id.tv_char) TextView tv_char;
    @BindView(R.id.tv_account_cancellation) TextView tvAccountCancellation;
    @BindView(R.id.tv_setting_protocol) TextView tvSettingProtocol;
    @BindView(R.id.tv_setting_private) TextView tvSettingPrivate;
    //通知开关
    @BindView(R.id.tv_notification_switch) TextView mTvNotificationSwitch;

    @BindView(R.id.ll_bind_phone_module) LinearLayout mLlBindPhoneModule;
    @BindView(R.id.tv_phone_num) TextView mTvPhoneNum;
    @BindView(R.id.ll_bind_weibo_module) LinearLayout mLlBindWeiboModule;
    @BindView(R.id.tv_weibo_nickname) TextView mTvWeiboNickname;
    @BindView(R.id.ll_bind_qq_module) LinearLayout mLlBindQqModule;
    @BindView(R.id.tv_qq_nickname) TextView mTvQqNickname;
    @BindView(R.id.ll_bind_weixin_module) LinearLayout mLlBindWeixinModule;
    @BindView(R.id.tv_weixin_nickname) TextView mTvWeixinNickname;
    @BindView(R.id.ll_set_pwd_module) LinearLayout mLlSetPwdModule;
    @BindView(R.id.tv_no_set_char) TextView mTvNoSetChar;

    @BindView(R.id.btn_download_video_switch) SwitchButton mBtnDownloadVideoSwitch;

    @BindView(R.id.ll_clear_cache_module) LinearLayout mLlClearCacheModule;
    @BindView(R.id.tv_cache_num) TextView mTvCacheNum;

    @BindView(R.id.ll_version_update_module) RelativeLayout mLlVersionUpdateModule;
    @BindView(R.id.id_version_new_tip) TextView mNewVersionTipTx;
    @BindView(R.id.version) TextView mVersion;
    @BindView(R.id.tv_sign_out) TextView mTvSignOut;
    @BindView(R.id.view_group) RelativeLayout mViewGroup;

    /**
     * Set once in loadUserInfo and never reassigned. The bind and unbind callbacks write nicknames
     * back into it, and onResume reads the password state from it.
     */
    private UserBean user;
    private SettingPresenter presenter;
    /**
     * Holds the chosen SHARE_MEDIA from bindThirdParty until the bind or unbind callback, which
     * reads it back to pick the row to update.
     */
    private BindAccountPresenter bindAccountPresenter;
    /**
     * Null until the first cache-clear tap; created there and dismissed in showMessage.
     */
    private ProgressBarDialog progressDialog;
    private CheckUpdateTools updateTools;
    /**
     * Time of the last click accepted by onClick, used for its 200 ms guard; it is separate from
     * the counter inside the version-tap listener.
     */
    private long lastClickTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // Both presenters take this activity as their view and the activity's lifecycle, and they
        // are created before initViews, whose steps call into them.
        bindAccountPresenter = new BindAccountPresenter(this, getLifecycle(), this);
        presenter = new SettingPresenter(this, getLifecycle(), this);
        initViews();
    }

    private void initViews() {
        mTvTitle.setText(getResources().getString(R.string.setting_char));
        mVersion.setText(String.format(getResources().getString(R.string.version_num), "3.0.4"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The current year is passed as the format argument of welcome_intro_txt, so the text
        // follows the device clock.
        tv_char.setText(this.getString(R.string.welcome_intro_txt, calendar.get(Calendar.YEAR)));

        bindClickListeners();
        loadUserInfo();
    }

    private void bindClickListeners() {
        mIvBack.setOnClickListener(this);
        mTvNotificationSwitch.setOnClickListener(this);
        mLlBindPhoneModule.setOnClickListener(this);
        mLlBindWeiboModule.setOnClickListener(this);
        mLlBindWeixinModule.setOnClickListener(this);
        mLlBindQqModule.setOnClickListener(this);
        mLlSetPwdModule.setOnClickListener(this);
        mLlClearCacheModule.setOnClickListener(this);
        mLlVersionUpdateModule.setOnClickListener(this);
        mTvSignOut.setOnClickListener(this);
        mBtnDownloadVideoSwitch.setOnClickListener(this);
        mInspcetBtn.setOnClickListener(this);
        tvAccountCancellation.setOnClickListener(this);
        tvSettingProtocol.setOnClickListener(this);
        tvSettingPrivate.setOnClickListener(this);
        mDevModel.setOnClickListener(this);
        //判断开发者权限是否打开
        mDevModel.setVisibility(AppPreferences.isDevelopOpen() ? View.VISIBLE : View.GONE);
        //此处作为开发者模式的开关实现代码
        mVersion.setOnClickListener(new View.OnClickListener() {
            // This counter and time belong only to the version-tap listener and do not touch the
            // activity's lastClickTime.
            private int clickCount = 0;
            private long lastClickTime = 0;
            @Override
            public void onClick(View v) {
                // Worked example: the first tap, or any tap more than 700 ms after the previous
                // one, sets the count to 0. Each following tap within 700 ms adds one, so the
                // ninth quick tap reaches 8 and turns developer mode on.
                long currentTime = System.currentTimeMillis();
                // 判断时间间隔
                if (currentTime - lastClickTime > 700) {
                    clickCount = 0; // 重置计数器
                } else {
                    clickCount++;
                }
                lastClickTime = System.currentTimeMillis();

                // 点击次数超过阈值，启动开发模式
                if (clickCount >= 8) {
                    clickCount = 0; // 重置计数器

                    ToastUtils.showToast(SettingActivity.this, "开发者模式-打开");
                    //标记开发模式开关标记
                    AppPreferences.setDevelopOpen(true);
                    // Shows the entry immediately. On later visits, bindClickListeners shows it
                    // from the stored flag.
                    mDevModel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadUserInfo() {
        user = UserSession.Companion.getInstance().getUser();
        // An empty nickname means not bound. The selected flag set here is what bindThirdParty
        // later reads to choose between unbinding and authorizing.
        if (TextUtils.isEmpty(user.getWeiboNickname())) {
            mTvWeiboNickname.setSelected(false);
            mTvWeiboNickname.setText(R.string.no_bind_char);
        } else {
            mTvWeiboNickname.setSelected(true);
            mTvWeiboNickname.setText(user.getWeiboNickname());
        }
        if (TextUtils.isEmpty(user.getWechatNickname())) {
            mTvWeixinNickname.setSelected(false);
            mTvWeixinNickname.setText(R.string.no_bind_char);
        } else {
            mTvWeixinNickname.setSelected(true);
            mTvWeixinNickname.setText(user.getWechatNickname());
        }
        if (TextUtils.isEmpty(user.getQqNickname())) {
            mTvQqNickname.setSelected(false);
            mTvQqNickname.setText(R.string.no_bind_char);
        } else {
            mTvQqNickname.setSelected(true);
            mTvQqNickname.setText(user.getQqNickname());
        }

        // Key 1 is the same number that onClick sends with switchSetting for this switch. With no
        // stored value, the switch starts on.
        boolean isDownloadVideo = PrefsUtil.getBoolean(App.getAppContext(), ConfigKeys.switchConfigKey(1), true);
        mBtnDownloadVideoSwitch.setChecked(isDownloadVideo);

        //在“设置”页检查更新
        updateTools = new CheckUpdateTools(this, getLifecycle(), this);
        // The result arrives in onResult. The same instance is reused for the manual check from
        // the version row.
        updateTools.checkInBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A phone change puts another user object into the session, so the row reads the number
        // from the session's current user.
        String phone = UserSession.Companion.getInstance().getUser().getPhone();
        if (TextUtils.isEmpty(phone)) {
            mTvPhoneNum.setSelected(false);
            mTvPhoneNum.setText(R.string.no_bind_char);
        } else {
            mTvPhoneNum.setSelected(true);
            mTvPhoneNum.setText(CommonUtils.maskPhoneNumber(phone));
        }
        // An empty string clears the not-set hint when a password exists.
        mTvNoSetChar.setText(user.isPasswordExisted() ? "" : getString(R.string.no_set_pwd_char));
    }

    @Override
    public void showLoading() {
        // Opens the unbind popup anchored on mViewGroup, with this activity as its
        // OnItemClickListener; onItemClick sets up the buttons for this layout.
        PopupManager.getInstance().show(this, mViewGroup, R.layout.pop_is_has_relieve_bind_layout, this);
    }

    @Override
    public void showMessage(String sizeStr) {
        // Receives the cache size text, and first closes the progress dialog opened by the
        // clear-cache tap if there is one. Before any clearing, progressDialog is null and only
        // the text changes.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        mTvCacheNum.setText(sizeStr);
    }

    @Override
    public void showPage(int position) {
        // Ignores position and inverts the download switch. setChecked does not fire onClick, so
        // nothing is sent to the presenter again.
        mBtnDownloadVideoSwitch.setChecked(!mBtnDownloadVideoSwitch.isChecked());
    }

    @Override
    public void hideLoading() {
        // Opens the main screen, shows the logout toast, then finishes, so this screen does not
        // remain after the logout.
        Navigator.startMain(this);
        ToastUtil.getInstance().show(R.string.toast_logout_success);
        finish();
    }

    @Override
    public void onResult(UpdateVersionBean versionBean) {
        // 有新版本
        if (versionBean != null && versionBean.isNeedUpgrade()) {
            mNewVersionTipTx.setText(getString(R.string.the_current_version_is_need_upgrade, versionBean.getLatestVersion()));
        } else {
            mNewVersionTipTx.setText(R.string.the_current_version_is_up_to_date);
        }
    }

    @Override
    public void onUpdateSkipped() {
        // Nothing to do
    }

    @Override
    public void onItemClick(View view, int layout) {
        // Only the unbind popup layout is handled. Status 256 gives the change-phone text and any
        // other status the unbind text. Both buttons route back to onClick, so the 200 ms guard
        // applies to them as well.
        if (layout == R.layout.pop_is_has_relieve_bind_layout) {
            TextView tvRelieveBind = (TextView) view.findViewById(R.id.tv_relieve_bind);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

            if (presenter.getStatus() == 256) {
                tvRelieveBind.setText(getResources().getString(R.string.change_phone_char));
            } else {
                tvRelieveBind.setText(R.string.relieve_bind);
            }

            tvRelieveBind.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
        }
    }
    /**
     * Confirming either logs out through the presenter, after tracking the logout event, or opens
     * login when no one is logged in; cancelling does nothing in this listener.
     */
    private void showSignOutDialog() {
        final ConfirmTitleDialog confirmDialog = new ConfirmTitleDialog(this, false, null);
        confirmDialog.setButtonClickListener(new ConfirmTitleDialog.ButtonClickListener() {
            @Override
            public void onLeftClick(ConfirmTitleDialog dialog, View view) {
            }
            @Override
            public void onRightClick(ConfirmTitleDialog dialog, View view) {
                if (UserSession.Companion.getInstance().isLoggedIn()) {
                    StatisticReporter.INSTANCE.trackEvent("logout");
                    presenter.logout();
                } else {
                    Navigator.startUserLogin(SettingActivity.this);
                }
                dialog.dismiss();
            }
        });
        confirmDialog.setTitle(getResources().getString(R.string.sign_out));
        confirmDialog.setMessage(getResources().getString(R.string.whether_to_confirm_char));
        confirmDialog.setLeftText(getResources().getString(R.string.cancel));
        confirmDialog.setRightText(getResources().getString(R.string.define));
        confirmDialog.show();
    }
    @Override
    public void onClick(View v) {
        // Drops a click that comes within 200 ms of the last accepted one. Example: taps at 1000
        // ms and 1150 ms: the second is ignored and does not move lastClickTime, so a tap at 1250
        // ms is still handled.
        if (Math.abs(System.currentTimeMillis() - lastClickTime ) < 200) {
            return;
        }
        lastClickTime  = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_notification_switch:
                Navigator.startNotifySwitch(this);
                break;
            //Developer
            case R.id.tv_dev_model:
                Navigator.startDeveloper(this);
                break;
            case  R.id.tv_inspect_file:
                Navigator.startInspectFile(this);
                break;
            case  R.id.tv_account_cancellation:
                Navigator.startWebView(this, WebUrls.CLOSE_ACCOUNT,null, 4);
                break;
            case R.id.tv_setting_private:
                Navigator.startWebView(this, WebUrls.PRIVACY,null, 3);
                break;
            case R.id.tv_setting_protocol:
                Navigator.startWebView(this, WebUrls.USER_STATEMENT,null, 2);
                break;
            case R.id.ll_bind_phone_module:
                presenter.verifyPhoneBinding();
                break;

            case R.id.ll_set_pwd_module:
                checkPhoneAndSetPassword();
                break;

            case R.id.ll_bind_qq_module:
                bindThirdParty(SHARE_MEDIA.QQ);
                break;
            case R.id.ll_bind_weixin_module:
                bindThirdParty(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_bind_weibo_module:
                bindThirdParty(SHARE_MEDIA.SINA);
                break;

            case R.id.btn_download_video_switch:
                boolean isDownloadVideo = mBtnDownloadVideoSwitch.isChecked();
                // Sends the switch state with key 1, the same number loadUserInfo used to read it.
                presenter.switchSetting(isDownloadVideo, 1);
                break;

            case R.id.ll_clear_cache_module:
                // The dialog stays up until showMessage delivers the new cache size.
                progressDialog = new ProgressBarDialog(this, false, null);
                progressDialog.setTips(getResources().getString(R.string.cleaning_cache_char));
                progressDialog.show();
                presenter.clearCache();
                break;

            case R.id.ll_version_update_module:
                updateTools.checkUpdate(false);
                break;

            case R.id.tv_sign_out:
                showSignOutDialog();
                break;
            case R.id.tv_relieve_bind:
                // The popup is closed first. If the presenter reports a pending logout, the phone
                // verification screen opens; otherwise the media stored by bindThirdParty is
                // unbound.
                PopupManager.getInstance().dismiss();
                if (presenter.isLogoutPending()) {
                    Navigator.startVerifyPhone(this);
                } else {
                    bindAccountPresenter.unbindThirdAccount();
                }
                break;
            case R.id.tv_cancel:
                PopupManager.getInstance().dismiss();
                break;
        }
    }

    /**
     * Setting a password requires a bound phone. With none, only a toast is shown and no screen
     * opens.
     */
    private void checkPhoneAndSetPassword() {
        if (TextUtils.isEmpty(UserSession.Companion.getInstance().getUser().getPhone())) {
            ToastUtils.showToast(this, "请先绑定手机号");
        } else {
            Navigator.startSetPwd(this);
        }
    }

    private void bindThirdParty(SHARE_MEDIA shareMedia) {
        // The media is stored first because the bind and unbind callbacks read it back. Status 257
        // is not 256, so onItemClick shows the unbind wording.
        bindAccountPresenter.setShareMedia(shareMedia);
        presenter.setStatus(257);

        // A selected nickname view means the account is bound, so the tap opens the unbind popup;
        // otherwise authorization starts. Only the block for the given media runs, and any other
        // media does nothing.
        if (shareMedia == SHARE_MEDIA.SINA) {
            if (mTvWeiboNickname.isSelected()) {
                showLoading();
            } else {
                bindAccountPresenter.authorize(shareMedia);
            }
        }

        if (shareMedia == SHARE_MEDIA.WEIXIN) {
            if (mTvWeixinNickname.isSelected()) {
                showLoading();
            } else {
                bindAccountPresenter.authorize(shareMedia);
            }
        }

        if (shareMedia == SHARE_MEDIA.QQ) {
            if (mTvQqNickname.isSelected()) {
                showLoading();
            } else {
                bindAccountPresenter.authorize(shareMedia);
            }
        }
    }

    @Override
    public void onBindSuccess() {
        String nickname = bindAccountPresenter.getNickname();
        SHARE_MEDIA share_media = bindAccountPresenter.getShareMedia();
        if (share_media == SHARE_MEDIA.SINA) {
            mTvWeiboNickname.setSelected(true);
            mTvWeiboNickname.setText(nickname);
            user.setWeiboNickname(nickname);
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            mTvWeixinNickname.setSelected(true);
            mTvWeixinNickname.setText(nickname);
            user.setWechatNickname(nickname);
        } else if (share_media == SHARE_MEDIA.QQ) {
            mTvQqNickname.setSelected(true);
            mTvQqNickname.setText(nickname);
            user.setQqNickname(nickname);
        }
        ToastUtils.showToast(this, R.string.toast_bind_success);
    }

    @Override
    public void onUnbindSuccess() {
        // Resets the nickname to an empty string, which loadUserInfo and bindThirdParty both treat
        // as not bound.
        SHARE_MEDIA share_media = bindAccountPresenter.getShareMedia();
        if (share_media == SHARE_MEDIA.SINA) {
            mTvWeiboNickname.setSelected(false);
            mTvWeiboNickname.setText(R.string.no_bind_char);
            user.setWeiboNickname("");
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            mTvWeixinNickname.setSelected(false);
            mTvWeixinNickname.setText(R.string.no_bind_char);
            user.setWechatNickname("");
        } else if (share_media == SHARE_MEDIA.QQ) {
            mTvQqNickname.setSelected(false);
            mTvQqNickname.setText(R.string.no_bind_char);
            user.setQqNickname("");
        }
        ToastUtils.showToast(this, R.string.toast_relieve_bind_success);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup comes from the shared PopupManager, so any popup still open is closed when
        // this screen is destroyed.
        PopupManager.getInstance().dismiss();
    }
}
