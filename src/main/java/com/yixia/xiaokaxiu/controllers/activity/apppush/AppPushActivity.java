/*
 * Entry point for push intents. The intent must have the expected push action and a non-null
 * extras bundle, with the type in "t", the data in "d" and the source in "come_from". These values
 * are wrapped in AppPushData and dispatched. When there is no type, it starts SplashActivity only
 * if the app has not been started, then finishes. A result for request code 10001 finishes the
 * activity, first opening HomeActivity when the app has not been started and the top task holds at
 * most two activities.
 */
package com.yixia.xiaokaxiu.controllers.activity.apppush;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.controllers.activity.common.SplashActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.HomeActivity;
import com.yixia.xiaokaxiu.data.AppPushData;

import unnamed.ActivityStack;
import unnamed.Logger;
import unnamed.PushDispatcher;
import unnamed.ShareTextBuilder;

/**
 * 通过其他渠道打开的activity
 *
 */
public class AppPushActivity extends SXBaseActivity {
	
    private Activity topActivity;

	@Override
	public void setupContent() {

	}

	@Override
	public void loadData() {

	}


    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Any missing piece of the intent ends the activity at once.
        if(intent == null || intent.getAction() == null 
                || !intent.getAction().equals("xiaokaxiu_push_action")
                || intent.getExtras() == null){
            finish();
            return;
        }
        if(!intent.getExtras().containsKey("t") 
                || TextUtils.isEmpty(intent.getExtras().getString("t"))){
            if (!ShareTextBuilder.isAppStarted()) {
                startActivity(new Intent(this, SplashActivity.class));
            }
            finish();
            return;
        }
        Bundle bundle=intent.getExtras();
    	String type=bundle.getString("t");
    	String data=bundle.getString("d");
    	// Bundle.getInt returns 0 when "come_from" is absent.
    	int comeFrom=bundle.getInt("come_from");
    	//分发数据参数
        AppPushData pushData = new AppPushData.Builder().type(type).data(data).comeFrom(comeFrom).build();
        PushDispatcher.dispatch(this, pushData);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001) {
            // The switch has only a default branch, so every result code follows the same path.
            switch (resultCode) {
            default:
    			if (!ShareTextBuilder.isAppStarted()) {
    				ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
    				ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
    				// For example, a task holding this activity and one other (count 2) gets
    				// HomeActivity opened before finishing.
    				if (runningTaskInfo.numActivities <= 2) {
                    	Logger.trace("xiaokaxiu", "jump to main");
    					startActivity(new Intent(AppPushActivity.this, HomeActivity.class));
    				}
    			}
    			finish();
                break;
            }
        }
    	super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void bindListeners() {
		// Only records the current top activity for logging.
		topActivity = ActivityStack.getInstance().getTopActivity();
		Logger.log("currentTopActiivty="+topActivity);
	}

    @Override
    public void removeMessages() {
    	
    }

}
