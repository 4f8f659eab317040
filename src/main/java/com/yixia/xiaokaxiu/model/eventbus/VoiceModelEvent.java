/*
 * Event passing a VoiceModel between screens, tagged with a string such as the four constants
 * declared here. Those constants cover collection updates, collection playback reset, returning to
 * recording, and a background music change from preview. The model is set once in the constructor
 * and can be replaced through setVoiceModel.
 */
package com.yixia.xiaokaxiu.model.eventbus;

import com.yixia.xiaokaxiu.model.VoiceModel;

public class VoiceModelEvent extends BaseEventbusEvent{

	/**音乐库的收藏记录，每次返回后要把个别item的状态记录并更新*/
	public static final String EVENT_MUSIC_COLLECTION = "music_collection";
	
	/**收藏页面的播放，每次回退后重置收藏播放角标*/
	public static final String EVENT_MUSIC_LIB_VOICE_STATE_RESET = "music_lib_voice_state_reset";
	/**抖音发布或者唱响后回到拍摄页面，发送该事件收到播放声音*/
	public static final String ENENT_MUSIC_DOUYIN_RECORD="music_douyin_record";

	/** 更换配乐从预览发出*/
	public static final String EVENT_MUSIC_PREVIEW_BG_MUSIC = "preview_bg_music";

	private VoiceModel voiceModel;
	
	public VoiceModelEvent(String eventbusEvent,VoiceModel voiceModel) {
		super(eventbusEvent);
		setVoiceModel(voiceModel);
	}

	public VoiceModel getVoiceModel() {
		return voiceModel;
	}

	public void setVoiceModel(VoiceModel voiceModel) {
		this.voiceModel = voiceModel;
	}

	
}
