/*
 * Shows a header and one button that starts WeChat authorization through the WeChat SDK. It checks
 * that the app is installed and supports the API, then tags the request in the static
 * WXEntryActivity.authType. It registers the app id, sends a SendAuth request for user info and
 * finishes at once. Either failed check only shows a toast and leaves the screen open.
 */
package com.yixia.xiaokaxiu.controllers.activity.auth;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.wxapi.WXEntryActivity;
import tv.garvoza.base.base.BaseFragmentActivity;
import com.yixia.xlibrary.view.HeaderView;

import java.util.Date;

/**
 * 绑定微信Activity
 *
 */
public class BangWeiXinActivity extends BaseFragmentActivity implements View.OnClickListener {

    private HeaderView headerView;
    private TextView bangButton;

    /**
     * Created lazily on the first click and reused for later clicks.
     */
    private IWXAPI wxApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bang_weixin;
    }

    @Override
    protected String getHeaderTitle() {
        return "微信授权";
    }

    @Override
    protected void initViews() {
        headerView = (HeaderView) findViewById(R.id.header_view);
        bangButton =(TextView) findViewById(R.id.bang_weixin_btn);
    }

    @Override
    protected void initData() {
        if (headerView != null) {
            headerView.setTitle(getHeaderTitle());
            headerView.setLeftButton(R.drawable.btn_back);
        }
    }

    @Override
    protected void initListeners() {
        bangButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.bang_weixin_btn){
            startWeixinAuth();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startWeixinAuth(){
        if(wxApi == null){
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
        } else if (!wxApi.isWXAppSupportAPI()) {
            Toast.makeText(this, "微信版本过低", Toast.LENGTH_SHORT).show();
        } else {
            WXEntryActivity.authType = "wx_pay_auth";
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is "xiaokaxiupay" followed by the current epoch milliseconds, so each
            // request carries a distinct value.
            req.state = "xiaokaxiupay" + (new Date()).getTime();
            wxApi.sendReq(req);
            // The activity closes before any reply, so the response cannot return here;
            // onActivityResult only passes through to super.
            finish();
        }
    }
}
