/*
 * Shows the login chooser: phone login opens a separate screen, while the QQ, WeChat and Weibo
 * buttons start a third-party sign-in through LoginCallbackHolder. When that sign-in reports back
 * through onLoginSuccess, the profile is copied into the shared memberModel field and the matching
 * AccountService login is sent with loginCallback, whose success passes the member data to
 * GetUserMemberInfo. The screen closes with RESULT_OK once a MemberModel is posted on the event
 * bus, and with RESULT_CANCELED from either cancel control. Event-bus registration and the click
 * subscriptions are made in initTopNavigation and released in onDestroy.
 */
package com.yixia.xiaokaxiu.controllers.activity.loginshining;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleria.commom.shareloginlib.login.data.Gender;
import com.lorleria.commom.shareloginlib.login.data.Platform;
import com.sina.weibo.sdk.WbSdk;
import com.yixia.account.bean.YXSocialBean;
import com.yixia.account.bean.response.YXLoginBean;
import com.yixia.base.bean.DeviceBean;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.controllers.activity.login.InternalBrowserActivity;
import com.yixia.xiaokaxiu.model.GetUserMemberInfo;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import unnamed.LoadingDialog;
import unnamed.ToastUtils;
import unnamed.LoginState;
import unnamed.ConfigManager;
import unnamed.AppInfo;
import unnamed.PackageUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import com.jakewharton.rxbinding2.view.RxView;
import unnamed.LoginListener;
import unnamed.LoginCallbackHolder;
import unnamed.UserInfo;
import unnamed.AccountService;
import unnamed.QqUnionIdFetcher;

public class LoginActivityShining extends SXBaseActivity implements LoginListener {
    /**
     * Holds the three throttled click subscriptions so that one dispose in onDestroy ends them
     * all.
     */
    private CompositeDisposable subscriptions;
    private ImageView cancelButton;
    private TextView cancelText;
    private LinearLayout phoneLoginLayout;
    private TextView wechatLoginText;
    private TextView weiboLoginText;
    private TextView qqLoginText;
    private TextView protocolText;
    private ImageButton settingButton;
    private LoginCallbackHolder loginHelper;
    private LoadingDialog loginLoadingDialog;
    /**
     * Built once in initTopNavigation and shared by all three platform logins.
     */
    private ApiCallback.ApiCallbackListener<YXLoginBean> loginCallback;
    /**
     * Filled by onLoginSuccess with openid, platform type, token and profile, then read back by
     * loginCallback, so onLoginSuccess must run before the callback succeeds for the type to be
     * set.
     */
    MemberModel memberModel = new MemberModel();
    @Override
    protected void initTopNavigation() {
        // Paired with the unregister in onDestroy.
        EventBusHelper.getDefault().register(this);
        setContentView(R.layout.dialog_loginactivity_shining);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popClsssActivitys(LoginActivityShining.class, this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loginHelper = new LoginCallbackHolder(this);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        cancelText =(TextView) findViewById(R.id.tv_cancel);
        phoneLoginLayout = (LinearLayout) findViewById(R.id.login_phone_layout);
        wechatLoginText = (TextView) findViewById(R.id.tv_login_weixin);
        weiboLoginText = (TextView) findViewById(R.id.tv_login_weibo);
        qqLoginText = (TextView) findViewById(R.id.tv_login_qq);
        protocolText = (TextView) findViewById(R.id.tv_protocol);
        settingButton = (ImageButton) findViewById(R.id.login_setting_button);

        // The cancel controls, phone row, protocol link and setting button reach onClick through
        // these listeners.
        cancelButton.setOnClickListener(LoginActivityShining.this);
        cancelText.setOnClickListener(LoginActivityShining.this);
        phoneLoginLayout.setOnClickListener(LoginActivityShining.this);
        wechatLoginText.setOnClickListener(LoginActivityShining.this);
        weiboLoginText.setOnClickListener(LoginActivityShining.this);
        qqLoginText.setOnClickListener(LoginActivityShining.this);
        protocolText.setOnClickListener(LoginActivityShining.this);
        settingButton.setOnClickListener(LoginActivityShining.this);

        subscriptions = new CompositeDisposable();
        // RxView.clicks installs its own click listener on each of the three platform views.
        // throttleFirst passes the first tap and drops further taps within the next second, so a
        // double tap starts only one sign-in.
        Disposable eventSubscription1 =
                RxView.clicks(qqLoginText)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(
                                new Consumer<Object>() {
                                    @Override
                                    public void accept(@NonNull Object o) throws Exception {
                                        loginWithQq();
                                    }
                                });
        Disposable eventSubscription2 =
                RxView.clicks(wechatLoginText)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(
                                new Consumer<Object>() {
                                    @Override
                                    public void accept(@NonNull Object o) throws Exception {
                                        loginWithWechat();
                                    }
                                });
        Disposable eventSubscription3 =
                RxView.clicks(weiboLoginText)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(
                                new Consumer<Object>() {
                                    @Override
                                    public void accept(@NonNull Object o) throws Exception {
                                        loginWithWeibo();
                                    }
                                });
        subscriptions.addAll(
                eventSubscription1,
                eventSubscription2,
                eventSubscription3);
        // Shown only when the config does not hide it; otherwise the layout's own visibility
        // stays.
        if (!ConfigManager.getInstance().isSettingButtonHidden()) {
            settingButton.setVisibility(View.VISIBLE);
        }
        loginLoadingDialog = new LoadingDialog(this);
        loginLoadingDialog.setMessage("正在登录中...");
        // Cancelable, so Back dismisses the dialog while the request itself goes on.
        loginLoadingDialog.setCancelable(true);
        loginCallback =
                new ApiCallback.ApiCallbackListener<YXLoginBean>() {
                    @Override
                    public void onSuccess(YXLoginBean loginModel) {
                        loginLoadingDialog.dismiss();
                        // The access token is stored before branching, so both paths below have it
                        // set.
                        DeviceBean.getInstance().setAccessToken(loginModel.getAccesstoken());

                        // 是否第一次登陆
                        if (loginModel.getOpenLoginFirst() == 1) {
                            // The first-login path reuses the shared field, keeping the openid,
                            // profile and type from onLoginSuccess, and passes true.
                            memberModel.setMemberid(loginModel.getMemberid());
                            memberModel.setAccesstoken(loginModel.getAccesstoken());
                            GetUserMemberInfo.getUserMemberInfo(
                                    LoginActivityShining.this,
                                    memberModel,
                                    loginModel.getMemberid(),
                                    memberModel.getType(),
                                    true);
                        } else {
                            // The other path uses a fresh model with only id and token; this local
                            // shadows the field, so the type is read through
                            // LoginActivityShining.this.memberModel.
                            MemberModel memberModel = new MemberModel();
                            memberModel.setMemberid(loginModel.getMemberid());
                            memberModel.setAccesstoken(loginModel.getAccesstoken());
                            GetUserMemberInfo.getUserMemberInfo(LoginActivityShining.this, memberModel, loginModel.getMemberid(), LoginActivityShining.this.memberModel.getType(), false);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The screen stays open after a failure so another login can be tried.
                        ToastUtils.show(LoginActivityShining.this, msg);
                        loginLoadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {}
                };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void bindListeners() {
        hideUnavailableLoginOptions();
    }

    @Override
    protected void loadData() {
        // Shows QQ unconditionally, while hideUnavailableLoginOptions may hide it, so QQ's final
        // state depends on which of the two runs last.
        qqLoginText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Both cancel controls return RESULT_CANCELED with an empty Intent.
        if (id == R.id.tv_cancel || id == R.id.iv_cancel) {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        } else if (id == R.id.login_phone_layout) {
            Intent phoneIntent = new Intent(this, LoginPasswordActivityShining.class);
            startActivityForResult(phoneIntent, 0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.tv_protocol) {
            Intent protocolIntent = new Intent(this, InternalBrowserActivity.class);
            startActivity(protocolIntent);
        } else if (id == R.id.login_setting_button) {
            // Started by class name string, so this file holds no compile-time reference to the
            // settings screen.
            startActivity(
                    new Intent()
                            .setClassName(
                                    context,
                                    "com.yixia.xiaokaxiu.controllers.activity.video.SettingActivity"));
        }
    }

    @Override
    public void finish() {
        // Applies the exit animation on every finish, including after a result has been set.
        super.finish();
        overridePendingTransition(0, R.anim.imageview_center_out);
    }

    private void loginWithQq() {
        loginHelper.login(this, Platform.QQ);
    }

    @Override
    public void onLoginSuccess(final UserInfo userInfo) {
        memberModel.setOpenid(userInfo.getOpenId());
        // Type codes: WEIBO 0, QQ 1, WECHAT 2; any other platform leaves the earlier type in
        // place.
        switch (userInfo.getPlatform()) {
            case WEIBO:
                memberModel.setType(0);
                break;
            case QQ:
                memberModel.setType(1);
                break;
            case WECHAT:
                memberModel.setType(2);
                break;
        }
        memberModel.setToken(userInfo.getAccessToken());
        memberModel.setNickname(userInfo.getNickname());
        memberModel.setUsername(userInfo.getNickname());
        // gender(Gender.MALE 表示男) 男 1，女 2
        memberModel.setGender(userInfo.getGender() == Gender.MALE ? "1" : "2");
        memberModel.setAvatar(userInfo.getAvatar());
        switch (userInfo.getPlatform()) {
            case WEIBO:
                // Weibo passes the openId in both of the first two bean slots.
                YXSocialBean yxSocialBean =
                        new YXSocialBean(
                                userInfo.getOpenId(), userInfo.getOpenId(), userInfo.getAccessToken());
                AccountService.getInstance().loginWithWeibo(yxSocialBean, loginCallback);
                break;
            case QQ:
                // QQ needs a union id first, so its login request is sent only from the onUnionId
                // callback.
                new QqUnionIdFetcher() {
                    @Override
                    public void onUnionId(String unionId) {
                        YXSocialBean yxSocialBean =
                                new YXSocialBean(
                                        userInfo.getOpenId(), unionId, userInfo.getAccessToken());
                        AccountService.getInstance().loginWithQq(yxSocialBean, loginCallback);
                    }
                }.fetch(userInfo.getAccessToken());
                break;
            case WECHAT:
                // Reuses the variable declared in the WEIBO case, which is in scope for the whole
                // switch block; moving that declaration would break this case.
                yxSocialBean =
                        new YXSocialBean(
                                userInfo.getOpenId(), userInfo.getUnionId(), userInfo.getAccessToken());
                AccountService.getInstance().loginWithWechat(yxSocialBean, loginCallback);
                break;
        }
        // Shown right after dispatch for every platform, including while the QQ union id is still
        // being fetched; loginCallback dismisses it.
        showLoading();
    }

    @Override
    public void onLoginFailure(Exception e) {
        // Failure and cancel only show a toast; the loading dialog has not been shown yet at this
        // point.
        ToastUtils.show(this, "登录失败");
    }

    @Override
    public void onLoginCancel() {
        ToastUtils.show(this, "登录取消");
    }

    private void loginWithWechat() {
        loginHelper.login(this, Platform.WECHAT);
    }
    private void loginWithWeibo() {
        loginHelper.login(this, Platform.WEIBO);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberModel model) {
        // Sets RESULT_OK before finishing so the caller sees a completed login.
        if (model != null) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
        // Resets LoginState.Holder.value as the screen goes away.
        LoginState.Holder.value = "";
        // Ends the throttled click streams together.
        subscriptions.dispose();
    }

    private void showLoading() {
        // Skips showing the dialog when the Activity is already closing.
        if (!isFinishing()) {
            loginLoadingDialog.show();
        }
    }
    private void hideUnavailableLoginOptions() {
        // Applies only to builds whose AppInfo.getAppFrom is "google_play" or "google"; other
        // builds keep all three options.
        if ("google_play".equals(AppInfo.getAppFrom())
                || "google".equals(AppInfo.getAppFrom())) {
            // WeChat and QQ are checked by package name, Weibo through its SDK; each missing app
            // hides its button.
            if (!PackageUtils.isInstalled(this, "com.tencent.mm")) {
                wechatLoginText.setVisibility(View.GONE);
            }
            if (!WbSdk.isWbInstall(context.getApplicationContext())) {
                weiboLoginText.setVisibility(View.GONE);
            }
            if (!PackageUtils.isInstalled(this, "com.tencent.mobileqq")) {
                qqLoginText.setVisibility(View.GONE);
            }
        }
    }
}
