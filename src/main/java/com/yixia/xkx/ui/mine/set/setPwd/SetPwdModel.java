/*
 * Runs the two server calls of the reset password screen. sendVerifyCode requests a code for the
 * phone with the purpose value resetPass and only reports the outcome in a toast. resetPassword
 * sends the phone, the code and the already digested password. On success it marks the session
 * user as having a password and tells the presenter, which closes the screen; a nonzero result
 * code shows the server's message and leaves the screen open.
 */
package com.yixia.xkx.ui.mine.set.setPwd;

import com.zalvovel.mvp.BaseModel2;
import com.zalvovel.subscriber.ResultSubscriber;
import com.zalvovel.util.ToastUtil;
import com.yixia.xiaokaxiu.GlobalContext;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.util.ToastUtils;
import com.yixia.xkx.entity.BaseResult;
import com.yixia.xkx.entity.body.ResetPwdBody;
import com.yixia.xkx.entity.body.SendVerifyCodeBody;

public class SetPwdModel extends BaseModel2<SetPwdPresenter> {
    public SetPwdModel(SetPwdPresenter presenter) {
        super(presenter);
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号码
     */
    public void sendVerifyCode(String phone) {
        // A failed request shows a fixed failure message, not the server's own message.
        subscribeWith(api.sendVerifyCode(new SendVerifyCodeBody(phone, "resetPass")), new ResultSubscriber<BaseResult>() {
            @Override
            public void onResult(BaseResult result) {
                super.onResult(result);
                if (result.getCode() == 0) {
                    ToastUtil.getInstance().show(R.string.toast_verification_code_has_been_sent);
                } else {
                    ToastUtil.getInstance().show(R.string.toast_verification_code_failed_to_send);
                }
            }
        });
    }

    /**
     * 重置密码
     *
     * @param phone    手机号码
     * @param code     验证码
     * @param password 密码
     */
    public void resetPassword(String phone, String code, String password) {
        subscribeWith(api.resetPassword(new ResetPwdBody(phone, code, password)), new ResultSubscriber<BaseResult>() {
            @Override
            public void onResult(BaseResult result) {
                super.onResult(result);
                if (result.getCode() == 0) {
                    ToastUtil.getInstance().show(R.string.toast_reset_pwd_success);
                    // The in-memory user flag is set before the screen closes, so later reads of
                    // the session see that a password exists.
                    UserSession.Holder.getInstance().getUser().setPasswordExisted(true);
                    getPresenter().onPasswordReset();
                } else {
                    ToastUtils.showToast(GlobalContext.getInstance(), result.getMessage());
                }
            }
        });
    }
}
