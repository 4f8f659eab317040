/*
 * Runs a full-screen dialog that links a phone number to the logged-in account: the user types a
 * number, asks for a verification code, enters it and confirms. Text watchers keep the send and
 * confirm buttons enabled or disabled, and onClick checks the inputs before firing a NoteRequest
 * for the code or a BindMobileRequest to bind. Both requests report back through
 * requestDidFinished. A Handler drives a 60-second resend countdown that is cut short if the code
 * request fails. loadData attaches listeners to the views that initTopNavigation looks up, so it
 * needs those views found first.
 */
package com.yixia.xiaokaxiu.controllers.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.AppPreferences;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.ToastUtils;
import unnamed.UserSession;
import com.yixia.xiaokaxiu.requests.account.NoteRequest;
import unnamed.BindMobileRequest;
import unnamed.StringUtil;

/*绑定手机号*/
public class BindingPhoneDialogActivity extends SXBaseActivity {
	private ImageView closeButton;
	private EditText phoneInput, authCodeInput;
	private TextView skipView;
	private ProgressBar loadingBar;
	private MemberModel loginMember;
	/**
	 * phoneNumber is written by the phone watcher, by requestCaptchaCode and by the confirm click,
	 * and requestDidFinished reads it when saving the bound number.
	 */
	private String phoneNumber, captchaCode;
	private RelativeLayout okButtonLayout, countryLayout;
	private TextView sendCodeView ,registerView, areaCodeView;
	/**
	 * Read from the JUMP_TO_BING_MOBILE intent extra. 0 selects the comment preference keys and
	 * any other value selects the publish keys.
	 */
	private int jumpToBindMobile;
	/**
	 * Created anew on each successful code request. A pending what=0 message means a countdown is
	 * running, which updateSendButton checks.
	 */
	private Handler countDownHandler;
	/**
	 * Seconds left before a code can be requested again. Each tick decrements it, and it is set
	 * back to 60 when the countdown ends or the request fails.
	 */
	private int countDownSeconds = 60;
	private NoteRequest captchaRequest;
	private BindMobileRequest bindRequest;
	private int phoneNumberLength;
	/**
	 * Sent as the "country" parameter with both requests; replaced by the country picker's result.
	 */
	private String countryCode = "86"; // 默认中国大陆手机号区号
	private String countryName = "";

	@Override
	protected void setupContent() {

	}

	@Override
	public void showLeftImageButton() {

	}

	@Override
	protected void initTopNavigation() {
		setContentView(com.yixia.userlib.R.layout.activity_binding_phone_dialog);
		// -1 is MATCH_PARENT for both width and height, so the dialog-style window fills the
		// screen.
		getWindow().setLayout(-1,-1);
		popClsssActivitys(BindingPhoneDialogActivity.class,this);

		super.initTopNavigation();
		// ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		skipView = (TextView) findViewById(R.id.tv_skips);
		closeButton = (ImageView) findViewById(R.id.btn_close_dialog);
		phoneInput = (EditText) findViewById(R.id.phone_number); // 手机号输入框
		authCodeInput = (EditText) findViewById(R.id.auth_code); // 验证码输入框
		sendCodeView = (TextView) findViewById(R.id.send_auth_code); // 获取验证码
		countryLayout = (RelativeLayout) findViewById(R.id.choose_country);
		areaCodeView = (TextView) findViewById(R.id.area_code); // 区号
		okButtonLayout = (RelativeLayout) findViewById(R.id.ok_btn);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		registerView = (TextView) findViewById(R.id.register);
		// Both buttons start disabled and are enabled only by the text watchers once there is
		// input.
		okButtonLayout.setEnabled(false);
		sendCodeView.setEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void bindListeners() {
			Intent intent = getIntent();
			if (intent != null) {
				jumpToBindMobile = intent.getIntExtra("JUMP_TO_BING_MOBILE",0);
			}

			// 是否隐藏跳过
			boolean skipVisible = false;
			// The skip link is governed by a preference whose default is "1". Only a stored "0"
			// makes skipVisible true.
			if (jumpToBindMobile == 0) {
				skipVisible = "0".equals(AppPreferences.getInstance().getString("IS_COMMENT_SKIP_BIND_MOBILE", "1"));

			}else {
				skipVisible = "0".equals(AppPreferences.getInstance().getString("IS_PUBLISH_SKIP_BIND_MOBILE", "1"));
			}
			setSkipVisible(skipVisible);
	}

	@Override
	protected void loadData() {

		skipView.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		okButtonLayout.setOnClickListener(this);
		sendCodeView.setOnClickListener(this);
		countryLayout.setOnClickListener(this);
		authCodeInput.setOnClickListener(this);
		phoneInput.setOnClickListener(this);
		authCodeInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Any change to the code re-evaluates both buttons.
			public void afterTextChanged(Editable s) {
				updateSendButton();
				updateOkButton();
			}
		});

		phoneInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				if (phoneInput != null && !TextUtils.isEmpty(phoneInput.getText())) {
					phoneNumber = phoneInput.getText().toString();
					phoneNumberLength = phoneInput.getText().length();
					// Caps input at 11 characters. A pasted 13-character string is cut to its
					// first 11 and the cursor is moved to the end, which triggers this watcher
					// again with the shorter text.
					if (phoneNumberLength > 11 && !TextUtils.isEmpty(phoneNumber)) {
						phoneInput.setText(phoneNumber.subSequence(0, 11));
						phoneInput.setSelection(11);
					}
				}

				updateSendButton();
				updateOkButton();
			}
		});
	}

	private void updateSendButton() {
		if (phoneInput == null || TextUtils.isEmpty(phoneInput.getText())) {
			sendCodeView.setEnabled(false);
			return;
		} else if (phoneInput.getText().length() > 0 && (countDownHandler == null || !countDownHandler.hasMessages(0))) {
			sendCodeView.setEnabled(true);
			return;
		}
	}

	private void updateOkButton() {
		if (authCodeInput == null || TextUtils.isEmpty(authCodeInput.getText()) || phoneInput == null || TextUtils.isEmpty(phoneInput.getText())) {
			okButtonLayout.setEnabled(false);
			return;
		}

		int phoneNumberLength = phoneInput.getText().length();
		int authCodeLength = authCodeInput.getText().length();

		// Confirm needs a non-empty number and a code of at least 4 characters. A 3-character code
		// leaves it disabled.
		if (phoneNumberLength > 0 && authCodeLength > 3) {
			okButtonLayout.setEnabled(true);
		} else {
			okButtonLayout.setEnabled(false);
		}
	}

	@Override
	protected void dispatchMessage(Message msg) {

	}

	// 打开国家选择界面
	private void openCountryPicker() {

		Intent intent = new Intent(context, ChooseCountryActivity.class);
		// The reply arrives in onActivityResult, which does not check this request code.
		startActivityForResult(intent, 10000);
		overridePendingTransition(R.anim.search_activity_bottom_in_login, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned data replaces countryCode and countryName, but the "+code" label is only
		// updated when both are non-empty.
		if (data != null) {
			countryCode = data.getStringExtra("code");
			countryName = data.getStringExtra("country");
			if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
				areaCodeView.setText("+" + countryCode);
			}
		}
	}

	/**
	 * 校验手机号并开始验证码倒计时
	 */
	public boolean requestCaptchaCode() {
		// Validates the number and starts the countdown, but sends nothing itself. The caller
		// sends the request only when this returns true.
		phoneNumber = phoneInput == null ? null : phoneInput.getText().toString().trim();
		if (StringUtil.isEmpty(phoneNumber)) {
			ToastUtils.show(activity, R.string.phone_number_empty_text);
			return false;
		}

		if (!isValidPhone(phoneNumber)) {
			ToastUtils.show(activity, R.string.phone_number_error_text);
			return false;
		}

		// Drops pending ticks on the previous handler before a new one is built, so two countdowns
		// do not run on the same view.
		if (countDownHandler != null) {
			countDownHandler.removeMessages(0);
		}
		sendCodeView.setEnabled(false);
		countDownHandler = new Handler() {

			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);

				switch (msg.what) {
					// Tick message: with countDownSeconds at 60, the first tick after 1 second
					// shows 59 and reschedules itself. When it reaches 0, the button is restored
					// and the counter is reset to 60.
					case 0:
						countDownSeconds--;
						if (countDownSeconds > 0) {
							sendCodeView.setEnabled(false);
							sendCodeView.setText(getString(R.string.send_captcha_text, String.valueOf(countDownSeconds)));
							sendEmptyMessageDelayed(0, 1000);
							sendCodeView.setBackgroundResource(R.drawable.check_code_button_count_down_bg);
							sendCodeView.setTextColor(getResources().getColor(R.color.white));
						} else {
							sendCodeView.setText(R.string.send_captcha_text2);
							sendCodeView.setBackgroundResource(R.drawable.check_code_button_bg);
							sendCodeView.setTextColor(getResources().getColor(R.color.white));
							sendCodeView.setEnabled(true);
							removeMessages(0);
							countDownSeconds = 60;
						}
						break;
					// Sent when the code request fails. It stops the countdown at once and
					// restores the button for another try.
					case 1:
						sendCodeView.setText(R.string.captcha_get_text);
						sendCodeView.setBackgroundResource(R.drawable.check_code_button_bg);
						sendCodeView.setTextColor(getResources().getColor(R.color.white));
						sendCodeView.setEnabled(true);
						removeMessages(0);
						countDownSeconds = 60;
						break;
					default:
						break;
				}
			}
		};

		// The first tick comes after 1 second, so the button stays disabled with its old text
		// until then.
		countDownHandler.sendEmptyMessageDelayed(0, 1000);
		return true;
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
		super.requestDidFinished(request, response);
		if (request instanceof BindMobileRequest) {
			// Whatever the outcome, the bind request clears the loading state so the confirm
			// button is clickable again.
			setLoading(false);
			int errorCode = response.responseResult;
			if (!response.isSuccess()) {

				// Only these response codes show the server's error message. Any other failure
				// returns silently.
				if (errorCode == 401
						|| errorCode == 409
						|| errorCode == 400
						|| errorCode == 4009
						|| errorCode == 410
						|| errorCode == 420
						|| errorCode == 411) {

					if (context != null) {
						response.showError(context.getApplicationContext());
					}
				}

				return;
			}

			// 更新保存的loginMember
			loginMember = AppPreferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
			if (loginMember != null && loginMember.memberid > 0 && !TextUtils.isEmpty(phoneNumber)) {
               loginMember.setRelateMobile(phoneNumber);
				UserSession.saveLoginUser(loginMember);
			}
			// RESULT_OK tells the caller the binding finished; the skip path also returns
			// RESULT_OK.
			setResult(RESULT_OK);
			ToastUtils.show(activity, R.string.relate_phone_success);
			finish();

		}else if(request instanceof NoteRequest) {
				// A failed code request shows the error and sends message 1 to end the countdown
				// early.
				if (!response.isSuccess()) {
					if (context != null) {
						response.showError(context.getApplicationContext());
					}

					// 发送验证码失败
					try {
						if (countDownHandler != null) {
							countDownHandler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				// On success the server's message is shown and the countdown keeps running.
				ToastUtils.showMessage(context, response.responseMessage);

		}
	}

	private void setSkipVisible(boolean visible) {
				if (skipView != null) {

				if(visible) {
							skipView.setVisibility(View.GONE);
						}else{
							skipView.setVisibility(View.VISIBLE);
					}
				}
	}


	private void bindMobile(String mobile,String authCode){
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile",mobile);
		// Sends the phone number, the code, and the current countryCode.
		params.put("checkcode", ConvertUtils.valueOf((Object) authCode));
		params.put("country", countryCode);
		bindRequest=new BindMobileRequest();
		bindRequest.setupWithListener(this,params).execute();
	}

	/**
	 * 获取验证码
	 */
	private void sendCaptcha(String mobile, int type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", ConvertUtils.valueOf((Object) mobile));
		// The type is sent as the "method" parameter as a decimal string; the click handler passes
		// 5.
		params.put("method", ConvertUtils.valueOf(Integer.valueOf(type)));
		params.put("country", countryCode);
		captchaRequest=new NoteRequest();
		captchaRequest.setupWithListener(this, params).execute();

	}


	/**
	 * 验证手机号格式
	 */
	protected boolean isValidPhone(String number) {
		// Accepts 1 to 11 ASCII digits only. "13800000000" passes, while "+86138" or a 12-digit
		// string fail.
		String pattern = "^[0-9]{1,11}$";
		if (Pattern.compile(pattern).matcher(number).find()) {
			return true;
		}
		return false;
	}
	private  void  setLoading(boolean isLoading){
		// Blocks a second bind while one is in flight and swaps the label text.
		okButtonLayout.setClickable(!isLoading);
		loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		registerView.setText(isLoading ? "\u6b63\u5728\u5173\u8054" : "\u5b8c\u6210\u5173\u8054");
	}

	// 记录开关设置为跳过
	private void saveSkipFlag() {
		// Writes "1" to the _LOCAL variant of whichever key bindListeners read, chosen by the same
		// jumpToBindMobile test.
		if (jumpToBindMobile == 0) {
			AppPreferences.getInstance().putString("IS_COMMENT_SKIP_BIND_MOBILE_LOCAL", "1");
		} else {
			AppPreferences.getInstance().putString("IS_PUBLISH_SKIP_BIND_MOBILE_LOCAL", "1");
		}
	}


	@Override
	public void onClick(View v) {
	  int id = v.getId();
	  // Skip records the local skip flag and closes with RESULT_OK.
	  if (id == R.id.tv_skips) {
			  	setResult(RESULT_OK);
			  	saveSkipFlag();
			  	finish();
	  } else if (id == R.id.btn_close_dialog) {
			  finish();
	  } else if (id == R.id.ok_btn) {

			  // Same empty and digit checks as requestCaptchaCode, then requires a non-blank code
			  // before binding. The code's length is not checked here.
			  phoneNumber = phoneInput == null ? null : phoneInput.getText().toString().trim();
			  if (StringUtil.isEmpty(phoneNumber)) {
				  ToastUtils.show(activity, R.string.phone_number_empty_text);
				  return;
			  }

			  if (!isValidPhone(phoneNumber)) {
				  ToastUtils.show(activity, R.string.phone_number_error_text);
				  return;
			  }

			  captchaCode = authCodeInput == null ? null : authCodeInput.getText().toString().trim();
			  if (StringUtil.isEmpty(captchaCode)) {
				  ToastUtils.show(activity, R.string.captcha_error_text);
				  return;
			  }
			  bindMobile(phoneNumber, captchaCode);
			  setLoading(true);
	  } else if (id == R.id.send_auth_code) {
			  // The number was validated and stored in phoneNumber by requestCaptchaCode before it
			  // is sent.
			  if (requestCaptchaCode()) {
				  sendCaptcha(phoneNumber, 5);

			  }
	  } else if (id == R.id.choose_country) {
			  openCountryPicker();
	  }

	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the exit animation applies to every path that closes the
		// dialog.
		overridePendingTransition(0, R.anim.imageview_center_out);
	}

	@Override
	protected void onPause() {
		super.onPause();

		InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if(inputManager != null) {
			// Uses the code field's window token, which belongs to the same window as the phone
			// field, so the keyboard is hidden whichever field has focus.
			inputManager.hideSoftInputFromWindow(authCodeInput.getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(countDownHandler!=null) {
			// Stops pending ticks so the handler does not touch views after destroy, and cancels
			// any request still in flight.
			countDownHandler.removeMessages(0);
		}
		if(captchaRequest != null){
			captchaRequest.cancel(true);
		}
		if(bindRequest != null){
			bindRequest.cancel(true);
		}
	}

}
