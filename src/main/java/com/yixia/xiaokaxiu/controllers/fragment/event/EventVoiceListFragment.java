/*
 * Shows the event's recommended voices in a horizontal list and turns a tap into the voice used
 * for recording: it downloads missing media, then publishes the chosen file through RecordState
 * and toggles preview playback. onCreate requests page 1 of the event's voices; requestDidFinished
 * stores the list and either locates the current voice or builds the adapter and auto-plays a
 * single entry. A tap goes through playVoiceAt; when a download is needed, the download callbacks
 * repeat the click once the file is cached. The list and selection live in static fields, so they
 * outlive an instance and are reset in onCreate and onDestroy. The host must be an
 * EventRecorderActivity, which every lookup casts to.
 */
package com.yixia.xiaokaxiu.controllers.fragment.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.event.RockEventMusicListActivity;
import com.yixia.xiaokaxiu.controllers.activity.event.EventRecorderActivity;
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicLibActivity;
import com.yixia.xiaokaxiu.controllers.fragments.video.MusicDataFragment;
import com.yixia.xiaokaxiu.adapters.video.RecommendListAdapter;
import com.yixia.asyntask.DownloadAudioAsynTask;
import com.yixia.asyntask.DownloadThemeAsynTask;
import com.yixia.asyntask.DownloadVideoAndAudioAsynTask;
import com.yixia.util.VoiceHelper;
import com.yixia.xiaokaxiu.requests.video.VoiceRecommendRequest;
import com.yixia.xiaokaxiu.model.ResizeOptions;
import com.yixia.xiaokaxiu.model.VideoAndAudioModel;
import com.yixia.xiaokaxiu.model.ViewEntity;
import com.yixia.xiaokaxiu.model.VoiceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.MusicPlayer;
import unnamed.PlaybackController;
import unnamed.RecordState;
import unnamed.VoiceModelUtil;
import unnamed.BaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.PageInfo;
import unnamed.DisplayUtils;
import unnamed.ParamUtils;
import unnamed.Logger;
import unnamed.StorageUtils;
import unnamed.FileUtils;
import unnamed.ToastUtils;
import unnamed.StatsUtils;

/**
 * @describe Recorder — Left Fragment
 */
public class EventVoiceListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        MusicPlayer.Listener, DownloadAudioAsynTask.DownloadFileListener, DownloadThemeAsynTask.DownloadThemeFileListener,
        DownloadVideoAndAudioAsynTask.DownloadVideoAndAudioFileListener, PlaybackController.Listener, SXBaseDataRequest.SXBaseDataRequestListener {

    /**
     * Shared by all instances; replaced wholesale by the response list in requestDidFinished and
     * emptied in loadVoiceList and clearState.
     */
    public static List<VoiceModel> voiceList = new ArrayList<VoiceModel>();

    /**
     * Set by selectCurrentVoice and used by locateCurrentVoice to scroll to and click that entry;
     * reset to 0 by clearState.
     */
    public static int currentIndex; // 当前使用的音乐在列表中的下标

    /** 主view */
    private View rootView;
    /** 是否已初始化（第一次加载数据时设为false） */
    private boolean initialized;
    private RelativeLayout voiceLibLayout;
    public HorizontalListView horizontalListView;
    private RelativeLayout recommendProgressLayout;
    private RelativeLayout horizontalListLayout;

    private RecommendListAdapter voiceAdapter;

    /**
     * Host activity, used for download tasks, the preview player, waveform loading and dp
     * conversion.
     */
    private EventRecorderActivity recorderAct;

    /** 上一次插入列表首位的音乐 */
    public static VoiceModel lastSelectedVoice;
    /** 当前被选中的选项的索引，-1：未选 */
    public static int selectedPosition = -1;

    private int allMusicCount = 0;
    /** 缓存音乐文件的本地路径 */
    public static String currentPath, lastPath;

    /** 列表中当前被选中的音乐 */
    public VoiceModel selectedVoice;

    public static List<VoiceModel> pendingVoices = new ArrayList<VoiceModel>();

    /**
     * Passes the flag to the list's own scroll switch; does nothing before onCreateView has
     * created the list.
     */
    public void setListScrollable(boolean b) {
        if (horizontalListView != null) {
            horizontalListView.setmIsScroll(b);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast throws if the host is not an EventRecorderActivity; selectedPosition is reset
        // because the static value may still hold a previous instance's choice.
        super.onCreate(savedInstanceState);
        recorderAct = (EventRecorderActivity) getActivity();
        selectedPosition = -1;
        // Registering before the load lets the "init" and VoiceModel events reach this instance;
        // onDestroy unregisters it.
        EventBusHelper.getInstance().register(this);
        initialized = false;
        loadVoiceList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are built once and the cached root is reused; on later calls it is
        // detached from its old parent, since a view can have only one parent.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_template, null);
            horizontalListLayout = (RelativeLayout) rootView.findViewById(R.id.horizontal_list_lay);
            horizontalListView = (HorizontalListView) rootView.findViewById(R.id.list_template);
            voiceLibLayout = (RelativeLayout) rootView.findViewById(R.id.voice_lib_lay);
            voiceLibLayout.setOnClickListener(this);
            voiceLibLayout.setVisibility(View.GONE);
            horizontalListView.setOnItemClickListener(this);
            recommendProgressLayout = (RelativeLayout) rootView.findViewById(R.id.recommend_list_pd_lay);
            refreshVoiceList();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();

        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 刷新音乐列表
     */
    private void refreshVoiceList() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // The adapter is rebuilt on every refresh with selectedPosition as its checked row; an
        // empty list only shows the progress overlay.
        if (voiceList != null && voiceList.size() != 0) {
            recommendProgressLayout.setVisibility(View.GONE);
            selectCurrentVoice();
            voiceAdapter = new RecommendListAdapter(getActivity(), voiceList, false, selectedPosition);
            horizontalListView.setAdapter(voiceAdapter);
        } else {
            recommendProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    // 如果当前使用的音乐不在列表中，将其插入首位
    private void selectCurrentVoice() {
        // Runs only when currentVoice is set and differs from the voice last inserted here, so
        // repeated refreshes do not insert it twice.
        if (currentVoice != null
                && (lastSelectedVoice == null || !lastSelectedVoice.equals(currentVoice))) {
            if (voiceList.contains(currentVoice)) {
                currentIndex = voiceList.indexOf(currentVoice);
                voiceList.get(currentIndex).isVoiceUseChanged = 0;
            } else {
                // A non-null lastSelectedVoice means index 0 holds the previously inserted voice,
                // which is swapped out. Example: [A,B,C] with currentVoice X gives [X,A,B,C]; a
                // later currentVoice Y gives [Y,A,B,C].
                if (lastSelectedVoice != null) {
                    voiceList.remove(0);
                }
                currentVoice.isVoiceUseChanged = 0;
                voiceList.add(0, currentVoice);
                lastSelectedVoice = currentVoice;
                currentIndex = 0;
            }
            // Any change of current voice stops the shared player and marks the first entry as not
            // playing.
            MusicPlayer.getInstance().stop();
            (voiceList.get(0)).setPlaying(false);
            voiceChanged = true;
        }
    }

    // 定位并选中当前使用的音乐
    public void locateCurrentVoice() {
        if (currentVoice != null) {
            refreshVoiceList();
            if (currentIndex >= 0) {
                // Scrolls by 71 dp per entry, e.g. index 3 scrolls 213 dp converted to px, then
                // clicks that entry so it goes through onItemClick and playVoiceAt.
                horizontalListView.scrollTo(currentIndex * DisplayUtils.dipToPx(recorderAct, 71.0F));
                horizontalListView.performItemClick(horizontalListView, currentIndex, horizontalListView.getItemIdAtPosition(0));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps and performItemClick arrive here as real clicks; download callbacks call
        // playVoiceAt directly with false so playback is not toggled.
        boolean isRealClick = true;
        playVoiceAt(isRealClick, view, position, id);
    }

    private void playVoiceAt(boolean isRealClick, View view, int position, long id) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // Entries without a musicid are ignored.
        if (voiceList == null || voiceList.size() == 0 || voiceList.get(position).musicid == null)
            return;

        // This is the id given to the entry appended in requestDidFinished when the event has more
        // voices than were fetched; it opens the full music list with the event id and topic and
        // selects nothing.
        if (voiceList.get(position).musicid.equals("0X1001")) {
            if (getActivity() instanceof EventRecorderActivity) {
                Intent newIntent = new Intent(getActivity(), RockEventMusicListActivity.class);
                newIntent.putExtra("eventid", ((EventRecorderActivity) getActivity()).eventId);
                newIntent.putExtra("APP_AWAKE_RECORD_TOPIC", ((EventRecorderActivity) getActivity()).awakeTopic);
                getActivity().startActivity(newIntent);
            }

            return;
        }
        // Once a voice has been handled, a later "init" event no longer rebuilds the list.
        initialized = true;
        VoiceModel voice = voiceList.get(position);
        syncVoiceState(voice);
        // The voice is posted with state 1; this fragment's VoiceModel subscriber acts only on
        // state 3, so the post does not click it again here.
        voice.checkMVToggleState = 1;
        EventBusHelper.getInstance().post(voice);

        // 滤镜下载
        if (voiceList.get(position).getFilters() != null && !"".equals(voiceList.get(position).getFilters()) && !FileUtils.exists("Downloads", voiceList.get(position).getFiltername(), recorderAct)) {
            ViewEntity entity = new ViewEntity();
            entity.setView(view);
            entity.setPosition(position);
            entity.setId(id);
            entity.setRealClick(isRealClick);
            DownloadThemeAsynTask downloadTask = new DownloadThemeAsynTask(recorderAct, voiceList.get(position).getFilters(), voiceList.get(position).getFiltername(), this,
                    entity);
            downloadTask.execute();
        }

        // When the media is not cached, playState 1 marks a download in progress so repeated taps
        // start no second task; the finish or error callback resets it to 0. Selection changes
        // only when the finished download repeats the click.
        if (!VoiceHelper.getFileExistInCacheSDByThemeType(voiceList.get(position))) {
            if (voiceList.get(position).getPlayState() != 1) {
                (voiceList.get(position)).setPlayState(1);
                ViewEntity entity = new ViewEntity();
                entity.setView(view);
                entity.setPosition(position);
                entity.setId(id);
                entity.setRealClick(isRealClick);
                // 视频下载

                if (VoiceModelUtil.hasVideoLink(voiceList.get(position))) {
                    VideoAndAudioModel videoAndAudio = new VideoAndAudioModel();
                    videoAndAudio.linkurl = voiceList.get(position).videolinkurl;
                    videoAndAudio.musiclinkurl = voiceList.get(position).audio;
                    videoAndAudio.voiceFileName = voiceList.get(position).voiceFileName;
                    videoAndAudio.mediaFileName = voiceList.get(position).videoFileName;
                    DownloadVideoAndAudioAsynTask downloadTask = new DownloadVideoAndAudioAsynTask(recorderAct, videoAndAudio, entity, this);
                    downloadTask.execute();
                } else {
                    // 音乐下载
                    DownloadAudioAsynTask downloadTask = new DownloadAudioAsynTask(recorderAct, (voiceList.get(position)).getAudio(), (voiceList.get(position))
                            .getVoiceFileName(), this, entity);
                    downloadTask.execute();
                }

            }
        } else {
            // The cached path: the checked row changes only when a different entry is chosen.
            if (position != selectedPosition) {
                voiceAdapter.positionChecked = position;
                horizontalListView.setSelection(position);
                voiceAdapter.notifyDataSetChanged();
            }
            
            // The path points to the video file for voices with a video link, otherwise to the
            // audio file, both under the storage root's xiaokaxiu folder.
            if (VoiceModelUtil.hasVideoLink(voiceList.get(position))) {
                currentPath = new StorageUtils().getRootPath() + "xiaokaxiu/" + voiceList.get(position).getVideoFileName();
            } else {
                currentPath = new StorageUtils().getRootPath() + "xiaokaxiu/" + voiceList.get(position).getVoiceFileName();
            }
            
            selectedVoice = voiceList.get(position);
            RecordState.currentVoiceModel = selectedVoice;
            EventBusHelper.getInstance().post("start_record_valid");
            RecordState.voicePath = currentPath;// 音乐文件地址

            // Only real clicks toggle the preview player; programmatic repeats select the voice
            // without starting or stopping playback.
            if (isRealClick) {
                if (voiceList.get(position).isPlaying()) {
                    (voiceList.get(position)).setPlaying(false);

                    if (recorderAct.recorderFragment != null && recorderAct.recorderFragment.mediaPreview.player != null)
                        recorderAct.recorderFragment.mediaPreview.player.stop();
                } else {
                    (voiceList.get(position)).setPlaying(true);
                    if (recorderAct.recorderFragment != null && recorderAct.recorderFragment.mediaPreview.player != null)
                        recorderAct.recorderFragment.mediaPreview.player.play(currentPath, this, -1, true);

                    StatsUtils.onEvent(getActivity(), "IndexPlayMusic", voiceList.get(position).shortTitle);
                }
            }

            // 选中项或文件变化时更新状态
            if (position != selectedPosition || lastPath == null || !lastPath.equals(currentPath)) {
                lastPath = currentPath;
                stopCurrentPlayback();
                selectedPosition = position;
                
                VoiceHelper.loadWaveForm(recorderAct, new StorageUtils().getRootPath() + "xiaokaxiu/" + voiceList.get(position).getVoiceFileName());
                RecordState.voiceInfo = VoiceHelper.getDuration((Context) recorderAct, RecordState.voicePath);
            }
        }
    }

    /**
     * If the tapped voice differs from RecordState.currentVoiceModel, that voice's list entry gets
     * isVoiceUseChanged = 0. Otherwise its entry takes both flags from RecordState.currentVoiceModel.
     */
    private void syncVoiceState(VoiceModel voice) {
        if (voice == null)
            return;
        if (RecordState.currentVoiceModel == null)
            return;
        if (voiceList == null || voiceList.size() == 0)
            return;

        // The entry changed is the one equal to RecordState.currentVoiceModel, not the tapped
        // voice; if none matches, nothing changes. Example: the model equals B at index 1; tapping
        // C sets entry 1's flag to 0, while tapping B copies both flags from the model into entry
        // 1.
        int ii = voiceList.indexOf(RecordState.currentVoiceModel);
        if (ii < 0 || ii > voiceList.size())
            return;
        boolean equals = !RecordState.currentVoiceModel.equals(voice);
        if (equals) {
            voiceList.get(ii).isVoiceUseChanged = 0;
        } else {
            voiceList.get(ii).isVoiceUseChanged = RecordState.currentVoiceModel.isVoiceUseChanged;
            voiceList.get(ii).isPlaying = RecordState.currentVoiceModel.isPlaying;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /** 列表只有一首音乐时自动点击播放并隐藏列表，多首时通知显示列表按钮 */
    private void autoPlaySingle() {
        // With exactly one voice it is clicked automatically and the list made invisible; with
        // several, the bus is told to show the list button; an empty list does nothing.
        if (voiceList != null && voiceList.size() == 1) {
            // The click is posted so it runs after layout and passes the shown row, which download
            // callbacks then update.
            horizontalListView.post(new Runnable() {

                @Override
                public void run() {
                    View row = horizontalListView.getChildAt(0);
                    if (row == null)
                        row = horizontalListView.getAdapter().getView(0, null, null);
                    horizontalListView.performItemClick(row, 0, horizontalListView.getItemIdAtPosition(0));
                }
            });
            horizontalListView.setVisibility(View.INVISIBLE);
        } else if (voiceList != null && voiceList.size() > 1) {
            EventBusHelper.getInstance().post("SHOW_FACE_LIST_BUTTON");
        }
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
        // Unregistering before clearing keeps bus events from reaching a fragment whose static
        // state has been reset for the next instance.
        EventBusHelper.getInstance().unregister(this);
        clearState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void clearState() {
        if (voiceList != null && voiceList.size() > 0) {
            // The list is cleared in place, which also empties any other reference to that same
            // list object.
            voiceList.clear();
        }
        lastSelectedVoice = null;
        selectedPosition = -1;
        lastPath = null;
        currentVoice = null;
        currentIndex = 0;
    }

    public void setItemClickDisabled(boolean modify) {
        // True blocks taps on entries and on the library entry; false restores both.
        if (modify) {
            horizontalListView.setOnItemClickListener(null);
            voiceLibLayout.setClickable(false);
        } else {
            horizontalListView.setOnItemClickListener(this);
            voiceLibLayout.setClickable(true);
        }
    }


    @Override
    public void onDownLoadError(ViewEntity entity) {
        ((ProgressBar) entity.getView().findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);
        // Resetting playState lets a later tap start the download again.
        if (voiceList != null && voiceList.size() > entity.getPosition()) {
            (voiceList.get(entity.getPosition())).setPlayState(0);
        }
        ToastUtils.show(recorderAct, "请检查网络并重试");
    }

    @Override
    public void onDownloadProress(final ViewEntity entity) {
        // Switched to the UI thread because progress can be reported while the download is still
        // running.
        recorderAct.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ((ProgressBar) entity.getView().findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDownloadFinished(String path, ViewEntity entity) {
        ((ProgressBar) entity.getView().findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (voiceList != null && voiceList.size() != 0) {
                // The file is now cached, so repeating the click takes the cached path: a real
                // click goes through performItemClick and toggles playback, otherwise the voice is
                // selected silently. playState is reset only after this repeat.
                if (entity.isRealClick()) {
                    horizontalListView.performItemClick(entity.getView(), entity.getPosition(), entity.getId());
                } else {
                    playVoiceAt(false, entity.getView(), entity.getPosition(), entity.getId());
                }
                (voiceList.get(entity.getPosition())).setPlayState(0);
            }
        }
    }

    @Override
    public void onDownLoadStart(ViewEntity entity) {
        ((ProgressBar) entity.getView().findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);
    }

    // 播放停止
    @Override
    public void onPlayStopped(int type, int position) {
        (voiceList.get(position)).setPlaying(false);
    }

    // 停止当前的播放
    public void stopCurrentPlayback() {
        // Clears the playing flag of the selected entry only; -1 means nothing is selected.
        if (voiceList != null && selectedPosition != -1) {
            voiceList.get(selectedPosition).setPlaying(false);
        }
    }

    /** 当前正在被使用的音乐 */
    public static VoiceModel currentVoice;
    /**
     * Set true by selectCurrentVoice when the current voice is newly placed in the list.
     */
    public static boolean voiceChanged;
    /**
     * The event's total voice count from the last response; reset to 0 before each load.
     */
    public static int totalVoices;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // "init" builds the list and auto-plays once per instance; after a voice has been handled,
        // it is ignored.
        if (event.equals("init")) {
            if (initialized)
                return;
            initialized = true;
            refreshVoiceList();

            autoPlaySingle();
        }
        if (event.equals("more_check")) {
            voiceAdapter.positionChecked = 0;
            horizontalListView.setSelection(0);
            voiceAdapter.notifyDataSetChanged();
        }
        // Resetting selectedPosition makes the next tap on any entry count as a change and reload
        // the waveform and duration.
        if (event.equals("clear_check")) {
            voiceAdapter.positionChecked = -1;
            voiceAdapter.notifyDataSetChanged();
            selectedPosition = -1;
        }
        if (event.equals("slide_music_click")) {
            // Clicks entry 0 with a newly built row view, not the one on screen.
            horizontalListView.performItemClick(horizontalListView.getAdapter().getView(0, null, null), 0, horizontalListView.getItemIdAtPosition(0));
        }
    }

    /**
     * 状态为3的音乐若在列表中，则点击该项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoiceModel voice) {
        // Only state 3 triggers a click; the lookup uses the model's equals, and a voice not in
        // the list is ignored.
        if (voice != null && voice.checkMVToggleState == 3) {
            int index = -1;
            if (voiceList.contains(voice)) {
                index = voiceList.indexOf(voice);
            }

            if (index >= 0) {
                horizontalListView.performItemClick(horizontalListView, index, horizontalListView.getItemIdAtPosition(index));
            }
        }
    }

    @Override
    public void onPlayStateChanged(int retCode) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.voice_lib_lay:
                // 跳转到音乐库
                MusicDataFragment.mMusicDataFragmentFrom = "left_menu_click_from_main_fragment";
                Intent intent = new Intent(getActivity(), MusicLibActivity.class);
                getActivity().startActivity(intent);
                // 动画
                getActivity().overridePendingTransition(R.anim.activity_bottom_in_login, 0);
                // 音乐库点击的统计
                StatsUtils.onEvent(getActivity(), "IndexLibClick", "IndexLibClick");
                break;
            default:
                break;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onDownLoadThemeStart(ViewEntity entity) {

    }

    @Override
    public void onDownLoadThemeError(ViewEntity entity) {

    }

    @Override
    public void onDownloadThemeProress(ViewEntity entity) {

    }

    @Override
    public void onDownloadThemeFinished(String url, ViewEntity entity) {

    }

    @Override
    public void onPlayProgress(int progress) {

    }

    @Override
    public void onVideoSizeChanged(int video_width, int video_height) {
        Logger.log("xiaokaxiu", "recommend video width=" + video_width);
        Logger.log("xiaokaxiu", "recommend  video height=" + video_height);
        // Runs only while the host's preview video view exists; the reported size is fitted
        // through ResizeOptions before the preview is resized, and a one-voice list then has its
        // whole layout removed.
        if (recorderAct != null && !recorderAct.isFinishing() && recorderAct.recorderFragment != null && recorderAct.recorderFragment.mediaPreview != null && recorderAct.recorderFragment.mediaPreview.videoView != null) {
            ResizeOptions resize = ResizeOptions.resetVideoWidthAndHeight(video_width, video_height);
            int correctbotwidth = resize.width;
            int correctbotheight = resize.height;
            recorderAct.recorderFragment.mediaPreview.resizeVideo(correctbotwidth, correctbotheight);
            if (voiceAdapter != null)
                voiceAdapter.notifyDataSetChanged();
            if (voiceList != null && voiceList.size() == 1) {
                horizontalListLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDownLoadTaskForceStart(ViewEntity entity) {
        // For a single voice the whole-list progress overlay is shown, since the list itself is
        // hidden by autoPlaySingle.
        if (voiceList != null && voiceList.size() == 1) {
            recommendProgressLayout.setVisibility(View.VISIBLE);
        }
        ((ProgressBar) entity.getView().findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadTaskForceProress(ViewEntity entity) {

    }

    @Override
    public void onDownLoadTaskForceError(ViewEntity entity) {
        // The error is not handled here; the entry is posted on the bus as is.
        EventBusHelper.getInstance().post(entity);
    }

    @Override
    public void onDownloadTaskForceFinished(Object object, ViewEntity entity) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // Unlike onDownloadFinished, the position is checked against the list size before the row
        // is touched or the click repeated.
        if (voiceList == null || voiceList.isEmpty() || entity.getPosition() >= voiceList.size())
            return;
        ((ProgressBar) entity.getView().findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);
        recommendProgressLayout.setVisibility(View.GONE);
        if (entity.isRealClick()) {
            horizontalListView.performItemClick(entity.getView(), entity.getPosition(), entity.getId());
        } else {
            playVoiceAt(false, entity.getView(), entity.getPosition(), entity.getId());
        }
        (voiceList.get(entity.getPosition())).setPlayState(0);
    }

    /**
     * 读取音乐列表
     */

    private void loadVoiceList() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // Without an event id nothing is requested and the list stays as it was.
        String eventid = ((EventRecorderActivity) getActivity()).eventId;
        if (StringUtils.isEmpty(eventid))
            return;
        if (voiceList != null) {
            voiceList.clear();
        }
        totalVoices = 0;
        Map<String, String> map = new HashMap<String, String>();
        // Only page 1 with limit 20 is fetched; further voices are reached through the appended
        // entry that opens the full list.
        map.put("page", ParamUtils.toParam(Integer.valueOf(1)));
        map.put("eventid", ParamUtils.toParam(eventid));
        map.put("limit", ParamUtils.toParam(Integer.valueOf(20)));
        VoiceRecommendRequest voiceListRequest = new VoiceRecommendRequest();
        voiceListRequest.setupWithListener(this, map).execute(new Integer[0]);
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest apiRequest) {
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest apiRequest, SXRequestResult apiResponse) {
        if (apiRequest instanceof VoiceRecommendRequest && apiResponse.responseData != null) {
            List mltList = (List) apiResponse.responseData;
            if (mltList == null)
                return;
            PageInfo pageInfo = (PageInfo) apiResponse.responseAttachData;
            // Example: total 35 with 20 returned gives 21 entries, the last being the appended
            // entry with the id that playVoiceAt treats as the full-list link.
            if (pageInfo != null && pageInfo.getTotal() > 20) {
                VoiceModel vm = new VoiceModel();
                vm.shortTitle = "更多";
                vm.title = "更多";
                vm.musicid = "0X1001";
                mltList.add(vm);
            }
            if (pageInfo != null)
                totalVoices = pageInfo.getTotal();
            // The list is stored before the activity check, so a result that arrives while the
            // activity is finishing still replaces the shared list.
            voiceList = mltList;
            if (getActivity() == null || getActivity().isFinishing())
                return;
            if (voiceList != null || voiceList.size() != 0) {
                // With a current voice, locateCurrentVoice refreshes, scrolls to it and clicks it;
                // otherwise the list is built and a single voice is auto-played.
                if (currentVoice != null) {
                    locateCurrentVoice();
                } else {
                    refreshVoiceList();
                    autoPlaySingle();
                }
            }
        }
    }

}
