/*
 * ButterKnife binding for ChangePhoneActivity: the constructor fills the activity's six annotated
 * view fields from the source view, and unbind nulls them. A non-null target marks the bound
 * state, so unbind works once and throws on a second call.
 */
package com.yixia.xkx.ui.mine.set.changePhone.changePhone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yixia.xiaokaxiu.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value here means the bindings were
   * already released.
   */
  private ChangePhoneActivity target;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Both editable fields are looked up as EditText, so the layout must declare those ids with
    // that type or binding fails with the quoted field name.
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mTvSendVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_send_verify_code, "field 'mTvSendVerifyCode'", TextView.class);
    target.mTvConfirmChange = Utils.findRequiredViewAsType(source, R.id.tv_confirm_change, "field 'mTvConfirmChange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // Throwing on a second unbind makes a repeated lifecycle teardown visible immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are cleared so the activity stops holding references to them after
    // unbinding.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mEtPhoneNum = null;
    target.mEtVerifyCode = null;
    target.mTvSendVerifyCode = null;
    target.mTvConfirmChange = null;
  }
}
