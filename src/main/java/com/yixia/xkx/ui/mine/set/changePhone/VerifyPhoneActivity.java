/*
 * Verifies the user's current phone number by SMS code, as the first step of changing it. The
 * number shown comes from the cached user session and cannot be edited. Clicks go through
 * onViewClicked to VerifyPhonePresenter, which forwards them to VerifyPhoneModel. The model's
 * answer to a verify request comes back through the presenter into showVerifyResult, which either
 * opens ChangePhoneActivity or shows the server message. The countdown helper is created in
 * initViews and reused for every resend, so initViews must run before any send-code click.
 */
package com.yixia.xkx.ui.mine.set.changePhone;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvovel.base.App;
import com.zalvovel.base.BaseMvpActivity;
import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.util.CountdownHelper;
import com.zalvovel.util.ToastUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xkx.ui.mine.set.changePhone.changePhone.ChangePhoneActivity;

/**
 * 验证原手机号
 */

public class VerifyPhoneActivity extends BaseMvpActivity {

    /**
     * Created once in initViews and reconfigured on every send-code click, so only one countdown
     * drives the resend button at a time.
     */
    private CountdownHelper countDownTimer;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_phone_num)
    TextView mTvPhoneNum;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.tv_send_verify_code)
    TextView mTvSendVerifyCode;
    @BindView(R.id.tv_next)
    TextView mTvNext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_phone;
    }

    @Override
    protected BasePresenter createPresenter() {
        return attachPresenter();
    }

    @Override
    protected void initViews() {
        countDownTimer = CountdownHelper.create();
        mTvTitle.setText(getResources().getString(R.string.verify_phone_char));
        // This displayed number is also read back as the phone for both the send-code and the
        // verify request, so the activity never keeps the number in a separate field.
        mTvPhoneNum.setText(UserSession.Companion.getInstance().getUser().getPhone());
    }

    @Override
    protected void initData() {
        mIvBack.setOnClickListener(this);
        mTvSendVerifyCode.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mEtVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed length gates the Next button, so "12345" leaves it disabled and "
                // 123456 " (trimmed to 6 characters) enables it. Longer codes also pass this
                // check.
                if (mEtVerifyCode.getText().toString().trim().length() >= 6) {
                    mTvNext.setEnabled(true);
                } else {
                    mTvNext.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_send_verify_code:
                // The countdown starts before the request is sent, so the button is locked on the
                // first tick whether or not the server accepts the request.
                startCountDown(mTvSendVerifyCode);
                ((VerifyPhonePresenter) presenter).sendVerifyCode(mTvPhoneNum.getText().toString());
                break;

            case R.id.tv_next:
                // This check repeats the trimmed-length gate from the text watcher for the case
                // where Next is tapped while the field holds only spaces.
                if (TextUtils.isEmpty(getVerifyCode())) {
                    ToastUtil.getInstance().show(R.string.toast_verification_code_empty);
                    return;
                }
                // The dialog is hidden again in showVerifyResult once the presenter relays the
                // server's answer.
                showLoadingDialog();
                ((VerifyPhonePresenter) presenter).verifyCode(mTvPhoneNum.getText().toString(), getVerifyCode());
                break;
        }
    }

    protected VerifyPhonePresenter attachPresenter() {
        return new VerifyPhonePresenter(this);
    }

    public String getVerifyCode() {
        return mEtVerifyCode.getText().toString().trim();
    }

    /**
     * 验证码倒计时
     */
    private void startCountDown(final TextView textView) {
        // Sixty ticks of one second each: a tick with 59000 ms left shows 59 in the
        // countdown_timer_num format, and 59999 ms also shows 59 because of integer division.
        // While ticking, the button is disabled, not clickable and selected.
        countDownTimer
                .setTotalMillis(60 * 1000)
                .setIntervalMillis(1000)
                .setListener(new CountdownHelper.TickListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        textView.setEnabled(false);
                        textView.setClickable(false);
                        textView.setSelected(true);
                        textView.setTextColor(context.getResources().getColor(R.color.white));
                        textView.setText(String.format(
                                App.getInstance().getString(R.string.countdown_timer_num), millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown finishes, the three flags set on each tick are
                        // reversed and the label switches to the resend text, so the user can
                        // request another code.
                        textView.setEnabled(true);
                        textView.setClickable(true);
                        textView.setSelected(false);
                        textView.setTextColor(context.getResources().getColor(R.color.white));
                        textView.setText(context.getResources().getString(R.string.resend_char));
                    }
                })
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to views of a destroyed activity. The null
        // check covers a destroy that happens before initViews has created the helper.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Reached only through VerifyPhonePresenter.handleVerifyResult, with success meaning the
     * server returned code 0. On success this screen is finished so that Back from the next screen
     * does not return here.
     */
    public void showVerifyResult(boolean success, String message) {
        hideLoadingDialog();
        if (success) {
            navigateTo(ChangePhoneActivity.class);
            finish();
        } else {
            ToastUtil.getInstance().show(message);
        }
    }
}
