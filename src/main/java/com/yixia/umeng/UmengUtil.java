/*
 * Wraps the Umeng update agent and analytics. The update agent's settings are static and shared,
 * so each entry point shapes them before calling update. homeUpdate first resets them through
 * setDefault, while checkUpdateByBtn installs its own listener and turns the automatic dialog off.
 * After a button check, that listener stays installed until setDefault runs again. The string
 * constants are event names and values for reportToUmengByType.
 */
package com.yixia.umeng;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.yixia.xiaokaxiu.R;

import java.util.HashMap;

public class UmengUtil {
	final public static String Photo = "Photo"; 
	final public static String TemplateUsed = "TemplateUsed";
	
	final public static String Share = "Share";
	final public static String share_qq = "qq";
	final public static String share_weixin = "weixin";
	final public static String share_weixinFriends = "weixinFriends";
	final public static String share_weibo = "weibo";
	
	public static void homeUpdate(Activity mContext){
		setDefault();
		UmengUpdateAgent.update(mContext);
	}
	
	public static void checkUpdateByBtn(final Activity mContext){
		
		// With auto popup off, the listener below decides what to show for each status.
		UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
                // Only status 0 opens the update dialog, and codes outside 0 to 3 are ignored.
                switch (updateStatus) {
                case 0: // has update
                	UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
                    break;
                case 1: // has no update
                    Toast.makeText(mContext, "已经是最新版本！", Toast.LENGTH_SHORT).show();
                    break;
                case 2: // none wifi
                    Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                    break;
                case 3: // time out
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    break;
                default:
                	break;
                }
            }
        });
        UmengUpdateAgent.update(mContext);
	}
	
	
	public static void setDefault(){
		UmengUpdateAgent.setDeltaUpdate(true);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setRichNotification(true);
		UmengUpdateAgent.setUpdateUIStyle(0);
		// Clears any listener left by checkUpdateByBtn so that startup checks fall back to the
		// default popup.
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.setDialogListener(null);
		UmengUpdateAgent.setDownloadListener(null);
		UmengUpdateAgent.setUpdateOnlyWifi(false); 
	}
	
	public static void reportToUmengByType(Context mContext, String id,String type){
		// Sends the event id with a single attribute. For example, (ctx, Share, share_qq) records
		// event "Share" with type "qq".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		MobclickAgent.onEvent(mContext, id, map);
	}
}
