/*
 * Shows the reset password form. The phone field is filled from the logged-in user, and a button
 * requests a verification code and starts a 60 second countdown. The submit button is enabled once
 * the code and the password each have at least six characters. Input checks and network calls go
 * through SetPwdPresenter to SetPwdModel; after a successful reset the presenter calls
 * closeActivity. The countdown helper is created in initViews and cancelled in onDestroy.
 */
package com.yixia.xkx.ui.mine.set.setPwd;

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
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;

/**
 * 重置密码
 */

public class SetPwdActivity extends BaseMvpActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_phone_num)
    EditText mEtPhoneNum;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.tv_send_verify_code)
    TextView mTvSendVerifyCode;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.iv_show_pwd)
    ImageView mIvShowPwd;
    @BindView(R.id.iv_set_pwd)
    ImageView mIvSetPwd;

    /**
     * One helper serves every countdown. onDestroy cancels it, so no tick updates views after the
     * screen is gone.
     */
    private CountdownHelper countDownTimer;
    /**
     * Starts false so the password is masked; each tap on the eye icon inverts it.
     */
    private boolean passwordVisible = false;

    @Override
    protected BasePresenter createPresenter() {
        return attachPresenter();
    }

    protected SetPwdPresenter attachPresenter() {
        return new SetPwdPresenter(this);
    }

    @Override
    protected void initViews() {
        mTvTitle.setText(getResources().getString(R.string.set_pwd_char));

        countDownTimer = CountdownHelper.create();
        // Expects a logged-in user in the session and fills the phone field with that user's
        // number.
        UserBean userBean = UserSession.Holder.getInstance().getUser();
        mEtPhoneNum.setText(userBean.getPhone());
        // Selected marks the send button as active at the start; onFinish sets it again only when
        // the phone has at least 11 characters.
        mTvSendVerifyCode.setSelected(true);
    }

    @Override
    protected void initData() {
        mIvBack.setOnClickListener(this);
        mIvShowPwd.setOnClickListener(this);
        mIvSetPwd.setOnClickListener(this);
        mTvSendVerifyCode.setOnClickListener(this);

        // Both watchers recompute the submit button after each edit, so its state always matches
        // the current text of both fields.
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        mEtVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
    }

    /**
     * Enables submit only when the trimmed code and password both have six or more characters. For
     * example, code 12345 and password abcdef leave it unclickable at 0.4 alpha, and typing a
     * sixth digit enables it at full alpha. Only length is checked here.
     */
    private void updateSubmitButton() {
        int pwdLength = mEtPwd.getText().toString().trim().length();
        int verifyCodeLength = mEtVerifyCode.getText().toString().trim().length();
        if (verifyCodeLength >= 6 && pwdLength >= 6) {
            mIvSetPwd.setClickable(true);
            mIvSetPwd.setAlpha(1.0f);
        } else {
            mIvSetPwd.setClickable(false);
            mIvSetPwd.setAlpha(0.4f);
        }
    }

    @Override
    protected void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_verify_code:
                // An empty or invalid phone stops here with a toast, before the countdown starts
                // or any request is sent.
                if (!((SetPwdPresenter) presenter).checkPhoneNumber(getPhone())) {
                    return;
                }
                //验证码 60 秒倒计时
                startCountdown(mTvSendVerifyCode);
                //发送验证码
                ((SetPwdPresenter) presenter).sendVerifyCode(getPhone());
                break;
            case R.id.iv_show_pwd:
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    // HideReturnsTransformationMethod shows the text plainly, while
                    // PasswordTransformationMethod masks it.
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mIvShowPwd.setSelected(passwordVisible);
                // Puts the cursor back at the end of the text after the display mode changes.
                mEtPwd.setSelection(mEtPwd.length());
                break;
            // On submit the phone and code are validated again. The password is trimmed, passed
            // through StringDigest.digest and lowercased, so only the digest reaches the presenter
            // and model.
            case R.id.iv_set_pwd:
                if (!((SetPwdPresenter) presenter).validateResetInput(getPhone(), getVerifyCode())) {
                    return;
                }
                ((SetPwdPresenter) presenter).resetPassword(getPhone(), getVerifyCode(), StringDigest.digest(getPassword()).toLowerCase());
                break;
        }
    }

    public String getPhone() {
        return mEtPhoneNum.getText().toString().trim();
    }

    public String getVerifyCode() {
        return mEtVerifyCode.getText().toString().trim();
    }

    public String getPassword() {
        return mEtPwd.getText().toString().trim();
    }

    /**
     * Runs ticks one second apart for 60 seconds and disables the given view while they run. The
     * label shows the remaining whole seconds; for example, 59500 ms left shows 59, because the
     * division truncates.
     */
    private void startCountdown(final TextView textView) {
        countDownTimer.setTotalMillis(60000L).setIntervalMillis(1000L).setListener(new CountdownHelper.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setEnabled(false);
                textView.setClickable(false);
                textView.setTextColor(context.getResources().getColor(R.color.common_545D70_color));
                textView.setText(String.format(App.getAppContext().getString(R.string.countdown_timer_num), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setClickable(true);
                // When the countdown ends the button is enabled and relabelled. It is selected and
                // coloured as active only if the phone field has at least 11 characters; otherwise
                // it stays unselected in the grey colour.
                if (mEtPhoneNum.getText().toString().trim().length() >= 11) {
                    mTvSendVerifyCode.setSelected(true);
                    textView.setTextColor(context.getResources().getColor(R.color.common_ff0071_color));
                } else {
                    mTvSendVerifyCode.setSelected(false);
                    textView.setTextColor(context.getResources().getColor(R.color.common_545D70_color));
                }
                textView.setText(context.getResources().getString(R.string.resend_char));
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Called by the presenter after the server confirms the reset.
     */
    public void closeActivity() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd;
    }
}
