/*
 * Offers invite sharing to WeChat chats or Moments, QQ, Weibo, SMS and the clipboard, all built
 * from one invite text and the share URL from ShareTextBuilder. Setup wires the six buttons to
 * onClick, registers the WeChat API and creates the Tencent instance. It also formats inviteText
 * and starts a background copy of the default share image, whose path QQ sharing reads later.
 * Share results come back three ways: WeChat through handleIntent into onResp, QQ through
 * onActivityResult into qqListener, and both end in toasts. The Tencent instance is released in
 * onDestroy.
 */
package com.yixia.xiaokaxiu.controllers.activity.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.WBShareModel;

import java.io.File;
import java.io.InputStream;

import unnamed.FileUtil;
import unnamed.LogUtil;
import unnamed.ShareDispatcher;
import unnamed.ShareTextBuilder;
import unnamed.ToastUtils;

public class InviteFriendsActivity extends SXBaseActivity implements
		IWXAPIEventHandler {

	/**
	 * Six share entry points; each is a TextView whose id picks the branch taken in onClick.
	 */
	private TextView weixinButton;
	private TextView friendsButton;
	private TextView qqButton;
	private TextView weiboButton;
	private TextView messageButton;
	private TextView urlButton;

	private String inviteText;
	/**
	 * Created once in initTopNavigation and released in onDestroy; shareToQQ and onActivityResult
	 * depend on it.
	 */
	private Tencent mTencent;
	
	/**
	 * Written from the background thread in loadDefaultShareImage and read by shareToQQ as the
	 * local image path; set to an empty string if the copy throws.
	 */
	private String shareImagePath;

	private String logTag = "InviteFriendsActivity";

	/**
	 * WeChat API handle; this activity is passed as its event handler, so send results arrive in
	 * onResp.
	 */
	private IWXAPI wxApi;

	@Override
	protected void initTopNavigation() {
		// The layout is set before the base navigation setup, and leftImageButton is used only
		// after that call.
		setContentView(R.layout.invite_friends_activity);
		super.initTopNavigation();
		leftImageButton.setImageResource(R.drawable.comeback);

		weixinButton = (TextView) findViewById(R.id.invite_weixin_button);
		friendsButton = (TextView) findViewById(R.id.invite_friends_button);
		qqButton = (TextView) findViewById(R.id.invite_qq_button);
		weiboButton = (TextView) findViewById(R.id.invite_weibo_button);
		messageButton = (TextView) findViewById(R.id.invite_message_button);
		urlButton = (TextView) findViewById(R.id.invite_url_button);

		weixinButton.setOnClickListener(this);
		friendsButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		urlButton.setOnClickListener(this);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// Passes the launching intent to the SDK, so a WeChat result that started or resumed this
		// activity reaches onResp.
		wxApi.handleIntent(this.getIntent(), this);
		
		// The guard keeps an existing Tencent instance rather than creating a second one.
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		}
		
		// Fills the string resource template with the fixed phrase and the share URL; the result
		// is the text used for WeChat titles, QQ summaries, Weibo and SMS.
		inviteText = String.format(
				context.getResources().getString(
						R.string.invite_friend_text_download_url), "全新好玩",ShareTextBuilder.getShareUrl());
		
		loadDefaultShareImage();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		// WeChat can return to an existing instance; the new intent is stored and handed to the
		// SDK so onResp still fires.
		wxApi.handleIntent(intent, this);
	}
	
	// Copies the bundled share icon to external storage once, so QQ can use it as a local image
	private void loadDefaultShareImage() {
		// The file work runs off the UI thread, so shareImagePath stays unset until run() has
		// finished.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// If the copy already exists it is not rewritten; its absolute path is rebuilt
					// from the external storage directory instead.
					if (!FileUtil.exists("/xiaokaxiu/defaultShareImg.png")) {
						// Reads the icon through the class loader as an "assets/" resource and
						// hands the stream to FileUtil to write under /xiaokaxiu/.
						InputStream iStream = getClassLoader().getResourceAsStream("assets/event_share_default_icon.png");
						File file = FileUtil.writeToFile("/xiaokaxiu/", "defaultShareImg.png", iStream);
						shareImagePath =  file.getAbsolutePath();
					}
					else { 
						File file =  new File(Environment.getExternalStorageDirectory() + "/xiaokaxiu/defaultShareImg.png");
						shareImagePath = file.getAbsolutePath();
					}
					
				} catch (Exception e) {
					shareImagePath = "";
				}
			}
		}).start();
	}
	
	@Override
	protected void setupContent() {

	}

	@Override
	protected void loadData() {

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
		updateTitle("推荐给好友");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.invite_weixin_button: {
			// The same helper serves both WeChat buttons; only the scene constant differs.
			shareToWeixin(SendMessageToWX.Req.WXSceneSession);
		}
			break;

		case R.id.invite_friends_button: {
			shareToWeixin(SendMessageToWX.Req.WXSceneTimeline);
		}
			break;
		
		case R.id.invite_qq_button: {
			shareToQQ();
		}
			break;
			
		case R.id.invite_weibo_button: {
			// Weibo gets a text-only model: share type 1, hasText set and the invite text, passed
			// to ShareDispatcher.
			WBShareModel shareModel = new WBShareModel();
			shareModel.setShareType(1);
			shareModel.setText(inviteText);
			shareModel.setHasText(true);
			ShareDispatcher.shareToWeibo(context, shareModel);
		}
			break;

		case R.id.invite_message_button: {
			// The bare "smsto:" URI opens an SMS composer with no recipient, and the invite text
			// is prefilled through the sms_body extra.
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", inviteText);
			startActivity(intent);
		}
			break;

		case R.id.invite_url_button: {
			ClipboardManager cManager = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
           
			// Only the share URL is copied, not the full invite text; the toast shows only if the
			// clipboard reports a primary clip afterwards.
			cManager.setPrimaryClip(ClipData.newPlainText(null, ShareTextBuilder.getShareUrl()));
			if (cManager.hasPrimaryClip()) {
				cManager.getPrimaryClip().getItemAt(0)
						.getText();
				ToastUtils.showRes(activity, R.string.text_url_copy);
			}
		}
			break;

		default:
			break;
		}
	}
	

	private void shareToWeixin(int scope) {
		// Returns early with a toast when WeChat is not installed, so no request is built.
		if (!wxApi.isWXAppInstalled()) {
			ToastUtils.show(this, "您还未安装微信客户端");
			return;
		}
		String url = ShareTextBuilder.getShareUrl();
		WXWebpageObject webpageObj = new WXWebpageObject();
		webpageObj.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpageObj);
		msg.title = inviteText;

		// The app icon is decoded, scaled to a 50x50 thumbnail, and the full-size bitmap is
		// recycled once the scaled copy exists.
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
		bmp.recycle();
		msg.setThumbImage(thumbBmp);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds is used as the transaction string of the request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Any scope other than WXSceneSession maps to WXSceneTimeline; for example, passing
		// WXSceneTimeline sends to Moments.
		req.scene = scope == SendMessageToWX.Req.WXSceneSession ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}
	
	private void shareToQQ() {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);// 分享的类型：图文分享
		bundle.putString("title", getResources().getString(R.string.app_name)); // 分享标题
		bundle.putString("summary", inviteText); // 摘要
		bundle.putString("targetUrl", ShareTextBuilder.getShareUrl());// 分享的跳转URL
		bundle.putString("imageLocalUrl", shareImagePath);// 分享的本地图片路径
		bundle.putString("appName", getResources().getString(R.string.app_name));// 应用名称
		mTencent.shareToQQ(this, bundle, qqListener);// qqListener: QQ分享完成、出错或取消时的回调
	}
	
	/**
	 * Shared by shareToQQ and onActivityResult, so QQ error, success and cancel results each
	 * produce the matching toast.
	 */
	IUiListener qqListener = new IUiListener() {
		@Override
		public void onError(UiError e) {
			ToastUtils.show(context, getString(R.string.share_callback_error));
		}
		
		@Override
		public void onComplete(Object response) {
			ToastUtils.show(context, getString(R.string.share_callback_success));
		}
		
		@Override
		public void onCancel() {
			ToastUtils.show(context, getString(R.string.share_callback_cancel));
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with this request code are forwarded to the Tencent SDK, which then calls
		// qqListener; all other results are ignored.
		if (requestCode == 10103) {
			Tencent.onActivityResultData(requestCode, resultCode,data, qqListener);
		}
	
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.log(logTag, "onWeiboResponse....");
		// Only OK, user cancel and send failure show a toast; any other error code is logged and
		// nothing else happens.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			ToastUtils.show(this, getString(R.string.share_callback_success));
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			ToastUtils.show(this, getString(R.string.share_callback_cancel));
			break;

		case BaseResp.ErrCode.ERR_SENT_FAILED:
			ToastUtils.show(this, getString(R.string.share_callback_error));
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTencent != null) {
			mTencent.releaseResource();
		}
	}
}
