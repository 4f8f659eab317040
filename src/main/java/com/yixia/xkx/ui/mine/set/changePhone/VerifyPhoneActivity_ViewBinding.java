/*
 * ButterKnife binding for VerifyPhoneActivity: the constructor looks up each annotated view in the
 * source view and writes it into the activity's package-private fields. unbind clears them again.
 * The target reference doubles as a flag, so binding happens once per instance and unbind can
 * succeed only once.
 */
package com.yixia.xkx.ui.mine.set.changePhone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yixia.xiaokaxiu.R;

public class VerifyPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private VerifyPhoneActivity target;

  @UiThread
  public VerifyPhoneActivity_ViewBinding(VerifyPhoneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // from the layout or has a different view type, so layout changes surface at bind time.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mTvPhoneNum'", TextView.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mTvSendVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_send_verify_code, "field 'mTvSendVerifyCode'", TextView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyPhoneActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, which exposes double-unbind
    // lifecycle bugs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer keeps references to views after unbinding.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvPhoneNum = null;
    target.mEtVerifyCode = null;
    target.mTvSendVerifyCode = null;
    target.mTvNext = null;
  }
}
