/*
 * Runs the bind-phone screen. Watchers on the phone and code fields enable the send-code label and
 * the bind button, and clicks go through onViewClicked to BindPhonePresenter, which validates the
 * input and forwards it to BindPhoneModel. Sending a code locks the send label for a 60-second
 * countdown, which onDestroy cancels. After a successful bind the presenter calls closePage.
 */
package com.yixia.xkx.ui.mine.set.bindPhone;

import android.text.Editable;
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
import com.yixia.xiaokaxiu.R;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseMvpActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_phone_number)
    EditText mEtPhoneNumber;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.send_verify_code)
    TextView mSendVerifyCode;
    @BindView(R.id.tv_bind_phone)
    TextView mTvBindPhone;

    /**
     * Created in initViews and reused by every startCountdown call.
     */
    private CountdownHelper timer;

    @Override
    protected BasePresenter createPresenter() {
        return attachPresenter();
    }

    protected BindPhonePresenter attachPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initViews() {
        mTvTitle.setText(getResources().getString(R.string.bind_phone_char));
        timer = CountdownHelper.create();
    }

    @Override
    protected void initData() {
        mIvBack.setOnClickListener(this);
        mSendVerifyCode.setOnClickListener(this);
        mTvBindPhone.setOnClickListener(this);
        mEtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Toggles the enabled state rather than clickable and selected. The label is
                // enabled once the trimmed number reaches 11 characters, so 10 digits keeps it
                // disabled.
                if (mEtPhoneNumber.getText().toString().trim().length() >= 11) {
                    mSendVerifyCode.setEnabled(true);
                } else {
                    mSendVerifyCode.setEnabled(false);
                }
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
                int phoneTextLength = mEtPhoneNumber.getText().toString().trim().length();
                int codeTextLength = mEtVerifyCode.getText().toString().trim().length();
                // The bind button is enabled when the phone has any text and the code has at least
                // 6 trimmed characters; for example, phone "1" with code "123456" enables it. Full
                // validation waits for the click.
                if (phoneTextLength > 0 && codeTextLength >= 6) {
                    mTvBindPhone.setEnabled(true);
                } else {
                    mTvBindPhone.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.send_verify_code://发送验证码
                if (!((BindPhonePresenter) presenter).validatePhone(getPhoneNum()))
                    return;
                // The countdown starts as soon as the phone passes validation, before the result
                // of the request is known.
                startCountdown(mSendVerifyCode);
                ((BindPhonePresenter) presenter).sendVerifyCode(getPhoneNum());
                break;
            case R.id.tv_bind_phone:
                // Phone and code are validated together; each failure has already shown its toast,
                // so the handler returns without binding.
                if (!((BindPhonePresenter) presenter).validatePhoneAndCode(getPhoneNum(), getVerifyCode()))
                    return;
                ((BindPhonePresenter) presenter).bindPhone(getPhoneNum(), getVerifyCode());
                break;
            default:
                break;
        }
    }


    // 手机号
    public String getPhoneNum() {
        // Trimmed, so surrounding spaces never reach validation or the bind request.
        return mEtPhoneNumber.getText().toString().trim();
    }

    // 验证码
    public String getVerifyCode() {
        return mEtVerifyCode.getText().toString().trim();
    }

    private void startCountdown(final TextView textView) {
        // Runs for sixty seconds in one-second ticks, and each tick shows the whole seconds left,
        // so 30000 ms left shows as 30.
        timer.setTotalMillis(60 * 1000)
                .setIntervalMillis(1000)
                .setListener(new CountdownHelper.TickListener() {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Text stays white during the countdown; being disabled and unclickable is
                        // what blocks repeat taps.
                        textView.setEnabled(false);
                        textView.setClickable(false);
                        textView.setTextColor(context.getResources().getColor(R.color.white));
                        textView.setText(String.format(App.getAppContext().getString(R.string.countdown_timer_num), (millisUntilFinished / 1000)));

                    }

                    @Override
                    public void onFinish() {
                        textView.setEnabled(true);
                        textView.setClickable(true);
                        // When the countdown ends, the phone length at that moment decides whether
                        // the label is enabled again and whether it is white or grey.
                        if (mEtPhoneNumber.getText().toString().trim().length() >= 11) {
                            mSendVerifyCode.setEnabled(true);
                            textView.setTextColor(context.getResources().getColor(R.color.white));
                        } else {
                            mSendVerifyCode.setEnabled(false);
                            textView.setTextColor(context.getResources().getColor(R.color.common_545D70_color));
                        }
                        textView.setText(context.getResources().getString(R.string.resend_char));
                    }
                })
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the listener does not update views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    //绑定成功后，关闭页面
    public void closePage(){
        finish();
    }


}
