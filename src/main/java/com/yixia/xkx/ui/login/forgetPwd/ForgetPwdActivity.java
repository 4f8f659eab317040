/*
 * Drives the password-recovery screen. Text watchers on the phone and password fields decide
 * whether the send-code label and the submit icon respond to taps. Clicks go through onViewClicked
 * to ForgetPwdPresenter, which validates the input and forwards it to its model for the network
 * calls. Sending a code starts a 60-second countdown on the send-code label that blocks repeat
 * taps, and onDestroy cancels that countdown. The password is trimmed, digested with StringDigest
 * and lowercased before it leaves this class, and the presenter calls closePage once the reset
 * succeeds.
 */
package com.yixia.xkx.ui.login.forgetPwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvovel.base.App;
import com.zalvovel.base.BaseMvpActivity;
import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.util.CountdownHelper;
import com.zalvovel.util.StringDigest;
import com.yixia.xiaokaxiu.R;

/**
 * 忘记密码 找回密码
 */
public class ForgetPwdActivity extends BaseMvpActivity {
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.et_phone_num)
    EditText mEtPhoneNum;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.iv_show_pwd)
    ImageView mIvShowPwd;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.tv_send_verify_code)
    TextView mTvSendVerifyCode;
    @BindView(R.id.iv_find_pwd)
    ImageView mIvFindPwd;
    /**
     * One countdown instance is created in initViews and reused for every send; each call to
     * startCountdown gives it a new listener before starting it.
     */
    private CountdownHelper timer;
    /**
     * Holds whether the password is shown as plain text; it starts false, so the field masks input
     * until the eye icon is first tapped.
     */
    private boolean passwordVisible=false;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to attachPresenter so the concrete presenter is built in one overridable
        // place; onViewClicked casts the presenter field back to ForgetPwdPresenter.
        return attachPresenter();
    }

    protected ForgetPwdPresenter attachPresenter() {
        return new ForgetPwdPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_psd;
    }

    @Override
    protected void initViews() {
        timer = CountdownHelper.create();
    }

    @Override
    protected void initData() {
        mIvClose.setOnClickListener(this);
        mIvShowPwd.setOnClickListener(this);
        mIvFindPwd.setOnClickListener(this);
        mTvSendVerifyCode.setOnClickListener(this);
        mEtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The threshold is 11 trimmed characters. Typing the 11th digit makes the
                // send-code label clickable and selected, and deleting one digit reverts it.
                // Whether the number is a real mobile number is checked only on click, by the
                // presenter.
                if (mEtPhoneNum.getText().toString().trim().length() >= 11) {
                    mTvSendVerifyCode.setClickable(true);
                    mTvSendVerifyCode.setSelected(true);
                } else {
                    mTvSendVerifyCode.setClickable(false);
                    mTvSendVerifyCode.setSelected(false);
                }
            }
        });

        TextWatcher submitWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads all three fields on each password or code edit. The submit icon becomes clickable
                // at full opacity only when the phone has at least 11, the code at least 6 and the
                // password at least 6 trimmed characters; otherwise it stays unclickable at 0.4
                // alpha.
                int phoneTextLength = mEtPhoneNum.getText().toString().trim().length();
                int pwdTextLength = mEtPwd.getText().toString().trim().length();
                int codeTextLength = mEtVerifyCode.getText().toString().trim().length();
                if (phoneTextLength >= 11 && codeTextLength >= 6&&pwdTextLength>=6) {
                    mIvFindPwd.setClickable(true);
                    mIvFindPwd.setAlpha(1);
                } else {
                    mIvFindPwd.setClickable(false);
                    mIvFindPwd.setAlpha(0.4f);
                }
            }
        };
        mEtPwd.addTextChangedListener(submitWatcher);
        mEtVerifyCode.addTextChangedListener(submitWatcher);
    }

    @Override
    protected void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_show_pwd:
                // Flips between plain and masked display, and the icon's selected state mirrors
                // the flag so its drawable can show the current mode.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {//为true，密码可见
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                } else {
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
                mIvShowPwd.setSelected(passwordVisible);
                mEtPwd.setSelection(mEtPwd.length());//设置光标在文本末尾
                break;
            case R.id.iv_find_pwd:
                // Checks run in a fixed order: phone and code first, then password. Each failing
                // check has already shown its own toast, so the handler only has to return.
                if (!((ForgetPwdPresenter) presenter).validatePhoneAndCode(getPhoneNum(), getVerifyCode()))
                    return;
                // After both checks pass, the trimmed password is digested and lowercased, so
                // resetPassword never receives the plain text.
                if (!((ForgetPwdPresenter) presenter).validatePassword(getPwd()))
                    return;
                ((ForgetPwdPresenter) presenter).resetPassword(getPhoneNum(), getVerifyCode(), StringDigest.digest(getPwd()).toLowerCase());
                break;
            case R.id.tv_send_verify_code:
                if (!((ForgetPwdPresenter) presenter).validatePhone(getPhoneNum()))
                    return;
                // The countdown starts as soon as the phone passes validation, before the result
                // of the code request is known.
                startCountdown(mTvSendVerifyCode);
                ((ForgetPwdPresenter) presenter).sendVerifyCode(getPhoneNum());
                break;
            default:
                break;
        }
    }

    // 手机号
    public String getPhoneNum() {
        // Trimmed, so leading or trailing spaces never reach validation or a request; the code and
        // password getters trim in the same way.
        return mEtPhoneNum.getText().toString().trim();
    }

    // 验证码
    public String getVerifyCode() {
        return mEtVerifyCode.getText().toString().trim();
    }


    // 密码
    public String getPwd() {
        return mEtPwd.getText().toString().trim();
    }


    private void startCountdown(final TextView textView) {
        // Runs for sixty seconds in one-second steps. The label shows the whole seconds left
        // through countdown_timer_num, so 59000 ms left shows as 59.
        timer.setTotalMillis(60 * 1000)
                .setIntervalMillis(1000)
                .setListener(new CountdownHelper.TickListener() {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Every tick disables the label and greys it again, so it stays untappable
                        // for the whole countdown.
                        textView.setEnabled(false);
                        textView.setClickable(false);
                        textView.setTextColor(context.getResources().getColor(R.color.common_545D70_color));
                        textView.setText(String.format(App.getAppContext().getString(R.string.countdown_timer_num), (millisUntilFinished / 1000)));

                    }

                    @Override
                    public void onFinish() {
                        textView.setEnabled(true);
                        textView.setClickable(true);
                        // When the countdown ends the label is re-enabled, but its selected look
                        // and colour follow the phone length at that moment, using the same
                        // 11-character rule as the phone watcher.
                        if (mEtPhoneNum.getText().toString().trim().length() >= 11) {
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


    //关闭当前页面
    public void closePage() {
        // Called by ForgetPwdPresenter.closeView after a successful reset.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so the listener does not update views after the activity
        // is destroyed; timer is null only if initViews never ran.
        if (timer != null) {
            timer.cancel();
        }
    }



}
