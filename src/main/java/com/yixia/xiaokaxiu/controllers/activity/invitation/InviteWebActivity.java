/*
 * Shows the invitation web page with share buttons for several channels and a link to the
 * invitation-details screen. initViews loads the page, then starts a worker thread that finds or
 * copies a default share image and builds the ShareModel. Each share click rebuilds that model on
 * the UI thread before passing it to ShareDispatcher. shareText, shareImagePath and shareModel are
 * shared by the two threads: they are written inside the synchronized initShareModel, and they are
 * volatile so each thread sees the other's latest writes.
 */
package com.yixia.xiaokaxiu.controllers.activity.invitation;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.yixia.router.annotation.Route;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.WBShareModel;
import com.yixia.xiaokaxiu.shining.BaseActivity;

import java.io.File;
import java.io.InputStream;

import unnamed.FileUtil;
import unnamed.Router;
import unnamed.ShareDispatcher;
import unnamed.ShareTextBuilder;

@Route
public class InviteWebActivity extends BaseActivity {

	@BindView(R.id.webView) WebView mWebView;
	private volatile String shareText;
	private volatile String shareImagePath;
	private volatile ShareModel shareModel;


	@Override
	public int getLayoutId() {
		return R.layout.invite_web_layout;
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {
		initWebView();
		// The image is prepared off the UI thread. A share tap that comes before the worker sets
		// shareImagePath builds a model whose cover is still null.
		prepareShareImage();
	}

	/**
	 * Receives clicks from the back, detail and four share views, which
	 * InviteWebActivity_ViewBinding routes here.
	 */
	@OnClick
	void clickEvent(View view) {

		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// 微信好友
		case R.id.tv_weixin:
			initShareModel();
			shareModel.setChannel("weixin");
			ShareDispatcher.shareToWeixin(this, false, null, shareModel, 4);
			break;
		// 朋友圈
		case R.id.tv_weixin_friends:
			// Rebuilds the shareModel, then overrides the channel and title.
			initShareModel();
			shareModel.setChannel("weixinCircle");
			shareModel.setTitle(shareText);
			ShareDispatcher.shareToWeixin(this, true, null, shareModel, 4);
			break;
		// qq
		case R.id.tv_qq:
			initShareModel();
			shareModel.setChannel("qq");
			ShareDispatcher.shareToQQ(this, shareModel);
			break;
		// 微博
		case R.id.tv_sina_weibo:
			// Here initShareModel is called only to refresh shareText. The Weibo share uses a
			// separate WBShareModel, and the rebuilt shareModel is not passed on.
			initShareModel();
			WBShareModel wbShareModel = new WBShareModel();
			wbShareModel.setShareType(1);
			wbShareModel.setText(shareText);
			wbShareModel.setHasText(true);
			ShareDispatcher.shareToWeibo(this, wbShareModel);
			break;

		// 邀请详情
		case R.id.tv_detail:
			Router.create().module("invitation").page("MyInvitationPersonActivity").build().navigate(this);
			break;
		}
	}

	private void initWebView() {
		mWebView.loadUrl(ShareTextBuilder.INVITE_PAGE_URL);
		WebSettings webSettings = mWebView.getSettings();
		//开启DOM storage API 功能
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);

		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Lets media in the page start without a user tap; the version check guards the call on
		// older releases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webSettings.setMediaPlaybackRequiresUserGesture(false);
		}
		// On Android 5.0 and later, compatibility mode lets an HTTPS page still load some HTTP
		// content.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});
	}

	//切换到子线程，准备分享图片
	private void prepareShareImage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If the image already exists at that path, it is reused. Otherwise the
					// bundled asset is copied there and the saved file's location is used.
					if (!FileUtil.exists("/xiaokaxiu/defaultShareImg.png")) {  //判断外部存储卡上有没有
						ClassLoader classLoader = getClassLoader();
						InputStream inputStream = classLoader.getResourceAsStream("assets/event_share_default_icon.png");  //没有从asset中取图片加入
						File shareImageFile = FileUtil.saveStream("/xiaokaxiu/", "defaultShareImg.png", inputStream);
						shareImagePath = shareImageFile.getAbsolutePath();
					} else {
						shareImagePath = new File(Environment.getExternalStorageDirectory() + "/xiaokaxiu/defaultShareImg.png").getAbsolutePath();
					}
				} catch (Exception e) {
					// Any failure while checking, reading or saving leaves an empty path, so the
					// model is still built, with an empty cover.
					shareImagePath = "";
				} finally {
					// This runs in finally, so shareModel exists after the worker ends whether or
					// not the image step succeeded.
					initShareModel();
				}
			}
		}).start();
	}
	/**
	 * Fills the invite string resource with a fixed phrase and the H5 URL to make shareText. It
	 * then builds a new ShareModel from the app name, that text, the current image path and the H5
	 * URL, and publishes it with a single assignment. It is synchronized because both the worker
	 * thread and the click handlers call it.
	 */
	private synchronized void initShareModel(){

		shareText = String.format(getResources().getString(R.string.invite_friend_text_download_url),"全新好玩",ShareTextBuilder.getShareH5Url());
		ShareModel model = new ShareModel();
		model.setTitle(getResources().getString(R.string.app_name));
		model.setShare_desc(shareText);
		model.setDescription(shareText);
		model.setCover(shareImagePath);
		model.setShare_h5_url(ShareTextBuilder.getShareH5Url());
		shareModel = model;
	}


}
