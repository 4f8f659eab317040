/*
 * Shows a page titled 服务协议 in a WebView, which loads the URL held in ShareTextBuilder.gurl as soon
 * as the layout is set up. The top bar shows a back icon and a visible reload icon, and
 * bindListeners binds no listeners.
 */
package com.yixia.xiaokaxiu.controllers.activity.login;

import android.view.View;
import android.webkit.WebView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;

import unnamed.ShareTextBuilder;

/**
 * 应用内浏览器页
 */
public class InternalBrowserActivity extends SXBaseActivity 
{
	private WebView webView;
	@Override
	protected void setupContent() {
		setContentView(R.layout.activity_internal_browser);
		initTopNavigation();
		leftImageButton.setImageResource(R.drawable.comeback);
		rightImageButton.setImageResource(R.drawable.reload_img_btn);
		rightImageButton.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(ShareTextBuilder.gurl);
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
	protected void loadData() {
		updateTitle("服务协议");
	}

	@Override
	protected void bindListeners() {

	}
}
