/*
 * Shows one costar source video's header (sponsor name, title, cover image with blurred
 * background, audio duration, join count) above a pager whose first page is a ContentFragment, and
 * lets the user start a costar recording from it. The video arrives either as the "videomode"
 * intent extra or by id through VideoContentRequest; both paths end in bindVideoData, which copies
 * its fields and pushes the id to the content fragment. Tapping shoot chains GetMusicInfoRequest,
 * a storage permission check, PlayLinkFetcher and a DownloadManager batch, all sharing one
 * ProgressDialog, and ends by opening the preview screen with a VoiceModel built from the video.
 * The shoot button slides away or back as CostarViewLayout reports scroll direction.
 */
package com.yixia.xiaokaxiu.controllers.activity.costar;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lu.cif.esar.refresh.PullToRefreshFrameLayout;
import com.lorleria.mvpowerlibrary.wrapper.MVEPermissionManager;
import com.lorleria.mvpowerui.publish.MVUPreviewActivityHelper;
import com.yixia.powervlib.PowerVUIModule.PreviewActivityCreateInfo;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.play.PlayerActivity;
import com.yixia.xiaokaxiu.controllers.activity.topic.TopicEventBaseActivity;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.model.download.DownloadModel;
import com.yixia.xiaokaxiu.net.data.GetPlayLinkUrlResult;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.CostarViewLayout;
import com.yixia.xiaokaxiu.view.ViewPager.YXLazyViewPager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.AppPreferences;
import unnamed.ContentFragment;
import unnamed.ConvertUtils;
import unnamed.DensityUtils;
import unnamed.BatchDownloadListener;
import unnamed.DownloadManager;
import unnamed.EditorManager;
import unnamed.EventBusHelper;
import unnamed.EventStatistics;
import unnamed.PlayLinkFetcher;
import unnamed.ProgressDialog;
import unnamed.ResizeOptionsUtil;
import unnamed.TimeUtils;
import unnamed.ToastUtils;
import com.yixia.xiaokaxiu.requests.video.VideoContentRequest;
import com.yixia.xiaokaxiu.requests.voice.GetMusicInfoRequest;

/**
 * Implements ScrollDirectionListener so rootLayout can drive the shoot button animation; fields
 * such as fragments, currentPage and leftImageButton are inherited rather than declared here.
 */
public class CostarVideoActivity extends TopicEventBaseActivity implements CostarViewLayout.ScrollDirectionListener {


    /**
     * The layout is set before super.initTopNavigation() and before every findViewById, so both
     * the inherited navigation setup and the lookups below resolve against
     * activity_costar_video_activity.
     */
    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.activity_costar_video_activity);
        popClsssActivitys(CostarVideoActivity.class, this);
        super.initTopNavigation();

        // Read once; when it is null, openPlayer treats the viewer as someone other than the
        // video's owner.
        loginUser = AppPreferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
        rootLayout = (CostarViewLayout) findViewById(R.id.costar_root);

        leftImageButton.setImageResource(R.drawable.title_back_btn);
        leftImageButton.setVisibility(View.VISIBLE);

        //合演列表
        moreView = (TextView) findViewById(R.id.costar_more);
        emptyView = (TextView) findViewById(R.id.list_empty_view);
        //个人信息
        avatarView = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        blurBgView = (SimpleDraweeView) findViewById(R.id.iv_blur_bg);
        nameView = (TextView) findViewById(R.id.tv_name);
        videoTitleView = (TextView) findViewById(R.id.tv_title);
        durationView = (TextView) findViewById(R.id.tv_during);
        joinNumView = (TextView) findViewById(R.id.tv_join_num);
        //合演按钮
        shootButton = (ImageButton) findViewById(R.id.costar_shoot_ib);
        // The tag records whether the button is currently shown ("down") or hidden ("up");
        // onDirectionUp and onDirectionDown compare against it so each slide runs only on a real
        // change.
        shootButton.setTag("down");

        this.appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        this.toolbar = (Toolbar) findViewById(R.id.tool_bar);
        this.costarTitleView = (TextView) findViewById(R.id.costar_title);
        this.magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        this.viewPager = (YXLazyViewPager) findViewById(R.id.view_pager);

        refreshLayout = (PullToRefreshFrameLayout) findViewById(R.id.pull_to_refresh_frame_layout);

        // Fixed starting label; showLeftImageButton and dismissSharePopup overwrite this text
        // later.
        costarTitleView.setText("合演列表");
    }

    @Override
    public void loadData() {
        // Click wiring happens after the inherited loading step; every listener set here routes to
        // onClick below.
        super.loadData();
        //个人信息点击事件
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        //合演列表点击事件
        moreView.setOnClickListener(this);
        //监听上下滑动
        rootLayout.setScrollDirectionListener(this);
        //开始合演
        shootButton.setOnClickListener(this);


    }

    /**
     * Replaces the title with the sponsor_costar format filled with nickname, but only when the
     * title is not already the join_together_title string and a nickname has been bound.
     */
    @Override
    public void showLeftImageButton() {

        if (costarTitleView != null && !costarTitleView.getText().equals(context.getString(R.string.join_together_title)) && !TextUtils.isEmpty(nickname)) {
            costarTitleView.setText(String.format(context.getString(R.string.sponsor_costar), nickname));
        }
    }

    /**
     * Clears the title text, skipping the set call when it is already empty.
     */
    @Override
    public void dismissSharePopup() {
        if (costarTitleView != null && !costarTitleView.getText().equals("")) {
            costarTitleView.setText("");
        }
    }


    @Override
    public void setupContent() {

    }

    @Override
    public void bindListeners() {
        // The content fragment is registered in fragments under key 0 before super.bindListeners()
        // runs, and is also kept in its own field so syncVideoIdToContent and onRefreshBegin can
        // reach it directly.
        contentFragment = new ContentFragment();
        contentFragment.setIndex(0);
        fragments.put(0, contentFragment);

        super.bindListeners();
        // 为指示器和View pager加载数据
        setHotTitles();
        // Runs last so that the views and contentFragment already exist when bindVideoData writes
        // into them.
        loadIntentData(); //加载视频数据

    }

    // 刷新视频的ID到内容区域
    private void syncVideoIdToContent() {
        if (contentFragment != null) {
            contentFragment.setVideoId(videoId);
        }
    }

    /**
     * 下拉刷新
     *
     * @param frame
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (video == null) {
            loadIntentData();
        }
        loadAvatar();
        if (currentPage == 0 && contentFragment != null) {
            contentFragment.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // The activity's own ids are handled first; super.onClick(v) then runs for every click,
        // including these.
        switch (v.getId()) {
            case R.id.costar_more://合演列表
                startActivity(new Intent(context, CostarAggregateActivity.class));
                break;
            case R.id.costar_shoot_ib: //开始合演
                // Passing true means that, once music info arrives, the flow continues into the
                // permission check and download instead of only updating the duration line.
                loadVoiceInfo(video, true);
                break;
            case R.id.tv_name: //个人信息
                if (video != null) {
                    openPersonalPage();
                }
                break;
            case R.id.ibt_top_nav_left://返回
                finish();
                break;
            case R.id.iv_avatar://播放视频
                if (video != null) {
                    openPlayer();
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * Runs in one of two modes chosen by shouldDowload. In display mode, called from
     * requestVideoDetail, it only updates durationView. In download mode, called from the shoot
     * button, it logs the click and continues into checkPermissionAndDownload. When the video has
     * no voiceid, no request is sent, so neither mode does anything.
     */
    private void loadVoiceInfo(VideoModel video, final boolean shouldDowload) {
        if (video == null)
            return;

        String voiceid = ConvertUtils.asString(video.voiceid);
        if (!TextUtils.isEmpty(voiceid)) {
            if (shouldDowload) {
                showProgress(activity, "加载中", 0);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("musicid", voiceid);
            voiceInfoRequest = new GetMusicInfoRequest();
            voiceInfoRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
                @Override
                public void requestDidStarted(SXBaseDataRequest apiRequest) {
                }

                @Override
                public void requestDidFinished(SXBaseDataRequest apiRequest, SXRequestResult apiResponse) {
                    // voice is only replaced on a successful response; a failure clears hasLrc but
                    // leaves any earlier voice in place.
                    if (!apiResponse.isSuccess()) {
                        hasLrc = false;
                    } else {
                        voice = (VoiceModel) apiResponse.responseData;
                        if (voice != null && voice.isShowLrc()) {
                            hasLrc = true;
                        }
                    }
                    if (shouldDowload) {
                        // Falls back to "0" when no voice is known, so the costar click is still
                        // logged with a music id.
                        String musicId = "0";
                        if (voice != null) {
                            EventStatistics.logMusicAction(context, 7, voice.getMusicid(), "");
                            musicId = voice.getMusicid();
                        }

                        // Reads the activity's video field; both callers pass that same field, so
                        // it matches the parameter.
                        EventStatistics.logCostarClick(context, String.valueOf(CostarVideoActivity.this.video.getVideoid()),
                                String.valueOf(CostarVideoActivity.this.video.getTopicId()), musicId);
                        // This call may only request permission and start no download; see
                        // checkPermissionAndDownload.
                        checkPermissionAndDownload();
                    } else {
                        // A missing voice or a zero duration hides the duration line instead of
                        // showing an empty time.
                        if (voice != null && voice.getDuration() != 0) {
                            String time = TimeUtils.formatDuration(voice.getDuration());
                            durationView.setVisibility(View.VISIBLE);
                            durationView.setText(String.format(context.getString(R.string.costar_time), time));
                        } else {
                            durationView.setVisibility(View.GONE);
                        }
                    }

                }
            }, params).execute();
        }

    }

    /**
     * 获取真实播放地址
     *
     * @param videoModel
     */
    private void loadPlayLink(final VideoModel videoModel) {

        if (videoModel == null) {
            return;
        }
        playLinkRequest = new PlayLinkFetcher();
        playLinkRequest.fetchPlayLink(videoModel.getScid(), videoModel.getVideoid() + "", "0", new PlayLinkFetcher.PlayLinkCallback() {

            @Override
            public void onFailure() {
                dismissProgress();
                ToastUtils.show(context, "加载失败");
            }

            @Override
            public void onResult(GetPlayLinkUrlResult result) {
                if (result == null || !result.isSuccess()) {
                    dismissProgress();
                    ToastUtils.show(context, "加载失败");
                } else {
                    downloadMedia(result.getData().getPlay_linkurl(), videoModel);
                }
            }
        });
    }

    /**
     * 权限检测
     */
    private void checkPermissionAndDownload() {

        if (!MVEPermissionManager.checkPermission(this, MVEPermissionManager.PermissionType.WriteExternalCard)) {
            MVEPermissionManager.requestPermission(this, MVEPermissionManager.PermissionType.WriteExternalCard);
            return;
        }
        if (video != null) {
            loadPlayLink(video);
            showProgress(activity, "加载中", 0);
        }
    }

    /**
     * Builds the download batch. When lyrics are shown, the separate audio file goes first, then
     * the video is saved as scid + ".mp4". For example, scid "s1" is saved as "s1.mp4", the same
     * name buildVoiceModel records as the video file (and as the voice file when there are no
     * lyrics).
     */
    private void downloadMedia(String linkUrl, final VideoModel video) {

        if (TextUtils.isEmpty(linkUrl) || video == null) {
            dismissProgress();
            ToastUtils.show(context, "加载失败");
            return;
        }
        List<DownloadModel> downloadList = new ArrayList<DownloadModel>();
        // 显示歌词时单独下载音频
        if (hasLrc && voice != null) {
            downloadList.add(new DownloadModel(voice.audio));
        }
        // The file name comes from this.video, not from the video parameter; loadPlayLink passes
        // that same field.
        downloadList.add(new DownloadModel(linkUrl, this.video.getScid() + ".mp4"));

        downloader = new DownloadManager();
        downloader.download(downloadList, new BatchDownloadListener() {
            @Override
            public void onDownLoadStart(List<DownloadModel> downloadList) {
                super.onDownLoadStart(downloadList);
                showProgress(activity, "加载中", 0);
            }

            @Override
            public void onDownloadProress(List<DownloadModel> downloadList, int progress) {
                super.onDownloadProress(downloadList, progress);
                // Progress updates reuse the existing dialog through obtainProgressDialog, which
                // only refreshes its text and value.
                obtainProgressDialog(((Activity) context), "加载中", progress);
            }

            @Override
            public void onDownloadFinished(int state, List<DownloadModel> downloadList) {
                dismissProgress();
                // A positive state is treated as success; zero or a negative state only shows the
                // failure toast.
                if (state > 0) {
                    // The model is built from the activity's video, then registered with the
                    // editor's music support before the preview screen is opened with it as the
                    // "VoiceModel" extra.
                    VoiceModel voiceModel = buildVoiceModel(CostarVideoActivity.this.video);
                    EditorManager.getInstance().getMusicSupport().addMusicItem(voiceModel);
                    Intent intent = MVUPreviewActivityHelper.createIntentForStartPreviewActivity(context, new PreviewActivityCreateInfo(null, voiceModel.getMusicid(), true, null, null, 0L, 0L), 1);
                    intent.putExtra("VoiceModel", voiceModel);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_bottom_in_login, 0);
                    // Posts a pause event on the bus before this screen goes to the background.
                    EventBusHelper.getInstance().post("PLAY_VIDEO_MORE_PAUSE_VIDEO");
                    EventStatistics.logMusicAction(CostarVideoActivity.this, 7, voiceModel.getMusicid(), "");
                } else {
                    ToastUtils.show(context, "加载失败");
                }
            }
        });

    }

    /**
     * 构建音乐Model
     *
     * @param videoModel
     * @return
     */
    private VoiceModel buildVoiceModel(VideoModel videoModel) {
        VoiceModel voiceModel = new VoiceModel();
        if (videoModel == null) {
            return voiceModel;
        }
        voiceModel.setMusicid(videoModel.getVoiceid() + "");
        voiceModel.setCover(videoModel.getCover());
        //有音频加音频 没有用视频里带出来的
        if (hasLrc && voice != null) {
            voiceModel.setAudio(voice.getAudio());
            voiceModel.setVoiceFileName(voice.getVoiceFileName());
        } else {
            voiceModel.setAudio(videoModel.getLinkurl());
            voiceModel.setVoiceFileName(videoModel.getScid() + ".mp4");
        }
        voiceModel.setVideolinkurl(videoModel.getLinkurl());
        voiceModel.setVideoFileName(videoModel.getScid() + ".mp4");
        voiceModel.setTitle(videoModel.getMusictitle());

        voiceModel.setParentid(ConvertUtils.asString(videoModel.getVideoid()));
        voiceModel.setCostarAuthor(videoModel.getNickname());
        // showLrc and themeType are always set to these fixed values, whichever audio source was
        // chosen.
        voiceModel.setShowLrc("0");
        voiceModel.setThemeType(101);
        return voiceModel;
    }


    /**
     * Returns false without showing anything when the activity is null or finishing, because
     * obtainProgressDialog then returns null. Each call re-attaches the back-key listener to the
     * same dialog.
     */
    public boolean showProgress(Activity activity, String progress, int mProgress) {
        progressDialog = obtainProgressDialog(activity, progress, mProgress);
        if (progressDialog == null) {
            return false;
        }
        progressDialog.show();
        setupProgressKeyListener();
        return true;
    }

    /**
     * Does nothing once the activity is finishing. The dialog field is not cleared, so later
     * showProgress calls reuse the same instance.
     */
    public void dismissProgress() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void setupProgressKeyListener() {
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key's down event is consumed: it cancels the running batch
                // download and closes the dialog. All other keys return false so normal handling
                // continues.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (downloader != null) {
                        downloader.cancel();
                    }
                    dismissProgress();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Creates at most one dialog per activity instance, and its loading text is set only at
     * creation. Every call then pushes the current text and progress through updateProgress.
     * Returns null when the activity is null or finishing.
     */
    public ProgressDialog obtainProgressDialog(Activity activity, String progress, int mProgress) {
        if (activity != null && !activity.isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setLoadingText(progress);
                progressDialog.setCancelable(true);
            }

            progressDialog.updateProgress(activity, progress, mProgress);
        } else {
            return null;
        }
        return progressDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels any batch download in progress and closes the dialog, so a
        // costar download does not continue in the background.
        if (downloader != null) {
            downloader.cancel();
        }
        dismissProgress();
    }


    @Override
    public void finish() {
        // Every finish path, including the back button and the detail checks, plays this
        // fade/slide-right transition.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.fragment_slide_right_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 1006, the owner's player started in openPlayer, is forwarded
        // to this activity's caller, and it closes this screen; every other result is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1006) {
            setResult(RESULT_OK, data);
            finish();
        }
    }


    @Override
    public void completeRefresh() {
        super.completeRefresh();
    }


    /**
     * Public so the count can be pushed in from outside; it is a no-op until the view and context
     * are available, and the number is formatted by Application.formatCount.
     */
    public void showJoinCount(int joinCount) {
        if (joinNumView != null && context != null) {
            joinNumView.setText(String.format(context.getString(R.string.join_together_participants_num), Application.formatCount(joinCount)));
        }
    }

    private TextView emptyView;

    private SimpleDraweeView blurBgView;
    private SimpleDraweeView avatarView;
    private TextView moreView;
    private TextView nameView, durationView, joinNumView, videoTitleView, costarTitleView;
    private ImageButton shootButton;


    /**
     * 0 means no usable id; openPlayer does nothing unless this is positive.
     */
    private long videoId;
    /**
     * Set by loadVoiceInfo; downloadMedia and buildVoiceModel both read it to choose between the
     * separate audio and the video's own sound.
     */
    private boolean hasLrc = false;
    /**
     * Null until it comes from the intent or from the detail response; the detail response
     * replaces any copy taken from the intent.
     */
    private VideoModel video;
    private String nickname, avatarUrl, coverUrl;
    /**
     * Sponsor's member id, compared with loginUser in openPlayer and required to be positive by
     * openPersonalPage.
     */
    private long memberId;

    /**
     * The request and fetcher fields are kept so onDestroy can cancel whatever is still pending.
     */
    private GetMusicInfoRequest voiceInfoRequest;
    private VoiceModel voice;
    private ContentFragment contentFragment;
    private VideoContentRequest detailRequest;
    private DownloadManager downloader;
    private ProgressDialog progressDialog;
    private PlayLinkFetcher playLinkRequest;
    private CostarViewLayout rootLayout;
    /**
     * Id string sent with the detail request.
     */
    private String videoIdText;
    private String videoTitle;
    private MemberModel loginUser;

    /**
     * 解析Intent数据 set to {@link #videoId}
     */
    private void loadIntentData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            video = (VideoModel) intent.getSerializableExtra("videomode");
            if (video != null) {
                videoIdText = ConvertUtils.asString(video.getVideoid());
                bindVideoData();
                requestVideoDetail();
            } else {

                videoIdText = getIntent().getExtras().getString("videoid");
                requestVideoDetail();
                if (!TextUtils.isEmpty(videoIdText)) {
                    try {
                        videoId = ConvertUtils.parseLong(videoIdText);
                        syncVideoIdToContent();
                    } catch (Exception e) {
                        videoId = 0;
                    }
                }

            }
        }
    }

    /**
     * Expects video to be non-null. When the intent carried a model it runs twice, first from
     * loadIntentData and then again after the detail response, so the header always ends up
     * showing the server copy.
     */
    private void bindVideoData() {
        this.coverUrl = video.getCover();
        this.nickname = video.getNickname();
        this.avatarUrl = video.getAvatar();
        this.memberId = video.getMemberid();
        this.videoId = video.getVideoid();
        this.videoTitle = video.getTitle();
        nameView.setText(String.format(context.getString(R.string.sponsor), nickname));

        // An empty title shows a fixed placeholder label instead of a blank line.
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitleView.setText("原创音乐");
        } else {
            videoTitleView.setText(videoTitle);
        }
        syncVideoIdToContent();
        loadAvatar();
    }


    /**
     * Nothing is loaded while avatarUrl is empty; both the round image and the blurred background
     * are loaded from coverUrl.
     */
    private void loadAvatar() {
        if (!TextUtils.isEmpty(avatarUrl)) {
            FrescoDataSubscriber.loadAvatar(avatarView, coverUrl);
            FrescoDataSubscriber.loadBlurred(context, blurBgView, coverUrl, ResizeOptionsUtil.create(false));
        }
    }

    /**
     * 获取视频详情
     */

    private void requestVideoDetail() {
        if (TextUtils.isEmpty(videoIdText)) {
            finish();
        }
        detailRequest = new VideoContentRequest();
        Map<String, String> params = new HashMap<>();
        params.put("videoid", videoIdText);
        detailRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest apiRequest) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest apiRequest, SXRequestResult apiResponse) {
                if (!apiResponse.isSuccess()) {
                    int errorno = apiResponse.responseResult;
                    completeRefresh();
                } else {
                    Map map = (HashMap) apiResponse.responseData;
                    video = (VideoModel) map.get("video");
                    if (video == null) {
                        finish();
                        return;
                    }

                    if (video.getStatus() != 1) {
                        ToastUtils.show(context, "该视频已删除");
                        finish();
                        return;
                    }
                    loadVoiceInfo(video, false);
                    bindVideoData();
                }
            }
        }, params).execute();
    }

    /**
     * 进入对应的播放页面
     */
    private void openPlayer() {

        if (videoId > 0) {
            if (loginUser != null && memberId == loginUser.getMemberid()) {

                Intent intent = new Intent(context, PlayerActivity.class);
                intent.putExtra("videoid", ConvertUtils.asString(this.videoId));

                Bundle bundle = new Bundle();
                bundle.putSerializable("videomode", video);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1006);
            } else {
                Intent intent = new Intent(context, PlayerActivity.class);
                intent.putExtra("videoid", ConvertUtils.asString(this.videoId));
                Bundle bundle = new Bundle();
                bundle.putSerializable("videomode", video);

                intent.putExtra("source_tab", "18");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            ((Activity) context).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
        }
    }

    /**
     * 进入个人页面
     */
    private void openPersonalPage() {
        if (memberId > 0) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
            intent.putExtra("memberid", ConvertUtils.asString(this.memberId));
            intent.putExtra("memberavatar", ConvertUtils.asString(this.avatarUrl));
            intent.putExtra("membernickname", ConvertUtils.asString(nickname));
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
            EventStatistics.logPersonalPageClick(context, "2");
        }
    }

    /**
     * Cancels the outstanding network requests; the batch download was already cancelled in
     * onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailRequest != null) {
            detailRequest.cancleRequest();
            detailRequest = null;
        }
        if (voiceInfoRequest != null) {
            voiceInfoRequest.cancleRequest();
            voiceInfoRequest = null;
        }
        if (playLinkRequest != null) {
            playLinkRequest.cancel();
        }
    }

    /**
     * Hides the shoot button by sliding it 150 dp (converted to pixels) downward over 200 ms. The
     * tag guard stops repeated up events from restarting the animation.
     */
    @Override
    public void onDirectionUp() {
        if ("up".equals(shootButton.getTag())) {
            return;
        }
        shootButton.setTag("up");
        ObjectAnimator animator = ObjectAnimator.ofFloat(shootButton, "translationY", 0.0F, DensityUtils.dp2px(context, 150.0F));
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Reverses onDirectionUp, sliding the button from the 150 dp offset back to 0. It is skipped
     * while the tag already says "down", which is also the initial state.
     */
    @Override
    public void onDirectionDown() {
        if ("down".equals(shootButton.getTag())) {
            return;
        }
        shootButton.setTag("down");
        ObjectAnimator animator = ObjectAnimator.ofFloat(shootButton, "translationY", DensityUtils.dp2px(context, 150.0F), 0.0F);
        animator.setDuration(200);
        animator.start();
    }



}
