/*
 * Lets a user sign in with QQ, WeChat or Weibo before authorizing an outside app, then hands off
 * to the authorization screen and relays its result. A platform login through LoginCallbackHolder
 * returns a UserInfo to onLoginSuccess, which sends a ThridLoginRequest. Its response either opens
 * the profile completion screen or saves the member in UserSession and posts it on the EventBus.
 * This activity is registered on that bus from initTopNavigation until onDestroy. It receives the
 * MemberModel and starts XkxAuthActivity with the same app id and secret key for request code
 * 10005, then copies that screen's result as its own before finishing.
 */
package com.yixia.xiaokaxiu.controllers.activity.auth;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorleria.commom.shareloginlib.login.data.Gender;
import com.lorleria.commom.shareloginlib.login.data.Platform;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.UpdateUserActivityShining;
import com.yixia.xiaokaxiu.model.ExtUserInfoModel;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.Logger;
import unnamed.DeviceUtil;
import unnamed.EventBusHelper;
import unnamed.LoginCallbackHolder;
import unnamed.LoginListener;
import org.greenrobot.eventbus.Subscribe;
import com.yixia.xiaokaxiu.requests.account.ThridLoginRequest;
import unnamed.UserInfo;
import unnamed.UserSession;

public class XkxAuthThirdLoginActivity extends SXBaseActivity implements LoginListener {
    private TextView cancelText;
    private TextView loginByPhoneView;
    private TextView loginByPhoneTipsView;
    private TextView weixinLoginView;
    private TextView weiboLoginView;
    private TextView qqLoginView;

    private String appId;
    private String secretKey;
    private LoginCallbackHolder thirdPartyLogin;

    /**
     * Passed to the profile screen when a request fails with result code 4000.
     */
    MemberModel memberModel = new MemberModel();

    /**
     * An appid extra equal to this value hides the phone login option and its tips.
     */
    private String hiddenAppId = "181";

    @Override
    protected void setupContent() {

    }

    @Override
    protected void initTopNavigation() {
        // Registering here and unregistering in onDestroy keeps onEventMainThread receiving
        // MemberModel posts for the activity's whole life. That includes the post made by this
        // class's own login handling.
        EventBusHelper.getInstance().register(this);
        thirdPartyLogin = new LoginCallbackHolder(this);
        setContentView(R.layout.activity_xkx_auth_third_login);
        cancelText = (TextView) findViewById(R.id.txt_cancel);
        loginByPhoneView = (TextView) findViewById(R.id.auth_login_by_phone);
        loginByPhoneTipsView = (TextView) findViewById(R.id.auth_login_by_phone_tips);
        weixinLoginView = (TextView) findViewById(R.id.auth_weixin_login);
        weiboLoginView = (TextView) findViewById(R.id.auth_weibo_login);
        qqLoginView = (TextView) findViewById(R.id.auth_qq_login);

        weixinLoginView.setOnClickListener(this);
        weiboLoginView.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        loginByPhoneView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void bindListeners() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            appId = getIntent().getExtras().getString("appid");
            secretKey = getIntent().getExtras().getString("secretkey");

            // The comparison is hiddenAppId.equals(appId), so a missing appid extra (null) keeps
            // the phone views visible. INVISIBLE rather than GONE keeps their layout space.
            if(hiddenAppId.equals(appId)){
                loginByPhoneView.setVisibility(View.INVISIBLE);
                loginByPhoneTipsView.setVisibility(View.INVISIBLE);
            }
        }


    }

    @Override
    protected void loadData() {

    }

    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        super.requestDidFinished(request, response);

        if (!response.isSuccess()) {
            // Any failed request with responseResult 4000 goes to the profile screen flagged as
            // registration; every other failure shows the server error.
            if(response.responseResult == 4000){
                openUpdateUser(memberModel);
            }else{
                response.showError(context.getApplicationContext());
            }

            return;
        }

        if (request instanceof ThridLoginRequest) {
            // The response map holds the member under "member" and extra info under "extInfo"; the
            // extra info is attached only when a member is present.
            Map result = (HashMap) response.responseData;

            if (result != null) {
                ExtUserInfoModel extUserInfoModel = (ExtUserInfoModel) result.get("extInfo");
                MemberModel model = (MemberModel) result.get("member");

                if (model != null) {
                    model.setExtUserInfoModel(extUserInfoModel);
                }

                // A complete profile finishes the login here; an incomplete one opens
                // UpdateUserActivityShining with the member but without the is_register flag.
                if(UserSession.isProfileComplete(model)){
                    try {
                        // logintype is present only for platforms mapped to type 0, where it is
                        // "3". A parse failure is printed and the member is still saved and
                        // posted.
                        if(request.requestParameters.containsKey("logintype")){
                            model.setLoginType(Integer.parseInt(request.requestParameters.get("logintype")));
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    UserSession.save(model);
                    // Posting the saved member triggers onEventMainThread, which opens the
                    // authorization screen.
                    EventBusHelper.getInstance().post(model);
                }else{
                    Intent intent = new Intent(this, UpdateUserActivityShining.class);
                    intent.putExtra("member_model", model);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_cancel) {
            setAuthResult(10001, "");
            finish();
        } else if (id == R.id.auth_login_by_phone) {
            // Phone login closes this screen without setting a result, unlike cancel, which sets
            // 10001.
            finish();
        } else if (id == R.id.auth_weixin_login) {
            loginWithWechat();
        } else if (id == R.id.auth_qq_login) {
            loginWithQq();
        } else if (id == R.id.auth_weibo_login) {
            loginWithWeibo();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_bottom_in_login,
                R.anim.activity_bottom_out_login);
    }

    // QQ第三方登录
    private void loginWithQq() {
        thirdPartyLogin.login(this, Platform.QQ);
    }

    // 微信第三方登录
    private void loginWithWechat() {
        thirdPartyLogin.login(this, Platform.WECHAT);
    }

    // 微博第三方登录
    private void loginWithWeibo() {
        thirdPartyLogin.login(this, Platform.WEIBO);
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        int loginType = 0;

        // Platform codes sent as type: QQ is 1, WeChat is 2, and any other platform, such as
        // Weibo, is 0.
        switch (userInfo.getPlatform()) {
            case QQ:
                loginType = 1;
                break;
            case WECHAT:
                loginType = 2;
                break;
            default:
                loginType = 0;
                break;
        }
        // The open id comes first, then the platform name in the openID slot. The nickname fills
        // both name and nick. Password, email and domain are empty. Gender is "1" for MALE and "2"
        // for anything else. Age is "0", birthday is empty, the avatar goes in as headface, and
        // location is empty.
        submitThirdLogin("login", userInfo.getOpenId(), loginType, userInfo.getName(), userInfo.getNickname(), userInfo.getNickname(), "", "", "", (userInfo.getGender() == Gender.MALE ? "1" : "2"), "0", "", userInfo.getAvatar(), "");
    }

    @Override
    public void onLoginFailure(Exception e) {

    }

    @Override
    public void onLoginCancel() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10005 is the code used in onEventMainThread, so the auth screen's result code and
        // authData intent pass straight through to this activity's caller.
        if (requestCode == 10005) {
            setResult(resultCode, data);
            finish();
        }
    }
    /**
     * The empty body means the base implementation is not run for this screen.
     */
    @Override
    public void showLeftImageButton() {

    }
    private void submitThirdLogin(String method, String openId, int type, String openID, String name, String nick, String password, String email, String domain, String gender, String age, String birthday, String headface, String location) {
        Logger.log( "test", "name==" + name);
        Logger.log("test", "nick==" + nick);
        Map<String, String> params = new HashMap<>();
        params.put("method", ConvertUtils.toStr(method));
        // _field is built by DeviceUtil from the open id and the openID slot, which onLoginSuccess
        // fills with the platform name.
        params.put("_field", DeviceUtil.buildField(openId,openID));
        params.put("type", ConvertUtils.toStr(type));
        params.put("name", ConvertUtils.toStr(name));
        params.put("nick", ConvertUtils.toStr(nick));
        params.put("password", ConvertUtils.toStr(password));
        params.put("email", ConvertUtils.toStr(email));
        params.put("domain", ConvertUtils.toStr(domain));
        params.put("gender", ConvertUtils.toStr(gender));
        params.put("age", ConvertUtils.toStr(age));
        params.put("birthday", ConvertUtils.toStr(birthday));
        params.put("headface", ConvertUtils.toStr(headface));
        params.put("location", ConvertUtils.toStr(location));

        // Type 0, meaning neither QQ nor WeChat, also sends logintype 3, which requestDidFinished
        // reads back onto the member.
        if (type == 0) {
            params.put("logintype", ConvertUtils.toStr(3));
        }

        new ThridLoginRequest().setupWithListener(this, params).execute();
    }
    /**
     * Runs on the main thread for each posted MemberModel while registered; a null model is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberModel memberModel) { // 接收用户登录信息，跳转到授权页面
        if (memberModel != null) {
            Intent intent = new Intent(this, XkxAuthActivity.class);
            intent.putExtra("appid", appId);
            intent.putExtra("secretkey", secretKey);
            // Only an enter animation is given; 0 means no exit animation for this screen.
            startActivityForResult(intent, 10005);
            overridePendingTransition(R.anim.activity_bottom_in_login, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }
    private void openUpdateUser(MemberModel model){
        Intent intent = new Intent(this, UpdateUserActivityShining.class);
        intent.putExtra("is_register", true);
        intent.putExtra("member_model", model);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down sets the 10001 cancel result like the cancel text; super.onKeyDown
        // still receives the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            setAuthResult(10001, "");
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void setAuthResult(int resultCode, String data) {
        Intent intent = new Intent();
        intent.putExtra("authData", data);
        setResult(resultCode, intent);
    }
}
