/*
 * Runs a password-reset screen: the user enters a phone number, requests an SMS code, types the
 * code and a new password, then submits all three with the chosen country code. Three TextWatchers
 * feed updateButtonStates, which enables the get-code button and lights or dims the next button
 * from field lengths, and onClick validates again before any network call. Requesting a code
 * starts a 60-second countdown driven by delayed messages on countdownHandler, and a queued
 * message is also what keeps the get-code button disabled while the countdown runs. A successful
 * reset, or any MemberModel arriving on the event bus, closes the screen.
 */
package com.yixia.xiaokaxiu.controllers.activity.loginshining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.account.bean.YXRegistBean;
import com.yixia.account.bean.YXSmsBean;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.account.bean.response.YXLoginBean;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.shining.BaseActivity;
import com.yixia.xiaokaxiu.controllers.activity.login.ChooseCountryActivity;
import com.yixia.xiaokaxiu.model.GetUserMemberInfo;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import unnamed.DialogHelper;
import unnamed.EventBusHelper;
import unnamed.StringUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AccountService;
import unnamed.ToastUtils;

public class FindPwdActivityShining extends BaseActivity implements View.OnClickListener {
    /**
     * The two alpha values double as state: onClick reads the next button's alpha to decide
     * whether it is active, so they must stay distinct.
     */
    private final float alphaDisabled = 0.4f;
    private final float alphaEnabled = 1f;
    /**
     * Seconds left before another code may be requested; 60 at rest, lowered once per handled
     * message and reset to 60 once it drops to 0 or below.
     */
    private int countdown = 60;
    /**
     * Written only by the phone watcher; updateButtonStates uses its own local of the same name
     * instead.
     */
    private int phoneLength;
    private String phoneNumber;
    private String password;
    private String smsCode;
    private TextView areaCodeText;
    private ImageView closeButton;
    private TextView getCodeButton;
    /**
     * Only message what 0 is used, and a queued one means a countdown is running.
     */
    protected Handler countdownHandler = new CountdownHandler();
    private EditText phoneInput;
    private RelativeLayout areaCodeLayout;
    private ImageView showPwdButton;
    private EditText passwordInput;
    private EditText smsCodeInput;
    private ImageView nextButton;
    /**
     * Starts false, matching the masked field and the icon set in initViews.
     */
    private Boolean passwordVisible = false;
    /**
     * Dialing code sent with both the SMS request and the reset request; stays "86" until the
     * picker returns another.
     */
    private String countryCode = "86";
    @Override
    public int getLayoutId() {
        return R.layout.find_pwd_activity_shining;
    }

    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy.
        EventBusHelper.getDefault().register(this);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        phoneInput = (EditText) findViewById(R.id.et_phone_number);
        smsCodeInput = (EditText) findViewById(R.id.et_sms_code);
        getCodeButton = (TextView) findViewById(R.id.tv_get_code_btn);
        showPwdButton = (ImageView) findViewById(R.id.iv_show_pwd);
        passwordInput = (EditText) findViewById(R.id.et_pwd);
        areaCodeLayout = (RelativeLayout) findViewById(R.id.area_code_layout);
        areaCodeText = (TextView) findViewById(R.id.tv_area_code);

        // The get-code button starts unselected and disabled until updateButtonStates sees an
        // 11-character phone.
        showPwdButton.setImageResource(R.drawable.password_visible_btn);
        getCodeButton.setSelected(false);
        getCodeButton.setEnabled(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // Uses the views found in initViews, so initViews must have run first.
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(FindPwdActivityShining.this);
        getCodeButton.setOnClickListener(FindPwdActivityShining.this);
        showPwdButton.setOnClickListener(FindPwdActivityShining.this);
        areaCodeLayout.setOnClickListener(FindPwdActivityShining.this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field skips the truncation but still falls through to
                // updateButtonStates.
                if (!TextUtils.isEmpty(phoneInput.getText())) {
                    phoneNumber = phoneInput.getText().toString();
                    phoneLength = phoneInput.getText().length();
                    // Cut the phone number down to 11 digits
                    if (phoneLength > 11 && !TextUtils.isEmpty(phoneNumber)) {
                        // setText fires afterTextChanged again, now with 11 characters, so no
                        // second cut happens; setSelection keeps the cursor at the end. Pasting 13
                        // digits keeps the first 11.
                        phoneInput.setText(phoneNumber.subSequence(0, 11));
                        phoneInput.setSelection(11);
                    }
                }
                updateButtonStates();
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonStates();
            }
        });
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonStates();
            }
        });
    }
    /**
     * Created with the no-argument Handler constructor while the Activity is built on the main
     * thread, so handleCountdown runs on that thread and may touch views.
     */
    class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            handleCountdown(msg);
        }
    }
    /**
     * Example: the first message after a tap takes countdown from 60 to 59, shows 59 and queues
     * the next message; 60 messages later it reaches 0 and the reset branch runs.
     */
    private void handleCountdown(Message msg) {
        // Messages with any other what value are ignored.
        if (msg != null && msg.what == 0) {
            countdown--;
            if (countdown > 0) {
                getCodeButton.setEnabled(false);
                getCodeButton.setText(getString(R.string.send_captcha_text, String.valueOf(countdown)));
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                getCodeButton.setTextColor(getResources().getColor(R.color.color6));
            } else {
                getCodeButton.setText(R.string.send_captcha_text2);
                getCodeButton.setTextColor(getResources().getColor(R.color.color2));
                getCodeButton.setEnabled(true);
                // Clears any second queued message, such as one posted by the SMS failure path, so
                // the countdown does not run twice.
                countdownHandler.removeMessages(0);
                countdown = 60;
            }
        }
    }
    /**
     * The get-code button is enabled only for exactly 11 characters. An empty phone field leaves
     * its state unchanged. The next button is lit only for code of 4 or more, phone of exactly 11
     * and password of 6 or more; it is dimmed whenever a field is empty.
     */
    private void updateButtonStates() {
        if (!TextUtils.isEmpty(phoneInput.getText())) {
            if (phoneInput.getText().length() == 11) {
                getCodeButton.setSelected(true);
                // hasMessages(0) is true during a countdown, so editing the phone mid-countdown
                // does not re-enable the button.
                getCodeButton.setEnabled(!countdownHandler.hasMessages(0));
            } else {
                getCodeButton.setSelected(false);
                getCodeButton.setEnabled(false);
            }
        }
        // Example: code "1234", an 11-digit phone and password "abcdef" light the button; password
        // "abcde" keeps it dimmed.
        if (!TextUtils.isEmpty(smsCodeInput.getText())
                && !TextUtils.isEmpty(phoneInput.getText())
                && !TextUtils.isEmpty(passwordInput.getText())) {
            int smsCodeLength = smsCodeInput.getText().length();
            int phoneLength = phoneInput.getText().length();
            int pwdLength = passwordInput.getText().length();
            if (smsCodeLength > 3 && phoneLength == 11 && pwdLength > 5) {
                nextButton.setAlpha(alphaEnabled);
            } else {
                nextButton.setAlpha(alphaDisabled);
            }
        } else {
            nextButton.setAlpha(alphaDisabled);
        }
    }
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_next) {
            // Taps while dimmed do nothing and show no toast.
            if (nextButton.getAlpha() == alphaDisabled) return;
            // Values are trimmed here, so a password padded with spaces can pass the alpha check
            // yet fail the length check below.
            phoneNumber = phoneInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            smsCode = smsCodeInput.getText().toString().trim();
            if (StringUtil.isEmpty(phoneNumber)) {
                ToastUtils.show(FindPwdActivityShining.this, R.string.phone_number_empty_text);
                return;
            }
            // isValidPhone only accepts 1 to 11 digits, so this rejects any non-digit character.
            if (!isValidPhone(phoneNumber)) {
                ToastUtils.show(FindPwdActivityShining.this, R.string.phone_number_error_text);
                return;
            }
            // After trimming, the password must be 6 to 20 characters long.
            if (password.length() < 6 || password.length() > 20) {
                ToastUtils.show(FindPwdActivityShining.this, R.string.password_length_error);
                return;
            }
            register(phoneNumber, password, smsCode);
        } else if (id == R.id.tv_get_code_btn) {
            sendVerificationCode();
        } else if (id == R.id.iv_show_pwd) {
            togglePasswordVisibility();
        } else if (id == R.id.area_code_layout) {
            openCountryPicker();
        } else if (id == R.id.iv_close) {
            finish();
        }
    }
    private void togglePasswordVisibility() {
        if (passwordVisible) { //密码可见时
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwdButton.setImageResource(R.drawable.password_visible_btn);
            passwordVisible = false;
        } else { //密码不可见时
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwdButton.setImageResource(R.drawable.password_not_visible_btn);
            passwordVisible = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is null when the picker closes without a result; the request code is not checked,
        // and countryCode takes the "code" extra even when the label is left unchanged.
        if (data != null) {
            countryCode = data.getStringExtra("code");
            String countryName = data.getStringExtra("country");
            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
                areaCodeText.setText("+" + countryCode + " " + countryName);
            }
        }
    }

    private void openCountryPicker() {
        Intent intent = new Intent(this, ChooseCountryActivity.class);
        // Request code 10000 is not read back in onActivityResult.
        startActivityForResult(intent, 10000);
        overridePendingTransition(R.anim.search_activity_bottom_in_login, 0);
    }

    /**
     * Calls findPassword, not a registration; the bean carries the phone, the current countryCode,
     * the new password and the SMS code.
     */
    private void register(String phoneNumber, String password, String smsCode) {
        YXRegistBean registBean =
                new YXRegistBean(31, phoneNumber, countryCode, password, smsCode);
        AccountService.getInstance().findPassword(
                registBean,
                new ApiCallback.ApiCallbackListener<YXLoginBean>() {
                    @Override
                    public void onSuccess(YXLoginBean loginBean) {
                        // Builds a MemberModel holding only the returned id and token, hands it to
                        // GetUserMemberInfo and finishes without waiting for that call.
                        MemberModel memberModel = new MemberModel();
                        memberModel.setMemberid(loginBean.getMemberid());
                        memberModel.setAccesstoken(loginBean.getAccesstoken());
                        GetUserMemberInfo.getUserMemberInfo(FindPwdActivityShining.this, memberModel, loginBean.getMemberid(), 4, false);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The server message is shown in a dialog and the fields are kept, so the
                        // user can retry.
                        DialogHelper.show(FindPwdActivityShining.this, msg);
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Runs the same empty and digit checks as the next button, then disables the button and starts
     * the countdown before sending, so repeated taps cannot send twice.
     */
    private void sendVerificationCode() {
        phoneNumber = phoneInput.getText().toString().trim();
        if (StringUtil.isEmpty(phoneNumber)) {
            ToastUtils.show(FindPwdActivityShining.this, R.string.phone_number_empty_text);
            return;
        }
        if (!isValidPhone(phoneNumber)) {
            ToastUtils.show(FindPwdActivityShining.this, R.string.phone_number_error_text);
            return;
        }
        getCodeButton.setEnabled(false);
        // The first tick comes after one second while the request runs meanwhile.
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
        requestSmsCode(phoneNumber);
    }

    private void requestSmsCode(final String phoneNumber) {
        YXSmsBean yxSmsBean = new YXSmsBean(phoneNumber, countryCode, 31);
        AccountService.getInstance().sendSmsCode(
                yxSmsBean,
                new ApiCallback.ApiCallbackListener<YXAccountBean>() {
                    @Override
                    public void onSuccess(YXAccountBean yxAccountBean) {
                        ToastUtils.show(
                                FindPwdActivityShining.this, "验证码已发送，注意接收短信");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Setting countdown to 0 makes the next handled message drop it to -1 or
                        // below and take the reset branch, re-enabling the button about a second
                        // later instead of after 60.
                        countdown = 0;
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                        ToastUtils.show(FindPwdActivityShining.this, msg);
                    }

                    @Override
                    public void onComplete() {}
                });
    }
    /**
     * Compiled on each call; with the ^ and $ anchors, find only succeeds when the whole string
     * matches. "13800000000" passes, "138-0000" and "" fail.
     */
    protected boolean isValidPhone(String phone) {
        Pattern p = Pattern.compile("^[0-9]{1,11}$");
        Matcher match = p.matcher(phone);
        if (match.find()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Any non-null MemberModel posted on the bus closes the screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberModel model) {
        if (model != null) {
            finish();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued countdown messages so the handler never updates views of a destroyed
        // Activity.
        countdownHandler.removeCallbacksAndMessages(null);
        EventBusHelper.getDefault().unregister(this);
    }
}
