/*
 * Binds and unbinds the eight view fields of EditInfoActivity. The constructor looks up each id in
 * the given root view and casts it to the field's type. unbind then clears the same fields and
 * drops the activity reference, so it can run only once.
 */
package com.yixia.xkx.ui.editinfo;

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

public class EditInfoActivity_ViewBinding implements Unbinder {
  private EditInfoActivity target;

  @UiThread
  public EditInfoActivity_ViewBinding(EditInfoActivity target, View source) {
    this.target = target;

    target.mViewGroup = Utils.findRequiredViewAsType(source, R.id.view_group, "field 'mViewGroup'", LinearLayout.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mEtNickName = Utils.findRequiredViewAsType(source, R.id.et_nickName, "field 'mEtNickName'", EditText.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mEtDescribe = Utils.findRequiredViewAsType(source, R.id.et_describe, "field 'mEtDescribe'", EditText.class);
    target.mIvSureBtn = Utils.findRequiredViewAsType(source, R.id.iv_sure_btn, "field 'mIvSureBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewGroup = null;
    target.mIvClose = null;
    target.mIvAvatar = null;
    target.mEtNickName = null;
    target.mTvSex = null;
    target.mTvBirthday = null;
    target.mEtDescribe = null;
    target.mIvSureBtn = null;
  }
}
