/*
 * Shows a horizontal list of recommended voice tracks on the recorder screen and lets the user
 * pick one for recording. A tap on a track whose files are missing first downloads its filter
 * theme, audio, or video plus audio. The download callbacks then replay the click, so selecting an
 * undownloaded track takes two passes through handleItemClick. The list comes from
 * VoiceRecommendRequest via initData and requestDidFinished. bindVoiceList binds it to
 * RecommendListAdapter after putting pendingVoice at the head. List, selection and inserted-voice
 * state live in static fields shared by every instance; resetPlaybackState clears them in
 * onDestroy. String events and Handler message 0 drive binding, highlighting and slide-voice
 * insertion from outside.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.MediaRecorderActivity;
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicLibActivity;
import com.yixia.xiaokaxiu.adapters.video.RecommendListAdapter;
import com.yixia.asyntask.DownloadAudioAsynTask;
import com.yixia.asyntask.DownloadThemeAsynTask;
import com.yixia.asyntask.DownloadVideoAndAudioAsynTask;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.util.FileUtils;
import com.yixia.util.ThemeUtils;
import com.yixia.util.UmengUtil;
import com.yixia.util.VoiceHelper;
import com.yixia.xiaokaxiu.requests.video.VoiceRecommendRequest;
import com.yixia.xiaokaxiu.model.VideoAndAudioModel;
import com.yixia.xiaokaxiu.model.ViewEntity;
import com.yixia.xiaokaxiu.model.VoiceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;
import unnamed.DensityUtils;
import unnamed.DeviceInfo;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.MusicPlayer;
import unnamed.PlaybackController;
import unnamed.PreferenceStore;
import unnamed.RecordState;
import unnamed.ScreenUtil;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ToastHelper;

/**
 * 推荐配乐横向列表，负责配乐、滤镜的下载以及选中后的播放
 */
public class RecommendVoiceListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PlaybackController.Listener, MusicPlayer.Listener,
        DownloadAudioAsynTask.DownloadFileListener, DownloadThemeAsynTask.DownloadThemeFileListener,
        DownloadVideoAndAudioAsynTask.DownloadVideoAndAudioFileListener, SXBaseDataRequest.SXBaseDataRequestListener {

    /**
     * 记录上一次点击音频的地址
     */
    public static String lastPlayedPath; //记录之前播放音频的地址
    /**
     * 记录当前选中音频的播放地址
     */
    public static String currentPath;  //当前播放音频的地址
    /**
     * 待插入到推荐列表首位的配乐
     */
    public static VoiceModel pendingVoice;
    /**
     * 已经插入到推荐列表中
     */
    public static boolean voiceInserted;
    /**
     * 待插入配乐在列表中的index标号
     */
    public static int voiceIndex;
    /**
     * 已经插入过的配乐
     */
    public static VoiceModel insertedVoice;
    /**
     * 推荐音乐列表
     */
    public static List<VoiceModel> voiceList = new ArrayList<>();
    /**
     * 记录选中的item
     */
    public static int selectedPosition = -1;
    /**
     * Last non-empty list returned by the request. voiceList is assigned this same list object in
     * three places, so insertions and removals on voiceList also change it.
     */
    public static List<VoiceModel> recommendedVoices = new ArrayList<>();  //接口返回的推荐音频

    /**
     * Created in onCreateView; null before that, which is why setListScrollable checks it.
     */
    public HorizontalListView templateList;  //模版列表
    public VoiceModel selectedVoice;         //模版列表选中的VoiceModel
    private View rootView;

    /**
     * Set by the first "init" event and by every handled item click. While false,
     * restoreRecommendList and refreshRecommendList may replace voiceList; once true, repeated
     * "init" events no longer rebind.
     */
    private boolean dataLoaded;               //推荐列表已经加载完成
    private RelativeLayout voiceLibLayout;    //配乐库菜单栏
    private RelativeLayout progressLayout;    //进度条菜单栏
    /**
     * Width from the previous onVideoSizeChanged call. It lets the hide branch refresh the adapter
     * only when the video goes from shown to hidden.
     */
    private int lastWidth;
    private RecommendListAdapter voiceAdapter;
    /**
     * Cast in onCreate, so the host activity has to be a MediaRecorderActivity.
     */
    private MediaRecorderActivity mAct;
    private int index = 0;
    // 0：插入并选中传过来的配乐；1：保存slide记录
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // Message 0 inserts and selects the slide's voice. Message 1 shows the slide dialog
            // once per slide id.
            switch (msg.what)
            {
                case 0:
                    // Runs only when the stored "slide_id" already equals the current slide's id,
                    // the opposite of message 1, and only when the host is a MediaRecorderActivity
                    // whose recorder exists.
                    if (getActivity() != null
                            && MainActivity.currentSlide != null
                            && getActivity() instanceof MediaRecorderActivity
                            && ((MediaRecorderActivity) getActivity()).recorder != null
                            && MainActivity.currentSlide != null
                            && PreferenceStore.getInstance().getString("slide_id", "").equals(SXStringUtils.toString(MainActivity.currentSlide.slideid))) {
                        //在第一个位置插入传过来的配乐并选中

                        insertSlideVoice();

                        // Builds a fresh row view for position 0 from the adapter and clicks it.
                        // That goes through onItemClick into handleItemClick with realClick true,
                        // which selects and plays the just-inserted voice.
                        templateList.performItemClick(
                                templateList.getAdapter().getView(0, null, null),
                                0,
                                templateList.getItemIdAtPosition(0));

                    }

                    break;

                case 1:
                    // Writing the slide id after showing the dialog makes this branch false for
                    // the same slide afterwards, so the dialog appears once per id.
                    if(MainActivity.currentSlide != null && !PreferenceStore.getInstance().getString("slide_id", "").equals(SXStringUtils.toString(MainActivity.currentSlide.slideid))){

                        SlideDialog slideSaver = new SlideDialog(getActivity());
                        slideSaver.showShareMenuDialog(MainActivity.currentSlide);

                        PreferenceStore.getInstance().putString("slide_id", SXStringUtils.toString(MainActivity.currentSlide.slideid));
                    }

                    break;

                default:

                    break;
            }
        }
    };


    /**
     * 设置列表是否可以滚动
     *
     * @param isScroll
     */
    public void setListScrollable(boolean isScroll) {
        if (templateList != null) {
            templateList.setmIsScroll(isScroll);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, because handleItemClick, scrollToSavedVoice and the download
        // callbacks all use mAct.
        mAct = (MediaRecorderActivity) getActivity();
        // selectedPosition is static, so each new instance drops the selection left by an earlier
        // one.
        selectedPosition = -1;  //开始没有选中项目
        // Registration here pairs with the unregister in onDestroy; string events arrive through
        // onEventMainThread.
        EventBusHelper.getInstance().register(this);

        dataLoaded = false;
        // dataLoaded was just set false, so a previously fetched list is reused as voiceList if
        // there is no pendingVoice.
        restoreRecommendList();  //恢复推荐列表
    }

    //加载最基本布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and reused across onCreateView calls, so finding views and
        // binding the list happen once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_template, null);
            templateList = (HorizontalListView) rootView.findViewById(R.id.list_template);
            voiceLibLayout = (RelativeLayout) rootView.findViewById(R.id.voice_lib_lay);
            voiceLibLayout.setOnClickListener(this);

            templateList.setOnItemClickListener(this);
            progressLayout = (RelativeLayout) rootView.findViewById(R.id.recommend_list_pd_lay);
            //初始化配乐列表
            bindVoiceList();
        }
        // The cached view may still be attached to the container from an earlier onCreateView. It
        // is detached here because a view that already has a parent cannot be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    //将配乐列表绑定到Adapter上
    private void bindVoiceList() {
        // When the list is empty, only the progress layout is shown; binding happens later through
        // requestDidFinished or the "init" event.
        if (voiceList != null && voiceList.size() != 0) {  //推荐列表有值展示
            if (getActivity() != null) {
                progressLayout.setVisibility(View.GONE);
                //在列表首位加入待插入的配乐
                insertPendingVoice();

                // The adapter gets the current selectedPosition so a selection that survived in
                // the static field stays highlighted.
                voiceAdapter = new RecommendListAdapter(getActivity(), voiceList, false, selectedPosition);
                templateList.setAdapter(voiceAdapter);

                // An uptime of 0 is already past, so message 0 goes to the front of the queue and
                // runs right after the current main-thread work, when the adapter is set.
                mHandler.sendEmptyMessageAtTime(0,0);
            }
        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在voiceList首位插入待插入的配乐
     */
    private void insertPendingVoice() {
        // Runs only when pendingVoice differs, by equals, from the voice inserted last time.
        // Binding the same pending voice twice therefore does not prepend it again.
        if (pendingVoice != null && (insertedVoice == null || !insertedVoice.equals(pendingVoice))) {
            //插入
            if (voiceList.contains(pendingVoice)) {
                // A pending voice already in the list is not added again; only its index is kept
                // for scrollToSavedVoice.
                voiceIndex = voiceList.indexOf(pendingVoice);
            } else {
                if (insertedVoice != null) {
                    // Assumes the previously inserted voice is still at index 0. For example,
                    // [P,A,B] with a new pending Q becomes [A,B] and then [Q,A,B].
                    voiceList.remove(0);
                }
                voiceList.add(0, pendingVoice);
                insertedVoice = pendingVoice;
                voiceIndex = 0;
            }


            MusicPlayer.getInstance().stop();  //停止播放音乐
            // Clears the playing flag of the head item even when the pending voice was found at
            // another index.
            voiceList.get(0).setPlaying(false);
            voiceInserted = true;
        }
    }


    /**
     * 滚动到待插入配乐的位置并选中
     */
    public void scrollToSavedVoice() {
        // Needs a pending voice and a loaded list. Binding first makes sure the pending voice is
        // in voiceList and voiceIndex is current.
        if (pendingVoice != null && voiceList != null && voiceList.size() != 0) {
            bindVoiceList();  //载入推荐列表

            if (voiceIndex >= 0) {
                // Scroll offset assumes 71dp per item. For example, voiceIndex 3 scrolls by 213dp
                // converted to pixels for mAct's density.
                templateList.scrollTo(
                        voiceIndex * DensityUtils.dpToPx(mAct, 71F));
                // Passes the list itself as the clicked view. If the track needs downloading, the
                // progress-bar lookups in the callbacks run on that view.
                templateList.performItemClick(
                        templateList,
                        voiceIndex,
                        templateList.getItemIdAtPosition(voiceIndex));
            }
        }
    }


    //插入从页面传过来的配乐
    private void insertSlideVoice(){
        // Only slides of type 2 that carry a voice model add anything. voiceAdapter must already
        // exist, so bindVoiceList has to have run.
        if (MainActivity.currentSlide != null
                && MainActivity.currentSlide.type == 2
                && MainActivity.currentSlide.voiceModel != null) {

            // Removes the first entry with the same musicid before prepending. For example,
            // [A(m1),B(m2)] with a slide voice of m2 becomes [S,A].
            removeVoiceByMusicId();  //删除重复的音乐

            voiceList.add(0, MainActivity.currentSlide.voiceModel);
            voiceAdapter.notifyDataSetChanged();
        }
    }

    //循环voiceList,删除重复录音
    private int removeVoiceByMusicId(){
        // Returns the index of the removed entry, or -1 when no musicid matched; the loop stops
        // after the first match.
        int result = -1;

        for(int i = 0; i < voiceList.size();i++){
            if(voiceList.get(i).musicid.equals(MainActivity.currentSlide.voiceModel.musicid)) {
                voiceList.remove(i);
                result = i;
                break;
            }
        }

        return result;
    }

    /*
     * 推荐列表中的item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Ignores clicks that arrive while the activity is finishing, such as clicks replayed by
        // late download callbacks.
        if (getActivity() != null && !getActivity().isFinishing()) {
            handleItemClick(true, view, pos, id);
        }
    }

    //处理推荐列表点击
    private void handleItemClick(boolean realClick, View view, final int pos, long id) {
        // Set before the range check, so even an ignored click stops later request results from
        // replacing the list.
        dataLoaded = true;
        // Positions from replayed callbacks may be out of range after the list changed; they are
        // dropped here.
        if (voiceList == null || voiceList.size() == 0 || voiceList.size() <= pos) {
            return;
        }
        //滤镜
        if (voiceList.get(pos).getFilters() != null && !"".equals(voiceList.get(pos).getFilters())
                && !ThemeUtils.isThemeDownloadFileExists("Downloads", voiceList.get(pos).getFiltername(), mAct)) {
            //滤镜未下载下载滤镜
            ViewEntity data = new ViewEntity();
            data.setView(view);
            data.setPosition(pos);
            data.setId(id);
            data.setRealClick(realClick);

            // Starts a theme download when filters are set and the theme file is missing. The
            // theme callbacks do nothing, so this download does not replay the click, and the
            // voice check below still runs in this same call.
            new DownloadThemeAsynTask(mAct, voiceList.get(pos).getFilters(), voiceList.get(pos).getFiltername(), this, data).execute();
        }
        //配乐未下载时先下载
        if (!VoiceHelper.getFileExistInCacheSDByThemeType(voiceList.get(pos))) {
            // playState 1 marks a download in progress, so repeated taps on the same item do not
            // start another one. The finish callbacks and the error callback that finds the row's
            // progress bar reset it to 0.
            if (voiceList.get(pos).getPlayState() != 1) {
                voiceList.get(pos).setPlayState(1);//标志为正在工作状态

                final ViewEntity data = new ViewEntity();
                data.setView(view);
                data.setPosition(pos);
                data.setId(id);
                data.setRealClick(realClick);
                // Theme type 30 items with a video link fetch video and audio together and report
                // through the onDownloadTaskForce callbacks. All other items fetch only audio
                // through the onDownload callbacks.
                if (!StringUtils.isEmpty(voiceList.get(pos).videolinkurl) && voiceList.get(pos).themeType == 30) {
                    VideoAndAudioModel entity = new VideoAndAudioModel();
                    entity.linkurl = voiceList.get(pos).videolinkurl;
                    entity.musiclinkurl = voiceList.get(pos).audio;
                    entity.voiceFileName = voiceList.get(pos).voiceFileName;
                    entity.mediaFileName = voiceList.get(pos).videoFileName;
                    new DownloadVideoAndAudioAsynTask(mAct, entity, data, this).execute();
                } else {
                    if (data != null && data.getView() != null)
                        new DownloadAudioAsynTask(mAct, voiceList.get(pos).getAudio(), voiceList.get(pos).getVoiceFileName(), this, data).execute();
                }

            }
        } else {//已下载：选中并播放
            // File already present. The highlight and adapter refresh change only when the
            // position differs from the current selection.
            if (pos != selectedPosition) {

                voiceAdapter.positionChecked = pos;
                templateList.setSelection(pos);
                voiceAdapter.notifyDataSetChanged();
            }

            selectedVoice = voiceList.get(pos);  //更新选中的voice
            // Publishes the choice through RecordState and posts "start_record_valid" on the event
            // bus.
            RecordState.currentVoiceModel = selectedVoice;
            EventBusHelper.getInstance().post("start_record_valid");
            //音画同步音乐路径
            if (!StringUtils.isEmpty(voiceList.get(pos).videolinkurl) && voiceList.get(pos).themeType == 30) {
                // For type 30 with a video link, the recorded path is the video file; otherwise it
                // is the voice file. For example, videoFileName "a.mp4" gives the SD path followed
                // by "xiaokaxiu/a.mp4".
                currentPath = new FileUtils().getSDPATH() + "xiaokaxiu/" + voiceList.get(pos).getVideoFileName();
            } else {
                currentPath = new FileUtils().getSDPATH() + "xiaokaxiu/" + voiceList.get(pos).getVoiceFileName();
            }
            RecordState.voicePath = currentPath;
            // Only real taps toggle preview playback. Replays with realClick false, from non-real
            // downloads, just select the track.
            if (realClick) {
                //播放设置的音乐
                if (voiceList.get(pos).isPlaying()) {
                    voiceList.get(pos).setPlaying(false);
                    if (mAct.editor != null && mAct.editor.preview.player != null)
                        mAct.editor.preview.player.stop();
                } else {
                    voiceList.get(pos).setPlaying(true);
                    if (mAct.editor != null && mAct.editor.preview.player != null)
                        mAct.editor.preview.player.play(currentPath, this, -1, true);

                    //统计音频播放数据
                    UmengUtil.reportToUmengByType(getActivity(), "IndexPlayMusic"
                            , voiceList.get(pos).shortTitle);
                }
            }
            // The voice is prepared again only when the position or the path changes. prepareVoice
            // always gets the audio file path, while voiceInfo reads RecordState.voicePath, which
            // is the video file for theme type 30.
            if (pos != selectedPosition || lastPlayedPath == null || !lastPlayedPath.equals(currentPath)) {
                // Stored before stopCurrentPlaying so the next tap with the same position and path
                // skips this block.
                lastPlayedPath = currentPath;
                stopCurrentPlaying();
                // Updated after stopCurrentPlaying so the previous selection's playing flag is
                // cleared. When pos equals the old selection, this also clears the flag that was
                // just set true above.
                selectedPosition = pos;
                VoiceHelper.loadWaveForm(mAct, new FileUtils().getSDPATH() + "xiaokaxiu/" + voiceList.get(pos).getVoiceFileName());


                RecordState.voiceInfo = VoiceHelper.getDuration((Context) mAct, RecordState.voicePath);
            }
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared static state before unregistering, so the next instance starts without
        // the inserted voice or the old selection.
        resetPlaybackState();
        EventBusHelper.getInstance().unregister(this);
    }

    private void resetPlaybackState() {
        // State is reset only when the list has entries; with an empty list the static fields keep
        // their values.
        if (voiceList != null && voiceList.size() != 0) {
            try {
                if (insertedVoice != null) {
                    // Removes the inserted head voice by equals from the shared list, which is
                    // also recommendedVoices when they are the same object.
                    voiceList.remove(insertedVoice);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int i = 0; i < voiceList.size(); i++) {
                voiceList.get(i).setPlaying(false);
            }
            insertedVoice = null;
            pendingVoice = null;
            lastPlayedPath = null;
            selectedPosition = -1;
            voiceInserted = false;
            voiceIndex = 0;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * 传入true时禁止列表和配乐库点击，false时恢复
     */
    public void setItemClickEnabled(boolean isEnabled) {
        // templateList and voiceLibLayout exist only after onCreateView, so this is usable only
        // once the view is built.
        if (isEnabled) {
            templateList.setOnItemClickListener(null);
            voiceLibLayout.setClickable(false);
        } else {
            templateList.setOnItemClickListener(this);
            voiceLibLayout.setClickable(true);
        }
    }

    //下载失败后的回调
    @Override
    public void onDownLoadError(ViewEntity data) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing() || voiceList == null) {
            return;
        }

        // The list may have shrunk or been replaced while the download ran, so a stale position is
        // ignored.
        if (data.getPosition() >= voiceList.size()) {
            return;
        }
        // The progress bar is looked up inside the view passed with the click. playState is reset
        // and the toast is shown only when that view contains one.
        ProgressBar progressBar = (ProgressBar) data.getView().findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);

            if (voiceList != null && voiceList.size() > data.getPosition()) {
                voiceList.get(data.getPosition()).setPlayState(0);
            }
            ToastHelper.show(mAct, "请检查网络并重试");
        }
    }

    @Override
    public void onDownloadProress(final ViewEntity data) {
        // Posted with runOnUiThread so the progress bar is changed on the main thread whatever
        // thread reports progress.
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressBar progressBar = (ProgressBar) data.getView().findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    //下载成功后重新执行点击
    @Override
    public void onDownloadFinished(String path, ViewEntity data) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing() || voiceList == null) {
            return;
        }

        if (data.getPosition() >= voiceList.size()) {
            return;
        }
        ProgressBar progressBar = (ProgressBar) data.getView().findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        // Real taps are replayed through performItemClick, which goes through onItemClick and so
        // starts playback. Other clicks call handleItemClick directly with realClick false, which
        // only selects.
        if (data.isRealClick()) {
            templateList.performItemClick(data.getView(), data.getPosition(), data.getId());
        } else {
            handleItemClick(false, data.getView(), data.getPosition(), data.getId());
        }
        // Reset after the replay. The replay finds the file present and takes the selection
        // branch, so it does not depend on playState.
        voiceList.get(data.getPosition()).setPlayState(0);
    }

    @Override
    public void onDownLoadStart(ViewEntity data) {
        ViewEntity voiceData = data;
        // The view is read before the activity check; the progress bar is only made visible while
        // the activity is alive.
        ProgressBar progressBar = (ProgressBar) voiceData.getView().findViewById(R.id.progressBar);
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPlayStopped(int state, int position) {
        // Clears the playing flag at the reported position so the adapter shows that item as
        // stopped.
        voiceList.get(position).setPlaying(false);
    }

    /**
     * 取消当前选中项的播放状态
     */
    public void stopCurrentPlaying() {
        // -1 means nothing is selected, so there is no flag to clear.
        if (voiceList != null && selectedPosition != -1) {
            voiceList.get(selectedPosition).setPlaying(false);
        }
    }

    /**
     * 接收列表相关的事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

        // "init" binds the list only the first time; later "init" events, or any earlier item
        // click, leave it as is.
        if (event.equals("init")) {
            if (dataLoaded) {
                return;
            }
            dataLoaded = true;
            bindVoiceList();
        }

        // Highlights the head item, where inserted voices are placed, without changing
        // selectedPosition.
        if (event.equals("more_check")) {
            voiceAdapter.positionChecked = 0;
            templateList.setSelection(0);
            voiceAdapter.notifyDataSetChanged();
        }

        // Clearing selectedPosition makes the next tap on any item count as a new position, so its
        // voice is prepared again.
        if (event.equals("clear_check")) {
            voiceAdapter.positionChecked = -1;
            voiceAdapter.notifyDataSetChanged();
            selectedPosition = -1;

        }

        // Message 0 inserts when the stored slide id matches, and the direct call below inserts
        // when it does not. With an unchanged stored id, at most one of the two paths runs
        // insertSlideVoice.
        if (event.equals("slide_music_click")){
            mHandler.sendEmptyMessage(0);

            if(MainActivity.currentSlide != null
                    && !PreferenceStore.getInstance().getString("slide_id", "").equals(SXStringUtils.toString(MainActivity.currentSlide.slideid))) {
                insertSlideVoice();  //在第一行插入相关记录
            }
        }

    }

    @Override
    public void onPlayStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.voice_lib_lay:
                {
                    // Sets a static marker on MusicDataFragment before opening the music library,
                    // then slides the library in from the bottom.
                    MusicDataFragment.mMusicDataFragmentFrom = "left_menu_click_from_main_fragment";
                    Intent intent = new Intent(getActivity(), MusicLibActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_bottom_in_login, 0);
                    UmengUtil.reportToUmengByType(getActivity(), "IndexLibClick", "IndexLibClick");
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onDownLoadThemeStart(ViewEntity data) {

    }

    @Override
    public void onDownLoadThemeError(ViewEntity data) {

    }

    @Override
    public void onDownloadThemeProress(ViewEntity data) {

    }

    @Override
    public void onDownloadThemeFinished(String path, ViewEntity data) {

    }

    @Override
    public void onDownLoadTaskForceStart(ViewEntity data) {
        if (getActivity() == null)

        {
            return;
        }

        if (getActivity().isFinishing())

        {
            return;
        }
        // Progress lookup for the video-plus-audio download uses the same clicked view as the
        // audio download.
        ProgressBar progressBar = (ProgressBar) data.getView().
                findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDownLoadTaskForceError(ViewEntity data) {
    }

    @Override
    public void onDownloadTaskForceProress(ViewEntity data) {

    }

    //音乐和视频下载完成
    @Override
    public void onDownloadTaskForceFinished(Object path, ViewEntity data) {
        // Same replay as onDownloadFinished, for video-plus-audio downloads. Here a missing
        // progress bar or an empty list also stops the replay.
        ProgressBar progressBar = (ProgressBar) data.getView().findViewById(R.id.progressBar);
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        if (progressBar == null || voiceList == null || voiceList.isEmpty()) {
            return;
        }

        if (data.getPosition() >= voiceList.size()) {
            return;
        }
        progressBar.setVisibility(View.INVISIBLE);
        if (data.isRealClick()) {
            templateList.performItemClick(data.getView(), data.getPosition(), data.getId());
        } else {
            handleItemClick(false, data.getView(), data.getPosition(), data.getId());
        }
        voiceList.get(data.getPosition()).setPlayState(0);
    }

    @Override
    public void onPlayProgress(int index) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (mAct == null || mAct.isFinishing()) {
            return;
        }
        if (mAct.editor == null || mAct.editor.preview == null || mAct.editor.preview.videoView == null) {
            return;
        }
        if (width > 0 && height > 0) {
            // Scales the video by screen density divided by 3. For example, density 2 gives about
            // 0.667, so a 720x1280 video becomes 480x853 with a left margin of 20 and a top margin
            // of screen height minus 853 minus 20.
            float daofen = ScreenUtil.getDensity(mAct) / 3f;
            mAct.editor.preview.videoView.getLayoutParams().height = (int) (height * daofen);
            mAct.editor.preview.videoView.getLayoutParams().width = (int) (width * daofen);
            ((RelativeLayout.LayoutParams) mAct.editor.preview.videoView.getLayoutParams()).topMargin =
                    (DeviceInfo.getScreenHeight() - (int) (height * daofen) - (int) (30 * daofen));
            ((RelativeLayout.LayoutParams) mAct.editor.preview.videoView.getLayoutParams()).leftMargin = (int) (30 * daofen);
            mAct.editor.preview.videoView.setAlpha(1f);
            if (voiceAdapter != null) {
                voiceAdapter.notifyDataSetChanged();
            }
            lastWidth = width;
        } else {
            // A zero or negative size hides the video with alpha 0. The adapter is refreshed only
            // when the previous call had shown a video.
            mAct.editor.preview.videoView.setAlpha(0f);
            if (lastWidth > 0 && voiceAdapter != null) {
                voiceAdapter.notifyDataSetChanged();
            }

            lastWidth = width;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // Each call sends a new request; the result arrives in requestDidFinished.
        loadRecommendVoices();
    }

    @Override
    protected void initListeners() {
    }

    /**
     * 请求推荐音频列表
     */
    private void loadRecommendVoices() {
        Map<String, String> params = new HashMap<>();
        // Asks for the first page of 30 recommended voices.
        params.put("page", SXStringUtils.toString(1));
        params.put("limit", SXStringUtils.toString(30));

        VoiceRecommendRequest voiceBusiness = new VoiceRecommendRequest();
        voiceBusiness.setupWithListener(this, params).execute();
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest req) {
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest req, SXRequestResult resp) {
        if (req instanceof VoiceRecommendRequest) {
            if (resp.responseData != null) {
                // Unchecked cast. The request is expected to deliver a List of VoiceModel; empty
                // results leave the current state untouched.
                List<VoiceModel> baseBeanList = (List<VoiceModel>) resp.responseData;
                if (baseBeanList != null && baseBeanList.size() != 0) {
                    recommendedVoices = baseBeanList;

                    // A non-empty list is replaced only under refreshRecommendList's conditions.
                    // An empty list takes the new data directly and then either binds it or
                    // scrolls to the pending voice.
                    if (voiceList != null && voiceList.size() != 0) {
                        refreshRecommendList();
                    } else {
                        voiceList = recommendedVoices;

                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (pendingVoice == null) {
                                bindVoiceList();
                            } else {
                                scrollToSavedVoice();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 重新设置voiceList
     */
    private void restoreRecommendList() {
        // Reuses fetched data only when there is no pending voice and the list is empty or not yet
        // used. For example, with dataLoaded true and items present, the current list is kept.
        if (recommendedVoices != null && recommendedVoices.size() != 0 &&
                pendingVoice == null &&
                (voiceList == null || voiceList.size() == 0 || !dataLoaded)) {
            voiceList = recommendedVoices;
        }
    }

    /**
     * 刷新当前推荐列表
     */
    private void refreshRecommendList() {
        // Same conditions as restoreRecommendList, but it also rebinds the adapter after replacing
        // the list.
        if (recommendedVoices != null && recommendedVoices.size() != 0 &&
                pendingVoice == null &&

                (voiceList == null || voiceList.size() == 0 || !dataLoaded)) {

            voiceList = recommendedVoices;

            bindVoiceList();
        }
    }

}
