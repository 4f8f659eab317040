/*
 * Lets a logged-in user submit a new topic, named by the "topic_name" intent extra, with an
 * optional description of at most 60 characters. A live counter shows how many characters remain.
 * Request code 7001 ties the login check in submitTopic to onActivityResult, which retries the
 * submit after login. On success the '#'-wrapped topic is posted on the event bus and the screen
 * closes.
 */
package com.yixia.powervlib.publish.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.powervlib.R;
import com.yixia.xiaokaxiu.model.TopicContentModle;

import java.util.HashMap;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.EventBusHelper;
import unnamed.LogoutHelper;
import unnamed.StringUtil;
import unnamed.ToastUtils;
import unnamed.TopicCreateRequest;
import unnamed.UserSession;

/**
 * 创建话题
 */
public class TopicCreateActivity extends SXBaseActivity implements TextWatcher {

	private ImageView backImv;
	private Button submitBtn;
	private TextView topicNameTxt;
	private EditText descEdit;
	private TextView descCountTxt;
	private String topicName;
	private int descLength;
	/**
	 * Equals 60 minus the description length, so it goes negative once the user types past the
	 * limit.
	 */
	private int remainingCount;


	@Override
	protected void initTopNavigation() {
		super.initTopNavigation();
		setContentView(R.layout.activity_topic_create);
		backImv = (ImageView) findViewById(R.id.create_topic_back_imv);
		submitBtn = (Button) findViewById(R.id.create_topic_btn);
		topicNameTxt = (TextView) findViewById(R.id.topic_name_txt);
		descEdit = (EditText) findViewById(R.id.create_topic_desc);
		descCountTxt = (TextView) findViewById(R.id.topic_desc_count);
	}

	@Override
	protected void bindListeners() {
		// An empty or missing name leaves the label's layout text in place.
		topicName = (String) getIntent().getExtras().get("topic_name");
		if (StringUtil.isNotEmpty(topicName)) {
			topicNameTxt.setText(topicName);
		}
	}

	@Override
	protected void loadData() {
		backImv.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		descEdit.addTextChangedListener(this);
	}

	@Override
	protected void setupContent() {
	}



	/**
	 * 事件监听器
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.create_topic_back_imv) {
			finish();
		} else if (id == R.id.create_topic_btn) {
			submitTopic();
		}
	}

	/**
	 * 创建话题
	 */
	private void submitTopic() {
		// When not logged in, checkLogin receives request code 7001 and submission stops here.
		// onActivityResult resumes it with the same code.
		if (!LogoutHelper.checkLogin(context, 7001)) {
			return;
		}
		// Only non-empty text is length-checked, so a blank description is sent as an empty
		// string.
		if(StringUtil.isNotEmpty(descEdit.getText().toString())) {
			if(descEdit.getText().toString().length() > 60){
				ToastUtils.show(context, R.string.topic_des_limit);
				return;
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		// The name is wrapped in '#' marks here and again in requestDidFinished when building the
		// posted model.
		params.put("topic", "#" + topicName + "#");
		params.put("desc", descEdit.getText().toString());
		new TopicCreateRequest().setupWithListener(this, params).execute();
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest task, SXRequestResult response) {
		super.requestDidFinished(task, response);

		if (!response.isSuccess()) {
			response.showError(context.getApplicationContext());
			return;
		}

		if (task instanceof TopicCreateRequest) {
			// Only a responseResult of 1 counts as created. Other values leave the screen open
			// without a message.
			if (response.responseResult == 1) {
				ToastUtils.show(context, response.responseMessage);
				TopicContentModle topic = new TopicContentModle();
				topic.setTopic("#" + topicName + "#");
				if (response.responseData != null) {
					// When present, responseData is taken as the new topic's id string.
					topic.setTopicid((String) response.responseData);
				}
				EventBusHelper.getInstance().post(topic);
				finish();
				// After finishing itself, the screen also hands TopicListActivity to
				// popClsssActivitys from the base class.
				popClsssActivitys(TopicListActivity.class, this);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		descLength = descEdit.getText().toString().length();
		// Example: 65 typed characters give -5, shown in the edit_video_summary_count colour.
		// Sixty or fewer give zero or more, shown in the comment_text colour.
		remainingCount = 60 - descLength;
		if(remainingCount>=0){
			descCountTxt.setText(remainingCount+"");
			descCountTxt.setTextColor(context.getResources().getColor(R.color.comment_text));
		}
		else{
			descCountTxt.setText(remainingCount+"");
			descCountTxt.setTextColor(context.getResources().getColor(R.color.edit_video_summary_count));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the login screen started by submitTopic retries the submit only if the
		// session is now logged in.
		if (requestCode == 7001) {
			if (UserSession.isLogin()) {
				submitTopic();
			}
		}
	}
}
