/*
 * Handles the network side of password recovery. It builds the request bodies, hands each API call
 * to subscribeWith together with a ResultSubscriber, and reports the outcome with toasts. A result
 * code of 0 means success, and a successful reset calls back into the presenter to close the
 * screen.
 */
package com.yixia.xkx.ui.login.forgetPwd;

import com.zalvovel.mvp.BaseModel2;
import com.zalvovel.subscriber.ResultSubscriber;
import com.zalvovel.util.ToastUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xkx.entity.BaseResult;
import com.yixia.xkx.entity.body.ForgetPwdBody;
import com.yixia.xkx.entity.body.SendVerifyCodeBody;

//找回密码数据处理类
public class ForgetPwdModel extends BaseModel2<ForgetPwdPresenter> {

    public ForgetPwdModel(ForgetPwdPresenter presenter) {
        super(presenter);
    }

    //请求验证码
    public void requestVerifyCode(String phoneNum) {
        // The second argument tags the code request with the purpose forgetPass; the bind-phone
        // model sends the same request tagged bind.
        SendVerifyCodeBody body = new SendVerifyCodeBody(phoneNum,"forgetPass");
        subscribeWith(api.sendVerifyCode(body), new ResultSubscriber<BaseResult>() {
            @Override
            public void onResult(BaseResult result) {
                super.onResult(result);
                if (result.getCode()==0) {
                    ToastUtil.getInstance().show(R.string.toast_verification_code_has_been_sent);
                }else{
                    ToastUtil.getInstance().show(R.string.toast_verification_code_failed_to_send);
                }
            }
        });
    }

    //重置密码
    public void resetPassword(String phoneNum, String code, String pwd) {
        ForgetPwdBody body = new ForgetPwdBody(phoneNum, code, pwd);
        subscribeWith(api.forgetPassword(body), new ResultSubscriber<BaseResult>() {
            @Override
            public void onResult(BaseResult result) {
                super.onResult(result);
                if (result.getCode()==0) {
                    ToastUtil.getInstance().show(R.string.toast_reset_pwd_success);
                    // Closing goes through the presenter, which finishes the activity only if the
                    // view is still attached.
                    getPresenter().closeView();
                }else{
                    ToastUtil.getInstance().show(R.string.toast_reset_pwd_fail);
                }
            }
        });


    }
}
