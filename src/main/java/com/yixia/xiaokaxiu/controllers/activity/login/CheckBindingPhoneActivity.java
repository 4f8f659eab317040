/*
 * Asks the user to confirm control of the currently bound number, passed in as MOBILE_NUMBER,
 * before that number can be changed. Tapping send starts a countdown through handler message 10001
 * and asks AccountService for a verification SMS; a failed send posts 10002 to reset the button.
 * Tapping OK sends the entered code to verifyBindCode, and success posts 10003, which opens
 * ChangeBindingPhoneActivity. The screen finishes when a MemberModel with a mobile arrives on the
 * EventBus.
 */
package com.yixia.xiaokaxiu.controllers.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.account.bean.YXBindPhoneBean;
import com.yixia.account.bean.YXSmsBean;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.model.MemberModel;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ToastUtils;
import unnamed.VerifyCodeTask;
import com.yixia.xiaokaxiu.requests.account.NoteRequest;
import unnamed.StringUtil;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AccountService;

public class CheckBindingPhoneActivity extends SXBaseActivity {
    private EditText codeEdit;
    private TextView sendCodeButton;
    private boolean isSending;
    private NoteRequest sendSmsTask;
    /**
     * The number being verified, read from the MOBILE_NUMBER extra. sendSms sends it, and an empty
     * value blocks sending.
     */
    private String mobile;
    /**
     * Countdown seconds, lowered once per 10001 tick and set back to 60 when it reaches zero or
     * after a failed send.
     */
    private int countdown = 60;
    private String inputCode;
    private TextView phoneView;
    private VerifyCodeTask verifyTask;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getInstance().register(this);
    }

    @Override
    protected void setupContent() {
    }

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.check_binding_phone_activity);
        super.initTopNavigation();

        sendCodeButton = (TextView) findViewById(R.id.send_auth_code);
        codeEdit = (EditText) findViewById(R.id.auth_code);
        phoneView = (TextView) findViewById(R.id.tv_phone_number);
    }

    @Override
    protected void bindListeners() {
        // The extra is shown as is. Without the extra, mobile stays null and canSendCode refuses
        // to send.
        final Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("MOBILE_NUMBER");
            phoneView.setText(mobile);
        }
    }

    @Override
    protected void loadData() {
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
        }
    }

    /**
     * The updated member that ChangeBindingPhoneActivity posts after a successful bind also
     * arrives here, so this screen closes together with it.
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

        EventBusHelper.getInstance().unregister(this);

        if (handler != null) {
            handler.removeMessages(10001);
        }

        if (sendSmsTask != null) {
            sendSmsTask.cancel(true);
        }

        if (verifyTask != null) {
            verifyTask.cancel(true);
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
            // Only emptiness is checked here; whether the code is correct is decided by the
            // server.
            inputCode = codeEdit == null ? null : codeEdit.getText().toString().trim();
            if (StringUtil.isEmpty(inputCode)) {
                ToastUtils.show(activity, R.string.captcha_empty_text);
                return;
            }
            verifyCode(inputCode);
        } else if (id == R.id.send_auth_code && canSendCode()) {
            sendSms(mobile, 3);
        }
    }

    public boolean canSendCode() {
        if (StringUtil.isEmpty(mobile)) {
            ToastUtils.show(context, R.string.phone_number_empty_text);
            return false;
        }

        // Disables the button and schedules the first tick one second later, before the SMS
        // request is made; message 10002 undoes this if sending fails.
        sendCodeButton.setEnabled(false);
        handler.sendEmptyMessageDelayed(10001, 1000);

        return true;
    }

    @Override
    protected void dispatchMessage(final Message msg) {
        // The base class handles the message first. Then 10001 runs the countdown, 10003 opens the
        // change screen and 10002 resets the button.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 10001:
                // countdown tick
                --countdown;
                if (countdown > 0) {
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setText(getString(R.string.send_captcha_text, String.valueOf(countdown)));
                    handler.sendEmptyMessageDelayed(10001, 1000);
                    sendCodeButton.setBackgroundResource(R.drawable.check_code_button_count_down_bg);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    sendCodeButton.setText(R.string.send_captcha_text2);
                    sendCodeButton.setBackgroundResource(R.drawable.count_down_sms);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                    sendCodeButton.setEnabled(true);
                    handler.removeMessages(10001);
                    countdown = 60;
                }
                break;
            // Verification passed, so the user moves on to enter the new number; this screen stays
            // underneath until the MemberModel event closes it.
            case 10003:
                // code verified
                openChangePhone();
                break;
            case 10002:
                // sending the code failed
                countdown = 60;
                sendCodeButton.setText(R.string.captcha_get_text);
                sendCodeButton.setBackgroundResource(R.drawable.count_down_sms);
                sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                sendCodeButton.setEnabled(true);
                handler.removeMessages(10001);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestDidFinished(final SXBaseDataRequest request, final SXRequestResult result) {
        super.requestDidFinished(request, result);
        // A verification result clears isSending. On failure, handleError runs only for the listed
        // status codes; on success, 10003 is posted, just as the verifyCode callback does.
        if (request instanceof VerifyCodeTask) {
            isSending = false;
            final int code = result.responseResult;
            if (!result.isSuccess()) {
                if ((code == 400 || code == 408 || code == 409 || code == 502 || code == 410) && context != null) {
                    result.handleError(context.getApplicationContext());
                }
                return;
            }
            if (handler != null) {
                handler.sendEmptyMessage(10003);
            }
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
            ToastUtils.show(context, result.responseMessage);
        }
    }

    private void openChangePhone() {
        final Intent intent = new Intent(this, ChangeBindingPhoneActivity.class);
        startActivity(intent);
    }

    private void verifyCode(String authCode) {
        // Only the fixed country code 86 and the entered code go into this request. A failure just
        // shows the service message and leaves the screen as it is.
        YXBindPhoneBean yxBindPhoneBean = new YXBindPhoneBean("86", authCode);
        AccountService.getInstance().verifyBindCode(yxBindPhoneBean, new ApiCallback.ApiCallbackListener<YXAccountBean>() {
            @Override
            public void onSuccess(YXAccountBean data) {
                if (handler != null) {
                    handler.sendEmptyMessage(10003);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(CheckBindingPhoneActivity.this, msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void sendSms(String phone, int flag) {
        // The country code is fixed at 86 here, whereas the new-number screen takes it from the
        // country picker. A failed send shows the message and posts 10002 to put the button back.
        YXSmsBean yxSmsBean = new YXSmsBean(phone, "86", 31);
        AccountService.getInstance().sendVerifySmsCode(yxSmsBean, new ApiCallback.ApiCallbackListener<YXAccountBean>() {
            @Override
            public void onSuccess(YXAccountBean data) {
                ToastUtils.show(CheckBindingPhoneActivity.this, "验证码已发送，注意接收短信");
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(CheckBindingPhoneActivity.this, msg);
                if (handler != null) {
                    handler.sendEmptyMessage(10002);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
