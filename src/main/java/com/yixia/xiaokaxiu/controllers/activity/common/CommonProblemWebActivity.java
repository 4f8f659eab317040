/*
 * Web screen with a visible share button. It loads the URL passed in the intent extra "link" while
 * listeners are bound. During view setup it fills a share model for the common-problems page and
 * opens SharePopActivity with it.
 */
package com.yixia.xiaokaxiu.controllers.activity.common;

import android.content.Intent;
import android.view.View;

import com.yixia.xiaokaxiu.controllers.activity.video.BaseWebViewActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.SharePopActivity;
import com.yixia.xiaokaxiu.model.ShareModel;

import unnamed.ServerConfig;

/**
 * 常见问题页面
 */
public class CommonProblemWebActivity extends BaseWebViewActivity {
    private ShareModel shareModel;

    @Override
    public void initTopNavigation() {
        super.initTopNavigation();
        shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // The launching intent must carry an extras bundle, because getExtras() returns null when
        // there are none.
        String link = getIntent().getExtras().getString("link");
        webView.loadUrl(link);
    }

    @Override
    public void initViews() {
        // Keeps an existing model, so a repeated initViews only overwrites its type, topic and
        // URL.
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        shareModel.setShare_type(4);
        shareModel.setTopic("小咖秀常见问题");
        shareModel.setShare_h5_url(ServerConfig.commonProblemUrl);

        // The popup reads the model from the "share_model" extra.
        Intent intent = new Intent(this, SharePopActivity.class);
        intent.putExtra("share_model", shareModel);
        startActivity(intent);
    }
}
