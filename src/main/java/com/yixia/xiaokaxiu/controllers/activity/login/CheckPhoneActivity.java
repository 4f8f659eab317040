/*
 * Phone-number registration screen: the user enters a phone, a password and an SMS code, can pick
 * a country whose dialing code defaults to 86, and then submits. Text watchers re-run two enable
 * checks on each edit. The send-code button opens once a phone and a password of 6 or more
 * characters are present, and the register button once a code of 4 or more characters is also
 * present. Tapping send validates the phone, starts a 60-second countdown on a Handler and only
 * then asks AccountService for the SMS; a failed send resets the countdown. The activity is on the
 * event bus from onCreate until finish and closes when a non-null MemberModel is posted.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.account.bean.YXRegistBean;
import com.yixia.account.bean.YXSmsBean;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.account.bean.response.YXLoginBean;
import com.yixia.base.bean.DeviceBean;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.UpdateUserActivityShining;
import com.yixia.xiaokaxiu.model.GetUserMemberInfo;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ToastUtils;
import com.yixia.xiaokaxiu.requests.account.NoteRequest;
import com.yixia.xiaokaxiu.requests.account.RegisterRequest;
import unnamed.StringUtil;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AccountService;

public class CheckPhoneActivity extends SXBaseActivity {

	private TextView registButton;
	private EditText phoneInput;
	private EditText passwordInput;
	private EditText authCodeInput;
	private TextView sendCodeButton;
	/**
	 * Seconds left on the send-code countdown. Each tick of handler message 0 lowers it by one,
	 * and it is set back to 60 when the count ends or an SMS send fails.
	 */
	private int countdownSeconds = 60;

	/**
	 * Created anew by each startCountdown call. A pending message 0 on it means a countdown is
	 * running, and updateRegistButtonState reads that to keep the send button disabled.
	 */
	private Handler countdownHandler;
	
	/**
	 * Set from the trimmed phone field by startCountdown and by the register click; sendSmsCode is
	 * given this value rather than re-reading the field.
	 */
	private String phone;
	private String password;
	private String authCode;

	/**
	 * Dialing code sent with both the SMS and register requests; it is replaced by the code
	 * returned from ChooseCountryActivity.
	 */
	private String countryCode = "86";
	private String countryName = "";

	private RelativeLayout countryLayout;
	private TextView areaCodeView;
	private TextView countryNameView;

	@Override
	protected void dispatchMessage(Message msg) {
	}

	@Override
	protected void setupContent() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHelper.getDefault().register(this);
	}

	@Override
	protected void initTopNavigation() {
		setContentView(R.layout.check_phone_activity);
		super.initTopNavigation();
		leftImageButton.setImageResource(R.drawable.comeback);
		registButton = (TextView) findViewById(R.id.regist);
		phoneInput = (EditText) findViewById(R.id.phone_number);
		passwordInput = (EditText) findViewById(R.id.password);
		authCodeInput = (EditText) findViewById(R.id.auth_code);
		sendCodeButton = (TextView) findViewById(R.id.send_auth_code);
		countryLayout = (RelativeLayout) findViewById(R.id.choose_country);
		areaCodeView = (TextView) findViewById(R.id.area_code);
		countryNameView = (TextView) findViewById(R.id.phone_country);

		// Both buttons start disabled and become enabled only through the watchers' checks once
		// the fields are filled.
		registButton.setEnabled(false);
		sendCodeButton.setEnabled(false);
	}

	@Override
	protected void bindListeners() {
		updateTitle("手机注册");
	}

	@Override
	protected void loadData() {
		// The activity itself handles clicks for every view, and onClick dispatches on the view
		// id.
		registButton.setOnClickListener(this);
		countryLayout.setOnClickListener(this);
		phoneInput.setOnClickListener(this);
		passwordInput.setOnClickListener(this);
		authCodeInput.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);

		// An edit in any of the three fields re-runs both checks, so the button states follow the
		// latest text.
		authCodeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateRegistButtonState();
				updateSendCodeButtonState();
			}
		});

		passwordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateRegistButtonState();
				updateSendCodeButtonState();
			}
		});
		
		// Caps the phone field at 11 characters: pasting 13 digits keeps the first 11 and puts the
		// cursor at the end. The setText call re-enters this watcher, but the second pass sees
		// length 11 and does not cut again.
		phoneInput.addTextChangedListener(new TextWatcher() {

			private int phoneLength;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (phoneInput != null
						&& !TextUtils.isEmpty(phoneInput.getText())) {
					phone = phoneInput.getText().toString();
					phoneLength = phoneInput.getText().length();
					if (phoneLength > 11 && !TextUtils.isEmpty(phone)) {
						phoneInput.setText(phone.subSequence(0, 11));
						phoneInput.setSelection(11);
					}
				}
				updateRegistButtonState();
				updateSendCodeButtonState();
			}
		});

	}

	/**
	 * Despite its name, this toggles sendCodeButton: enabled when the password has at least 6
	 * characters, the phone is non-empty and no countdown tick is pending. If either field is
	 * empty it returns and leaves the button as it was.
	 */
	private void updateRegistButtonState() {

		if (phoneInput == null || passwordInput == null) {
			return;
		}

		if (TextUtils.isEmpty(passwordInput.getText())
				|| TextUtils.isEmpty(phoneInput.getText())) {
			return;
		}
		int passwordLength = passwordInput.getText().length();
		int phoneLength = phoneInput.getText().length();
		if (passwordLength > 5 && phoneLength > 0 && (countdownHandler == null || !countdownHandler.hasMessages(0))) {
			sendCodeButton.setEnabled(true);
		} else {
			sendCodeButton.setEnabled(false);
		}
	}

	/**
	 * Enables registButton only when the password has at least 6 characters, the phone is
	 * non-empty and the code has at least 4. As in the other check, an empty field returns early
	 * and leaves the button's state unchanged.
	 */
	private void updateSendCodeButtonState() {
		if (authCodeInput == null) {
			return;
		}

		if (TextUtils.isEmpty(authCodeInput.getText())) {
			return;
		}

		if (phoneInput == null || passwordInput == null) {
			return;
		}
		if (TextUtils.isEmpty(passwordInput.getText())
				|| TextUtils.isEmpty(phoneInput.getText())) {
			return;
		}
		int passwordLength = passwordInput.getText().length();
		int phoneLength = phoneInput.getText().length();
		int authCodeLength = authCodeInput.getText().length();

		if (passwordLength > 5 && phoneLength > 0 && authCodeLength > 3) {
			registButton.setEnabled(true);
		} else {
			registButton.setEnabled(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard when leaving the screen; the password field's token identifies
		// the activity's window.
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
					passwordInput.getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending tick so the handler stops updating the button after destruction.
		if (countdownHandler != null) {
			countdownHandler.removeMessages(0);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Pairs with the registration in onCreate, so event delivery stops as soon as the screen
		// closes rather than at onDestroy.
		EventBusHelper.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Checks run in this order: phone, phone format, password, password length from 6 to 20,
		// then code. Each failure shows a toast and stops; for example, a 5-character password
		// shows the length error and sends no request.
		if (id == R.id.regist) {
			phone = phoneInput == null ? null : phoneInput.getText().toString()
					.trim();

			if (StringUtil.isEmpty(phone)) {
				ToastUtils.show(activity, R.string.phone_number_empty_text);
				return;
			}

			boolean validPhone = isValidPhone(phone);
			if (!validPhone) {
				ToastUtils.show(activity, R.string.phone_number_error_text);
				return;
			}

			password = passwordInput == null ? null : passwordInput.getText()
					.toString().trim();

			if (StringUtil.isEmpty(password)) {
				ToastUtils.show(activity, R.string.password_empty_text);
				return;
			}

			if (password.length() < 6 || password.length() > 20) {
				ToastUtils.show(activity, R.string.password_length_error);
				return;
			}

			authCode = authCodeInput == null ? null : authCodeInput.getText()
					.toString().trim();

			if (StringUtil.isEmpty(authCode)) {
				ToastUtils.show(activity, R.string.captcha_error_text);
				return;
			}

			register(phone, authCode, password);
		} else if (id == R.id.send_auth_code) {
			// startCountdown both validates the phone and stores it in the phone field, so the SMS
			// request goes out only for a number that passed the check.
			boolean startTime = startCountdown();

			if (startTime) { // 成功开始倒计时再发
				sendSmsCode(phone, 1);
			}
		} else if (id == R.id.choose_country) {
			openChooseCountry();
		}
	}

	private void openChooseCountry() {
		Intent intent = new Intent(context, ChooseCountryActivity.class);
		// Request code 10000; onActivityResult checks neither this nor the result code, and acts
		// on any non-null data.
		startActivityForResult(intent, 10000);
		overridePendingTransition(com.yixia.userlib.R.anim.search_activity_bottom_in_login, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// These are the "code" and "country" extras that ChooseCountryActivity puts on its
			// result. The labels change only when both are non-empty.
			countryCode = data.getStringExtra("code");
			countryName = data.getStringExtra("country");
			if (!TextUtils.isEmpty(countryCode)
					&& !TextUtils.isEmpty(countryName)) {
				areaCodeView.setText("+" + countryCode);
				countryNameView.setText(countryName);
			}
		}
	}

	/**
	 * Validates the phone, then replaces any running countdown with a new Handler and posts the
	 * first tick one second later. It returns false with a toast for an empty phone or one that
	 * fails isValidPhone, and in that case no SMS is sent.
	 */
	public boolean startCountdown() {
		phone = phoneInput == null ? null : phoneInput.getText().toString()
				.trim();

		if (StringUtil.isEmpty(phone)) {
			ToastUtils.show(activity, R.string.phone_number_empty_text);
			return false;
		}
		boolean validPhone = isValidPhone(phone);
		if (!validPhone) {
			ToastUtils.show(activity, R.string.phone_number_error_text);
			return false;
		}

		// Removing the old handler's pending tick first keeps two countdowns from running at once
		// when the button is tapped again.
		if (countdownHandler != null) {
			countdownHandler.removeMessages(0);
		}
		sendCodeButton.setEnabled(false);
		countdownHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				switch (msg.what) {
				case 0:
					// Starting from 60, the first tick after one second shows 59. Each tick
					// reposts itself one second later until the count reaches 0.
					countdownSeconds = countdownSeconds - 1;
					if (countdownSeconds > 0) {
						sendCodeButton.setEnabled(false);
						String text = getString(R.string.send_captcha_text,
								String.valueOf(countdownSeconds));
						sendCodeButton.setText(text);
						sendEmptyMessageDelayed(0, 1000);

						sendCodeButton.setBackgroundResource(R.drawable.rectangle_gray3_shape);
						sendCodeButton.setTextColor(getResources().getColor(R.color.white));
					} else {
						sendCodeButton.setText(R.string.send_captcha_text2);
						sendCodeButton.setBackgroundResource(R.drawable.yellow_button_bg_corner);
						sendCodeButton.setTextColor(getResources().getColor(R.color.white));
						sendCodeButton.setEnabled(true);
						removeMessages(0);
						countdownSeconds = 60;
					}
					break;
				// Message 1 ends a countdown early; it is sent when a NoteRequest result comes
				// back as a failure.
				case 1:
					sendCodeButton.setText(R.string.send_captcha_text2);
					sendCodeButton.setBackgroundResource(R.drawable.yellow_button_bg_corner);
					sendCodeButton.setTextColor(getResources().getColor(R.color.white));
					sendCodeButton.setEnabled(true);
					removeMessages(0);
					break;
				default:
					break;
				}
			}
		};

		countdownHandler.sendEmptyMessageDelayed(0, 1000);
		return true;

	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
		super.requestDidFinished(request, response);
		// A successful RegisterRequest passes its MemberModel to the profile-update screen. A
		// failed NoteRequest shows the error and stops the countdown through message 1.
		if (request instanceof RegisterRequest) {
			if (!response.isSuccess()) {
				response.showError(context.getApplicationContext());
				int errCode = response.responseResult;
				return;
			}
			MemberModel mode = (MemberModel) response.responseData;
			ToastUtils.show(activity, R.string.register_succes);
			goToUpdateUser(mode);
		} else if (request instanceof NoteRequest) {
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
			ToastUtils.show(context.getApplicationContext(), response.responseMessage);
			MemberModel mode = (MemberModel) response.responseData;
		}
	}

	private void goToUpdateUser(MemberModel mode) {
		Intent intent = new Intent(this, UpdateUserActivityShining.class);
		intent.putExtra("update_user_type", 2);
		intent.putExtra("member_model", mode);
		startActivity(intent);
	}

	// 注册请求
	private void register(String mobile, String code, String password) {
		// The value 31 is passed as it stands, and the same value goes to the SMS bean in
		// sendSmsCode, together with the selected country code.
		YXRegistBean registBean = new YXRegistBean(31, mobile, countryCode, password, code);
		AccountService.getInstance().register(registBean, new ApiCallback.Listener() {
			@Override
			public void onSuccess(Object t) {
				onLoginSuccess((YXLoginBean) t);
			}

			public void onLoginSuccess(YXLoginBean t) {
				YXLoginBean loginBean = t;
				// The access token is stored on the shared DeviceBean before the profile-update
				// screen is opened with the member converted from the login result.
				DeviceBean.getInstance().setAccessToken(loginBean.getAccesstoken());
				ToastUtils.show(activity, R.string.register_succes);
				goToUpdateUser(GetUserMemberInfo.covert(loginBean));

			}

			@Override
			public void onFailure(int code, String msg) {
				ToastUtils.show(activity, msg);
			}

			@Override
			public void onComplete() {
			}
		});
	}

	private void sendSmsCode(String mobile, int type) {
		YXSmsBean smsBean = new YXSmsBean(mobile, countryCode, 31);
		AccountService.getInstance().sendSmsCode(smsBean, new ApiCallback.Listener() {
			@Override
			public void onSuccess(Object t) {
				onSmsSent((YXAccountBean) t);
			}

			public void onSmsSent(YXAccountBean t) {
				ToastUtils.show(CheckPhoneActivity.this, "验证码已发送，注意接收短信");
			}

			@Override
			public void onFailure(int code, String msg) {
				// A failed send puts the button back into its ready state and resets the counter,
				// so the user can retry at once instead of waiting out the 60 seconds.
				countdownHandler.removeMessages(0);
				sendCodeButton.setText(R.string.send_captcha_text2);
				sendCodeButton.setBackgroundResource(R.drawable.yellow_button_bg_corner);
				sendCodeButton.setTextColor(getResources().getColor(R.color.white));
				sendCodeButton.setEnabled(true);
				countdownSeconds = 60;
				ToastUtils.show(CheckPhoneActivity.this, msg);
			}

			@Override
			public void onComplete() {
			}
		});
	}

	/**
	 * 根据正则表达式检测手机格式
	 */
	protected boolean isValidPhone(String number) {
		// Accepts 1 to 11 ASCII digits and nothing else. For example, "12345678901" matches, while
		// "+86" or "123 456" does not, and a 3-digit number still passes.
		String regex = "^[0-9]{1,11}$";
		Pattern p = Pattern.compile(regex);
		Matcher m;
		m = p.matcher(number);
		if (m.find())
			return true;
		return false;
	}

	/**
	 * Runs on the main thread; any non-null MemberModel posted on the bus closes this screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MemberModel mode) {
		if (mode != null) {
			finish();
		}
	}
}
