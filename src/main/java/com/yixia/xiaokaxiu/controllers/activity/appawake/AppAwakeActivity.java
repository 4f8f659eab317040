/*
 * Handles VIEW intents that carry a URI. It reads the type, dataStr and from query parameters and
 * decodes dataStr with DataCodec. For type 1000 it starts an authorization screen; for any other
 * type it builds an AppPushData, passes it to PushDispatcher and finishes. startAwake builds a
 * matching URI, encoding dataStr with the same codec, and launches this activity with it. On the
 * authorization path the activity stays open until onActivityResult with request code 10001
 * forwards the result and finishes.
 */
package com.yixia.xiaokaxiu.controllers.activity.appawake;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.auth.XkxAuthActivity;
import com.yixia.xiaokaxiu.controllers.activity.auth.XkxAuthThirdLoginActivity;
import com.yixia.xiaokaxiu.data.AppPushData;

import unnamed.ConvertUtils;
import unnamed.DataCodec;
import unnamed.Logger;
import unnamed.PushDispatcher;
import unnamed.ShareTextBuilder;
import unnamed.StringUtil;

public class AppAwakeActivity extends SXBaseActivity {

	private String type;
	private String dataStr;
	/**
	 * Static and shared across instances; each awake intent overwrites it, with null when the URI
	 * has no from parameter, and isThirdPartyFrom reads it.
	 */
	public static String from;
	public static String[] thirdPartyTypes={"weibo","xkx"};

	@Override
	public void setupContent() {
		
	}

	@Override
	public void bindListeners() {
		
	}

	@Override
	public void loadData() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.print("appAwakeActivity ");
		Intent intent = getIntent();
		
		// A null intent or a non-VIEW action returns without finishing, whereas a null URI
		// finishes.
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (!Intent.ACTION_VIEW.equals(action)) {
			return;
		}
		Uri uri = intent.getData();
		Logger.log("xiaokaxiu", "received Uri=" + uri);
		if (uri == null) {
			finish();
			return;
		}

		String host = uri.getHost();
		String scheme = uri.getScheme();
		if (StringUtil.isNotEmpty(host)) {
			StringUtil.isNotEmpty(scheme);
		}
		UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer();
		// 表示允许请求的参数都正确，比如参数值为json的字串，那么不会被校验为非法的
		urlQuerySanitizer.setAllowUnregisteredParamaters(true);
		// getAllButNulLegal keeps every character except NUL in unregistered parameter values.
		urlQuerySanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal());
		urlQuerySanitizer.parseUrl(uri.toString());

		type = urlQuerySanitizer.getValue("type");
		dataStr = urlQuerySanitizer.getValue("dataStr");
		from = urlQuerySanitizer.getValue("from");
		// Reverses the DataCodec.encode applied in startAwake.
		dataStr = DataCodec.decode(dataStr);
		
		// When the authorization screen is started, this activity stays open to receive its
		// result.
		boolean showAuth = handleAuth(type, uri);
		if (showAuth) {
			return;
		}
		
		AppPushData data = new AppPushData.Builder().type(type).data(dataStr).build();
		PushDispatcher.dispatch(context, data);
		finish();
	}
	
	private boolean handleAuth(String type, Uri uri) {
		if (!TextUtils.isEmpty(type)) {
			// A type that does not parse as an integer leaves t at 0, so it is dispatched
			// normally: "1000" leads to authorization, while "abc" becomes 0 and returns false.
			int t = 0;
			try {
				t = Integer.parseInt(type);
			} catch (Exception e) {
			}
			// 唤醒第三方授权
			if (t == 1000) {
				String appId = uri.getQueryParameter("appid");
				String secretKey = uri.getQueryParameter("secretkey");
				// A logged-in user (user id above 0) gets the authorization screen, otherwise the
				// third-party login screen; both receive appid and secretkey and use request code
				// 10001.
				if (ShareTextBuilder.getUserId() > 0L) {
					Intent authIntent = new Intent(this, XkxAuthActivity.class);
					authIntent.putExtra("appid", appId);
					authIntent.putExtra("secretkey", secretKey);
					startActivityForResult(authIntent, 10001);
					overridePendingTransition(R.anim.activity_bottom_in_login, 0);
				} else {
					Intent authThirdLoginIntent = new Intent(this, XkxAuthThirdLoginActivity.class);
					authThirdLoginIntent.putExtra("appid", appId);
					authThirdLoginIntent.putExtra("secretkey", secretKey);
					startActivityForResult(authThirdLoginIntent, 10001);
					overridePendingTransition(R.anim.activity_bottom_in_login, 0);
				}
				return true;
			}
		}
		return false;
	}
	
	public static void startAwake(Context context, String type, String dataStr, String showType, String eventId) {
		StringBuffer sb = new StringBuffer();
		// Only type is appended without a leading "&". For example, type "5" and dataStr "x" give
		// "?type=5&dataStr=" followed by the encoded "x".
		sb.append("xkx://public/start?");
		if (StringUtil.isNotEmpty(type)) {
			sb.append("type=" + type);
		}
		if (StringUtil.isNotEmpty(dataStr)) {
			sb.append("&dataStr=" + DataCodec.encode(dataStr));
		}
		if (StringUtil.isNotEmpty(showType)) {
			sb.append("&showType=" + showType);
		}
		// An eventId of "0" is left out of the URI.
		if (StringUtil.isNotEmpty(eventId) && !"0".equals(eventId)) {
			sb.append("&eventId=" + eventId);
		}
		Uri appAwakeUri = Uri.parse(sb.toString());
		Intent appAwakeIntent = new Intent(context, AppAwakeActivity.class);
		appAwakeIntent.setAction(Intent.ACTION_VIEW);
		appAwakeIntent.setData(appAwakeUri);
		context.startActivity(appAwakeIntent);
	}
	

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to request code 10001 when a type was read. The result is forwarded only
        // when type is the string "1000", but the activity finishes either way.
        if (type != null && requestCode == 10001) {
    		if (type.equals(ConvertUtils.asString(Integer.valueOf(1000)))) {
    			setResult(resultCode, data);
    		}
    		finish();
    		Logger.trace("xiaokaxiu", "appawake finish....");
        }
    	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }
    
    /**
     * Returns true when the string form of the static from value exactly matches an entry in
     * thirdPartyTypes.
     */
    public static boolean isThirdPartyFrom(){
    	int length =thirdPartyTypes.length;
    	for(int i=0;i<length;i++){
    		if(ConvertUtils.asString((Object) from).equals(thirdPartyTypes[i])){
    			return true;
    		}
    	}
    	return false;
    }

}
