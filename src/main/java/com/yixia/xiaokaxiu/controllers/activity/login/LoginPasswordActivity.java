/*
 * Signs a user in with a phone number and a password. Watchers cap the phone at 11 characters and
 * enable the login button once the password has at least 6 characters. A login tap validates the
 * input and calls AccountService.login; first-time accounts go to the profile update screen, and
 * the rest are loaded through GetUserMemberInfo. The screen stays registered on the event bus from
 * setupContent until onDestroy, and it finishes when any non-null MemberModel is posted. Links
 * open registration, password recovery and the country chooser.
 */
package com.yixia.xiaokaxiu.controllers.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.account.bean.YXPasswordLoginBean;
import com.yixia.account.bean.response.YXLoginBean;
import com.yixia.base.bean.DeviceBean;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.FindPwdActivityShining;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.RegisterActivityShining;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.UpdateUserActivityShining;
import com.yixia.xiaokaxiu.model.GetUserMemberInfo;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountService;
import unnamed.ApiCallback;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.EventBusHelper;
import com.yixia.xiaokaxiu.requests.account.LoginRequest;
import unnamed.LoginState;
import unnamed.StringUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.UserSession;

/**
 * 登录页面
 */
public class LoginPasswordActivity extends SXBaseActivity {
	private TextView loginButton,registerPhoneText,forgetPasswordText;
	private EditText passwordEdit,phoneEdit;
	private String phoneNumber, password;
	private int phoneNumberLength;
	private RelativeLayout chooseCountryLayout;
	private TextView areaCodeText,phoneCountryText;
	private String countryCode = "86";
	/**
	 * Shown in phoneCountryText after a country is chosen, next to areaCodeText, which shows the
	 * code with a leading plus.
	 */
	private String countryName = "";
	@Override
	protected void setupContent() {
		setContentView(R.layout.login_password_activity);
		initTopNavigation();
		// Unregistered in onDestroy, so MemberModel events reach this screen for as long as it
		// exists.
		EventBusHelper.getInstance().register(this);
		leftImageButton.setImageResource(R.drawable.comeback);
		loginButton = (TextView) findViewById(R.id.login_button);
		registerPhoneText = (TextView) findViewById(R.id.register_phone_text);
		forgetPasswordText = (TextView) findViewById(R.id.forget_password);

		passwordEdit = (EditText) findViewById(R.id.password_textview);
		phoneEdit = (EditText) findViewById(R.id.phone_textview);
		chooseCountryLayout = (RelativeLayout) findViewById(R.id.choose_country);
		areaCodeText = (TextView) findViewById(R.id.area_code);
		phoneCountryText = (TextView) findViewById(R.id.phone_country);

		// updateLoginButton is the only place that can enable this button.
		loginButton.setEnabled(false);
	}
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override

	protected void onPause() {

		super.onPause();

	}
	@Override
	protected void loadData() {
		updateTitle("手机登录");
	}

	@Override
	protected void bindListeners() {

		loginButton.setOnClickListener(this);
		registerPhoneText.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		chooseCountryLayout.setOnClickListener(this);
		passwordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateLoginButton();
			}
		});
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Keeps at most 11 characters. Re-setting the text calls this watcher again, and
				// setSelection(11) keeps the cursor at the end.
				if(phoneEdit != null && !TextUtils.isEmpty(phoneEdit.getText())){

					phoneNumber = phoneEdit.getText().toString();

					phoneNumberLength =  phoneEdit.getText().length();

					if(phoneNumberLength > 11 && !TextUtils.isEmpty(phoneNumber)){
						phoneEdit.setText(phoneNumber.subSequence(0, 11));
						phoneEdit.setSelection(11);
					}

				}
				updateLoginButton();
			}
		});
	}

	/**
	 * Requires a password of at least 6 characters and a non-empty phone. While either field is
	 * empty, the button keeps whatever state it already had.
	 */
	private void updateLoginButton() {
		if(phoneEdit != null && passwordEdit != null && !TextUtils.isEmpty(passwordEdit.getText()) && !TextUtils.isEmpty(phoneEdit.getText())){
			int passwordLength = passwordEdit.getText().length();
			int phoneNumberLength = phoneEdit.getText().length();
			if(passwordLength > 5 && phoneNumberLength > 0){
				loginButton.setEnabled(true);
			}else{
				loginButton.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == R.id.login_button) {//登录
			String latestPhone = LoginState.INSTANCE.lastPhone;
			if(!TextUtils.isEmpty(latestPhone)){

			}
			// The checks run in this order: phone empty, phone format, password empty, then
			// trimmed password length from 6 to 20. The first check that fails shows its toast and
			// returns before loginWithPassword is reached.
			phoneNumber = phoneEdit == null ? null : phoneEdit
					.getText().toString().trim();

			if (StringUtil.isEmpty(phoneNumber)) {
				ToastUtils.showToast(activity, R.string.phone_number_empty_text);
				return;
			}

			if (!isValidPhoneNumber(phoneNumber)) {
				ToastUtils.showToast(activity, R.string.phone_number_error_text);
				return;
			}

			password = passwordEdit == null ? null : passwordEdit.getText()
					.toString().trim();
			if (StringUtil.isEmpty(password)) {
				ToastUtils.showToast(activity, R.string.password_empty_text);
				return;
			}
			if(password.length() < 6 || password.length() > 20){
				ToastUtils.showToast(activity, R.string.password_length_error);
				return;
			}
			loginWithPassword(phoneNumber, password);

		} else if (id == R.id.register_phone_text) {
			//页面跳转 
			Intent registIntent = new Intent(this, RegisterActivityShining.class);
			registIntent.putExtra("type", 1);
			startActivity(registIntent);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		} else if (id == R.id.forget_password) {
			Intent forgetIntent = new Intent(this, FindPwdActivityShining.class);
			startActivity(forgetIntent);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		} else if (id == R.id.choose_country) {
			openCountryChooser();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both fields take the extras' values even when they are null. The labels update only when
		// both values are non-empty.
		if(data != null){
			countryCode = data.getStringExtra("code");
			countryName = data.getStringExtra("country");
			if(!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)){
				areaCodeText.setText("+"+countryCode);
				phoneCountryText.setText(countryName);
			}
		}
	}

	private void openCountryChooser() {
		Intent intent = new Intent(context,ChooseCountryActivity.class);
		startActivityForResult(intent,10000);
		overridePendingTransition(R.anim.search_activity_bottom_in_login, 0);
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request,
			SXRequestResult apiResponse) {
		super.requestDidFinished(request, apiResponse);
		// Failed replies are reported before the type check, so an error from any request on this
		// screen reaches handleError.
		if (!apiResponse.isSuccess()) {
			apiResponse.handleError(context.getApplicationContext());
			return;
		}
		if (request instanceof LoginRequest) {
			MemberModel memberModel = (MemberModel) apiResponse.responseData;
			// A complete profile is saved and posted; onEventMainThread receives that post and
			// finishes this screen. An incomplete profile opens the update screen and leaves this
			// one open.
			if (UserSession.isProfileComplete(memberModel)) {
				UserSession.save(memberModel);
				EventBusHelper.getInstance().post(memberModel);
				LoginState.INSTANCE.lastPhone = "";
			} else {
				openUpdateUser(memberModel);
			}
		}
	}

	private void openUpdateUser(MemberModel memberModel) {
		Intent intent = new Intent(this,UpdateUserActivityShining.class);
		intent.putExtra("update_user_type", 2);
		intent.putExtra("member_model",memberModel);
		startActivity(intent);
	}

	private void loginWithPassword(String phoneNumber,String password) {
		// The request is built with the fixed values 31 and "86" together with the typed phone and
		// password.
		YXPasswordLoginBean bean = new YXPasswordLoginBean(31,phoneNumber,"86",password);
		AccountService.getInstance().login(bean, new ApiCallback.ApiCallbackListener() {
			@Override
			public void onSuccess(Object t) {
				YXLoginBean response = (YXLoginBean) t;
				handleLogin(response);
			}

			private void handleLogin(YXLoginBean response) {
				// The access token is stored in DeviceBean before either branch runs.
				DeviceBean.getInstance().setAccessToken(response.getAccesstoken());
				// When getOpenLoginFirst() is 1, a MemberModel is converted from the response and
				// the profile update screen opens. Any other value fetches the member's info from
				// the id and token, as ForgetPassActivity does.
				if(response.getOpenLoginFirst() == 1){
					MemberModel memberModel = GetUserMemberInfo.covert(response);
					openUpdateUser(memberModel);
				}else{
					MemberModel loginBean = new MemberModel();
					loginBean.setMemberid(response.getMemberid());
					loginBean.setAccesstoken(response.getAccesstoken());
					GetUserMemberInfo.getUserMemberInfo(LoginPasswordActivity.this,loginBean,response.getMemberid(),4,false);
				}

			}

			@Override
			public void onFailure(int code, String error) {
				// Failure shows the server's error text as a toast and leaves the typed fields as
				// they are.
				ToastUtils.showToast(LoginPasswordActivity.this,error);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	protected boolean isValidPhoneNumber(String phoneNumber) {
		// Anchored at both ends, so only 1 to 11 digits pass; "12345678901" passes and "1234-5678"
		// fails.
		Pattern pattern = Pattern.compile("^[0-9]{1,11}$");
		if (pattern.matcher(phoneNumber).find()) {
			return true;
		}
		return false;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MemberModel memberModel) {
		// Any non-null member finishes this screen, whichever screen posted it, including the post
		// made after a complete login in requestDidFinished.
		if (memberModel != null) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
	}
}
