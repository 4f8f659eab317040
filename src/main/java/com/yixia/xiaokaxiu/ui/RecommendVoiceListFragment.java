/*
 * Shows a horizontal list of recommended voices on the recording screen and keeps the user's pick
 * in VoiceChooseListActivity's static fields. The list lives in a static field. If it is empty, a
 * config fetch by DownloadRecommendAsynTask fills it; otherwise it goes straight into a
 * RecommendListAdapter. Item 0 opens the full voice chooser. Other items are first downloaded
 * through DownloadItemRecommendAsynTask when VoiceHelper reports no local file, and the download
 * callbacks update the row's progress views and then replay the click. With the file present, a
 * click records the choice, toggles playback on the IxteRel singleton and, for a newly chosen
 * item, posts a WaveFormEntity and resets the host's maximum record time; String events from
 * EventBus rebuild or reset the selection.
 */
package com.yixia.xiaokaxiu.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.ixterel.lib.IxteRel;
import com.yixia.adapter.RecommendListAdapter;
import com.yixia.asyntask.DownloadItemRecommendAsynTask;
import com.yixia.asyntask.DownloadRecommendAsynTask;
import com.yixia.asyntask.DownloadStreamAsynTask;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.yixia.database.Preferences;
import com.yixia.entity.ViewEntity;
import com.yixia.entity.Voice;
import com.yixia.entity.WaveFormEntity;
import com.yixia.util.FileDownload;
import com.yixia.util.FileUtils;
import com.yixia.util.ToastUtil;
import com.yixia.xiaokaxiu.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Listens for list taps, per-item download progress, playback completion and the finished config
 * fetch, and handles them all on this one instance.
 */
public class RecommendVoiceListFragment extends Fragment implements AdapterView.OnItemClickListener,DownloadItemRecommendAsynTask.DownloadFileListener,IxteRel.OnPlayCompleteListener, DownloadRecommendAsynTask.DownloadRecommendFinishListener {

	public static final String TAG = RecommendVoiceListFragment.class
			.getSimpleName();
	public static final String RECOMMEND_VOICE_LIST_EVENT_TAG1 = "recommend_voice_list";
	public static final String RECOMMEND_ASSET_FILE_JSON = "AudioRecommendConfig110.json";
	private MediaRecorderActivity mMainActivity;
	private LayoutInflater mInflater;
	private View rootView;
	private RecommendListAdapter mTemplateListAdapter;
	public HorizontalListView mRecommentVoiceListView;
	public Voice remcommendChooseVoice;
	public static String recommentChoosePath;
	/**
	 * Static, so it outlives fragment instances; setAdapter treats null or empty as "not loaded
	 * yet" and starts a fetch instead of binding.
	 */
	public static List<Voice> mRecommendVoiceList=new ArrayList<Voice>();
	/**
	 * -1 means nothing selected. Clicks compare against it to decide whether the highlight,
	 * waveform and duration must change; onCreate and "clear_check" reset it.
	 */
	public static int mTemplateListLastPostion =-1;
	/**
	 * Set by any click past index 0 and by the first "init". Once true, onDownloadFinished ignores
	 * fetched lists, and "init" returns early unless Preferences.getIsFirst() is still true.
	 */
	private boolean isListClicked;
	private int index=0;
	private DownloadRecommendAsynTask mDownloadRecommendAsynTask;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be hosted by MediaRecorderActivity, or this cast throws
		// ClassCastException.
		mMainActivity = (MediaRecorderActivity)getActivity();
		mTemplateListLastPostion =-1;
		// Subscribes onEventMainThread; onDestroy unregisters, so the two calls must stay paired.
		EventBus.getDefault().register(this);
		isListClicked=false;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is cached, so the list and adapter are built once per fragment instance even
		// when onCreateView runs again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_template, null);
			mRecommentVoiceListView = (HorizontalListView) rootView
					.findViewById(R.id.list_template);
			mRecommentVoiceListView.setOnItemClickListener(this);
			setAdapter();
		}
		// 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	private void setAdapter() {
		// With no data, a fetch is started; onDownloadFinished stores the list and calls back
		// here, now taking the else branch.
		if(mRecommendVoiceList==null||mRecommendVoiceList.size()==0){
			mMainActivity.showProgress("", "正在初始化...");
			downLoadAudioRecommendConfig();
		}else{
			mMainActivity.hideProgress();
			LoadingActivity.checkSetRecommendListFromSD(mMainActivity);
			mTemplateListAdapter = new RecommendListAdapter(getActivity(),
					mRecommendVoiceList,false,mTemplateListLastPostion);
			
			mRecommentVoiceListView.setAdapter(mTemplateListAdapter);
			Preferences.putIsFirst(false);
		}
	}
	
	/**
	 * Returns at once; a new thread copies each voice's file with the "xiaokaxiu/" path argument,
	 * in list order.
	 */
	public static void copyRecommendListAssetsToSD(final List<Voice> list,final Context context) {
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < list.size(); i++) {
					FileUtils.copyAssetToSD(context, "xiaokaxiu/", list.get(i).getVoiceFileName());
				}
			}
		}).start();
	}
	public void initLyricsListAdapter(){
		if(mMainActivity.mLyricsListFragment!=null)
			mMainActivity.mLyricsListFragment.setLyricsAdapter(VoiceChooseListActivity.mRealLyricsList);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		setListItemClick(true,view,position,id);
	}

	private void setListItemClick(boolean isRealClick,View view, final int position,
			long id) {
		// Index 0 opens the chooser rather than being a voice, but it still becomes the last
		// position, so a later tap on a real item counts as a change.
		if(position ==0){
			mMainActivity.jumpToVoiceChooseList();
			mTemplateListLastPostion =position;
		}else{
			isListClicked=true;
				// A result of 0 leads to a download. playState 1 marks a download in flight so
				// repeat taps start no second task, and the callbacks set it back to 0. The
				// ViewEntity carries the row, position, id and click kind so onDownloadFinished
				// can replay this click.
				if(VoiceHelper.getFileExistsFrom(mMainActivity, mRecommendVoiceList.get(position))==0){
					if(mRecommendVoiceList.get(position).getPlayState()!=1){
						mRecommendVoiceList.get(position).setPlayState(1);
						ViewEntity mViewEntity=new ViewEntity();
						mViewEntity.setView(view);
						mViewEntity.setPosition(position);
						mViewEntity.setId(id);
						mViewEntity.setRealClick(isRealClick);
						new DownloadItemRecommendAsynTask(mMainActivity,mRecommendVoiceList.get(position).getVoiceFileName(),this,mViewEntity).execute();
					}
				}else{
					// The highlight is redrawn only when the selection actually moves.
					if(position!= mTemplateListLastPostion){
						mTemplateListAdapter.positionChecked=position;
						mRecommentVoiceListView.setSelection(position);
						mTemplateListAdapter.notifyDataSetChanged();
					}
					remcommendChooseVoice = mRecommendVoiceList.get(position);
				
					
					VoiceChooseListActivity.choosedVoice=remcommendChooseVoice;
					EventBus.getDefault().post("start_record_valid");
					// Bundled voices keep the bare file name (checkPlay gets isFromSD false); SD
					// voices get the SD root plus "xiaokaxiu/" plus the name.
					if(!VoiceChooseListActivity.choosedVoice.isFromSD())
						recommentChoosePath =mRecommendVoiceList.get(position).getVoiceFileName();
					else{
						recommentChoosePath =new FileUtils().getSDPATH()+"xiaokaxiu/"+mRecommendVoiceList.get(position).getVoiceFileName();
					}
					VoiceChooseListActivity.voiceFilePath = recommentChoosePath;
					// 播放音频文件
					if(isRealClick){
					if ( mRecommendVoiceList.get(position).isPlaying()) {
						// 有播放器正在播放：
						// 1.暂停开始播放, 列表显示设置为暂停
						IxteRel.getInstance().pause();
						mRecommendVoiceList.get(position).setPlaying(false);
					} else {
						// 2.开始播放, 列表显示设置为播放
						mRecommendVoiceList.get(position).setPlaying(true);
						// Passes this as the completion listener and position as the last
						// argument; onPlayComplete gets it back as childPostion to clear that
						// item's playing flag.
						IxteRel.getInstance().checkPlay(
								recommentChoosePath, false, mRecommendVoiceList.get(position).isFromSD(), mMainActivity,this, 0,
								position);
					}
					}
					// Order matters: the old item's playing flag is cleared before the last
					// position is overwritten. loadWaveForm may repoint voiceFilePath to an SD
					// copy before getDuration reads it.
					if(position!= mTemplateListLastPostion){
						setPlayingPositionFalse();
						mTemplateListLastPostion = position;
						loadWaveForm(mMainActivity,"xiaokaxiu/",remcommendChooseVoice.getVoiceFileName());
						mMainActivity.RECORD_TIME_MAX =VoiceChooseListActivity.getDuration(mMainActivity, VoiceChooseListActivity.voiceFilePath,mRecommendVoiceList.get(position).isFromSD());
					}
					
				
			}
		}
	}

	/**
	 * Copies the asset first, then resolves the path: fileName itself if it exists as a file, else
	 * SD root + "xiaokaxiu/" + fileName (e.g. "a.mp3" becomes SDPATH + "xiaokaxiu/a.mp3"). The
	 * fallback ignores the path argument. Any exception is printed and swallowed, so no waveform
	 * is posted and the caller carries on.
	 */
	public static void loadWaveForm(Activity context,String path,String fileName) {
		try {
			copyAssetToSD(context, path, fileName);
			WaveFormEntity mWaveFormEntity=new WaveFormEntity();
			String filePath;
			if(new File(fileName).exists()){
				filePath =fileName;
			}else{
				filePath = new FileUtils().getSDPATH()+"xiaokaxiu/"+fileName;
			}
			mWaveFormEntity.setPath(filePath);
			EventBus.getDefault().post(mWaveFormEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only when the copy reports success does it mark choosedVoice as from SD and point both
	 * shared path fields at the resolved file. choosedVoice must then be non-null; a false result
	 * changes nothing.
	 */
	public static void copyAssetToSD(Activity context, String path,
			String fileName) {
		boolean copyed = FileUtils.copyAssetToSD(
				context, path, fileName);
		  String filePath ;
			if(new File(fileName).exists()){
				filePath =fileName;
			}else{
				filePath = new FileUtils().getSDPATH()+"xiaokaxiu/"+fileName;
			}
		if (copyed) {
			VoiceChooseListActivity.choosedVoice.setFromSD(true);
			VoiceChooseListActivity.voiceFilePath = filePath;
			recommentChoosePath =filePath;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	

	/**
	 * Parses the bundled JSON asset into Voice objects; malformed JSON is printed and an empty
	 * list is returned.
	 */
	public static List<Voice> getRecommendVoiceList(Context context) {
		List<Voice> list=new ArrayList<Voice>();
		String result = FileDownload.getJsonByAssets(context,RECOMMEND_ASSET_FILE_JSON);
		JSONArray voiceJsonArray;
		try {
			voiceJsonArray = new JSONArray(
					result);
			list = DownloadStreamAsynTask.getVoiceList(voiceJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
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

	/**
	 * While recording, taps are detached so the chosen voice cannot change mid-recording; passing
	 * false reattaches this fragment.
	 */
	public void checkSetItemClickListener(boolean isRecording) {
		if(isRecording)
			mRecommentVoiceListView.setOnItemClickListener(null);
		else
			mRecommentVoiceListView.setOnItemClickListener(this);
			
	}

	/**
	 * Visible rows are returned as is; others are built fresh by the adapter with no convertView.
	 * Example: first visible 3 with 4 children covers 3..6, so pos 5 returns child 2.
	 */
	public View getViewByPosition(int pos, HorizontalListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}
	
	/**
	 * Restores the download icon and resets playState to 0 so a later tap can retry.
	 */
	@Override
	public void onDownLoadError(ViewEntity viewEntity) {
		ProgressBar pb=(ProgressBar) viewEntity.getView().findViewById(R.id.progressBar);
		ImageView mDownloadImg =(ImageView) viewEntity.getView().findViewById(R.id.recommend_download_img_btn);
		pb.setVisibility(View.INVISIBLE);
		mDownloadImg.setVisibility(View.VISIBLE);
		mRecommendVoiceList.get(viewEntity.getPosition()).setPlayState(0);
		ToastUtil.showToast(mMainActivity, "请检查网络并重试");
		
	}

	@Override
	public void onDownloadProress(final ViewEntity viewEntity) {
		// Posted with runOnUiThread, so the progress bar is touched on the UI thread whichever
		// thread reports progress.
		mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressBar pb=(ProgressBar) viewEntity.getView().findViewById(R.id.progressBar);
				pb.setVisibility(View.VISIBLE);
				pb.setProgress(viewEntity.getProgress());
			}
		});				
	
	}

	@Override
	public void onDownloadFinished(String result, ViewEntity viewEntity) {
		ProgressBar pb=(ProgressBar) viewEntity.getView().findViewById(R.id.progressBar);
		ImageView mDownloadImg =(ImageView) viewEntity.getView().findViewById(R.id.recommend_download_img_btn);
		pb.setVisibility(View.INVISIBLE);
		mDownloadImg.setVisibility(View.GONE);
		// Marked from SD before the replay so setListItemClick builds the SD path for the
		// downloaded file.
		mRecommendVoiceList.get(viewEntity.getPosition()).setFromSD(true);
		// While isForbidBack is set the click is not replayed, so the file stays downloaded but
		// unselected. A real click goes through performItemClick and thus onItemClick.
		if(!mMainActivity.isForbidBack){
			if(viewEntity.isRealClick())
				mRecommentVoiceListView.performItemClick(viewEntity.getView(), viewEntity.getPosition(), viewEntity.getId());
			else
				setListItemClick(false, viewEntity.getView(), viewEntity.getPosition(), viewEntity.getId());
		}
			// Reset after any replay, so a tap during the replay still sees the download as in
			// flight.
			mRecommendVoiceList.get(viewEntity.getPosition()).setPlayState(0);
			mRecommendVoiceList.get(viewEntity.getPosition()).setFromSD(true);
		
	}

	@Override
	public void onDownLoadStart(ViewEntity viewEntity) {
		ProgressBar pb=(ProgressBar) viewEntity.getView().findViewById(R.id.progressBar);
		pb.setProgress(0);
		pb.setVisibility(View.VISIBLE);
		ImageView mDownloadImg =(ImageView) viewEntity.getView().findViewById(R.id.recommend_download_img_btn);
		mDownloadImg.setVisibility(View.INVISIBLE);
		
	}
	
	@Override
	public void onPlayComplete(int groupPosition, int childPostion) {
		 // childPostion is the list position handed to checkPlay.
		 mRecommendVoiceList.get(childPostion).setPlaying(false);
		
	}
	
	// 将上次选中项的播放状态置为false
	public void setPlayingPositionFalse() {
		// A -1 guard, since no item is selected yet.
		if (mRecommendVoiceList != null && mTemplateListLastPostion != -1)
			mRecommendVoiceList.get(mTemplateListLastPostion).setPlaying(false);
	}
	@Override
	public void onPlayPosition(int mCurrentTime) {
	}
	/**
	 * Highlights the first lyric line whose relative time is within 100 of mCurrentTime (a line at
	 * 5000 matches 5080, not 5100). It needs mRealLyricsList non-null and does nothing when the
	 * lyrics fragment or its adapter is missing.
	 */
	public void freshLyricsAdapterByTime(int mCurrentTime){
		int currentTime;
		for(int i=0;i<VoiceChooseListActivity.mRealLyricsList.size();i++){
			currentTime=VoiceChooseListActivity.mRealLyricsList.get(i).getItemLineRelaTime();
			if(Math.abs(currentTime-mCurrentTime)<100&&mMainActivity.mLyricsListFragment!=null&&mMainActivity.mLyricsListFragment.mLyricsAdapter!=null){
				mMainActivity.mLyricsListFragment.freshLyricsAdapter(i);
				break;
			}
		}
	}
	
	/**
	 * Clears the current-line flag on every lyric line; a null list is a no-op.
	 */
	public static void initVoiceLyricsColorData(){
		if(VoiceChooseListActivity.mRealLyricsList!=null){
			for(int i=0;i<VoiceChooseListActivity.mRealLyricsList.size();i++){
				VoiceChooseListActivity.mRealLyricsList.get(i).setCurrentLinePlay(false);
			}
		}
	}
	
	/**
	 * Each tag is checked on its own and other strings are ignored. "more_check" and "clear_check"
	 * need the adapter to exist already.
	 */
	public void onEventMainThread(String tag) {
		if(tag.equals("init")){
			if(isListClicked&&!Preferences.getIsFirst())
				return;
			LoadingActivity.setFreshRecommendList();
			isListClicked=true;
			setAdapter();
			mMainActivity.mRecordController.setImageResource(R.drawable.start_recorder_grey_img);
			Preferences.putIsFirst(false);
		}
		if(tag.equals("more_check")){
			mTemplateListAdapter.positionChecked=0;
			mRecommentVoiceListView.setSelection(0);
			mTemplateListAdapter.notifyDataSetChanged();
		}
		if(tag.equals("clear_check")){
			mTemplateListAdapter.positionChecked=-1;
			mTemplateListAdapter.notifyDataSetChanged();
			mTemplateListLastPostion =-1;
			mMainActivity.mRecordController.setImageResource(R.drawable.start_recorder_grey_img);
		}
	}

	private void downLoadAudioRecommendConfig() {
		// Any earlier fetch is cancelled before a new one starts.
		if (mDownloadRecommendAsynTask != null)
			mDownloadRecommendAsynTask.cancel(true);
		mDownloadRecommendAsynTask = new DownloadRecommendAsynTask(mMainActivity,RECOMMEND_ASSET_FILE_JSON,this,true);
		mDownloadRecommendAsynTask.execute();
	}

	@Override
	public void onDownloadFinished(List<Voice> list,String path) {
		// A late fetch result after the user has clicked is dropped, so it cannot replace the list
		// under the current selection.
		if (!isListClicked) {
			mRecommendVoiceList = list;
			LoadingActivity.addMore();
			setAdapter();
		}
	}

}
