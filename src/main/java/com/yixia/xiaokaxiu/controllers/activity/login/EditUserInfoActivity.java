/*
 * Single-field editor for either a nickname or a signature, selected by the "editType" extra,
 * which returns the edited text to the caller through setResult. Length is measured in units: a
 * character taking three UTF-8 bytes counts 1 and any other character counts 0.5. Nicknames allow
 * 12 units and signatures 30. The text watcher trims input past the limit and updates a
 * remaining-units counter on each change, and the top-right button validates the text and
 * finishes.
 */
package com.yixia.xiaokaxiu.controllers.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;

import java.io.UnsupportedEncodingException;

import unnamed.ToastUtils;

/**
 * <编辑用户信息页面>
 */

public class EditUserInfoActivity extends SXBaseActivity implements TextWatcher, TextView.OnEditorActionListener {

	private TextView countView;
	private EditText editText;

	private Context activityContext;

	private String editTitle;
	private String editType;
	/**
	 * Limit in units, set in bindListeners; it stays 0 for an editType other than the two known
	 * ones.
	 */
	private int maxLength;
	private String editedValue;

	@Override
	protected void dispatchMessage(Message msg) {
	}

	@Override
	protected void setupContent() {
	}

	@Override
	protected void initTopNavigation() {
		setContentView(R.layout.activity_edit_user_info);

		super.initTopNavigation();
		activityContext = this;
		updateTitle(activityContext.getResources().getString(R.string.edit_user_signature_title));
		leftImageButton.setImageResource(R.drawable.comeback);
		rightButton.setText(activityContext.getResources().getString(R.string.edit_user_signature_save));
		rightButton.setVisibility(View.VISIBLE);
		editText = (EditText) findViewById(R.id.user_edit_desc);
		countView = (TextView) findViewById(R.id.user_count);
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
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.bt_top_nav_right) {
			saveAndFinish();
		}
	}

	@Override
	protected void bindListeners() {
		Intent intent = getIntent();

		if (intent != null) {
			editType = intent.getStringExtra("editType");
			// Only the two known types configure the field, and each takes its initial text from
			// the extra whose key is the type name.
			switch (editType) {
			case "nickName":
				maxLength = 12;
				editTitle = getResources().getString(R.string.lable_nick);
				editText.setMaxLines(1);
				editText.setHint(R.string.et_nick);
				editText.setText(intent.getStringExtra("nickName"));
				break;
			case "signature":
				maxLength = 30;
				editTitle = getResources().getString(R.string.user_signature);
				editText.setHint(R.string.edit_user_signature_text_hint);
				editText.setText(intent.getStringExtra("signature"));
				editText.setMaxLines(3);
				editText.setEllipsize(TextUtils.TruncateAt.END);
				break;
			default:
				break;
			}
			if (editTitle != null) {
				updateTitle(editTitle);
			}
		}
		// 初始化输入字数
		countView.setText((maxLength - countUnits(editText.getText().toString())) + "");
	}

	private void saveAndFinish() {
		editedValue = editText == null ? null : editText.getText().toString().trim();
		// The result is this activity's own launch intent, so the caller gets back its original
		// extras with the edited value written over the matching key.
		Intent intent = getIntent();

		switch (editType) {
		case "nickName":
			if (TextUtils.isEmpty(editedValue)) { // 非空校验
				ToastUtils.show(activity, "昵称不能为空");
				return;
			}
			// countUnits truncates, so "abc" (1.5 units) counts as 1 and is rejected, while "abcd"
			// or two Chinese characters reach 2 and pass.
			if (countUnits(editedValue) < 2) {
				ToastUtils.show(activity, "昵称过短");
				return;
			}
			intent.putExtra("nickName", editedValue);
			break;
		case "signature":
			if (TextUtils.isEmpty(editedValue)) {
				// An empty signature is replaced by the default text rather than rejected.
				editedValue = activityContext.getResources().getString(R.string.user_signature_default);
			}
			intent.putExtra("signature", editedValue);
			break;
		default:
			break;
		}
		setResult(RESULT_OK, intent);
		try {
			hideKeyboard(editText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	@Override
	protected void loadData() {
		editText.addTextChangedListener(this);
		editText.setOnEditorActionListener(this);
	}

	// 此方法只是关闭软键盘
	private void hideKeyboard(View view) {
		final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	// 限制输入并标注剩余个数
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text over the limit is cut back and written into the field. That setText re-enters this
		// callback with text already at the limit, and the second pass only updates the counter.
		String text = s.toString();
		int result = maxLength;
		if (TextUtils.isEmpty(text)) {
			countView.setText(result + "");
			return;
		}
		text = truncateToLimit(text);
		if (!TextUtils.isEmpty(text)) {
			if (!text.equals(s.toString())) {
				editText.setText(text);
				editText.setSelection(text.length());
			}
			result -= countUnits(text);
			countView.setText(result + "");
		}
	}

	// 截取到最大字符数
	private String truncateToLimit(String val) {
		// A float keeps the half-unit steps. For example, with maxLength 12, 24 ASCII letters
		// total exactly 12 and are kept, while a 25th makes 12.5 and the string is cut to its
		// first 24 characters.
		float num = 0;
		int len = val.length();
		for (int i = 0; i < len; i++) {
			String character = val.substring(i, i + 1);
			try {
				int l = character.getBytes("utf-8").length;
				if (l == 3) {
					num = num + 1;
				} else {
					num = (float) (num + 0.5);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (num > maxLength) {
				return val.substring(0, i);
			}
		}
		return val;
	}

	// 计算字符串长度：UTF-8 下占3字节的字符（如中文）计1，其他字符计0.5
	private int countUnits(String val) {
		// Same per-character rule as truncateToLimit but with no cap, and the total is cut down to
		// an int: "ab中" gives 0.5+0.5+1 = 2, and "a" gives 0.5, which becomes 0.
		float num = 0;
		int len = val.length();
		for (int i = 0; i < len; i++) {
			String character = val.substring(i, i + 1);
			try {
				int l = character.getBytes("utf-8").length;
				if (l == 3) {
					num = num + 1;
				} else {
					num = (float) (num + 0.5);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		return (int) num;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true only for key events carrying Enter, which marks them handled. Other editor
		// actions and null events return false and get the default handling.
		return ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
	}
}
