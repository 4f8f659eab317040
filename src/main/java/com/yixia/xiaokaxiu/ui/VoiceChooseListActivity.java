/*
 * Shows the voice categories from the shared LoadingActivity.mVoiceCategoryList as an expandable
 * list, with each group's voices as its children. If that list is still empty, a progress layout
 * shows until an EventBus event carrying a category list arrives, and then the list is built.
 * Static fields carry state between instances, such as the last expanded group and the lyrics
 * lists that WaveFormFragment fills. Leaving by the cancel button or the back key pauses playback,
 * returns result -1 to the caller and finishes. getDuration reads an audio length in milliseconds
 * from either a downloaded file or an asset.
 */
package com.yixia.xiaokaxiu.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixterel.lib.IxteRel;
import com.yixia.adapter.VoiceExpandAdapter;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.yixia.entity.Lyrics;
import com.yixia.entity.Voice;
import com.yixia.entity.VoiceCategory;
import com.yixia.xiaokaxiu.R;

import cn.pelvivio.common.BaseActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class VoiceChooseListActivity extends BaseActivity implements View.OnClickListener{
    private ExpandableListView listView;
    private List<VoiceCategory> group;
    private VoiceExpandAdapter adapter;
    private List<List<Voice>> child;
    /**
     * Holds the index of the group expanded last. It is static, so each new instance reopens that
     * group, and it starts at 0.
     */
    public static int collapseGroupPostion;
    private TextView mCancelBtn;
    public static List<Lyrics> mLyricsList = new ArrayList<Lyrics>();
    /**
     * WaveFormFragment.loadWaveFile replaces or clears this list each time it loads a waveform.
     */
    public static List<Lyrics> mRealLyricsList = new ArrayList<Lyrics>();
    public static Voice choosedVoice;
    public static String voiceFilePath;
    public static String voiceLastFilePath;
    private RelativeLayout mPbLay;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_choose);
        listView = (ExpandableListView) this.findViewById(R.id.expandableListView);
        mCancelBtn = (TextView) this.findViewById(R.id.btn_left_txt);
        mCancelBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setOnClickListener(this);
        mPbLay = (RelativeLayout) this.findViewById(R.id.pb_lay);
        mPbLay.setVisibility(View.GONE);
        // The subscription lets onEventMainThread rebuild the list once categories arrive, and
        // onDestroy removes it.
        EventBus.getDefault().register(VoiceChooseListActivity.this);
        initData();
    }

    private void initData() {
        // With no categories yet, group, child and adapter stay unset, and only the progress
        // layout is shown.
        if (LoadingActivity.mVoiceCategoryList == null
                || LoadingActivity.mVoiceCategoryList.size() == 0) {
            mPbLay.setVisibility(View.VISIBLE);
            return;
        }
        // group refers to the shared list itself, and child.get(i) is the voice list of group i,
        // so the indices always match.
        group = LoadingActivity.mVoiceCategoryList;
        child = new ArrayList<List<Voice>>();
        for (int i = 0; i < group.size(); i++) {
            child.add(group.get(i).getVoices());
        }

        initAdapter();
    }

    private void initAdapter() {
        adapter = new VoiceExpandAdapter(this, group, child, listView);
        listView.setAdapter(adapter);
        // Reopens the remembered group. The listener below keeps collapseGroupPostion updated on
        // later expansions.
        listView.expandGroup(collapseGroupPostion, true);
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                collapseGroupPostion = groupPosition;
            }
        });
    }

    public void freshChild(int groupPostion) {
        listView.expandGroup(groupPostion);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left_txt:
            finishPlay(this);
            break;

        default:
            break;
        }
    }

    /**
     * Static so any activity can close itself this way: it pauses playback, sets result code -1
     * with an intent naming MediaRecorderActivity, and finishes.
     */
    public static void finishPlay(Activity ctx) {
        relasePlay();
        Intent mIntent = new Intent(ctx, MediaRecorderActivity.class);
        ctx.setResult( -1, mIntent );
        ctx.finish();
    }

    public static void relasePlay() {
        IxteRel.getInstance().pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key routes it through finishPlay, so the result is set and playback
        // paused rather than using the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishPlay(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * isDownLoad true means voiceName is a file path, and false means it is an asset name. Any
     * path that fails returns 0.
     */
    public static int getDuration(Context mContext, String voiceName,
            boolean isDownLoad) {
        int duration = 0;
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        if (isDownLoad) {
            try {
                retr.setDataSource(voiceName);
            } catch (Exception e) {
                // A downloaded file that cannot be opened as a data source is deleted before 0 is
                // returned.
                File mFile = new File(voiceName);
                mFile.delete();
                try { retr.release(); } catch (IOException ignored) { }
                duration = 0;
                return duration;
            }
        } else {
            AssetFileDescriptor afd = null;
            // 从asset里获取afd
            try {
                afd = mContext.getAssets().openFd(voiceName);
                if (afd == null) {
                    try { retr.release(); } catch (IOException ignored) { }
                    duration = 0;
                    return duration;
                }
            } catch (IOException e) {
                e.printStackTrace();
                try { retr.release(); } catch (IOException ignored) { }
                duration = 0;
                return duration;
            }
            // 转成长从来获取duration
            try {
                retr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
            } finally {
                try { afd.close(); } catch (IOException ignored) { }
            }

        }
        String time = retr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try { retr.release(); } catch (IOException ignored) { }
        // The metadata is a millisecond string, for example "215000" becomes 215000. A null or
        // empty value gives 0.
        duration = (int) (TextUtils.isEmpty(time) ? 0 : Long.parseLong(time));
        return duration;
    }
    
    /**
     * The posted list itself is not read; initData reads the static LoadingActivity list again.
     */
    public void onEventMainThread(List<VoiceCategory> voiceCategoryList) {
        mPbLay.setVisibility(View.GONE);
        initData();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(VoiceChooseListActivity.this);
        // Passes the shared category list back to LoadingActivity as this screen closes.
        LoadingActivity.setVoiceCategoryListIsExist(LoadingActivity.mVoiceCategoryList);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
}
