/*
 * Base row view for one music-library entry: it shows a VoiceModel's download and playback state,
 * downloads its audio (and its video when present) plus any filters, and then either toggles
 * preview playback or hands the track to the preview or edit screen. Subclasses supply the
 * concrete UI through the abstract show*State and play-button methods, and setModel can rebind the
 * view to another model at any time. Pending downloads are tracked in a list supplied by the
 * owner, capped by getMaxDownloadFilerequestSize and cleared before leaving the screen. Playback
 * goes through the shared MusicPlayer singleton, so stopping here stops whatever that player is
 * playing.
 */
package com.yixia.xiaokaxiu.view.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorleria.mvpowerlibrary.wrapper.MVEPermissionManager;
import com.lorleria.mvpowerui.publish.MVUEditActivityHelper;
import com.lorleria.mvpowerui.publish.MVUPreviewActivityHelper;
import com.yixia.musiclib.R;
import com.yixia.powervlib.PowerVUIModule.EditActivityReturnInfo;
import com.yixia.powervlib.PowerVUIModule.PreviewActivityCreateInfo;
import com.yixia.powervlib.publish.model.CreateInfoExtraInfo;
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicContentActivity;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.model.download.DownloadModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BatchDownloadListener;
import unnamed.DownloadManager;
import unnamed.EditorManager;
import unnamed.EventStatistics;
import unnamed.Logger;
import unnamed.VoiceCache;
import unnamed.VoiceModelUtil;
import unnamed.MusicLibConfig;
import unnamed.MusicPlayer;
import unnamed.RecordState;
import unnamed.FilterDownloadHelper;

public abstract class BaseMusicLibView extends RelativeLayout
{
	protected VoiceModel voiceModel;
    protected int state;
    protected String from;
    protected Context context;

    /**
     * Notified just before playback starts, with the model about to play; may be null.
     */
    private VoiceStateChangeListener voiceStateChangeListener;

    /**
     * Owned by the caller and stored by reference, so adding, cancelling and clearing here change
     * the caller's list; a null list turns off all tracking.
     */
    private List<DownloadManager> downloadFileGroupRequests;

    /**
     * Passed to the preview screen as the event topic only when non-empty.
     */
    protected String eventTopic;
    public BaseMusicLibView(Context context)
    {
        super(context);
        this.context = context;
    }

    public BaseMusicLibView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    /**
     * A null model is ignored and the previous one is kept; otherwise the view rebinds and
     * redraws. A download still running for the old model keeps updating that model's state but no
     * longer this view's UI.
     */
    public void setModel(VoiceModel model, int resId)
    {
        if (model == null)
        {
            return;
        }
        this.voiceModel = model;
        refreshVoiceState();

    }

    public void setDownloadFileGroupRequests(
            List<DownloadManager> downloadFileGroupRequests)
    {
        this.downloadFileGroupRequests = downloadFileGroupRequests;
    }

    public void setVoiceStateChangeListener(
            VoiceStateChangeListener voiceStateChangeListener)
    {
        this.voiceStateChangeListener = voiceStateChangeListener;
    }

    public void clearDownloadRequests()
    {
        if (downloadFileGroupRequests == null)
        {
            return;
        }

        // Each request is cancelled before the list is emptied, so none keeps running untracked.
        for (int i = 0; i < downloadFileGroupRequests.size(); i++)
        {
            downloadFileGroupRequests.get(i).cancel();
        }
        downloadFileGroupRequests.clear();
    }

    public interface VoiceStateChangeListener
    {
        void onVoiceStateChanged(VoiceModel voiceModel);
    }

    /**
     * Voice state 1 means downloading; any other value is drawn as downloaded, with the play
     * button matching isPlaying.
     */
    private void refreshVoiceState()
    {
        if (voiceModel == null)
        {
            return;
        }

        // 1: downloading
        if (voiceModel.getVoiceState() == 1)
        {
            showDownloadingState();

        }
        else
        {
            showDownloadedState();
            setPlayBtnViewByPlayState(voiceModel.isPlaying());
        }
    }




    public abstract void showDownloadingState();

    public abstract void showDownloadedState();

    public abstract void showCanceledState();

    private void reset() {}

    public abstract void setPlayBtnViewByPlayState(boolean isPlayState);

    /**
     * Runs only after a successful download in mode 1. MusicLibConfig.Source.sourceFrom picks the
     * next screen: 1 opens preview with the flag false and the model as an extra, 2 also registers
     * the track as the edit music and returns to the editor, and any other value opens preview
     * with the flag true plus the co-star flag. Each branch finishes the hosting activity, so
     * context must be an Activity.
     */
    private void launchPreviewOrEdit() {
        // Cancels other pending downloads before leaving the screen.
        clearDownloadRequests();
        // 当点击在当前歌曲时，保存一下当前所选。
        EditorManager.getInstance().getEditData().addMusicItem(voiceModel);
        CreateInfoExtraInfo extraInfo = new CreateInfoExtraInfo();
        if (!TextUtils.isEmpty(eventTopic)){
            extraInfo.setEventTopic(eventTopic);
        }
        if (MusicLibConfig.Source.sourceFrom == 1) {
            Intent intent = MVUPreviewActivityHelper.createIntentForStartPreviewActivity(context,new PreviewActivityCreateInfo(null,voiceModel.getMusicid(),false, null, null,0L,0L,extraInfo),1);
            intent.putExtra("VoiceModel", voiceModel);
            ((Activity) context).startActivity(intent);
            ((Activity) context).finish();
        } else if (MusicLibConfig.Source.sourceFrom == 2) {
            EditorManager.getInstance().getEditData().addEditMusicItem(voiceModel);
            Intent intent = MVUEditActivityHelper.createIntentForReturnEditActivity(context,new EditActivityReturnInfo(1,voiceModel.getMusicid()));
            ((Activity) context).startActivity(intent);
            ((Activity) context).finish();
        } else {
            Intent intent = MVUPreviewActivityHelper.createIntentForStartPreviewActivity(context,new PreviewActivityCreateInfo(null,voiceModel.getMusicid(),true, null, null,0L,0L,extraInfo),1);
            intent.putExtra("EXTRA_IS_LAUNCH_COSTAR",isLaunchCostar());
            ((Activity) context).startActivity(intent);
            ((Activity) context).finish();
        }
        ((Activity) context).overridePendingTransition(R.anim.activity_bottom_in_login, 0);
        RecordState.currentVoiceModel = voiceModel;
    }

    /**
     * Reads the flag from the hosting activity's launch intent so it is forwarded unchanged; false
     * when context is null.
     */
    private boolean isLaunchCostar() {
        Activity tempActivity = (Activity)context;
        return tempActivity==null?false:tempActivity.getIntent().getBooleanExtra("EXTRA_IS_LAUNCH_COSTAR",false);
    }

    /**
     * Does nothing without a context or model; otherwise it cancels pending downloads and opens
     * the detail screen with the model, its id, the source tag and the co-star flag, reporting
     * event "1" for the id.
     */
    private void openMusicContent()
    {
        if (context == null || voiceModel == null)
        {
            return;
        }
        reset();
        clearDownloadRequests();
        Intent intent = new Intent(context, MusicContentActivity.class);
        intent.putExtra("music_model", voiceModel);
        intent.putExtra("MUSIC_LIB_FROM", from);
        intent.putExtra("voiceid", voiceModel.musicid);
        intent.putExtra("EXTRA_IS_LAUNCH_COSTAR", isLaunchCostar());
        EventStatistics.reportMusicEvent(context, "1", voiceModel.getMusicid());
        context.startActivity(intent);
    }

    /**
     * Playback is stopped and the button reset first so audio does not continue behind the detail
     * screen.
     */
    protected void onItemClick()
    {
        stopPlayback();
        setPlayBtnViewByPlayState(false);
        openMusicContent();
    }

    /**
     * Mode 1 downloads and then launches preview or edit; mode 0, reached through
     * downloadResources(0), toggles playback once the files are present.
     */
    protected void startDownload()
    {
        downloadResources(1);
    }

    protected void downloadResources(final int from)
    {
        if (voiceModel == null)
        {
            return;
        }
        // Filters are requested independently of the audio download and its permission check.
        downloadFilters(from);

        downloadAudioFiles(from);

    }

    private void downloadFilters(int from)
    {
        // Only a non-empty filter URL triggers a download, saved under the model's filter name.
        if (!TextUtils.isEmpty(voiceModel.getFilters()))
        {
            FilterDownloadHelper filterDownloadHelper = new FilterDownloadHelper(context, voiceModel.getFiltername());
            filterDownloadHelper.download(new DownloadModel(voiceModel.getFilters()));
        }

    }

    /**
     * 下载音频文件， 视频需要下载的话， 也一起下载。
     */
    private void downloadAudioFiles(final int from)
    {

        // Without write permission it only asks for it and returns; the caller must start the
        // download again after the grant.
        if (!MVEPermissionManager.checkPermission(context, MVEPermissionManager.PermissionType.WriteExternalCard))
        {
            MVEPermissionManager.requestPermission((Activity) context, MVEPermissionManager.PermissionType.WriteExternalCard);
            return;
        }

        if (voiceModel == null){
            return;
        }

        // A model already downloading (state 1) is not downloaded twice.
        if (voiceModel.getVoiceState() == 1){
            return;
        }
        // Audio is always added first, so index 0 is the audio file used for logging and playback;
        // the video URL follows only when VoiceModelUtil reports one.
        final List<DownloadModel> downloadModels = new ArrayList<DownloadModel>();
        downloadModels.add(new DownloadModel(voiceModel.getAudio()));
        if (VoiceModelUtil.hasVideo(voiceModel)) {
            downloadModels.add(new DownloadModel(voiceModel.getVideolinkurl()));
        }

        final DownloadManager  request = new DownloadManager();
        // Captured because setModel may rebind the view before the callbacks fire; UI updates
        // happen only while voiceModel is still this model, but the model's own state is always
        // updated.
        final VoiceModel model = voiceModel;

        request.start(downloadModels, new BatchDownloadListener()
        {

            @Override
            public void onDownLoadStart(List<DownloadModel> modelList)
            {
                super.onDownLoadStart(modelList);
                if (voiceModel == model) {
                    showDownloadingState();
                }
                model.setVoiceState(1);
                // Registering may cancel the oldest pending request when the cap is reached.
                addDownloadRequest(request);

            }

            @Override
            public void onDownloadCanceled(int resultCode, List<DownloadModel> canceledModels)
            {
                super.onDownloadCanceled(resultCode, canceledModels);
                if (voiceModel == model) {
                    showCanceledState();
                }
                model.setVoiceState(0);
                Logger.log("DownloadFileGroupRequest onDownloadCanceled" + downloadModels.get(0).getDownloadUrl());
            }

            @Override
            public void onDownloadFinished(int resultCode, List<DownloadModel> downloadModels)
            {
                boolean current = voiceModel == model;
                if (current) {
                    showDownloadedState();
                }

                // Result codes 0 and 1 end the download: state goes back to 0 and the request is
                // untracked. Code 0 stops here; code 1 continues to the handling below, as does
                // any higher code, which leaves state and tracking unchanged.
                if (resultCode <= 1)
                {
                    model.setVoiceState(0);
                    removeDownloadRequest(request);
                }
                if (resultCode <= 0) {
                    return;
                }

                // When the view now shows another model, the finished one is only recorded as
                // downloaded (except for view type 1002), and no playback or navigation happens.
                if (!current) {
                    if (getMusicLibViewType() != 1002) {
                        VoiceCache.addDownloaded(model);
                    }
                    return;
                }

                // Both mode handling and recording use the view's current model, which equals
                // model here.
                handleDownloadResult(from, downloadModels);

                recordDownload(resultCode);

            }
        });
    }

    /**
     * 处理下载结果
     */
    private void handleDownloadResult(int from, List<DownloadModel> downloadModels)
    {
        // Mode 0 toggles playback of the first file, mode 1 launches preview or edit, and other
        // values do nothing.
        switch (from)
        {
            case 0:
                playFirstDownload(downloadModels);
                break;
            case 1:
                onAudioReady(downloadModels);
                break;
            default:
                break;
        }

    }

    private void onAudioReady(List<DownloadModel> downloadModels)
    {
        setPlayBtnViewByPlayState(false);
        stopPlayback();//点击使用该音乐时，停止播放
        launchPreviewOrEdit();
    }

    /**
     * Needs a model, a context and at least one file; the button is flipped before toggling so it
     * shows the state playback is about to enter.
     */
    private void playFirstDownload(List<DownloadModel> downloadModels)
    {
        if (!(voiceModel == null || context == null || downloadModels == null || downloadModels.size() == 0))
        {
            setPlayBtnViewByPlayState(!voiceModel.isPlaying());
            togglePlay(downloadModels.get(0).getDownloadFilePath());
        }
    }

    /**
     * Example: with isPlaying true the shared player is stopped; with false the audio at the given
     * path starts.
     */
    private void togglePlay(String downloadFilePath)
    {
        if (voiceModel.isPlaying())
        {
            stopPlayback();
        }
        else
        {
            startPlayback(downloadFilePath);
        }
    }

    private void startPlayback(String downloadFilePath)
    {

        // The listener runs before setPlaying(true), so it sees the model while it is not yet
        // marked playing.
        if (voiceStateChangeListener != null)
        {
            voiceStateChangeListener.onVoiceStateChanged(voiceModel);
        }
        voiceModel.setPlaying(true);
        // The stop callback clears playing on the model that was started, even if the view is
        // rebound meanwhile; its button reset applies to whatever this view currently shows.
        final VoiceModel playingModel = voiceModel;
        MusicPlayer.getInstance().play(downloadFilePath, false, true, context, new MusicPlayer.Listener()
        {

            @Override
            public void onPlayStopped(int mediaPlayerCurrentPosition, int mediaPlayerCurrentCount)
            {
                playingModel.setPlaying(false);
                setPlayBtnViewByPlayState(false);
            }

            @Override
            public void onPlayProgress(int mediaPlayerCurrentPosition)
            {

            }
        }, 0, 0);
    }

    /**
     * Stops the shared player first, then clears the flag on the current model only.
     */
    private void stopPlayback()
    {
        MusicPlayer.getInstance().stop();
        if (voiceModel != null)
        {
            voiceModel.setPlaying(false);
        }
    }

    private void setVoiceState(int state)
    {
        if (voiceModel == null)
        {
            return;
        }
        voiceModel.setVoiceState(state);
    }

    /**
     * 记录已下载的音乐列表
     */
    private void recordDownload(int resultCode)
    {
		// View type 1002 never records downloads; otherwise result codes 1 and above add the
		// current model to VoiceCache.
		if (getMusicLibViewType() == 1002) {
			return;
		}
        if (resultCode >= 1) {
			VoiceCache.addDownloaded(voiceModel);
		}

    }

    /**
     * A null list means no tracking. At the cap, the oldest request (index 0) is cancelled and
     * dropped before the new one is appended; with the default cap of 1, starting a second
     * download cancels the first.
     */
    private void addDownloadRequest(DownloadManager request)
        {

            if (downloadFileGroupRequests == null){
                return;
            }

        if (downloadFileGroupRequests.size() >= getMaxDownloadFilerequestSize())
        {
            downloadFileGroupRequests.get(0).cancel();
            Logger.log("mDownloadFileGroupRequestList:cancel"+String.valueOf(downloadFileGroupRequests.get(0)));
            downloadFileGroupRequests.remove(0);
        }
        downloadFileGroupRequests.add(request);
    }

    /**
     * Subclasses may raise this to allow several concurrent downloads.
     */
    protected int getMaxDownloadFilerequestSize(){
        return 1;
    }

    /**
     * Requests not in the list are ignored.
     */
    private void removeDownloadRequest(DownloadManager request)
    {
        if (downloadFileGroupRequests == null){
            return;
        }

        if (downloadFileGroupRequests.contains(request)){
            downloadFileGroupRequests.remove(request);
        }
    }

    /**
     * Subclasses return 1002 to keep downloads out of VoiceCache.
     */
    public int getMusicLibViewType(){
        return 0;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
