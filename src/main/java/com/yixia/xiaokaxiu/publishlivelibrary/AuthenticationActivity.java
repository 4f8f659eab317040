/*
 * Collects a streamer's name, ID-card number and 11-digit phone, checks them locally, then runs a
 * two-step real-name check. ZhiMaAuthenRequest gets signed parameters from the server, and
 * CreditApp.cerifyUserInfo runs the credit SDK flow with them. The sign and params that the SDK
 * returns are then sent through AuthenVerifyRequest for a final verdict. The "source_activity"
 * intent extra decides where the older web authentication page gets its URL and what follows a
 * success: finish, open RecordActivity, or return RESULT_OK. The submit button is enabled only
 * while all three fields hold text, driven by the TextWatcher callbacks.
 */
package com.yixia.xiaokaxiu.publishlivelibrary;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.yixia.xiaokaxiu.publishlivelibrary.bean.AuthenVerifyBean;
import com.yixia.xiaokaxiu.publishlivelibrary.bean.TrueNameApproveBean;
import com.yixia.xiaokaxiu.publishlivelibrary.bean.ZhiMaAuthenBean;
import com.yixia.xlibrary.view.HeaderView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.ThreadMode;

import tv.garvoza.base.base.BaseActivity;
import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.base.bean.event.EventBusBean;
import tv.garvoza.publish.activity.RecordActivity;

import unnamed.AuthenVerifyRequest;
import unnamed.ZhiMaAuthenRequest;
import unnamed.DeviceUtil;
import unnamed.IdCardValidator;
import unnamed.LoadingDialog;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SecureUtil;
import unnamed.ToastUtils;

public class AuthenticationActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
  private HeaderView headerView;
  private EditText userNameInput;
  private EditText identityInput;
  private EditText phoneInput;
  private TextView oldAuthView;
  private Button startAuthButton;
  private MemberBean memberBean;
  /**
   * Optional "topic" intent extra; jumpToRecord forwards it to RecordActivity only when it is
   * non-null.
   */
  private String topic;

  /**
   * Credit SDK handle obtained in initData; onActivityResult feeds it every result, and onDestroy
   * tears the shared instance down with CreditApp.destroy().
   */
  private CreditApp creditApp;

  @Override
  protected boolean initData() {
    topic = getIntent().getStringExtra("topic");
    creditApp = CreditApp.getOrCreateInstance(getApplicationContext());
    memberBean = MemberBean.getInstance();
    // A stored mobile number is prefilled and made non-focusable so it cannot be edited; a null or
    // empty mobile leaves the field editable and blank.
    if (memberBean.getMobile() != null && !memberBean.getMobile().equals("")) {
      phoneInput.setText(memberBean.getMobile());
      phoneInput.setFocusable(false);
    }
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_authentication;
  }

  @Override
  protected void findView() {
    headerView = (HeaderView) findViewById(R.id.header_view);
    userNameInput = (EditText) findViewById(R.id.tv_user_name);
    phoneInput = (EditText) findViewById(R.id.tv_phone_number);
    identityInput = (EditText) findViewById(R.id.tv_identi);
    oldAuthView = (TextView) findViewById(R.id.tv_old_auth);
    startAuthButton = (Button) findViewById(R.id.btn_start_auth);
  }

  @Override
  protected void initView() {
    headerView.setTitle("主播实名认证");
  }

  @Override
  protected void setListener() {
    headerView.setLeftButton(R.drawable.btn_back, this);
    oldAuthView.setOnClickListener(this);
    startAuthButton.setOnClickListener(this);
    userNameInput.addTextChangedListener(this);
    identityInput.addTextChangedListener(this);
    phoneInput.addTextChangedListener(this);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Keys must match those written in onSaveInstanceState, otherwise the fields come back empty.
    userNameInput.setText(savedInstanceState.getString("user_name"));
    phoneInput.setText(savedInstanceState.getString("phone_number"));
    identityInput.setText(savedInstanceState.getString("iden_number"));
  }

  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    savedInstanceState.putCharSequence("user_name", userNameInput.getText().toString());
    savedInstanceState.putCharSequence("phone_number", phoneInput.getText().toString());
    savedInstanceState.putCharSequence("iden_number", identityInput.getText().toString());
  }


  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_old_auth) {
      openOldAuthPage();
    } else if (id == R.id.left_btn) {
      finish();
    } else if (id == R.id.btn_start_auth) {
      // Checks run in this order: name, ID, phone, phone length, ID format. The first failure
      // shows its own toast and stops, so one tap gives at most one message. checkNotBlank returns
      // true on failure, hence the early returns.
      if (checkNotBlank(userNameInput.getText().toString(), "姓名不能为空")) {
        return;
      }
      if (checkNotBlank(identityInput.getText().toString(), "身份证号不能为空")) {
        return;
      }
      if (checkNotBlank(phoneInput.getText().toString(), "手机号不能为空")) {
        return;
      }
      // Only the length is checked here: exactly 11 characters, so a 10-character entry is
      // rejected while any 11 characters pass.
      if (phoneInput.getText().toString().length() != 11) {
        ToastUtils.show(this, "手机号长度不对");
        return;
      }
      if (isValidIdentity(identityInput.getText().toString())) {
        startZhimaAuth();
      } else {
        ToastUtils.show(this, "请输入正确的身份证号");
      }
    }
  }

  /**
   * Opens ApproveWebActivity with an auth URL plus a "secdata" query parameter. From
   * "MineFragment", the URL, mobile and country come from the serialized "member_bean" extra. From
   * "PublishSelectionDialog" or "FROM_ACCOUNTACTIVITY", the URL comes from the
   * "TrueNameApproveBean" extra and mobile and country come from the MemberBean singleton. A
   * missing or other source does nothing.
   */
  private void openOldAuthPage() {
    if(!TextUtils.isEmpty(getIntent().getStringExtra("source_activity")) && getIntent()
        .getStringExtra("source_activity").equals("MineFragment")){
      MemberBean memberBean =
          (MemberBean)getIntent().getSerializableExtra("member_bean");
      Intent authIntent;

      // Mobile and country are appended only when the singleton's checkmobile flag is 1; the
      // values are concatenated as they are, without URL encoding.
      if (MemberBean.getInstance().getCheckmobile() == 1) {
        authIntent = new Intent(context, ApproveWebActivity.class);
        authIntent.putExtra("url", memberBean.getAuth_url() + "?secdata=" + SecureUtil.getSecData() + "&mobile="
            + memberBean.getMobile() + "&country=" + memberBean.getCountry());
      } else {
        authIntent = new Intent(context, ApproveWebActivity.class);
        authIntent.putExtra("url", memberBean.getAuth_url() + "?secdata=" + SecureUtil.getSecData());
      }
      startActivity(authIntent);
    }else if(!TextUtils.isEmpty(getIntent().getStringExtra("source_activity")) && (getIntent()
        .getStringExtra("source_activity").equals("PublishSelectionDialog") || getIntent()
        .getStringExtra("source_activity")
        .equals("FROM_ACCOUNTACTIVITY"))){
      TrueNameApproveBean trueNameApproveBean =
          (TrueNameApproveBean)getIntent().getSerializableExtra("TrueNameApproveBean");
      Intent authIntent;
      if (MemberBean.getInstance().getCheckmobile() == 1) {
        authIntent = new Intent(context, ApproveWebActivity.class);
        authIntent.putExtra("url", trueNameApproveBean.getAuth_url() + "?secdata=" + SecureUtil.getSecData() + "&mobile=" + MemberBean.getInstance().getMobile() + "&country=" + MemberBean.getInstance().getCountry());
      } else {
        authIntent = new Intent(context, ApproveWebActivity.class);
        authIntent.putExtra("url", trueNameApproveBean.getAuth_url() + "?secdata=" + SecureUtil.getSecData());
      }
      startActivity(authIntent);
    }
  }


  /**
   * The device id travels with the three field values to the server request.
   */
  private void startZhimaAuth() {
    String deviceId = DeviceUtil.getDeviceId(this);
    final LoadingDialog dialog = new LoadingDialog(this);
    dialog.setMessage("请稍候...");
    dialog.show();

    new ZhiMaAuthenRequest() {
      public void onFinish(boolean result, String resultDec, ZhiMaAuthenBean zhiMaAuthenBean) {
        // The loading dialog is dismissed first, whatever the outcome.
        dialog.dismiss();
        if (result) {
          // Flag 1 from the server means the ID number is already authenticated, so the SDK is not
          // started. Otherwise the server's app_id, params and sign are handed to the SDK. A
          // failed request shows the server's resultDec.
          if (zhiMaAuthenBean.getFlag() == 1) {
            ToastUtils.show(getBaseContext(), "该身份证号已经认证过");
          } else {
            creditApp.cerifyUserInfo(AuthenticationActivity.this, zhiMaAuthenBean.getApp_id(),
                zhiMaAuthenBean.getParams(), zhiMaAuthenBean.getSign(), null,
                new ICreditListener() {
                  @Override
                  public void onComplete(Bundle retData) {
                    // The SDK reports success through a bundle holding "sign" and "params"; both
                    // go on to verifyAuthResult. onError and onCancel leave the screen unchanged.
                    String sign = retData.getString("sign");
                    String params = retData.getString("params");
                    //签名结果与业务请求参数类型的加密结果做签名验签处理
                    verifyAuthResult(sign, params);
                  }

                  @Override
                  public void onError(Bundle retData) {
                  }

                  @Override
                  public void onCancel() {
                  }
                });
          }
        } else {
          ToastUtils.show(context, resultDec);
        }
      }
    }.start(userNameInput.getText().toString(), identityInput.getText().toString(),
        phoneInput.getText().toString(), deviceId);

  }

  /**
   * Sign and params are URL-encoded as UTF-8 before being sent. Success needs both response true
   * and data flag 1. It then posts the member bean on the event bus and branches on
   * source_activity. Any other outcome shows a toast offering a retry or photo authentication.
   */
  private void verifyAuthResult(String sign, String params) {
    final LoadingDialog dialog = new LoadingDialog(this);
    dialog.setMessage("正在获取认证结果");
    dialog.show();
    try {
      new AuthenVerifyRequest() {
        @Override
        public void onFinish(boolean response, String responseDesc, AuthenVerifyBean data) {
          dialog.dismiss();
          if (response && data.getFlag() == 1) {
            EventBusHelper.getInstance().post(memberBean);
            ToastUtils.show(getBaseContext(), "认证成功");
            if (getIntent().getStringExtra("source_activity")
                .equals("MineFragment")) {
              finish();
            }else if (getIntent().getStringExtra("source_activity")
                .equals("PublishSelectionDialog")) {
              jumpToRecord();
            }else if(getIntent().getStringExtra("source_activity")
              .equals("FROM_ACCOUNTACTIVITY")){
              setResult(RESULT_OK);
              finish();
            }
          } else {
            ToastUtils.show(getBaseContext(), "认证失败，您可以选择再次认证或者使用照片认证");
          }
        }
      }.start(URLEncoder.encode(sign, "utf-8"), URLEncoder.encode(params, "utf-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  /**
   * Every activity result is forwarded to the credit SDK so it can deliver its listener callbacks;
   * nothing else is handled here.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    creditApp.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    CreditApp.destroy();
  }

  /**
   * Picks the validator by length: 15 characters use the 15-digit rule and 18 the 18-digit rule.
   * Any other length, e.g. 16, returns false without calling a validator.
   */
  private boolean isValidIdentity(String identityNumber) {
    if (identityNumber.length() == 15) {
      return IdCardValidator.isValid15(identityNumber);
    } else if (identityNumber.length() == 18) {
      return IdCardValidator.isValid18(identityNumber);
    }
    return false;
  }

  /**
   * Inverted sense: returns true (and toasts the error) when the value is null or empty, and false
   * when it has content. Whitespace-only input counts as content.
   */
  private boolean checkNotBlank(String string, String error) {
    if (string == null || string.equals("")) {
      ToastUtils.show(this, error);
      return true;
    }
    return false;
  }

  /**
   * RecordActivity gets "isJump" true; finishing afterwards keeps Back from returning to this
   * form.
   */
  private void jumpToRecord() {
    Intent recorderIntent = new Intent(this, RecordActivity.class);
    if (topic != null) {
      recorderIntent.putExtra("topic", topic);
    }
    recorderIntent.putExtra("isJump", true);
    startActivity(recorderIntent);
    finish();
  }

  /**
   * 更新提交按钮状态
   */
  private void updateSubmitButton(){
    // This only gates the button; onClick still runs the full checks on length and ID format.
    if(!TextUtils.isEmpty(userNameInput.getText().toString()) && !TextUtils
        .isEmpty(identityInput.getText().toString()) && !TextUtils
        .isEmpty(phoneInput.getText().toString())){
      startAuthButton.setBackgroundResource(R.drawable.account_tv_rounded);
      startAuthButton.setTextColor(Color.WHITE);
      startAuthButton.setClickable(true);
      startAuthButton.setEnabled(true);
    }else{
      startAuthButton.setBackgroundResource(R.drawable.button_unclickable_bg);
      startAuthButton.setTextColor(Color.rgb(153,153,153));
      startAuthButton.setClickable(false);
      startAuthButton.setEnabled(false);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // The same watcher is registered on all three fields, so any edit re-evaluates the button.
    updateSubmitButton();
  }

  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventBusBean event) {
    // Event id 515 closes this screen; other ids are ignored.
    if(event.getId() == 515){
      finish();
    }
  }
}
