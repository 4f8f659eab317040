/*
 * Second step of changing the phone: the user types a new number and the SMS code sent to it, then
 * confirms. Input checks run in ChangePhonePresenter before any request is made. ChangePhoneModel
 * performs the requests and calls back through the presenter into onChangeSuccess and
 * dismissLoading. The countdown helper is created in initViews and reused for each send.
 */
package com.yixia.xkx.ui.mine.set.changePhone.changePhone;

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
 * 更换手机号
 */

public class ChangePhoneActivity extends BaseMvpActivity {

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
    @BindView(R.id.tv_confirm_change)
    TextView mTvConfirmChange;
    /**
     * Created in initViews and reused across sends. It is cancelled in onDestroy so ticks stop
     * touching this screen's views.
     */
    private CountdownHelper countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected BasePresenter createPresenter() {
        return attachPresenter();
    }

    @Override
    protected void initViews() {
        countDownTimer = CountdownHelper.create();
        mTvTitle.setText(getResources().getString(R.string.change_phone_char));
    }

    @Override
    protected void initData() {
        mIvBack.setOnClickListener(this);
        mTvSendVerifyCode.setOnClickListener(this);
        mTvConfirmChange.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_send_verify_code:
                // isPhoneValid shows its own toast on failure, so an invalid number returns here
                // without starting the countdown or sending anything.
                if (!((ChangePhonePresenter) presenter).isPhoneValid(getPhoneNumber())) {
                    return;
                }

                // The countdown starts only after the number has passed validation, but before the
                // server has answered.
                startCountDown(mTvSendVerifyCode);
                ((ChangePhonePresenter) presenter).sendVerifyCode(getPhoneNumber());
                break;

            case R.id.tv_confirm_change:
                // validateInput checks the phone first and then the code, so at most one toast
                // appears per tap.
                if (!((ChangePhonePresenter) presenter).validateInput(getPhoneNumber(),getVerifyCode())) {
                    return;
                }

                // The dialog is dismissed through dismissLoading, which the model triggers on both
                // completion and error.
                showLoadingDialog();
                ((ChangePhonePresenter) presenter).changePhone(getPhoneNumber(), getVerifyCode());
                break;
        }
    }

    protected ChangePhonePresenter attachPresenter() {
        return new ChangePhonePresenter(this);
    }

    /**
     * Trimmed so that surrounding spaces affect neither validation nor the request. It never
     * returns null, which the presenter's isEmpty calls rely on.
     */
    public String getPhoneNumber() {
        return mEtPhoneNum.getText().toString().trim();
    }

    public String getVerifyCode() {
        return mEtVerifyCode.getText().toString().trim();
    }

    /**
     * 验证码倒计时
     */
    private void startCountDown(final TextView textView) {
        // Sixty one-second ticks. With 30000 ms left, the label shows 30 in the
        // countdown_timer_num format, and the button stays disabled and selected until onFinish
        // runs.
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
                        // Reverses the tick state and shows the resend text, so another code can
                        // be requested.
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
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Called only after the server has accepted the change, by which point the model has already
     * updated the cached session phone.
     */
    public void onChangeSuccess() {
        finish();
    }

    public void dismissLoading() {
        hideLoadingDialog();
    }
}
