/*
 * Activity that hosts the web fragment. It registers with an event bus on create and unregisters
 * on destroy, and it closes itself when it receives the string event "finish". Back presses go to
 * the fragment's onBackBtn first. A successful result for request code 60002 is passed to the
 * fragment's "comm.user_login" handler as callback(true).
 */
package com.yixia.xiaokaxiu.onewebview.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.yixia.mobile.android.onewebview.util.WebViewLog;
import com.yixia.mobile.android.onewebview.view.WebviewActivity;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.onewebview.plugiin.LoginTaskHandler;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityInitializer;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

public class XKXWebviewActivity extends WebviewActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewLog.setLevel(100);
        EventBusHelper.getInstance().register(this);
        ActivityInitializer.init(this);
    }

    @Override
    public void onBackPressed() {
        boolean isHandle = false;
        // The fragment is found by its layout id; if it is missing or of another type, the default
        // back behavior runs.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.xkx_webview_fragment);
        if (f != null && f instanceof XKXWebviewFragment) {
            isHandle = ((XKXWebviewFragment) f).onBackBtn();
        }

        // The default back runs only when neither the page action nor WebView history handled the
        // press.
        if (!isHandle)
            super.onBackPressed();
        WebViewLog.i("isHandle="+isHandle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with this request code reaches the login handler; other results
        // are left to the base class.
        if(requestCode==60002&&resultCode==RESULT_OK){
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.xkx_webview_fragment);
            if (f != null && f instanceof XKXWebviewFragment) {
                ((LoginTaskHandler)((XKXWebviewFragment)f).getWebview().getHandlers().get("comm.user_login")).callback(true);
            }
        }

    }



    @Override
    public int getContentViewId() {
        return R.layout.xkx_wv_content_main;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

        // Events arrive on the main thread, so finish is called safely from the UI thread; any
        // other string is ignored.
        if (event.equals("finish")) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

}
