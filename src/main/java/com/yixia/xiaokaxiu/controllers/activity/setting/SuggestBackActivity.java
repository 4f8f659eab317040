/*
 * Collects a feedback message and an optional contact, checks them, and submits them through
 * SuggestBackReauest. Pressing the top-right "send" button runs the checks, starts the request,
 * hides the keyboard and closes the activity. The server reply is handled in requestDidFinished,
 * which shows a success toast or hands the failure to the response's own error handling. Three
 * regex helpers classify the contact as a phone number, an email address or a QQ number.
 */
package com.yixia.xiaokaxiu.controllers.activity.setting;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivityInitializer;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.StringUtil;
import com.yixia.xiaokaxiu.requests.account.SuggestBackReauest;
import unnamed.ToastUtils;

public class SuggestBackActivity extends SXBaseActivity {

	private EditText ideaEdit;
	private EditText contactEdit;

	private String suggestContent;
	private String suggestContact;

	@Override
	protected void initTopNavigation() {
		setContentView(R.layout.suggest_back_activity);
		super.initTopNavigation();
		// ActivityInitializer runs after the base navigation setup and before the right button is
		// made visible as "send".
		ActivityInitializer.initialize(this);
		leftImageButton.setImageResource(R.drawable.comeback);

		rightButton.setText("发送");
		rightButton.setVisibility(View.VISIBLE);

		ideaEdit = (EditText) findViewById(R.id.edit_idea);
		contactEdit = (EditText) findViewById(R.id.qq_e_mail);
	}

	@Override
	protected void setupContent() {

	}

	@Override
	protected void loadData() {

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
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.bt_top_nav_right) {
			// Both inputs are trimmed, so text made only of spaces counts as empty.
			suggestContent = ideaEdit == null ? null : ideaEdit.getText()
					.toString().trim();
			suggestContact = contactEdit == null ? null : contactEdit.getText()
					.toString().trim();

			if (StringUtil.isEmpty(suggestContent)) {
				ToastUtils.showRes(activity, R.string.suggest_content);
				return;
			}

			// The limit is on the trimmed length: 201 characters are rejected, 200 pass.
			if (suggestContent.length() > 200) {
				ToastUtils.showRes(activity, R.string.suggest_content_limit);
				return;
			}

			if (!TextUtils.isEmpty(suggestContact)) {
				// "[0-9]*" with matches() accepts a contact made only of digits.
				Pattern compile = Pattern.compile("[0-9]*");
				Matcher matcher = compile.matcher(suggestContact);
				if (matcher.matches()) {
					// A digits-only contact that is not a valid phone number is rejected only when
					// it is 11 long. For example, "12345678901" fails the leading-1 rule and is
					// rejected, while "12345" passes on.
					if (!isPhoneNumber(suggestContact)) {
						if (suggestContact.length() == 11) {
							ToastUtils.showRes(activity, R.string.phone_number_error_text);
							return;
						}
					}
				} else {
					// A contact that is not all digits must be a valid email, or a toast is shown
					// and nothing is sent.
					if (!isEmailAddress(suggestContact)) {
						ToastUtils.showRes(activity, R.string.email_error_text);
						return;
					}
					if (!isEmailAddress(suggestContact) && !isQqNumber(suggestContact)) {
						ToastUtils.showRes(activity, R.string.qq_error_text);
					}
				}
			}

			// Feedback is always sent with type 0 and did 0.
			submitSuggestion(suggestContent, suggestContact, 0, 0);
			
           // Keyboard errors are only printed, so finish still runs.
           try {
        	   hideKeyboard(ideaEdit);
        	   hideKeyboard(contactEdit);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			finish();
		}
		
	}

	@Override
	protected void bindListeners() {
		updateTitle("意见反馈");
	}

	/**
	 * 提交建议
	 * 
	 * @param content
	 * @param contact
	 */
	private void submitSuggestion(String content, String contact, int type,
			int did) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("content", ConvertUtils.asString((Object) content));
		params.put("contact", ConvertUtils.asString((Object) contact));
		params.put("type", ConvertUtils.asString(Integer.valueOf(type)));
		params.put("did", ConvertUtils.asString(Integer.valueOf(did)));

		SuggestBackReauest request = new SuggestBackReauest();
		request.setupWithListener(this, params).execute();
	}

	@Override
	protected void dispatchMessage(Message msg) {

	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
		super.requestDidFinished(request, response);
		// Only the feedback request is handled; a success shows a toast, and a failure is passed
		// to the result's error handling.
		if (request instanceof SuggestBackReauest) {
			if (!response.isSuccess()) {
				response.handleError(context);
				return;
			}
			ToastUtils.showRes(activity, R.string.suggest_success);
		}
	}

	/**
	 * 判断输入的是否是手机号
	 * 
	 * @param phoneNumValue
	 * @return success:true
	 */
	protected boolean isPhoneNumber(String phoneNumValue) {
		// 1开头切总共11位
		Pattern compile = Pattern.compile("^((\\+86)|(86))?(1)\\d{10}$");
		// An optional +86 or 86 prefix, then 1 and ten more digits; the anchors make find() cover
		// the whole string. For example, "13800000000" and "8613800000000" both match.
		Matcher matcher = compile.matcher(phoneNumValue);
		if (matcher.find())
			return true;
		else
			return false;
	}

	/**
	 * 正则表达式验证email格式
	 * 
	 * @param mail
	 * @return success:true
	 */
	public boolean isEmailAddress(String mail) {

		String regEx = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

		Pattern pt = Pattern.compile(regEx);

		Matcher mc = pt.matcher(mail);

		if (mc.matches())
			return true;
		else
			return false;

	}

	/**
	 * 验证输入的是否为合法的Qq号
	 * 
	 * @param qqNumber
	 * @return 返回是否合法
	 */
	public static boolean isQqNumber(String qqNumber) {

		// Accepts 5 to 10 digits, each 1 to 9, so any zero fails. For example, "12345" matches but
		// "10001" does not.
		String regEx = "[1-9]{5,10}";
		Pattern compile = Pattern.compile(regEx);
		Matcher matcher = compile.matcher(qqNumber);
		if (matcher.matches())
			return true;
		else
			return false;

	}
	
	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The hide call runs only when the input method manager reports it is active, using the
		// view's application window token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow( v.getApplicationWindowToken(), 0 );
		}
	}
}
