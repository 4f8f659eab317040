/*
 * Shows push-notification switches for fans, comments, likes, friends and new videos, and keeps
 * them in sync with local preferences and the server. On setup, the checkboxes are first filled
 * from AppPreferences, then a request to the server can overwrite them when
 * GetMessageSettingRequest succeeds. On finish, each checkbox becomes "1" or "0" in static fields,
 * which are posted through MessageSettingSaveRequest and written back to preferences. The static
 * fields are shared by every instance and by the static saveLocalSettings.
 */
package com.yixia.xiaokaxiu.controllers.activity.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.MessageSettingModel;

import java.util.HashMap;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.AppPreferences;
import unnamed.ConvertUtils;
import unnamed.GetMessageSettingRequest;
import unnamed.MessageSettingSaveRequest;

/***
 * 消息提醒
 *
 */
public class MessageSettingActivity extends SXBaseActivity {

	private ImageView backButton;
	private CheckBox fansCheckBox;
	private CheckBox commentCheckBox;
	private CheckBox likeCheckBox;
	private CheckBox friendsCheckBox;
	private CheckBox videoCheckBox;
	
	/**
	 * Replaced with the server's model when the settings request succeeds.
	 */
	private MessageSettingModel settingModel;
	
	/**
	 * Static "1"/"0" flags shared across instances; the static saveLocalSettings persists them, so
	 * they must be filled before it is called.
	 */
	private static String friendsOpen;// 好友邀请
	private static String commentOpen;// 评论
	private static String fansOpen;// 粉丝
	private static String likeOpen;// 喜欢
	private static String pmOpen;// 私信
	private static String newVideoOpen;// 新视频
	
	
	@Override
	protected void setupContent() {
		
	}

	@Override
	protected void initTopNavigation() {
		setContentView(R.layout.activity_message_setting);
		backButton = (ImageView)findViewById(R.id.back);
		
		fansCheckBox = (CheckBox)findViewById(R.id.message_fans);
		commentCheckBox = (CheckBox)findViewById(R.id.message_comment);
		likeCheckBox = (CheckBox)findViewById(R.id.message_like);
		friendsCheckBox = (CheckBox)findViewById(R.id.message_friends);
		videoCheckBox = (CheckBox)findViewById(R.id.message_video);
		
		// The model is created only if none exists yet.
		if (settingModel == null) {
			settingModel = new MessageSettingModel();
		}
		// The cached values show first; requestSettings runs afterwards, and its result can
		// replace them once it returns.
		loadLocalSettings();
		requestSettings();
	}

	
	@Override
	protected void loadData() {
		
		// The back button is the only click source here; onClick handles it by calling finish.
		backButton.setOnClickListener(this);
		
	}

	@Override
	protected void bindListeners() {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back: {
			finish();
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void requestDidStarted(SXBaseDataRequest request) {
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
		super.requestDidFinished(request, response);
		// A failed response of either request type is passed to the result's own error handling,
		// and the checkboxes keep their current state.
		if (!response.isSuccess()) {
			response.handleError(context);
			return;
		}
		if (request instanceof GetMessageSettingRequest) {
			settingModel = (MessageSettingModel) response.responseData;
			// The server uses integer flags: exactly 1 checks a box, and any other value clears
			// it.
			if (settingModel.getPush_fans() == 1) {
				fansCheckBox.setChecked(true);
			} else {
				fansCheckBox.setChecked(false);
			}
			if (settingModel.getPush_comment() == 1) {
				commentCheckBox.setChecked(true);
			} else {
				commentCheckBox.setChecked(false);
			}
			if (settingModel.getPush_dig() == 1) {
				likeCheckBox.setChecked(true);
			} else {
				likeCheckBox.setChecked(false);
			}
			if (settingModel.getPush_friend() == 1) {
				friendsCheckBox.setChecked(true);
			} else {
				friendsCheckBox.setChecked(false);
			}
			if (settingModel.getPush_video() == 1) {
				videoCheckBox.setChecked(true);
			} else {
				videoCheckBox.setChecked(false);
			}
			
			
		} 	else if (request instanceof MessageSettingSaveRequest) { 
			
		} 
	}
	
	/**
	 * 请求设置
	 */
	private void requestSettings() {
		// The fetch sends no parameters.
		HashMap<String, String> params = new HashMap<String, String>();
		GetMessageSettingRequest request = new GetMessageSettingRequest();
		request.setupWithListener(this, params).execute();
	}
	
	/**
	 * save settings
	 * @param isNewVideo
	 */
	private void saveSettings(String isFriends, String isComment, String isFans, String isLike, String isPm, String isNewVideo) {
		Map<String, String> params = new HashMap<String, String>();
		// Keys use the server's names: a like maps to push_dig and a private message to push_pm.
		params.put("push_friend", ConvertUtils.asString((Object) isFriends));
		params.put("push_comment", ConvertUtils.asString((Object) isComment));
		params.put("push_fans", ConvertUtils.asString((Object) isFans));
		params.put("push_dig", ConvertUtils.asString((Object) isLike));
		params.put("push_pm", ConvertUtils.asString((Object) isPm));
		params.put("push_video", ConvertUtils.asString((Object) isNewVideo));
		
		MessageSettingSaveRequest request = new MessageSettingSaveRequest();
		request.setupWithListener(this, params).execute();
	}
	

	/**
	 * save settings
	 */
	public static void saveLocalSettings() {
		
		//FANS
		AppPreferences.getInstance().putString("KEY_FANS_IS_OPEN", fansOpen);
		
		//FRIENDS
		AppPreferences.getInstance().putString("KEY_FRIENDS_ISOPEN", friendsOpen);
		
		//LIKE
		AppPreferences.getInstance().putString("KEY_LIKE_ISOPEN", likeOpen);

		//COMMENT
		AppPreferences.getInstance().putString("KEY_COMMENT_ISOPEN", commentOpen);		
		
		//VIDEO
		AppPreferences.getInstance().putString("KEY_NEW_VIDEO_ISOPEN", newVideoOpen);
		
		
	}
	
	public void loadLocalSettings() {
		
		//FANS
		fansOpen = AppPreferences.getInstance().getString("KEY_FANS_IS_OPEN","1");
		
		
		// Only the exact string "1" checks the box; "0", null or anything else clears it.
		if("1".equals(fansOpen)){
			fansCheckBox.setChecked(true);
		}
		else {
			fansCheckBox.setChecked(false);
		}
		
		//FRIENDS
		friendsOpen = AppPreferences.getInstance().getString("KEY_FRIENDS_ISOPEN","1");
		if("1".equals(friendsOpen)){
			friendsCheckBox.setChecked(true);
		}
		else{
			friendsCheckBox.setChecked(false);
		}
		
		//LIKE
		likeOpen = AppPreferences.getInstance().getString("KEY_LIKE_ISOPEN","1");
		if("1".equals(likeOpen)){
			likeCheckBox.setChecked(true);
		}
		else{
			likeCheckBox.setChecked(false);
		}
		

		//COMMENT
		commentOpen = AppPreferences.getInstance().getString("KEY_COMMENT_ISOPEN","1");
		if("1".equals(commentOpen)){
			commentCheckBox.setChecked(true);
		}
		else{
			commentCheckBox.setChecked(false);
		}
		
		
		//VIDEO
		newVideoOpen = AppPreferences.getInstance().getString("KEY_NEW_VIDEO_ISOPEN","1");
		if("1".equals(newVideoOpen)){
			videoCheckBox.setChecked(true);
		}
		else{
			videoCheckBox.setChecked(false);
		}
		
		
	}
	
	

	@Override
	public void finish() {
		// After the base finish, the current checkbox states become "1"/"0" flags; for example, a
		// cleared comment box sends push_comment=0. The flags are then sent to the server and
		// saved to preferences.
		super.finish();
		fansOpen = fansCheckBox.isChecked()?"1":"0";
		friendsOpen = friendsCheckBox.isChecked()?"1":"0";
		likeOpen = likeCheckBox.isChecked()?"1":"0";
		commentOpen =  commentCheckBox.isChecked()?"1":"0";
		newVideoOpen = videoCheckBox.isChecked()?"1":"0";
		// Private messages have no checkbox, so pmOpen is passed as it stands.
		saveSettings(friendsOpen, commentOpen, fansOpen, likeOpen, pmOpen, newVideoOpen);
		saveLocalSettings();
	}
}
