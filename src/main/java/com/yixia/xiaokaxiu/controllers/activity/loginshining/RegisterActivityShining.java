/*
 * Runs phone-number registration. Three text watchers re-check the form after every edit. An
 * SMS-code request starts a one-second countdown on the handler, and the Next click validates the
 * fields and submits them. The country code comes back from a picker activity and is sent with
 * both the SMS and register requests. On a successful register the access token is stored and a
 * member-info fetch starts. The screen closes when a MemberModel event arrives on the event bus,
 * which it joins in initViews and leaves in onDestroy.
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
import com.yixia.base.bean.DeviceBean;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.shining.BaseActivity;
import com.yixia.xiaokaxiu.controllers.activity.login.ChooseCountryActivity;
import com.yixia.xiaokaxiu.model.GetUserMemberInfo;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountService;
import unnamed.ApiCallback;
import unnamed.EventBusHelper;
import unnamed.StringUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;

public class RegisterActivityShining extends BaseActivity implements View.OnClickListener {

    private ImageView closeButton;
    private ImageView nextButton;
    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private TextView sendCodeButton;
    private ImageView showPwdButton;
    private EditText pwdEdit;
    private TextView areaCodeView;
    private RelativeLayout areaCodeLayout;

    private String phone;
    private String password;
    private String smsCode;
    /**
     * Set only by the phone watcher; refreshFormState reads lengths into its own locals instead.
     */
    private int phoneLength;

    /**
     * onClick compares Next's alpha to this exact value, so refreshFormState must only ever assign
     * these two constants.
     */
    private final float disabledAlpha = 0.4f;
    private final float enabledAlpha = 1f;

    /**
     * Seconds left before the send-code button unlocks. It is decremented before display, so the
     * first tick shows 59, and it is put back to 60 when the countdown ends.
     */
    private int countdown = 60;
    /**
     * Created during field initialisation, so it runs on the thread that builds the activity;
     * every message it gets goes to handleCountdown.
     */
    protected Handler handler = new CountdownHandler();

    /**
     * Starts false to match the password_visible_btn icon set in initViews.
     */
    private Boolean passwordVisible = false;
    /**
     * Used by both requests until a country picker result replaces it.
     */
    private String countryCode = "86";

    @Override
    public int getLayoutId() {
        return R.layout.register_activity_shining;
    }

    @Override
    public void initViews() {
        // Registered before the views are bound so the MemberModel subscriber is live for the
        // whole screen; unregistered in onDestroy.
        EventBusHelper.getInstance().register(this);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
        sendCodeButton = (TextView) findViewById(R.id.tv_get_code_btn);
        showPwdButton = (ImageView) findViewById(R.id.iv_show_pwd);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        areaCodeLayout = (RelativeLayout) findViewById(R.id.area_code_layout);
        areaCodeView = (TextView) findViewById(R.id.tv_area_code);

        showPwdButton.setImageResource(R.drawable.password_visible_btn);
        // The send-code button stays disabled until the phone field holds exactly 11 characters.
        sendCodeButton.setSelected(false);
        sendCodeButton.setEnabled(false);
    }

    @Override
    public void initListeners() {
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        showPwdButton.setOnClickListener(this);
        areaCodeLayout.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(phoneEdit.getText())) {
                    phone = phoneEdit.getText().toString();
                    phoneLength = phoneEdit.getText().length();

                    // Input longer than 11 characters is cut back. Example: pasting 13 digits
                    // keeps the first 11 and moves the cursor to the end. setText fires this
                    // watcher again with 11 characters, which passes this check and ends the loop.
                    if (phoneLength > 11 && !TextUtils.isEmpty(phone)) {
                        phoneEdit.setText(phone.subSequence(0, 11));
                        phoneEdit.setSelection(11);
                    }
                }
                // Runs on every edit, including an empty field, so Next turns back off when the
                // phone is cleared.
                refreshFormState();
            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshFormState();
            }
        });

        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshFormState();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Each what==0 message is one tick. While seconds remain, it shows them and posts the next
     * tick one second later; at zero or below it restores the label and colour, re-enables the
     * button and resets to 60. Example: 60 ticks after the first request the counter reaches 0 and
     * the button unlocks.
     */
    private void handleCountdown(Message message) {
        if (message != null) {
            if (message.what == 0) {
                countdown--;
                if (countdown > 0) {
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setText(getString(R.string.send_captcha_text, String.valueOf(countdown)));
                    handler.sendEmptyMessageDelayed(0, 1000);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.color6));
                } else {
                    sendCodeButton.setText(R.string.send_captcha_text2);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.color2));
                    sendCodeButton.setEnabled(true);
                    // Drops any tick still queued, such as the extra one the SMS failure path
                    // posts, so a finished countdown cannot start again.
                    handler.removeMessages(0);
                    countdown = 60;
                }
            }
        }
    }

    /**
     * The Next button's alpha is its only enabled flag; onClick reads it back. When the phone
     * field is empty, the send-code button keeps its last state and Next is disabled.
     */
    private void refreshFormState() {

        if (!TextUtils.isEmpty(phoneEdit.getText())) {
            // Enabled only at exactly 11 characters; 10 or 12 leave it disabled.
            if (phoneEdit.getText().length() == 11) {
                sendCodeButton.setSelected(true);
                sendCodeButton.setEnabled(true);
            } else {
                sendCodeButton.setSelected(false);
                sendCodeButton.setEnabled(false);
            }
        }


        if (!TextUtils.isEmpty(smsCodeEdit.getText())
                && !TextUtils.isEmpty(phoneEdit.getText())
                && !TextUtils.isEmpty(pwdEdit.getText())) {

            int smsCodeLength = smsCodeEdit.getText().length();
            int phoneLength = phoneEdit.getText().length();
            int pwdLength = pwdEdit.getText().length();

            // Needs an SMS code of at least 4 characters, an 11-character phone and a password of
            // at least 6. Example: a 3-character code with valid phone and password keeps Next at
            // 0.4.
            if (smsCodeLength > 3 && phoneLength == 11 && pwdLength > 5) {
                nextButton.setAlpha(enabledAlpha);
            } else {
                nextButton.setAlpha(disabledAlpha);
            }
        } else {
            nextButton.setAlpha(disabledAlpha);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_next) {

            // A disabled Next swallows the tap; the exact float compare works because alpha is
            // only ever set from the two constants.
            if (nextButton.getAlpha() == disabledAlpha) {
                return;
            }

            // Values are trimmed before checking, so they can differ from the lengths the watchers
            // saw.
            phone = phoneEdit.getText().toString().trim();
            password = pwdEdit.getText().toString().trim();
            smsCode = smsCodeEdit.getText().toString().trim();

            if (StringUtil.isEmpty(phone)) {
                ToastUtils.showToast(RegisterActivityShining.this,
                        R.string.phone_number_empty_text);
                return;
            }
            if (!isValidPhone(phone)) {
                ToastUtils.showToast(RegisterActivityShining.this,
                        R.string.phone_number_error_text);
                return;
            }
            // Checks 6 to 20 characters after trimming. Example: "  abcd  " has 8 raw characters
            // and enables Next, but trims to 4 and is rejected here. The 20 limit is enforced only
            // here.
            if (password.length() < 6 || password.length() > 20) {
                ToastUtils.showToast(RegisterActivityShining.this,
                        R.string.password_length_error);
                return;
            }

            register(phone, password, smsCode);

        } else if (id == R.id.tv_get_code_btn) {
            // Validation and the countdown guard are inside requestSmsCode.
            requestSmsCode();
        } else if (id == R.id.iv_show_pwd) {
            // 显示或隐藏密码
            togglePasswordVisibility();
        } else if (id == R.id.area_code_layout) {
            // 选择国家码
            openCountryPicker();
        } else if (id == R.id.iv_close) {
            finish();
        }
    }

    // 选择国家码
    private void openCountryPicker() {
        Intent intent = new Intent(RegisterActivityShining.this, ChooseCountryActivity.class);
        // The result comes back to onActivityResult, which does not compare request codes.
        startActivityForResult(intent, 10000);
        // Slides the picker in from the bottom; 0 gives this screen no exit animation.
        overridePendingTransition(R.anim.search_activity_bottom_in_login, 0);
    }

    // 显示或隐藏密码
    private void togglePasswordVisibility() {
        // Switches between masked and plain text and swaps the icon to match the new state.
        if (passwordVisible) {
            pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwdButton.setImageResource(R.drawable.password_visible_btn);
            passwordVisible = false;
        } else {
            pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwdButton.setImageResource(R.drawable.password_not_visible_btn);
            passwordVisible = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whenever data is non-null, countryCode takes the "code" extra. The label changes to
        // "+code name" only when both extras are non-empty.
        if (data != null) {
            countryCode = data.getStringExtra("code");
            String countryName = data.getStringExtra("country");
            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
                areaCodeView.setText("+" + countryCode +" " + countryName);
            }
        }

    }

    /**
     * 手机号码快速注册/登录
     */
    private void register(String phone, String pwd, String code) {
        // Carries the trimmed phone, the current countryCode, the password and the SMS code.
        YXRegistBean registBean = new YXRegistBean(31, phone, countryCode, pwd, code);
        AccountService.getInstance().register(registBean, new ApiCallback.ApiCallbackListener() {

            @Override
            public void onSuccess(Object data) {
                // The cast assumes the service hands a YXLoginBean to onSuccess.
                YXLoginBean loginBean = (YXLoginBean) data;
                handleLoginSuccess(loginBean);
            }

            // The token is stored in DeviceBean before the member-info fetch, which gets the new
            // member id and token. This screen does not close here; it closes in onEventMainThread
            // once a MemberModel is posted.
            public void handleLoginSuccess(YXLoginBean data) {

                // 保存登录信息
                DeviceBean.getInstance().setAccessToken(data.getAccesstoken());
                // 注册成功提示
                ToastUtils.showToast(RegisterActivityShining.this,
                        R.string.register_succes);
                // 获取用户信息
                MemberModel memberModel = new MemberModel();
                memberModel.setMemberid(data.getMemberid());
                memberModel.setAccesstoken(data.getAccesstoken());
                GetUserMemberInfo.getUserMemberInfo(RegisterActivityShining.this,
                        memberModel, data.getMemberid(), 3, true);
            }

            @Override
            public void onFailure(int code, String message) {
                // Shows the server message; the fields keep their input so the user can try again.
                ToastUtils.showToast(RegisterActivityShining.this, message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 点击获取验证码
     */
    private void requestSmsCode() {
        phone = phoneEdit.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            ToastUtils.showToast(RegisterActivityShining.this,
                    R.string.phone_number_empty_text);
            return;
        }
        if (!isValidPhone(phone)) {
            ToastUtils.showToast(RegisterActivityShining.this,
                    R.string.phone_number_error_text);
            return;
        }
        // A queued tick means a countdown is running, so taps during it are ignored.
        if (handler.hasMessages(0)) {
            return;
        }
        // The countdown starts before the network result, so repeat taps are already blocked while
        // the request is in flight.
        handler.sendEmptyMessageDelayed(0, 1000);
        sendSmsCode(phone);
    }

    /**
     * 调用后台业务接口，发送短信验证码.
     */
    private void sendSmsCode(String phone) {

        //发送短信验证码
        YXSmsBean smsBean = new YXSmsBean(phone, countryCode, 31);
        AccountService.getInstance().sendSms(smsBean, new ApiCallback.ApiCallbackListener() {

            @Override
            public void onSuccess(Object data) {
                YXAccountBean response = (YXAccountBean) data;
                handleSmsSuccess(response);
            }

            public void handleSmsSuccess(YXAccountBean data) {
                // 验证码发送成功
                ToastUtils.showToast(RegisterActivityShining.this,
                        "验证码已发送，注意接收短信");
            }

            @Override
            public void onFailure(int code, String message) {
                // 验证码发送失败
                countdown = 0;
                // With countdown at 0, this tick decrements it to -1 and takes the ending branch.
                // That branch re-enables the button and its removeMessages clears the tick still
                // queued from requestSmsCode.
                handler.sendEmptyMessageDelayed(0, 1000);
                ToastUtils.showToast(RegisterActivityShining.this, message);
            }

            @Override
            public void onComplete() {

            }

        });

    }

    /**
     * 校验手机号码格式
     *
     * @param number 手机号
     * @return true: 手机号码正确 false: 手机号码错误
     */
    protected boolean isValidPhone(String number) {
        // Anchored pattern of 1 to 11 digits. "12345" passes, while a 12-digit string or one with
        // "+" fails. The Next gate separately requires exactly 11 characters.
        String regex = "^[0-9]{1,11}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(number);
        if (matcher.find()) return true;
        return false;
    }

    //倒计时
    class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            handleCountdown(msg);
        }
    }

    /**
     * Any non-null MemberModel posted on the bus closes this screen, whichever screen posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberModel model) {
        // 收到用户信息事件后关闭界面
        if (model != null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending countdown ticks so none touch the views after destroy.
        handler.removeCallbacksAndMessages(null);

        EventBusHelper.getInstance().unregister(this);
    }
}
