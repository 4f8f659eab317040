/*
 * Handles WeChat login and share results. Each creation or new intent rebuilds the API object and
 * passes the current intent to it, which calls back onResp. onResp sorts the response by error
 * code and by whether it is an auth response, and sends share outcomes and login cancel or failure
 * straight to the base callbacks. A successful login instead runs loginWithCode on a single
 * background thread, which exchanges the code for tokens, fetches the profile, then reports
 * through onLoginSuccess or onLoginFailure, which the base class posts back to the UI thread.
 */
package com.lorleria.commom.shareloginlib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorleria.commom.shareloginlib.login.data.Gender;
import com.lorleria.commom.shareloginlib.login.data.Platform;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.HttpUtils;
import unnamed.ShareConfig;
import unnamed.UserInfo;

public class BaseWXEntryActivity extends BaseEntryActivity implements IWXAPIEventHandler {

  private IWXAPI wxApi;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initWeChat();
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so the handleIntent call in initWeChat reads the new response
    // rather than the one that first launched the activity.
    setIntent(intent);
    initWeChat();
  }

  private void initWeChat() {
    // Created once per activity instance and reused across new intents, so login requests run one
    // at a time in arrival order.
    if (executor == null) {
      executor = Executors.newSingleThreadExecutor();
    }
    String weChatAppId = ShareConfig.getInstance().getWxAppId();

    wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), weChatAppId, false);
    wxApi.registerApp(weChatAppId);
    wxApi.handleIntent(getIntent(), this);
  }

  @Override public void onReq(BaseReq baseReq) {

    switch (baseReq.getType()) {
      default:
        break;
    }
  }

  @Override public void onResp(BaseResp resp) {

    switch (resp.errCode) {
      case BaseResp.ErrCode.ERR_OK:
        // 成功
        if (resp instanceof SendAuth.Resp) {
          SendAuth.Resp authResp = (SendAuth.Resp) resp;
          // Only auth responses carrying this state start the token exchange. Other states produce
          // no callback and leave the activity open.
          if ("wechat_login".equals(authResp.state)) {
            loginWithCode(authResp.code);
          }
        } else {
          onShareSuccess();
        }
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        // 用户取消

        if (resp instanceof SendAuth.Resp) {
          onLoginCancel();
        } else {
          onShareCancel();
        }

        break;

      // Any code not matched above, including the ban and denied codes, is reported as a failure
      // with the same auth_denied message.
      default:
      case BaseResp.ErrCode.ERR_BAN:

      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        // 用户拒绝授权

        if (resp instanceof SendAuth.Resp) {
          onLoginFailure(new Exception("auth_denied"));
        } else {
          onShareFailure(new Exception("auth_denied"));
        }

        break;
    }
  }

  private ExecutorService executor;

  private void loginWithCode(final String code) {
    // An empty code returns without any callback.
    if (TextUtils.isEmpty(code)) {
      return;
    }

    executor.execute(new Runnable() {
      @Override public void run() {

        UserInfo userInfo = new UserInfo();
        userInfo.setPlatform(Platform.WECHAT);
        userInfo.setGender(Gender.UNKNOWN);

        try {
          String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
              + ShareConfig.getInstance().getWxAppId()
              + "&secret="
              + ShareConfig.getInstance().getWxAppSecret()
              + "&code="
              + code
              + "&grant_type=authorization_code";

          String accessTokenString = HttpUtils.get(accessTokenUrl);

          JSONObject jsonObject = new JSONObject(accessTokenString);
          // getString throws when a key is missing. Because this runs before openid is stored, a
          // response without unionid ends as a login failure.
          String unionId = jsonObject.getString("unionid");
          userInfo.setUnionId(unionId);

          String accessToken = jsonObject.getString("access_token");
          final String openId = jsonObject.getString("openid");
          userInfo.setAccessToken(accessToken);
          userInfo.setOpenId(openId);

          // 获取用户信息
          String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
              + accessToken
              + "&openid="
              + openId;

          String userInfoString = HttpUtils.get(userInfoUrl);

          JSONObject userJson = new JSONObject(userInfoString);
          String nickname = userJson.getString("nickname");
          String avatarUrl = userJson.getString("headimgurl");
          int gender = userJson.getInt("sex");

          userInfo.setNickname(nickname);
          userInfo.setAvatarUrl(avatarUrl);
          // Maps sex 1 to male and 2 to female; any other value keeps the UNKNOWN set above.
          if (1 == gender) {
            userInfo.setGender(Gender.MALE);
          } else if (gender == 2) {
            userInfo.setGender(Gender.FEMALE);
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // Success depends only on whether openid was set. If the user-info request fails after
          // the token step, the caller still gets success with the token fields but no nickname,
          // avatar or gender.
          if (TextUtils.isEmpty(userInfo.getOpenId())) {
            onLoginFailure(new Exception("openid is empty"));
          } else {
            onLoginSuccess(userInfo);
          }
        }
      }
    });
  }
}
