/*
 * Validates reset password input and forwards requests to SetPwdModel. It closes SetPwdActivity
 * through onPasswordReset, but only while a view is attached. checkPhoneNumber rejects an empty
 * phone and then one that CommonUtils.isMobileNumber refuses, each with its own toast.
 * validateResetInput runs that check and then rejects an empty code.
 */
package com.yixia.xkx.ui.mine.set.setPwd;

import android.content.Context;

import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.mvp.Model;
import com.zalvovel.util.ToastUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.util.CommonUtils;

public class SetPwdPresenter extends BasePresenter {
    @Override
    protected Model createModel() {
        return attachModel();
    }

    public SetPwdPresenter(Context context) {
        super(context);
    }

    protected SetPwdModel attachModel() {
        return new SetPwdModel(this);
    }

    public void sendVerifyCode(String phone) {
        ((SetPwdModel) model).sendVerifyCode(phone);
    }

    public void resetPassword(String phone, String code, String password) {
        ((SetPwdModel) model).resetPassword(phone, code, password);
    }

    public void onPasswordReset() {
        // Guards against a server reply arriving after the activity is gone.
        if (isViewAttached()) {
            ((SetPwdActivity) getView()).closeActivity();
        }
    }

    /**
     * The checks stop at the first failure, so only one toast shows and an empty string never
     * reaches isMobileNumber.
     */
    public boolean checkPhoneNumber(String phone) {
        if (phone.isEmpty()) {
            ToastUtil.getInstance().show(R.string.toast_phone_number_empty);
            return false;
        }

        if (!CommonUtils.isMobileNumber(phone)) {
            ToastUtil.getInstance().show(R.string.toast_phone_number_wrong);
            return false;
        }

        return true;
    }

    /**
     * The password is not checked here; only the phone and the code are validated before the reset
     * request.
     */
    public boolean validateResetInput(String phone, String verifyCode) {
        if (!checkPhoneNumber(phone)) {
            return false;
        }

        if (verifyCode.isEmpty()) {
            ToastUtil.getInstance().show(R.string.toast_verification_code_empty);
            return false;
        }
        return true;
    }
}
