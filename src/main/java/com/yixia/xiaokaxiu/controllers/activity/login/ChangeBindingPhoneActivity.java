/*
 * Lets the user enter a new phone number and an SMS code, then rebinds the account to that number
 * through AccountService. Tapping send checks the number, starts a one-second countdown driven by
 * handler message 10001 and requests a code; a failed send posts 10002, which resets the button.
 * Tapping OK checks both inputs and calls bindPhone. On success, bindPhone stores the member with
 * the new mobile, posts it on the EventBus and closes the screen. The country returned by
 * ChooseCountryActivity sets countryCode for both requests, and requestDidFinished handles
 * BindPhoneTask and NoteRequest results along the same lines.
 */
package com.yixia.xiaokaxiu.controllers.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.account.bean.YXBindPhoneBean;
import com.yixia.account.bean.YXSmsBean;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.AppPreferences;
import unnamed.BindPhoneTask;
import unnamed.EventBusHelper;
import com.yixia.xiaokaxiu.requests.account.NoteRequest;
import unnamed.StringUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.UserSession;
import unnamed.AccountService;

public class ChangeBindingPhoneActivity extends SXBaseActivity {
    private EditText phoneEdit;
    private EditText authEdit;
    private RelativeLayout okButton;
    private TextView sendCodeButton;
    /**
     * Length of the phone input as last read by the text watcher; it is used only there, to decide
     * whether to truncate.
     */
    private int phoneLength;
    private TextView submitButton;
    private TextView backView;
    /**
     * Seconds left on the resend button. Each 10001 message lowers it by one, so the first tick
     * after a tap shows 59. It goes back to 60 when it reaches zero or when sending the code fails.
     */
    private int countdown = 60;
    private BindPhoneTask bindPhoneTask;
    private boolean isLoading;
    private final String bindType = "4";
    private String phone;
    private NoteRequest sendSmsTask;
    private String authCode;
    private MemberModel member;
    private RelativeLayout chooseCountryLayout;
    private TextView areaCodeView;
    /**
     * Calling code sent with both the SMS request and the bind request; it starts at 86 and is
     * replaced by the code the country picker returns.
     */
    private String countryCode = "86";
    private String countryName = "";
    private TextView countryView;

    /**
     * Registering here and unregistering in onDestroy means onEventMainThread receives MemberModel
     * posts for the activity's whole life.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getInstance().register(this);
    }

    @Override
    protected void setupContent() {
    }

    @Override
    protected void initTopNavigation() {
        // The layout must be set before the findViewById lookups below, which would otherwise
        // return null.
        setContentView(R.layout.change_binding_phone_activity);
        super.initTopNavigation();
        phoneEdit = (EditText) findViewById(R.id.phone_number);
        authEdit = (EditText) findViewById(R.id.auth_code);
        backView = (TextView) findViewById(R.id.tv_back);
        sendCodeButton = (TextView) findViewById(R.id.send_auth_code);
        chooseCountryLayout = (RelativeLayout) findViewById(R.id.choose_country);
        areaCodeView = (TextView) findViewById(R.id.area_code);
        okButton = (RelativeLayout) findViewById(R.id.ok_btn);
        submitButton = (TextView) findViewById(R.id.register);
        countryView = (TextView) findViewById(R.id.phone_country);
    }

    @Override
    protected void bindListeners() {
        submitButton.setText("确认更换");
    }

    @Override
    protected void loadData() {
        // Every listener is this activity, so all clicks go through onClick by view id; clicks on
        // the two edit fields match no branch there and do nothing.
        backView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        chooseCountryLayout.setOnClickListener(this);
        authEdit.setOnClickListener(this);
        phoneEdit.setOnClickListener(this);

        authEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            // Keeps the field to at most 11 characters. Typing or pasting 12 digits, say
            // 138001380001, leaves the first 11, 13800138000, with the cursor at the end. setText
            // fires this watcher again, but the length is then 11, so no further truncation
            // happens.
            @Override
            public void afterTextChanged(final Editable s) {
                // An emptied field returns early, so the phone field keeps its last non-empty
                // value; onClick reads the input again in any case.
                if (phoneEdit == null || TextUtils.isEmpty(phoneEdit.getText())) {
                    return;
                }
                phone = phoneEdit.getText().toString();
                phoneLength = phoneEdit.getText().length();
                // Truncate the input to at most 11 characters
                final int MaxLength = 11;
                if (phoneLength > MaxLength && !TextUtils.isEmpty(phone)) {
                    final String newStr = phone.subSequence(0, MaxLength).toString();
                    phoneEdit.setText(newStr);
                    phoneEdit.setSelection(MaxLength);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen is left; the window token taken from authEdit
        // covers the whole window.
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(authEdit.getWindowToken(), 0);
        }
    }

    /**
     * Finishes on any posted MemberModel that has a mobile, including the one bindPhone posts
     * itself after a successful bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MemberModel member) {
        if (member != null && !TextUtils.isEmpty(member.getMobile())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering pairs with the registration in onCreate, so the bus keeps no reference to
        // a destroyed activity.
        EventBusHelper.getInstance().unregister(this);

        // Pending countdown ticks are dropped so dispatchMessage does not update views after
        // destruction.
        if (handler != null) {
            handler.removeMessages(10001);
        }

        if (sendSmsTask != null) {
            sendSmsTask.cancel(true);
        }

        if (bindPhoneTask != null) {
            bindPhoneTask.cancel(true);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.ok_btn) {
            // The checks run in order (empty number, invalid number, empty code). The first one
            // that fails shows its toast and returns before any request is sent.
            phone = phoneEdit == null ? null : phoneEdit.getText().toString().trim();
            if (StringUtil.isEmpty(phone)) {
                ToastUtils.show(activity, R.string.phone_number_empty_text);
                return;
            }

            if (!isValidPhone(phone)) {
                ToastUtils.show(activity, R.string.phone_number_error_text);
                return;
            }

            authCode = authEdit == null ? null : authEdit.getText().toString().trim();
            if (StringUtil.isEmpty(authCode)) {
                ToastUtils.show(activity, R.string.captcha_empty_text);
                return;
            }

            // bindPhone is asynchronous; its callback, not this click, closes the screen on
            // success.
            bindPhone(phone, authCode, bindType);
            setLoading(true);
        } else if (id == R.id.send_auth_code) {
            // canSendAuthCode also reads the trimmed input into the phone field and starts the
            // countdown, so sendAuthCode receives the number that was just checked.
            if (canSendAuthCode()) {
                sendAuthCode(phone, 4);
            }
        } else if (id == R.id.choose_country) {
            openCountryPicker();
        }
    }

    private void openCountryPicker() {
        final Intent intent = new Intent(context, ChooseCountryActivity.class);
        // Request code 10000. onActivityResult does not compare it and reacts to any result that
        // carries data.
        startActivityForResult(intent, 10000);
        overridePendingTransition(R.anim.search_activity_bottom_in_login, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // countryCode and countryName take the extras whenever data is present, but the two labels
        // change only when both values are non-empty.
        if (data != null) {
            countryCode = data.getStringExtra("code");
            countryName = data.getStringExtra("country");
            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
                areaCodeView.setText("+" + countryCode);
                countryView.setText(countryName);
            }
        }
    }

    /**
     * Returns true only after the number passes the same checks as OK. Before returning, it
     * disables the button and schedules the first tick one second later. The countdown therefore
     * starts before the SMS request is made, and a failed send undoes it through message 10002.
     */
    public boolean canSendAuthCode() {
        phone = phoneEdit == null ? null : phoneEdit.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            ToastUtils.show(activity, R.string.phone_number_empty_text);
            return false;
        }

        if (!isValidPhone(phone)) {
            ToastUtils.show(activity, R.string.phone_number_error_text);
            return false;
        }

        sendCodeButton.setEnabled(false);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(10001, 1000);
        }

        return true;
    }

    @Override
    protected void dispatchMessage(Message msg) {
        // Runs on the handler's thread. 10001 advances the countdown, and 10002 puts the button
        // back after a failed send.
        switch (msg.what) {
            case 10002:
                // sending the code failed
                countdown = 60;
                sendCodeButton.setText(R.string.captcha_get_text);
                sendCodeButton.setBackgroundResource(R.drawable.count_down_sms);
                sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                sendCodeButton.setEnabled(true);
                // Removing queued ticks stops an already scheduled 10001 from lowering the freshly
                // reset countdown.
                if (handler != null) {
                    handler.removeMessages(10001);
                }
                break;
            case 10001:
                // countdown tick
                --countdown;
                // Each positive value schedules one more tick, so starting from 60 the button
                // stays disabled for sixty ticks, about one minute, before the else branch enables
                // it again.
                if (countdown > 0) {
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setText(getString(R.string.send_captcha_text, String.valueOf(countdown)));
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(10001, 1000);
                    }
                    sendCodeButton.setBackgroundResource(R.drawable.check_code_button_count_down_bg);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    sendCodeButton.setText(R.string.send_captcha_text2);
                    sendCodeButton.setBackgroundResource(R.drawable.count_down_sms);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                    sendCodeButton.setEnabled(true);
                    if (handler != null) {
                        handler.removeMessages(10001);
                    }
                    countdown = 60;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestDidFinished(final SXBaseDataRequest request, final SXRequestResult result) {
        super.requestDidFinished(request, result);
        // A bind result clears the loading state. On failure, handleError runs only for the listed
        // status codes, and any other failure returns without a message.
        if (request instanceof BindPhoneTask) {
            isLoading = false;
            setLoading(false);
            final int code = result.responseResult;
            if (!result.isSuccess()) {
                if ((code == 401 || code == 409 || code == 400 || code == 4009 || code == 410 || code == 420) && context != null) {
                    result.handleError(context.getApplicationContext());
                }
                return;
            }

            // The stored login member gets the new number only if its memberid is positive and
            // phone is non-empty; the toast and finish happen either way.
            member = AppPreferences.getInstance().get("KEY_LOGIN_USER", MemberModel.class);
            if (member != null && member.memberid > 0 && !TextUtils.isEmpty(phone)) {
                member.setMobile(phone);

                UserSession.save(member);
                EventBusHelper.getInstance().post(member);
            }
            ToastUtils.show(activity, R.string.binding_phone_success);
            finish();
        } else if (request instanceof NoteRequest) {
            if (!result.isSuccess()) {
                if (context != null) {
                    result.handleError(context.getApplicationContext());
                }
                if (handler != null) {
                    handler.sendEmptyMessage(10002);
                }
                return;
            }
            // A successful code request shows the server's message text.
            ToastUtils.show(context, result.responseMessage);
        }
    }

    /**
     * Inside the callback, phone is this method's parameter rather than the field, so the stored
     * member gets the number that was actually sent. onFailure only shows the message, leaving the
     * screen open for another try.
     */
    private void bindPhone(String phone, String authCode, String bindType) {
        YXBindPhoneBean yxBindPhoneBean = new YXBindPhoneBean(phone, countryCode, authCode, 31);
        AccountService.getInstance().bindPhone(yxBindPhoneBean, new ApiCallback.ApiCallbackListener<YXAccountBean>() {
            @Override
            public void onSuccess(YXAccountBean data) {
                setLoading(false);
                member = AppPreferences.getInstance().get("KEY_LOGIN_USER", MemberModel.class);
                if (member != null && member.memberid > 0 && !TextUtils.isEmpty(phone)) {
                    member.setMobile(phone);

                    UserSession.save(member);
                    EventBusHelper.getInstance().post(member);
                }
                ToastUtils.show(activity, R.string.binding_phone_success);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(ChangeBindingPhoneActivity.this, msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * On failure, the service message is shown and 10002 puts the send button back, ending the
     * countdown early.
     */
    private void sendAuthCode(String phone, int flag) {
        YXSmsBean yxSmsBean = new YXSmsBean(phone, countryCode, 31);
        AccountService.getInstance().sendSmsCode(yxSmsBean, new ApiCallback.ApiCallbackListener<YXAccountBean>() {
            @Override
            public void onSuccess(YXAccountBean data) {
                ToastUtils.show(ChangeBindingPhoneActivity.this, "验证码已发送，注意接收短信");
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(ChangeBindingPhoneActivity.this, msg);
                if (handler != null) {
                    handler.sendEmptyMessage(10002);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Accepts 1 to 11 ASCII digits and nothing else; the ^ and $ anchors make find() test the
     * whole string. For example, 13800138000 passes, while 138-0013 or +8613800138000 fail.
     */
    protected boolean isValidPhone(final String mobiles) {
        final Pattern p = Pattern.compile("^[0-9]{1,11}$"); // 验证手机号
        return p.matcher(mobiles).find();
    }

    private void setLoading(final boolean isLoading) {
    }
}
