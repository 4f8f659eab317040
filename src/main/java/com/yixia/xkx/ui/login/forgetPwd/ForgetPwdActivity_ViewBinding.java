/*
 * Binds each annotated field of ForgetPwdActivity to the view with the matching id in the given
 * root, and clears those fields again on unbind. findRequiredViewAsType fails if an id is missing
 * or the view has another type, and its message names the field. Unbind may run only once: target
 * is set to null first, so a second call throws IllegalStateException.
 */
package com.yixia.xkx.ui.login.forgetPwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yixia.xiaokaxiu.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mIvShowPwd = Utils.findRequiredViewAsType(source, R.id.iv_show_pwd, "field 'mIvShowPwd'", ImageView.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mTvSendVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_send_verify_code, "field 'mTvSendVerifyCode'", TextView.class);
    target.mIvFindPwd = Utils.findRequiredViewAsType(source, R.id.iv_find_pwd, "field 'mIvFindPwd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views once the bindings
    // are cleared.
    target.mIvClose = null;
    target.mEtPhoneNum = null;
    target.mEtPwd = null;
    target.mIvShowPwd = null;
    target.mEtVerifyCode = null;
    target.mTvSendVerifyCode = null;
    target.mIvFindPwd = null;
  }
}
