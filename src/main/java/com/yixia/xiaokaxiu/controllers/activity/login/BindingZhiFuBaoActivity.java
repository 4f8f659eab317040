/*
 * Binds a payment account to the signed-in member. The form always asks for the account, a real
 * name and an ID card number, and it also asks for a phone number and SMS code unless the
 * launching intent says to skip them. initTopNavigation finds the views and setupContent reads the
 * intent and picks the form, using views found earlier. bindListeners wires the clicks and adds
 * text watchers that enable the confirm button only while the required fields are filled. The send
 * button starts a 60-second countdown handler and a SendCodeRequest, confirm sends a BindRequest,
 * and requestDidFinished handles both replies.
 */
package com.yixia.xiaokaxiu.controllers.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.BindRequest;
import unnamed.ClickGuard;
import unnamed.EventBusHelper;
import unnamed.SendCodeRequest;
import unnamed.StringUtil;
import unnamed.ToastUtils;
import unnamed.UserSession;

/**
 * 绑定支付宝
 */
public class BindingZhiFuBaoActivity extends SXBaseActivity {
    private TextView phoneText;
    private TextView backView;
    private TextView confirmButton;
    private TextView sendCodeButton;

    private TextView pageTitleView;
    private EditText authCodeInput;
    private EditText accountInput;

    /**
     * Rebuilt on each accepted send click. Message 0 is a one-second countdown tick and message 1
     * resets the send button at once.
     */
    private Handler countDownHandler;
    private SendCodeRequest sendCodeRequest;
    private BindRequest bindRequest;

    private String authCode;
    private String account;
    private String realName;
    private String idCard;

    private EditText nameInput;
    private EditText idCardInput;

    private RelativeLayout okButton;
    private ProgressBar loadingBar;
    /**
     * Seconds shown on the send button. Each tick lowers it by one, and it goes back to 60 when it
     * reaches zero or when a code request fails.
     */
    private int countdown = 60;
    /**
     * Sent as the country parameter with every code request and never changed in this class.
     */
    private String countryCode = "86";
    private String phoneNumber;
    /**
     * True while the phone and code rows are hidden. Then neither updateSubmitButton nor the
     * confirm click looks at the phone or the code.
     */
    private boolean phoneBound;
    /**
     * Read from the intent. It picks the method value sent with code requests and which success
     * toast is shown.
     */
    private boolean changeZhiFuBao;

    private String mobileExtra;
    private LinearLayout phoneLayout;
    private LinearLayout authCodeLayout;
    private LinearLayout tipsLayout;

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTopNavigation() {
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.binding_zfb_activity);
        super.initTopNavigation();

        phoneText = (TextView) findViewById(R.id.phone_number);
        authCodeInput = (EditText) findViewById(R.id.auth_code);

        accountInput = (EditText) findViewById(R.id.zfb_et);
        nameInput = (EditText) findViewById(R.id.name_et);
        idCardInput = (EditText) findViewById(R.id.et_idCard);

        backView = (TextView) findViewById(R.id.tv_back);
        sendCodeButton = (TextView) findViewById(R.id.send_auth_code);
        okButton = (RelativeLayout) findViewById(R.id.ok_btn);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);

        confirmButton = (TextView) findViewById(R.id.register);

        pageTitleView = (TextView) findViewById(R.id.tv_title);

        tipsLayout = (LinearLayout) findViewById(R.id.zfb_tips_tv_lay);
        phoneLayout = (LinearLayout) findViewById(R.id.zfb_phone_lay);
        authCodeLayout = (LinearLayout) findViewById(R.id.zfb_auth_code_lay);

        // Confirm starts disabled. The text watchers enable it once the required fields have text.
        okButton.setEnabled(false);
        sendCodeButton.setEnabled(true);

        // The phone row is filled from the session member's mobile and is not typed in this class.
        // With no member it stays empty, so the phone checks fail.
        MemberModel mine = UserSession.getCurrentMember();
        if (mine != null) {
            phoneText.setText(mine.getMobile());
        }
    }


    @Override
    protected void setupContent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The short form is used only when this extra holds the exact string
            // FROM_BINGDING_MOBILE. A missing extra or any other value shows the phone and code
            // rows.
            mobileExtra = intent.getStringExtra("FROM_BINGDING_MOBILE");
            changeZhiFuBao = intent.getBooleanExtra("IS_ChangeZhiFuBao", false);
        }
        pageTitleView.setText("绑定支付宝");
        confirmButton.setText("确认绑定");

        if ("FROM_BINGDING_MOBILE".equals(mobileExtra)) {
            hideVerificationViews();
        } else {
            showVerificationViews();
        }
    }

    @Override
    protected void bindListeners() {
        backView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        authCodeInput.setOnClickListener(this);

        // All four watchers do the same thing: after each edit they re-run updateSubmitButton so
        // the button follows the fields as they change. The phone row has no watcher because it is
        // not edited here.
        accountInput.addTextChangedListener(new TextWatcher() {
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
        nameInput.addTextChangedListener(new TextWatcher() {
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
        idCardInput.addTextChangedListener(new TextWatcher() {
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
        authCodeInput.addTextChangedListener(new TextWatcher() {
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

    private boolean isAccountFilled() {
        return accountInput != null
                && !TextUtils.isEmpty(accountInput.getText())
                && accountInput.getText().length() > 0;
    }

    private boolean isNameFilled() {
        return nameInput != null
                && !TextUtils.isEmpty(nameInput.getText())
                && nameInput.getText().length() > 0;
    }

    private boolean isIdCardFilled() {
        return idCardInput != null
                && !TextUtils.isEmpty(idCardInput.getText())
                && idCardInput.getText().length() > 0;
    }

    private boolean isPhoneFilled() {
        return phoneText != null
                && !TextUtils.isEmpty(phoneText.getText())
                && phoneText.getText().length() > 0;
    }

    /**
     * Needs at least four characters. For example, "123" keeps confirm disabled and "1234" passes.
     */
    private boolean isAuthCodeValid() {
        return authCodeInput != null
                && !TextUtils.isEmpty(authCodeInput.getText())
                && authCodeInput.getText().length() > 3;
    }

    /**
     * Enables okButton and shows fully white text only when every required check passes. Otherwise
     * it disables okButton and uses half-transparent white (alpha 7f). Which checks count depends
     * on phoneBound.
     */
    private void updateSubmitButton() {
        if (okButton == null || confirmButton == null) {
            return;
        }
        if (phoneBound) {
            if (isAccountFilled() && isNameFilled() && isIdCardFilled()) {
                okButton.setEnabled(true);
                confirmButton.setTextColor(Color.parseColor("#ffffff"));
            } else {
                okButton.setEnabled(false);
                confirmButton.setTextColor(Color.parseColor("#7fffffff"));
            }
        } else {
            // Without a bound phone, the phone text must be non-empty and the code must also pass.
            // Both enabling branches need all five checks true.
            if (isAccountFilled() && isNameFilled() && isIdCardFilled()
                    && isPhoneFilled() && isAuthCodeValid()) {
                okButton.setEnabled(true);
                confirmButton.setTextColor(Color.parseColor("#ffffff"));
            } else if (isAccountFilled() && isNameFilled() && isIdCardFilled() && isPhoneFilled()) {
                if (isAuthCodeValid()) {
                    okButton.setEnabled(true);
                    confirmButton.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    okButton.setEnabled(false);
                    confirmButton.setTextColor(Color.parseColor("#7fffffff"));
                }
            } else {
                okButton.setEnabled(false);
                confirmButton.setTextColor(Color.parseColor("#7fffffff"));
            }
        }
    }


    @Override
    protected void dispatchMessage(Message msg) {
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard when the screen leaves the foreground.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(authCodeInput.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown ticks so none run after the screen is destroyed, and cancels
        // any request object still held.
        if (countDownHandler != null) {
            countDownHandler.removeMessages(0);
        }
        if (sendCodeRequest != null) {
            sendCodeRequest.cancel(true);
        }
        if (bindRequest != null) {
            bindRequest.cancel(true);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_back) {
            finish();
        } else if (vId == R.id.ok_btn) {
            // Fields are checked in this order: account, name, ID card, then phone and code only
            // when phoneBound is false. The first one that fails shows its toast and stops the
            // click.
            account = (accountInput == null) ? null : accountInput.getText().toString().trim();
            if (StringUtil.isEmpty(account)) {
                ToastUtils.show(activity, R.string.zfb_account_empty_text);
                return;
            }
            realName = (nameInput == null) ? null : nameInput.getText().toString().trim();
            if (StringUtil.isEmpty(realName)) {
                ToastUtils.show(activity, R.string.zfb_name_empty_text);
                return;
            }
            idCard = (idCardInput == null) ? null : idCardInput.getText().toString().trim();
            if (StringUtil.isEmpty(idCard)) {
                ToastUtils.show(activity, R.string.zfb_id_card_empty_text);
                return;
            }
            if (!phoneBound) {
                phoneNumber = (phoneText == null) ? null : phoneText.getText().toString().trim();
                if (StringUtil.isEmpty(phoneNumber)) {
                    ToastUtils.show(activity, R.string.phone_number_empty_text);
                    return;
                }
                if (!isValidPhone(phoneNumber)) {
                    ToastUtils.show(activity, R.string.phone_number_error_text);
                    return;
                }
                authCode = (authCodeInput == null) ? null : authCodeInput.getText().toString().trim();
                if (StringUtil.isEmpty(authCode)) {
                    ToastUtils.show(activity, R.string.captcha_error_text);
                    return;
                }
            }
            // The request is started first and only then does the button show its busy state.
            // requestDidFinished clears that state for the bind reply.
            submitBinding(account, authCode, realName, idCard);
            setSubmitting(true);
        } else if (vId == R.id.send_auth_code) {
            // startCountdown checks the phone before anything is sent. An empty or malformed
            // number returns false with a toast, so no code request goes out.
            if (!startCountdown()) {
                return;
            }
            // ClickGuard is consulted with a 1000 ms value, and a false answer skips the request.
            if (!ClickGuard.isClickAllowed(1000L)) {
                return;
            }
            // The method value is "7" when changing an existing binding and "6" otherwise.
            if (changeZhiFuBao) {
                sendAuthCode(phoneNumber, "7");
            } else {
                sendAuthCode(phoneNumber, "6");
            }
        }
    }

    /**
     * Reads and checks the phone row, stores it in phoneNumber for the request, and schedules the
     * first tick one second later. Any earlier handler's pending ticks are removed before a new
     * handler replaces it. It returns true only when a countdown was started.
     */
    public boolean startCountdown() {
        phoneNumber = (phoneText == null) ? null : phoneText.getText().toString().trim();
        if (StringUtil.isEmpty(phoneNumber)) {
            ToastUtils.show(activity, R.string.phone_number_empty_text);
            return false;
        }
        if (!isValidPhone(phoneNumber)) {
            ToastUtils.show(activity, R.string.phone_number_error_text);
            return false;
        }
        if (countDownHandler != null) {
            countDownHandler.removeMessages(0);
        }
        // Trace for message 0: countdown goes from 60 to 59 and the button is disabled, shows 59
        // and schedules the next tick. That repeats every second until countdown drops to 0. Then
        // the button is restored and re-enabled, pending ticks are cleared and countdown is set
        // back to 60.
        countDownHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case 0: {
                        countdown--;
                        if (countdown > 0) {
                            sendCodeButton.setEnabled(false);
                            sendCodeButton.setText(getString(R.string.send_captcha_text, String.valueOf(countdown)));
                            sendEmptyMessageDelayed(0, 1000);
                            sendCodeButton.setBackgroundResource(R.drawable.check_code_button_count_down_bg);
                            sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            sendCodeButton.setText(R.string.send_captcha_text2);
                            sendCodeButton.setBackgroundResource(R.drawable.check_code_button_bg);
                            sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                            sendCodeButton.setEnabled(true);
                            removeMessages(0);
                            countdown = 60;
                        }
                        break;
                    }
                    // Message 1 comes from a failed code request. It stops the countdown early and
                    // leaves the button ready for another try.
                    case 1: {
                        sendCodeButton.setText(R.string.captcha_get_text);
                        sendCodeButton.setBackgroundResource(R.drawable.check_code_button_bg);
                        sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                        sendCodeButton.setEnabled(true);
                        removeMessages(0);
                        countdown = 60;
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        countDownHandler.sendEmptyMessageDelayed(0, 1000);
        return true;
    }


    /**
     * Routes each reply by request type. Bind replies always clear the busy state first, whatever
     * the outcome.
     */
    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        super.requestDidFinished(request, response);
        if (request instanceof BindRequest) {
            setSubmitting(false);
            int statusCode = response.responseResult;
            if (!response.isSuccess()) {
                // Status 400 switches to the full form with phone and code and disables confirm
                // until the watchers re-enable it. 408 to 411 go to the response's own error
                // handling. Other failures return silently.
                if (statusCode == 400) {
                    if (okButton != null) {
                        okButton.setEnabled(false);
                    }
                    showVerificationViews();
                } else if ((statusCode == 408 || statusCode == 409
                        || statusCode == 410 || statusCode == 411)
                        && null != context) {
                    response.handleError(context.getApplicationContext());
                }
                return;
            } else {
                // The success toast depends on whether this was a change of binding.
                if (changeZhiFuBao) {
                    ToastUtils.show(context, R.string.change_binding_zfb_success);
                } else {
                    ToastUtils.show(context, R.string.binding_phone_success);
                }
                // 保存用户支付宝
                String accountText = accountInput.getText().toString().trim();
                if (!TextUtils.isEmpty(accountText)) {
                    MemberModel memberModel = UserSession.getCurrentMember();
                    if (memberModel != null) {
                        memberModel.setPayaccount(accountText);
                        UserSession.saveMember(memberModel);
                    }
                }

                // Posts the plain string event BindingZFBSUCCESS before closing the screen.
                EventBusHelper.getInstance().post("BindingZFBSUCCESS");
                finish();
            }
        } else if (request instanceof SendCodeRequest) {
            // On failure the error is handled and message 1 is sent, which resets the send button
            // and countdown at once. On success the server's message is shown as a toast.
            if (!response.isSuccess()) {
                response.handleError(context.getApplicationContext());
                try {
                    if (countDownHandler != null) {
                        countDownHandler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show(context, response.responseMessage);
            }
        }
    }



    /**
     * Builds the bind parameters. The account is sent as payaccount, the code as checkcode, the
     * name as payname and the ID card as idcard. The request is stored so onDestroy can cancel it.
     */
    private void submitBinding(String loginname, String checkcode, String payname, String idcard) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("payaccount", loginname);
        params.put("checkcode", checkcode);
        params.put("payname", payname);
        params.put("idcard", idcard);
        bindRequest = new BindRequest();
        bindRequest.setupWithListener(this, params).execute();
    }


    /**
     * Sends the phone, the method value and the fixed country code. The request is stored so
     * onDestroy can cancel it.
     */
    private void sendAuthCode(String phone, String method) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        params.put("method", method);
        params.put("country", countryCode);
        sendCodeRequest = new SendCodeRequest();
        sendCodeRequest.setupWithListener(this, params).execute();
    }

    /**
     * Anchored pattern, so the whole string must be 1 to 11 digits. For example, "12345" passes,
     * while "123456789012" (12 digits) and "12a" fail.
     */
    protected boolean isValidPhone(String number) {
        Pattern pattern = Pattern.compile("^[0-9]{1,11}$");
        Matcher matcher = pattern.matcher(number);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * Sets phoneBound together with hiding the rows. onClick and updateSubmitButton read the flag,
     * not the visibility.
     */
    private void hideVerificationViews() {
        phoneBound = true;
        if (tipsLayout != null) {
            tipsLayout.setVisibility(View.GONE);
        }
        if (phoneLayout != null) {
            phoneLayout.setVisibility(View.GONE);
        }
        if (authCodeLayout != null) {
            authCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears phoneBound and shows the tips, phone and code rows, so confirm again needs a phone
     * and a code.
     */
    private void showVerificationViews() {
        phoneBound = false;
        if (tipsLayout != null) {
            tipsLayout.setVisibility(View.VISIBLE);
        }
        if (phoneLayout != null) {
            phoneLayout.setVisibility(View.VISIBLE);
        }
        if (authCodeLayout != null) {
            authCodeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses setClickable rather than setEnabled, so a second tap is ignored without changing the
     * enabled look. The spinner and label follow the loading flag.
     */
    private void setSubmitting(boolean loading) {
        if (okButton == null || loadingBar == null || confirmButton == null) {
            return;
        }
        okButton.setClickable(!loading);
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        confirmButton.setText(loading ? "正在绑定" : "确认绑定");
    }

}
