/*
 * Shows the account held for the user, fetched with a ZhiFuBaoInfoTask when the screen is set up,
 * and lets the user start changing it. OK stays disabled until the request returns a model, whose
 * payaccount is formatted by DeviceUtil before it is displayed. Tapping OK opens
 * BindingZhiFuBaoActivity with the IS_ChangeZhiFuBao extra set. This screen finishes when the
 * string event BindingZFBSUCCESS is posted on the EventBus.
 */
package com.yixia.xiaokaxiu.controllers.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.model.ZhiFuBaoInfoModel;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.DeviceUtil;
import unnamed.ZhiFuBaoInfoTask;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

public class ChangeBindingZFBActivity extends SXBaseActivity {
    private RelativeLayout okButton;
    private TextView backView;
    private TextView accountView;
    /**
     * Kept so onDestroy can cancel the account request.
     */
    private ZhiFuBaoInfoTask accountTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getInstance().register(this);
    }

    @Override
    protected void setupContent() {
    }

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.binding_zfb_info_activity);
        super.initTopNavigation();
        backView = (TextView) findViewById(R.id.tv_back);
        accountView = (TextView) findViewById(R.id.zfb_et);
        okButton = (RelativeLayout) findViewById(R.id.ok_btn);
    }

    @Override
    protected void bindListeners() {
        // OK stays disabled until the account request succeeds with a model, and loadAccount
        // starts that request here.
        setSubmitEnabled(false);
        loadAccount();
    }

    @Override
    protected void loadData() {
        backView.setOnClickListener(this);
        okButton.setOnClickListener(this);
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
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        if (accountTask != null) {
            accountTask.cancel(true);
        }
    }

    /**
     * Any other posted string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String e) {
        if ("BindingZFBSUCCESS".equals(e)) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.ok_btn) {
            openBindZhiFu();
        }
    }

    @Override
    public void requestDidFinished(final SXBaseDataRequest request, final SXRequestResult result) {
        super.requestDidFinished(request, result);
        // Only ZhiFuBaoInfoTask results are handled. A failure reports its error and keeps OK
        // disabled, and a success without a model leaves OK disabled as well.
        if (request instanceof ZhiFuBaoInfoTask) {
            if (!result.isSuccess()) {
                if (context != null) {
                    result.handleError(context.getApplicationContext());
                }
                setSubmitEnabled(false);
                return;
            }
            final ZhiFuBaoInfoModel model = (ZhiFuBaoInfoModel) result.responseData;
            if (model != null) {
                setSubmitEnabled(true);
                showAccount(model.getPayaccount());
            }
        }
    }

    private void setSubmitEnabled(final boolean enabled) {
        if (okButton != null) {
            okButton.setEnabled(enabled);
        }
    }

    private void showAccount(final String account) {
        // When the formatted account is empty, nothing is written, and the field keeps the
        // layout's own text.
        if (TextUtils.isEmpty(DeviceUtil.formatAccount(account))) {
            return;
        }
        if (accountView != null) {
            accountView.setText(DeviceUtil.formatAccount(account));
        }
    }

    private void loadAccount() {
        // The request carries an empty parameter map and reports back to this activity through
        // requestDidFinished.
        final HashMap<String, String> map = new HashMap<String, String>();
        accountTask = new ZhiFuBaoInfoTask();
        accountTask.setupWithListener(this, map).execute();
    }

    private void openBindZhiFu() {
        final Intent intent = new Intent(context, BindingZhiFuBaoActivity.class);
        // This screen stays open behind the opened one until the BindingZFBSUCCESS event closes
        // it.
        intent.putExtra("IS_ChangeZhiFuBao", true);
        startActivity(intent);
    }
}
