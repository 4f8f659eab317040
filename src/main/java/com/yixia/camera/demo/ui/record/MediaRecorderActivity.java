/*
 * Stand-in for the camera demo recorder screen: the camera is a device and is not rebuilt. It hosts the
 * dubbing flow's fragments (recommend strip, waveform, lyrics), opens the voice chooser, and on the
 * second tap of the record button hands the planned output to the share screen; no frame is captured.
 */
package com.yixia.camera.demo.ui.record;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.yixia.weibo.sdk.VCamera;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.ui.LyricsListFragment;
import com.yixia.xiaokaxiu.ui.RecommendVoiceListFragment;
import com.yixia.xiaokaxiu.ui.ShareActivity;
import com.yixia.xiaokaxiu.ui.VoiceChooseListActivity;
import com.yixia.xiaokaxiu.ui.WaveFormFragment;

import de.greenrobot.event.EventBus;

public class MediaRecorderActivity extends FragmentActivity implements View.OnClickListener {

    /** The longest recording in milliseconds: the length of the chosen voice. */
    public static int RECORD_TIME_MAX = 10 * 1000;
    /**
     * Request code that jumpToVoiceChooseList passes to startActivityForResult for the voice
     * chooser.
     */
    public static final int REQUEST_VOICE_CHOOSE = 1;

    public LyricsListFragment mLyricsListFragment;
    public WaveFormFragment mWaveFormFragment;
    public RecommendVoiceListFragment mRecommendVoiceListFragment;
    public ImageView mRecordController;
    /** Set while recording: back and finished downloads are not acted on. */
    public boolean isForbidBack;
    /**
     * Made on the first showProgress and reused after that.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_recorder);
        mRecordController = (ImageView) findViewById(R.id.record_controller);
        mRecordController.setOnClickListener(this);
        // Registration lets onEventMainThread receive String events on the main thread; onDestroy
        // unregisters, so the bus stops delivering to this activity once it is gone.
        EventBus.getDefault().register(this);
        mLyricsListFragment = new LyricsListFragment();
        mWaveFormFragment = new WaveFormFragment();
        mRecommendVoiceListFragment = new RecommendVoiceListFragment();
        // All three fragments go into their containers in one transaction, so they appear
        // together.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.recorder_waveform, mWaveFormFragment)
                .add(R.id.recorder_lyrics, mLyricsListFragment)
                .add(R.id.recorder_recommend, mRecommendVoiceListFragment)
                .commit();
    }

    /** Resets the voice chosen for the last recording. */
    public static void clearStaticData() {
        // These statics are shared with the voice chooser and the recommend strip; the lyrics list
        // is cleared in place, so any holder of that list sees it empty.
        VoiceChooseListActivity.choosedVoice = null;
        VoiceChooseListActivity.voiceFilePath = null;
        VoiceChooseListActivity.mRealLyricsList.clear();
        RecommendVoiceListFragment.mTemplateListLastPostion = -1;
    }

    public void showProgress(String title, String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void jumpToVoiceChooseList() {
        startActivityForResult(new Intent(this, VoiceChooseListActivity.class), REQUEST_VOICE_CHOOSE);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v.getId() != R.id.record_controller) {
            return;
        }
        // Without a chosen voice a tap only shows the toast, and the recording flag stays as it
        // was.
        if (VoiceChooseListActivity.choosedVoice == null) {
            Toast.makeText(this, R.string.recorder_choose_voice_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // isForbidBack doubles as the recording toggle: the first tap sets it, passes true to the
        // recommend strip's checkSetItemClickListener and shows the stop icon; the next tap undoes
        // all three and opens the share screen.
        if (!isForbidBack) {
            isForbidBack = true;
            mRecommendVoiceListFragment.checkSetItemClickListener(true);
            mRecordController.setImageResource(R.drawable.stop_recorder_img);
        } else {
            isForbidBack = false;
            mRecommendVoiceListFragment.checkSetItemClickListener(false);
            mRecordController.setImageResource(R.drawable.start_recorder_img);
            // The current time in milliseconds names both planned files and is sent as the scid:
            // key 123456 gives <cache>123456.mp4 and <cache>123456.jpg.
            String key = String.valueOf(System.currentTimeMillis());
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("path", VCamera.getVideoCachePath() + key + ".mp4");
            intent.putExtra("capture", VCamera.getVideoCachePath() + key + ".jpg");
            intent.putExtra("scid", key);
            intent.putExtra("record_img_online_url", "");
            startActivity(intent);
        }
    }

    /** "start_record_valid": a voice is chosen, the record button becomes active. */
    public void onEventMainThread(String tag) {
        // Any other string posted on the bus is ignored here.
        if ("start_record_valid".equals(tag)) {
            mRecordController.setImageResource(R.drawable.start_recorder_img);
        }
    }

    @Override
    public void onBackPressed() {
        // While recording, back does nothing; otherwise the normal back handling runs.
        if (!isForbidBack) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismisses a dialog left showing, so it does not outlive the activity.
        hideProgress();
    }
}
