/*
 * Lets a user bind or relate a phone number: enter the number, request an SMS code, then submit
 * both. Intent extras choose relate or bind mode, whether the screen was opened from settings, and
 * whether an Alipay binding screen follows. A Handler drives the 60-second countdown on the
 * send-code button, and the two text watchers keep the send and OK buttons enabled only for usable
 * input. Results arrive through AccountService callbacks and through requestDidFinished for
 * request objects. Both success paths update the saved login user, show a toast and finish.
 */
package com.yixia.xiaokaxiu.controllers.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.account.bean.YXBindPhoneBean;
import com.yixia.account.bean.YXSmsBean;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.controllers.activity.video.GuideAttentionActivity;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ApiCallback;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.AppPreferences;
import unnamed.AccountService;
import unnamed.BindPhoneRequest;
import unnamed.EventBusHelper;
import unnamed.RelatePhoneRequest;
import com.yixia.xiaokaxiu.requests.account.NoteRequest;
import unnamed.StringUtil;
import unnamed.ToastUtils;
import unnamed.UserSession;

public class BindingPhoneActivity extends SXBaseActivity {

    private TextView skipView;
    private EditText phoneInput;
    private EditText authCodeInput;
    private TextView backView;
    private TextView sendCodeButton;
    /**
     * Seconds left on the resend countdown. It is reset to 60 when the countdown reaches zero or
     * when an SMS send fails.
     */
    private int countdownSeconds = 60;
    /**
     * Created anew by each startCountdown call. Message 0 is a one-second tick and message 1
     * restores the button after a failed NoteRequest. A pending message 0 tells setSendButtonState
     * that a countdown is running.
     */
    private Handler countdownHandler;
    private String phoneNumber;
    private int phoneLength;
    private String authCode;
    private RelativeLayout countryLayout;
    private TextView areaCodeView;
    private RelativeLayout okButton;
    private ProgressBar loadingBar;
    /**
     * The dial code sent in every SMS and bind bean; it stays "86" until the country chooser
     * returns another.
     */
    private String countryCode = "86";
    private String countryName = "";
    private MemberModel memberModel;
    private String fromSetting;
    private NoteRequest sendSmsRequest;
    private BindPhoneRequest bindPhoneRequest;
    private RelatePhoneRequest relatePhoneRequest;
    private boolean isRelateMobile;
    private boolean bindingAlipay;
    private TextView registerButton;
    private final String bindFlag = "1";
    private TextView pageTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout and looks up every view, and both buttons start disabled until the
     * watchers see input. bindListeners and loadData use these fields, so they depend on this
     * method having run first.
     */
    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.binding_phone_activity);
        super.initTopNavigation();
        skipView = (TextView) findViewById(R.id.tv_skips);
        phoneInput = (EditText) findViewById(R.id.phone_number);
        authCodeInput = (EditText) findViewById(R.id.auth_code);
        backView = (TextView) findViewById(R.id.tv_back);
        sendCodeButton = (TextView) findViewById(R.id.send_auth_code);
        countryLayout = (RelativeLayout) findViewById(R.id.choose_country);
        areaCodeView = (TextView) findViewById(R.id.area_code);
        okButton = (RelativeLayout) findViewById(R.id.ok_btn);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        registerButton = (TextView) findViewById(R.id.register);
        pageTitleView = (TextView) findViewById(R.id.tv_title);
        okButton.setEnabled(false);
        sendCodeButton.setEnabled(false);
    }

    /**
     * Reads the intent extras and sets the title, the button text and the skip visibility; the
     * listeners themselves are attached in loadData.
     */
    @Override
    protected void bindListeners() {
        Intent intent = getIntent();
        if (intent != null) {
            fromSetting = intent.getStringExtra("FROM_SETTING");
            isRelateMobile = intent.getBooleanExtra("IS_RELATE_MOBILE", false);
            bindingAlipay = intent.getBooleanExtra("IS_BingDingZhiFuBao", false);
        }
        if (isRelateMobile) {
            pageTitleView.setText("关联手机号");
            registerButton.setText("完成关联");
        } else {
            pageTitleView.setText("绑定手机号");
            registerButton.setText("完成绑定");
        }
        // With the default "1", setSkipVisible(false) shows the skip link. A stored "0", or
        // opening from settings, passes true and hides it; from settings, the back view is also
        // shown.
        String isRegisterSkipBindMobile = AppPreferences.getInstance().getString("IS_REGISTER_SKIP_BIND_MOBILE", "1");
        if ("FROM_SETTING".equals(fromSetting)) {
            isRegisterSkipBindMobile = "0";
            backView.setVisibility(View.VISIBLE);
        }
        this.setSkipVisible("0".equals(isRegisterSkipBindMobile));
    }

    @Override
    protected void loadData() {
        backView.setOnClickListener(this);
        skipView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
        authCodeInput.setOnClickListener(this);
        phoneInput.setOnClickListener(this);
        // Both watchers re-evaluate both buttons after every edit, because each button depends on
        // the contents of both fields.
        authCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSendButtonState();
                setOkButtonState();
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 手机号最多保留 11 位
                if (null != phoneInput && !TextUtils.isEmpty(phoneInput.getText())) {
                    phoneNumber = phoneInput.getText().toString();
                    phoneLength = phoneInput.getText().length();
                    // Pasting 13 digits keeps the first 11 and moves the cursor to the end.
                    // setText fires this watcher again, but at length 11 it no longer truncates,
                    // so it does not loop.
                    if (phoneLength > 11 && !TextUtils.isEmpty(phoneNumber)) {
                        phoneInput.setText(phoneNumber.subSequence(0, 11));
                        phoneInput.setSelection(11);
                    }
                }
                setSendButtonState();
                setOkButtonState();
            }
        });
    }

    /**
     * Enables the send button only when the phone field has text and no countdown tick is pending.
     * While a countdown runs it leaves the button disabled, and clearing the field disables it.
     */
    private void setSendButtonState() {
        if (phoneInput != null && !TextUtils.isEmpty(phoneInput.getText())) {
            int phone_length = phoneInput.getText().length();
            if (phone_length > 0 && (countdownHandler == null || !countdownHandler.hasMessages(0))) {
                sendCodeButton.setEnabled(true);
            }
        } else {
            sendCodeButton.setEnabled(false);
        }
    }

    /**
     * The OK button needs a non-empty phone and a code of at least four characters: "123" keeps it
     * disabled and "1234" enables it.
     */
    private void setOkButtonState() {
        if (authCodeInput != null && !TextUtils.isEmpty(authCodeInput.getText())
                && phoneInput != null && !TextUtils.isEmpty(phoneInput.getText())) {
            int phone_length = phoneInput.getText().length();
            int auth_code_length = authCodeInput.getText().length();
            if (phone_length > 0 && auth_code_length > 3) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        } else {
            okButton.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen is paused.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(authCodeInput.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops the handler from updating the send button after the screen
        // is destroyed.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
        }
        if (sendSmsRequest != null) {
            sendSmsRequest.cancel(true);
        }
        if (bindPhoneRequest != null) {
            bindPhoneRequest.cancel(true);
        }
        if (relatePhoneRequest != null) {
            relatePhoneRequest.cancel(true);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        if (v_id == R.id.tv_back) {
            finish();
        } else if (v_id == R.id.tv_skips) {
            openGuideAttention();
            finish();
        } else if (v_id == R.id.ok_btn) {
            // The number is re-read and trimmed at submit time, so validation applies to exactly
            // what the field shows.
            phoneNumber = phoneInput == null ? null : phoneInput.getText().toString().trim();
            if (StringUtil.isEmpty(phoneNumber)) {
                ToastUtils.show(activity, R.string.phone_number_empty_text);
                return;
            } else if (!isValidPhone(phoneNumber)) {
                ToastUtils.show(activity, R.string.phone_number_error_text);
                return;
            }
            authCode = authCodeInput == null ? null : authCodeInput.getText().toString().trim();
            if (StringUtil.isEmpty(authCode)) {
                ToastUtils.show(activity, R.string.captcha_error_text);
                return;
            }

            bindPhone(phoneNumber, authCode, bindFlag);
            // Loading locks the OK button until onFailure clears it or onSuccess finishes the
            // screen.
            setLoading(true);
        } else if (v_id == R.id.send_auth_code) {
            // The SMS is sent only if startCountdown accepted the number. That also guarantees
            // countdownHandler exists for sendSmsCode's failure path. Relate mode passes type 5
            // and bind mode passes 1.
            if (startCountdown()) {
                if (isRelateMobile) {
                    sendSmsCode(phoneNumber, 5);
                } else {
                    sendSmsCode(phoneNumber, 1);
                }
            }
        } else if (v_id == R.id.choose_country) {//选择国家
            openCountryChooser();
        }
    }

    private void openCountryChooser() {
        // Uses request code 10000, but onActivityResult does not check the code.
        startActivityForResult(new Intent(context, ChooseCountryActivity.class), 10000);
        overridePendingTransition(R.anim.search_activity_bottom_in_login, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent overwrites countryCode and countryName. The label changes only when
        // both are non-empty: a code of "1" shows "+1".
        if (data != null) {
            countryCode = data.getStringExtra("code");
            countryName = data.getStringExtra("country");
            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
                areaCodeView.setText("+" + countryCode);
            }
        }
    }

    /**
     * Returns false with a toast for an empty or invalid number. Otherwise it removes any earlier
     * handler's pending ticks, disables the button, creates a new handler and posts the first tick
     * one second later.
     */
    public boolean startCountdown() {
        phoneNumber = phoneInput == null ? null : phoneInput.getText().toString().trim();
        if (StringUtil.isEmpty(phoneNumber)) {
            ToastUtils.show(activity, R.string.phone_number_empty_text);
            return false;
        } else if (!isValidPhone(phoneNumber)) {
            ToastUtils.show(activity, R.string.phone_number_error_text);
            return false;
        } else {
            if (countdownHandler != null) {
                countdownHandler.removeMessages(0);
            }
            sendCodeButton.setEnabled(false);
            // Trace: from 60, the first tick makes it 59, shows 59 and reposts itself. Each later
            // tick repeats this, so the label counts 59 down to 1. The tick that reaches 0
            // restores and enables the button and resets the count to 60.
            countdownHandler = new Handler() {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    switch (msg.what) {
                        case 0:
                            countdownSeconds--;
                            if (countdownSeconds > 0) {
                                sendCodeButton.setEnabled(false);
                                sendCodeButton.setText(getString(R.string.send_captcha_text, String.valueOf(countdownSeconds)));
                                sendEmptyMessageDelayed(0, 1000L);
                                sendCodeButton.setBackgroundResource(R.drawable.check_code_button_count_down_bg);
                                sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                sendCodeButton.setText(R.string.send_captcha_text2);
                                sendCodeButton.setBackgroundResource(R.drawable.check_code_button_bg);
                                sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                                sendCodeButton.setEnabled(true);
                                removeMessages(0);
                                countdownSeconds = 60;
                            }
                            break;
                        // Stops the ticking and restores the button to its "get code" state; the
                        // NoteRequest failure branch sends this message.
                        case 1:
                            sendCodeButton.setText(R.string.captcha_get_text);
                            sendCodeButton.setBackgroundResource(R.drawable.check_code_button_bg);
                            sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                            sendCodeButton.setEnabled(true);
                            removeMessages(0);
                            break;
                    }
                }
            };
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
            return true;
        }
    }


    /**
     * Handles results for the three request types; other requests are ignored. On a failed bind,
     * only the listed codes show a message; any other failure returns with only the loading state
     * cleared.
     */
    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        super.requestDidFinished(request, response);
        if (request instanceof BindPhoneRequest) {
            setLoading(false);
            int errorCode = response.responseResult;
            if (!response.isSuccess()) {
                if (errorCode == 401 || errorCode == 409
                        || errorCode == 400 || errorCode == 4009
                        || errorCode == 410 || errorCode == 420) {
                    if (context != null) {
                        response.showError(context.getApplicationContext());
                    }
                }
                return;
            }
            // When opened from settings, the screen simply closes instead of opening the guide
            // screen.
            if (!"FROM_SETTING".equals(fromSetting)) {
                openGuideAttention();
            }
            if (bindingAlipay) {
                openZhiFuBaoBinding();
                EventBusHelper.getInstance().post("BindingMOBILESUCCESS");
            }
            // The saved login user is updated only if one exists with a positive memberid and a
            // number was entered. It is then saved and posted on the event bus so subscribers
            // receive it.
            memberModel = AppPreferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
            if (memberModel != null && memberModel.memberid > 0L && !TextUtils.isEmpty(phoneNumber)) {
                memberModel.setMobile(phoneNumber);
                UserSession.saveUser(memberModel);
                EventBusHelper.getInstance().post(memberModel);
            }
            ToastUtils.show(activity, R.string.binding_phone_success);
            finish();
        } else if (request instanceof NoteRequest) {
            // A failed SMS request shows its error and sends message 1 to end the countdown.
            if (!response.isSuccess()) {
                response.showError(context.getApplicationContext());
                try {
                    if (countdownHandler != null) {
                        countdownHandler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            ToastUtils.showMessage(context, response.responseMessage);
        } else if (request instanceof RelatePhoneRequest) {
            setLoading(false);
            int errorCode = response.responseResult;
            if (!response.isSuccess()) {
                if (errorCode == 409 || errorCode == 400 || errorCode == 410 || errorCode == 411) {
                    if (context != null) {
                        response.showError(context.getApplicationContext());
                    }
                }
                return;
            }
            if (!"FROM_SETTING".equals(fromSetting)) {
                openGuideAttention();
            }
            memberModel = AppPreferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
            if (memberModel != null && memberModel.memberid > 0L && !TextUtils.isEmpty(phoneNumber)) {
                memberModel.setRelateMobile(phoneNumber);
                UserSession.saveUser(memberModel);
            }
            ToastUtils.show(activity, R.string.relate_phone_success);
            finish();
        }
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    /**
     * The argument is inverted: true hides the skip view and false shows it.
     */
    private void setSkipVisible(boolean isSkip) {
        if (skipView != null) {
            if (isSkip) {
                skipView.setVisibility(View.GONE);
            } else {
                skipView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openGuideAttention() {
        Intent intent = new Intent(this, GuideAttentionActivity.class);
        startActivity(intent);
    }

    private void openZhiFuBaoBinding() {
        Intent intent = new Intent(this, BindingZhiFuBaoActivity.class);
        intent.putExtra("FROM_BINGDING_MOBILE", "FROM_BINGDING_MOBILE");
        startActivity(intent);
    }

    /**
     * The success callback repeats the BindPhoneRequest success branch of requestDidFinished, but
     * takes the number from the mobile argument.
     */
    private void bindPhone(final String mobile, String verifycode, String accountType) {
        YXBindPhoneBean bean = new YXBindPhoneBean(mobile, countryCode, verifycode, 31);
        AccountService.getInstance().bindPhone(bean, new ApiCallback.ApiCallbackListener() {
            @Override
            public void onSuccess(Object responseObj) {
                YXAccountBean yxAccountBean = (YXAccountBean) responseObj;
                if (!"FROM_SETTING".equals(fromSetting)) {
                    openGuideAttention();
                }
                if (bindingAlipay) {
                    openZhiFuBaoBinding();
                    EventBusHelper.getInstance().post("BindingMOBILESUCCESS");
                }
                memberModel = AppPreferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
                if (memberModel != null && memberModel.memberid > 0L && !TextUtils.isEmpty(mobile)) {
                    memberModel.setMobile(mobile);
                    UserSession.saveUser(memberModel);
                    EventBusHelper.getInstance().post(memberModel);
                }
                ToastUtils.show(activity, R.string.binding_phone_success);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The loading state is cleared and a toast is shown on failure.
                setLoading(false);
                ToastUtils.showMessage(BindingPhoneActivity.this, msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * onFailure uses countdownHandler, which startCountdown always sets before onClick calls this.
     * On failure it stops the ticking, restores the button and resets the count to 60, so the next
     * tap starts a full minute.
     */
    private void sendSmsCode(String phone, int type) {
        YXSmsBean bean = new YXSmsBean(phone, countryCode, 31);
        AccountService.getInstance().sendSmsCode(bean, new ApiCallback.ApiCallbackListener() {
            @Override
            public void onSuccess(Object responseObj) {
                YXAccountBean yxAccountBean = (YXAccountBean) responseObj;
                ToastUtils.showMessage(BindingPhoneActivity.this, "验证码已发送，注意接收短信");
            }

            @Override
            public void onFailure(int code, String msg) {
                countdownHandler.removeMessages(0);
                sendCodeButton.setText(R.string.send_captcha_text2);
                sendCodeButton.setBackgroundResource(R.drawable.check_code_button_bg);
                sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                sendCodeButton.setEnabled(true);
                countdownSeconds = 60;
                ToastUtils.showMessage(BindingPhoneActivity.this, msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Accepts 1 to 11 ASCII digits and nothing else: "12345" passes, while "+8612345" and any
     * 12-digit string fail. Because of the anchors, find only succeeds on a match of the whole
     * string.
     */
    protected boolean isValidPhone(String phone) {
        Pattern compile = Pattern.compile("^[0-9]{1,11}$");
        Matcher matcher = compile.matcher(phone);
        return matcher.find() ? true : false;
    }

    /**
     * Blocks clicks on OK and shows the spinner while loading. It switches the label between the
     * in-progress and the done text for the current mode.
     */
    private void setLoading(boolean isLoading) {
        okButton.setClickable(!isLoading);
        loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (isRelateMobile) {
            registerButton.setText(isLoading ? "正在关联" : "完成关联");
        } else {
            registerButton.setText(isLoading ? "正在绑定" : "完成绑定");
        }
    }

}
