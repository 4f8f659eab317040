/*
 * Runs the screen where a recorded video gets its description, topics, @-mentions and cover, and
 * where Weibo and WeChat friends-circle syncing is switched on or off before upload. The
 * description is tracked in three places: the EditText content, selectedTopics and
 * selectedTopicNames. addTopic, the text watcher and the delete-key and click handlers keep these
 * in step under a 56-character cap. Cover, topic, friend and Weibo SSO screens are started with
 * request codes, and their results come back through onActivityResult. On publish, prepareScene
 * checks the limits and toggleFilterView fills uploadParams. onVideoInfoReady then sends the Weibo
 * sync request, using the topicNames and weiboToken values that toggleFilterView set earlier.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.powervlib.publish.activity.TopicListActivity;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.addFriends.huangka.AtFriendsActivity;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.TopicContentModle;
import com.yixia.xiaokaxiu.model.TopicModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.model.WeiboTokenModel;
import com.yixia.xiaokaxiu.requests.account.BindWeiboRequest;
import com.yixia.xiaokaxiu.view.ChildClickableView;
import com.yixia.xiaokaxiu.view.EmojiPanel;
import com.yixia.xiaokaxiu.view.flowTopic.FlowTopicLayout;
import com.yixia.xiaokaxiu.wxapi.WXEntryActivity;
import com.yixia.xlibrary.util.ImageBlur;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.DensityUtils;
import unnamed.FetchWeiboTokenRequest;
import unnamed.FileUtils;
import unnamed.ImageLoader;
import unnamed.ListAdapter;
import unnamed.Preferences;
import unnamed.StatisticsHelper;
import unnamed.StringUtils;
import unnamed.SyncWeiboRequest;
import unnamed.ThumbnailTask;
import unnamed.ToastUtils;
import unnamed.TopicDialog;

/**
 * 视频发布页：编辑描述、话题、封面及同步分享
 */
public class PublishVideoActivity extends PublishVideoBaseActivity implements
        TextWatcher {

    protected ImageView backImage;
    protected LinearLayout coverLayout;
    public SimpleDraweeView coverImage;
    public ImageView coverTipsImage;
    public Button setCoverButton;
    public EditText descEdit;
    public FlowTopicLayout topicLayout;
    public ListAdapter<TopicModel> topicAdapter;
    /**
     * Topics chosen for this video. addTopic skips duplicates, the topic button stops offering
     * more at three, prepareScene rejects more than three, and reportUploadSuccess turns the list
     * into the topic and topicid upload values.
     */
    public ArrayList<TopicModel> selectedTopics = new ArrayList<TopicModel>();
    protected ArrayList<String> selectedTopicNames = new ArrayList<String>();
    /**
     * Description as it was just before the picked @-mentions were appended in onActivityResult.
     */
    protected String descBeforeAt;
    /**
     * Both are refreshed on every text change. For example, 50 characters typed give descLength 50
     * and remainingCount 6.
     */
    protected int descLength;
    protected int remainingCount;
    protected TextView atText;
    protected TextView topicText;
    protected ImageView permissionImage;
    protected ImageButton weiboButton;
    protected ImageButton friendsCircleButton;
    protected StringBuffer topicNames;
    protected StringBuffer topicIds;
    protected AuthInfo authInfo;
    /**
     * Token parsed from a finished SSO authorization and written to local storage by
     * WeiboAuthCallback.
     */
    protected static Oauth2AccessToken weiboAccessToken;
    /**
     * Held across the SSO round trip. onActivityResult passes any request code it does not handle
     * to this handler, and onDestroy clears it.
     */
    public static SsoHandler ssoHandler;
    /**
     * Token read back from local storage in saveVideoState and toggleFilterView. onVideoInfoReady
     * sends its token string as weibo_token.
     */
    protected Oauth2AccessToken weiboToken;
    public IWeiboShareAPI weiboApi;
    protected TextView countText;
    /**
     * Copy of the EditText content, refreshed by onTextChanged. addTopic builds the new text from
     * this value, so it must be current when addTopic runs.
     */
    public String descText = "";
    public Application app;
    /**
     * Cover frame position. It is sent to the cover pickers and, multiplied by 1000, to
     * ThumbnailTask, and it is replaced by results 4099 and 4100.
     */
    protected int coverPosition;
    protected String screenshotPath;
    /**
     * When false, upload and Weibo sync send hide=1, friends-circle sharing is turned off, and
     * bindFilterListener returns false.
     */
    protected boolean isPublic = true;
    /**
     * Turned on and off by expandPreview. onVideoInfoReady sends the Weibo sync request only while
     * this is true.
     */
    protected boolean syncToWeibo = false;
    protected boolean syncToFriendsCircle = false;
    /**
     * Set when the cover editor is opened; reportUploadSuccess then logs a VideoCoverSet event.
     */
    protected boolean coverChanged = false;
    protected TopicDialog topicDialog;
    /**
     * Set by a successful bind or token fetch. While true, the Weibo button only toggles sync;
     * while false, it starts binding instead.
     */
    public boolean weiboAuthorized = false;
    /**
     * Last cover position handled for each screenshot path. Result 4099 compares against it to
     * skip re-extracting an unchanged frame. HashMap accepts a null key, so this also works while
     * screenshotPath is null.
     */
    protected HashMap<String, Integer> coverPositions = new HashMap<String, Integer>();
    protected String pendingTitle = "";
    /**
     * Equals 4097, the code onClick passes to saveVideoState and the value WeiboAuthCallback
     * checks before binding the account.
     */
    public final int weiboRequestCode = 0x1001;
    protected boolean enabled = true;
    /**
     * Weibo sync request started by onVideoInfoReady, kept so onDestroy can cancel it.
     */
    private SyncWeiboRequest syncTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard listener created after this call looks views up by id, so the content view
        // must already be set when super.onCreate returns.
        super.onCreate(savedInstanceState);
        // 监听软键盘状态变化
        new KeyboardVisibilityListener(this);
    }

    @Override
    public void loadScreenSize() {
        // Keeps the window fullscreen and the screen awake, then caches the views that the
        // listeners and handlers below rely on.
        pushActivityToStack(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.loadScreenSize();
        parentLayout = (ChildClickableView) findViewById(R.id.publish_parent_lay);
        backImage = (ImageView) findViewById(R.id.publish_back_imv);
        coverLayout = (LinearLayout) findViewById(R.id.video_cover_lay);
        coverImage = (SimpleDraweeView) findViewById(R.id.video_cover_imv);
        coverTipsImage = (ImageView) findViewById(R.id.video_cover_tips_imv);
        setCoverButton = (Button) findViewById(R.id.set_video_cover_btn);
        descEdit = (EditText) findViewById(R.id.video_edit_desc);
        countText = (TextView) findViewById(R.id.video_count);
        atText = (TextView) findViewById(R.id.video_at);
        topicText = (TextView) findViewById(R.id.video_topic);
        permissionImage = (ImageView) findViewById(R.id.video_permission_imv);
        weiboButton = (ImageButton) findViewById(R.id.publish_video_weibo_btn);
        friendsCircleButton = (ImageButton) findViewById(R.id.publish_video_fridensCirxle_btn);
        toastView = LayoutInflater.from(context).inflate(R.layout.gift_to_self_view, null);
        toastText = (TextView) toastView.findViewById(R.id.toast_txt);
        publishLayout = (RelativeLayout) findViewById(R.id.publish_video_lay);
        descBottomLayout = (LinearLayout) findViewById(R.id.video_desc_edit_bottom_lay);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 初始化布局
        if (descBottomLayout != null) {
            // Uses 95 dip here. Elsewhere the same layout gets 94 dip when the keyboard closes,
            // and 288 dip or the stored emoji height when the description is touched.
            descBottomLayout.getLayoutParams().height = (DensityUtils.dipToPx(context, 95));
            descBottomLayout.requestLayout();
        }
    }

    @Override
    public void onInitListeners() {

    }

    @Override
    public void loadData() {
        super.loadData();
        app = Application.getInstance();
        // member is loaded here because saveVideoState later reads its memberid and loginType to
        // decide whether a stored Weibo token can be reused.
        member = Preferences.getInstance().get("KEY_LOGIN_USER", MemberModel.class);
        // weibo oauth2
        restoreVolumes();
        topicAdapter = new ListAdapter<TopicModel>(this, 1);
        // load topics
        loadMusicClipTimes();
        // Records the starting cover position, so a 4099 result that returns the same value
        // triggers no new frame extraction.
        coverPositions.put(screenshotPath, coverPosition);
        // init weibo sdk
        weiboApi = WeiboShareSDK.createWeiboAPI(context, AppConfig.getWeiboAppKey());
        weiboApi.registerApp();
        // The stored string is parsed as an int. The default "0" leaves the touch handler on its
        // 288 dip fallback, and a non-numeric stored value would throw NumberFormatException.
        emojiLayoutHeight = Integer.parseInt(Preferences.getInstance().getString("EMOJI_LAYOUT_HEIGHT_PLAY", "0"));
    }

    @Override
    public void onVolumeControlHide() {
    }

    /**
     * The server answer arrives in requestDidFinished. On success it turns Weibo sync on and
     * copies the token fields into local preferences.
     */
    public void restoreVolumes() {
        // 获取授权token
        new FetchWeiboTokenRequest().setupWithListener(this).execute();
    }


    @Override
    protected void buildMediaLists() {
        // Frame extraction and the work after it run on this thread instead of the UI thread. The
        // thread is kept so onDestroy can interrupt it.
        loadThread = new Thread(positionSaver);
        loadThread.start();
    }

    private Thread loadThread;

    // 后台执行
    Runnable positionSaver = new Runnable() {

        @Override
        public void run() {
            // The position is recorded before extraction starts, so later results can tell whether
            // the frame already matches.
            coverPositions.put(screenshotPath, coverPosition);
            startCoverTask(videoPath);
        }
    };

    public void scanMediaFile(final String path) {
        // Works only for a non-empty path to an existing file; otherwise nothing happens.
        if (!FileUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                // The cover view is replaced only when hasUnsavedChanges is false. The update is
                // posted to handler, the same route the background result below takes.
                if(hasUnsavedChanges() == false){
                    handler.post(new Runnable() {
                        public void run() {
                            ImageLoader.display(coverImage, path, ImageLoader.Scheme.LOCAL_FILE_SCHEME);
                        }
                    });
                }
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(path);
                    // Decodes the full image. A null result, meaning the file is not a decodable
                    // image, returns early, and the finally block still closes the stream.
                    Bitmap footBitmap = BitmapFactory.decodeStream(fileInputStream);
                    if (footBitmap == null) {
                        return;
                    }
                    // Crops to a centred 100x100 thumbnail and blurs it, then posts the result to
                    // become the background of the cover area.
                    final Bitmap thumbnail = ImageBlur.blurBitmap(ThumbnailUtils
                            .extractThumbnail(footBitmap, 100, 100));
                    handler.post(new Runnable() {
                        public void run() {
                            setCoverBackground(thumbnail);
                        }
                    });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only for an existing video file. It saves the frame at the chosen cover position to
     * outputPath, marks publishing as in progress and uploads that cover.
     */
    private void startCoverTask(String mVideoPath) {
        if (!FileUtils.isEmpty(mVideoPath)) {
            File file = new File(mVideoPath);
            if (file.exists()) {
                // Runs synchronously on the calling thread, which is loadThread when reached
                // through buildMediaLists.
                ThumbnailTask thumbnailTask = new ThumbnailTask(videoWidth, videoHeight, mVideoPath);
                thumbnailTask.setOutputPath(outputPath);
                // The multiplication is done in long arithmetic, so a large position cannot
                // overflow int. For example, 3,000,000 times 1000 is 3,000,000,000, which is above
                // the int maximum.
                thumbnailTask.setPosition(coverPosition * 1000L);
                thumbnailTask.run();
                publishInProgress = true;
                downloadMissingResources();
            }
        }
    }

    public void setCoverBackground(Bitmap bgBitmap) {
        if (bgBitmap != null) {
            // View.setBackground exists only from API 16, so older devices take the
            // setBackgroundDrawable path.
            if (Build.VERSION.SDK_INT < 16) {
                coverLayout.setBackgroundDrawable(new BitmapDrawable(
                        context.getResources(), bgBitmap));
            } else {
                coverLayout.setBackground(new BitmapDrawable(context
                        .getResources(), bgBitmap));
            }
        }
    }

    public void loadMusicClipTimes() {
        // Clears topics chosen earlier, then seeds the list with the topic stored on videoModel,
        // if there is one.
        if (selectedTopics != null && selectedTopics.size() > 0) {
            selectedTopics.clear();
        }
        // 话题对象添加
        if (videoModel != null && !FileUtils.isEmpty(videoModel.topic)) {
            TopicModel topicModel = new TopicModel();
            topicModel.setName(videoModel.topic);
            addTopic(topicModel);
        }
    }

    @Override
    public void onReady() {
        super.onReady();
        // All clicks go to this activity's onClick, and text changes go to its TextWatcher
        // methods.
        backImage.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        setCoverButton.setOnClickListener(this);
        coverTipsImage.setOnClickListener(this);
        descEdit.addTextChangedListener(this);
        descEdit.setOnTouchListener(touchListener); // 注册edittext 触摸事件
        atText.setOnClickListener(this);
        topicText.setOnClickListener(this);
        permissionImage.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        friendsCircleButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        descEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // 返回键恢复底部布局高度
                if (keyCode == KeyEvent.KEYCODE_BACK && descBottomLayout != null) {
                    // Returns the bottom area to 94 dip on Back. The handler still returns false
                    // below, so Back is also handled as usual.
                    descBottomLayout.getLayoutParams().height = (DensityUtils.dipToPx(context, 94));
                    descBottomLayout.requestLayout();
                }
                //删除键对话题名字进行一起删除
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Removes a whole topic or mention when the cursor sits inside it or right
                        // after its last character. For example, in "hi #dance#" with the cursor
                        // at 10, "#dance#" is found at 3, and since 10 > 3 and 10 <= 10, the text
                        // becomes "hi " with the cursor at 3.
                        int index = descEdit.getSelectionStart();
                        int start = 0;
                        for (int i = 0; i < selectedTopicNames.size(); i++) {
                            // Each search starts where the previous match ended, so repeated names
                            // are matched left to right in list order.
                            start = descEdit.getText().toString()
                                    .indexOf(selectedTopicNames.get(i), start);
                            if (start != -1) {
                                // The check is strict on the left. A cursor placed just before a
                                // name deletes the character in front of it, not the name.
                                if (index > start && index <= start + selectedTopicNames.get(i).length()) {
                                    String content = descEdit.getText().toString();
                                    descEdit.setText(content.substring(0, start)
                                            + content.substring(start + selectedTopicNames.get(i).length()));
                                    removeTopic(selectedTopicNames.get(i));
                                    // The entry is removed from both selectedTopics and
                                    // selectedTopicNames, and the key is consumed so the default
                                    // delete does not also run.
                                    selectedTopicNames.remove(i);
                                    descEdit.setSelection(start);
                                    return true;
                                }
                                start += selectedTopicNames.get(i).length();
                            } else {
                                // When a name is not found, start is -1 and is moved forward from
                                // there by the name's length, or by the length of "@", the name
                                // and a space.
                                if (selectedTopicNames.get(i).startsWith("#")) {
                                    start += selectedTopicNames.get(i).length();
                                } else {
                                    start += ("@" + selectedTopicNames.get(i) + " ").length();
                                }
                            }
                        }
                    }
                }
                // Returning false lets every other key, and deletes outside any name, go through
                // unchanged.
                return false;
            }
        });
        descEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap inside or at either edge of a stored name moves the cursor to that name's
                // end, so the name cannot be edited from inside.
                EditText editText = (EditText) v;
                int index = editText.getSelectionStart();
                int start = 0;
                for (int i = 0; i < selectedTopicNames.size(); i++) {
                    start = descEdit.getText().toString()
                            .indexOf(selectedTopicNames.get(i), start);
                    if (start != -1) {
                        if (index >= start && index <= start + selectedTopicNames.get(i).length()) {
                            descEdit.setSelection(start + selectedTopicNames.get(i).length());
                        }
                        start += selectedTopicNames.get(i).length();
                    } else {
                        if (selectedTopicNames.get(i).startsWith("#")) {
                            start += selectedTopicNames.get(i).length();
                        } else {
                            start += ("@" + selectedTopicNames.get(i) + " ").length();
                        }
                    }
                }
            }
        });
    }

    private void removeTopic(String name) {
        // Builds a model holding only the name and relies on TopicModel equality to find the
        // matching entry in selectedTopics.
        if (!FileUtils.isEmpty(name)) {
            TopicModel tagModel = new TopicModel();
            tagModel.setName(name);
            if (selectedTopics.contains(tagModel)) {
                int i = selectedTopics.indexOf(tagModel);
                if (i >= 0) {
                    selectedTopics.remove(i);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicContentModle message) {
        if (message != null) {
            TopicModel topicModel = new TopicModel();
            // The id is parsed only when present. A non-numeric id would throw
            // NumberFormatException.
            if (FileUtils.isNotEmpty(message.getTopicid())) {
                topicModel.setId(Integer.parseInt(message.getTopicid()));
            }
            // Marked as newly created, so reportUploadSuccess includes this topic's id in topicid.
            topicModel.setIsNewCreateTopic(true);
            topicModel.setName(message.getTopic());
            addTopic(topicModel);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.publish_back_imv:
                finish();
                break;
            case R.id.set_video_cover_btn:
            case R.id.video_cover_imv:
                // Cover editing is blocked while hasUnsavedChanges is true. Opening it stores the
                // "1" flag, so the tips image stays dismissed.
                if (!hasUnsavedChanges()){
                    coverChanged = true;
                    Preferences.getInstance().put("publish_video_cover_tips", "1");
                    coverTipsImage.setVisibility(View.GONE);
                    coverTipsImage.clearAnimation();
                    // With no screenshot, the full-screen picker opens (result 4100), but only if
                    // thumbnailPath is an existing file. Otherwise the screenshot-based picker
                    // opens (result 4099).
                    if (FileUtils.isEmpty(screenshotPath)) {
                        if (FileUtils.isNotEmpty(thumbnailPath) && isValidFile(thumbnailPath)) {
                            getVoiceIdentifier();
                        }
                    } else if (isValidFile(screenshotPath)) {
                        shouldDisableEdit();
                    }
                }
                break;
            case R.id.video_cover_tips_imv:
                Preferences.getInstance().put("publish_video_cover_tips", "1");
                coverTipsImage.setVisibility(View.GONE);
                coverTipsImage.clearAnimation();
                break;
            case R.id.video_topic:
                // Three topics is the cap. A further tap shows the tips dialog instead of the
                // topic list.
                if (selectedTopics != null && selectedTopics.size() >= 3) {
                    if (topicDialog == null) {
                        topicDialog = new TopicDialog(context);
                    }
                    topicDialog.setTitle(R.string.topic_dialog_tips);
                    topicDialog.show(this);
                    break;
                } else {
                    continueRecording();
                }
                break;
            case R.id.video_at:
                // Opens the friends picker right away when checkLogin succeeds. Otherwise result
                // code 1224 reopens it after a successful login.
                if (app.checkLogin(context, 1224)) {
                    findCachedVoice();
                }
                break;
            case R.id.publish_video_weibo_btn:
                // Before authorization, a tap starts binding. After authorization, it only
                // switches sync on or off.
                if (weiboAuthorized) {
                    expandPreview();
                } else {
                    // 绑定新浪微博
                    saveVideoState(4097);
                }
                break;
            case R.id.publish_video_fridensCirxle_btn:
                // Switches friends-circle sharing, but only after the WeChat checks pass.
                initOutputPath();
                break;
            case R.id.record_preview_surfaceview:
                // 隐藏键盘
                if (descEdit != null) {
                    // Also restores the emoji panel when its container is invisible.
                    hideKeyboard(descEdit);
                }
                break;
            default:
                break;
        }
    }

    public void saveVideoState(int requestCode) {
        // Without the Weibo app installed, only a toast is shown and nothing changes.
        if (!weiboApi.isWeiboAppInstalled()) {
            // 如果没有安装weibo
            showToast(context, R.string.text_you_no_install_weibo);
        } else {
            // 已经登录,设置weibo token
            if (member != null && member.memberid >= 0 && member.loginType == 3) {
                // For a logged-in member with loginType 3, a stored token that is still valid is
                // bound directly, without another SSO round trip.
                weiboToken = AccessTokenKeeper.readAccessToken(this);
                if (weiboToken != null && weiboToken.isSessionValid()) {
                    handleWeiboToken(weiboToken);
                } else {
                    // 授权 weibo
                    authInfo = new AuthInfo(context, AppConfig.getWeiboAppKey(),
                            "http://", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                    // Any other case starts SSO authorization. Its answer reaches
                    // WeiboAuthCallback through the default branch of onActivityResult.
                    ssoHandler = new SsoHandler(this, authInfo);
                    ssoHandler.authorize(new WeiboAuthCallback(requestCode));
                }
            } else {
                // 未登录,授权 weibo
                authInfo = new AuthInfo(context, AppConfig.getWeiboAppKey(),
                        "http://", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                ssoHandler = new SsoHandler(this, authInfo);
                ssoHandler.authorize(new WeiboAuthCallback(requestCode));
            }
        }

    }

    /**
     * Remembers the request code of the attempt that started it, so onComplete binds the account
     * only for 4097.
     */
    class WeiboAuthCallback implements WeiboAuthListener {
        private int requestCode;

        WeiboAuthCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onComplete(Bundle values) {
            Log.e("test", "auth to onComplete");
            // The parsed token is stored only when its session is valid. Invalid or empty results
            // leave storage and sync unchanged.
            weiboAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (weiboAccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(context, weiboAccessToken);
                if (requestCode == 4097) {
                    handleWeiboToken(weiboAccessToken);
                }
            }
        }

        @Override
        public void onCancel() {
            // Cancelling only drops authInfo. ssoHandler stays set until onDestroy.
            authInfo = null;
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ToastUtils.show(context, "Auth exception : " + e.getMessage());
        }

    }

    /**
     * Every value goes through StringUtils.valueOf before being sent. The request reports back to
     * requestDidFinished as a BindWeiboRequest.
     */
    private void bindWeiboAccount(int type, String openId, String token,
                                  String expiresTime, String refreshToken) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", StringUtils.valueOf(type));
        params.put("openid", StringUtils.valueOf(openId));
        params.put("token", StringUtils.valueOf(token));
        params.put("refreshtime", StringUtils.valueOf(expiresTime));
        params.put("refreshtoken", StringUtils.valueOf(refreshToken));
        new BindWeiboRequest().setupWithListener(this, params).execute();
    }

    public void handleWeiboToken(Oauth2AccessToken accessToken) {
        // Only "***" or "null" is logged, so token values never reach the log.
        Log.i("devuser", "accessToken--------------" + (accessToken != null ? "***" : "null"));
        if (accessToken != null) {
            String token = accessToken.getToken();
            Log.i("devuser", "token--------------" + (token != null ? "***" : "null"));
            // Binds with type 0 and sends the expiry in seconds: an expiry time of 5,000 ms is
            // sent as "5".
            bindWeiboAccount(0, accessToken.getUid(), token,
                    StringUtils.valueOf(accessToken.getExpiresTime() / 1000),
                    accessToken.getRefreshToken());
        }
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        super.requestDidFinished(request, response);
        if (request instanceof BindWeiboRequest) {
            if (response.isSuccess()) {
                // syncToWeibo is first set to false so that expandPreview flips it to true. After
                // a successful bind, sync is therefore on and the button shows the checked icon.
                weiboAuthorized = true;
                syncToWeibo = false;
                expandPreview();
            } else {
                response.showError(context);
            }
        } else if (request instanceof FetchWeiboTokenRequest) {
            // A successful token fetch turns sync on the same way as a bind, then copies the
            // returned fields into local preferences.
            if (response.isSuccess()) {
                // 保存weiboToken
                weiboAuthorized = true;
                syncToWeibo = false;
                expandPreview();
                WeiboTokenModel weiboToken = (WeiboTokenModel) response.responseData;
                if (weiboToken != null) {
                    SharedPreferences mSharedPreferences = context
                            .getSharedPreferences("com_weibo_sdk_android",
                                    Context.MODE_APPEND);
                    SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                    // Only non-empty strings and a non-zero expiry are written. Missing fields
                    // keep whatever value the file already held.
                    if (FileUtils.isNotEmpty(weiboToken.getOpenid())) {
                        mEditor.putString("uid", weiboToken.getOpenid());
                    }
                    if (FileUtils.isNotEmpty(weiboToken.getToken())) {
                        mEditor.putString("access_token", weiboToken.getToken());
                    }
                    if (FileUtils.isNotEmpty(weiboToken.getRefreshtoken())) {
                        mEditor.putString("refresh_token", weiboToken.getRefreshtoken());
                    }
                    if (weiboToken.getExpiretime() != 0) {
                        mEditor.putLong("expires_in", weiboToken.getExpiretime());
                    }
                    mEditor.commit();
                }
            } else {
                // Failures show an error only for result code 4004. Any other failure is silent.
                if (response.responseResult == 4004) {
                    response.showError(context);
                }
            }
        }
    }


    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) PublishVideoActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only if the input method manager reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
        if (emojiPanel != null && emojiContainer != null && emojiContainer.getVisibility() == View.INVISIBLE) {
            emojiPanel.show();
        }
    }


    /**
     * 朋友圈
     */
    protected void initOutputPath() {
        // The flag and its icon change only when the WeChat checks succeed. A toast is shown only
        // when sharing is being turned on.
        if (clearSpecialEffects()) {
            if (syncToFriendsCircle) {
                friendsCircleButton.setImageResource(R.drawable.publish_video_friendscircle_unchecked_img);
            } else {
                friendsCircleButton.setImageResource(R.drawable.publish_video_friendscircle_img);
                showToast(context, R.string.publish_video_share_friendcircle);
            }
            syncToFriendsCircle = !syncToFriendsCircle;
        }
    }


    private boolean clearSpecialEffects() {
        // Marks the share source before any WeChat check, so it is set even when a check fails.
        WXEntryActivity.shareSource = "wx_share";  // 分享源
        IWXAPI weixinReq = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (weixinReq == null) {
            weixinReq = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            weixinReq.registerApp("YOUR_WECHAT_APP_ID");
        }
        // Returns false with a toast if WeChat is missing or its version does not support the API.
        // True means sharing can be toggled.
        if (!weixinReq.isWXAppInstalled()) {
            ToastUtils.show(context, R.string.sns_weixin_uninstall);
            return false;
        }
        if (!weixinReq.isWXAppSupportAPI()) {
            ToastUtils.show(context, R.string.sns_weixin_version_low);
            return false;
        }
        return true;
    }


    public void expandPreview() {
        // Shows the icon for the new state, then flips the flag. For example, true shows the
        // unchecked image and becomes false.
        if (syncToWeibo) {
            weiboButton.setImageResource(R.drawable.publish_video_weibo_unchecked_img);
        } else {
            weiboButton.setImageResource(R.drawable.publish_video_weibo_img);
        }
        syncToWeibo = !syncToWeibo;
    }


    protected boolean isValidFile(String path) {
        // True only for a non-empty path to a file that exists.
        return !FileUtils.isEmpty(path) && new File(path).exists();
    }

    private void shouldDisableEdit() {
        if (!FileUtils.isEmpty(screenshotPath)) {
            // Falls back to 0 when the path has no entry, instead of unboxing a null Integer.
            int position = coverPositions.get(screenshotPath) == null ? 0 : coverPositions.get(screenshotPath);
            Intent intent = new Intent(context, VideoCoverActivity.class);
            intent.putExtra("capture", thumbnailPath);
            intent.putExtra("screenshot", screenshotPath);
            intent.putExtra("mVideoPath", videoPath);
            intent.putExtra("position", position);
            // The chosen position comes back under request code 4099 and is handled in
            // onActivityResult.
            startActivityForResult(intent, 4099);
            overridePendingTransition(R.anim.search_activity_bottom_in_login, 0);
        }
    }

    private void getVoiceIdentifier() {
        // Sends the video size along with the current position. The result returns as 4100.
        if (!FileUtils.isEmpty(thumbnailPath)) {
            Intent intent = new Intent(context, FullScreenShotVideoCoverActivity.class);
            intent.putExtra("capture", thumbnailPath);
            intent.putExtra("mVideoPath", videoPath);
            intent.putExtra("position", coverPosition);
            intent.putExtra("width", videoWidth);
            intent.putExtra("height", videoHeight);
            startActivityForResult(intent, 4100);
            overridePendingTransition(R.anim.search_activity_bottom_in_login, 0);
        }
    }

    /**
     * 添加新话题
     */
    protected void continueRecording() {
        // Without videoModel only a toast is shown. Original videos (type 4) send voiceid "0".
        if (videoModel == null) {
            ToastUtils.show(context, "视频相关数据获取失败,请稍候再试");
        } else {
            Intent intent = new Intent(this, TopicListActivity.class);
            intent.putExtra("v_type", videoModel.videotype);
            if (videoModel.videotype == 4) {
                intent.putExtra("voiceid", "0");
            } else {
                intent.putExtra("voiceid", videoModel.voiceid);
            }
            intent.putExtra("if_create_video", "1");
            intent.putExtra("voiceid", videoModel.videotype == 4 ? "0" : StringUtils.valueOf(videoModel.voiceid));
            ((Activity) context).startActivityForResult(intent, 1223);
            ((Activity) context).overridePendingTransition(R.anim.search_activity_bottom_in_login, 0);
            // Both statistics events are logged each time the topic list is opened from this
            // screen.
            StatisticsHelper.onEvent(context, "TopicSearch_All", "TopicSearch_fromPublish");
            StatisticsHelper.onEvent(context, "SearchTopic", "_fromPublish");
        }
    }

    public void findCachedVoice() {
        // The keyboard is hidden first, then the friends picker opens. Its result returns as 1222.
        hideKeyboard(descEdit);
        Intent intent = new Intent(context, AtFriendsActivity.class);
        ((Activity) context).startActivityForResult(intent, 1222);
        StatisticsHelper.onEvent(context, "atFriends", "_fromPublish");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1222:
                // contacts
                if (resultCode == RESULT_OK) {
                    // Appends "@name " for each chosen friend after the current text, and records
                    // "@name" without the trailing space in selectedTopicNames for the delete and
                    // click handlers.
                    ArrayList<String> list = data.getStringArrayListExtra("ChoosedList");
                    if (list != null) {
                        descBeforeAt = descEdit.getText().toString();
                        StringBuffer sb = new StringBuffer();
                        int size = list.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                sb.append("@" + list.get(i) + " ");
                                selectedTopicNames.add("@" + list.get(i));
                            }
                            sb.toString();
                            // setText runs onTextChanged, which refreshes descText and cuts the
                            // text back if it now exceeds 56 characters.
                            descEdit.setText(descBeforeAt + sb);
                            descText = descEdit.getText().toString();
                        }
                    }
                    moveCursorToEnd(descEdit);
                }
                break;
            case 1223:
                // topic
                if (resultCode == RESULT_OK) {
                    // The returned topic goes through addTopic, which ignores it if it is null or
                    // already chosen.
                    TopicModel topic = data.getParcelableExtra("topic");
                    addTopic(topic);
                }
                break;
            case 1224:
                // login
                if (app.isLogin()) {
                    findCachedVoice();
                }
                break;
            case 1225:
                // bind weibo
                if (app.isLogin()) {
                    // After a successful login, the Weibo button is clicked again so the binding
                    // flow continues.
                    weiboButton.performClick();
                }
                break;
            case 1226:
                if (resultCode == RESULT_OK) {
                    prepareLogoWatermark();
                }
                break;
            case 4099:
                // Requires a position extra, RESULT_OK and a non-empty screenshotPath. A null data
                // Intent is tolerated here.
                if (data != null && data.getExtras() != null
                        && data.getExtras().containsKey("position")
                        && resultCode == RESULT_OK
                        && !FileUtils.isEmpty(screenshotPath)) {
                    coverPosition = (Integer) data.getExtras().get("position");
                    // coverPosition is an int, so the stored Integer is unboxed and compared by
                    // value. For example, 2000 against 2000 skips the work, while 3500 starts
                    // buildMediaLists.
                    if (!(coverPositions.get(screenshotPath) != null
                            && coverPositions.get(screenshotPath) == coverPosition)) {
                        buildMediaLists();
                    }
                }
                break;
            case 4100:
                if (data != null && data.getExtras() != null
                        && data.getExtras().containsKey("position")
                        && resultCode == RESULT_OK) {
                    // The full-screen picker only updates the position. No frame is extracted
                    // here.
                    coverPosition = (Integer) data.getExtras().get("position");
                }
                break;
            default:
                // Request codes not listed above, including the SSO result, are passed to
                // ssoHandler when it exists.
                if (ssoHandler != null) {
                    Log.e("PublishVideoActivity", ".mSSOhANDLER!=NULL" + ssoHandler);
                    ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                } else
                    Log.e("PublishVideoActivity", "shareUtils.mSSOhANDLER＝NULL");
                break;
        }
    }

    private void addTopic(TopicModel topic) {
        // 添加#话题# 判断是否添加当前话题
        if (topic != null && selectedTopics != null && !selectedTopics.contains(topic)) {
            // Length before the topic is added. The topic is recorded only if the combined length
            // stays within 56.
            int i = descEdit.getText().toString().length();
            // The text is replaced even when the topic will not be recorded. For example, 50
            // characters plus "#dance#" make 57, onTextChanged cuts the text back to 56, and the
            // topic is left out of both lists.
            descEdit.setText(descText + topic.getName());
            moveCursorToEnd(descEdit);
            if (i + topic.getName().length() <= 56) {
                selectedTopics.add(topic);
                selectedTopicNames.add(topic.getName());
            }
        }
    }

    private void moveCursorToEnd(EditText paramEditText) {
        // Places the cursor after the last character so typing continues at the end.
        Spannable localSpanText = paramEditText.getText();
        Selection.setSelection(localSpanText, localSpanText.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for every edit, including setText calls made elsewhere in this activity.
        descText = descEdit.getText().toString();
        descLength = descEdit.getText().length();
        remainingCount = 56 - descLength;
        if (remainingCount >= 0) {
            countText.setText("" + remainingCount);
        } else {
            String trimmed = descText.trim();
            // Over the limit, the text is trimmed and cut to 56 characters. The nested setText
            // runs this method again, which then shows 0 and stops. For example, 60 characters
            // become 56.
            descEdit.setText(trimmed.subSequence(0, Math.min(56, trimmed.length())));
            moveCursorToEnd(descEdit);
            ToastUtils.show(context, R.string.edit_video_summary_limit);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the cover thread and the Weibo sync request. Clearing the static ssoHandler drops
        // its link to this activity.
        if (loadThread != null)
            loadThread.interrupt();
        if (syncTask != null) {
            syncTask.cancel(true);
            syncTask = null;
        }
        ssoHandler = null;
    }

    @Override
    public boolean prepareScene() {
        // The check uses trimmed text, so trailing spaces do not count toward the 56-character
        // limit here.
        descText = descEdit.getText().toString().trim();
        if (descText != null && descText.length() > 56) {
            showToast(context, R.string.edit_video_summary_limit);
            return false;
        } else if (selectedTopics != null && selectedTopics.size() > 3) {
            showToast(context, R.string.topic_size_tips);
            return false;
        } else {
            // 原创视频 检测描述是否发生变化
            if (videoModel.videotype == 4) {
                // For original videos, a description only counts as added when it differs from the
                // preset text. For voiceid "999" that is the local video name, otherwise the
                // default "原创视频".
                if (FileUtils.isNotEmpty(descText)) {
                    if ("999".equals(videoModel.getVoiceid())) {
                        if (!descText.equals(videoModel.getLocalVideoName())) {
                            StatisticsHelper.onEvent(this, "PublishVideoAddDesc", "PublishVideoAddDesc");
                        }
                    } else {
                        if (!"原创视频".equals(descText)) {
                            StatisticsHelper.onEvent(this, "PublishVideoAddDesc", "PublishVideoAddDesc");
                        }
                    }
                }
            } else {
                if (FileUtils.isNotEmpty(descText)) {
                    StatisticsHelper.onEvent(this, "PublishVideoAddDesc", "PublishVideoAddDesc");
                }
            }
            return super.prepareScene();
        }
    }

    @Override
    protected void toggleFilterView() {
        // Builds topicNames and topicIds, which are read below and later in onVideoInfoReady.
        reportUploadSuccess();
        // The token is read here, so onVideoInfoReady uses the token stored at upload time.
        weiboToken = AccessTokenKeeper.readAccessToken(this);
        // Private uploads also switch friends-circle sharing off before anything is sent.
        if (!isPublic) {
            // 不公开
            uploadParams.put("hide", "1");
            syncToFriendsCircle = false;
        } else {
            uploadParams.put("hide", "0");
        }
        // An empty description on an original video becomes "原创视频", except when voiceid is "999".
        if (videoModel.videotype == 4) {
            if (FileUtils.isEmpty(descText) && !"999".equals(videoModel.getVoiceid())) {
                descText = "原创视频";
            }
        }
        uploadParams.put("desc", descText);
        // Topic names are joined with no separator. For example, "#a#" and "#b#" give "#a##b#".
        uploadParams.put("topic", topicNames.toString());
        uploadParams.put("topicid", topicIds.toString());
        uploadParams.put("width", StringUtils.valueOf(videoWidth));
        uploadParams.put("height", StringUtils.valueOf(videoHeight));
        // The parameters are filled before the base method runs, so they are in place when it
        // continues.
        super.toggleFilterView();
    }

    @Override
    protected void onVideoInfoReady(String voiceId, VideoModel video) {
        // Nothing is sent unless a video came back and Weibo sync is on.
        if (video != null && syncToWeibo) {
            if (bindFilterListener() || syncToWeibo) {
                StatisticsHelper.onEvent(context, "ShareVideo_All", "ShareVideo_fromPublish");
            }
            // Sends the same hide flag, topic string and default-description rule as
            // toggleFilterView, plus the video id, title, scid and type.
            Map<String, String> params = new HashMap<String, String>();
            params.put("video_id", StringUtils.valueOf(video.videoid));
            params.put("title", video.title);
            params.put("voiceid", voiceId);
            if (!isPublic) {
                // 不公开
                params.put("hide", "1");
                syncToFriendsCircle = false;
            } else {
                params.put("hide", "0");
            }

            params.put("weibo_token", weiboToken.getToken());
            params.put("scid", video.getScid());
            // 加入话题
            params.put("topic", topicNames.toString());
            // 视频类型
            params.put("type", StringUtils.valueOf(video.getVideoType()));
            // 原创 && desc 为空 填写默认描述
            if (videoModel.videotype == 4) {
                if (FileUtils.isEmpty(descText) && !"999".equals(videoModel.getVoiceid())) {
                    descText = "原创视频";
                }
            }
            params.put("desc", descText);
            // The request reports to its own listener, not to requestDidFinished. Failures only
            // show an error.
            syncTask = new SyncWeiboRequest();
            syncTask.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
                @Override
                public void requestDidStarted(SXBaseDataRequest request) {
                }

                @Override
                public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                    if (response.isSuccess()) {
                        StatisticsHelper.onEvent(context, "SyncToWeibo_fromPublish", "SyncToWeibo_fromPublish");
                        StatisticsHelper.onEvent(context, "PublishVideo_SyncShare", "toWeibo");
                    } else {
                        response.showError(context);
                    }
                }
            }, params).execute();
        }
    }


    // 组装话题参数并上报统计
    private void reportUploadSuccess() {
        // Rebuilt from scratch on each call, so repeated publishes do not add to old values.
        topicNames = new StringBuffer();
        topicIds = new StringBuffer();
        if (selectedTopics != null) {
            // 发布视频时 有无话题 上报
            if (selectedTopics.size() > 0) {
                // 发布视频带话题数
                StatisticsHelper.onEvent(this, "VideoPublicTopicCount", "VideoPublicTopicCount");
            }
            // 上报话题参数
            for (int i = 0; i < selectedTopics.size(); i++) {
                TopicModel topicModel = selectedTopics.get(i);
                if (topicModel != null) {
                    if (FileUtils.isNotEmpty(topicModel.getName())) {
                        // Topics with an empty name are left out of the name string, but their id
                        // can still be added below.
                        topicNames.append(topicModel.getName());
                    }
                    // Only topics marked as newly created contribute ids. A comma is written before
                    // each id except the first one written. Example: two new topics with ids 7
                    // and 9 give "7,9".
                    if (topicModel.isNewCreateTopic) {
                        if (topicIds.length() == 0) {
                            topicIds.append(topicModel.getId());
                        } else {
                            topicIds.append("," + topicModel.getId());
                        }
                    }
                }
            }
            // Reports whether the cover editor was opened during this session.
            if (coverChanged) {
                StatisticsHelper.onEvent(this, "VideoCoverSet", "VideoCoverSet");
            }
        }
    }

    @Override
    public boolean bindFilterListener() {
        // Private videos never go to the friends circle and are counted as a PrivateVideo event.
        // Public ones follow the toggle.
        if (!isPublic) {
            // 不公开
            StatisticsHelper.onEvent(this, "PrivateVideo", "PrivateVideo");
            return false;
        } else {
            return syncToFriendsCircle;
        }
    }

    // 表情布局高度，用于键盘弹出时设置底部布局高度
    private int emojiLayoutHeight = 0;
    /**
     * Bottom area under the description. Its height is changed for the keyboard, for Back and on
     * resume.
     */
    private LinearLayout descBottomLayout;
    private RelativeLayout publishLayout;
    private EmojiPanel emojiPanel;
    private View emojiContainer;

    /**
     * 注册 edittext 触摸事件
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the release of a touch is handled. Returning false lets the EditText still
            // place the cursor and take focus.
            switch (event.getAction()) {
                // 抬起事件
                case MotionEvent.ACTION_UP:
                    if (emojiPanel != null && emojiContainer != null
                            && emojiContainer.getVisibility() == View.INVISIBLE) {
                        emojiPanel.reset();
                    }
                    // 设置高度
                    if (descBottomLayout != null) {
                        if (emojiLayoutHeight > 0) {
                            // A stored emoji height above 0 gives that height plus 27 pixels.
                            // Otherwise the height is 288 dip.
                            descBottomLayout.getLayoutParams().height = (emojiLayoutHeight + 27);
                        } else {
                            descBottomLayout.getLayoutParams().height = (DensityUtils.dipToPx(context, 288));
                        }
                        descBottomLayout.requestLayout();
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * 监听软键盘状态变化
     */
    public class KeyboardVisibilityListener {
        /**
         * View whose visible window frame is measured, and which is re-laid out after each change.
         */
        private View contentView;
        /**
         * Starts at 0, so the first layout pass always runs the check.
         */
        private int lastVisibleHeight;
        private boolean keyboardVisible;

        private KeyboardVisibilityListener(Activity activity) {
            // A global layout listener on the content root calls the check after every layout
            // pass.
            FrameLayout parent = (FrameLayout) activity.findViewById(android.R.id.content);
            contentView = activity.findViewById(R.id.video_desc_edit_frame_lay);
            parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            checkKeyboardState();
                        }
                    }

            );
        }

        private void checkKeyboardState() {
            int visibleHeight = measureVisibleHeight();
            // Does nothing while the visible height stays the same, so repeated layout passes cost
            // only a measurement.
            if (visibleHeight != lastVisibleHeight) {
                int rootViewHeight = contentView.getRootView().getHeight();
                int heightDiff = rootViewHeight - visibleHeight;
                int keyboardScale = 4;
                // The keyboard counts as shown when it hides more than a quarter of the root. For
                // example, a root of 1920 with 1100 visible gives 820 > 480.
                if (heightDiff > rootViewHeight / keyboardScale) {
                    keyboardVisible = true;
                    if (emojiPanel != null && emojiContainer != null
                            && emojiContainer.getVisibility() == View.INVISIBLE) {
                        emojiPanel.reset();
                    }
                } else {
                    // When the keyboard closes, the bottom area goes back to 94 dip.
                    if (descBottomLayout != null) {
                        descBottomLayout.getLayoutParams().height = (DensityUtils.dipToPx(context, 94));
                    }
                    keyboardVisible = false;
                    // 处理
                    if (emojiPanel != null && emojiContainer != null
                            && emojiContainer.getVisibility() == View.INVISIBLE) {
                        if (emojiPanel.tabLayout.getVisibility() == View.GONE &&
                                emojiPanel.emojiGrid.getVisibility() == View.GONE) {
                            emojiPanel.show();
                        }
                    }
                }
                if (contentView != null) {
                    contentView.requestLayout();
                }
                // Remembered so the next layout pass reacts only to a real change.
                lastVisibleHeight = visibleHeight;
            }
        }

        private int measureVisibleHeight() {
            Rect r = new Rect();
            if (contentView != null) {
                contentView.getWindowVisibleDisplayFrame(r);
            }
            // The Rect stays empty when contentView is null, which gives a height of 0.
            return (r.bottom - r.top);
        }
    }
}
