/*
 * Routed screen that reads a stored member id and access token, shows a progress bar for one
 * second, then runs an AuthTask. It finishes with RESULT_OK only when the returned member passes
 * LogoutHelper.isAuthorized. Control runs onCreate, initParameters, startAuth, the delayed task
 * start, then onAuthComplete or onAuthCancel, and every outcome ends the activity. The
 * authStarted, authFinished and destroyed flags keep the task from starting again after an
 * outcome, and from starting after the activity is destroyed.
 */
package com.yixia.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.yixia.commonlib.R;
import com.yixia.router.annotation.Route;
import com.yixia.xiaokaxiu.model.MemberModel;

import unnamed.AppPreferences;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.AuthListener;
import unnamed.AuthTask;
import unnamed.LogoutHelper;
import unnamed.MemberAuthRequest;
import unnamed.ToastUtils;

@Route
public class CheckAuthActivity extends AppCompatActivity implements AuthListener {
    private Context context;
    private ProgressBar progressBar;
    private AuthTask authTask;
    private boolean authStarted = false;
    private boolean authFinished = false;
    private boolean destroyed = false;
    protected AuthParameters authParameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        initParameters();
    }

    protected void initView() {
        setContentView(R.layout.activity_auth);
        progressBar = (ProgressBar) findViewById(R.id.auth_bar);
    }

    protected void initParameters() {
        // A missing preference defaults to "0", which is not empty, so the empty check in
        // startAuth passes and the request is sent with "0".
        String memberId = AppPreferences.getInstance().getString("SDK_MEMBER_ID", "0");
        String accessToken = AppPreferences.getInstance().getString("SDK_ACCESS_TOKEN", "0");
        authParameters = new AuthParameters();
        authParameters.setMemberid(memberId);
        authParameters.setAccesstoken(accessToken);
        startAuth();
    }

    /**
     * 领取权限
     */
    protected void startAuth() {
        // A logged-out user leaves at once, with no toast and no request.
        if (LogoutHelper.isLoggedOut()) {
            finish();
            return;
        }
        // Once an outcome has been recorded, later calls do nothing.
        if (authFinished) return;
        if (authParameters == null || TextUtils.isEmpty(authParameters.getMemberid()) || TextUtils.isEmpty(authParameters.getAccesstoken())) {
            ToastUtils.show(context, "授权失败");
            finish();
            return;
        }

        if (authStarted) return;

        progressBar.setVisibility(View.VISIBLE);
        // The task starts on the main thread 1000 ms later through the progress bar's handler. The
        // destroyed check drops it if the activity was torn down during the wait.
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                authTask = new AuthTask(authParameters, CheckAuthActivity.this);
                authTask.start();
                authStarted = true;
            }
        }, 1000L);
    }

    @Override
    public void onAuthComplete(SXBaseDataRequest request, SXRequestResult response) {
        progressBar.setVisibility(View.GONE);
        // The error is handled with the application context because this activity finishes right
        // after.
        if (!response.isSuccess()) {
            authStarted = false;
            authFinished = true;
            response.handleError(context.getApplicationContext());
            finish();
            return;
        }

        // Only MemberAuthRequest responses are judged. A successful response of any other type
        // hides the bar but leaves the activity open.
        if (request instanceof MemberAuthRequest) {
            if (LogoutHelper.isAuthorized((MemberModel) response.responseData)) {
                authFinished = true;
                // This is the only path that sets RESULT_OK. Every other exit finishes with the
                // default RESULT_CANCELED.
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                authStarted = false;
                authFinished = true;
                ToastUtils.show(context, "授权失败！");
                finish();
            }
        }
    }

    public void onAuthCancel() {
        progressBar.setVisibility(View.GONE);
        ToastUtils.show(context, "授权失败！");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting this flag stops a still-pending delayed runnable from creating a task after
        // destruction.
        destroyed = true;
        if (authTask != null)
            authTask.cancel();
        authStarted = false;
        authFinished = false;
    }
}
