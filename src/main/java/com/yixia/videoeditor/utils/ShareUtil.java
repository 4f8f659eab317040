/*
 * Sends content from an Activity to Weibo, WeChat, QQ and Qzone, and submits user feedback through
 * the Umeng feedback agent. The Weibo path works in steps. createWeibo must first set the static
 * share API. checkShareToWeibo then either shares directly with a stored token or starts SSO
 * login. When it logs in, it stashes the title, bitmap and URL, and AuthListener.onComplete
 * resumes the share with them. The WeChat methods build a fresh IWXAPI per call and send an image
 * or video message with a 100x100 thumbnail. The QQ methods lazily create one static Tencent
 * instance and post the share call to the main handler. Static fields are shared by all instances
 * of this class.
 */
package com.yixia.videoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;
import com.yixia.util.ToastUtil;
import com.yixia.util.WXUtil;
import com.yixia.xiaokaxiu.R;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.yixia.xiaokaxiu.wxapi.WXEntryActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareUtil implements SyncListener {
	/**
	 * Passed together with SCOPE to AuthInfo whenever a Weibo authorization is started.
	 */
	public static final String REDIRECT_URL = "http://";
	/**
	 * Comma-separated list of permissions requested during Weibo authorization.
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
	/**
	 * Used both to create the WeChat API object and to register the app with it.
	 */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private Context context;
	private boolean weiboResult = false;
	/**
	 * Static, so one share API serves every instance. createWeibo must set it before
	 * checkShareToWeibo runs, because that method dereferences it without a check.
	 */
	public static IWeiboShareAPI mWeiboShareAPI = null;
	/**
	 * Static token, overwritten from storage on each Weibo share attempt and again by the auth
	 * result.
	 */
	private static Oauth2AccessToken mAccessToken;
	/** WeiBoAuth Info */
	public static SsoHandler mSsoHandler;

	/**
	 * Non-null only while a Weibo authorization is pending. Each AuthListener callback resets it
	 * to null.
	 */
	private AuthInfo mWeiboAuth;

	/**
	 * Lazily created by the first QQ or Qzone share and then reused by all instances.
	 */
	public static Tencent mQQShare = null;

	private boolean tencentResult = false;
	/**
	 * The pending Weibo share, stashed when login is needed and replayed by
	 * AuthListener.onComplete.
	 */
	private Bitmap mShareBitmap;
	private String mShareVideoUrl;
	private String mShareWeiboTitle;
	private String[] strings;

	/**
	 * Takes an Activity because the context is later cast to Activity for the Weibo request, the
	 * SsoHandler and the QQ share calls.
	 */
	public ShareUtil(Activity context) {
		this.context = context;

	}

	/**
	 * Must run before checkShareToWeibo. shareTOWeibo also calls it lazily when the field is null.
	 */
	public static void createWeibo(Context context) {
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context,
				Constants.getSinaConsumerKey());

	}

	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * 分享到微博.
	 */
	public void checkShareToWeibo(String title, Bitmap bitmap,String videoUrl) {
		
			// 检查当前微博客户端的安装状态
			boolean isInstall = mWeiboShareAPI.isWeiboAppInstalled();
			// If the Weibo client is missing, the method only shows a toast and returns.
			if (!isInstall) {
				Toast.makeText(context,
						R.string.text_you_no_install_weibo, Toast.LENGTH_SHORT)
						.show();
			} else {
				// The token is re-read from storage on every call, so a token saved by an earlier
				// login is picked up here.
				mAccessToken = AccessTokenKeeper.readAccessToken(context);
				if (mAccessToken != null && mAccessToken.isSessionValid()) {
					Log.e("test", "share to weibo");
					shareTOWeibo(title, bitmap, videoUrl);
				} else {
					Log.e("test", "oauth");
					// While an authorization is already pending, a repeated call neither shares
					// nor starts a second login, and its arguments are discarded.
					if (mWeiboAuth == null) {
						mWeiboAuth = new AuthInfo(context,
								Constants.getSinaConsumerKey(),
								REDIRECT_URL, SCOPE);

						mSsoHandler = new SsoHandler((Activity) context,
								mWeiboAuth);
						mSsoHandler.authorize(new AuthListener());
						// The arguments are kept only for the login path, so that onComplete can
						// replay them.
						mShareBitmap = bitmap;
						mShareVideoUrl = videoUrl;
						mShareWeiboTitle = title;
					}

				}
			}

		
	}

	/**
	 * Registers the app, then picks the request type by the client's supported API level. Levels
	 * of 10351 or higher get a multi-message with text plus video; lower levels get a single video
	 * message. A client without share support only gets a toast.
	 */
	private void shareTOWeibo(String title, Bitmap bitmap, String videoUrl) {
		if (mWeiboShareAPI == null) {
			createWeibo(context);
		}
		mWeiboShareAPI.registerApp();
		// 检查微博客户端是否支持分享 API
		if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
			int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
			// 较新的客户端支持多消息分享
			if (supportApi >= 10351) {
				sendMultiMessage(title, bitmap, videoUrl);
			} else {
				sendSingleMessage(title, bitmap, videoUrl);
			}
		} else {
			Toast.makeText(context, "no support", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Receives the SSO login result. Every outcome clears mWeiboAuth, which allows the next
	 * checkShareToWeibo to start a new login.
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Log.e("test", "auth to onComplete");
			mWeiboAuth = null;
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// Only a valid token is persisted, but the stashed share is attempted whether or not
			// the token is valid.
			if (mAccessToken.isSessionValid()) {
				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.writeAccessToken(context, mAccessToken);
			}
			shareTOWeibo(mShareWeiboTitle, mShareBitmap, mShareVideoUrl);
		}

		@Override
		public void onCancel() {
			// The stashed share data stays in place and is overwritten by the next login attempt.
			mWeiboAuth = null;
		}

		@Override
		public void onWeiboException(WeiboException e) {
			mWeiboAuth = null;
			Toast.makeText(context,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 创建微博分享消息
	 */
	private void sendSingleMessage(String title, Bitmap bitmap, String videoUrl) {
		// Older clients only get the video object. The title reaches them only as the video's
		// title and default text.
		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = getVideoObj(title, bitmap, videoUrl);
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		mWeiboShareAPI.sendRequest((Activity) context, request);
	}

	private void sendMultiMessage(String title, Bitmap bitmap, String videoUrl) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		// The title is sent both inside the video object and as a separate text object.
		weiboMessage.mediaObject = getVideoObj(title, bitmap, videoUrl);
		weiboMessage.textObject = getTextObj(title);

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		Log.e("test", "mWeiboShareApi==" + mWeiboShareAPI);
		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest((Activity) context, request);

	}

	private TextObject getTextObj(String title) {
		TextObject textObject = new TextObject();
		textObject.text = title;
		return textObject;
	}

	private ImageObject getImageObj(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();

		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	/**
	 * The bitmap must be non-null, because it is scaled to a THUMB_SIZE square (100x100)
	 * regardless of its aspect ratio. Each call gets a new GUID as its identifier.
	 */
	private VideoObject getVideoObj(String title, Bitmap bitmap, String videoUrl) {

		VideoObject videoObject = new VideoObject();
		videoObject.identify = Utility.generateGUID();
		videoObject.title = title;
		videoObject.description = "";
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
		videoObject.setThumbImage(thumbBmp);
		videoObject.actionUrl = "";
		videoObject.dataUrl = "www.weibo.com";
		videoObject.dataHdUrl = "www.weibo.com";
		videoObject.duration = 10;
		videoObject.defaultText = videoObject.title;
		return videoObject;

	}

	/**
	 * Edge length in pixels of every thumbnail in this class, for both Weibo and WeChat.
	 */
	private static final int THUMB_SIZE = 100;

	/**
	 * isShareToFriends selects the timeline scene and puts content into the title. Otherwise the
	 * message goes to a chat session with content as its description.
	 */
	public void sendVideoToWeixin(boolean isShareToFriends, Bitmap bitmap,
			String videoUrl, String content) {
		// Set before sending, so anything that later reads WXEntryActivity.authType sees this
		// request as a share.
		WXEntryActivity.authType = "wx_share";
		// A new API object replaces the field on every call.
		api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        if (api == null) {
        	api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        	api.registerApp(WX_APP_ID);
        }
		// Both checks end the share with a toast and send nothing.
		if (!api.isWXAppInstalled()) {
			ToastUtil.showToast(context, R.string.sns_weixin_uninstall);
			return;
		}
		if (!api.isWXAppSupportAPI()) {
			ToastUtil.showToast(context, R.string.sns_weixin_version_low);
			return;
		}
		Bitmap thumb = null;

		// A null bitmap falls back to the app icon resource, so a thumbnail always exists.
		if (bitmap == null) {
			thumb = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
					R.drawable.icon);
		} else {
			thumb = bitmap;
		}
		
		WXVideoObject obj = new WXVideoObject();
		obj.videoUrl = videoUrl;

		WXMediaMessage msg = new WXMediaMessage(obj);
		if (isShareToFriends) {
			msg.title = content;
		} else {
			msg.description = content;
		}
		// The thumbnail is scaled to 100x100, passed through WXUtil.compressImage, then converted
		// to bytes for thumbData.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE,
				THUMB_SIZE, true);
		thumbBmp = WXUtil.compressImage(thumbBmp, 100, 32);
		msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("video");
		req.message = msg;
		req.scene = isShareToFriends ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	private IWXAPI api;

	/**
	 * Shares the bitmap itself as an image message. Scene selection and the null-bitmap icon
	 * fallback work as in sendVideoToWeixin.
	 */
	public void sendToWeixin(boolean isShareToFriends, Bitmap bitmap) {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        if (api == null) {
        	api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        	api.registerApp(WX_APP_ID);
        }
		if (!api.isWXAppInstalled()) {
			ToastUtil.showToast(context, R.string.sns_weixin_uninstall);
			return;
		}
		if (!api.isWXAppSupportAPI()) {
			ToastUtil.showToast(context, R.string.sns_weixin_version_low);
			return;
		}
		Bitmap thumb = null;

		if (bitmap == null) {
			thumb = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
					R.drawable.icon);
		} else {
			thumb = bitmap;
		}

		// 初始化一个WXImageObject对象
		WXImageObject imgObj = new WXImageObject(thumb);

		// 用WXImageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE,
				THUMB_SIZE, true);
		thumbBmp = WXUtil.compressImage(thumbBmp, 100, 32);
		// The source bitmap, which may be the caller's own, is recycled after the image object and
		// scaled thumbnail are built. Callers must not draw it afterward.
		thumb.recycle();
		msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = isShareToFriends ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}


	/**
	 * Prefixes the current millis with the type; for example "img" with time 123456 gives
	 * "img123456". A null type yields the bare number.
	 */
	private String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private boolean sendCallback;

	/**
	 * The share is sent with req_type 1, and the app name is read from string resources. All
	 * listener callbacks are empty, so the result is never reported back.
	 */
	public void doShareToQQForText(String title, String summery, String url,
			String imgOnlineUrl) {
		if (mQQShare == null) {
			mQQShare = Tencent.createInstance(Constants.getQQAppId(), context);
		}
		final Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("targetUrl", url);
		params.putString("summary", summery);
		params.putString("imageUrl", imgOnlineUrl);
		params.putString("appName",
				context.getString(com.android.widget.R.string.app_name));
		params.putInt("req_type", 1);
		// Posting to the main handler makes the share call run on the main thread, whichever
		// thread called this method.
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (mQQShare != null) {
					mQQShare.shareToQQ((Activity) context, params,
							new IUiListener() {
								@Override
								public void onCancel() {
								}

								@Override
								public void onComplete(Object response) {
								}

								@Override
								public void onError(UiError e) {
								}
							});
				}
			}
		});
	}

	/**
	 * req_type is set to 0. The check below compares it with 6, so the target URL is added on
	 * every call.
	 */
	public void doShareToQQZoneForText(String title, String summery, String url,
			String imgUrl) {
		if (mQQShare == null) {
			mQQShare = Tencent.createInstance(Constants.getQQAppId(), context);
		}
		final Bundle params = new Bundle();
		params.putInt("req_type", 0);
		params.putString("title", title);
		params.putString("summary", summery);
		if (params.getInt("req_type") != 6) {
			params.putString("targetUrl", url);
		}
		// Qzone receives the image as a single-element list, which holds imgUrl even when it is
		// null.
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(imgUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (mQQShare != null) {
					mQQShare.shareToQzone((Activity) context, params,
							new IUiListener() {
								@Override
								public void onCancel() {
								}

								@Override
								public void onComplete(Object response) {
								}

								@Override
								public void onError(UiError e) {
								}
							});
				}
			}
		});
	}




	
	/**
	 * Runs only with a non-null context. It creates the user info and contact map if they are
	 * absent, stores the contact under the "plain" key, and then appends the text as a user reply
	 * to the default conversation. Syncing uses mSyncListener, whose callbacks do nothing.
	 */
	private void sendFeedBack(String mContant, String mContact) {
		if (context != null) {
			FeedbackAgent agent = new FeedbackAgent(context);
			UserInfo info = agent.getUserInfo();
			if (info == null) {
				info = new UserInfo();
			}
			Map<String, String> contact = info.getContact();
			if (contact == null) {
				contact = new HashMap<String, String>();
			}
			// 把联系方式保存在plain字段里
			contact.put("plain", mContact);
			info.setContact(contact);
			agent.setUserInfo(info);

			Conversation defaultConversation = agent
					.getDefaultConversation();

			defaultConversation.addUserReply(mContant);

			defaultConversation.sync(mSyncListener);
		}
	}

	/**
	 * Empty SyncListener callbacks, so this class ignores sync results.
	 */
	@Override
	public void onReceiveDevReply(List<Reply> replies) {

	}

	@Override
	public void onSendUserReply(List<Reply> replies) {

	}

	SyncListener mSyncListener = new SyncListener() {

		@Override
		public void onSendUserReply(List<Reply> replies) {

		}

		@Override
		public void onReceiveDevReply(List<Reply> replies) {

		}
	};

	/**
	 * Re-encodes the image as JPEG until the output is at most 100 KB by integer division, that
	 * is, under 103424 bytes. For example, if the first encode is 300 KB, the loop re-encodes at
	 * quality 100, then 90, then 80, and so on until the size fits. The final bytes are then
	 * decoded into a new bitmap.
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

}
