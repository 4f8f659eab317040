/*
 * Hosts the recording screen: it keeps the screen on, goes fullscreen and places a RecordFragment
 * into the menu_frame container. loadData first reads the launch intent's topic, voice model,
 * media object, video type and origin record mode. It then hands the same keys to the fragment as
 * arguments. Window focus changes and back presses are forwarded to the fragment. A "finish"
 * string posted on EventBus closes the activity with a bottom-out exit animation.
 */
package com.yixia.xiaokaxiu.controllers.activity.record;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VoiceModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.RecordDefaults;
import unnamed.RecordFragment;
import unnamed.RecordState;

/**
 * 拍摄短视频
 */
public class DouYinRecordActivity extends SXBaseActivity {
    /**
     * Created lazily in loadData and reused if loadData runs again; null until then, so the focus
     * and back-key paths check it.
     */
    private RecordFragment recordFragment;

    private MediaObject mediaObject;
    private int originRecordMode;
    private int videoType;
    private VoiceModel voiceModel;

    public String topic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupContent() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.t_menu_frame);
    }

    protected void initExtras() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (recordFragment != null) {
            recordFragment.setWindowFocus(hasFocus);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private void readIntentExtras() {
        // Resets the shared voice model to the default before reading extras, so a launch without
        // a usable "VoiceModel" extra never inherits the previous session's choice.
        RecordState.currentVoiceModel = RecordDefaults.defaultVoiceModel;
        // Each extra is read only if its key is present, so missing keys leave fields at null or
        // 0, and those values are still passed on to the fragment.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("APP_AWAKE_RECORD_TOPIC")) {
                topic = bundle.getString("APP_AWAKE_RECORD_TOPIC");
            }
            if (bundle.containsKey("VoiceModel")) {
                voiceModel = (VoiceModel) bundle.getSerializable("VoiceModel");
                if (voiceModel != null) {
                    RecordState.currentVoiceModel = voiceModel;
                }
            }
            if (bundle.containsKey("extra_media_object")) {
                mediaObject = (MediaObject) bundle.getSerializable("extra_media_object");
            }
            if (bundle.containsKey("video_type")) {
                videoType = bundle.getInt("video_type");
            }
            if (bundle.containsKey("origin_record_mode")) {
                originRecordMode = bundle.getInt("origin_record_mode");
            }
        }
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
    }

    @Override
    protected void loadData() {
        // Extras must be read before the argument bundle is built, because the bundle copies the
        // fields they fill.
        readIntentExtras();
        if (recordFragment == null)
            recordFragment = new RecordFragment();
        Bundle recordBundle = new Bundle();
        recordBundle.putSerializable("extra_media_object", mediaObject);
        recordBundle.putString("APP_AWAKE_RECORD_TOPIC", topic);
        recordBundle.putSerializable("VoiceModel", voiceModel);
        recordBundle.putInt("video_type", videoType);
        recordBundle.putInt("origin_record_mode", originRecordMode);
        // An arguments bundle the fragment already has is emptied and refilled in place rather
        // than replaced, because Fragment.setArguments can throw once the fragment's state has
        // been saved.
        if (recordFragment.getArguments() != null) {
            recordFragment.getArguments().clear();
            recordFragment.getArguments().putAll(recordBundle);
        } else {
            recordFragment.setArguments(recordBundle);
        }
        replaceFragment(recordFragment, R.id.menu_frame);
    }

    protected void onReady() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String flag) {
        // Any other string event is ignored.
        if (flag.equals("finish"))
            finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The enter animation is 0 (none) and only the exit animation resource is played.
        overridePendingTransition(0, R.anim.activity_bottom_out_login);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on ACTION_DOWN is always consumed, even when there is no fragment yet, so the
        // system never closes the activity directly; the fragment decides what back does.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity != null && recordFragment != null) {
                recordFragment.handleBackPress();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
