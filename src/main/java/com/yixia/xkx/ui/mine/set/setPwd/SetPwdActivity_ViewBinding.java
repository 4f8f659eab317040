/*
 * Binds SetPwdActivity's eight view fields by id from a root view, and releases them on unbind.
 * Each lookup fails if its id is missing or the view is not the expected class. unbind throws if
 * called a second time, because the target reference is already null.
 */
package com.yixia.xkx.ui.mine.set.setPwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yixia.xiaokaxiu.R;

public class SetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a null value is how a repeated unbind is detected.
   */
  private SetPwdActivity target;

  @UiThread
  public SetPwdActivity_ViewBinding(SetPwdActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mTvSendVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_send_verify_code, "field 'mTvSendVerifyCode'", TextView.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mIvShowPwd = Utils.findRequiredViewAsType(source, R.id.iv_show_pwd, "field 'mIvShowPwd'", ImageView.class);
    target.mIvSetPwd = Utils.findRequiredViewAsType(source, R.id.iv_set_pwd, "field 'mIvSetPwd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field so the activity no longer holds the views after unbinding.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mEtPhoneNum = null;
    target.mEtVerifyCode = null;
    target.mTvSendVerifyCode = null;
    target.mEtPwd = null;
    target.mIvShowPwd = null;
    target.mIvSetPwd = null;
  }
}
