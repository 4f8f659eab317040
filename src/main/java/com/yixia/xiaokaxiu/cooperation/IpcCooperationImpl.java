/*
 * Acts as the host side of a plugin cooperation interface. Most of the older entry points do
 * nothing and return null or their input. remoteGeneralChannel dispatches on the type string: it
 * either copies a session or preference value into the caller's Bundle under "return_data", or
 * stores a new access token. startHostActivity opens the login screen for one type, and
 * remoteSendStatistic forwards a JSON event string to Statistics. All state lives in UserSession
 * and AppPreferences, not in this class.
 */
package com.yixia.xiaokaxiu.cooperation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.preference.AppPreferences;
import com.yixia.xiaokaxiu.statistic.Statistics;
import com.yixia.xiaokaxiu.util.Navigator;

import org.json.JSONObject;

import tv.yixia.bobo.plugin.foundation.ShareBean;
import tv.yixia.bobo.plugin.foundation.User;
import tv.yixia.bobo.plugin.proxy.ICooperationClient;
import tv.yixia.bobo.plugin.proxy.ICooperationServer;

/**
 * 合作接口定义
 */
public class IpcCooperationImpl implements ICooperationClient,ICooperationServer {

	@Override
	@Deprecated
	public User getUserInfo() {
		return null;
	}

	@Override
	@Deprecated
	public Bundle generalChannel(@Nullable Context context, String action, String type, Bundle dataBundle) {
		return dataBundle;
	}

	@Override
	@Deprecated
	public void requestPay(Activity activity, String paramJsonStr, String extra, int count, Object obj) {

	}

	@Override
	@Deprecated
	public void updateUserInfo(boolean refresh, String cacheLocalDir) {

	}

	@Override
	public Object command(@Nullable Context context, String action, String type, @Nullable Object data) {
		return null;
	}

	@Override
	@Deprecated
	public User remoteGetUserInfo(String action) {
		return null;
	}

	@Override
	public Bundle remoteGeneralChannel(String action, String type, Bundle dataBundle) {
		Log.d("aidl",action + ": " + type + "; " + dataBundle);
		// Each getter branch creates a Bundle when the caller sent none, so those types never
		// return null; an unknown type returns the input unchanged, which may be null.
		if(TextUtils.equals(type, "bb_LifeCycleEvent")){
			if(dataBundle != null){
				int bb_type = dataBundle.getInt("bb_type");
			}
		}else if(TextUtils.equals(type, "what_ipc_getUserId")){//获取用户id
			if(dataBundle == null){
				dataBundle = new Bundle();
			}
			// The result always goes under the key "return_data" and overwrites any value the
			// caller put there.
			dataBundle.putString("return_data", UserSession.Companion.getInstance().getUserId());
		}else if(TextUtils.equals(type, "what_ipc_getAccessToken")){//获取用户accessToken
			if(dataBundle == null){
				dataBundle = new Bundle();
			}
			dataBundle.putString("return_data", UserSession.Companion.getInstance().getAccessToken());
		}else if(TextUtils.equals(type, "what_ipc_getRefreshToken")){//获取用户refreshToken
			if(dataBundle == null){
				dataBundle = new Bundle();
			}
			dataBundle.putString("return_data", UserSession.Companion.getInstance().getRefreshToken());
		}else if(TextUtils.equals(type, "what_ipc_getAbId")){//获取用户abid
			if(dataBundle == null){
				dataBundle = new Bundle();
			}
			dataBundle.putString("return_data", AppPreferences.getAbId());
		}else if(TextUtils.equals(type, "what_ipc_getFudid")){//获取用户fudid
			if(dataBundle == null){
				dataBundle = new Bundle();
			}
			dataBundle.putString("return_data", AppPreferences.getFudid());
		}else if(TextUtils.equals(type, "what_ipc_syncToken")){//同步用户信息
			String token = "";
			if(dataBundle != null){
				// Token sync reads the "_data" key. A missing bundle or an empty token leaves the
				// stored access token unchanged, and nothing is added to the reply.
				token = dataBundle.getString("_data", "");
			}
			if(!TextUtils.isEmpty(token)){
				UserSession.Companion.getInstance().setAccessToken(token);
			}
		}
		return dataBundle;
	}

	@Override
	public void startHostActivity(Context context, String action, String type, Bundle data, int requestCode) {
		// data and requestCode are ignored, and only this type opens the login screen.
		if(TextUtils.equals(type, "what_activity_requestLogin")){//请求进入登陆界面
			Navigator.startUserLogin(context);
		}
	}

	@Override
	@Deprecated
	public void remoteRequestShare(String action, ShareBean shareBean) {

	}

	@Override
	public void remoteSendStatistic(String action, String jsonObjectStr) {
		try {
			// Malformed JSON throws inside the try and is only printed, so the event is dropped
			// without telling the caller.
			JSONObject jsonObject = new JSONObject(jsonObjectStr);
			Statistics.INSTANCE.track(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
