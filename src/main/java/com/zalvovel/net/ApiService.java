package com.zalvovel.net;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;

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

import io.reactivex.Observable;

/**
 * 网络请求接口service
 *
 */
public interface ApiService {

  /**
   * 获取邀请码
   */
  @GET("/api/v1/me/inviteCode")
  Observable<BaseResult> getInviteCode();

  /**
   * 绑定手机号
   */
  @POST("/api/v1/auth/bind/phone")
  Observable<BaseResult> bindPhone(@Body BindOrChangePhoneBody body);

  /**
   * 忘记密码
   */
  @PUT("/api/v1/auth/login/forgetPassword")
  Observable<BaseResult> forgetPassword(@Body ForgetPwdBody body);

  /**
   * 用户密码登陆
   */
  @POST("/api/v1/auth/login/phone")
  Observable<BaseResult<UserWrapBean>> loginByPassword(@Body LoginByPwdBody body);

  /**
   * 验证码登陆
   */
  @POST("/api/v1/auth/login/phone/verify")
  Observable<BaseResult<UserWrapBean>> loginByVerifyCode(@Body LoginByVerifyCodeBody body);

  /**
   * 重置密码
   */
  @PUT("/api/v1/user/password")
  Observable<BaseResult> resetPassword(@Body ResetPwdBody body);

  /**
   * 发送验证码
   */
  @POST("/api/v1/verifyCode")
  Observable<BaseResult> sendVerifyCode(@Body SendVerifyCodeBody body);

  /**
   * 删除用户配置
   */
  @HTTP(method = "DELETE", path = "/api/v1/me/config", hasBody = true)
  Observable<BaseResult> deleteConfig(@Body SwitchBody body);

  /**
   * 验证验证码是否有效
   */
  @POST("/api/v1/verifyCode/verification")
  Observable<BaseResult> verifyVerifyCode(@Body VerifyVerifyCodeBody body);

  /**
   * 更新用户配置
   */
  @POST("/api/v1/me/config")
  Observable<BaseResult> updateConfig(@Body SwitchBody body);
}
