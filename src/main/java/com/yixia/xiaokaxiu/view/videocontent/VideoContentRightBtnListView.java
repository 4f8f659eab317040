/*
 * Renders the right-hand action strip of a video player page (like, comment, share, music cover,
 * co-star button and cover, delete) and runs the actions behind each button. setVideoModel stores
 * the video, and refreshUI then decides which of these views are shown and what their icons and
 * counts are. onClick sends each tap to its handler: the praise add/remove requests, the music
 * detail screen, the co-star screen, the delete dialog, or the co-star download chain
 * downloadMusic, downloadVideo, optionally fetchVideoForCostar, fetchPlayLink, and finally
 * downloadAndPreview, which opens the preview editor. One main Handler drives the rotating music
 * cover and the delayed cover flip, and clearAnimation cancels both. The host must call onAttached
 * and onDetached in pairs so that the EventBus subscription and the stats helper are set up and
 * released.
 */
package com.yixia.xiaokaxiu.view.videocontent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorleria.mvpowerlibrary.wrapper.MVEPermissionManager;
import com.lorleria.mvpowerui.publish.MVUPreviewActivityHelper;
import com.yixia.playlib.R;
import com.yixia.powervlib.PowerVUIModule.PreviewActivityCreateInfo;
import com.yixia.xiaokaxiu.controllers.activity.play.PlayerActivity;
import com.yixia.xiaokaxiu.model.ChoicenessEventBusModle;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.model.download.DownloadModel;
import com.yixia.xiaokaxiu.model.eventbus.VideoDeleteEvent;
import com.yixia.xiaokaxiu.model.eventbus.VideoLikeModeEvent;
import com.yixia.xiaokaxiu.model.eventbus.VideoPrivateEvent;
import com.yixia.xiaokaxiu.net.data.GetPlayLinkUrlResult;
import com.yixia.xiaokaxiu.publish.SVEConfigure;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CacheUtils;
import unnamed.AppPreferences;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.EditorManager;
import unnamed.ToastUtils;
import unnamed.DeviceUtil;
import unnamed.EventStatistics;
import unnamed.ShareTextBuilder;
import unnamed.StatHolder;
import unnamed.LogoutHelper;
import unnamed.VideoSelectionListener;
import unnamed.ListItemStats;
import unnamed.PlayLinkFetcher;
import com.yixia.xiaokaxiu.requests.video.VideoContentRequest;
import com.yixia.xiaokaxiu.requests.video.AddPraiseRequest;
import com.yixia.xiaokaxiu.requests.video.DelMyVideoRequest;
import com.yixia.xiaokaxiu.requests.video.DelPraiseRequest;
import com.yixia.xiaokaxiu.requests.video.TogetherVideoListRequest;
import com.yixia.xiaokaxiu.requests.voice.GetMusicInfoRequest;
import unnamed.StringUtil;
import unnamed.ClickGuard;
import unnamed.LoadingDialog;
import unnamed.TipsDialog;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.BatchDownloadListener;
import unnamed.DownloadManager;

/**
 * 视频播放页右侧按钮列表
 */
public class VideoContentRightBtnListView extends RelativeLayout implements View.OnClickListener {
    private ImageView likeImv, shareImv, commentImv, costarImv;
    private View commentLayout, likeLayout;
    private RelativeLayout costarLayout,musicCoverLay;
    private TextView likeNumTxt, commentNumTxt,costarListTv;
    private SimpleDraweeView musicCoverImv, musicCoverOriginImv, praiseAnimImg;
    private ImageView costarCoverImv;
    private FrameLayout musicOriginLay;
    private Activity activity;
    private ShowShareLayListener showShareLayListener;
    private VideoModel video;
    private VideoContentRequest videoRequest;
    private AddPraiseListener addPraiseListener;
    private DelPraiseRequest cancelPraiseRequest;
    private AddPraiseRequest praiseRequest;
    private int videoType;
    private String currentListName;
    /**
     * Handler bound to the looper of the thread that builds the view. rotateRunnable, flipRunnable
     * and idleRunnable are all posted here, so removeCallbacks on this handler is how
     * clearAnimation and startRotation stop or restart them.
     */
    private Handler handler=new Handler();
    private View deleteBtn;
    /**
     * Created in initViews, replaced in onAttached and released in onDetached. It reports music
     * and co-star clicks with the player's source tab, or with "1" when the host is not a
     * PlayerActivity.
     */
    private ListItemStats statHelper;
    private TipsDialog loadingHelper;
    //点赞拦截
    private String coordX;
    private String coordY;
    /**
     * Set to true when an add-praise response returns 4008. onPraiseCancelled and resetCoords
     * clear it. While it is true, each praise request also carries the encoded coordinates and
     * checkcode_type "0".
     */
    private boolean needVerify;
    /**
     * Read from AppPreferences in initViews. isOwnVideo and onPraiseChanged compare its member id
     * with the video's member id, and a null value counts as not logged in.
     */
    public MemberModel loginMember;
    /**
     * 背景音乐是否带歌词
     */
    private boolean lrcReady = false;

    /**
     * 下载器
     */
    private DownloadManager downloadTask;
    /**
     * Play-link fetch for the co-star download chain. onDetached cancels it when the view leaves
     * the window.
     */
    private PlayLinkFetcher playLinkRequest;
    /**
     * Set through setSource. openMusicContent passes it as an intent extra and also stores it in
     * StatHolder.current.
     */
    private String source;
    /**
     * One dialog shared by all loading states. getLoadingDialog creates it on first use, and later
     * calls only update its text and progress.
     */
    private LoadingDialog loadingDialog;

    class IdleRunnable implements Runnable{

        @Override
        public void run() {

        }
    }

    private TogetherVideoListRequest costarRequest;
    /**
     * Music info from the last successful GetMusicInfoRequest. buildVoiceModel and
     * downloadAndPreview read it only together with lrcReady.
     */
    private VoiceModel musicVoice;
    private GetMusicInfoRequest musicRequest;
    /**
     * True when the previous and the incoming video share the same non-empty music cover URL. In
     * that case refreshUI does not reload the cover image into the drawee.
     */
    private boolean sameMusic;
    private DelMyVideoRequest deleteRequest;

    /**
     * The five stat counters start at "0", and resetStats sets them back to "0" on every
     * refreshUI.
     */
    public String statLikeCount="0";
    public String statShareCount="0";
    public String statCostarCount="0";
    public String statCommentCount="0";
    public String statPlayCount="0";
    /**
     * Posted 8000 ms after startCostarAnimation for combined videos. It flips the co-star cover
     * away on the X axis and flips the music cover layer into view at the same time.
     */
    class FlipAnimRunnable implements Runnable {
        @Override
        public void run() {

            //开始反转
            ObjectAnimator outObjectYAnim =
                    ObjectAnimator.ofFloat(costarCoverImv, "rotationX", 0f, 180f);
            //设置反转效果的时间
            outObjectYAnim.setDuration(800);
            // The cover is made visible at the start and set to GONE at the end. After the flip,
            // only the music layer is left to take touches and show its image.
            outObjectYAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    costarCoverImv.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    costarCoverImv.setVisibility(GONE);
                }
            });

            // The fade has no explicit duration, so ObjectAnimator's 300 ms default applies.
            // Starting 400 ms in, it runs from about the midpoint of the 800 ms turn, when the
            // cover is roughly edge-on, until 700 ms.
            ObjectAnimator fadeOut=ObjectAnimator.ofFloat(costarCoverImv,"alpha",1f,0f);
            fadeOut.setStartDelay(400);

            //开始反转
            ObjectAnimator inObjectYAnim =
                    ObjectAnimator.ofFloat(musicCoverLay, "rotationX", 180f,0f);
            //设置反转效果的时间
            inObjectYAnim.setDuration(800);

            //开始逐现
            ObjectAnimator fadeIN=ObjectAnimator.ofFloat(musicCoverLay,"alpha",0f,1f);
            fadeIN.setStartDelay(400);
            // When the fade-in starts, it shows the music view that refreshUI would have chosen:
            // the rotating cover when getMusicIsMember is 0, otherwise the origin layout.
            // refreshUI had hidden both for a combined video.
            fadeIN.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if(video != null) {
                        if (video.getMusicIsMember() == 0) {
                            musicCoverImv.setVisibility(VISIBLE);
                        } else {
                            musicOriginLay.setVisibility(VISIBLE);
                        }
                    }
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            // All three tappable covers are non-clickable while the set runs, so a tap cannot land
            // on a half-turned view. Rotation starts afterwards only when getMusicIsMember is 0,
            // because only musicCoverImv rotates.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    musicCoverImv.setClickable(false);
                    musicOriginLay.setClickable(false);
                    costarCoverImv.setClickable(false);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (video != null && video.getMusicIsMember() == 0) {
                        startRotation();
                    }
                    musicCoverImv.setClickable(true);
                    musicOriginLay.setClickable(true);
                    costarCoverImv.setClickable(true);
                }
            });
            // The four animators start together. The offsets between them come only from their own
            // start delays, 0 ms for the turns and 400 ms for the fades.
            animatorSet.play(outObjectYAnim).with(fadeOut).with(inObjectYAnim).with(fadeIN);
            animatorSet.start();

        }
    }


    /**
     * Cancels and forgets the video, add-praise, remove-praise and delete requests, and skips any
     * that are null. The music-info, co-star and play-link requests are not part of it; onDetached
     * cancels the play-link request.
     */
    public void cancelRequests() {
        if (videoRequest != null) {
            videoRequest.cancleRequest();
            videoRequest = null;
        }
        if (praiseRequest != null) {
            praiseRequest.cancleRequest();
            praiseRequest = null;
        }
        if (cancelPraiseRequest != null) {
            cancelPraiseRequest.cancleRequest();
            cancelPraiseRequest = null;
        }
        if (deleteRequest != null) {
            deleteRequest.cancleRequest();
            deleteRequest = null;
        }
    }

    public interface ShowShareLayListener {
        void onShowShare();
    }

    public interface AddPraiseListener {
        void onPraised();
    }

    private FlipAnimRunnable flipRunnable;
    private IdleRunnable idleRunnable;
    /**
     * While rotating is true, each run turns the cover by rotateStep and posts itself again after
     * rotateIntervalMs. At 1° every 35 ms, a full turn takes at least 360 × 35 = 12600 ms, plus
     * scheduling delay.
     */
    private final Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            if (rotating) {
                stepRotation();
                handler.postDelayed(rotateRunnable, rotateIntervalMs);
            }
        }
    };

    private boolean rotating;
    /**
     * Current cover angle in degrees. stepRotation keeps it in 0..359.
     */
    private int rotation;
    private static int rotateStep = 1;
    private static int rotateIntervalMs = 35;

    public VideoContentRightBtnListView(Context context) {
        super(context);
        initViews(context);
    }

    public VideoContentRightBtnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VideoContentRightBtnListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    /**
     * The context must be an Activity, because the cast throws ClassCastException for any other
     * context. If the activity is already finishing, the method returns before inflating, which
     * leaves every child view field null and skips listener and runnable setup.
     */
    private void initViews(Context context) {
        activity = (Activity) context;

        if (activity == null || activity.isFinishing()) return;


        LayoutInflater.from(activity).inflate(R.layout.view_video_play_right_btn_list, this);
        costarLayout=(RelativeLayout) findViewById(R.id.video_costar_layout);
        deleteBtn = findViewById(R.id.tv_del_video);
        costarImv = (ImageView) findViewById(R.id.video_costar_imv);
        likeLayout = findViewById(R.id.video_like_layout);
        likeImv = (ImageView) findViewById(R.id.video_like_imv);
        commentLayout = findViewById(R.id.video_comment_layout);
        commentImv = (ImageView) findViewById(R.id.video_comment_imv);
        shareImv = (ImageView) findViewById(R.id.video_share_imv);
        musicCoverImv = (SimpleDraweeView) findViewById(R.id.video_music_cover_imv);
        likeNumTxt = (TextView) findViewById(R.id.video_like_num_txt);
        commentNumTxt = (TextView) findViewById(R.id.video_comment_num_txt);
        musicCoverOriginImv = (SimpleDraweeView) findViewById(R.id.video_music_cover_origin_imv);
        musicOriginLay = (FrameLayout) findViewById(R.id.video_music_origin_lay);
        praiseAnimImg = (SimpleDraweeView) findViewById(R.id.add_praise_anim_img);
        costarCoverImv = (ImageView) findViewById(R.id.video_costar_cover_imv);
        musicCoverLay=(RelativeLayout) findViewById(R.id.video_music_cover_lay);
        costarListTv=(TextView) findViewById(R.id.video_costar_list_tv);
        loadingHelper = new TipsDialog(activity);


        // loginMember has to be loaded before any video is set, because updateDeleteBtn and
        // updateHideState read it through isOwnVideo.
        loadLoginMember();
        bindClickListeners();
        statHelper = new ListItemStats();

    }
    /**
     * Reads the MemberModel stored under "KEY_LOGIN_USER". The result is null when nothing is
     * stored.
     */
    private void loadLoginMember() {
        loginMember=AppPreferences.getInstance().getObject("KEY_LOGIN_USER",MemberModel.class);
    }

    /**
     * 是否是自己的视频
     */
    private boolean isOwnVideo() {
        // False when either side is null, so with no logged-in member the delete button and the
        // hidden-video rule never apply.
        return (loginMember!=null&&video!=null&&loginMember.memberid==video.memberid);
    }

    /**
     * The delete button is visible only for the viewer's own video, and only when SVEConfigure's
     * isXiaokaxiu check returns false. In every other case it is GONE.
     */
    private void updateDeleteBtn() {
        if (deleteBtn == null) {
            return;
        }
        if (isOwnVideo()) {
            if (!SVEConfigure.getInstance().isXiaokaxiu()){
                deleteBtn.setVisibility(VISIBLE);}else{
                deleteBtn.setVisibility(GONE);
            }
        } else {
            deleteBtn.setVisibility(GONE);
        }
    }

    /**
     * 更新仅自己可见视频的隐藏状态，如果隐藏，则右侧点赞、评论不可见
     */
    private void updateHideState() {
        // The like and comment sections are hidden only when all three hold: a video is set, it is
        // the viewer's own, and it is marked hidden. Any other combination shows both again.
        if (video != null && isOwnVideo()&& video.isIf_hide()) {//是自己的视频
            if (likeLayout != null) {
                likeLayout.setVisibility(GONE);
            }
            if (commentLayout != null) {
                commentLayout.setVisibility(GONE);
            }
        } else {
            if (likeLayout != null) {
                likeLayout.setVisibility(VISIBLE);
            }
            if (commentLayout != null) {
                commentLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * All button taps go through this view's onClick. The flip and idle runnables are created here
     * as well, so they exist before startCostarAnimation posts them.
     */
    private void bindClickListeners() {
        likeImv.setOnClickListener(this);
        commentImv.setOnClickListener(this);
        shareImv.setOnClickListener(this);
        musicCoverImv.setOnClickListener(this);
        musicOriginLay.setOnClickListener(this);
        costarCoverImv.setOnClickListener(this);
        costarImv.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        initRunnables();
    }

    private void initRunnables() {
        flipRunnable = new FlipAnimRunnable();
        idleRunnable=new IdleRunnable();
    }

    /**
     * Does nothing once the activity is finishing.
     */
    public void setVideoModel(VideoModel videoModel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Must run before the field is overwritten, because it compares the old video's music
        // cover with the new one.
        checkSameMusic(videoModel);
        this.video = videoModel;
        refreshUI();
    }

    //监听视频设为私密/公开的事件后更新隐藏状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoPrivateEvent videoPrivateEvent) {
        // Called on the main thread by EventBus, and only while the view is registered through
        // onAttached. An event applies only when its name and its video id both match the current
        // video; the set_private and set_public names change if_hide and then rerun
        // updateHideState.
        if (video == null || videoPrivateEvent == null) {
            return;
        }
        if (videoPrivateEvent.getEventbusEvent().equals("video_set_private") && videoPrivateEvent.getVideoId() == video.getVideoid()) {
            video.setIf_hide(true);
            updateHideState();
        } else if (videoPrivateEvent.getEventbusEvent().equals("video_set_public") && videoPrivateEvent.getVideoId() == video.getVideoid()) {
            video.setIf_hide(false);
            updateHideState();
        }
    }

    private void checkSameMusic(VideoModel videoModel) {
        // If there was no previous video, or no new one, sameMusic is false. Otherwise it is true
        // only when both covers are non-empty and equal. For example, "x.jpg" followed by "x.jpg"
        // gives true, and "" followed by "" gives false.
        if (video == null || videoModel == null) {
            sameMusic = false;
            return;
        }
        sameMusic = !TextUtils.isEmpty(video.getMusiccover()) && !TextUtils.isEmpty(videoModel.getMusiccover()) && video.getMusiccover().equals(videoModel.getMusiccover());
    }

    public VideoModel getVideoModel() {
        return video;
    }

    /**
     * Despite its name, this decides whether the whole strip is visible. It is true for teach type
     * "0" in any list, and for any video outside the "VIDEO_LIST_HOME_RECOMMEND" list (a null list
     * name counts as outside). A teach type of "1" inside that list hides the strip.
     */
    private boolean shouldShowCostar() {
        if (video == null) {
            return false;
        }
        return "0".equals(video.getTeachType()) || !"VIDEO_LIST_HOME_RECOMMEND".equals(currentListName);
    }

    private void refreshUI() {
        // Stat counters are reset for every new video, even when the strip ends up hidden.
        resetStats();
        if (shouldShowCostar()) {
            setVisibility(VISIBLE);
            updateHideState();
            updateDeleteBtn();
            setPraiseState(video.getIspraise());
            setCommentCount(video.getCommentcount());
            videoType=video.getVideoType();

            // The co-star button section is shown only for video types 201 and 102.
            if (videoType == 201 || videoType== 102) {
                costarLayout.setVisibility(VISIBLE);
            }else{
                costarLayout.setVisibility(GONE);
            }
            // The co-star cover starts hidden and is shown below only for combined videos.
            costarCoverImv.setVisibility(GONE);
            // For voiceid 999, when the video is not combined, the local default drawable is shown
            // in the rotating cover slot and the origin layout is hidden, whatever the music
            // membership flag says.
            if(video != null && video.voiceid==999 && !isCombined()){
                FrescoDataSubscriber.setImageWithScheme(musicCoverImv,
                        ""+ R.drawable.fullscreen_music_default_img,
                        FrescoDataSubscriber.URIScheme.LOCAL_RESOURCE_SCHEME);
                musicCoverImv.setVisibility(VISIBLE);
                musicOriginLay.setVisibility(GONE);
            }else {
                // getMusicIsMember decides which music view is used: 0 uses the rotating round
                // cover, and any other value uses the origin layout. An empty cover URL falls back
                // to the bundled default image.
                if (video.getMusicIsMember() == 0) {
                    if (StringUtil.isNotEmpty(video.getMusiccover())) {
                        if (!sameMusic) {
                            musicCoverImv.setImageURI(video.getMusiccover());
                        }
                    } else {
                        FrescoDataSubscriber.setImageWithScheme(musicCoverImv,
                                ""+ R.drawable.fullscreen_music_default_img,
                                FrescoDataSubscriber.URIScheme.LOCAL_RESOURCE_SCHEME);
                    }

                    // For a combined video the co-star cover takes the music slot.
                    // FlipAnimRunnable later swaps it for the music view.
                    if(isCombined()){
                        costarCoverImv.setVisibility(VISIBLE);
                        musicCoverImv.setVisibility(GONE);
                    }else {
                        musicCoverImv.setVisibility(VISIBLE);
                    }
                    musicOriginLay.setVisibility(GONE);
                } else {
                    if (StringUtil.isNotEmpty(video.getMusiccover())) {
                        if (!sameMusic) {
                            musicCoverOriginImv.setImageURI(video.getMusiccover());
                        }
                    } else {
                        FrescoDataSubscriber.setImageWithScheme(musicCoverOriginImv,
                                ""+ R.drawable.fullscreen_music_default_img,
                                FrescoDataSubscriber.URIScheme.LOCAL_RESOURCE_SCHEME);
                    }
                    if(isCombined()){
                        costarCoverImv.setVisibility(VISIBLE);
                        musicOriginLay.setVisibility(GONE);
                    }else {
                        musicOriginLay.setVisibility(VISIBLE);
                        musicOriginLay.setClickable(true);
                    }
                    musicCoverImv.setVisibility(GONE);
                }
            }
       }else {
            setVisibility(GONE);
        }
    }
    /**
     * Only acts if the tip is currently visible. It stops the tip's animation, hides it, and
     * records in CacheUtils that the tip was shown, so animateView will not play it again.
     */
    public void hideCostarList(){
        if (costarListTv != null && costarListTv.getVisibility() == VISIBLE) {
            costarListTv.clearAnimation();
            costarListTv.setVisibility(GONE);

            if(!CacheUtils.isCostarTipShown()){
                CacheUtils.setCostarTipShown(true);
            }

        }
    }

    /**
     * 设置评论数量
     */
    public void setCommentCount(int num) {
        if (commentNumTxt != null) {
            // The count is shown through StringUtil.formatCount and also written back into the
            // video, so later reads of the model see the same number.
            commentNumTxt.setText(StringUtil.formatCount((long) num));
        }
        if (video != null) {
            video.setCommentcount(num);
        }
    }

    /**
     * Stores the two coordinate values and immediately runs praise(0) again. A missing key leaves
     * that coordinate null, and a null map does nothing.
     */
    public void setCoords(Map<String, String> params) {
        if (params != null) {
            coordX = params.get("coord_x");
            coordY = params.get("coord_y");
            praise(0);
        }
    }

    public void resetCoords() {
        needVerify = false;
        coordX = "0";
        coordY = "0";
    }

    /**
     * Updates the local like state before or without waiting for the server. A value other than 1
     * subtracts one from the count, and 1 adds one: a count of 10 becomes 9 on unlike and 11 on
     * like.
     */
    private void onPraiseChanged(int ispraise) {
        if (video == null) {
            return;
        }

        video.setIspraise(ispraise);

        if (ispraise != 1) {
            video.setPraisecount(video.getPraisecount() - 1);
            //取消喜欢，若取消的是自己的视频，则不发送取消喜欢事件
            if (loginMember==null||loginMember.getMemberid() != video.getMemberid()) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                VideoLikeModeEvent videoLikeModeEvent = new VideoLikeModeEvent("CANCEL_PRAISE", video.getVideoid());
                EventBusHelper.getDefault().post(videoLikeModeEvent);
            }
        } else {
            video.setPraisecount(video.getPraisecount() + 1);
        }

        setPraiseState(ispraise);
    }

    /**
     * Switches the heart icon between the normal and selected drawables and shows the praise
     * count. It does nothing without a video or the like icon.
     */
    public void setPraiseState( int isPraise) {
        if (video == null || likeImv == null) {
            return;
        }
        if (isPraise != 1) {
            likeImv.setImageResource(R.drawable.play_like_normal_btn);
        } else {
            likeImv.setImageResource(R.drawable.play_like_selected_btn);
        }
        int count = video.getPraisecount();
        // The local unlike path can push the count below zero, so the count is clamped for display
        // only. -1 is shown as formatCount(0), while the model keeps -1.
        if (count < 0) {
            count = 0;
        }
        likeNumTxt.setText(StringUtil.formatCount((long) count));
    }

    @Override
    public void onClick(View v) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int id = v.getId();
        // The like icon always calls praise(0). status 1 is reserved for callers that should only
        // confirm an existing like and never remove it.
        if (id == R.id.video_like_imv) {
            praise(0);

        } else if (id == R.id.video_comment_imv) {//评论
            if (video == null) { return; }
            // allowClick throttles repeated taps. The comment panel opens on the PlayerActivity,
            // or else through VideoSelectionListener; for any other host the tap does nothing.
            if (!ClickGuard.allowClick() || activity == null) {
                return;
            }
            if (activity instanceof PlayerActivity) {
                //显示评论面板
                ((PlayerActivity) activity).setCommentPanelVisible(true);
            } else {
                if (activity instanceof VideoSelectionListener) {
                    ((VideoSelectionListener) activity).showCommentPanel(true, video);
                }
            }
        } else if (id == R.id.video_share_imv) {//分享
            // Share taps within 1000 ms of an earlier guarded click are dropped. The listener, if
            // set, is called before onShareClicked.
            if (!ClickGuard.allowClickAfter(1000)) {
                return;
            }
            if (showShareLayListener != null) {
                showShareLayListener.onShowShare();
            }
            onShareClicked();
        } else if (id == R.id.video_music_cover_imv) {//背景音乐
            // A voiceid of zero or less, or the value 999, does not open the music page. The
            // origin layout branch below checks only for zero or less.
            if (video == null || video.getVoiceid() <= 0 || video.getVoiceid() == 999) {
                return;
            }
            EventStatistics.onMusicCoverClick(activity, String.valueOf(video.getVideoid()), video.getTopic(), String.valueOf(video.getVoiceid()));
            EventStatistics.onMusicDetailOpen(activity, "0", String.valueOf(video.getVoiceid()));
            openMusicContent();
            if (activity instanceof PlayerActivity) {
                statHelper.reportMusicClick(video, ((PlayerActivity) activity).getSourceTab());
            } else {
                statHelper.reportMusicClick(video, "1");
            }
        } else if (id == R.id.video_music_origin_lay) {//原声背景音乐
            if (video == null || video.getVoiceid() <= 0) {
                return;
            }

            openMusicContent();
        } else if (id == R.id.video_costar_cover_imv) {
            //合拍列表
            costarListTv.getVisibility();


            // Hides the co-star tip, then opens CostarVideoActivity by class name for a result.
            // The activity receives a VideoModel built from the co-star fields under the
            // "videomode" key, with request code 1006.
            hideCostarList();

            if (video != null) {
                Intent costarIntent = new Intent().setClassName(activity, "com.yixia.xiaokaxiu.controllers.activity.costar.CostarVideoActivity");
                Bundle costarBundle = new Bundle();
                costarBundle.putSerializable("videomode",buildCostarVideo(video));
                costarIntent.putExtras(costarBundle);
                activity.startActivityForResult(costarIntent, 1006);
            }

        } else if (id == R.id.video_costar_imv) {
            // Stats are recorded before the upload check, so a tap blocked by an upload is still
            // counted.
            if (video == null) { return; }

            if (activity instanceof PlayerActivity) {
                statHelper.reportCostarClick(video, ((PlayerActivity) activity).getSourceTab());
            } else {
                statHelper.reportCostarClick(video, "1");
            }


            EventStatistics.onCostarClick(activity, String.valueOf(video.getVideoid()), video.getTopic(), String.valueOf(video.getVoiceid()));
            //检查是否有上传任务，有则提示
            if (ShareTextBuilder.isUploading && !SVEConfigure.getInstance().isXiaokaxiu()) {
                // Returning here means no download chain starts while ShareTextBuilder.isUploading
                // is set, unless SVEConfigure's isXiaokaxiu check returns true.
                ToastUtils.show(activity, activity.getResources().getString(R.string.musciklib_conflict_upload_toast_txt));
                return;
            }
            // Starts the chain: music info, then the video (or its parent) play link, then the
            // batch download, then the preview editor.
            downloadMusic(video);
        } else if (id == R.id.tv_del_video) {//删除操作 - 针对本人视频
            //点击提示对话框
            showDeleteDialog();
        }

    }

    /**
     * Builds a single-line, centered, ellipsized confirmation text. Video type 8 gets the image
     * wording. The negative button has a null listener and only dismisses the dialog; the positive
     * one calls deleteVideo.
     */
    private void showDeleteDialog() {
        //提示对话框使用的view
        TextView mConfirmText;

        mConfirmText = new TextView(activity);
        mConfirmText.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so the top padding is 4 × 10 + 2 = 42 px and the other sides
        // are 10 px.
        mConfirmText.setPadding(10, 4 * 10 + 2, 10, 10);
        mConfirmText.setTextSize(17);
        mConfirmText.setSingleLine(true);
        mConfirmText.setEllipsize(TextUtils.TruncateAt.END);
        if (video != null && video.getVideoType() == 8) {
            mConfirmText.setText(getResources().getString(R.string.image_delete_tips));

        } else {
            mConfirmText.setText(getResources().getString(R.string.video_delete_tips));
        }
        new AlertDialog.Builder(activity, R.style.delete_dialog)
                .setView(mConfirmText)
                .setNegativeButton(R.string.record_camera_cancel_dialog_no, null)
                .setPositiveButton(R.string.record_camera_cancel_dialog_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteVideo();
                            }
                        }).setCancelable(true).show();
    }

    /**
     * 删除视频
     */
    private void deleteVideo() {
        // Sends a delete only for a positive video id. On success it broadcasts the delete twice,
        // first as a plain string and then as a VideoDeleteEvent carrying the model, and then
        // notifies SVEConfigure's user provider. A failed response does nothing.
        if (this.video == null) {
            return;
        }
        if (this.video.getVideoid() > 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("videoid", ConvertUtils.asString(this.video.getVideoid()));
            deleteRequest = new DelMyVideoRequest();
            deleteRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {

                @Override
                public void requestDidStarted(SXBaseDataRequest request) {
                }

                @Override
                public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                    if (response.isSuccess()) {
                        EventBusHelper.getDefault().post("PLAY_VIDEO_MORE_DELETE_VIDEO");
                        VideoDeleteEvent videoDeleteEvent = new VideoDeleteEvent("PLAY_VIDEO_MORE_DELETE_VIDEO", video);
                        EventBusHelper.getDefault().post(videoDeleteEvent);
                        SVEConfigure.getInstance().getUserProvider().notifyVideoDeleted(ConvertUtils.asString(video.getVideoid()), "", (int)video.getMemberid(),1);
                    }
                }
            }, params).execute();
        }
    }

    /**
     * Returns false, and shows nothing, when the given activity is null or finishing. Otherwise it
     * reuses or creates the shared dialog and shows it.
     */
    public boolean showLoading(Activity activity, String loadingMessage, int progressValue) {
        loadingDialog = getLoadingDialog(activity, loadingMessage, progressValue);
        if (loadingDialog == null) {
            return false;
        } else {
            loadingDialog.show();
            return true;
        }
    }

    public void dismissLoading() {
        // Checks the view's own activity field, not any activity passed to showLoading.
        if (activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created once, bound to the activity from the first call, with that call's
     * message. Every call, including later progress updates, passes the new text and progress
     * through updateLoading.
     */
    public LoadingDialog getLoadingDialog(Activity activity, String loadingMessage, int progressValue) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setLoadingText(loadingMessage);
            loadingDialog.setCancelable(true);
        }

        loadingDialog.updateLoading(activity,loadingMessage, progressValue);
        return loadingDialog;
    }

    /**
     * 获取背景音乐信息，再下载视频
     *
     * @param videoModel
     */
    private void downloadMusic(final VideoModel videoModel) {
        // Without write-storage permission, this asks for it and returns without queuing anything,
        // so the user has to tap the co-star button again.
        if (!MVEPermissionManager.checkPermission(activity, MVEPermissionManager.PermissionType.WriteExternalCard)) {
            MVEPermissionManager.requestPermission(activity, MVEPermissionManager.PermissionType.WriteExternalCard);
            return;
        }
        if (videoModel == null) {
            return;
        }

        String voiceId = ConvertUtils.asString(videoModel.voiceid);

        // If the voice id converts to an empty string, nothing happens, not even the loading
        // dialog.
        if (!TextUtils.isEmpty(voiceId)) {
            showLoading(activity, "加载中", 0);
            Map<String, String> params = new HashMap<>();
            params.put("musicid", voiceId);
            musicRequest = new GetMusicInfoRequest();
            musicRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {

                @Override
                public void requestDidStarted(SXBaseDataRequest request) {
                }


                @Override
                public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                    // A failed fetch sets lrcReady to false. A successful one stores musicVoice
                    // and sets lrcReady to true only when that music has lyrics.
                    if (!response.isSuccess()) {
                        lrcReady = false;
                    } else {
                         musicVoice = (VoiceModel) response.responseData;
                        if (musicVoice != null && musicVoice.isShowLrc()) {
                            lrcReady = true;
                        }
                    }
                    // The chain continues whether or not the music info arrived. It always uses
                    // the view's current video, not the videoModel argument.
                    downloadVideo(video);
                }
            }, params).execute();
        }
    }

    /**
     * 开始下载视频
     *
     * @param videoModel
     */
    private void downloadVideo(final VideoModel videoModel) {
        // The permission is checked a second time because this method is also entered from
        // fetchVideoForCostar's callback.
        if (!MVEPermissionManager.checkPermission(activity, MVEPermissionManager.PermissionType.WriteExternalCard)) {
            MVEPermissionManager.requestPermission(activity, MVEPermissionManager.PermissionType.WriteExternalCard);
            return;
        }

        if (video == null) {
            return;
        }

        // A non-zero parentid means this video was itself made from another. The parent is
        // fetched, and its model comes back through this same method.
        if (videoModel.parentid != 0) {//需要单独请求视频详情
            fetchVideoForCostar(String.valueOf(videoModel.parentid));
            return;
        }

        fetchPlayLink(videoModel);
        showLoading(activity, "加载中", 0);
    }

    /**
     * For a combined video, schedules the flip after 8000 ms and the idle runnable after 5000 ms,
     * and plays the tip. A non-combined video rotates its cover unless getMusicIsMember is 1 and
     * voiceid is not 999. For example, membership 1 with voiceid 5 starts nothing, because the
     * origin layout does not spin.
     */
    public void startCostarAnimation(){
        if(video == null){
            return;
        }
        if(video.getMusicIsMember() == 1 && video.voiceid != 999){
            if(isCombined()){
                // Removing before posting keeps repeated calls, such as on each page bind, from
                // queuing several flips.
                handler.removeCallbacks(flipRunnable);
                handler.postDelayed(flipRunnable,8000);
                animateView(costarListTv);
                handler.removeCallbacks(idleRunnable);
                handler.postDelayed(idleRunnable, 5000);
            }
        }else if(isCombined()){
            handler.removeCallbacks(flipRunnable);
            handler.postDelayed(flipRunnable,8000);
            animateView(costarListTv);
            handler.removeCallbacks(idleRunnable);
            handler.postDelayed(idleRunnable, 5000);
        }else{
            startRotation();
        }
    }

    @Override
    public void clearAnimation() {
        if(video == null || musicCoverImv == null || musicOriginLay == null || costarListTv == null){
            return;
        }
        rotating=false;
        musicCoverImv.setRotation(0);
        handler.removeCallbacks(rotateRunnable);
        handler.removeCallbacks(flipRunnable);
        handler.removeCallbacks(idleRunnable);
        if(isCombined()) {
            costarCoverImv.setVisibility(VISIBLE);
            costarCoverImv.setRotationX(0);
            costarCoverImv.setAlpha(1f);
            musicCoverImv.setVisibility(GONE);
            musicOriginLay.setVisibility(GONE);
            onShareClicked();
            hideCostarList();
        }else{
            costarCoverImv.setVisibility(GONE);
        }

    }

    /**
     * Restarts from 0°, and removes any pending step first so two loops cannot run at once.
     */
    private void startRotation() {
        rotating = true;
        rotation=0;
        handler.removeCallbacks(rotateRunnable);
        handler.postDelayed(rotateRunnable, rotateIntervalMs);
    }

    private void stepRotation() {
        if (musicCoverImv != null) {
            // The modulo wraps 359 + 1 = 360 back to 0.
            rotation += rotateStep;
            rotation = rotation % 360;
            musicCoverImv.setRotation(rotation);
        }
    }

    /**
     * Downloads the files a co-star needs and opens the preview screen when at least one file
     * arrives. A missing model or an empty play URL fails at once with the same toast as a network
     * error.
     */
    private void downloadAndPreview(String playUrl, final VideoModel videoModel) {
        if (videoModel == null || TextUtils.isEmpty(playUrl)){
            dismissLoading();
            ToastUtils.show(activity, "加载失败");
            return;
        }

        List<DownloadModel> downloadModels = new ArrayList<>();
        // When lrcReady and musicVoice are both set, the music audio is queued first. The video
        // always follows, saved as "<scid>.mp4", so the list holds one or two files.
        if (lrcReady && musicVoice!= null) {
            downloadModels.add(new DownloadModel(musicVoice.audio));
        }

        downloadModels.add(new DownloadModel(playUrl, videoModel.getScid() + ".mp4"));

        downloadTask = new DownloadManager();
        downloadTask.start(downloadModels, new BatchDownloadListener() {
            @Override
            public void onDownLoadStart(List<DownloadModel> models) {
                super.onDownLoadStart(models);
                showLoading(activity, "加载中", 0);
            }

            @Override
            public void onDownloadProress(List<DownloadModel> models, int nProgress) {
                super.onDownloadProress(models, nProgress);
                // Progress ticks only update the shared dialog through getLoadingDialog and never
                // call show again.
                getLoadingDialog(activity, "加载中", nProgress);
            }

            @Override
            public void onDownloadFinished(int successedFiles, List<DownloadModel> downloadedModels) {
                dismissLoading();
                // Any success is enough: with lyrics on, two queued files and one success still
                // opens the preview.
                if (successedFiles <= 0) {
                    ToastUtils.show(activity, "加载失败");
                } else {
                    VoiceModel voiceModel = buildVoiceModel(videoModel);
                    // The VoiceModel is added to EditorManager's music provider before the preview
                    // starts, and the same model is also passed as the "VoiceModel" extra.
                    EditorManager.getInstance().getMusicProvider().addMusicItem(voiceModel);

                    Intent data = MVUPreviewActivityHelper.createIntentForStartPreviewActivity(activity, new PreviewActivityCreateInfo(null, voiceModel.getMusicid(),true, null, null, 0, 0), 1);
                    data.putExtra("VoiceModel",voiceModel);
                    activity.startActivity(data);

                    activity.overridePendingTransition(R.anim.activity_bottom_in_login, 0);


                    // After opening the editor, a stats entry is recorded and a plain-string event
                    // is posted to pause playback.
                    EventStatistics.onRecordEntry(activity, 3, voiceModel.getMusicid(), "");

                    /*暂停视频播放*/
                    EventBusHelper.getDefault().post("PLAY_VIDEO_MORE_PAUSE_VIDEO");
                }
            }
        });

    }

    /**
     * 获取播放地址
     *
     * @param videoModel
     */
    private void fetchPlayLink(final VideoModel videoModel) {
        // Stores the fetcher so onDetached can cancel it. A successful result passes its
        // play_linkurl on to downloadAndPreview. A failed result, or a failed call, dismisses the
        // loader and shows the load-failure toast.
        if (videoModel == null){
            return;
        }
        playLinkRequest=new PlayLinkFetcher();
        playLinkRequest.requestPlayLink(videoModel.getScid(),
                String.valueOf(videoModel.getVideoid()),
                "0",
                new PlayLinkFetcher.PlayLinkCallback() {

                    @Override
                    public void onResult(GetPlayLinkUrlResult response) {
                        if (response != null && response.isSuccess()) {
                            downloadAndPreview(response.getData().getPlay_linkurl(), videoModel);
                        } else {
                            dismissLoading();
                            ToastUtils.show(activity, "加载失败");
                        }
                    }


                    @Override
                    public void onFailure() {
                        dismissLoading();
                        ToastUtils.show(activity, "加载失败");
                    }
                }
        );

    }

    /**
     * 请求原视频详情，原视频有效时再下载
     *
     * @param videoId
     */
    private void fetchVideoForCostar(String videoId) {
        // Looks up the parent video by id. The response data is read as a HashMap holding the
        // model under "video". An error response returns silently. A status other than 1 shows the
        // toast saying the original was deleted and stops; status 1 goes on to downloadVideo with
        // the parent model.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        costarRequest = new TogetherVideoListRequest();
        Map<String, String> params = new HashMap<>();
        params.put("videoid", videoId);
        costarRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                if (!response.isSuccess()) {
                    int code = response.responseResult;
                    return;
                }
                VideoModel model = (VideoModel) ((HashMap) response.responseData).get("video");
                if (model.getStatus() != 1) {
                    ToastUtils.show(activity, "原视频已删除，无法合演");
                    return;
                }
                if (model.getStatus() == 1) {
                    downloadVideo(model);
                }
            }
        }, params).execute();
    }

    /**
     * Maps a video into the VoiceModel the editor uses. A null video yields an empty VoiceModel.
     * musicid comes from voiceid and parentid from the video's own id, and ShowLrc is always "0"
     * and theme type 101 here.
     */
    private VoiceModel buildVoiceModel(VideoModel videoModel) {
        VoiceModel voiceModel = new VoiceModel();
        if (videoModel == null) {
            return voiceModel;
        }
        voiceModel.setMusicid("" + videoModel.getVoiceid());
        voiceModel.setCover(videoModel.getCover());
        // With lyrics, the audio is the music file. Without them, the audio is the video link with
        // file name "<scid>.mp4", which is the name downloadAndPreview gave the downloaded video.
        if (lrcReady&&musicVoice!= null) {
            voiceModel.setAudio(musicVoice.getAudio());
            voiceModel.setVoiceFileName(musicVoice.getVoiceFileName());
        } else {
            voiceModel.setAudio(videoModel.getLinkurl());
            voiceModel.setVoiceFileName(videoModel.getScid() + ".mp4");
        }
        voiceModel.setVideolinkurl(videoModel.getLinkurl());
        // File.separator is prepended, so scid "abc" gives "/abc.mp4" on Android.
        voiceModel.setVideoFileName(File.separator + videoModel.getScid() + ".mp4");
        voiceModel.setTitle(videoModel.getMusictitle());

        voiceModel.setParentid(ConvertUtils.asString(videoModel.getVideoid()));
        voiceModel.setCostarAuthor(videoModel.getNickname());
        voiceModel.setShowLrc("0");
        voiceModel.setThemeType(101);
        return voiceModel;
    }


    /**
     * Expects video to be non-null, which the onClick callers check first. Opens
     * MusicContentActivity by class name with the voice id, source and video id, and records the
     * same ids in StatHolder.current for later stats.
     */
    public void openMusicContent() {
        Intent intent = new Intent().setClassName(activity, "com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicContentActivity");
        intent.putExtra("voiceid", ConvertUtils.asString(video.getVoiceid()));
        intent.putExtra("source",source);
        intent.putExtra("videoId", ConvertUtils.asString(video.getVideoid()));
        activity.startActivity(intent);
        StatHolder.current.videoId= ConvertUtils.asString(video.getVideoid());
        StatHolder.current.source=source;
        StatHolder.current.extra="";
    }

    public void setShowShareLayListener(ShowShareLayListener listener) {
        showShareLayListener = listener;
    }

    public void setAddPraiseListener(AddPraiseListener listener) {
        this.addPraiseListener = listener;
    }

    /**
     * Toggles the like state. Taps within 1000 ms of the last guarded click are dropped, and a
     * negative video id is ignored. If the video is not yet liked, the click stat and the
     * verification reset run before the login check, so they also run for users who are not logged
     * in.
     */
    public void praise(final int status) {
        //防止快速点击
        if (!ClickGuard.allowClickAfter(1000)) {
            return;
        }
        if (video == null || video.videoid < 0) {
            return;
        }
        if(video.getIspraise() == 0){
            EventStatistics.onPraiseClick(activity, String.valueOf(video.getVideoid()), String.valueOf(video.getTopicId()), String.valueOf(video.getVoiceid()));
            onPraiseStarted();
        }
        if (!LogoutHelper.checkLogin(activity, 1003)) { // 未登录
            EventStatistics.onLoginRequired(activity, "3");
            return;
        }

        // status 1 on an already liked video only notifies the listener and never removes the
        // like.
        if (status == 1 && video.getIspraise() == 1) {
            if (addPraiseListener != null) {
                addPraiseListener.onPraised();
            }
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("videoid", ConvertUtils.asString(video.videoid));
        params.put("type", "0");
        if(activity instanceof PlayerActivity){
            params.put("source_tab", ((PlayerActivity) activity).getSourceTab());
        }else{
            params.put("source_tab", "1");
        }

        // Coordinates are sent only after the server asked for verification with code 4008.
        if (needVerify) {
            params.put("_field", DeviceUtil.encodeCoords(coordX, coordY));
            params.put("checkcode_type","0");
        }

        // Removing a like updates the UI first through onPraiseChanged(0), then sends
        // DelPraiseRequest. Only a success broadcasts the new state and, depending on
        // SVEConfigure's check, notifies the user provider. A failed request keeps the lowered
        // count.
        if (video.getIspraise() != 0) {
            onPraiseChanged(0);
            // 已点赞时，点击之会取消赞
            cancelPraiseRequest = new DelPraiseRequest();
            cancelPraiseRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {

                @Override
                public void requestDidStarted(SXBaseDataRequest request) {
                }

                @Override
                public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                    if (response.isSuccess()) {
                        ChoicenessEventBusModle modle = new ChoicenessEventBusModle();
                        modle.setVideoid(video.getVideoid());
                        modle.setIspraise(video.getIspraise());
                        modle.setPraisecount(video.getPraisecount());
                        EventBusHelper.getDefault().post(modle);

                        if (!SVEConfigure.getInstance().isXiaokaxiu())
                        SVEConfigure.getInstance().getUserProvider().notifyPraiseChanged(ConvertUtils.asString(video.getVideoid()), ConvertUtils.asString(System.currentTimeMillis()), video.getCover());
                    }
                }
            }, params).execute();
            return;
        }

        if (video != null) {
            params.put("context", video.getContext());
        }
        // Adding a like changes nothing locally until the response arrives, unlike the removal
        // path above.
        praiseRequest = new AddPraiseRequest();
        praiseRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                // Whatever the response, the PlayerActivity's verification view is refreshed
                // first.
                dismissVerifyDialog();
                // 4008 starts verification and leaves the count unchanged. 4009 ends verification
                // and shows the failure toast. On success, verification is cleared if it was
                // active, the listener fires, the count goes up and the state is broadcast. Any
                // other failure with no verification pending still marks the video liked locally,
                // and one that arrives during verification does nothing.
                if (response.responseResult == 4008) {
                    // 需要验证码
                    onPraiseNeedVerify();
                } else if (response.responseResult == 4009) {
                    // 验证码失败
                    onPraiseCancelled();
                    ToastUtils.showWithDuration(activity, "验证失败！", 1);
                } else if (response.isSuccess()) {
                    if (needVerify) {
                        onPraiseCancelled();
                        ToastUtils.showWithDuration(activity, "验证成功！", 1);
                    }
                    if (addPraiseListener != null) {
                        addPraiseListener.onPraised();
                    }
                    onPraiseChanged(1);
                    ChoicenessEventBusModle modle = new ChoicenessEventBusModle();
                    modle.setVideoid(video.getVideoid());
                    modle.setIspraise(video.getIspraise());
                    modle.setPraisecount(video.getPraisecount());
                    EventBusHelper.getDefault().post(modle);
                    if (!SVEConfigure.getInstance().isXiaokaxiu())
                    SVEConfigure.getInstance().getUserProvider().notifyPraiseChanged(ConvertUtils.asString(video.getVideoid()), ConvertUtils.asString(System.currentTimeMillis()), video.getCover());
                } else if (!response.isSuccess() && !needVerify) {
                    if (addPraiseListener != null) {
                        addPraiseListener.onPraised();
                    }
                    onPraiseChanged(1);
                }
            }
        }, params).execute();
    }


    /**
     * Clears needVerify and, on a PlayerActivity, hides its verification view. Other hosts have no
     * verification UI.
     */
    private void onPraiseCancelled() {
        needVerify = false;
        if (activity != null && activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).hidePraiseVerify();
        }
    }

    /**
     * Sets needVerify so the next praise carries coordinates, and asks a PlayerActivity to show
     * its verification view.
     */
    private void onPraiseNeedVerify() {
        needVerify = true;
        if (activity != null && activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).showPraiseVerify();
        }
    }

    public void dismissVerifyDialog() {
        if (activity != null && activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).refreshPraiseVerify();
        }
    }

    private void onPraiseStarted() {
        if (activity != null && activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).resetPraiseVerify();
        }
    }

    /**
     * 设置当前所在列表类型
     */
    public void setCurrentListName(String listName) {
        // shouldShowCostar reads this during refreshUI, so it must be set before setVideoModel to
        // affect that video.
        currentListName = listName;
    }

    /**
     * Registers for EventBus, so onEventMainThread receives privacy events only after this call.
     * It also replaces statHelper with a new one.
     */
    public void onAttached() {
        EventBusHelper.getDefault().register(this);
        statHelper = new ListItemStats();
    }

    /**
     * Undoes onAttached and cancels any pending play-link fetch.
     */
    public void onDetached() {
        EventBusHelper.getDefault().unregister(this);
        if(playLinkRequest != null){
            playLinkRequest.cancel();
        }
        if(statHelper != null){
            statHelper.release();
        }
    }

    private void resetStats() {
        statCommentCount="0";
        statLikeCount="0";
        statPlayCount="0";
        statShareCount="0";
        statCostarCount="0";
    }

    public void onShareClicked(){
    }


    public void setSource(String source) {
        this.source = source;
    }

     public void animateView(final View view) {
         // Does nothing for a null view or a video that is not combined. The co-star tip plays
         // only until CacheUtils records that it has been shown.
         if(view == null || !isCombined()) return;

         if(view.getId() == R.id.video_costar_list_tv){

             if(CacheUtils.isCostarTipShown()) return;


         }


        // The cast requires R.anim.little_tips to have a set as its root; any other root type
        // throws ClassCastException.
        AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.little_tips);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the co-star tip ends, it is hidden and marked as shown. Any other view
                // stays visible after its animation.
                if(view.getId() == R.id.video_costar_list_tv){
                    hideCostarList();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(animation);
    }

    private boolean isCombined(){
         if(video== null) return false;

        // A video counts as combined only when isCombine equals exactly 1.
        return video.isCombine==1;
    }
    /**
     * Copies the Cmember_ fields (cover, avatar, nickname, link, creation time, mtype, event type,
     * topic, integral) into a new VideoModel. Its video id is the source video's parentid, so the
     * co-star screen opens on the parent video, while videoType is copied as is.
     */
    private VideoModel buildCostarVideo(VideoModel videoModel) {
        VideoModel result = new VideoModel();

        result.setCover(videoModel.getCmember_cover());
        result.setAvatar(videoModel.getCmember_avatar());
        result.setNickname(videoModel.getCmember_nickname());
        result.setMemberid(videoModel.getCmemberid());
        result.setVideoid(videoModel.getParentid());

        result.setLinkurl(videoModel.getCmember_linkurl());
        result.setVideoType(videoModel.getVideoType());
        result.setCreatetime(videoModel.getCmember_createtime());

        result.setMtype(videoModel.getCmember_mtype());
        result.setCmember_eventtype(videoModel.getCmember_eventtype());

        result.setTopic(videoModel.getCmember_topic());
        result.setIntegral(videoModel.getCmember_integral());

        return result;
    }

}
