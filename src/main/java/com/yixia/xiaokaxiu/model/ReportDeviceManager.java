/*
 * Sends the push platform and token stored in preferences to the account service. Its callback
 * only prints the outcome to standard output.
 */
package com.yixia.xiaokaxiu.model;

import android.text.TextUtils;

import com.yixia.account.bean.response.YXAccountBean;

import java.util.HashMap;

import unnamed.ApiCallback;
import unnamed.AccountService;
import unnamed.PrefsStore;

public class ReportDeviceManager {

	public static void reportDevice() {
		HashMap<String, String> map = new HashMap<String, String>();

		String platform = PrefsStore.getInstance().getString("PUSH_PLATFORM", "");
		String token = PrefsStore.getInstance().getString("PUSH_TOKEN", "");
		// Stops without sending anything when either preference is missing or empty. Otherwise the
		// map holds exactly one entry, with the platform as key and the token as value.
		if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(token))
		{
			return;
		}
		map.put(platform, token);
		AccountService.getInstance().reportDevice(map, new ApiCallback.ApiCallbackListener<YXAccountBean>() {

			@Override
			public void onComplete() {
			}

			@Override
			public void onSuccess(YXAccountBean result) {
				System.out.println("---success");
			}

			@Override
			public void onFailure(int code, String error) {
				System.out.println("---failed");
			}
		});
	}
}
