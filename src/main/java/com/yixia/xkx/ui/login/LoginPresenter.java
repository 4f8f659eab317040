/*
 * Sits between LoginActivity and LoginModel. It validates input for the activity, forwards login
 * and send-code requests to the model, and passes a successful login back to the activity only
 * while a view is attached.
 */
package com.yixia.xkx.ui.login;

import android.content.Context;

import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.mvp.Model;
import com.zalvovel.util.ToastUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.util.CommonUtils;

/**
 * 登录逻辑处理
 */
public class LoginPresenter extends BasePresenter {

    public LoginPresenter(Context context) {
        super(context);
    }

    @Override
    protected Model createModel() {
        // Because this returns a LoginModel, the casts of model in the request methods hold.
        return newModel();
    }

    protected LoginModel newModel() {
        return new LoginModel(this);
    }

    /**
     * 密码登录
     *
     * @param mobileNum 手机号
     * @param pwd       密码
     */
    public void loginByPassword(String mobileNum, String pwd) {
        ((LoginModel) model).loginByPassword(mobileNum, pwd);
    }

    /**
     * 验证码登录
     *
     * @param mobileNum  手机号
     * @param verifyCode 验证码
     */
    public void loginByVerifyCode(String mobileNum, String verifyCode) {
        ((LoginModel) model).loginByVerifyCode(mobileNum, verifyCode);
    }

    /**
     * 发送验证码
     *
     * @param mobileNum 手机号
     */
    public void sendVerifyCode(String mobileNum) {
        ((LoginModel) model).sendVerifyCode(mobileNum);
    }

    public void onLoginSuccess(int loginType) {
        // A login result that arrives after the view has detached is dropped.
        if (isViewAttached()) {
            ((LoginActivity) getView()).onLoginSuccess(loginType);
        }

    }

    /**
     * Emptiness is checked before format, so an empty field gets its own toast. Returns false
     * after showing a toast and true otherwise. phoneNum must be non-null; the callers here pass
     * trimmed field text.
     */
    public boolean validatePhoneNum(String phoneNum) {
        //手机号为空则直接返回
        if (phoneNum.isEmpty()) {
            ToastUtil.getInstance().show(R.string.toast_phone_number_empty);
            return false;
        }

        //手机号非法
        if (!CommonUtils.isMobileNumber(phoneNum)) {
            ToastUtil.getInstance().show(R.string.toast_phone_number_wrong);
            return false;
        }
        return true;
    }

    public boolean validateVerifyCodeLogin(String phoneNum, String verifyCode) {
        // Validates the phone first, then checks only that the code is non-empty; the 6-character
        // minimum is enforced only by the button's watcher, not here.
        if (validatePhoneNum(phoneNum)) {
            //验证码为空
            if (verifyCode.isEmpty()) {
                ToastUtil.getInstance().show(R.string.toast_verification_code_empty);
                return false;
            }
            return true;
        }
        return false;
    }


}
