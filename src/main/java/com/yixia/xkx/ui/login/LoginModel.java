/*
 * Sends the login and send-code requests through api and subscribeWith and handles each response.
 * A successful login caches the returned user in UserSession and notifies LoginPresenter. Every
 * login outcome, including an error delivered to onError, is reported as a login_result statistics
 * event. The two login methods have the same shape and differ only in the request body and the
 * loginType they report: 5 for password, 4 for verification code. sendVerifyCode reports only
 * through a toast.
 */
package com.yixia.xkx.ui.login;

import com.zalvovel.mvp.BaseModel2;
import com.zalvovel.subscriber.ResultSubscriber;
import com.zalvovel.util.ToastUtil;
import com.yixia.xiaokaxiu.GlobalContext;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.statistic.Statistics;
import com.yixia.xiaokaxiu.util.ToastUtils;
import com.yixia.xkx.entity.BaseResult;
import com.yixia.xkx.entity.body.LoginByPwdBody;
import com.yixia.xkx.entity.body.LoginByVerifyCodeBody;
import com.yixia.xkx.entity.body.SendVerifyCodeBody;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：
 * 登录统计操作放在Model层代码里面
 */
public class LoginModel extends BaseModel2<LoginPresenter> {

    public LoginModel(LoginPresenter presenter) {
        super(presenter);
    }

    /**
     * pwd arrives already digested and lowercased by LoginActivity.
     */
    public void loginByPassword(String mobileNum, String pwd) {
        subscribeWith(api.loginByPassword(new LoginByPwdBody(mobileNum, pwd)),
                new ResultSubscriber<BaseResult<UserWrapBean>>() {
                    @Override
                    public void onResult(BaseResult<UserWrapBean> result) {
                        super.onResult(result);
                        // Code 0 counts as success; any other code shows the server's message and
                        // is tracked as a failed result with value 2.
                        if (result.getCode() == 0) {
                            UserWrapBean dataBean = result.getData();
                            // With code 0 but null data, nothing is cached and the presenter is
                            // not notified, yet the attempt is still tracked as a success with
                            // value 1.
                            if (dataBean != null) {
                                // 登录成功用户信息缓存
                                UserSession.Companion.getInstance().setUserWrap(dataBean);
                                // 通知UI层
                                getPresenter().onLoginSuccess(5);
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("loginResult", "1");
                            map.put("loginType", String.valueOf(5));
                            Statistics.INSTANCE.trackEvent("login_result", map);
                        } else {
                            ToastUtils.showToast(GlobalContext.getInstance(), result.getMessage());
                            Map<String, String> map = new HashMap<>();
                            map.put("loginResult", "2");
                            map.put("loginType", String.valueOf(5));
                            Statistics.INSTANCE.trackEvent("login_result", map);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Errors that reach onError skip onResult; after the base handling they
                        // are tracked as failures with the same fields as a non-zero code.
                        super.onError(error);
                        Map<String, String> map = new HashMap<>();
                        map.put("loginResult", "2");
                        map.put("loginType", String.valueOf(5));
                        Statistics.INSTANCE.trackEvent("login_result", map);
                    }
                });
    }

    /**
     * pwd here carries the verification code; the handling mirrors loginByPassword, except that
     * loginType is 4.
     */
    public void loginByVerifyCode(String mobileNum, String pwd) {
        subscribeWith(api.loginByVerifyCode(new LoginByVerifyCodeBody(mobileNum, pwd)),
                new ResultSubscriber<BaseResult<UserWrapBean>>() {
                    @Override
                    public void onResult(BaseResult<UserWrapBean> result) {
                        super.onResult(result);
                        if (result.getCode() == 0) {
                            UserWrapBean dataBean = result.getData();
                            if (dataBean != null) {
                                // 登录成功用户信息缓存
                                UserSession.Companion.getInstance().setUserWrap(dataBean);
                                // 通知UI层
                                getPresenter().onLoginSuccess(4);
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("loginResult", "1");
                            map.put("loginType", String.valueOf(4));
                            Statistics.INSTANCE.trackEvent("login_result", map);
                        } else {
                            ToastUtils.showToast(GlobalContext.getInstance(), result.getMessage());
                            Map<String, String> map = new HashMap<>();
                            map.put("loginResult", "2");
                            map.put("loginType", String.valueOf(4));
                            Statistics.INSTANCE.trackEvent("login_result", map);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        Map<String, String> map = new HashMap<>();
                        map.put("loginResult", "2");
                        map.put("loginType", String.valueOf(4));
                        Statistics.INSTANCE.trackEvent("login_result", map);
                    }
                });
    }

    public void sendVerifyCode(String mobileNum) {
        // The request body tags the code's purpose as login. The response only chooses between the
        // sent toast and the failed toast, and the caller's countdown runs either way.
        subscribeWith(api.sendVerifyCode(new SendVerifyCodeBody(mobileNum, "login")),
                new ResultSubscriber<BaseResult>() {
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
}
