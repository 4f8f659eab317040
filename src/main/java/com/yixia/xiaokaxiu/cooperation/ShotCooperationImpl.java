/*
 * Answers requests from the shooting module through a single generalChannel switch on the action
 * string. The plugin-check action opens a plugin download dialog or shows a toast, depending on
 * PluginLoader's status code. The login-check action either returns a Bundle holding the session,
 * device ids and signing parameters, or opens the login screen. Every other outcome, including an
 * unknown action, returns null.
 */
package com.yixia.xiaokaxiu.cooperation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.zalvovel.base.App;
import com.zalvovel.interceptor.SignInterceptor;
import com.zalvovel.global.PluginLoader;
import com.zalvovel.util.PrefsUtil;
import com.yixia.xiaokaxiu.activity.PluginDownloadDialog;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.preference.AppPreferences;
import com.yixia.xiaokaxiu.statistic.ServerTimeSync;
import com.yixia.xiaokaxiu.util.Navigator;
import com.yixia.xiaokaxiu.util.ToastUtils;

import java.util.Map;

import tv.yixia.xiaokaxiu.component.shot.IShotCooperation;
import video.yixia.tv.lab.collection.ActivityStarter;

/**
 * 拍摄模块与主应用通信接口
 */
public class ShotCooperationImpl implements IShotCooperation {

	/**
	 * 拍摄模块发送 统计事件
	 *
	 * @param eventName 事件名称
	 * @param eventParams 参数集合
	 */
	@Override
	public void requestSendStatisticEvent(String eventName, Map<String, String> eventParams) {

	}

	/**
	 * 拍摄模块请求与主应用进行通信
	 *
	 * @param context 可空
	 * @param action 行为
	 * @param dataBundle 需要传递的数据
	 * @return 同上
	 */
	@Override
	public Bundle generalChannel(Context context, String action, Bundle dataBundle) {
		// A null action throws a NullPointerException, because a switch on a String calls hashCode
		// on it.
		switch (action){
			case "what_module_shotApkInstall"://拍摄模块so依赖检测
				//检查插件状态
				int code = PluginLoader.getInstance().checkCameraPlugin();
				// Only status 1 opens the dialog and passes the "camera_plugin" alias; any other
				// code just shows a toast saying initialisation is not finished.
				if(code == 1){
					Intent intent = new Intent(context, PluginDownloadDialog.class);
					intent.putExtra("alias","camera_plugin");
					ActivityStarter.start(context, intent);
				}else{
					ToastUtils.showToast(context, "尚未完成初始化");
				}
				break;
			case "what_module_shotUserAlreadyLogin"://检查用户登录
				if(UserSession.Companion.getInstance().isLoggedIn()){
					// A fresh Bundle is built here instead of filling the caller's dataBundle, so
					// nothing the module passed in comes back.
					Bundle dataBundle_t = new Bundle();
					dataBundle_t.putBoolean("userAlreadyLogin", true);
					dataBundle_t.putString("_public_abid",AppPreferences.getAbId());
					dataBundle_t.putString("_public_fudid",AppPreferences.getFudid());
					dataBundle_t.putString("_public_udid", PrefsUtil.getString(App.getAppContext(), "udid",""));
					dataBundle_t.putString("_public_userId",UserSession.Companion.getInstance().getUserId());
					dataBundle_t.putString("_public_userAccessToken", UserSession.Companion.getInstance().getAccessToken());
					dataBundle_t.putString("_public_userRefreshToken", UserSession.Companion.getInstance().getRefreshToken());
					dataBundle_t.putBoolean("_public_isTestEvn", AppPreferences.isTestEvn());
					dataBundle_t.putLong("_time_sync_serverTimeStamp", ServerTimeSync.getServerTimeSeconds());
					UserBean userBean = UserSession.Companion.getInstance().getUser();
					if(userBean != null){
						// This key is skipped when no user object is cached, so the module can
						// receive a reply without "_public_user_json".
						dataBundle_t.putString("_public_user_json", JSON.toJSONString(userBean));//User 数据为主应用User对象json化数据
					}
					dataBundle_t.putString("_public_all_json", JSON.toJSONString(SignInterceptor.getParams()));
					return dataBundle_t;
				}else{
					// After starting login, the code breaks out of the switch, so the module gets
					// null rather than a bundle.
					Navigator.startUserLogin(context);
				}
				break;
		}
		return null;
	}
}
