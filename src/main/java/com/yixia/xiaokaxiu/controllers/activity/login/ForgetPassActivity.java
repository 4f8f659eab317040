/*
 * Resets an account password by phone: the user enters a phone number, a new password and an SMS
 * code, and these go to AccountService.register as a YXRegistBean. Text watchers on the three
 * fields re-check the send-code and submit buttons after every edit, and they cap the phone at 11
 * characters. Tapping send-code validates the phone, starts a 60-second countdown driven by
 * handler messages with what 0, and then requests the SMS; if the send fails, the countdown stops
 * and the button is restored. A country picked in ChooseCountryActivity sets countryCode, which
 * both the SMS request and the reset request carry.
 */
package com.yixia.xiaokaxiu.controllers.activity.login;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.account.bean.YXRegistBean;
import com.yixia.account.bean.YXSmsBean;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.account.bean.response.YXLoginBean;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.model.GetUserMemberInfo;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.util.regex.Pattern;

import unnamed.AccountService;
import unnamed.ApiCallback;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.DialogHelper;
import com.yixia.xiaokaxiu.requests.account.RegisterRequest;
import com.yixia.xiaokaxiu.requests.account.NoteRequest;
import unnamed.StringUtil;
import unnamed.ToastUtils;

public class ForgetPassActivity extends
		SXBaseActivity {
	private EditText phoneNumberEdit;
	private EditText passwordEdit;
	private EditText authCodeEdit;
	private TextView sendAuthCodeButton;
	private TextView registButton; 
	private String phoneNumber, password,authCode;
	private int phoneNumberLength;
	private NoteRequest sendSmsRequest;
	private RegisterRequest registerRequest;
	private RelativeLayout chooseCountryLayout;
	private TextView areaCodeText,phoneCountryText;
	/**
	 * Seconds left before the code can be sent again; dispatchMessage lowers it by one per tick
	 * and sets it back to 60 when it reaches zero, and so does a failed SMS send.
	 */
	private int countdownSeconds = 60;
	/**
	 * Dial prefix without the plus sign, sent with both the SMS and the reset request;
	 * onActivityResult overwrites it with the chooser's "code" extra, which is null when that
	 * extra is absent.
	 */
	private String countryCode = "86";
	private String countryName = "";
	@Override
	protected void setupContent() {
		setContentView(R.layout.forget_password_activity);
		initTopNavigation();
		leftImageButton.setImageResource(R.drawable.comeback);
		registButton = (TextView) findViewById(R.id.regist);
		phoneNumberEdit = (EditText) findViewById(R.id.phone_number);
		passwordEdit = (EditText) findViewById(R.id.password);
		authCodeEdit = (EditText) findViewById(R.id.auth_code);
		sendAuthCodeButton = (TextView) findViewById(R.id.send_auth_code);
		chooseCountryLayout = (RelativeLayout) findViewById(R.id.choose_country);
		areaCodeText = (TextView) findViewById(R.id.area_code);
		phoneCountryText = (TextView) findViewById(R.id.phone_country);
		// Both buttons start disabled. Only the length checks in the watchers, the end of a
		// countdown and a failed SMS send can enable them.
		registButton.setEnabled(false);
		sendAuthCodeButton.setEnabled(false);
	}
	@Override
	protected void loadData() {
		updateTitle("忘记密码");
	}
	@Override
	protected void bindListeners() {
		registButton.setOnClickListener(this);
		chooseCountryLayout.setOnClickListener(this);
		phoneNumberEdit.setOnClickListener(this);
		passwordEdit.setOnClickListener(this);
		authCodeEdit.setOnClickListener(this);
		sendAuthCodeButton.setOnClickListener(this);
		// Each watcher re-checks both buttons, so the fields can be filled in any order.
		authCodeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				updateSendCodeButton();
				updateRegistButton();
			}
		});
		passwordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				updateSendCodeButton();
				updateRegistButton();
			}
		});
		phoneNumberEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

				// If the text is longer than 11 characters, it is cut back with setText, which
				// runs this watcher again with 11 characters; setSelection(11) then puts the
				// cursor back at the end. For example, pasting 13 digits keeps the first 11.
				if(phoneNumberEdit != null && !TextUtils.isEmpty(phoneNumberEdit.getText())){

					phoneNumber = phoneNumberEdit.getText().toString();

					phoneNumberLength =  phoneNumberEdit.getText().length();

					if(phoneNumberLength > 11 && !TextUtils.isEmpty(phoneNumber)){
						phoneNumberEdit.setText(phoneNumber.subSequence(0,11));
						phoneNumberEdit.setSelection(11);
					}

				}
				updateSendCodeButton();
				updateRegistButton();
			}
		});
	}
	/**
	 * Enabled when the password has at least 6 characters, the phone is non-empty and no countdown
	 * tick is pending. While either field is empty, the button keeps its previous state.
	 */
	private void updateSendCodeButton() {
		if(phoneNumberEdit != null && passwordEdit != null && !TextUtils.isEmpty(passwordEdit.getText()) && !TextUtils.isEmpty(phoneNumberEdit.getText())){
			int passwordLength = passwordEdit.getText().length();
			int phoneNumberLength = phoneNumberEdit.getText().length();
			// Example: a 5-character password disables the button, and typing a sixth character
			// enables it, unless a countdown tick is still queued.
			if(passwordLength > 5 && phoneNumberLength > 0 && !handler.hasMessages(0)){
				sendAuthCodeButton.setEnabled(true);
			}else{
				sendAuthCodeButton.setEnabled(false);
			}
		}
	}
	/**
	 * Enables submit when the password has at least 6 characters, the phone is non-empty and the
	 * code has at least 4 characters. While any of the three fields is empty, the button keeps its
	 * previous state.
	 */
	private void updateRegistButton() {
		if(authCodeEdit != null && !TextUtils.isEmpty(authCodeEdit.getText())
				&& phoneNumberEdit != null && passwordEdit != null && !TextUtils.isEmpty(passwordEdit.getText()) && !TextUtils.isEmpty(phoneNumberEdit.getText())){
			int passwordLength = passwordEdit.getText().length();
			int phoneNumberLength = phoneNumberEdit.getText().length();
			int authCodeLength = authCodeEdit.getText().length();
			if(passwordLength > 5 && phoneNumberLength > 0 && authCodeLength > 3){
				registButton.setEnabled(true);
			}else{
				registButton.setEnabled(false);
			}
		}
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
	public void requestDidStarted(SXBaseDataRequest request) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.regist)
		{
			// The checks run in this order: phone empty, phone format, password empty, password
			// length from 6 to 20, code empty. The first check that fails shows its toast and
			// returns, so each tap gives at most one message.
			phoneNumber = phoneNumberEdit == null ? null : phoneNumberEdit
					.getText().toString().trim();
			if (StringUtil.isEmpty(phoneNumber)) 
			{
				ToastUtils.showToast(activity, R.string.phone_number_empty_text);
				return;
			}
			if (!isValidPhoneNumber(phoneNumber)) 
			{
				ToastUtils.showToast(activity, R.string.phone_number_error_text);
				return;
			}
			password = passwordEdit == null ? null : passwordEdit.getText()
					.toString().trim();
			if (StringUtil.isEmpty(password))
			{
				ToastUtils.showToast(activity, R.string.password_empty_text);
				return;
			}
			// Length is measured after trim, so a password typed as "  abcde " counts as 5
			// characters and is rejected.
			if(password.length() < 6 || password.length() > 20){
				ToastUtils.showToast(activity, R.string.password_length_error);
				return;
			}
			authCode = authCodeEdit == null ? null : authCodeEdit.getText()
					.toString().trim();
			if (StringUtil.isEmpty(authCode)) 
			{
				ToastUtils.showToast(activity, R.string.captcha_error_text);
				return;
			}
			register(phoneNumber,authCode,password);
		}
		else if (id == R.id.send_auth_code)
		{
			// sendSmsCode runs only after validation passes. By then the countdown is already
			// queued, and phoneNumber holds the trimmed input.
			if (validatePhoneForSms()) 
				sendSmsCode(phoneNumber, 2);
		}
		else if (id == R.id.choose_country)
		{
			openCountryChooser();
		}
	}
	
    private void openCountryChooser() {
	 	Intent intent = new Intent(context,ChooseCountryActivity.class);
	 	// onActivityResult reacts to any result that carries data; it does not check this request
	 	// code or the result code.
	 	startActivityForResult(intent,10000);
	 	overridePendingTransition(R.anim.search_activity_bottom_in_login, 0);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The labels change only when both extras are non-empty, but countryCode and countryName
		// take the extras' values in every case.
		if(data != null){
			countryCode = data.getStringExtra("code");
			countryName = data.getStringExtra("country");
			if(!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)){
				areaCodeText.setText("+"+countryCode);
				phoneCountryText.setText(countryName);
			}
		}
	}
	/**
	 * 发送之前验证手机号码
	 */
	public boolean validatePhoneForSms()
	{
		// Stores the trimmed number in the phoneNumber field as a side effect; the send-code
		// branch of onClick then passes that field to sendSmsCode.
		phoneNumber = phoneNumberEdit == null ? null : phoneNumberEdit
				.getText().toString().trim();
		if (StringUtil.isEmpty(phoneNumber)) 
		{
			ToastUtils.showToast(activity, R.string.phone_number_empty_text);
			return false;
		}
		if (!isValidPhoneNumber(phoneNumber))
		{
			ToastUtils.showToast(activity, R.string.phone_number_error_text);
			return false;
		}
		// First tick after one second; dispatchMessage re-posts it every second until the count
		// reaches zero.
		sendAuthCodeButton.setEnabled(false);
		handler.sendEmptyMessageDelayed(0, 1000);
		return true;
	}
	@Override
	protected void dispatchMessage(Message msg) {

		super.dispatchMessage(msg);

		// Each what-0 message is one tick. Starting at 60, the first tick shows 59 and posts the
		// next tick. The 60th tick brings the count to 0, restores the yellow send button, clears
		// any queued ticks and resets the count to 60 for the next send.
		if (msg == null) {
			return;
		}
		switch (msg.what) 
		{
		case 0:
			countdownSeconds--;
			if (countdownSeconds > 0) 
			{
				sendAuthCodeButton.setEnabled(false);
				sendAuthCodeButton.setText(getString( R.string.send_captcha_text,String.valueOf(countdownSeconds)));
				handler.sendEmptyMessageDelayed(0, 1000);
				sendAuthCodeButton.setBackgroundResource(R.drawable.rectangle_gray3_shape);
				sendAuthCodeButton.setTextColor(getResources().getColor(R.color.white));
			} else {
				sendAuthCodeButton.setText(R.string.send_captcha_text2);
				sendAuthCodeButton.setBackgroundResource(R.drawable.yellow_button_bg_corner);
				sendAuthCodeButton.setTextColor(getResources().getColor(R.color.white));
				sendAuthCodeButton.setEnabled(true);
				handler.removeMessages(0);
				countdownSeconds = 60;
			}
			break;

		}
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request,
			SXRequestResult apiResponse) {
		super.requestDidFinished(request, apiResponse);
		// Handles replies that arrive through the base SXBaseDataRequest path. Register success shows a
		// toast, opens the password login screen with the returned MemberModel and closes this
		// screen.
		if (request instanceof RegisterRequest) 
		{
			dismissLoading();

			if (!apiResponse.isSuccess()) 
			{
				apiResponse.handleError(context.getApplicationContext());
				return;
			}
			MemberModel info = (MemberModel) apiResponse.responseData;
			ToastUtils.showToast(activity, R.string.update_succes);
			startActivity(new Intent(this, LoginPasswordActivity.class).putExtra("member_model",info));
			finish();
		} 
		else if (request instanceof NoteRequest) 
		{
			// A NoteRequest reply counts as success only when responseResult is exactly 1. Any
			// other value reports the error and removes queued countdown ticks.
			if(apiResponse.responseResult!=1)
			{
				apiResponse.handleError(context.getApplicationContext());
				handler.removeMessages(0);
				return;
			}
			ToastUtils.showToast(context.getApplicationContext(), apiResponse.responseMessage);
		}
	}
	/**
	 * Submits through AccountService with a YXRegistBean built from the fixed value 31, the phone,
	 * the current countryCode, the new password and the code. On success, handleLogin signs the
	 * user in; on failure, the server's error text appears in a dialog.
	 */
	private void register(String phoneNumber,String authCode,String password) {
		YXRegistBean bean = new YXRegistBean(31,phoneNumber,countryCode,password,authCode);
		AccountService.getInstance().register(bean, new ApiCallback.ApiCallbackListener() {
			@Override
			public void onSuccess(Object t) {
				YXLoginBean response = (YXLoginBean) t;
				handleLogin(response);
			}

			@Override
			public void onFailure(int code, String error) {
				DialogHelper.showDialog(ForgetPassActivity.this, error);
			}
			@Override
			public void onComplete() {

			}
		});
	}
	/**
	 * Builds a MemberModel that holds only the member id and access token, hands it to
	 * GetUserMemberInfo, and then finishes this screen.
	 */
	private void handleLogin(YXLoginBean response) {
		MemberModel loginBean = new MemberModel();
		loginBean.setMemberid(response.getMemberid());
		loginBean.setAccesstoken(response.getAccesstoken());
		GetUserMemberInfo.getUserMemberInfo(ForgetPassActivity.this,loginBean,response.getMemberid(),4,false);
		finish();
	}
	/**
	 * Sends the SMS request for the current countryCode; success shows a fixed toast and leaves
	 * the countdown running.
	 */
	private void sendSmsCode(String phoneNumber, int val) {
		YXSmsBean bean = new YXSmsBean(phoneNumber,countryCode, 31);
		AccountService.getInstance().sendSms(bean, new ApiCallback.ApiCallbackListener() {
			@Override
			public void onSuccess(Object t) {
				YXAccountBean response = (YXAccountBean) t;
				showSentToast(response);
			}

			private void showSentToast(YXAccountBean response) {
				ToastUtils.showToast(ForgetPassActivity.this,"验证码已发送，注意接收短信");
			}

			@Override
			public void onFailure(int code, String error) {
				// Undoes what validatePhoneForSms started: queued ticks are removed, the button
				// gets back its ready text and look, and the count returns to 60, so the next tap
				// starts a new countdown.
				handler.removeMessages(0);
				sendAuthCodeButton.setText(R.string.send_captcha_text2);
				sendAuthCodeButton.setBackgroundResource(R.drawable.yellow_button_bg_corner);
				sendAuthCodeButton.setTextColor(getResources().getColor(R.color.white));
				sendAuthCodeButton.setEnabled(true);
				countdownSeconds = 60;
				ToastUtils.showToast(ForgetPassActivity.this,error);
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * The pattern is anchored at both ends, so it accepts only 1 to 11 digits 0 to 9. For example,
	 * "12345678901" passes, while "+86123" and any 12-digit string fail. The chosen country is not
	 * taken into account.
	 */
	protected boolean isValidPhoneNumber(String phoneNumber)
	{
		Pattern pattern = Pattern.compile("^[0-9]{1,11}$");
		if (pattern.matcher(phoneNumber).find()) 
		{
			return true;
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any request still held in the two request fields and clears the fields.
		if (registerRequest != null) 
		{
			registerRequest.cancel(true);
			registerRequest = null;
		}
		if (sendSmsRequest != null) 
		{
			sendSmsRequest.cancel(true);
			sendSmsRequest = null;
		}
	}
}
