/*
 * Drives a login screen with two forms, phone plus password and phone plus SMS code, that slide in
 * and out in place of each other. Text watchers on the input fields decide when each login button
 * and the send-code button can be used. onViewClicked validates input through LoginPresenter
 * before asking it to log in or send a code. A SafeHandler and a CountdownHelper, both created in
 * initViews, carry the delayed title change after a slide and the 60-second send-code countdown,
 * and onDestroy stops both. LoginPresenter calls back onLoginSuccess, which announces the login
 * and closes the screen.
 */
package com.yixia.xkx.ui.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvovel.base.App;
import com.zalvovel.base.BaseMvpActivity;
import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.util.ApkInstaller;
import com.zalvovel.util.CountdownHelper;
import com.zalvovel.util.SafeHandler;
import com.zalvovel.util.StringDigest;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.event.EventBus;
import com.yixia.xiaokaxiu.preference.AppPreferences;
import com.yixia.xiaokaxiu.statistic.Statistics;
import com.yixia.xiaokaxiu.util.ToastUtils;
import com.yixia.xkx.ui.login.forgetPwd.ForgetPwdActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseMvpActivity {

    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_login_status)
    TextView mTvLoginStatus;
    @BindView(R.id.et_login_by_phone_num)
    EditText mEtLoginByPhoneNum;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.iv_show_pwd)
    ImageView mIvShowPwd;
    @BindView(R.id.tv_switch_login_by_sms_code)
    TextView mTvSwitchLoginBySmsCode;
    @BindView(R.id.iv_login_by_phone)
    TextView mIvLoginByPhone;
    @BindView(R.id.et_login_by_sms_phone_num)
    EditText mEtLoginBySmsPhoneNum;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.tv_send_verify_code)
    TextView mTvSendVerifyCode;
    @BindView(R.id.tv_switch_login_by_phone_num)
    TextView mTvSwitchLoginByPhoneNum;
    @BindView(R.id.iv_login_by_sms_code)
    TextView mIvLoginBySmsCode;
    @BindView(R.id.ll_login_by_phone_module)
    LinearLayout mLlLoginByPhoneModule;
    @BindView(R.id.ll_login_by_verify_code_module)
    LinearLayout mLlLoginByVerifyCodeModule;
    @BindView(R.id.tv_forget_pwd)
    TextView mTvForgetPwd;

    /**
     * Whether the password field shows plain text; false matches the masked starting state, and
     * each iv_show_pwd click flips it.
     */
    private boolean passwordVisible = false;
    /**
     * Runs the delayed title updates posted by switchToSmsLogin and switchToPhoneLogin; its
     * pending callbacks are cleared in onDestroy.
     */
    private SafeHandler handler;
    /**
     * Shared by every send-code click: startCountdown reconfigures and restarts it, and onDestroy
     * cancels it.
     */
    private CountdownHelper countdown;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to attachPresenter so the presenter field holds a LoginPresenter, which
        // onViewClicked relies on each time it casts presenter.
        return attachPresenter();
    }

    protected LoginPresenter attachPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initViews() {
        // Both objects must exist before any switch or send-code click, because those paths use
        // them without null checks.
        handler = new SafeHandler();
        countdown = CountdownHelper.create();
    }

    /**
     * Registers this activity as the click listener for the eight clickable views and installs the
     * watchers that gate the login and send-code buttons.
     */
    @Override
    protected void initData() {
        mTvSendVerifyCode.setClickable(true);
        mIvClose.setOnClickListener(this);
        mIvShowPwd.setOnClickListener(this);
        mTvSwitchLoginBySmsCode.setOnClickListener(this);
        mIvLoginByPhone.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);
        mTvSendVerifyCode.setOnClickListener(this);
        mTvSwitchLoginByPhoneNum.setOnClickListener(this);
        mIvLoginBySmsCode.setOnClickListener(this);

        /**
         * 说明：
         * 当输入手机号和密码后，登录按钮变亮可点击
         */
        TextWatcher pwdLoginWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after an edit to either field it is attached to; lengths count trimmed
                // text, so leading and trailing spaces never help reach a threshold.
                int phoneLen = mEtLoginByPhoneNum.getText().toString().trim().length();
                int pwdLen = mEtPwd.getText().toString().trim().length();

                // A phone of at least 11 characters and a password of at least 6 enable password
                // login. For example, 11 and 5 keep the button disabled at 0.4 alpha, and a sixth
                // password character enables it at full opacity. Format checks come later, in
                // validatePhoneNum.
                if (phoneLen >= 11 && pwdLen >= 6) {
                    mIvLoginByPhone.setEnabled(true);
                    mIvLoginByPhone.setAlpha(1f);
                } else {
                    mIvLoginByPhone.setEnabled(false);
                    mIvLoginByPhone.setAlpha(0.4f);
                }
            }
        };
        // Registered on both fields so that editing either one re-runs the same check.
        mEtPwd.addTextChangedListener(pwdLoginWatcher);
        mEtLoginByPhoneNum.addTextChangedListener(pwdLoginWatcher);

        /**
         * 说明：
         * 1、当输入手机号码后，“发送验证码”按钮变亮可点击
         * 2、当点击“发送验证码”后，该按钮倒计时置灰60s，倒计时结束后，按钮变为“重新发送”且变亮可点击
         */
        mEtLoginBySmsPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int smsPhoneLen = mEtLoginBySmsPhoneNum.getText().toString().trim().length();
                // Uses the same 11-character rule as the login buttons and toggles selected
                // together with clickable; the countdown's onFinish applies this rule again when
                // it ends.
                if (smsPhoneLen >= 11) {
                    mTvSendVerifyCode.setClickable(true);
                    mTvSendVerifyCode.setSelected(true);
                } else {
                    mTvSendVerifyCode.setClickable(false);
                    mTvSendVerifyCode.setSelected(false);
                }
            }
        });


        /**
         * 说明：
         * 手机号和验证码填写后，登录按钮亮起可点击
         */
        TextWatcher smsLoginWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int phoneLen = mEtLoginBySmsPhoneNum.getText().toString().trim().length();
                int pwdLen = mEtVerifyCode.getText().toString().trim().length();

                // pwdLen here is the verification-code length. At least 11 phone characters and 6
                // code characters enable SMS login; anything less leaves the button disabled at
                // 0.4 alpha.
                if (phoneLen >= 11 && pwdLen >= 6) {
                    mIvLoginBySmsCode.setEnabled(true);
                    mIvLoginBySmsCode.setAlpha(1f);
                } else {
                    mIvLoginBySmsCode.setEnabled(false);
                    mIvLoginBySmsCode.setAlpha(0.4f);
                }
            }
        };
        mEtVerifyCode.addTextChangedListener(smsLoginWatcher);
        // The SMS phone field now has two watchers, this one and the send-code watcher above, and
        // both run on every edit.
        mEtLoginBySmsPhoneNum.addTextChangedListener(smsLoginWatcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * These getters return trimmed field text, so validation and requests never see leading or
     * trailing spaces.
     */
    public String getLoginPhoneNum() {
        return mEtLoginByPhoneNum.getText().toString().trim();
    }

    public String getPassword() {
        return mEtPwd.getText().toString().trim();
    }

    public String getSmsPhoneNum() {
        return mEtLoginBySmsPhoneNum.getText().toString().trim();
    }

    public String getVerifyCode() {
        return mEtVerifyCode.getText().toString().trim();
    }

    /**
     * Routes each registered click by view id. The login and send-code branches return early when
     * LoginPresenter's validation fails, and that validation has already shown a toast.
     */
    @Override
    protected void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_show_pwd:
                // The flag is flipped first, so the transformation, the icon's selected state and
                // the cursor position all follow the new value.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    // 显示密码
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 隐藏密码
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mIvShowPwd.setSelected(passwordVisible);
                //光标保留在文末
                mEtPwd.setSelection(mEtPwd.length());
                break;
            case R.id.tv_forget_pwd:
                navigateTo(ForgetPwdActivity.class);
                break;
            case R.id.iv_login_by_phone:
                if (!((LoginPresenter) presenter).validatePhoneNum(getLoginPhoneNum())) {
                    return;
                }
                // Tracks the attempt with loginType 5, the same value LoginModel reports in its
                // password login_result event. The presenter then receives the trimmed password
                // passed through StringDigest.md5 and lowercased.
                Map<String, String> loginTypeMap = new HashMap<>();
                loginTypeMap.put("loginType", String.valueOf(5));
                Statistics.INSTANCE.trackEvent("login", loginTypeMap);
                ((LoginPresenter) presenter).loginByPassword(getLoginPhoneNum(), StringDigest.md5(getPassword()).toLowerCase());
                break;
            case R.id.tv_send_verify_code:
                if (!((LoginPresenter) presenter).validatePhoneNum(getSmsPhoneNum())) {
                    return;
                }
                // The countdown starts when the request is issued, not when the server answers, so
                // the button locks for 60 seconds even if sending fails.
                startCountdown(mTvSendVerifyCode);
                ((LoginPresenter) presenter).sendVerifyCode(getSmsPhoneNum());
                break;
            case R.id.tv_switch_login_by_sms_code:
                switchToSmsLogin();
                break;
            case R.id.tv_switch_login_by_phone_num:
                switchToPhoneLogin();
                break;
            case R.id.iv_login_by_sms_code:
                // Checks the phone number and that the code is non-empty. loginType 4 matches the
                // value LoginModel sends with verification-code results.
                if (!((LoginPresenter) presenter).validateVerifyCodeLogin(getSmsPhoneNum(), getVerifyCode())) {
                    return;
                }
                Map<String, String> loginSmsTypeMap = new HashMap<>();
                loginSmsTypeMap.put("loginType", String.valueOf(4));
                Statistics.INSTANCE.trackEvent("login", loginSmsTypeMap);
                ((LoginPresenter) presenter).loginByVerifyCode(getSmsPhoneNum(), getVerifyCode());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears callbacks still queued on handler, such as a title update posted by a recent form
        // switch. Cancelling the countdown likewise stops its tick and finish callbacks, which
        // write to views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countdown != null) {
            countdown.cancel();
        }
    }

    public void switchToSmsLogin() {
        // Slides the password form out to the left by one screen width while the SMS form enters
        // from the right. On a 1080-pixel-wide screen the first moves from 0 to -1080 and the
        // second from 1080 to 0, both over 500 ms.
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(mLlLoginByPhoneModule, "translationX",
                0, -ApkInstaller.getScreenWidth(context));

        // The SMS form is made visible before its animator is built and started, so its slide-in
        // can be seen.
        mLlLoginByVerifyCodeModule.setVisibility(View.VISIBLE);
        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(mLlLoginByVerifyCodeModule, "translationX",
                ApkInstaller.getScreenWidth(context), 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.play(outAnimator).with(inAnimator);
        animatorSet.start();
        mLlLoginByPhoneModule.setVisibility(View.GONE);

        // Delayed by 500 ms, the animation's duration, so the title changes as the slide finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvLoginStatus.setText(getResources().getString(R.string.login_by_sms_code));
            }
        }, 500);
    }

    public void switchToPhoneLogin() {
        // Mirrors switchToSmsLogin: the SMS form moves right by one screen width, the password
        // form enters from the left, and the title switches after 500 ms.
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(mLlLoginByVerifyCodeModule, "translationX",
                0, ApkInstaller.getScreenWidth(context));
        mLlLoginByVerifyCodeModule.setVisibility(View.GONE);

        mLlLoginByPhoneModule.setVisibility(View.VISIBLE);
        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(mLlLoginByPhoneModule, "translationX",
                -ApkInstaller.getScreenWidth(context), 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.play(outAnimator).with(inAnimator);
        animatorSet.start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvLoginStatus.setText(getResources().getString(R.string.login_by_phone_char));
            }
        }, 500);
    }

    /**
     * Configures the shared countdown for 60000 ms in 1000 ms steps and starts it; the only caller
     * passes mTvSendVerifyCode as textView.
     */
    private void startCountdown(final TextView textView) {
        countdown.setTotalMillis(60000L).setIntervalMillis(1000L)
                .setListener(new CountdownHelper.TickListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick keeps the button disabled and unclickable, even if the phone
                        // watcher re-enabled it mid-countdown, and shows whole seconds left; for
                        // example, 59400 ms left displays 59 through countdown_timer_num.
                        textView.setEnabled(false);
                        textView.setClickable(false);
                        textView.setTextColor(context.getResources().getColor(R.color.common_545D70_color));
                        textView.setText(String.format(App.getAppContext().getString(R.string.countdown_timer_num),
                                millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        textView.setEnabled(true);
                        textView.setClickable(true);
                        // At the end the button works again with the resend text. Its selected
                        // state and colour follow the send-code watcher's 11-character phone rule,
                        // so a number that is too short leaves it unselected and in the colour
                        // used while counting.
                        int len = mEtLoginBySmsPhoneNum.getText().toString().trim().length();
                        if (len >= 11) {
                            mTvSendVerifyCode.setSelected(true);
                            textView.setTextColor(context.getResources().getColor(R.color.common_ff0071_color));
                        } else {
                            mTvSendVerifyCode.setSelected(false);
                            textView.setTextColor(context.getResources().getColor(R.color.common_545D70_color));
                        }
                        textView.setText(context.getResources().getString(R.string.resend_char));

                    }
                })
                .start();
    }

    /**
     * Reached through LoginPresenter.onLoginSuccess after LoginModel has cached the user; it sets
     * the first-check preference, posts userLogin on EventBus and closes the screen.
     */
    public void onLoginSuccess(int loginType) {
        ToastUtils.showToast(this, "登录成功");
        AppPreferences.setFirstCheck(true);
        EventBus.getInstance().post("userLogin");
        finish();
    }
}
