/*
 * Connects VerifyPhoneActivity to VerifyPhoneModel: the activity's requests pass straight through
 * to the model, and the model's verify result is converted into a success flag and message for the
 * activity.
 */
package com.yixia.xkx.ui.mine.set.changePhone;

import android.content.Context;

import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.mvp.Model;
import com.yixia.xkx.entity.BaseResult;

public class VerifyPhonePresenter extends BasePresenter {

  public VerifyPhonePresenter(Context context) {
    super(context);
  }

  @Override
  protected Model createModel() {
    // The base class calls this to build the model that the two forwarding methods cast from
    // this.model. The cast holds only while createVerifyPhoneModel returns a VerifyPhoneModel.
    return createVerifyPhoneModel();
  }

  protected VerifyPhoneModel createVerifyPhoneModel() {
    return new VerifyPhoneModel(this);
  }

  public void sendVerifyCode(String phoneNum) {
    ((VerifyPhoneModel) this.model).sendVerifyCode(phoneNum);
  }

  public void verifyCode(String phoneNum, String verifyCode) {
    ((VerifyPhoneModel) this.model).verifyCode(phoneNum, verifyCode);
  }

  public void handleVerifyResult(BaseResult baseResult) {
    // The view can be gone by the time the network answer arrives. In that case the result is
    // dropped, and the activity is neither navigated nor shown a toast.
    if (getView() != null) {
      ((VerifyPhoneActivity) getView()).showVerifyResult(baseResult.getCode() == 0, baseResult.getMessage());
    }
  }
}
