/*
 * Sends the network requests for the verify-current-phone step on behalf of VerifyPhonePresenter.
 * The send-code result is handled here as a toast. The verify result is passed back to the
 * presenter unchanged, so the activity decides what success means.
 */
package com.yixia.xkx.ui.mine.set.changePhone;

import com.zalvovel.mvp.BaseModel2;
import com.zalvovel.subscriber.ResultSubscriber;
import com.zalvovel.util.ToastUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xkx.entity.BaseResult;
import com.yixia.xkx.entity.body.SendVerifyCodeBody;
import com.yixia.xkx.entity.body.VerifyVerifyCodeBody;

/**
 * 验证原手机号
 */

public class VerifyPhoneModel extends BaseModel2<VerifyPhonePresenter> {

  public VerifyPhoneModel(VerifyPhonePresenter presenter) {
    super(presenter);
  }

  public void sendVerifyCode(String phoneNum) {
    // The "beforeBind" tag is what separates this send-code request from the one in
    // ChangePhoneModel, which uses "change".
    SendVerifyCodeBody body = new SendVerifyCodeBody(phoneNum, "beforeBind");
    subscribeWith(api.sendVerifyCode(body), new ResultSubscriber<BaseResult>() {
      @Override
      public void onResult(BaseResult o) {
        super.onResult(o);
        // Code 0 is treated as success. Any other code shows the server message as it is.
        if (o.getCode() == 0) {
          ToastUtil.getInstance().show(R.string.toast_verification_code_has_been_sent);
        } else {
          ToastUtil.getInstance().show(o.getMessage());
        }
      }
    });
  }

  public void verifyCode(String phoneNum, String verifyCode) {
    subscribeWith(
        api.verifyVerifyCode(new VerifyVerifyCodeBody(phoneNum, verifyCode)),
        new ResultSubscriber<BaseResult>() {
          @Override
          public void onResult(BaseResult o) {
            super.onResult(o);
            // No decision is made here: the whole result goes to the presenter, which reads its
            // code and message.
            getPresenter().handleVerifyResult(o);
          }
        });
  }
}
