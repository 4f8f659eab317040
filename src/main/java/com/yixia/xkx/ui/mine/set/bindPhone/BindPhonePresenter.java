/*
 * Connects BindPhoneActivity to BindPhoneModel. The activity runs the validators first, and the
 * request methods cast the model field to BindPhoneModel and pass the arguments on unchanged.
 * closeView is how the model gets back to the activity after a successful bind.
 */
package com.yixia.xkx.ui.mine.set.bindPhone;

import android.content.Context;

import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.mvp.Model;
import com.zalvovel.util.ToastUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.util.CommonUtils;

public class BindPhonePresenter extends BasePresenter {
    public BindPhonePresenter(Context context) {
        super(context);
    }

    @Override
    protected Model createModel() {
        // Delegates to newModel, so the model field holds a BindPhoneModel, which the casts in the
        // request methods depend on.
        return newModel();
    }

    protected BindPhoneModel newModel() {
        return new BindPhoneModel(this);
    }

    //请求验证码
    public void sendVerifyCode(String phoneNum) {
        ((BindPhoneModel) model).sendVerifyCode(phoneNum);
    }

    //绑定手机号
    public void bindPhone(String phoneNum, String code) {
        ((BindPhoneModel) model).bindPhone(phoneNum, code);
    }

    //绑定成功，关闭页面
    public void closeView() {
        // If the activity is no longer attached when the response arrives, nothing is closed.
        if (isViewAttached())
            ((BindPhoneActivity) getView()).closePage();
    }


    /**
     * 验证手机号
     */
    public boolean validatePhone(String phoneNum) {
        // Empty input gets its own message and is checked first; any other input is passed to
        // CommonUtils.isMobileNumber. The argument must not be null.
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
        // A bad phone number stops here with the phone toast before the code is examined; the code
        // is then checked only for being empty.
        if (!validatePhone(phoneNum)){
            return false;
        }
        if (code.isEmpty()) {
            ToastUtil.getInstance().show(R.string.toast_verification_code_empty);
            return false;
        }
        return true;
    }
}
