/*
 * Shows a full-screen action menu for one video, taken from the "videomodel" intent extra, with
 * report, delete, public/private toggle, save, wallpaper, costar, music and Weibo-story actions.
 * Each click is routed through onClick to one flow, and most flows end in dismissSharePopup, which
 * hides the menu. The costar flow chains network calls: music info, then the parent video if there
 * is one, then the play link, then a batch download, and finally it opens the preview editor.
 * Downloads share a single lazily created progress dialog, and the BACK key on that dialog stops
 * every running task. Results go back to the caller through setResult on the launching intent,
 * with a "type" extra of 1 (report), 3 (summary) or 4 (privacy, plus "isHide").
 */
package com.yixia.xiaokaxiu.controllers.activity.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wallpagerlib.WallPagerActivity;
import com.lorleria.mvpowerlibrary.wrapper.MVEPermissionManager;
import com.lorleria.mvpowerui.publish.MVUPreviewActivityHelper;
import com.yixia.powervlib.PowerVUIModule.PreviewActivityCreateInfo;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.SharePopBaseActivity;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.model.download.DownloadModel;
import com.yixia.xiaokaxiu.model.eventbus.VideoDeleteEvent;
import com.yixia.xiaokaxiu.model.eventbus.VideoPrivateEvent;
import com.yixia.xiaokaxiu.net.XiaokaxiuRequestHelper;
import com.yixia.xiaokaxiu.net.data.GetPlayLinkUrlResult;
import com.yixia.xiaokaxiu.net2.data.BaseResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppPreferences;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.Logger;
import unnamed.ConvertUtils;
import unnamed.EditorManager;
import unnamed.StoragePaths;
import unnamed.ToastUtils;
import unnamed.EventStatistics;
import unnamed.ShareDispatcher;
import unnamed.MusicShareHolder;
import unnamed.LogoutHelper;
import unnamed.ListItemStats;
import unnamed.PlayLinkFetcher;
import unnamed.PendingRequest;
import com.yixia.xiaokaxiu.requests.video.GetShareInfoRequest;
import com.yixia.xiaokaxiu.requests.video.VideoContentRequest;
import unnamed.SetPrivateRequest;
import unnamed.SetPublicRequest;
import unnamed.StatusRequest;
import unnamed.DetailRequest;
import unnamed.LoadingDialog;
import io.reactivex.disposables.CompositeDisposable;
import com.yixia.xiaokaxiu.requests.voice.GetMusicInfoRequest;
import unnamed.StringUtil;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.EventBusHelper;
import unnamed.BatchDownloadListener;
import unnamed.DownloadManager;
import unnamed.DownloadCallback;
import unnamed.FileDownloadTask;

public class PlayVideoMoreActivity extends SharePopBaseActivity implements View.OnClickListener {
    /**
     * Root of the menu. It is made INVISIBLE while a download runs and whenever dismissSharePopup
     * is called.
     */
    private RelativeLayout rootLayout;
    private DownloadManager extraDownloadTask;
    /**
     * Single-file download task, shared by the save/wallpaper flow and the Weibo-story flow. A
     * later start replaces the reference. It is stopped in onPause and on BACK in the dialog, and
     * cancelled in onDestroy.
     */
    private FileDownloadTask saveDownloadTask;
    /**
     * Batch download task for the costar flow. It is stopped in onPause and on BACK in the
     * progress dialog.
     */
    private DownloadManager videoDownloadTask;
    /**
     * One dialog reused by every download. createProgressDialog builds it on first use, and
     * initViews only dismisses it, so later flows update the same instance.
     */
    private LoadingDialog progressDialog;
    private TextView reportView;
    private TextView deleteView;
    private TextView summaryView;
    private TextView publishView;
    private TextView topView;
    private TextView saveView;
    private TextView cancelView;
    private TextView costarView;
    private TextView musicView;
    private TextView wallPagerView;
    /**
     * Read from the intent. When it is missing, onCreate returns before any button gets a
     * listener, so none of the actions can run.
     */
    private VideoModel videoModel;
    /**
     * Forwarded to the music content page as "source" and stored in MusicShareHolder by
     * finishIfNeeded.
     */
    private String reportSourceExtra;
    /**
     * Copied from videoModel in onCreate. The value 8 is handled as an image: costar is hidden,
     * and saving uses the original cover instead of the video link.
     */
    private int videoType;

    /**
     * Reloaded from preferences in onActivityResult, because a login started from the report
     * button changes it.
     */
    private MemberModel loginMember;//登陆的人

    private Map<String, String> requestParams = new HashMap<String, String>();

    /**
     * Play-link lookup for the costar flow, cancelled in onDestroy.
     */
    private PlayLinkFetcher playLinkRequest;

    /**
     * Click statistics for the report, save and costar actions, each tagged with sourceTabExtra.
     */
    private ListItemStats reportHelper;

    private GetMusicInfoRequest voiceRequest;

    /**
     * Music info fetched at the start of the costar flow. downloadAndPlay and buildVoiceModel read
     * it only while hasLrc is true.
     */
    private VoiceModel voiceModel;

    // 原音频带歌词时，合演使用原音频而不是视频
    private boolean hasLrc = false;

    /**
     * The value "SHARE_FROM_FOUND_LIST" hides costar, save and wallpaper, and triggers
     * loadShareInfo.
     */
    private String shareFrom;

    /**
     * Cancelled and cleared in onDestroy, as are the private, status and detail requests below.
     */
    private SetPublicRequest setPublicRequest;

    private SetPrivateRequest setPrivateRequest;

    private StatusRequest statusRequest;

    private DetailRequest detailRequest;

    private String sourceTabExtra;

    private GetShareInfoRequest shareInfoRequest;

    private PendingRequest pendingRequest;

    /**
     * Parent-video lookup used when the clicked video has a non-zero parentid.
     */
    private VideoContentRequest videoInfoRequest;
    /**
     * Holds the delete-video subscription, so that onDestroy can dispose it before its callbacks
     * reach a destroyed activity.
     */
    private CompositeDisposable disposables;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        popClsssActivitys(PlayVideoMoreActivity.class,this); // 把之前的activity pop掉
        // The window flags and the content view are set before super.onCreate, so the base class
        // starts with the layout already inflated.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFullScreen(true);
        setContentView(R.layout.play_video_more_layout);
        super.onCreate(savedInstanceState);

        disposables = new CompositeDisposable();
        videoModel = (VideoModel) getIntent().getSerializableExtra("videomodel");
        reportSourceExtra = getIntent().getStringExtra("VIDEO_REPORT_SOURCE");
        rootLayout = (RelativeLayout) findViewById(R.id.play_video_more_root);
        loginMember = AppPreferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
        shareFrom = getIntent().getStringExtra("share_from");
        sourceTabExtra = getIntent().getStringExtra("source_tab");

        // rootLayout and the intent extras are already read at this point, so back press still
        // reaches dismissSharePopup even without a video.
        if (videoModel == null) {
            return;
        }
        videoType = videoModel.getVideoType();
        // The own flag on the base class's shareModel follows the same member-id comparison that
        // picks the delete or report button below.
        if (isOwnVideo()) {
            shareModel.setOwn(true);
        } else {
            shareModel.setOwn(false);
        }

        //这里是可能会用到的功能的按钮
        reportView = (TextView) findViewById(R.id.video_report);
        deleteView = (TextView) findViewById(R.id.video_delete);
        summaryView = (TextView) findViewById(R.id.video_summary);
        publishView = (TextView) findViewById(R.id.video_publish);
        topView = (TextView) findViewById(R.id.video_top);
        saveView = (TextView) findViewById(R.id.video_save);
        wallPagerView = (TextView) findViewById(R.id.tv_wall_pager);
        costarView = (TextView) findViewById(R.id.costar_tv);
        musicView = (TextView) findViewById(R.id.music_tv);
        cancelView = (TextView) findViewById(R.id.txt_cancel);

        // updateButtonsVisibility also decides save and wallpaper visibility. The publish button
        // is shown only to the video's owner.
        if (isOwnVideo()) { //自己的视频，显示删除按钮
            updateButtonsVisibility(R.id.video_delete);
            publishView.setVisibility(View.VISIBLE);
        } else {//别人的视频，显示举报按钮
            updateButtonsVisibility(R.id.video_report);
            publishView.setVisibility(View.GONE);
        }

        if (videoType == 8) {//图片 暂不支持合演
            costarView.setVisibility(View.GONE);
        }
        // Applied after updateButtonsVisibility, so this hides save and wallpaper again no matter
        // what that method chose.
        if ("SHARE_FROM_FOUND_LIST".equals(shareFrom)) {
            costarView.setVisibility(View.GONE);
            saveView.setVisibility(View.GONE);
            wallPagerView.setVisibility(View.GONE);
            loadShareInfo(videoModel.getVideoid());
        }

        // Runs for every video, including ones whose publish button is hidden, so the icon and
        // label always match if_hide.
        updatePrivateButton();


        // The Weibo-story button has no field and is looked up directly.
        reportView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        costarView.setOnClickListener(this);
        musicView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        wallPagerView.setOnClickListener(this);
        findViewById(R.id.sina_weibo_story).setOnClickListener(this);

        reportHelper = new ListItemStats();


    }

    @Override
    public void onClick(View v) {
    	// The base class handles every click first. Ids not listed below get no further action
    	// here.
    	super.onClick(v);
    	
        switch (v.getId()) {
            case R.id.video_report://举报
                // The report needs both a positive video id and a positive member id. A logged-out
                // user goes through checkLogin with request code 1002, and onActivityResult
                // finishes the report when that login returns. The popup is dismissed in both
                // branches.
                if (videoModel.getVideoid() > 0 && videoModel.getMemberid() > 0) {
                    if (LogoutHelper.checkLogin(context, 1002)) {
                        // The launching intent is reused as the result data, so the caller gets
                        // its own extras back plus the type and ids added here.
                        Intent intent = getIntent();
                        intent.putExtra("type", 1);
                        intent.putExtra("videoId", ConvertUtils.longToString(videoModel.getVideoid()));
                        intent.putExtra("memberId", ConvertUtils.longToString(videoModel.getMemberid()));
                        reportHelper.reportReport(videoModel, sourceTabExtra);
                        this.setResult(RESULT_OK, intent);
                    } else {//未登录
                        EventStatistics.reportLoginRequired(context, "6");
                    }

                    dismissSharePopup();
                }
                break;
            case R.id.video_delete://删除
                if (videoModel == null) {
                    return;
                }
                EventStatistics.reportDeleteClick(this,
                        ConvertUtils.longToString(videoModel.getVideoid()),
                        videoModel.getTopic(),
                        ConvertUtils.longToString(videoModel.getVoiceid()));
                confirmDelete();
                break;
            case R.id.video_summary:
                // Returns type 3 to the caller without any other work.
                Intent intent = getIntent();
                intent.putExtra("type", 3);
                this.setResult(RESULT_OK, intent);
                dismissSharePopup();
                break;

            case R.id.video_publish:
                //公开 私有切换
                togglePrivacy();
                break;
            case R.id.video_save://保存视频
                reportHelper.reportSave(videoModel, sourceTabExtra);
                // Save and wallpaper share saveMedia; the flag decides whether the finished file
                // opens the wallpaper screen.
                saveMedia(false);
                break;
            case R.id.tv_wall_pager:
                saveMedia(true);
                break;
            case R.id.costar_tv:
                if (videoModel == null) {
                    return;
                }
                reportHelper.reportCostar(videoModel, sourceTabExtra);
                EventStatistics.reportCostarClick(PlayVideoMoreActivity.this,
                        ConvertUtils.longToString(videoModel.getVideoid()),
                        videoModel.getTopic(), ConvertUtils.longToString(videoModel.getVoiceid()));
                // Starts the costar chain: fetchVoiceThenDownload, then downloadVideo, then
                // loadPlayLink, then downloadAndPlay.
                fetchVoiceThenDownload(videoModel);

                break;
            case R.id.music_tv:
                // Opens the music page first, then asks the player to pause through the event bus,
                // then hides the menu.
                finishIfNeeded();
                EventBusHelper.getInstance().post("PLAY_VIDEO_MORE_PAUSE_VIDEO");
                dismissSharePopup();
                break;
            case R.id.sina_weibo:
                EventBusHelper.getInstance().post("PLAY_VIDEO_MORE_PAUSE_VIDEO");
                break;
            case R.id.sina_weibo_story:
                if (videoModel == null) {
                    return;
                }
                shareModel.setChannel("weiboStory");
                // shareModel.getId() must hold a numeric string, because Integer.valueOf throws
                // NumberFormatException otherwise.
                reportShareAction(Integer.valueOf(shareModel.getId()), shareModel.getChannel());

                EventStatistics.reportShareClick(PlayVideoMoreActivity.this, "1", "6", "1", ConvertUtils.longToString(videoModel.getVideoid()), videoModel.getTopic(), ConvertUtils.longToString(videoModel.getVoiceid()));

                // Downloads the video to the download directory and hands the file to
                // ShareDispatcher once it finishes.
                downloadAndOpen();

                break;
            case R.id.txt_cancel:

                dismissSharePopup();
                break;

        }
    }

    /**
     * Both failure paths dismiss the progress dialog and show the same "load failed" toast. On
     * success the returned play link, not the model's own linkurl, is the one that gets
     * downloaded.
     */
    private void loadPlayLink(final VideoModel video) {
        if (video == null) {
            return;
        }
        playLinkRequest = new PlayLinkFetcher();
        playLinkRequest.fetchPlayLink(video.getScid(), String.valueOf(video.getVideoid()), "0", new PlayLinkFetcher.PlayLinkCallback() {
            @Override
            public void onPlayLinkResult(GetPlayLinkUrlResult playLinkUrlResult) {
                if (playLinkUrlResult != null && playLinkUrlResult.isSuccess()) {
                    downloadAndPlay(playLinkUrlResult.getData().getPlay_linkurl(), video);
                } else {
                    initViews();
                    ToastUtils.show(context, "加载失败");
                }
            }

            @Override
            public void onPlayLinkFailed() {
                initViews();
                ToastUtils.show(context, "加载失败");
            }
        });
    }

    /**
     * When the write-storage permission is missing, the permission is requested and this call
     * stops, so the user has to trigger costar again after granting it.
     */
    private void downloadVideo(VideoModel myVideoModel) {
        //先判断权限
        if (!MVEPermissionManager.checkPermission(PlayVideoMoreActivity.this, MVEPermissionManager.PermissionType.WriteExternalCard)) {
            MVEPermissionManager.requestPermission(PlayVideoMoreActivity.this, MVEPermissionManager.PermissionType.WriteExternalCard);
        } else {


            if (videoModel != null) {
                // A costar of a costar is redirected to its parent. For example, a video with
                // parentid 5 fetches video 5, which re-enters here with parentid 0 and continues
                // to loadPlayLink.
                if (myVideoModel.parentid != 0) {
                    fetchVideoThenDownload(String.valueOf(myVideoModel.parentid));
                    return;
                }

                loadPlayLink(myVideoModel);


                // The menu is hidden and the dialog shown right after the request is issued. The
                // play-link callback arrives later and either closes the dialog or moves on to the
                // download.
                rootLayout.setVisibility(View.INVISIBLE);
                showProgress(activity, "加载中", 0);

            }
        }
    }

    /**
     * Needs a non-empty play link. The batch downloads the original audio first, but only while
     * hasLrc is true and music info was loaded, then the video as scid plus ".mp4"; for scid "abc"
     * that file is "abc.mp4".
     */
    private void downloadAndPlay(String playLinkUrl, final VideoModel myVideoModel) {


        if (TextUtils.isEmpty(playLinkUrl) || myVideoModel == null) {
            initViews();
            ToastUtils.show(context, "加载失败");
            return;
        }
        List<DownloadModel> downloadModels = new ArrayList<DownloadModel>();


        if (hasLrc) {
            if (voiceModel != null) {
                downloadModels.add(new DownloadModel(voiceModel.audio));
            }
        }

        downloadModels.add(new DownloadModel(playLinkUrl,
                myVideoModel.getScid() + ".mp4"));
        videoDownloadTask = new DownloadManager();
        videoDownloadTask.startDownload(downloadModels, new BatchDownloadListener() {

            @Override
            public void onDownLoadStart(List<DownloadModel> downloadInfo) {
                super.onDownLoadStart(downloadInfo);
                showProgress(PlayVideoMoreActivity.this.activity, "加载中", 0);
            }

            @Override
            public void onDownloadProress(List<DownloadModel> downloadInfo, int progress) {
                super.onDownloadProress(downloadInfo, progress);
                // Updates the shared dialog in place rather than creating a new one.
                createProgressDialog((Activity) context, "加载中", progress);
            }

            @Override
            public void onDownloadFinished(int resultCode, List<DownloadModel> downloadInfo) {
                initViews();
                // A resultCode of zero or below means the batch failed. On success the built voice
                // model is added to the music editor before the preview activity starts, and the
                // player is paused.
                if (resultCode <= 0) {
                    ToastUtils.show(context, "加载失败");
                } else {
                    VoiceModel voiceModel = buildVoiceModel(myVideoModel);
                    EditorManager.getInstance().getMusicEditor().addMusicItem(voiceModel);
                    Intent intent = MVUPreviewActivityHelper.createIntentForStartPreviewActivity(context,
                            new PreviewActivityCreateInfo(null, voiceModel.getMusicid(), true, null, null, 0l, 0l), 1);
                    intent.putExtra("VoiceModel", voiceModel);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_bottom_in_login, 0);
                    EventStatistics.reportMusicAction(PlayVideoMoreActivity.this, 3, voiceModel.getMusicid(), "");
                    EventBusHelper.getInstance().post("PLAY_VIDEO_MORE_PAUSE_VIDEO");
                }

            }
        });
    }

    /**
     * musicid comes from the video's voiceid, and an empty conversion stops the flow. A failed
     * music request clears hasLrc, and hasLrc becomes true only when the fetched music shows
     * lyrics. Either way the flow goes on to downloadVideo, so missing music info does not block
     * the costar.
     */
    private void fetchVoiceThenDownload(final VideoModel myVideoModel) {
        if (!MVEPermissionManager.checkPermission(PlayVideoMoreActivity.this, MVEPermissionManager.PermissionType.WriteExternalCard)) {
            MVEPermissionManager.requestPermission(PlayVideoMoreActivity.this, MVEPermissionManager.PermissionType.WriteExternalCard);
        } else {
            if (myVideoModel == null) {
                return;
            }
            String musicid = ConvertUtils.longToString(myVideoModel.voiceid);
            if (TextUtils.isEmpty(musicid)) {
                return;
            }
            showProgress(activity, "加载中", 0);
            Map<String, String> map = new HashMap<>();
            map.put("musicid", musicid);
            voiceRequest = new GetMusicInfoRequest();
            voiceRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
                @Override
                public void requestDidFinished(SXBaseDataRequest request, SXRequestResult apiResponse) {
                    if (!apiResponse.isSuccess()) {
                        hasLrc = false;
                    } else {
                        voiceModel = (VoiceModel) apiResponse.responseData;
                        if (voiceModel != null && voiceModel.isShowLrc()) {
                            hasLrc = true;
                        }
                    }

                    downloadVideo(videoModel);

                }

                @Override
                public void requestDidStarted(SXBaseDataRequest request) {

                }
            }, map).execute();
        }
    }

    /**
     * Reads the "video" entry of the response map. Only a parent with status 1 continues the
     * download; any other status shows a toast saying the original video was deleted.
     */
    private void fetchVideoThenDownload(final String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        videoInfoRequest = new VideoContentRequest();
        Map<String, String> map = new HashMap<>();
        map.put("videoid", videoId);
        videoInfoRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult apiResponse) {
                if (!apiResponse.isSuccess()) {
                    int responseCode = apiResponse.responseResult;
                    initViews();
                    ToastUtils.show(context, "加载失败");
                } else {
                    HashMap dataMap = (HashMap) apiResponse.responseData;
                    VideoModel myVideoModel = (VideoModel) dataMap.get("video");
                    if (myVideoModel.getStatus() != 1) {
                        initViews();
                        ToastUtils.show(context, "原视频已删除，无法合演");
                    } else if (myVideoModel.getStatus() == 1) {
                        downloadVideo(myVideoModel);
                    }
                }
            }

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }
        }, map).execute();
    }


    /**
     * A null video yields an empty model. The audio is the real music file when lyrics are
     * available, and otherwise the video itself. For scid "abc" without lyrics, the voice file is
     * "abc.mp4" and the video file is the platform separator followed by "abc.mp4". parentid and
     * costarAuthor record the video being performed with.
     */
    private VoiceModel buildVoiceModel(VideoModel myVideoModel) {
        VoiceModel voiceModel = new VoiceModel();
        if (myVideoModel == null) {
            return voiceModel;
        }
        voiceModel.setMusicid(myVideoModel.getVoiceid() + "");
        voiceModel.setCover(myVideoModel.getCover());
        if (hasLrc && this.voiceModel != null) { //有歌词，使用真是音频
            voiceModel.setAudio(this.voiceModel.getAudio());
            voiceModel.setVoiceFileName(this.voiceModel.getVoiceFileName());
        } else {//否则使用视频
            voiceModel.setAudio(myVideoModel.getLinkurl());
            voiceModel.setVoiceFileName(myVideoModel.getScid() + ".mp4");
        }
        voiceModel.setVideolinkurl(myVideoModel.getLinkurl());
        voiceModel.setVideoFileName(File.separator + myVideoModel.getScid() + ".mp4");
        voiceModel.setTitle(myVideoModel.getMusictitle());
        voiceModel.setParentid(ConvertUtils.longToString(myVideoModel.getVideoid()));
        voiceModel.setCostarAuthor(myVideoModel.getNickname());
        voiceModel.setShowLrc("0");
        voiceModel.setThemeType(101);
        return voiceModel;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops both downloads and closes the dialog. Network callbacks from
        // the costar chain that are already in flight can still arrive afterwards.
        if (saveDownloadTask != null) {
            saveDownloadTask.stop();
        }
        if (videoDownloadTask != null) {
            videoDownloadTask.stop();
        }
        initViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the activity stops without finishing, for example when another screen covers it,
        // the player is paused and the menu is dismissed.
        if (!isFinishing()) {
            EventBusHelper.getInstance().post("PLAY_VIDEO_MORE_PAUSE_VIDEO");
            dismissSharePopup();
        }
    }

    /**
     * An image (type 8) saves its original cover, and everything else saves linkurl. An empty URL
     * does nothing and shows no message. isWallPager is a boxed Boolean, and both callers pass a
     * literal.
     */
    private void saveMedia(final Boolean isWallPager) {
        if (!MVEPermissionManager.checkPermission(PlayVideoMoreActivity.this, MVEPermissionManager.PermissionType.WriteExternalCard)) {
            MVEPermissionManager.requestPermission(PlayVideoMoreActivity.this, MVEPermissionManager.PermissionType.WriteExternalCard);
        } else {
            if (videoModel != null) {
                String linkUrl = null;
                if (videoType == 8) {
                    linkUrl = videoModel.getCover_original();
                } else {
                    linkUrl = videoModel.getLinkurl();
                }

                if (!TextUtils.isEmpty(linkUrl)) {
                    downloadMedia(linkUrl, isWallPager);
                }
            }
        }
    }

    private void downloadMedia(String url, final Boolean isWallPager) {
        rootLayout.setVisibility(View.INVISIBLE);
        DownloadModel downloadModel = new DownloadModel(url);
        saveDownloadTask = new FileDownloadTask();
        saveDownloadTask.startDownload(downloadModel, new DownloadCallback() {


            @Override
            public void onDownloadStarted(DownloadModel downloadInfo) {
                super.onDownloadStarted(downloadInfo);
                // The same text is shown for both start and progress: a photo or a video label,
                // depending on videoType.
                showProgress(PlayVideoMoreActivity.this.activity, videoType == 8 ? "正在保存照片" : "正在保存视频", 1);
                refreshOwnership();
            }

            @Override
            public void onDownloadProgress(DownloadModel downloadInfo, int progress) {
                super.onDownloadProgress(downloadInfo, progress);
                createProgressDialog((Activity) context, videoType == 8 ? "正在保存照片" : "正在保存视频", progress);
            }

            @Override
            public void onDownloadFinished(int resultCode, DownloadModel downloadInfo) {
                initViews();
                // Only a successful wallpaper download opens WallPagerActivity. A failed wallpaper
                // download falls through to the "save failed" toast. A normal save reports the
                // directory and hands the file to the media scanner. The popup is dismissed in
                // every case.
                if (isWallPager && resultCode > 0) {
                    Intent intent = new Intent(activity, WallPagerActivity.class);
                    intent.putExtra("video_path", downloadInfo.getDownloadFilePath());
                    startActivity(intent);
                } else {
                    if (resultCode <= 0) {
                        ToastUtils.show(context, "保存失败");
                    } else {
                        ToastUtils.show(context, "已保存至" + downloadInfo.getDownloadFileDir() + "目录");
                        scanMediaFile(downloadInfo.getDownloadFilePath());
                    }
                }
                dismissSharePopup();
            }
        });
    }

    private void downloadAndOpen() {
        if (!MVEPermissionManager.checkPermission(PlayVideoMoreActivity.this, MVEPermissionManager.PermissionType.WriteExternalCard)) {
            MVEPermissionManager.requestPermission(PlayVideoMoreActivity.this, MVEPermissionManager.PermissionType.WriteExternalCard);
        } else {
            if (videoModel != null) {
                rootLayout.setVisibility(View.INVISIBLE);
                String linkUrl = videoModel.getLinkurl();
                if (TextUtils.isEmpty(linkUrl)) {
                    ToastUtils.show(context, "加载失败");
                    return;
                }
                showProgress(activity, "加载中", 0);
                DownloadModel downloadModel = new DownloadModel(linkUrl);
                // The anonymous subclass only overrides the save directory, so this file lands in
                // StoragePaths' download directory instead of the task's default location.
                saveDownloadTask = new FileDownloadTask() {
                    // 保存到专用的下载目录
                    @Override
                    protected String getSavePath() {
                        return StoragePaths.getDownloadDir();
                    }
                };
                saveDownloadTask.startDownload(downloadModel, new DownloadCallback() {
                    @Override
                    public void onDownloadStarted(DownloadModel downloadInfo) {
                        super.onDownloadStarted(downloadInfo);
                        showProgress(activity, "加载中", 0);
                    }

                    @Override
                    public void onDownloadProgress(DownloadModel downloadInfo, int progress) {
                        super.onDownloadProgress(downloadInfo, progress);
                        createProgressDialog((Activity) context, "加载中", progress);
                    }

                    @Override
                    public void onDownloadFinished(int resultCode, DownloadModel downloadInfo) {
                        initViews();
                        // Only a successful download with non-null info is handed to
                        // ShareDispatcher, and a failure shows the "load failed" toast.
                        if (resultCode <= 0) {
                            ToastUtils.show(context, "加载失败");
                        } else {
                            if (downloadInfo != null) {
                                ShareDispatcher.shareFile(context, downloadInfo.getDownloadFilePath());
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Returns false without showing anything when the activity is null or finishing. Otherwise it
     * shows the shared dialog and installs the BACK handler again on each call.
     */
    public boolean showProgress(final Activity activity, String
            message, int progress) {


        progressDialog = createProgressDialog(activity, message, progress);
        if (progressDialog == null) {
            return false;
        } else {
            progressDialog.show();
        }
        setDialogKeyListener();
        return true;
    }

    private void setDialogKeyListener() {
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-down of BACK is consumed. It stops all three download tasks, closes
                // the dialog and hides the menu, instead of the plain cancel that setCancelable
                // would give. The key-up is passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (saveDownloadTask != null) {
                        saveDownloadTask.stop();
                    }
                    if (videoDownloadTask != null) {
                        videoDownloadTask.stop();
                    }
                    if (extraDownloadTask != null) {
                        extraDownloadTask.stop();
                    }
                    initViews();
                    dismissSharePopup();
                    return true;
                }
                return false;
            }
        });
    }

    public LoadingDialog createProgressDialog(final Activity activity, String message, int progress) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        // The message is set directly only when the dialog is created; after that, update carries
        // the message and progress into the existing instance.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(true);
        }
        progressDialog.update(activity, message, progress);
        return progressDialog;
    }

    public void initViews() {
        // Nothing is dismissed once the activity is finishing. The dialog reference is kept so
        // that later flows reuse it.
        if (this.isFinishing()) {
            return;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void refreshOwnership() {
        boolean originalIsOwn = isOwnVideo();
    }

    /**
     * Registers the saved file with the platform media scanner so that gallery apps can list it.
     * An empty path is skipped, and any exception is only printed.
     */
    private void scanMediaFile(String path) {
        if (StringUtil.isEmpty(path)) {
            return;
        }
        try {
            MediaScannerConnection.scanFile(this, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Logger.d("scanvideo", "Finished scanning " + path + " New row: " + uri);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void togglePrivacy() {
        if (videoModel == null) {
            return;
        }
        // if_hide picks the direction: a hidden video is made public, otherwise it is made
        // private. A responseResult of 1 counts as success; the model and button are updated, type
        // 4 is returned with the new isHide, and a VideoPrivateEvent is posted. On failure the
        // server message is shown. Both outcomes dismiss the popup.
        if (videoModel.isIf_hide()) {
            setPublicRequest = new SetPublicRequest();
            Map<String, String> map = new HashMap<String, String>();
            map.put("videoid", ConvertUtils.longToString(videoModel.getVideoid()));
            setPublicRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
                @Override
                public void requestDidFinished(SXBaseDataRequest request, SXRequestResult apiResponse) {
                    if (apiResponse.responseResult == 1) {
                        Intent intent = getIntent();
                        intent.putExtra("type", 4);
                        intent.putExtra("isHide", false);
                        videoModel.setIf_hide(false);
                        updatePrivateButton();
                        // The first argument is "1" when the video is made public and "0" when it
                        // is made private.
                        EventStatistics.reportPrivacyChange(context, "1", String.valueOf(videoModel.getVideoid()), String.valueOf(videoModel.getTopicId()), String.valueOf(videoModel.getVoiceid()));

                        setResult(RESULT_OK, intent);
                        VideoPrivateEvent event = new VideoPrivateEvent("video_set_public", videoModel.getVideoid());
                        EventBusHelper.getInstance().post(event);
                        if (StringUtil.isNotEmpty(apiResponse.responseMessage)) {
                            ToastUtils.show(context, apiResponse.responseMessage);
                        }
                    } else {
                        ToastUtils.show(context, apiResponse.responseMessage);
                    }
                    dismissSharePopup();
                }

                @Override
                public void requestDidStarted(SXBaseDataRequest request) {

                }
            }, map).execute();
        } else {
            setPrivateRequest = new SetPrivateRequest();
            Map<String, String> map = new HashMap<String, String>();
            map.put("videoid", ConvertUtils.longToString(videoModel.getVideoid()));
            setPrivateRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
                @Override
                public void requestDidFinished(SXBaseDataRequest request, SXRequestResult apiResponse) {
                    if (apiResponse.responseResult == 1) {
                        Intent intent = getIntent();
                        intent.putExtra("type", 4);
                        intent.putExtra("isHide", true);
                        setResult(RESULT_OK, intent);
                        videoModel.setIf_hide(true);
                        updatePrivateButton();
                        EventStatistics.reportPrivacyChange(context, "0", String.valueOf(videoModel.getVideoid()), String.valueOf(videoModel.getTopicId()), String.valueOf(videoModel.getVoiceid()));
                        VideoPrivateEvent event = new VideoPrivateEvent("video_set_private", videoModel.getVideoid());
                        EventBusHelper.getInstance().post(event);
                        if (StringUtil.isNotEmpty(apiResponse.responseMessage)) {
                            ToastUtils.show(context, apiResponse.responseMessage);
                        }
                    } else {
                        ToastUtils.show(context, apiResponse.responseMessage);
                    }
                    dismissSharePopup();
                }

                @Override
                public void requestDidStarted(SXBaseDataRequest request) {

                }
            }, map).execute();
        }
    }

    private void confirmDelete() {
        // The message is a single line, ellipsized at the end, and the image text is chosen for
        // type 8. The negative button only closes the dialog; the positive one calls deleteVideo.
        TextView txt = new TextView(context);
        txt.setGravity(Gravity.CENTER);
        txt.setPadding(10, 42, 10, 10);
        txt.setTextSize(17);
        txt.setSingleLine(true);
        txt.setEllipsize(TextUtils.TruncateAt.END);

        if (videoType == 8) {
            txt.setText(getResources().getString(R.string.image_delete_tips));

        } else {
            txt.setText(getResources().getString(R.string.video_delete_tips));

        }
        new AlertDialog.Builder(this, R.style.dialog).setView(txt).setNegativeButton(R.string.record_camera_cancel_dialog_no, null)
                .setPositiveButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        deleteVideo();

                    }
                }).setCancelable(true).create().show();
    }

    private void deleteVideo() {
        if (videoModel == null) {
            return;
        }
        // Without a positive video id, no request is sent.
        if (videoModel.getVideoid() <= 0) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("videoid", ConvertUtils.longToString(videoModel.getVideoid()));

        Disposable disposable = XiaokaxiuRequestHelper.deleteVideoRequest(map)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onSuccess((BaseResult) o);
                    }

                    public void onSuccess(BaseResult baseResult) throws Exception {
                        if (baseResult != null) {
                            // A result of 1 posts a VideoDeleteEvent carrying the whole model and
                            // closes the popup. Any other result shows the server message, and a
                            // null result or an error shows "delete video failed".
                            if (baseResult.getResult() == 1) {
                                VideoDeleteEvent event = new VideoDeleteEvent("PLAY_VIDEO_MORE_DELETE_VIDEO", videoModel);
                                EventBusHelper.getInstance().post(event);
                                dismissSharePopup();
                            } else {
                                ToastUtils.show(context, baseResult.getMsg());
                            }
                        } else {
                            ToastUtils.show(context, "删除视频失败");
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable ex) throws Exception {
                        ToastUtils.show(context, "删除视频失败");
                    }
                });
        // Adding the subscription here lets onDestroy dispose it.
        disposables.add(disposable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A member id of zero or below, or no stored user, counts as logged out. Only a logged-in
        // return for code 1002 on someone else's video completes the report with type 1. No ids
        // are added here, unlike the direct report path.
        loginMember = AppPreferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
        boolean isLogin = false;
        if (loginMember != null) {
            isLogin = loginMember.memberid > 0;
        }
        if (requestCode == 1002 && isLogin && !isOwnVideo()) { //举报
            Intent intent = getIntent();
            intent.putExtra("type", 1);
            this.setResult(RESULT_OK, intent);
            dismissSharePopup();
        }
    }

    @Override
    public void dismissSharePopup() {
        // The base class dismisses first, then the root layout is hidden.
        super.dismissSharePopup();        rootLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back only dismisses the popup; super.onBackPressed is not called.
        dismissSharePopup();
    }

    /**
     * Exactly one of report and delete is shown. For the owner, save and wallpaper are hidden only
     * in the found-list case. For others, they are also hidden when is_download is 1; for example,
     * another user's video with is_download 1 shows report but no save.
     */
    private void updateButtonsVisibility(int showId) {
        if (showId == R.id.video_report) {
            reportView.setVisibility(View.VISIBLE);
        } else {
            reportView.setVisibility(View.GONE);
        }
        if (showId == R.id.video_delete) {
            deleteView.setVisibility(View.VISIBLE);
            if ("SHARE_FROM_FOUND_LIST".equals(shareFrom)) {
                saveView.setVisibility(View.GONE);
                wallPagerView.setVisibility(View.GONE);
            } else {
                saveView.setVisibility(View.VISIBLE);
                wallPagerView.setVisibility(View.VISIBLE);
            }
        } else {
            deleteView.setVisibility(View.GONE);
            boolean isDownload = videoModel.getIs_download() == 1;
            if (isDownload || "SHARE_FROM_FOUND_LIST".equals(shareFrom)) {
                saveView.setVisibility(View.GONE);
                wallPagerView.setVisibility(View.GONE);
            } else {
                saveView.setVisibility(View.VISIBLE);
                wallPagerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isOwnVideo() {
        // Both objects must be present. Ownership is plain equality of the logged-in member id and
        // the video's member id.
        if (loginMember != null && videoModel != null) {
            return loginMember.memberid == videoModel.memberid;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every pending network request and download is cancelled, and the delete subscription is
        // disposed, so no callback reaches this destroyed activity.
        if (pendingRequest != null) {
            pendingRequest.cancleRequest();
            pendingRequest = null;
        }
        if (disposables != null) {
            disposables.dispose();
        }
        if (playLinkRequest != null) {
            playLinkRequest.cancel();
        }
        if (setPublicRequest != null) {
            setPublicRequest.cancleRequest();
            setPublicRequest = null;
        }
        if (setPrivateRequest != null) {
            setPrivateRequest.cancleRequest();
            setPrivateRequest = null;
        }
        if (statusRequest != null) {
            statusRequest.cancleRequest();
            statusRequest = null;
        }
        if (detailRequest != null) {
            detailRequest.cancleRequest();
            detailRequest = null;
        }
        if (saveDownloadTask != null) {
            saveDownloadTask.cancel(true);
            saveDownloadTask = null;
        }
        if (extraDownloadTask != null) {
            extraDownloadTask.stop();
            extraDownloadTask = null;
        }
        if (voiceRequest != null) {
            voiceRequest.cancleRequest();
            voiceRequest = null;
        }
        if (shareInfoRequest != null) {
            shareInfoRequest.cancleRequest();
            shareInfoRequest = null;
        }
    }

    /**
     * On success, only the channel fields of shareModel are replaced.
     */
    private void loadShareInfo(long videoId) {
        Map<String, String> map = new HashMap<>();
        map.put("videoid", ConvertUtils.longToString(videoId));
        shareInfoRequest = new GetShareInfoRequest();
        shareInfoRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult apiResponse) {
                // On failure the default share channels in shareModel stay as they are.
                if (!apiResponse.isSuccess()) {
                    return;
                }
                ShareModel shareInfo = (ShareModel) apiResponse.responseData;
                applyShareInfo(shareInfo);
            }

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {
            }
        }, map).execute();
    }

    /**
     * Copies only the five channel fields. The rest of shareModel, such as own and channel, is
     * kept.
     */
    private void applyShareInfo(ShareModel shareInfo) {
        if (shareInfo == null || shareModel == null) {
            return;
        }
        shareModel.setqZone(shareInfo.getqZone());
        shareModel.setQq(shareInfo.getQq());
        shareModel.setWeibo(shareInfo.getWeibo());
        shareModel.setWeixin(shareInfo.getWeixin());
        shareModel.setWeixinCircle(shareInfo.getWeixinCircle());
    }

    /**
     * This does not finish the activity. It opens the music page by class name with the voice id,
     * source and video id, then stores the same video id and source in MusicShareHolder and clears
     * its extra.
     */
    public void finishIfNeeded() {
        if (videoModel == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicContentActivity");
        intent.putExtra("voiceid", ConvertUtils.longToString(videoModel.getVoiceid()));
        intent.putExtra("source", reportSourceExtra);
        intent.putExtra("videoId", ConvertUtils.longToString(videoModel.getVideoid()));

        context.startActivity(intent);
        EventStatistics.reportMusicEntry(context, "2", ConvertUtils.longToString(videoModel.getVoiceid()));
        MusicShareHolder.info.videoId = ConvertUtils.longToString(videoModel.getVideoid());
        MusicShareHolder.info.source = reportSourceExtra;
        MusicShareHolder.info.extra = "";
    }

    private void updatePrivateButton() {
        Drawable draw;
        // A hidden video gets the unlock icon and the "make public" label, and a public one gets
        // the private icon and the "make private" label. setBounds is required because
        // setCompoundDrawables draws with the bounds it is given.
        if (videoModel.isIf_hide()) {
            draw = getResources().getDrawable(
                    R.drawable.share_unlock_btn);
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            publishView.setCompoundDrawables(null, draw, null,
                    null);

            publishView.setText("转为公开");
        } else {
            draw = getResources().getDrawable(
                    R.drawable.share_private_btn);

            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());

            publishView.setCompoundDrawables(null, draw, null, null);

            publishView.setText("转为私密");
        }
    }

}
