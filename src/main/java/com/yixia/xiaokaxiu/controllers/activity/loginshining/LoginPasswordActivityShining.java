/*
 * Runs a phone-and-password sign-in screen. initViews binds the widgets and registers with the
 * event bus, initListeners wires the clicks and text watchers, and initData loads the first
 * picture code. The text watchers cap the phone field at 11 characters and set the next button's
 * alpha, and onClick checks that alpha before it validates the input and calls login. After a
 * failed login the picture-code row is shown, so later attempts also send the typed code and the
 * captcha token. The country picker's result sets countryCode, which both login request forms
 * carry, and a MemberModel posted on the event bus closes the screen.
 */
package com.yixia.xiaokaxiu.controllers.activity.loginshining;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.account.bean.YXPasswordLoginBean;
import com.yixia.account.bean.response.YXLoginBean;
import com.yixia.base.bean.DeviceBean;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.shining.BaseActivity;
import com.yixia.xiaokaxiu.controllers.activity.login.ChooseCountryActivity;
import com.yixia.xiaokaxiu.controllers.activity.login.UpdateUserActivity;
import com.yixia.xiaokaxiu.model.GetUserMemberInfo;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import unnamed.ToastUtils;
import unnamed.CaptchaLoader;
import unnamed.StringUtil;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AccountService;

public class LoginPasswordActivityShining extends BaseActivity implements View.OnClickListener {
    private TextView registText;
    private TextView forgetPwdText;
    private TextView smsLoginText;
    private TextView areaCodeText;
    private EditText passwordEdit;
    private EditText phoneEdit;
    private EditText pictureCodeEdit;
    private String phoneNumber;
    private String password;
    private ImageView closeIcon;
    private ImageView nextButton;
    private ImageView pictureCodeImage;
    private ImageView showPasswordIcon;
    private LinearLayout pictureCodeLayout;
    private RelativeLayout areaCodeLayout;
    /**
     * Length of the phone text as last measured by the phone watcher, used only for the
     * 11-character cap.
     */
    private int phoneLength;
    /**
     * Whether the password is shown as plain text. It starts false to match the masked default and
     * the icon set in initViews.
     */
    private Boolean passwordVisible = false;
    /**
     * Dialing code sent with each login request. It stays "86" until the country picker returns a
     * result.
     */
    private String countryCode = "86";

    @Override
    public int getLayoutId() {
        return R.layout.login_password_activity_shining;
    }

    @Override
    public void initViews() {
        // Registered here and unregistered in onDestroy, so onEventMainThread gets MemberModel
        // events only while the activity exists.
        EventBusHelper.getInstance().register(this);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        passwordEdit = (EditText) findViewById(R.id.et_pwd);
        registText = (TextView) findViewById(R.id.tv_regist);
        forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
        smsLoginText = (TextView) findViewById(R.id.tv_login_by_sms_code);
        pictureCodeLayout = (LinearLayout) findViewById(R.id.picture_code_layout);
        pictureCodeEdit = (EditText) findViewById(R.id.et_picture_code);
        pictureCodeImage = (ImageView) findViewById(R.id.iv_picture_code);
        showPasswordIcon = (ImageView) findViewById(R.id.iv_show_pwd);
        areaCodeLayout = (RelativeLayout) findViewById(R.id.area_code_layout);
        areaCodeText = (TextView) findViewById(R.id.tv_area_code);
        // The picture-code row starts hidden. login() reads this visibility to decide whether the
        // request includes the picture code.
        pictureCodeLayout.setVisibility(View.GONE);
        // This icon goes with the masked state that passwordVisible starts in;
        // togglePasswordVisible swaps it.
        showPasswordIcon.setImageResource(R.drawable.password_visible_btn);
    }

    @Override
    public void initListeners() {
        nextButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        registText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        pictureCodeImage.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        smsLoginText.setOnClickListener(this);
        areaCodeLayout.setOnClickListener(this);
        // Each password edit re-evaluates the next button's alpha.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                LoginPasswordActivityShining.this.updateNextButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(LoginPasswordActivityShining.this.phoneEdit.getText())) {
                    LoginPasswordActivityShining.this.phoneNumber = LoginPasswordActivityShining.this.phoneEdit.getText().toString();
                    LoginPasswordActivityShining.this.phoneLength = LoginPasswordActivityShining.this.phoneEdit.getText().length();
                    // Phone numbers are limited to 11 digits
                    if (LoginPasswordActivityShining.this.phoneLength > 11
                            && !TextUtils.isEmpty(LoginPasswordActivityShining.this.phoneNumber)) {
                        // Pasting "123456789012" (12 characters) sets the field to "12345678901".
                        // That setText runs this watcher again with length 11, so the cut happens
                        // once.
                        LoginPasswordActivityShining.this.phoneEdit.setText(LoginPasswordActivityShining.this.phoneNumber.subSequence(0,
                                11));
                        // setText moves the cursor, so it is put back at the end of the 11
                        // characters.
                        LoginPasswordActivityShining.this.phoneEdit.setSelection(11);
                    }
                }
                // Runs on every edit, including an empty field and the pass started by the
                // truncating setText.
                LoginPasswordActivityShining.this.updateNextButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
    }

    @Override
    public void initData() {
        // The first captcha image loads before any login attempt, even though its row is still
        // hidden.
        refreshPictureCode();
    }

    /**
     * Sets alpha 1.0 when the password has at least 6 characters and the phone is non-empty,
     * otherwise 0.4. For example "abc12" gives 0.4 and "abc123" gives 1.0. When either field is
     * empty the alpha is left as it was.
     */
    private void updateNextButtonState() {
        if (phoneEdit != null && passwordEdit != null && !TextUtils.isEmpty(passwordEdit.getText())
                && !TextUtils.isEmpty(phoneEdit.getText())) {
            int passwordLength = passwordEdit.getText().length();
            int phoneTextLength = phoneEdit.getText().length();
            if (passwordLength > 5 && phoneTextLength > 0) {
                nextButton.setAlpha(1.0F);
            } else {
                nextButton.setAlpha(0.4F);
            }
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
            EditText phoneEdit = this.phoneEdit;
            String empty = null;
            // Stored in the field so openSmsLogin can pass the trimmed number along.
            phoneNumber = phoneEdit == null ? null : this.phoneEdit.getText().toString().trim();
            if (StringUtil.isEmpty(phoneNumber)) {
                ToastUtils.show(this, R.string.phone_number_empty_text);
                return;
            }
            // isValidPhone accepts 1 to 11 digits only, so "138 0000" or "+8613800000000" is
            // rejected here.
            if (!isValidPhone(phoneNumber)) {
                ToastUtils.show(this, R.string.phone_number_error_text);
                return;
            }
            // Trimmed before measuring, so leading and trailing spaces are not counted toward the
            // 6 to 20 characters.
            password = passwordEdit != null ? passwordEdit.getText().toString().trim() : empty;
            if (StringUtil.isEmpty(password)) {
                ToastUtils.show(this, R.string.password_empty_text);
                return;
            }
            // Accepts 6 to 20 characters inclusive. A 21-character password shows the length error
            // and sends nothing.
            if (password.length() < 6 || password.length() > 20) {
                ToastUtils.show(this, R.string.password_length_error);
                return;
            }
            login(phoneNumber, password);
        } else if (id == R.id.tv_regist) {
            Intent intent = new Intent(this, RegisterActivityShining.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (id == R.id.tv_forget_pwd) {
            startActivity(new Intent(this, FindPwdActivityShining.class));
        } else if (id == R.id.tv_login_by_sms_code) {
            openSmsLogin();
        } else if (id == R.id.iv_show_pwd) {
            togglePasswordVisible();
        } else if (id == R.id.iv_picture_code) {
            refreshPictureCode();
        } else if (id == R.id.area_code_layout) {
            openCountryPicker();
        } else if (id == R.id.iv_close) {
            finish();
        }
    }

    /**
     * Passes the last phone number read from the field, which can still be null, so the SMS screen
     * can prefill it. This screen is then closed.
     */
    private void openSmsLogin() {
        Intent intent = new Intent(this, LoginSmsCodeActivityShining.class);
        intent.putExtra("app_phone_number", phoneNumber);
        startActivity(intent);
        finish();
    }

    /**
     * HideReturnsTransformationMethod shows the password as plain text and
     * PasswordTransformationMethod masks it again. The icon and flag flip together.
     */
    private void togglePasswordVisible() {
        if (passwordVisible) {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordIcon.setImageResource(R.drawable.password_visible_btn);
            passwordVisible = false;
        } else {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPasswordIcon.setImageResource(R.drawable.password_not_visible_btn);
            passwordVisible = true;
        }
    }

    /**
     * Any result that carries data overwrites countryCode, whatever the request code. The label
     * changes only when both the code and the name are non-empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            countryCode = intent.getStringExtra("code");
            String countryName = intent.getStringExtra("country");
            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
                areaCodeText.setText("+" + countryCode + " " + countryName);
            }
        }
    }

    /**
     * Used when getOpenLoginFirst() is 1. It opens profile setup with type 2 and the converted
     * member, and this screen stays open.
     */
    private void openUpdateUser(MemberModel memberModel) {
        Intent intent = new Intent(this, UpdateUserActivity.class);
        intent.putExtra("update_user_type", 2);
        intent.putExtra("member_model", memberModel);
        startActivity(intent);
    }

    /**
     * Request code 10000. The picker slides in with the bottom-in animation, and this screen has
     * no exit animation.
     */
    private void openCountryPicker() {
        startActivityForResult(new Intent(this, ChooseCountryActivity.class), 10000);
        overridePendingTransition(R.anim.search_activity_bottom_in_login, 0);
    }

    private void login(String phone, String pwd) {
        // The picture code is only sent once it has been shown after a failed attempt
        YXPasswordLoginBean bean = pictureCodeLayout.getVisibility() == 0
                ? new YXPasswordLoginBean(31, phone, countryCode, pwd, pictureCodeEdit.getText().toString(),
                        CaptchaLoader.getInstance().getCaptchaToken())
                : new YXPasswordLoginBean(31, phone, countryCode, pwd);
        // The response comes back through the callback. onSuccess casts the result to YXLoginBean
        // before handling it.
        AccountService.getInstance().passwordLogin(bean, new ApiCallback.Listener() {
            @Override
            public void onSuccess(Object result) {
                handleLoginSuccess((YXLoginBean) result);
            }

            public void handleLoginSuccess(YXLoginBean bean) {
                // The access token is stored before either branch, so the follow-up screen or
                // member-info fetch can use it.
                DeviceBean.getInstance().setAccessToken(bean.getAccesstoken());
                // A value of 1 sends the user to profile setup. Any other value builds a
                // MemberModel with only the id and token and loads the full member info through
                // GetUserMemberInfo.
                if (bean.getOpenLoginFirst() == 1) {
                    LoginPasswordActivityShining.this.openUpdateUser(GetUserMemberInfo.covert(bean));
                } else {
                    MemberModel memberModel = new MemberModel();
                    memberModel.setMemberid(bean.getMemberid());
                    memberModel.setAccesstoken(bean.getAccesstoken());
                    GetUserMemberInfo.getUserMemberInfo(LoginPasswordActivityShining.this, memberModel, bean.getMemberid(), 4,
                            false);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(LoginPasswordActivityShining.this, message);
                // Every failure reveals the picture-code row and loads a fresh image, which also
                // clears the typed code. From then on login() uses the constructor with the code
                // and the token.
                LoginPasswordActivityShining.this.pictureCodeLayout.setVisibility(View.VISIBLE);
                LoginPasswordActivityShining.this.refreshPictureCode();
            }

            @Override
            public void onComplete() {}
        });
    }

    /**
     * Loads a new captcha image into pictureCodeImage and empties the input, so a code typed for
     * the previous image is not sent again.
     */
    private void refreshPictureCode() {
        CaptchaLoader.getInstance().loadImage("http://checksum.example/checkCode?k=CAPTCHA_KEY",
                pictureCodeImage);
        pictureCodeEdit.setText("");
    }

    protected boolean isValidPhone(String phone) {
        // find() with both ^ and $ anchors matches the whole string. "13800000000" passes, while
        // "138-0000", "" and a 12-digit string fail.
        if (Pattern.compile("^[0-9]{1,11}$").matcher(phone).find()) {
            return true;
        }
        return false;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread. Any non-null MemberModel closes this
     * screen, whichever login path posted it.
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
        // Unregistered here so the bus stops delivering to this activity once it is destroyed.
        EventBusHelper.getInstance().unregister(this);
    }
}
