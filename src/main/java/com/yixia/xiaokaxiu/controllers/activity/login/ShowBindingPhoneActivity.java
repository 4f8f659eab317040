/*
 * Displays the phone number passed in the MOBILE_NUMBER extra, and on confirm forwards the same
 * number to CheckBindingPhoneActivity. It listens on the event bus from onCreate to onDestroy and
 * closes itself when a MemberModel with a non-empty mobile number is posted.
 */
package com.yixia.xiaokaxiu.controllers.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.model.MemberModel;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

/**
 * 展示绑定页面
 */
public class ShowBindingPhoneActivity extends SXBaseActivity {
	private TextView phoneNumberText;
	private String mobileNumber;
	@Override
	protected void setupContent() {
		setContentView(R.layout.show_binding_phone_activity);
		initTopNavigation();
		phoneNumberText = (TextView) findViewById(R.id.tv_phone_number);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHelper.getInstance().register(this);
	}
	@Override
	protected void loadData() {
		Intent intent = this.getIntent();
		if(intent != null){
			// If the extra is absent, getStringExtra returns null, the text view shows nothing,
			// and null is forwarded on confirm.
			mobileNumber = intent.getStringExtra("MOBILE_NUMBER");
			phoneNumberText.setText(mobileNumber);
		}
	}
	@Override
	protected void bindListeners() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
	}
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		if (id == R.id.tv_back) {
			finish();
		} else if (id == R.id.ok_btn) {
			openCheckBinding();
		}
	}
	
	private void openCheckBinding(){
		Intent intent = new Intent(this,CheckBindingPhoneActivity.class);
		intent.putExtra("MOBILE_NUMBER", mobileNumber);
		startActivity(intent);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MemberModel memberModel) {
		// Both checks must pass: a posted member without a mobile number leaves this screen open.
		if (memberModel != null) {
			if(!TextUtils.isEmpty(memberModel.getMobile())){
				finish();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so no events are delivered after the screen is
		// destroyed.
		EventBusHelper.getInstance().unregister(this);
	}
}
