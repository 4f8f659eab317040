/*
 * Binds LoginActivity's view fields to the views of a layout and later clears them. The
 * constructor looks up each id in source and casts the view to the field's declared type. unbind
 * nulls the same fifteen fields so the activity stops holding the views. It may run only once per
 * binding.
 */
package com.yixia.xkx.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yixia.xiaokaxiu.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field through the description string, if the id is
    // missing from source or the view has a different type.
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mTvLoginStatus = Utils.findRequiredViewAsType(source, R.id.tv_login_status, "field 'mTvLoginStatus'", TextView.class);
    target.mEtLoginByPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_login_by_phone_num, "field 'mEtLoginByPhoneNum'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mIvShowPwd = Utils.findRequiredViewAsType(source, R.id.iv_show_pwd, "field 'mIvShowPwd'", ImageView.class);
    target.mTvSwitchLoginBySmsCode = Utils.findRequiredViewAsType(source, R.id.tv_switch_login_by_sms_code, "field 'mTvSwitchLoginBySmsCode'", TextView.class);
    // Cast to TextView, the type this field declares.
    target.mIvLoginByPhone = Utils.findRequiredViewAsType(source, R.id.iv_login_by_phone, "field 'mIvLoginByPhone'", TextView.class);
    target.mEtLoginBySmsPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_login_by_sms_phone_num, "field 'mEtLoginBySmsPhoneNum'", EditText.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mTvSendVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_send_verify_code, "field 'mTvSendVerifyCode'", TextView.class);
    target.mTvSwitchLoginByPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_switch_login_by_phone_num, "field 'mTvSwitchLoginByPhoneNum'", TextView.class);
    target.mIvLoginBySmsCode = Utils.findRequiredViewAsType(source, R.id.iv_login_by_sms_code, "field 'mIvLoginBySmsCode'", TextView.class);
    target.mLlLoginByPhoneModule = Utils.findRequiredViewAsType(source, R.id.ll_login_by_phone_module, "field 'mLlLoginByPhoneModule'", LinearLayout.class);
    target.mLlLoginByVerifyCodeModule = Utils.findRequiredViewAsType(source, R.id.ll_login_by_verify_code_module, "field 'mLlLoginByVerifyCodeModule'", LinearLayout.class);
    target.mTvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding itself no
    // longer keeps the activity reachable.
    this.target = null;

    target.mIvClose = null;
    target.mTvLoginStatus = null;
    target.mEtLoginByPhoneNum = null;
    target.mEtPwd = null;
    target.mIvShowPwd = null;
    target.mTvSwitchLoginBySmsCode = null;
    target.mIvLoginByPhone = null;
    target.mEtLoginBySmsPhoneNum = null;
    target.mEtVerifyCode = null;
    target.mTvSendVerifyCode = null;
    target.mTvSwitchLoginByPhoneNum = null;
    target.mIvLoginBySmsCode = null;
    target.mLlLoginByPhoneModule = null;
    target.mLlLoginByVerifyCodeModule = null;
    target.mTvForgetPwd = null;
  }
}
