/*
 * Shows an authorization screen for an outside app and reports the outcome to whoever started it,
 * through setResult. The app id and secret key arrive as intent extras. The app id drives an
 * AppInfoRequest whose result fills in the app's name and icon. Both values go into a LoginRequest
 * when the login button is pressed. Both requests call back into requestDidFinished, which tells
 * them apart by type. A successful login returns code 10000 with the response text under
 * "authData"; cancel or back returns 10001 with an empty string.
 */
package com.yixia.xiaokaxiu.controllers.activity.auth;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.model.AuthAppInfoModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.util.HashMap;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.AppInfoRequest;
import unnamed.ConvertUtils;
import unnamed.LoginRequest;
import unnamed.StringUtil;

public class XkxAuthActivity extends SXBaseActivity {

    private TextView cancelText;
    private Button loginButton;
    private SimpleDraweeView appIcon;
    private TextView appName;
    private LoginRequest loginRequest;
    private AppInfoRequest appInfoRequest;

    private String appId;
    private String secretKey;

    @Override
    protected void setupContent() {

    }

    @Override
    protected void initTopNavigation() {
        super.initTopNavigation();

        setContentView(R.layout.activity_xkx_auth);
        cancelText = (TextView) findViewById(R.id.txt_cancel);
        loginButton = (Button) findViewById(R.id.auth_login_btn);
        appIcon = (SimpleDraweeView) findViewById(R.id.auth_app_icon);
        appName = (TextView) findViewById(R.id.auth_app_name);

    }

    @Override
    protected void bindListeners() {
        // Extras are read only when both the intent and its bundle exist; otherwise appId and
        // secretKey stay null when they reach ConvertUtils.toStr.
        if (getIntent() != null && getIntent().getExtras() != null) {
            appId = getIntent().getExtras().getString("appid");
            secretKey = getIntent().getExtras().getString("secretkey");
        }

        // The app info request starts as soon as the ids are read, so the name and icon can appear
        // before the user acts.
        loadAppInfo();
    }

    @Override
    protected void loadData() {
        cancelText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.txt_cancel) {
            // Cancel sets a 10001 result with an empty authData string before closing, so the
            // caller gets a result intent rather than none.
            setAuthResult(10001, "");
            finish();
        } else if (id == R.id.auth_login_btn) {
            requestLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A login is cancelled only while isRequesting is set; the app info request is cancelled
        // whenever one was created.
        if (loginRequest != null && loginRequest.isRequesting) {
            loginRequest.cancel(true);
        }

        if (appInfoRequest != null) {
            appInfoRequest.cancel(true);
        }
    }

    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_bottom_in_login,
                R.anim.activity_bottom_out_login);
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        super.requestDidFinished(request, response);

        // A failed app info load is dropped silently; only a failed login shows an error, using
        // the application context.
        if (!response.isSuccess()) {
            if (request instanceof LoginRequest) {
                response.showError(context.getApplicationContext());
            }

            return;
        }

        if (request instanceof LoginRequest != false) {
            // The login response body is cast to String and returned under "authData" with code
            // 10000.
            setAuthResult(10000, (String) response.responseData);
            finish();
        }

        if (request instanceof AppInfoRequest) {
            if (!response.isSuccess()) {
                return;
            }

            // A late app info response that arrives after the screen started closing is dropped
            // before it touches the views.
            if (isFinishing()) {
                return;
            }

            showAppInfo((AuthAppInfoModel) response.responseData);
        }
    }

    private void showAppInfo(AuthAppInfoModel model) {
        // A null model leaves the layout as it is; each field below is applied only when
        // non-empty, so an empty appico keeps the layout's icon while a non-empty name still
        // shows.
        if (model == null) {
            return;
        }

        if (StringUtil.isNotEmpty(model.appname)) {
            appName.setText(model.appname);
        }

        if (StringUtil.isNotEmpty(model.appico)) {
            FrescoDataSubscriber.setImageString(appIcon, model.appico);
        }
    }

    private void setAuthResult(int resultCode, String data) {
        Intent intent = new Intent();
        intent.putExtra("authData", data);
        setResult(resultCode, intent);
    }

    public void requestDidStarted(SXBaseDataRequest request) {
        // Only login requests reach the base class's start handling; the app info request bypasses
        // it.
        if (request instanceof LoginRequest) {
            super.requestDidStarted(request);
        }
    }

    private void requestLogin() {
        Map<String, String> params = new HashMap<>();
        params.put("appid", ConvertUtils.toStr(appId));
        params.put("secretkey", ConvertUtils.toStr(secretKey));

        // A second tap while a login runs cancels the earlier request before a new LoginRequest
        // replaces the field.
        if (loginRequest != null && loginRequest.isRequesting) {
            loginRequest.cancel(true);
        }

        loginRequest = new LoginRequest();
        loginRequest.setupWithListener(this, params).execute();
    }

    private void loadAppInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("appid", ConvertUtils.toStr(appId));

        if (loginRequest != null && loginRequest.isRequesting) {
            loginRequest.cancel(true);
        }

        appInfoRequest = new AppInfoRequest();
        appInfoRequest.setupWithListener(this, params).execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down sets the same 10001 result as the cancel text, and the event still goes
        // on to super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            setAuthResult(10001, "");
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
