/*
 * Performs the network calls for the new-phone step: sending a code tagged "change", and
 * submitting the phone change. Results are shown as toasts. A successful change also updates the
 * cached user's phone and posts a "userUpdate" event, then lets the presenter finish the screen.
 * Both completion and error call back to the presenter so the loading dialog is always hidden once
 * the request ends.
 */
package com.yixia.xkx.ui.mine.set.changePhone.changePhone;

import android.text.TextUtils;

import com.zalvovel.mvp.BaseModel2;
import com.zalvovel.subscriber.ResultSubscriber;
import com.zalvovel.util.ToastUtil;
import com.yixia.xiaokaxiu.GlobalContext;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.event.EventBus;
import com.yixia.xiaokaxiu.util.ToastUtils;
import com.yixia.xkx.entity.BaseResult;
import com.yixia.xkx.entity.body.BindOrChangePhoneBody;
import com.yixia.xkx.entity.body.SendVerifyCodeBody;

/**
 * 更换手机号
 */

public class ChangePhoneModel extends BaseModel2<ChangePhonePresenter> {

    public ChangePhoneModel(ChangePhonePresenter presenter) {
        super(presenter);
    }

    public void sendVerifyCode(String phoneNum) {
        SendVerifyCodeBody body = new SendVerifyCodeBody(phoneNum, "change");
        subscribeWith(api.sendVerifyCode(body), new ResultSubscriber<BaseResult>() {
            @Override
            public void onResult(BaseResult result) {
                super.onResult(result);
                if (result.getCode() == 0) {
                    ToastUtil.getInstance().show(R.string.toast_verification_code_has_been_sent);
                } else {
                    // An empty server message falls back to a local failure string, so the user
                    // never sees a blank toast.
                    if (!TextUtils.isEmpty(result.getMessage()))
                        ToastUtil.getInstance().show(result.getMessage());
                    else
                        ToastUtil.getInstance().show(R.string.toast_verification_code_failed_to_send);
                }
            }
        });
    }

    /**
     * The phone is final because the anonymous subscriber captures it and writes it into the
     * session on success.
     */
    public void changePhone(final String phone, String verifyCode) {
        BindOrChangePhoneBody body = new BindOrChangePhoneBody(phone, verifyCode, 2);
        subscribeWith(api.bindPhone(body), new ResultSubscriber<BaseResult>() {
            @Override
            public void onResult(BaseResult baseResult) {
                super.onResult(baseResult);
                // The session is updated before the event is posted, so listeners that handle
                // "userUpdate" read the new number.
                if (baseResult.getCode() == 0) {
                    ToastUtil.getInstance().show(R.string.toast_change_phone_success);
                    UserSession.Companion.getInstance().getUser().setPhone(phone);
                    EventBus.getInstance().post("userUpdate");

                    // The presenter forwards this to the activity only if it is still attached.
                    getPresenter().onChangeSuccess();
                } else {
                    ToastUtils.showToast(GlobalContext.getInstance(), baseResult.getMessage());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getPresenter().onRequestFinished();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                getPresenter().onRequestFinished();
            }
        });
    }
}
