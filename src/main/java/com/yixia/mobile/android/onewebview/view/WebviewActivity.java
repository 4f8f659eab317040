/*
 * Shows the web view layout and lets a WebviewFragment in the R.id.fragment slot handle back
 * presses first, so the page can navigate back before the activity closes.
 */
package com.yixia.mobile.android.onewebview.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.yixia.mobile.android.onewebview.R;
import com.yixia.mobile.android.onewebview.util.WebViewLog;

public class WebviewActivity extends FragmentActivity  {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can override getContentViewId to use another layout, which must still hold
        // the R.id.fragment slot.
        setContentView(getContentViewId());
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        boolean isHandle = false;
        if(fragment != null && fragment instanceof WebviewFragment){
            isHandle = ((WebviewFragment) fragment).onBackBtn();
        }
        // Falls back to the default back behaviour when there is no WebviewFragment or it reports
        // false.
        if(!isHandle){
            super.onBackPressed();
        }
        WebViewLog.i("isHandle=" + isHandle);
    }

    public int getContentViewId() {
        return R.layout.webview_content_main;
    }
}
