/*
 * Checks phone-change input and connects ChangePhoneActivity to ChangePhoneModel in both
 * directions. The validation methods show a toast and return false at the first failing check, so
 * the activity just stops on false. The model's callbacks are forwarded to the activity only while
 * it is attached.
 */
package com.yixia.xkx.ui.mine.set.changePhone.changePhone;

import android.content.Context;

import com.zalvovel.mvp.Model;
import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.util.ToastUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.util.CommonUtils;

public class ChangePhonePresenter extends BasePresenter {

  public ChangePhonePresenter(Context context) {
    super(context);
  }

  @Override
  protected Model createModel() {
    // The base class uses this to create the model that the forwarding methods cast from
    // this.model. The cast holds only while createChangePhoneModel returns a ChangePhoneModel.
    return createChangePhoneModel();
  }

  protected ChangePhoneModel createChangePhoneModel() {
    return new ChangePhoneModel(this);
  }

  public void sendVerifyCode(String phoneNum) {
    ((ChangePhoneModel) this.model).sendVerifyCode(phoneNum);
  }

  public void changePhone(String phoneNum, String verifyCode) {
    ((ChangePhoneModel) this.model).changePhone(phoneNum, verifyCode);
  }

  public void onChangeSuccess() {
    // A null or detached view means the activity is already gone, so the call is dropped instead
    // of finishing a screen that no longer exists.
    if (isViewAttached()) {
      ((ChangePhoneActivity) getView()).onChangeSuccess();
    }
  }

  public void onRequestFinished() {
    if (isViewAttached()) {
      ((ChangePhoneActivity) getView()).dismissLoading();
    }
  }

  public boolean isPhoneValid(String phone) {
    // The empty check runs first so that an empty field gets its own message instead of the
    // wrong-format one.
    if (phone.isEmpty()) {
      ToastUtil.getInstance().show(R.string.toast_phone_number_empty);
      return false;
    }
    // 验证手机号
    if (!CommonUtils.isMobileNumber(phone)) {
      ToastUtil.getInstance().show(R.string.toast_phone_number_wrong);
      return false;
    }
    return true;
  }

  public boolean validateInput(String phone, String verifyCode) {
    // The phone is checked before the code: an empty phone with an empty code shows only the
    // empty-phone toast.
    if (!isPhoneValid(phone)) return false;

    if (verifyCode.isEmpty()) {
      ToastUtil.getInstance().show(R.string.toast_verification_code_empty);
      return false;
    }
    return true;
  }
}
