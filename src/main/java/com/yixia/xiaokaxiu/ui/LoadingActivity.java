/*
 * Shows a loading screen for two seconds, then opens MediaRecorderActivity and finishes itself.
 * During that delay it starts two background downloads, one for the audio category config and one
 * for the recommended-voice config. Their listener callbacks store results in static lists that
 * RecommendVoiceListFragment and other screens read, and they post EventBus events. When this is
 * not the first launch, the recommended list is first rebuilt from JSON cached in Preferences.
 * addMore puts an extra entry at index 0, so code that walks or checks the recommended list skips
 * or allows for that first slot.
 */
package com.yixia.xiaokaxiu.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yixia.asyntask.DownloadRecommendAsynTask;
import com.yixia.asyntask.DownloadStreamAsynTask;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.yixia.database.Preferences;
import com.yixia.entity.Voice;
import com.yixia.entity.VoiceCategory;
import com.yixia.util.FileUtils;
import com.yixia.xiaokaxiu.R;

import cn.pelvivio.common.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class LoadingActivity extends BaseActivity implements DownloadStreamAsynTask.DownloadFinishListener,DownloadRecommendAsynTask.DownloadRecommendFinishListener {

    /**
     * Message code that the handler turns into the jump to the recorder screen.
     */
    private final static int DELAY_FLAG = 0x1;
    /**
     * Delay in milliseconds before the jump, so the downloads get about two seconds to finish.
     */
    private final static int DELAY_TIME = 2000;

    /**
     * Shared by all callers through the class; a download result replaces it only when non-null.
     */
    public static List<VoiceCategory> mVoiceCategoryList = new ArrayList<VoiceCategory>();
    /**
     * Holds a recommended list that arrived after this activity began finishing;
     * setFreshRecommendList applies it later.
     */
    public static List<Voice> mFreshRecommendVoiceList = new ArrayList<Voice>();
    private DownloadStreamAsynTask mDownloadFileAsynTask;
    private DownloadRecommendAsynTask mDownloadRecommendAsynTask;

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread where
     * startActivity is allowed.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELAY_FLAG:
                    jumpToMainActivity();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        FileUtils.createSDDir("xiaokaxiu/");
        initData();
    }

    private void initData() {
        // Static recorder state is cleared before the timer starts, so the recorder never opens
        // with leftovers from a previous session.
        MediaRecorderActivity.clearStaticData();
        Message message = new Message();
        message.what = DELAY_FLAG;
        // The pending message is removed in onDestroy, so leaving this screen early does not
        // launch the recorder.
        handler.sendMessageDelayed(message, DELAY_TIME);
        getRecommendList();
        downLoadAudioConfig();
    }


    private void downLoadAudioConfig() {
        // Any earlier task is cancelled first, so at most one config download is tracked at a
        // time.
        if (mDownloadFileAsynTask != null) {
            mDownloadFileAsynTask.cancel(true);
        }
        mDownloadFileAsynTask = new DownloadStreamAsynTask(this, "AudioConfig110.json",this,true);
        mDownloadFileAsynTask.execute();
    }

    private void downLoadAudioRecommendConfig() {
        if (mDownloadRecommendAsynTask != null) {
            mDownloadRecommendAsynTask.cancel(true);
        }
        mDownloadRecommendAsynTask = new DownloadRecommendAsynTask(this, "AudioRecommendConfig110.json",this,true);
        mDownloadRecommendAsynTask.execute();
    }

    private void getRecommendList() {
        // The download is started before the cached JSON is applied; its callback later replaces
        // the cached list.
        downLoadAudioRecommendConfig();
        // On a first launch nothing is cached yet, so the list stays as it is until the download
        // callback fills it.
        if (!Preferences.getIsFirst()) {
            String result = Preferences.getAudioRecommendJson();
            RecommendVoiceListFragment.mRecommendVoiceList = DownloadRecommendAsynTask.getVoiceListByResult(result);
            addMore();
        }
    }

    /**
     * Inserts a Voice holding only a name at index 0. Call it once after each time the list is
     * replaced, because a second call adds a second entry.
     */
    public static void addMore(){
        Voice voice = new Voice();
        voice.setVoiceName("声音库");
        RecommendVoiceListFragment.mRecommendVoiceList.add(0, voice);
    }

    /**     
     * 跳转到录制主界面     
     *      
     **/
    private void jumpToMainActivity() {
        Intent mIntent = new Intent(LoadingActivity.this, MediaRecorderActivity.class);
        startActivity(mIntent);
        // finish removes the loading screen from the back stack, so Back from the recorder does
        // not return here.
        finish();
    }

    @Override
    public void onDownloadFinished(List<VoiceCategory> result) {
        // A null result keeps the previous categories, but the event is still posted so
        // subscribers get the current list either way.
        if(result != null){
            mVoiceCategoryList = result;
        }
        EventBus.getDefault().post(mVoiceCategoryList);
    }

    public void parseRecommendJson() {
        new Runnable() {

            @Override
            public void run() {
                RecommendVoiceListFragment.mRecommendVoiceList = RecommendVoiceListFragment.getRecommendVoiceList(mContext);
                RecommendVoiceListFragment.copyRecommendListAssetsToSD(RecommendVoiceListFragment.mRecommendVoiceList, mContext);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every voice in every category gets its asset copied into the folder and is flagged as read
     * from SD.
     */
    public static void copyLocalToSD(List<VoiceCategory> voiceCategoryList, Context context,String folder) {
        for (int i = 0; i < voiceCategoryList.size(); i++) {
            List<Voice> voice = voiceCategoryList.get(i).getVoices();
            for (int j = 0; j < voice.size(); j++) {
                FileUtils.copyAssetToSD(context, folder, voice.get(j).getVoiceFileName());
                voice.get(j).setFromSD(true);
            }
        }
    }
    
    /**
     * Clears the playing flag on every voice in every category.
     */
    public static void setVoiceCategoryListIsExist(List<VoiceCategory> voiceCategoryList){
        for(int i = 0; i < voiceCategoryList.size(); i++){
            List<Voice> voices = voiceCategoryList.get(i).getVoices();
            for(int j = 0;j < voices.size(); j++){
                voices.get(j).setPlaying(false);
            }
        }
    }
    
    /**
     * Linear search across all categories that returns at the first matching file name.
     */
    public static boolean isFileNameSame(String Name, List<VoiceCategory> voiceLocalCategoryList){
        for(int i = 0;i < voiceLocalCategoryList.size();i++){
            List<Voice> voices = voiceLocalCategoryList.get(i).getVoices();
            for(int j = 0;j < voices.size();j++){
                if(voices.get(j).getVoiceFileName().equals(Name)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDownloadFinished(List<Voice> result ,String path) {
        // isFinishing turns true once jumpToMainActivity has called finish, meaning the download
        // came back after the two-second delay.
        boolean isInvisible = isFinishing();
        if (isInvisible) {
            mFreshRecommendVoiceList = result;
            EventBus.getDefault().post("init");
        } else {
            RecommendVoiceListFragment.mRecommendVoiceList = result;
            addMore();
        }
    }

    public static void checkSetRecommendListFromSD(Context mContext) {
        // Starts at 1 to skip the entry that addMore put at index 0.
        for (int i = 1; i < RecommendVoiceListFragment.mRecommendVoiceList.size(); i++) {
            int existFrom = VoiceHelper.getRecommendFileExistsFrom(
                    mContext, RecommendVoiceListFragment.mRecommendVoiceList.get(i));
            // 1: the file was found on the SD card
            if (existFrom == 1) {
                RecommendVoiceListFragment.mRecommendVoiceList.get(i)
                        .setFromSD(true);
            }
            // The source code is stored for every entry, whatever value it has.
            RecommendVoiceListFragment.mRecommendVoiceList.get(i).setVoiceFrom(existFrom);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(DELAY_FLAG);
        super.onDestroy();
    }

    public static void setFreshRecommendList() {
        // An empty or one-entry list leaves the current list unchanged.
        if(mFreshRecommendVoiceList != null && mFreshRecommendVoiceList.size() > 1){
            RecommendVoiceListFragment.mRecommendVoiceList = mFreshRecommendVoiceList;
            addMore();
        }
    }
}
