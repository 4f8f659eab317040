package com.zalvovel.net;

import c.b.f;
import c.b.h;
import c.b.o;
import c.b.p;

import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xkx.entity.BaseResult;
import com.yixia.xkx.entity.body.BindOrChangePhoneBody;
import com.yixia.xkx.entity.body.ForgetPwdBody;
import com.yixia.xkx.entity.body.LoginByPwdBody;
import com.yixia.xkx.entity.body.LoginByVerifyCodeBody;
import com.yixia.xkx.entity.body.ResetPwdBody;
import com.yixia.xkx.entity.body.SendVerifyCodeBody;
import com.yixia.xkx.entity.body.SwitchBody;
import com.yixia.xkx.entity.body.VerifyVerifyCodeBody;

import io.reactivex.d_2;

/**
 * 网络请求接口service
 *
 */
public interface ApiService {

  /**
   * 获取邀请码
   */
  @f(a = "/api/v1/me/inviteCode")
  d_2<BaseResult> getInviteCode();

  /**
   * 绑定手机号
   */
  @o(a = "/api/v1/auth/bind/phone")
  d_2<BaseResult> bindPhone(@c.b.a_2 BindOrChangePhoneBody body);

  /**
   * 忘记密码
   */
  @p(a = "/api/v1/auth/login/forgetPassword")
  d_2<BaseResult> forgetPassword(@c.b.a_2 ForgetPwdBody body);

  /**
   * 用户密码登陆
   */
  @o(a = "/api/v1/auth/login/phone")
  d_2<BaseResult<UserWrapBean>> loginByPassword(@c.b.a_2 LoginByPwdBody body);

  /**
   * 验证码登陆
   */
  @o(a = "/api/v1/auth/login/phone/verify")
  d_2<BaseResult<UserWrapBean>> loginByVerifyCode(@c.b.a_2 LoginByVerifyCodeBody body);

  /**
   * 重置密码
   */
  @p(a = "/api/v1/user/password")
  d_2<BaseResult> resetPassword(@c.b.a_2 ResetPwdBody body);

  /**
   * 发送验证码
   */
  @o(a = "/api/v1/verifyCode")
  d_2<BaseResult> sendVerifyCode(@c.b.a_2 SendVerifyCodeBody body);

  /**
   * 删除用户配置
   */
  @h(a = "DELETE", b = "/api/v1/me/config", c = true)
  d_2<BaseResult> deleteConfig(@c.b.a_2 SwitchBody body);

  /**
   * 验证验证码是否有效
   */
  @o(a = "/api/v1/verifyCode/verification")
  d_2<BaseResult> verifyVerifyCode(@c.b.a_2 VerifyVerifyCodeBody body);

  /**
   * 更新用户配置
   */
  @o(a = "/api/v1/me/config")
  d_2<BaseResult> updateConfig(@c.b.a_2 SwitchBody body);
}
