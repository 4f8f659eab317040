/*
 * Sits between ForgetPwdActivity and ForgetPwdModel. The activity calls the validators first and
 * calls the request methods only if they pass; those methods cast the model field to
 * ForgetPwdModel and pass the arguments on unchanged. A failed check shows a toast and returns
 * false, and the activity then stops. closeView is how the model gets back to the activity.
 */
package com.yixia.xkx.ui.login.forgetPwd;

import android.content.Context;

import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.mvp.Model;
import com.zalvovel.util.ToastUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.util.CommonUtils;

public class ForgetPwdPresenter extends BasePresenter {
    public ForgetPwdPresenter(Context context) {
        super(context);
    }

    @Override
    protected Model createModel() {
        // Delegates to newModel, so the model field holds a ForgetPwdModel; the casts in
        // sendVerifyCode and resetPassword rely on this.
        return newModel();
    }

    protected ForgetPwdModel newModel() {
        return new ForgetPwdModel(this);
    }

    //请求验证码
    public void sendVerifyCode(String phoneNum) {
        ((ForgetPwdModel) model).requestVerifyCode(phoneNum);
    }

    //重置密码
    public void resetPassword(String phoneNum, String code, String pwd) {
        ((ForgetPwdModel) model).resetPassword(phoneNum, code, pwd);
    }

    //验证成功，关闭找回密码
    public void closeView() {
        if (isViewAttached())
            ((ForgetPwdActivity) getView()).closePage();
    }


    /**
     * 验证手机号
     */
    public boolean validatePhone(String phoneNum) {
        // Empty input is checked first so it gets its own message, and the argument must not be
        // null. Any other input is passed to CommonUtils.isMobileNumber.
        if (phoneNum.isEmpty()) {
            ToastUtil.getInstance().show(R.string.toast_phone_number_empty);
            return false;
        }
        if (!CommonUtils.isMobileNumber(phoneNum)) {
            ToastUtil.getInstance().show(R.string.toast_phone_number_wrong);
            return false;
        }
        return true;
    }

    /**
     * 验证手机号和验证码
     */
    public boolean validatePhoneAndCode(String phoneNum,String code) {
        // Reuses validatePhone, so a bad number stops here with the phone toast before the code is
        // examined. The code is checked only for being empty, not for its length.
        if (!validatePhone(phoneNum)){
            return false;
        }
        if (code.isEmpty()) {
            ToastUtil.getInstance().show(R.string.toast_verification_code_empty);
            return false;
        }
        return true;
    }

    /**
     * 验证密码
     */
    public boolean validatePassword(String pwd) {
        if (pwd.isEmpty()) {
            ToastUtil.getInstance().show(R.string.toast_verification_password_empty);
            return false;
        }
        return true;
    }
}
