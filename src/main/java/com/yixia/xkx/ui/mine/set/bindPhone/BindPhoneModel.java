/*
 * Sends the bind-phone requests and applies their results, treating a code of 0 as success. Code
 * requests are tagged bind and report only by toast. A successful bind stores the number on the
 * session user, posts a userUpdate event and asks the presenter to close the screen. A failed bind
 * shows the server's message instead of a fixed string.
 */
package com.yixia.xkx.ui.mine.set.bindPhone;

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

//绑定手机号数据处理类
public class BindPhoneModel extends BaseModel2<BindPhonePresenter> {

    public BindPhoneModel(BindPhonePresenter presenter) {
        super(presenter);
    }

    //请求验证码
    public void sendVerifyCode(String phoneNum) {
        SendVerifyCodeBody body = new SendVerifyCodeBody(phoneNum,"bind");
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


    //绑定手机号
    public void bindPhone(String phoneNum, String code) {
        BindOrChangePhoneBody body = new BindOrChangePhoneBody(phoneNum, code,1);
        subscribeWith(api.bindPhone(body), new ResultSubscriber<BaseResult>() {
            @Override
            public void onResult(BaseResult result) {
                super.onResult(result);
                if (result.getCode()==0) {
                    ToastUtil.getInstance().show(R.string.toast_bind_phone_success);
                    // The session user is updated before the event is posted, so the session
                    // already holds the new number when userUpdate goes out; the screen closes
                    // last.
                    UserSession.Companion.getInstance().getUser().setPhone(phoneNum);
                    EventBus.getInstance().post("userUpdate");
                    getPresenter().closeView();
                }else{
                    // Shows result.getMessage() directly, unlike the send-code failure path, which
                    // uses a fixed string resource.
                    ToastUtils.showToast(GlobalContext.getInstance(),result.getMessage());
                }
            }
        });
    }
}
