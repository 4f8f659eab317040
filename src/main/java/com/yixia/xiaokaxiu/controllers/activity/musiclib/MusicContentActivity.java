/*
 * Runs a music detail screen. It takes a voice id (and optionally a serialized VoiceModel) from
 * the launch intent, fills the header from that model, requests the full music info and then the
 * share info, and hosts a video list fragment at pager page 0. The play button and the shoot
 * button both go through handlePlayClick and playSong. When the audio is not yet on disk, playSong
 * starts a download task, and the finished callback re-clicks the original view so the same path
 * runs again with the file present. Collect toggles change the local model and UI first, then send
 * the request and post an event bus update. onPause stops playback by clicking the play button,
 * finish resets the shared MusicPlayer, and onDestroy cancels pending requests and releases it.
 */
package com.yixia.xiaokaxiu.controllers.activity.musiclib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.cif.esar.refresh.PullToRefreshFrameLayout;
import com.yixia.asyntask.DownloadAudioAsynTask;
import com.yixia.asyntask.DownloadThemeAsynTask;
import com.yixia.asyntask.DownloadVideoAndAudioAsynTask;
import com.lorleria.mvpowerlibrary.wrapper.MVEPermissionManager;
import com.lorleria.mvpowerui.publish.MVUPreviewActivityHelper;
import com.yixia.musiclib.R;
import com.yixia.powervlib.PowerVUIModule.PreviewActivityCreateInfo;
import com.yixia.xiaokaxiu.controllers.activity.topic.TopicEventBaseActivity;
import com.yixia.xiaokaxiu.model.MusicLibActorModel;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.VideoAndAudioModel;
import com.yixia.xiaokaxiu.model.ViewEntity;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.model.eventbus.VoiceModelEvent;
import com.yixia.xiaokaxiu.publish.SVEConfigure;
import com.yixia.xiaokaxiu.requests.voice.CollectMusicRequest;
import com.yixia.xiaokaxiu.requests.voice.DeleteCollectMusicRequest;
import com.yixia.xiaokaxiu.requests.voice.GetMusicInfoRequest;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.CostarViewLayout;
import com.yixia.xiaokaxiu.view.ShootBtnAnimView;
import com.yixia.xiaokaxiu.view.VImageView;
import com.yixia.xiaokaxiu.view.ViewPager.YXLazyViewPager;
import com.yixia.util.ThemeUtils;
import com.yixia.xlibrary.util.ImageBlur;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.EditorManager;
import unnamed.FileUtil;
import unnamed.TimeUtils;
import unnamed.ToastUtils;
import unnamed.VoiceModelUtil;
import unnamed.EventStatistics;
import unnamed.UserSession;
import unnamed.ShareTextBuilder;
import unnamed.LogoutHelper;
import unnamed.VoiceCache;
import unnamed.RecordState;
import unnamed.MusicVideoListFragment;
import unnamed.MusicShareInfoRequest;
import unnamed.StringUtil;
import unnamed.EventBusHelper;
import unnamed.MusicPlayer;

/**
 * One activity acts as listener for scroll direction, player stop and the audio, theme and
 * video-and-audio download tasks, so every async callback updates this screen's fields directly.
 */
public class MusicContentActivity extends TopicEventBaseActivity
        implements CostarViewLayout.ScrollDirectionListener, MusicPlayer.Listener, DownloadAudioAsynTask.DownloadFileListener,
        DownloadThemeAsynTask.DownloadThemeFileListener, DownloadVideoAndAudioAsynTask.DownloadVideoAndAudioFileListener {

    /**
     * Passed as the ViewEntity record type only on the shoot path (startRecord), never when
     * previewing audio.
     */
    private static String recordType = "FullScreenRecord";
    /**
     * False in onResume and true in onPause. The download finished callbacks check it so a
     * download that completes in the background does not auto-click the play or shoot view.
     */
    private boolean isPaused;
    private int defaultCount = 6;
    private boolean isInitialized;
    /**
     * Set to true once the music info request succeeds and the header has been rebuilt from the
     * server model.
     */
    private boolean isDataLoaded = false;
    private String voiceId;
    private String videoId;
    private String source;
    /**
     * Starts as an empty model so share() can test its share address without a null check. It is
     * replaced only when the share info request succeeds, and until then share() silently does
     * nothing.
     */
    private ShareModel shareModel = new ShareModel();
    private TextView titleText;
    private TextView headTitleText;
    private ImageButton playButton;
    private ProgressBar progressBar;
    private ImageView coverView;
    private VImageView coverImage;
    private RelativeLayout coverLayout;
    private VImageView originalCoverImage;
    private RelativeLayout originLayout;
    private RelativeLayout chooseRecordLayout;
    private LinearLayout recordLayout;
    private LinearLayout fullScreenRecordLayout;
    private TextView timeText;
    private TextView participateText;
    private TextView authorText;
    private TextView authorshipText;
    private TextView originalText;
    private ImageView mvImage;
    private ImageButton shareButton;
    private ImageView collectionButton;
    private RelativeLayout titleLayout;
    private ShootBtnAnimView shootButton;
    private CostarViewLayout rootLayout;
    private ImageView originVoiceSuffixView;

    /**
     * Cleared the first time updateViews sees a model with a non-empty title. Nothing in the shown
     * code sets it back to true.
     */
    private boolean isTitlePending = true;
    private VoiceModel voiceModel;
    private GetMusicInfoRequest musicRequest;
    private MusicShareInfoRequest shareRequest;
    private MusicVideoListFragment musicPagerAdapter;
    /**
     * Local audio path built as root path + "xiaokaxiu//" + voice file name. Set by updateViews
     * when that file already exists and by playSong each time playback starts.
     */
    private String voiceFilePath;

    private int loadState = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTopNavigation() {
        // The layout must be set before the base navigation setup and before every findViewById
        // below, which would otherwise return null.
        setContentView(R.layout.activity_music_content);
        super.initTopNavigation();
        popClsssActivitys(MusicContentActivity.class, this);
        leftImageButton.setImageResource(R.drawable.title_back_btn);
        leftImageButton.setVisibility(View.VISIBLE);

        shareButton = (ImageButton) findViewById(R.id.music_share_ibtn);

        // Sharing is offered only when SVEConfigure reports isXiaokaxiu. Otherwise the button is
        // GONE, so it also takes no layout space.
        if (SVEConfigure.getInstance().isXiaokaxiu()) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        // These fields are inherited rather than declared here. They are assigned from this layout
        // so the base class's pager, indicator and app bar code works on this screen's views.
        refreshLayout = (PullToRefreshFrameLayout) findViewById(R.id.pull_to_refresh_frame_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (YXLazyViewPager) findViewById(R.id.view_pager);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        collectionButton = (ImageView) findViewById(R.id.btn_music_collection);

        playButton = (ImageButton) findViewById(R.id.btn_music_play);
        playButton.setTag(false);//是否是播放状态
        playButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        coverView = (ImageView) findViewById(R.id.music_cover);
        rootLayout = (CostarViewLayout) findViewById(R.id.root_layout);
        titleText = (TextView) findViewById(R.id.music_title);
        headTitleText = (TextView) findViewById(R.id.music_head_title);
        coverLayout = (RelativeLayout) findViewById(R.id.music_cover_layout);
        originLayout = (RelativeLayout) findViewById(R.id.video_music_origin_lay);
        coverImage = (VImageView) findViewById(R.id.music_cover_image);
        originalCoverImage = (VImageView) findViewById(R.id.music_cover_image_original);
        mvImage = (ImageView) findViewById(R.id.music_content_mv_img);
        shootButton = (ShootBtnAnimView) findViewById(R.id.go_shoot_ib);
        shootButton.setShootIvType(ShootBtnAnimView.ShootType.music);
        authorText = (TextView) findViewById(R.id.music_author_txt);
        authorshipText = (TextView) findViewById(R.id.tv_authorship);
        originalText = (TextView) findViewById(R.id.tv_original);
        chooseRecordLayout = (RelativeLayout) findViewById(R.id.choose_record_lay);
        recordLayout = (LinearLayout) findViewById(R.id.record_lay);
        fullScreenRecordLayout = (LinearLayout) findViewById(R.id.fullscreen_record_lay);
        timeText = (TextView) findViewById(R.id.music_time);
        participateText = (TextView) findViewById(R.id.music_participate);
        originVoiceSuffixView = (ImageView) findViewById(R.id.music_origin_voice_suffix);

        titleLayout = (RelativeLayout) findViewById(R.id.music_title_lay);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Kept in the inherited scrollOffset field so base class code can read the latest app bar
        // position.
        this.scrollOffset = offset;
        if (appBarLayout.getTotalScrollRange() == Math.abs(offset)) {
            // Collapsed
            toolbar.setBackgroundColor(context.getResources().getColor(R.color.color1));
            this.appBarLayout.setBackgroundColor(context.getResources().getColor(R.color.color1));

            // The head title is shown only when it has text, which updateViews provides once a
            // model exists. This avoids showing an empty bar title before data loads.
            if (headTitleText != null && !TextUtils.isEmpty(headTitleText.getText())) {
                headTitleText.setVisibility(View.VISIBLE);
            }

        } else {
            // Not collapsed
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            this.appBarLayout.setBackgroundColor(Color.TRANSPARENT);
            // INVISIBLE rather than GONE keeps the title's space reserved, so the toolbar layout
            // does not shift as the bar expands and collapses.
            if (headTitleText != null) headTitleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void bindListeners() {
        // The list fragment is registered under key 0 before super.bindListeners. This matches the
        // currentPage == 0 and position == 0 checks that refresh it and read its top state.
        musicPagerAdapter = new MusicVideoListFragment();
        musicPagerAdapter.setType(0);

        fragments.put(0, musicPagerAdapter);

        super.bindListeners();

        Intent intent = getIntent();

        if (intent != null && intent.getExtras() != null) {

            intent.getStringExtra("MUSIC_LIB_FROM");

            // The model passed in the intent lets updateViews fill the header at once, before the
            // server detail returns. If it is absent, updateViews returns early and the header
            // waits for the request.
            voiceModel = (VoiceModel) getIntent().getExtras().getSerializable("music_model");
            voiceId = getIntent().getStringExtra("voiceid");
            source = getIntent().getStringExtra("source");
            videoId = getIntent().getStringExtra("videoId");

            // Without a voice id there is nothing to request, so the screen closes and returns
            // before any request or view update.
            if (StringUtil.isEmpty(voiceId)) {
                finish();
                return;
            }

            // The request is async with this activity as listener, so its result arrives in
            // requestDidFinished.
            requestMusicDetail(voiceId);

            loadState = 0;
            updateViews();

            isInitialized = false;

        } else {
            finish();
            return;
        }

    }

    @Override
    protected void loadData() {
        super.loadData();

        // Click and scroll listeners are attached only after super.loadData, once every view field
        // has been looked up.
        leftImageButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        mvImage.setOnClickListener(this);
        rootLayout.setScrollDirectionListener(this);

        shootButton.setShootBtnClick(new ShootBtnAnimView.ShootClickListener() {
            @Override
            public void onShootClick() {

                // Shooting shares the play path but with a real click flag, which makes playSong
                // open the preview screen instead of toggling playback.
                startRecord();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // Only page 0 is registered here, so only its fragment's top state is copied into the
        // inherited atTop flag.
        if (position == 0) {

            // 配合 CostarViewLayout
            atTop = musicPagerAdapter.isAtTop();

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id. The play, collection and back buttons reach this
        // method because their listener is this activity.
        int id = view.getId();
        if (id == R.id.ibt_top_nav_left) {
            finish();
        } else if (id == R.id.music_share_ibtn) {
            share();
            EventStatistics.musicShare(MusicContentActivity.this, voiceId);
        } else if (id == R.id.btn_music_collection) {
            // Without a model there is no music id to collect. The login check uses request code
            // 4098, and onActivityResult re-clicks this button after a successful login so the
            // toggle resumes.
            if (voiceModel == null) return;

            if (!LogoutHelper.checkLogin(context, 4098)) return;
            // The UI, toast, count and model change before any server reply. The collect and
            // uncollect branches in requestDidFinished are empty, so the server's answer never
            // rolls this back.
            if (voiceModel.getIsCollect() == 1) {
                voiceModel.setIsCollect(0);
                collectionButton.setImageResource(R.drawable.collection_normal_btn);
                ToastUtils.show(context, "已取消收藏");
                // The count is clamped at zero: a dig of 5 becomes 4, and a dig of 0 stays 0
                // instead of going to -1.
                int dig = (voiceModel.dig - 1 < 0) ? 0 : voiceModel.dig - 1;
                voiceModel.setDig(dig);
                uncollectMusic(voiceModel);
            } else {
                voiceModel.setIsCollect(1);
                collectionButton.setImageResource(R.drawable.collection_sel_btn);
                ToastUtils.show(context, "已收藏");
                collectMusic(voiceModel);
                voiceModel.setDig(voiceModel.getDig() + 1);
                EventStatistics.musicCollect(MusicContentActivity.this, voiceModel.getMusicid());
            }

            // The cache gets the toggled state and count so other readers of VoiceCache see the
            // change.
            VoiceCache.update(voiceModel);

        } else if (id == R.id.btn_music_play) {
            if (voiceModel == null) return;

            // realClick false tells playSong to play or stop the audio rather than start
            // recording.
            ViewEntity pbvEntity = new ViewEntity();
            pbvEntity.setView(playButton);
            pbvEntity.setRealClick(false);
            handlePlayClick(pbvEntity);

            EventStatistics.musicPlay(MusicContentActivity.this, "2", voiceModel.getMusicid());
        } else if (id == R.id.music_content_mv_img) {
            // The MV screen opens only when the model has a video link. Otherwise a toast reports
            // that the MV address could not be fetched.
            if (voiceModel != null && !StringUtil.isEmpty(voiceModel.getVideolinkurl())) {
                Intent intent = new Intent();
                intent.setClassName(this, "com.yixia.xiaokaxiu.controllers.activity.video.VideoMVActivity");
                intent.putExtra(ShareTextBuilder.MV_URL, voiceModel.getVideolinkurl());
                startActivity(intent);
            } else {
                ToastUtils.show(context, "获取MV地址失败");
                return;
            }
        }
    }

    private void startRecord() {
        // Same entry point as the play button but with realClick true and the full-screen record
        // type. The shoot button is the view that gets re-clicked after any download.
        ViewEntity pbvEntity = new ViewEntity();
        pbvEntity.setView(shootButton);
        pbvEntity.setRealClick(true);
        pbvEntity.setRecordType(recordType);
        handlePlayClick(pbvEntity);

        EventStatistics.shootClick(MusicContentActivity.this);
        // A statistics id of "0" stands in when no model exists yet.
        if (voiceModel != null) {
            EventStatistics.musicShoot(MusicContentActivity.this, "2", voiceModel.getMusicid());
        } else {
            EventStatistics.musicShoot(MusicContentActivity.this, "2", "0");
        }
    }

    /**
     * Sharing needs both the model and a share address, which only requestShareInfo supplies.
     * Before that reply arrives, the tap does nothing.
     */
    private void share() {
        if (voiceModel == null) return;
        if (shareModel == null || StringUtil.isEmpty(shareModel.getShare_address())) {
            return;
        }
        shareModel.setId(ConvertUtils.toStr(voiceModel.getMusicid()));
        shareModel.setType(2);
        // Actor names come from the actor list when it has entries, otherwise from the plain actor
        // string. If neither exists, the share model keeps whatever actors it already had.
        if (voiceModel.getActor_list() != null && voiceModel.getActor_list().size() > 0) {
            shareModel.setMusicActors(getActorNames());
        } else if (voiceModel != null && !TextUtils.isEmpty(voiceModel.getActor())) {
            shareModel.setMusicActors(voiceModel.getActor());
        }
        shareModel.setCover(voiceModel.cover);
        shareModel.setTitle(voiceModel.title);
        // The H5 link is the same share address returned by the share info request.
        shareModel.setShare_h5_url(shareModel.getShare_address());
        shareModel.setShare_music_url(voiceModel.getAudio());
        shareModel.setShare_type(5);
        Intent intent = new Intent().setClassName(this, "com.yixia.xiaokaxiu.controllers.activity.video.SharePopActivity");
        intent.putExtra("share_model", shareModel);
        startActivity(intent);
    }

    /**
     * Concatenates each non-empty actor name followed by a space and prefixes the result. Example:
     * names "A" and "B" give "演员：A B ", with a trailing space. A list with no usable names gives
     * "".
     */
    private String getActorNames() {
        String actorNames = "";
        for (int i = 0; i < voiceModel.getActor_list().size(); i++) {
            MusicLibActorModel actorModel = voiceModel.getActor_list().get(i);

            if (actorModel != null && !StringUtil.isEmpty(actorModel.getName())) {
                actorNames += actorModel.getName() + " ";
            }
        }

        if (StringUtil.isNotEmpty(actorNames)) {
            return "演员：" + actorNames;
        }
        return actorNames;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the download callbacks' auto-click once the screen is visible again.
        isPaused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending detail and share requests are cancelled so their listeners do not touch views of
        // a destroyed screen.
        if (musicRequest != null) musicRequest.cancleRequest();
        if (shareRequest != null) shareRequest.cancleRequest();

        //设置播放页面结束播放
        MusicPlayer.getInstance().release();
    }

    // 页面的数据加载完成之后，也就是 API 请求成功或者失败之后调用这个方法
    public void onLoadFinished() {
        // Ends the pull-to-refresh animation. It is called for every request routed here, whether
        // it succeeded or failed.
        completeRefresh();
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        super.requestDidFinished(request, response);
        onLoadFinished();
        if (response.isSuccess()) {
            if (request instanceof GetMusicInfoRequest) {
                // The server model replaces the one from the intent. A successful response with no
                // data closes the screen.
                voiceModel = (VoiceModel) response.responseData;
                if (voiceModel == null) {
                    finish();
                    return;
                }
                // Asks the list fragment to load videos for the intent's voice id, not the model's
                // music id.
                loadVoiceData();
                updateViews();
                if (voiceModel != null && StringUtil.isNotEmpty(voiceModel.musicid)) {
                    // Share info is fetched only after the detail arrives, keyed by the server's
                    // music id.
                    requestShareInfo(voiceModel.musicid);
                }

                isDataLoaded = true;

                // currentPage is inherited pager state. The fragment is refreshed and told the
                // member flag only when page 0 is current.
                if (currentPage == 0) {
                    if (musicPagerAdapter != null) {
                        musicPagerAdapter.refresh();
                    }

                    if (musicPagerAdapter != null) {
                        musicPagerAdapter.setIfMember(voiceModel.getIfMember());
                    }
                }

            } else if (request instanceof CollectMusicRequest) {


            } else if (request instanceof DeleteCollectMusicRequest) {


            }
        } else {
            // Errors are shown only when responseResult is non-zero. A failure with result 0 just
            // ends the refresh.
            if (response.responseResult != 0) {
                response.showError(context.getApplicationContext());
            }
        }
    }

    /**
     * The fragment is skipped when the id is empty or the fragment was never created.
     */
    private void loadVoiceData() {
        if (!TextUtils.isEmpty(voiceId) && musicPagerAdapter != null) {
            musicPagerAdapter.loadMusicVideos(voiceId, 0);
        }
    }

    /**
     * Rebuilds the header from voiceModel. It is called once with the intent model and again after
     * the server detail, and it skips work when there is no model or the screen is finishing.
     */
    private void updateViews() {
        if (voiceModel == null) return;
        if (isFinishing()) return;

        int isMemberType = voiceModel.getIfMember();
        // Brand authors get an @author line and a clickable title area, whatever the member type.
        if (voiceModel.getIs_brand_author() == 1) {
            authorText.setVisibility(View.VISIBLE);
            authorshipText.setVisibility(View.VISIBLE);
            authorText.setText("@" + voiceModel.getAuth());
            setAuthorClickListener();
        } else {
            authorText.setVisibility(View.GONE);
            authorshipText.setVisibility(View.GONE);
        }
        // A member flag of 0 shows the music title with an icon and the collect button. Any other
        // value shows the author's original sound layout with "@auth" and a clickable title.
        if (isMemberType == 0) {
            titleText.setText(voiceModel.getTitle());
            headTitleText.setText(voiceModel.getTitle());
            collectionButton.setVisibility(View.VISIBLE);

            //textView 可缩放背景处理
            Drawable drawable = getResources().getDrawable(R.drawable.music_icon);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its intrinsic minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleText.setCompoundDrawables(drawable, null, null, null);
        } else {
            String authName = "@" + voiceModel.getAuth();
            originalText.setVisibility(View.VISIBLE);
            titleText.setText(authName);
            headTitleText.setText(authName + "创作的原声");
            setAuthorClickListener();
        }

        // The participant count is cast to long for formatting, and the duration text gets a
        // trailing "s".
        String time = TimeUtils.formatDuration(voiceModel.getDuration());
        String participateNumber = StringUtil.formatCount((long) voiceModel.getOpusnum());

        timeText.setText(time + "s");

        participateText.setText(participateNumber + "人参与");

        setCoverImage(voiceModel.getCover(), isMemberType);

        // 是否是MV
        if (VoiceModelUtil.isMv(voiceModel)) {
            mvImage.setVisibility(View.VISIBLE);
        }

        if (voiceModel.getIsCollect() == 0) {
            collectionButton.setImageResource(R.drawable.collection_normal_btn);
        } else {
            collectionButton.setImageResource(R.drawable.collection_sel_btn);
        }

        // If the audio file already exists, voiceFilePath is filled now so the path is known
        // before any play tap.
        String fileUrl = new FileUtil().getRootPath() + "xiaokaxiu//" + voiceModel.getVoiceFileName();
        File fileMusic = new File(fileUrl);
        if (fileMusic.exists()) {
            voiceFilePath = new FileUtil().getRootPath() + "xiaokaxiu//" + voiceModel.getVoiceFileName();
        }

        if (isTitlePending && voiceModel != null && !TextUtils.isEmpty(voiceModel.getTitle())) {
            isTitlePending = false;
        }

    }

    private void setAuthorClickListener() {
        // voiceModel is read when the click happens, so the profile screen receives whichever
        // model is current then.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent().setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
                intent.putExtra("memberid", ConvertUtils.toStr(voiceModel.getMemberid()));
                intent.putExtra("membernickname", ConvertUtils.toStr(voiceModel.getAuth()));
                context.startActivity(intent);

                EventStatistics.authorClick(context, "3");
            }
        });
    }

    /**
     * Success replaces shareModel wholesale. A failure leaves the previous model, so share() keeps
     * returning early.
     */
    private void requestShareInfo(String musicId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("musicid", ConvertUtils.toStr(musicId));
        shareRequest = new MusicShareInfoRequest();
        shareRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest request) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                if (response.isSuccess()) {
                    shareModel = (ShareModel) response.responseData;
                }
            }
        }, paramsMap).execute();
    }

    // 请求音乐的详情
    private void requestMusicDetail(String musicId) {
        // An empty id sends nothing, which also covers a pull-to-refresh made with no voice id.
        if (!TextUtils.isEmpty(musicId)) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("musicid", musicId);
            musicRequest = new GetMusicInfoRequest();
            musicRequest.setupWithListener(this, paramsMap).execute();
        }
    }

    @Override
    protected void setupContent() {
    }

    @Override
    public void onPlayStopped(int type, int what) {
        // Called by MusicPlayer when playback stops. Both arguments are ignored, and the model and
        // icon return to the not-playing state.
        voiceModel.setPlaying(false);
        playButton.setImageResource(R.drawable.music_detailed_play_btn);
    }

    @Override
    public void onPlayProgress(int progress) {
    }

    private void handlePlayClick(ViewEntity pbvEntity) {
        // Playing or shooting needs external storage write permission. When it is missing, the
        // permission is requested and the tap is dropped, so the user must tap again afterwards.
        if (!MVEPermissionManager.checkPermission(this, MVEPermissionManager.PermissionType.WriteExternalCard)) {
            MVEPermissionManager.requestPermission(this, MVEPermissionManager.PermissionType.WriteExternalCard);
            return;
        }
        playSong(pbvEntity);
    }


    /**
     * Shared by play and shoot. It first makes sure files are downloaded, then either opens the
     * recorder or toggles playback depending on realClick.
     */
    private void playSong(ViewEntity pbvEntity) {
        if (voiceModel == null) return;

        //有特效下载
        if (voiceModel.getFilters() != null && !"".equals(voiceModel.getFilters())) {
            String dirName = "Downloads";
            if (!ThemeUtils.isThemeDownloadFileExists(dirName, voiceModel.getFiltername(), this)) {
                new DownloadThemeAsynTask(MusicContentActivity.this, voiceModel.getFilters(), voiceModel.getFiltername(), this, pbvEntity).execute();
            }
        }

        //无音乐下载
        if (!VoiceModelUtil.isVoiceDownloaded(voiceModel)) {
            // voiceState 1 marks a download in flight. A second tap during a download returns here
            // instead of starting a duplicate task, and every finished or error callback sets it
            // back to 0.
            if (voiceModel.getVoiceState() == 1) return;
            voiceModel.setVoiceState(1);
            // MV music needs both video and audio files, so it uses the combined task. Otherwise
            // only the audio is fetched.
            if (VoiceModelUtil.isMv(voiceModel)) {
                VideoAndAudioModel videoModel = new VideoAndAudioModel();
                videoModel.linkurl = voiceModel.getVideolinkurl();
                videoModel.musiclinkurl = voiceModel.getAudio();
                videoModel.voiceFileName = voiceModel.getVoiceFileName();
                videoModel.mediaFileName = voiceModel.getVideoFileName();

                new DownloadVideoAndAudioAsynTask(MusicContentActivity.this, videoModel, pbvEntity, this).execute();

            } else {
                new DownloadAudioAsynTask(MusicContentActivity.this, voiceModel.getAudio(), voiceModel.getVoiceFileName(), this, pbvEntity).execute();
            }
            // The flow stops here. When the download finishes, the callback performClicks the
            // original view and playSong runs again with the file now on disk.
            return;
        }

        if (pbvEntity.isRealClick()) {
            RecordState.currentVoiceModel = voiceModel;
            // The editor session and RecordState must hold this music before the preview
            // screen starts, because the new screen is launched without a voice path.
            EditorManager.getInstance().getEditSession().addMusicItem(voiceModel);

            // The preview intent carries the music id and passes on the costar flag this activity
            // was itself started with. This screen then finishes.
            Intent _intent = MVUPreviewActivityHelper.createIntentForStartPreviewActivity(context, new PreviewActivityCreateInfo(null, voiceModel.getMusicid(), true, null, null, 0L, 0L), 1);
            _intent.putExtra("EXTRA_IS_LAUNCH_COSTAR", isLaunchCostar());

            ((Activity) context).startActivity(_intent);
            ((Activity) context).finish();

            EventStatistics.enterRecord(MusicContentActivity.this, 2, voiceModel.getMusicid(), "");

            // The bottom-in animation is applied after startActivity and finish so it affects this
            // transition.
            overridePendingTransition(R.anim.activity_bottom_in_login, 0);
            VoiceCache.save(voiceModel);
        } else {
            //下面是播放部分
            if (voiceModel.isPlaying()) {
                // Stop branch: halts the shared player and resets the icon. onPlayStopped may
                // reset the same state again.
                MusicPlayer.getInstance().stop();
                voiceModel.setPlaying(false);
                playButton.setImageResource(R.drawable.music_detailed_play_btn);
            } else {
                playButton.setImageResource(R.drawable.music_detailed_stop_btn);
                voiceModel.setPlaying(true);
                // The path is rebuilt with the same formula updateViews uses, so the player opens
                // the file the download wrote.
                String filePath = new FileUtil().getRootPath() + "xiaokaxiu//" + voiceModel.getVoiceFileName();
                voiceFilePath = filePath;
                MusicPlayer.getInstance().play(filePath, false, true, MusicContentActivity.this, this, 0, 0);

                VoiceCache.save(voiceModel);
            }
        }
    }

    private boolean isLaunchCostar() {
        // Reads the costar flag from the intent stored on the activity held in the inherited
        // context.
        Activity activity = (Activity) this.context;
        if (activity != null) {
            return activity.getIntent().getBooleanExtra("EXTRA_IS_LAUNCH_COSTAR", false);
        }
        return false;
    }

    @Override
    public void onDownLoadTaskForceStart(ViewEntity pbvEntity) {
        progressBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDownLoadTaskForceError(ViewEntity pbvEntity) {
        progressBar.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        // Resetting voiceState lets a later tap start a new download after this failure.
        voiceModel.setVoiceState(0);
        ToastUtils.show(this, "请检查网络并重试");
    }

    @Override
    public void onDownloadTaskForceFinished(Object obj, ViewEntity pbvEntiy) {
        progressBar.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        // State is reset before the pause check so the file can still be used on the next tap even
        // when the auto-click is skipped.
        voiceModel.setVoiceState(0);
        if (isPaused) return;
        // Re-clicks the view stored in the entity, either the play or shoot button, so its normal
        // click path reruns playSong.
        pbvEntiy.getView().performClick();
    }

    @Override
    public void onDownLoadStart(ViewEntity pbvEntity) {
        progressBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDownLoadError(ViewEntity pbvEntity) {
        progressBar.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        voiceModel.setVoiceState(0);
        ToastUtils.show(this, "请检查网络并重试");
    }

    @Override
    public void onDownloadThemeFinished(String voiceFileName, ViewEntity pbvEntity) {
    }

    @Override
    public void onDownLoadThemeStart(ViewEntity pbvEntity) {
    }

    @Override
    public void onDownLoadThemeError(ViewEntity pbvEntity) {
    }

    @Override
    public void onDownloadProress(ViewEntity pbvEntity) {
    }

    @Override
    public void onDownloadThemeProress(ViewEntity pbvEntity) {
    }

    @Override
    public void onDownloadFinished(String voiceFileName, ViewEntity pbvEntity) {
        // Same as the forced finish, but the cache is also saved with the model once its audio is
        // local.
        progressBar.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        voiceModel.setVoiceState(0);

        VoiceCache.save(voiceModel);

        if (isPaused) return;
        pbvEntity.getView().performClick();
    }

    @Override
    public void onDownloadTaskForceProress(ViewEntity pbvEntity) {
    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (currentPage == 0 && musicPagerAdapter != null) {
            musicPagerAdapter.refresh();
        }
        if (voiceModel == null || TextUtils.isEmpty(voiceModel.musicid)) {
            requestMusicDetail(voiceId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;

        // Stopping goes through a play button click so the usual stop branch in playSong resets
        // the player, model and icon.
        if (voiceModel != null && voiceModel.isPlaying()) {
            playButton.performClick();
        }
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {
    }

    //收藏音乐
    private void collectMusic(VoiceModel voiceModel) {
        // did carries the music id and type is 1. The full model is posted on the event bus so
        // other screens can update their collect state.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("did", ConvertUtils.toStr(voiceModel.musicid));
        paramsMap.put("type", ConvertUtils.toStr(Integer.valueOf(1)));
        new CollectMusicRequest().setupWithListener(this, paramsMap).execute();

        voiceModel.setIsCollect(1);
        EventBusHelper.getDefault().post(new VoiceModelEvent("music_collection", voiceModel));
    }

    //取消收藏
    private void uncollectMusic(VoiceModel voiceModel) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("did", ConvertUtils.toStr(voiceModel.musicid));
        paramsMap.put("type", ConvertUtils.toStr(Integer.valueOf(1)));
        new DeleteCollectMusicRequest().setupWithListener(this, paramsMap).execute();

        // The removal event carries a fresh model holding only the music id, and it is posted only
        // when that id is non-empty.
        voiceModel.setIsCollect(0);

        if (StringUtil.isNotEmpty(voiceModel.musicid)) {
            VoiceModel music = new VoiceModel();
            music.setMusicid(voiceModel.musicid);
            EventBusHelper.getDefault().post(new VoiceModelEvent("music_collection", music));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a login screen returns, the interrupted action resumes only if the user is now
        // logged in. Code 1003 resumes shooting and 4098 resumes the collect toggle.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1003:
                if (!UserSession.isLoggedIn()) return;
                startRecord();
                break;
            case 4098:
                if (!UserSession.isLoggedIn()) return;
                collectionButton.performClick();
                break;
        }
    }

    @Override
    public void onDirectionUp() {
        // The tag remembers the last direction, so repeated scroll events in the same direction do
        // not restart the button image change.
        if ("up".equals(shootButton.getTag())) return;
        shootButton.setTag("up");
        shootButton.showDefaultImage();
    }

    @Override
    public void onDirectionDown() {
        if ("down".equals(shootButton.getTag())) return;
        shootButton.setTag("down");
        shootButton.showAlphaImage();
    }


    @Override
    public void finish() {
        // The shared player is reset on every finish, including the one playSong triggers after
        // opening the preview.
        super.finish();
        MusicPlayer.getInstance().reset();
    }

    private void setCoverBitmap(Bitmap bitmap) {
        // A null bitmap leaves the previous cover in place.
        if (bitmap == null) return;
        coverView.setImageBitmap(bitmap);
    }

    private void setCoverImage(String coverUrl, int isMemberType) {
        // An empty URL changes nothing. Otherwise the cover goes into the normal or the original
        // sound layout depending on the member flag, and both get the blurred backdrop.
        if (!TextUtils.isEmpty(coverUrl)) {
            Uri uri = Uri.parse(coverUrl);
            //通过是否是原创切换封面展示
            if (isMemberType == 0) {
                originLayout.setVisibility(View.GONE);
                coverImage.getSimpleDraweeView().setImageURI(uri);
                loadBlurCover(coverUrl);
            } else {
                originLayout.setVisibility(View.VISIBLE);
                originalCoverImage.getSimpleDraweeView().setImageURI(uri);
                loadBlurCover(coverUrl);
            }
        }
    }

    // 背景模糊处理
    private void loadBlurCover(String coverUrl) {
        // The loaded bitmap is blurred inside the callback, and setting it is posted through the
        // inherited handler. A null bitmap or a failure leaves the backdrop unchanged.
        FrescoDataSubscriber.loadBitmapForView(this, coverUrl, coverView, new FrescoDataSubscriber.SubscriberCallback() {
            @Override
            public void onSubscriberSuccess(final Bitmap blurred) {
                if (blurred == null) return;
                final Bitmap blurBitmap = ImageBlur.createBlurredBitmap(blurred);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setCoverBitmap(blurBitmap);
                    }
                });
            }

            @Override
            public void onSubscriberFailed() {

            }
        });
    }

}
