/*
 * Runs a phone-and-SMS-code sign-in screen. The constructor sets a 60-second countdown and a
 * Handler, and initViews prefills the phone number from the "app_phone_number" extra. Both text
 * watchers call smsCodeText, which enables the get-code button and sets the next button's alpha.
 * Tapping get-code validates the phone, disables the button, posts tick message 0 one second later
 * and sends the SMS request. CountdownHandler passes each tick to handleCountdown, which counts
 * down once a second and re-enables the button at zero. The next button validates the phone and
 * calls smsCodeLogin; a MemberModel event closes the screen, and onDestroy drops pending ticks.
 */
package com.yixia.xiaokaxiu.controllers.activity.loginshining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.account.bean.YXSmsBean;
import com.yixia.account.bean.YXSmsCodeLoginBean;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.account.bean.response.YXLoginBean;
import com.yixia.base.bean.DeviceBean;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.shining.BaseActivity;
import com.yixia.xiaokaxiu.controllers.activity.login.ChooseCountryActivity;
import com.yixia.xiaokaxiu.model.GetUserMemberInfo;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import unnamed.ToastUtils;
import unnamed.StringUtil;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AccountService;

public class LoginSmsCodeActivityShining extends BaseActivity implements View.OnClickListener {
    private TextView registText;
    private TextView forgetPwdText;
    private TextView passwordLoginText;
    private TextView getCode;
    private TextView areaCodeText;
    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private String phoneNumber;
    private String smsCode;
    private RelativeLayout areaCodeLayout;
    private ImageView closeIcon;
    private ImageView nextButton;
    private int phoneLength;
    private final float disabledAlpha;
    private final float enabledAlpha;
    /**
     * Seconds left before get-code is enabled again. handleCountdown and the SMS failure callback
     * both write it.
     */
    private int countdown;
    /**
     * Carries tick messages with what == 0. smsCodeText treats a pending message 0 as "countdown
     * running".
     */
    protected Handler countdownHandler;
    private String countryCode;

    public LoginSmsCodeActivityShining() {
        disabledAlpha = 0.4F;
        enabledAlpha = 1.0F;
        countdown = 60;
        countdownHandler = new CountdownHandler();
        countryCode = "86";
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_sms_code_activity_shining;
    }

    @Override
    public void initViews() {
        EventBusHelper.getInstance().register(this);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        registText = (TextView) findViewById(R.id.tv_regist);
        forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
        passwordLoginText = (TextView) findViewById(R.id.tv_login_by_phone_number);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
        getCode = (TextView) findViewById(R.id.tv_get_code_btn);
        areaCodeLayout = (RelativeLayout) findViewById(R.id.area_code_layout);
        areaCodeText = (TextView) findViewById(R.id.tv_area_code);
        // The get-code button starts unselected and disabled until the phone field holds exactly
        // 11 characters.
        getCode.setSelected(false);
        getCode.setEnabled(false);
        // This extra is filled by the password screen's openSmsLogin. It may be absent, which
        // leaves the field empty.
        phoneNumber = getIntent().getStringExtra("app_phone_number");
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEdit.setText(phoneNumber);
            // Called directly so both buttons match the prefilled number without waiting for an
            // edit.
            smsCodeText();
        }
    }

    @Override
    public void initListeners() {
        nextButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        registText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        getCode.setOnClickListener(this);
        passwordLoginText.setOnClickListener(this);
        areaCodeLayout.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(LoginSmsCodeActivityShining.this.phoneEdit.getText())) {
                    LoginSmsCodeActivityShining.this.phoneNumber = LoginSmsCodeActivityShining.this.phoneEdit.getText().toString();
                    LoginSmsCodeActivityShining.this.phoneLength = LoginSmsCodeActivityShining.this.phoneEdit.getText().length();
                    // Phone numbers are limited to 11 digits
                    if (LoginSmsCodeActivityShining.this.phoneLength > 11
                            && !TextUtils.isEmpty(LoginSmsCodeActivityShining.this.phoneNumber)) {
                        // Same 11-character cap as on the password screen. A 12-character paste is
                        // cut once, and the cursor is moved to the end.
                        LoginSmsCodeActivityShining.this.phoneEdit.setText(LoginSmsCodeActivityShining.this.phoneNumber.subSequence(0, 11));
                        LoginSmsCodeActivityShining.this.phoneEdit.setSelection(11);
                    }
                }
                // Runs after every phone edit, so get-code turns on or off as the length reaches
                // or leaves 11.
                LoginSmsCodeActivityShining.this.smsCodeText();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Code edits only affect the next button's alpha. The get-code branch also
                // re-runs, but its result depends only on the phone field.
                LoginSmsCodeActivityShining.this.smsCodeText();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
    }

    /**
     * Ignores null messages and any other than what == 0. Starting at 60, the first tick shows 59
     * and posts the next one. The tick that takes the count from 1 to 0 restores the text and
     * color, enables the button and resets the count to 60. That is about 60 seconds from tap to
     * re-enable.
     */
    private void handleCountdown(Message message) {
        if (message != null && message.what == 0) {
            countdown--;
            if (countdown > 0) {
                getCode.setEnabled(false);
                getCode.setText(getString(R.string.send_captcha_text, String.valueOf(countdown)));
                // Posting the next tick keeps the chain going. hasMessages(0) stays true between
                // ticks, which keeps smsCodeText from re-enabling the button.
                countdownHandler.sendEmptyMessageDelayed(0, 1000L);
                getCode.setTextColor(getResources().getColor(R.color.color6));
            } else {
                getCode.setText(R.string.send_captcha_text2);
                getCode.setTextColor(getResources().getColor(R.color.color2));
                getCode.setEnabled(true);
                // Drops any other pending tick, so no stray message starts a new count after the
                // reset.
                countdownHandler.removeMessages(0);
                countdown = 60;
            }
        }
    }

    /**
     * The get-code button needs exactly 11 phone characters. The next button needs at least 4 code
     * characters plus an 11-character phone. It is dimmed whenever either field is empty.
     */
    private void smsCodeText() {
        if (!TextUtils.isEmpty(phoneEdit.getText())) {
            if (phoneEdit.getText().length() == 11) {
                getCode.setSelected(true);
                // While a tick is pending the button stays disabled, even when the phone is edited
                // back to 11 characters.
                getCode.setEnabled(!countdownHandler.hasMessages(0));
            } else {
                getCode.setSelected(false);
                getCode.setEnabled(false);
            }
        }
        if (!TextUtils.isEmpty(smsCodeEdit.getText()) && !TextUtils.isEmpty(phoneEdit.getText())) {
            int codeLength = smsCodeEdit.getText().length();
            int phoneTextLength = phoneEdit.getText().length();
            // For example, code "1234" with an 11-digit phone gives alpha 1.0, and "123" gives
            // 0.4.
            if (codeLength > 3 && phoneTextLength == 11) {
                nextButton.setAlpha(1.0F);
            } else {
                nextButton.setAlpha(0.4F);
            }
        } else {
            nextButton.setAlpha(0.4F);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_next) {
            // A dimmed button means the input is not complete yet
            if (nextButton.getAlpha() == 0.4F) {
                return;
            }
            // Trimmed and checked the same way as in phoneNumberCode, so a number that passed
            // there passes here.
            phoneNumber = phoneEdit.getText().toString().trim();
            if (StringUtil.isEmpty(phoneNumber)) {
                ToastUtils.show(this, R.string.phone_number_empty_text);
                return;
            }
            if (!isValidPhone(phoneNumber)) {
                ToastUtils.show(this, R.string.phone_number_error_text);
                return;
            }
            // The code is sent as typed, without trimming. Only the 4-character alpha gate in
            // smsCodeText applies to it.
            smsCode = smsCodeEdit.getText().toString();
            smsCodeLogin(phoneNumber, smsCode);
        } else if (id == R.id.tv_regist) {
            Intent intent = new Intent(this, RegisterActivityShining.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (id == R.id.tv_forget_pwd) {
            startActivity(new Intent(this, FindPwdActivityShining.class));
        } else if (id == R.id.tv_get_code_btn) {
            // The button is disabled while a countdown runs, so a tap here starts a new request.
            phoneNumberCode();
        } else if (id == R.id.tv_login_by_phone_number) {
            openPasswordLogin();
        } else if (id == R.id.area_code_layout) {
            openCountryPicker();
        } else if (id == R.id.iv_close) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            countryCode = intent.getStringExtra("code");
            String countryName = intent.getStringExtra("country");
            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
                this.areaCodeText.setText("+" + countryCode + " " + countryName);
            }
        }
    }

    private void openCountryPicker() {
        startActivityForResult(new Intent(this, ChooseCountryActivity.class), 10000);
        overridePendingTransition(R.anim.search_activity_bottom_in_login, 0);
    }

    /**
     * Opens the profile-setup screen with type 2 and the converted member, for a first login. This
     * screen is not finished here.
     */
    private void openUpdateUser(MemberModel memberModel) {
        Intent intent = new Intent(this, UpdateUserActivityShining.class);
        intent.putExtra("update_user_type", 2);
        intent.putExtra("member_model", memberModel);
        startActivity(intent);
    }

    /**
     * The phone number is not passed back, and this screen closes so the two login screens do not
     * stack.
     */
    private void openPasswordLogin() {
        startActivity(new Intent(this, LoginPasswordActivityShining.class));
        finish();
    }

    /**
     * Follows the same success path as the password screen, with no captcha. A failure only shows
     * the server message and leaves the countdown alone.
     */
    private void smsCodeLogin(String phone, String code) {
        YXSmsCodeLoginBean bean = new YXSmsCodeLoginBean(31, phone, countryCode, code);
        AccountService.getInstance().smsCodeLogin(bean, new ApiCallback.Listener() {
            @Override
            public void onSuccess(Object result) {
                handleLoginSuccess((YXLoginBean) result);
            }

            public void handleLoginSuccess(YXLoginBean bean) {
                // The token is stored before either branch so the follow-up screen or member-info
                // fetch can use it.
                DeviceBean.getInstance().setAccessToken(bean.getAccesstoken());
                if (bean.getOpenLoginFirst() == 1) {
                    LoginSmsCodeActivityShining.this.openUpdateUser(GetUserMemberInfo.covert(bean));
                } else {
                    MemberModel memberModel = new MemberModel();
                    memberModel.setMemberid(bean.getMemberid());
                    memberModel.setAccesstoken(bean.getAccesstoken());
                    GetUserMemberInfo.getUserMemberInfo(LoginSmsCodeActivityShining.this, memberModel, bean.getMemberid(), 4,
                            false);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtils.show(LoginSmsCodeActivityShining.this, message);
            }

            @Override
            public void onComplete() {}
        });
    }

    private void phoneNumberCode() {
        // Validates before anything changes, so an empty or invalid number only shows a toast and
        // starts no countdown.
        phoneNumber = phoneEdit.getText().toString().trim();
        if (StringUtil.isEmpty(phoneNumber)) {
            ToastUtils.show(this, R.string.phone_number_empty_text);
            return;
        }
        if (!isValidPhone(phoneNumber)) {
            ToastUtils.show(this, R.string.phone_number_error_text);
            return;
        }
        // The button is disabled right away. The first tick one second later shows 59. The
        // request is sent right away.
        getCode.setEnabled(false);
        countdownHandler.sendEmptyMessageDelayed(0, 1000L);
        sendSmsCode(phoneNumber);
    }

    private void sendSmsCode(String phone) {
        // Carries the same countryCode the picker set and the same constant 31 that the login
        // requests send.
        YXSmsBean bean = new YXSmsBean(phone, countryCode, 31);
        AccountService.getInstance().sendSmsCode(bean, new ApiCallback.Listener() {
            @Override
            public void onSuccess(Object result) {
                onSmsSent((YXAccountBean) result);
            }

            public void onSmsSent(YXAccountBean bean) {
                ToastUtils.show(LoginSmsCodeActivityShining.this,
                        "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\uff0c\u6ce8\u610f\u63a5\u6536\u77ed\u4fe1");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Ends the countdown on the next tick so the button can be used again
                LoginSmsCodeActivityShining.this.countdown = 0;
                // With countdown at 0, the next handled tick decrements it to -1. That is not
                // above 0, so handleCountdown restores the label, removes the pending ticks and
                // resets the count to 60.
                LoginSmsCodeActivityShining.this.countdownHandler.sendEmptyMessageDelayed(0, 1000L);
                ToastUtils.show(LoginSmsCodeActivityShining.this, message);
            }

            @Override
            public void onComplete() {}
        });
    }

    protected boolean isValidPhone(String phone) {
        // Same 1-to-11-digit check as the password screen. A 10-digit number passes here, although
        // both buttons need 11 characters to be active.
        if (Pattern.compile("^[0-9]{1,11}$").matcher(phone).find()) {
            return true;
        }
        return false;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread. Any non-null MemberModel closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberModel memberModel) {
        if (memberModel != null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending tick before unregistering, so handleCountdown does not touch the
        // views of a destroyed activity.
        countdownHandler.removeCallbacksAndMessages(null);
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void initData() {}

    /**
     * An inner class so it can reach handleCountdown. It forwards every message, and
     * handleCountdown filters for what == 0.
     */
    class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            LoginSmsCodeActivityShining.this.handleCountdown(message);
        }
    }
}
