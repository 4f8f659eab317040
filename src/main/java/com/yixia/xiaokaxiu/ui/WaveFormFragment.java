/*
 * Runs inside MediaRecorderActivity and draws the waveform of the chosen audio. A WaveFormEntity
 * posted on EventBus starts loadWaveFile. That method first parses the lyrics for the path into
 * the static VoiceChooseListActivity.mRealLyricsList and hands them to the activity's lyrics
 * fragment. It then decodes the audio on a background thread and shows the waveform on the UI
 * thread. A String event "wave_form_invisible" hides the waveform, and the root view is inflated
 * once and reused across view recreations.
 */
package com.yixia.xiaokaxiu.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.derlio.waveform.SimpleWaveformView;
import com.github.derlio.waveform.soundfile.SoundFile;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.yixia.entity.Lyrics;
import com.yixia.entity.WaveFormEntity;
import com.yixia.logUtil.LogUtil;
import com.yixia.util.FileDownload;
import com.yixia.xiaokaxiu.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WaveFormFragment extends Fragment{

	private MediaRecorderActivity mMediaRecorderActivity;
	private SimpleWaveformView mWaveformView;
	
	private View rootView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if this fragment is attached to any other activity.
		mMediaRecorderActivity = (MediaRecorderActivity)getActivity();
        // Subscribed for the whole fragment lifetime, matching the unregister in onDestroy.
        EventBus.getDefault().register(WaveFormFragment.this); 
	}

	

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);			
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);
	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and mWaveformView are created only on the first call. Later calls return the
		// same cached view after detaching it.
		if(rootView==null){	
			rootView = inflater.inflate(R.layout.fragement_waveform, null);
			mWaveformView = (SimpleWaveformView)rootView.findViewById(R.id.waveform);
		}
		
		//缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
		parent.removeView(rootView);
		} 
		return rootView;
 
	}
    
    public void onEventMainThread(WaveFormEntity waveformEntity) {
        loadWaveFile(waveformEntity.getPath());
        
    }
    
    /**
     * Every String posted on the bus arrives here, and only the "wave_form_invisible" tag has an
     * effect. The parameter shadows the TAG constant below.
     */
    public void onEventMainThread(String TAG) {
        if(TAG.equals("wave_form_invisible"))
        	mWaveformView.setVisibility(View.INVISIBLE);
    }
    public static final String TAG = "MediaRecorderActivity";
    public void loadWaveFile(final String filePath) {
    	// The old waveform stays hidden until the new file has decoded.
    	mWaveformView.setVisibility(View.INVISIBLE);
        
        String lyricsData = FileDownload.getLyricsData(filePath,true,mMediaRecorderActivity);
        // Lyrics text shorter than 10 characters counts as none. Clearing in place also empties
        // any list the lyrics fragment already holds from before.
        if(lyricsData != null && lyricsData.length()>=10){
            VoiceChooseListActivity.mRealLyricsList = parseLyricsData(lyricsData);
        }else{
            VoiceChooseListActivity.mRealLyricsList.clear();
        }
        if(mMediaRecorderActivity!=null && mMediaRecorderActivity.mLyricsListFragment!=null)
        	mMediaRecorderActivity.mLyricsListFragment.setLyricsAdapter(VoiceChooseListActivity.mRealLyricsList);
        // SDK is the version string, parsed here. At level 15 or below no decoding runs, so the
        // waveform stays invisible.
        if(Integer.parseInt(Build.VERSION.SDK)>15){
	        Thread loadSongfileThread = new Thread() {
	            public void run() {
	                final File f;
	                Environment.getExternalStorageDirectory();
	                final String path = Environment.getExternalStorageDirectory() + "/xiaokaxiu/wajuejijishu.mp3";  
	                String songPath = filePath;
	                // A null or empty path falls back to a fixed mp3 under external storage.
	                if(songPath==null||"".equals(songPath)){
	                    songPath =path ;
	                }
	                f = new File(songPath);
	                try {
	                    final SoundFile soundFile = SoundFile.create(f.getPath(),
	                            new SoundFile.ProgressListener() {
	                                int lastProgress = 0;

	                                // Posts to the UI thread only when the whole percentage
	                                // changes, for example 0.123 and 0.127 both give 12. Returning
	                                // true lets decoding continue.
	                                public boolean reportProgress(double fractionComplete) {
	                                    int progress = (int) (fractionComplete * 100);
	                                    if (lastProgress != progress) {
	                                        lastProgress = progress;
	                                        mMediaRecorderActivity.runOnUiThread(new Runnable() {
	                                            public void run() {
	                                            }
	                                        });
	                                    }
	                                    return true;
	                                }
	                            });
	                    // The decoded file is handed to the view on the UI thread, because views
	                    // must not be touched from this worker thread.
	                    mMediaRecorderActivity.runOnUiThread(new Runnable() {
	                        public void run() {
	                            final DisplayMetrics metrics = new DisplayMetrics();
	                            mMediaRecorderActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	                            mWaveformView.setAudioFile(soundFile);
	                            mWaveformView.setVisibility(View.VISIBLE);
	                        }
	                    });
	                } catch (final IOException e) {
	                    e.printStackTrace();
	                } catch (SoundFile.InvalidInputException e) {
	                    e.printStackTrace();
	                }
	            }
	        };
	        loadSongfileThread.start();
        }
    }
    
    /**
     * Reads LRC-style lines such as "[00:50.46]Hello" into time "00:50.46" and text "Hello". Lines
     * shorter than 10 characters, lines without a ']' after '[', and tags like "[ti:Title]" whose
     * content fails the time pattern are all skipped.
     */
    public List<Lyrics> parseLyricsData(String lyrics){
        LogUtil.e("[00:50.46]length=="+"[00:50.46]".length());
        List<Lyrics> relaLyricsList = new ArrayList<Lyrics>();
        String[] lyricsDataArray = lyrics.split("\n");
        List<String> lyricsTimeList = new ArrayList<String>();
        List<String> lyricsList = new ArrayList<String>();
        for(int i=0;i<lyricsDataArray.length;i++){
            if(!lyricsDataArray[i].equals("") && lyricsDataArray[i].length()>=10
                    && lyricsDataArray[i].indexOf("]")>lyricsDataArray[i].indexOf("[")){
            String splitTime = lyricsDataArray[i].substring(lyricsDataArray[i].indexOf("[")+1,lyricsDataArray[i].indexOf("]"));
            String splitLyrics = lyricsDataArray[i].substring(lyricsDataArray[i].indexOf("]")+1);
            if(!splitTime.matches("\\d+:\\d+[.:]\\d+")){
                continue;//非时间标签
            }
            lyricsList.add(splitLyrics);//歌词名
            lyricsTimeList.add(splitTime);//歌词时间
            }
        }
        for(int i=0;i<lyricsList.size();i++){
            Lyrics lyricsItem = new Lyrics();
            lyricsItem.setItemRealLyricsTime(lyricsTimeList.get(i));
            // Both lists grow together above, so index i always has a matching time and text.
            if (lyricsTimeList.size() - 1 >= i) {
                lyricsItem.setItemRealLyricsName(lyricsList.get(i));
                lyricsItem.setItemLineRelaTime(getTime(lyricsTimeList.get(i)));
            }
            relaLyricsList.add(lyricsItem);
        }
        // No timed lines means an empty list with no padding entries.
        if(relaLyricsList == null || relaLyricsList.size()==0){
            return relaLyricsList;
        }
        // After real lines, five empty entries are appended at 10 minutes, which is 600000 ms.
        for(int i=0;i<5;i++){
            Lyrics lyricsLaster = new Lyrics();
            lyricsLaster.setItemRealLyricsName("");
            lyricsLaster.setItemRealLyricsTime("[10:00.00]");
            lyricsLaster.setItemLineRelaTime(10*60*1000);
            relaLyricsList.add(lyricsLaster);
        }
        
        return relaLyricsList;
    }
    
    /**
     * "00:50.46" splits into 00, 50 and 46, giving (0*60+50)*1000+46*10 = 50460 ms. The last field
     * is counted as hundredths of a second, and a colon separator such as "01:02:03" gives 62030.
     */
    public static int getTime(String time) {
        String[] lyricsData = time.replace(".", ":").split(":");
        int min = Integer.parseInt(lyricsData[0]);//分
        int sec = Integer.parseInt(lyricsData[1]);//秒
        int mil = Integer.parseInt(lyricsData[2]);//毫秒
        int currentTime = (min * 60 + sec) * 1000 + mil * 10;
        return currentTime;
    }
}
