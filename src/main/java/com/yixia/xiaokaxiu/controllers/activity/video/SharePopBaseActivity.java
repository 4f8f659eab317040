/*
 * Runs a share popup for one item carried as a ShareModel in the intent, with buttons for the qq,
 * qZone, weibo, weixin and weixinCircle channels, plus copy-link, big-video and cancel. onCreate
 * wires the buttons, then reads and normalizes the model and shareType, then fetches a cover
 * bitmap into thumbBitmap. onClick reports the click and writes channel, title, description and,
 * for qq and qZone, the cover into the shared shareModel according to shareType. It then hands the
 * model, or a WBShareModel built from it, to ShareDispatcher. The model is changed in place, so
 * values written by one click are still there on the next click in the same popup.
 * dismissSharePopup releases the action reporter and closes the popup with a slide animation, and
 * onDestroy recycles the bitmaps.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.WBShareModel;
import com.yixia.xiaokaxiu.net2.data.UserShareActionInfo;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.io.File;
import java.io.InputStream;

import unnamed.ClipboardUtils;
import unnamed.FileUtil;
import unnamed.ToastUtils;
import unnamed.EventStatistics;
import unnamed.ShareDispatcher;
import unnamed.UserSession;
import unnamed.ShareTextBuilder;
import unnamed.ListItemStats;
import unnamed.StringUtil;
import unnamed.ClickGuard;

/**
 * 显示分享窗口
 *
 */
public class SharePopBaseActivity extends ShareBaseActivity {
    private String logTag = "SharePopActivity";
    /**
     * Filled by initShareButtons. A view missing from the layout stays null and gets no listener.
     * The layout must still contain wxhbShareView, weixinBigVideoView, both QQ rows and the two
     * spacer texts, because those are used without a null check.
     */
    protected TextView wxhbShareView, weixinBigVideoView, weixinView, weixinFriendsView, sinaWeiboView, qqLine1View,qqLine2View, qqZoneView, cancelBtn,copyUrlBtn;
    /**
     * Cover image handed to the Weixin and Weibo dispatch calls. The Fresco callback sets it once
     * the download finishes, or sets the default drawable if the download fails. If it is still
     * null when a button is clicked, onClick decodes the default drawable. onDestroy recycles it.
     */
    protected Bitmap thumbBitmap;
    private Bitmap cachedBitmap;
    /**
     * App link from ShareTextBuilder, appended to the Weibo share texts next to shareH5Url.
     */
    protected String shareAppUrl;
    /**
     * Starts as the model's H5 URL. For shareType 7, 9 and any unlisted type, initShareData
     * rebuilds it from scid and writes it back into the model. The copy_url button puts this value
     * on the clipboard.
     */
    protected String shareH5Url;
    /**
     * Normalized share type that selects the branch in each channel handler of onClick. A model
     * share_type of 10 is folded into 9 here, while the model itself keeps 10.
     */
    protected int shareType;
    /**
     * Cover address taken from the model. When empty, initViews later replaces it from a worker
     * thread with the path of a local default icon, or with "" if copying that icon fails. The qq
     * and qZone handlers rewrite an https value to http before putting it into the model.
     */
    protected String coverUrl;
    private String topic;
    private String nickName;
    protected String appName;
    private String videoDataFrom;
    private TextView  shareByTypeText,textNull,textNull2;
    /**
     * Intent flag "ShowWxhb". It swaps which button row and spacer views are visible and decides
     * the showImage value in loadCoverImage.
     */
    private boolean showWxhb;
    /**
     * Tab marker sent with each share action report. It defaults to "0" when the extra is absent.
     */
    private String sourceTab;
    /**
     * Normalized to "" when the intent has no report source.
     */
    private String reportSource;
    /**
     * Created at the start of initShareData and released in dismissSharePopup. It must exist
     * before reportShareAction runs.
     */
    private ListItemStats shareActionReporter;
    /**
     * Only set for shareType 7, 9 and unlisted types such as 0. The Weibo branch for 9/0 builds
     * its action URL from it.
     */
    private String   scid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The buttons are set up before the data because finishIfNeeded, called at the end of
        // initShareData, writes to shareByTypeText. The cover load comes last because it reads
        // coverUrl and shareType, which initShareData sets.
        super.onCreate(savedInstanceState);
        initShareButtons();
        initShareData();
        loadCoverImage();
    }
    /**
     * Looks up each button, attaches this activity as the click handler, and arranges the two
     * button layouts according to the ShowWxhb extra.
     */
    protected void initShareButtons() {
        weixinView = (TextView) findViewById(R.id.weixin);
        if (weixinView != null) {
            weixinView.setOnClickListener(this);
        }

        weixinFriendsView = (TextView) findViewById(R.id.weixin_friends);
        if (weixinFriendsView != null) {
            weixinFriendsView.setOnClickListener(this);
        }
        sinaWeiboView = (TextView) findViewById(R.id.sina_weibo);
        if (sinaWeiboView != null) {
            sinaWeiboView.setOnClickListener(this);
        }
        qqLine1View = (TextView) findViewById(R.id.qq_line1);
        if (qqLine1View != null) {
            qqLine1View.setOnClickListener(this);
        }
        qqLine2View = (TextView) findViewById(R.id.qq_line2);
        if (qqLine2View != null) {
            qqLine2View.setOnClickListener(this);
        }
        qqZoneView = (TextView) findViewById(R.id.qq_zone);
        if (qqZoneView != null) {
            qqZoneView.setOnClickListener(this);
        }
        cancelBtn = (TextView) findViewById(R.id.cancel);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(this);
        }
        copyUrlBtn = (TextView) findViewById(R.id.copy_url);
        if (copyUrlBtn != null) {
            copyUrlBtn.setOnClickListener(this);
        }
        shareByTypeText = (TextView) findViewById(R.id.share_by_type_txt);
        textNull = (TextView) findViewById(R.id.text_null);
        textNull2 = (TextView) findViewById(R.id.text_null2);

        wxhbShareView = (TextView) findViewById(R.id.wxhb_share);
        wxhbShareView.setOnClickListener(this);
        weixinBigVideoView = (TextView) findViewById(R.id.weixin_big_video);
        weixinBigVideoView.setOnClickListener(this);
        // With the flag set, the red-packet and big-video buttons show, the second QQ row replaces
        // the first, and both spacer texts are hidden. Without it, the reverse holds. Both QQ rows
        // go to the same click case, so only their position differs.
        showWxhb = getIntent().getBooleanExtra("ShowWxhb", false);
        if (showWxhb) {
            wxhbShareView.setVisibility(View.VISIBLE);
            weixinBigVideoView.setVisibility(View.VISIBLE);
            qqLine1View.setVisibility(View.GONE);
            qqLine2View.setVisibility(View.VISIBLE);
            textNull.setVisibility(View.GONE);
            textNull2.setVisibility(View.GONE);

        } else {
            wxhbShareView.setVisibility(View.GONE);
            weixinBigVideoView.setVisibility(View.GONE);
            qqLine1View.setVisibility(View.VISIBLE);
            qqLine2View.setVisibility(View.GONE);
            textNull.setVisibility(View.VISIBLE);
            textNull2.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Reads the share model and its report context from the intent, fills the URL, title and name
     * fields, and rewrites the model's videoType and H5 URL from shareType.
     */
    protected void initShareData() {
        shareActionReporter = new ListItemStats();
        // getExtras() must not be null here. A missing "share_model" entry leads to the early
        // return below, which leaves coverUrl empty and skips finishIfNeeded.
        shareModel = (ShareModel) getIntent().getExtras().getSerializable("share_model");
        videoDataFrom = getIntent().getExtras().getString("VIDEO_DATA_FROM");
        reportSource = getIntent().getExtras().getString("VIDEO_REPORT_SOURCE");
        sourceTab = getIntent().getExtras().getString("source_tab","0");
        // Later code can use reportSource without a null check.
        if(reportSource == null){
            reportSource = "";
        }
        if (shareModel == null) {
            return;
        }
        coverUrl = shareModel.getCover();
        shareH5Url = shareModel.getShare_h5_url();
        shareAppUrl = ShareTextBuilder.getShareAppUrl();
        topic = shareModel.getTopic();
        nickName = shareModel.getNickName();
        appName = getResources().getString(R.string.app_name);
        // Video types 9 and 10 are forced into share type 9. For example, videoType 10 gives
        // share_type 9, then shareType 9, and finally videoType -9 in the switch below.
        if (shareModel.getVideoType() == 9||shareModel.getVideoType() == 10) {
            shareModel.setShare_type(9);
        }
        if (102 == shareModel.getVideoType()) {
            shareModel.setParticipate(true);
        }
        // The model's share_type is read only after the overrides above, so they take effect here.
        shareType = shareModel.getShare_type();
        if (shareType == 10) {
            shareType = 9;
        }
        // Types 1 to 7 and 9 store their negated number in videoType, so shareType 3 gives
        // videoType -3. Types 7, 9 and any other value also set scid and rebuild the H5 URL from
        // it. Type 7 uses the music URL builder and the rest use the video builder.
        switch (shareType) {
            case 1:
                shareModel.setVideoType(-1);
                break;
            case 2:
                shareModel.setVideoType(-2);
                break;
            case 3:
                shareModel.setVideoType(-3);
                break;
            case 4:
                shareModel.setVideoType(-4);
                break;
            case 5:
                shareModel.setVideoType(-5);
                break;
            case 6:
                shareModel.setVideoType(-6);
                break;
            case 7:
                shareModel.setVideoType(-7);
                scid = shareModel.getScid();
                shareH5Url = ShareTextBuilder.buildMusicShareUrl(scid);
                shareModel.setShare_h5_url(shareH5Url);
                break;
            case 9:
                shareModel.setVideoType(-9);
                scid = shareModel.getScid();
                shareH5Url = ShareTextBuilder.buildVideoShareUrl(scid);
                shareModel.setShare_h5_url(shareH5Url);
                break;
            // Unlisted types, 0 among them, keep their original videoType but still get a video H5
            // URL built from scid.
            default:
                scid = shareModel.getScid();
                shareH5Url = ShareTextBuilder.buildVideoShareUrl(scid);
                shareModel.setShare_h5_url(shareH5Url);
                break;
        }
        // Runs after the videoType rewrite above, so the label it picks depends on the rewritten
        // value.
        finishIfNeeded();
    }

    /**
     * Left empty; this popup does its setup in onCreate through initShareButtons, initShareData
     * and loadCoverImage.
     */
    @Override
    protected void setupContent() {

    }
    /**
     * Left empty; initShareButtons attaches the click listeners instead.
     */
    @Override
    protected void bindListeners() {

    }
    /**
     * Left empty; the share data comes from the intent in initShareData.
     */
    @Override
    protected void loadData() {

    }
    /**
     * 加载封面图片
     */
    protected void loadCoverImage() {
        // With no cover URL, initViews prepares a local default image path. Otherwise Fresco loads
        // the cover asynchronously, and thumbBitmap stays null until one of the callbacks runs.
        if (TextUtils.isEmpty(coverUrl)) {
            initViews();
        } else {
            boolean showImage = showWxhb;
            FrescoDataSubscriber.loadBitmapByType(this, coverUrl, FrescoDataSubscriber.FrescoBitmapType.AllTypeBitmp,
                    new FrescoDataSubscriber.SubscriberCallback() {
                        @Override
                        public void onSubscriberSuccess(Bitmap bitmap) {
                            // The decoded bitmap is copied to a mutable RGB_565 bitmap before
                            // compression. The copy is then replaced by the result of
                            // ShareDispatcher.compressBitmap.
                            thumbBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                            thumbBitmap = ShareDispatcher.compressBitmap(thumbBitmap, 100);
                        }

                        @Override
                        public void onSubscriberFailed() {
                            // A failed download falls back to the bundled default share icon, so
                            // the dispatch calls still get an image.
                            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.event_share_default_icon);
                        }
                    });
        }
    }

    /**
     * On a new thread, makes sure a default icon file exists under the external-storage folder
     * /xiaokaxiu/ and points coverUrl at its absolute path. It leaves thumbBitmap unset, so
     * onClick's drawable fallback supplies the bitmap.
     */
    private void initViews() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Share type 4 uses its own icon file; every other type uses the default share
                    // image.
                    if (shareType == 4) {
                        if (!FileUtil.exists("/xiaokaxiu/commonproblemimgpath.png")) {
                            // The first time, the icon is read from the packaged assets through
                            // the class loader and written out. Later runs reuse the saved file.
                            InputStream is = getClassLoader().getResourceAsStream("assets/icon.png");
                            File file = FileUtil.saveAssetFile("/xiaokaxiu/", "commonproblemimgpath.png", is);
                            coverUrl = file.getAbsolutePath();
                        } else {
                            File file = new File(Environment.getExternalStorageDirectory() + "/xiaokaxiu/commonproblemimgpath.png");
                            coverUrl = file.getAbsolutePath();
                        }
                    } else {
                        if (!FileUtil.exists("/xiaokaxiu/defaultShareImg.png")) {
                            InputStream is = getClassLoader().getResourceAsStream("assets/event_share_default_icon.png");
                            File file = FileUtil.saveAssetFile("/xiaokaxiu/", "defaultShareImg.png", is);
                            coverUrl = file.getAbsolutePath();
                        } else {
                            File file = new File(Environment.getExternalStorageDirectory() + "/xiaokaxiu/defaultShareImg.png");
                            coverUrl = file.getAbsolutePath();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while copying or resolving the file leaves coverUrl empty rather
                    // than holding a partial path.
                    coverUrl = "";
                }
            }
        }).start();
    }

    /**
     * The activity receives touches that none of its views consumed. A press there dismisses the
     * popup, and returning true consumes every such event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismissSharePopup();
        }
        return true;
    }

    /**
     * Handles every popup button. After a throttle check and a bitmap fallback, it dispatches on
     * the view id, then on shareType within each channel. Only cancel, copy_url and a successful
     * big-video click dismiss the popup; after a channel share it stays open.
     */
    @Override
    public void onClick(final View v) {
        // Taps that ClickGuard rejects are dropped before any model change or report.
        if (!ClickGuard.isAllowed()) {
            return;
        }
        // Makes sure the Weibo branches, which scale or compress thumbBitmap, and the Weixin calls
        // get a bitmap even when the cover has not loaded yet.
        if (thumbBitmap == null) {
            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.event_share_default_icon);
        }
        switch (v.getId()) {
            case R.id.cancel:
                dismissSharePopup();
                break;

            case R.id.copy_url:
                // Copies shareH5Url as rewritten in initShareData, not the raw URL from the
                // intent.
                ClipboardUtils.copy(SharePopBaseActivity.this, shareH5Url);
                dismissSharePopup();
                break;

            case R.id.qq_line1:
            case R.id.qq_line2:
                // A model of type 1 reports its id in the second id slot; any other type uses the
                // first. The channel code argument differs by button: 3 here, 4 for qq_zone, 5 for
                // weibo, 1 for weixin and 2 for weixin_friends.
                if (shareModel.getType() == 1) {
                    EventStatistics.reportShare(SharePopBaseActivity.this, "1", "3", "1", "", shareModel.getId(), shareModel.getMusicId());
                } else {
                    EventStatistics.reportShare(SharePopBaseActivity.this, "1", "3", "1", shareModel.getId(), "", shareModel.getMusicId());
                }
                // The channel must be set before the title builder and reportShareAction run,
                // since both receive the model or its channel.
                shareModel.setChannel("qq");
                String title = ShareTextBuilder.buildQqTitle(SharePopBaseActivity.this,shareModel);
                String qqDescription = shareModel.getShare_desc();
                String qqCoverUrl = "";
                if (StringUtil.isNotEmpty(coverUrl) && coverUrl.startsWith("https")) {
                    qqCoverUrl = coverUrl.replace("https://", "http://");
                }
                shareModel.setCover(!StringUtil.isNotEmpty(qqCoverUrl) ? coverUrl : qqCoverUrl);
                // Title is always the QQ title. The description falls back in this order:
                // share_desc, then the model's existing description, then a default string
                // resource. Types 1 and 6 skip the middle step, type 2 falls back to a text
                // formatted with the nickname, and type 5 uses the music actors only when present.
                switch (shareType) {
                    case 9:
                    case 0:
                        // Only types 0 and 9 send a share-action report. Integer.valueOf throws a
                        // NumberFormatException if the model id is not a decimal number.
                        reportShareAction(Integer.valueOf(shareModel.getId()),shareModel.getChannel());
                        shareModel.setTitle(title);
                        if (TextUtils.isEmpty(qqDescription)) {
                            if (TextUtils.isEmpty(shareModel.description)) {
                                shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                            } else {
                                shareModel.setDescription(shareModel.description);
                            }
                        } else {
                            shareModel.setDescription(qqDescription);
                        }
                        break;

                    case 1:
                        shareModel.setTitle(title);
                        if (TextUtils.isEmpty(qqDescription)) {
                            shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                        } else {
                            shareModel.setDescription(qqDescription);
                        }
                        break;

                    case 6:
                        shareModel.setTitle(title);
                        if (TextUtils.isEmpty(qqDescription)) {
                            shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                        } else {
                            shareModel.setDescription(qqDescription);
                        }
                        break;

                    case 2:
                        shareModel.setTitle(title);
                        if (TextUtils.isEmpty(qqDescription)) {
                            shareModel.setDescription(String.format(getResources().getString(R.string.hk_topic_share_from), shareModel.getNickName()));
                        } else {
                            shareModel.setDescription(qqDescription);
                        }
                        break;

                    case 5:
                        shareModel.setTitle(title);
                        // When there are no actors, the description keeps whatever value the model
                        // already holds.
                        if (StringUtil.isNotEmpty(shareModel.getMusicActors())) {
                            shareModel.setDescription(shareModel.getMusicActors());
                        }
                        break;
                    case 7:
                        shareModel.setTitle(title);
                        if (TextUtils.isEmpty(qqDescription)) {
                            if (TextUtils.isEmpty(shareModel.description)) {
                                shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                            } else {
                                shareModel.setDescription(shareModel.description);
                            }
                        } else {
                            shareModel.setDescription(qqDescription);
                        }
                        break;
                    default:
                        shareModel.setTitle(title);
                        if (TextUtils.isEmpty(qqDescription)) {
                            if (TextUtils.isEmpty(shareModel.description)) {
                                shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                            } else {
                                shareModel.setDescription(shareModel.description);
                            }
                        } else {
                            shareModel.setDescription(qqDescription);
                        }
                        break;
                }
                // Dispatches the updated model; the popup is not dismissed afterwards.
                ShareDispatcher.shareToQq(context, shareModel);
                break;

            case R.id.qq_zone:
                if (shareModel.getType() == 1) {
                    EventStatistics.reportShare(this, "1", "4", "1", "", shareModel.getId(), shareModel.getMusicId());
                } else {
                    EventStatistics.reportShare(this, "1", "4", "1", shareModel.getId(), "", shareModel.getMusicId());
                }
                shareModel.setChannel("qZone");
                // Every branch below sets the same QZone title. The description is never touched,
                // so it keeps the model's current value, including one written by an earlier QQ
                // click.
                String qzoneTitle = ShareTextBuilder.buildQZoneTitle(this,shareModel);
                shareModel.getShare_desc();
                String qZonecoverUrl = "";
                if (StringUtil.isNotEmpty(coverUrl) && coverUrl.startsWith("https")) {
                    qZonecoverUrl = coverUrl.replace("https://", "http://");
                }
                // Same https-to-http cover rule as the QQ case.
                shareModel.setCover(!StringUtil.isNotEmpty(qZonecoverUrl) ? coverUrl : qZonecoverUrl);
                switch (shareType) {
                    case 9:
                    case 0:
                        shareModel.setTitle(qzoneTitle);
                        // Types 0 and 9 also report the share action, with the same numeric-id
                        // requirement as the QQ case.
                        reportShareAction(Integer.valueOf(shareModel.getId()),shareModel.getChannel());
                        break;
                    case 1:
                        shareModel.setTitle(qzoneTitle);
                        break;

                    case 6:
                        shareModel.setTitle(qzoneTitle);
                        break;

                    case 2:
                        shareModel.setTitle(qzoneTitle);
                        break;

                    case 5:
                    case 7:
                        shareModel.setTitle(qzoneTitle);
                        break;

                    default:
                        shareModel.setTitle(qzoneTitle);
                        break;
                }
                ShareDispatcher.shareToQZone(context, shareModel);
                break;
            case R.id.sina_weibo:
                if (shareModel.getType() == 1) {
                    EventStatistics.reportShare(this, "1", "5", "1", "", shareModel.getId(), shareModel.getMusicId());
                } else {
                    EventStatistics.reportShare(this, "1", "5", "1", shareModel.getId(), "", shareModel.getMusicId());
                }
                shareModel.setChannel("weibo");
                // A fresh Weibo model is built on each click. Only the fields set by the chosen
                // branch below are filled.
                WBShareModel wbshareModel = new WBShareModel();
                String wbTitle = ShareTextBuilder.buildWeiboTitle(this,shareModel);
                String weiboText;
                // Picks the text by type: 5 uses the title alone; 7 adds the nickname, H5 URL and
                // app URL; 9 and 0 add the nickname and app URL; the rest add the H5 URL and app
                // URL. The branches for 9/0, 1/6/2 and 3/4/7 build their own text instead.
                if (shareType == 5) {
                    weiboText = wbTitle;
                } else if (shareType == 7){
                    weiboText =ShareTextBuilder.buildWeiboText(this,wbTitle, getResources().getString(R.string.xkx_share_weibo_video_suffix_txt,shareModel.nickName,shareH5Url,shareAppUrl));
                } else if (shareType == 9||shareType == 0) {
                    weiboText = ShareTextBuilder.buildWeiboText(this,wbTitle,getResources().getString(R.string.xkx_share_weibo_video_huangka , shareModel.nickName,shareAppUrl));
                } else {
                    weiboText =ShareTextBuilder.buildWeiboText(this,wbTitle, getResources().getString(R.string.xkx_share_weibo_suffix_txt, shareH5Url, shareAppUrl));
                }
                // Sets the Weibo shareType by branch. 9/0 and the default build a link card with a
                // 100x100 thumbnail (0), type 5 builds a music card with the music URL as data
                // (3), and 1/6/2 and 3/4/7 send text plus the compressed full bitmap (1).
                switch (shareType) {
                    case 9:
                    case 0:
                        reportShareAction(Integer.valueOf(shareModel.getId()),shareModel.getChannel());
                        String actionUrl =ShareTextBuilder.buildActionUrl(scid);
                        String wbText;
                        // The text differs depending on whether the member id matches the current
                        // user. Only the other-user variant includes the nickname.
                        if (UserSession.isSelf(shareModel.getMemberid(),null)) {
                            wbText =ShareTextBuilder.buildWeiboText(this,wbTitle, getResources().getString(R.string.hk_play_video_weibo_text_m, shareH5Url, shareAppUrl));
                        } else {
                            wbText = ShareTextBuilder.buildWeiboText(this,wbTitle,getResources()
                                    .getString(R.string.hk_play_video_weibo_text_y, shareModel.getNickName(), shareH5Url, shareAppUrl));
                        }
                        // Scaling relies on the non-null thumbBitmap that the check at the top of
                        // onClick provides.
                        wbshareModel.setThumbImage(ShareDispatcher.compressBitmap(Bitmap.createScaledBitmap(thumbBitmap, 100, 100, true)));
                        wbshareModel.setActionUrl(actionUrl);
                        wbshareModel.setShareType(0);
                        // The card title uses the model description when there is one, and the
                        // model title otherwise.
                        wbshareModel.setTitle(TextUtils.isEmpty(shareModel.description) ? shareModel.getTitle() : shareModel.description);
                        wbshareModel.setDescription(wbText);
                        wbshareModel.setText(wbText);
                        wbshareModel.setHasText(true);
                        break;
                    case 5:
                        wbshareModel.setHasText(true);
                        wbshareModel.setText(weiboText);
                        wbshareModel.setTitle(shareModel.getTitle());
                        if (StringUtil.isNotEmpty(shareModel.getMusicActors())) {
                            wbshareModel.setDescription(shareModel.getMusicActors());
                        }
                        wbshareModel.setDataUrl(shareModel.getShare_music_url());
                        wbshareModel.setThumbImage(ShareDispatcher.compressBitmap(Bitmap.createScaledBitmap(thumbBitmap, 100, 100, true)));
                        wbshareModel.setShareType(3);
                        break;
                    case 1:
                    case 6:
                    case 2:
                        String img_text1;
                        img_text1 = ShareTextBuilder.buildWeiboText(this,wbTitle,getResources().getString(R.string.hk_share_weibo_event_txt, shareH5Url, shareAppUrl));

                        wbshareModel.setHasText(true);
                        wbshareModel.setText(img_text1);
                        wbshareModel.setHasImage(true);
                        wbshareModel.setBitmap(ShareDispatcher.compressBitmap(thumbBitmap));
                        wbshareModel.setShareType(1);
                        break;
                    case 3:
                    case 4:
                    case 7:
                        String img_text;
                        if (UserSession.isSelf(shareModel.getMemberid(),null)) {
                            img_text =ShareTextBuilder.buildWeiboText(this,wbTitle, getResources().getString(R.string.hk_play_video_weibo_text_m, shareH5Url, shareAppUrl));
                        } else {
                            img_text =ShareTextBuilder.buildWeiboText(this,wbTitle, getResources()
                                    .getString(R.string.hk_play_video_weibo_text_y, shareModel.getNickName(), shareH5Url, shareAppUrl));
                        }
                        wbshareModel.setHasText(true);
                        wbshareModel.setText(img_text);
                        wbshareModel.setHasImage(true);
                        wbshareModel.setBitmap(ShareDispatcher.compressBitmap(thumbBitmap));
                        wbshareModel.setShareType(1);
                        break;
                    default:
                        // The card links to shareH5Url, unlike 9/0, which use the scid-based
                        // action URL.
                        wbshareModel.setTitle(weiboText);
                        wbshareModel.setThumbImage(ShareDispatcher.compressBitmap(Bitmap.createScaledBitmap(thumbBitmap, 100, 100, true)));
                        wbshareModel.setActionUrl(shareH5Url);
                        wbshareModel.setShareType(0);
                        wbshareModel.setText(weiboText);
                        wbshareModel.setHasText(true);
                        break;
                }
                ShareDispatcher.shareToWeibo(context, wbshareModel);
                break;

            case R.id.weixin:
                if (shareModel.getType() == 1) {
                    EventStatistics.reportShare(this, "1", "1", "1", "", shareModel.getId(), shareModel.getMusicId());
                } else {
                    EventStatistics.reportShare(this, "1", "1", "1", shareModel.getId(), "", shareModel.getMusicId());
                }
                shareModel.setChannel("weixin");
                // The false flag in every call below selects the chat target; weixin_friends
                // passes true. The trailing int varies by type: 4 for 1, 2, 3, 4 and 6; 3 for 5; 2
                // for 7; and none for 0, 9 and unlisted types.
                String wxTitle=ShareTextBuilder.buildWeixinTitle(this, shareModel);
                String wxDescription = shareModel.getShare_desc();
                switch (shareType) {
                    case 9:
                    case 0:
                        reportShareAction(Integer.valueOf(shareModel.getId()),shareModel.getChannel());
                        shareModel.setTitle(wxTitle);
                        if (TextUtils.isEmpty(wxDescription)) {
                            if (TextUtils.isEmpty(shareModel.description)) {
                                shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                            } else {
                                shareModel.setDescription(shareModel.description);
                            }
                        } else {
                            shareModel.setDescription(wxDescription);
                        }
                        ShareDispatcher.shareToWeixin(context, false, thumbBitmap, shareModel);
                        break;
                    // Types 3 and 4 put the built title into the description and leave the model
                    // title unchanged.
                    case 3:
                    case 4:
                        shareModel.setDescription(wxTitle);
                        ShareDispatcher.shareToWeixin(context, false, thumbBitmap, shareModel, 4);
                        break;
                    case 1:
                    case 6:
                        shareModel.setTitle(wxTitle);
                        if (TextUtils.isEmpty(wxDescription)) {
                            shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                        } else {
                            shareModel.setDescription(wxDescription);
                        }
                        ShareDispatcher.shareToWeixin(context, false, thumbBitmap, shareModel, 4);
                        break;

                    // Without actors, the description stays as previously set in the model.
                    case 5:
                        shareModel.setTitle(wxTitle);
                        if (StringUtil.isNotEmpty(shareModel.getMusicActors())) {
                            shareModel.setDescription(shareModel.getMusicActors());
                        }
                        ShareDispatcher.shareToWeixin(context, false, thumbBitmap, shareModel, 3);
                        break;

                    case 2:
                        shareModel.setTitle(wxTitle);
                        if (TextUtils.isEmpty(wxDescription)) {
                            shareModel.setDescription(String.format(getResources().getString(R.string.hk_topic_share_from), shareModel.getNickName()));
                        } else {
                            shareModel.setDescription(wxDescription);
                        }
                        ShareDispatcher.shareToWeixin(context, false, thumbBitmap, shareModel, 4);
                        break;
                    case 7:
                        shareModel.setTitle(wxTitle);
                        if (TextUtils.isEmpty(wxDescription)) {
                            if (TextUtils.isEmpty(shareModel.description)) {
                                shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                            } else {
                                shareModel.setDescription(shareModel.description);
                            }
                        } else {
                            shareModel.setDescription(wxDescription);
                        }
                        ShareDispatcher.shareToWeixin(context, false, thumbBitmap, shareModel, 2);
                        break;

                    // Same title and three-step description fallback as types 0 and 9, but without
                    // the share-action report.
                    default:
                        shareModel.setTitle(wxTitle);
                        if (TextUtils.isEmpty(wxDescription)) {
                            if (TextUtils.isEmpty(shareModel.description)) {
                                shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                            } else {
                                shareModel.setDescription(shareModel.description);
                            }
                        } else {
                            shareModel.setDescription(wxDescription);
                        }
                        ShareDispatcher.shareToWeixin(context, false, thumbBitmap, shareModel);
                        break;
                }

                break;

            case R.id.weixin_friends:
                if (shareModel.getType() == 1) {
                    EventStatistics.reportShare(this, "1", "2", "1", "", shareModel.getId(), shareModel.getMusicId());
                } else {
                    EventStatistics.reportShare(this, "1", "2", "1", shareModel.getId(), "", shareModel.getMusicId());
                }
                // Moments sharing sets only the title, except for types 3 and 4, which set the
                // description. The description otherwise keeps its current value in the model.
                // Types 0 and 9 pass an explicit 0 as the trailing int, unlike the chat case.
                shareModel.setChannel("weixinCircle");
                String weixinCircleTitle = ShareTextBuilder.buildWeixinCircleTitle(this,shareModel);
                shareModel.getShare_desc();
                switch (shareType) {
                    case 9:
                    case 0:
                        // Types 0 and 9 report first, with the same numeric-id requirement as the
                        // other channels.
                        reportShareAction(Integer.valueOf(shareModel.getId()),shareModel.getChannel());
                        shareModel.setTitle(weixinCircleTitle);
                        ShareDispatcher.shareToWeixin(context, true, thumbBitmap, shareModel, 0);
                        break;
                    case 1:
                    case 6:
                        shareModel.setTitle(weixinCircleTitle);
                        ShareDispatcher.shareToWeixin(context, true, thumbBitmap, shareModel, 4);
                        break;

                    case 5:
                        shareModel.setTitle(weixinCircleTitle);
                        ShareDispatcher.shareToWeixin(context, true, thumbBitmap, shareModel, 3);
                        break;

                    case 2:
                        shareModel.setTitle(weixinCircleTitle);
                        ShareDispatcher.shareToWeixin(context, true, thumbBitmap, shareModel, 4);
                        break;
                    case 7:
                        shareModel.setTitle(weixinCircleTitle);
                        ShareDispatcher.shareToWeixin(context, true, thumbBitmap, shareModel, 2);
                        break;
                    case 3:
                    case 4:
                        shareModel.setDescription(weixinCircleTitle);
                        ShareDispatcher.shareToWeixin(context, true, thumbBitmap, shareModel, 4);
                        break;
                    default:
                        shareModel.setTitle(weixinCircleTitle);
                        ShareDispatcher.shareToWeixin(context, true, thumbBitmap, shareModel);
                        break;
                }

                break;

            case R.id.weixin_big_video:
                // When isDownLoad is "1" and the item is not the user's own, a toast is shown and
                // the handler returns without dismissing. In every other case, including an empty
                // or null flag, the model goes to ShareWeChatBigVideo. No share statistic is sent
                // for this button.
                String isDownLoad = shareModel.getIsDownLoad();
                if (!TextUtils.isEmpty(isDownLoad) && isDownLoad.equals("1") && !shareModel.isOwn()) {
                    ToastUtils.showToast(context, "对方不允许下载视频");
                    return;
                }
                // The channel is set before the model is put into the intent, so the next screen
                // receives "weixin".
                shareModel.setChannel("weixin");
                Intent bigVideoIntent = new Intent(this, ShareWeChatBigVideo.class);
                bigVideoIntent.putExtra("share_model", shareModel);
                startActivity(bigVideoIntent);
                // Closes the popup after starting the next screen, so that screen replaces it.
                dismissSharePopup();
                break;
            default:
                break;
        }
    }

    /**
     * Builds one share-action record from the channel, the numeric video id and sourceTab, and
     * passes it to the reporter together with the model's recommendation context. This requires
     * initShareData to have created shareActionReporter.
     */
    public void reportShareAction(int shareVideoid,String share_to) {
        UserShareActionInfo userShareActionInfo = new UserShareActionInfo();
        userShareActionInfo.setShare_to(share_to);
        userShareActionInfo.setVideoid(shareVideoid);
        userShareActionInfo.setSource_tab(sourceTab);
        shareActionReporter.report(userShareActionInfo,shareModel.getRecommendVideoContext());
    }
    /**
     * Releases the reporter, then finishes with the bottom slide animation. The transition is
     * overridden right after finish, which is when Android applies it.
     */
    public void dismissSharePopup() {
        if (shareActionReporter != null) {
            shareActionReporter.release();
        }
        finish();
        overridePendingTransition(R.anim.activity_bottom_in_login, R.anim.activity_bottom_out_login);
    }
    /**
     * Changes the header label for the current user's own item. It needs shareByTypeText, which
     * initShareButtons assigns, and a non-null shareModel, which the early return in initShareData
     * ensures.
     */
    private void finishIfNeeded() {
        // 仅在已登录且分享内容属于当前用户时修改标题
        if (ShareTextBuilder.getCurrentMemberId() > 0 &&shareModel.memberid == ShareTextBuilder.getCurrentMemberId()) {
            // This reads videoType after initShareData rewrote it. For example, shareType 1 gives
            // videoType -1, which shows the share label. A videoType of 1 can only survive for
            // unlisted types such as 0, and that case shows the invite label.
            if (shareModel.videoType != 1) {
                shareByTypeText.setText("分享至:");
            } else {
                shareByTypeText.setText("邀请好友参加合演:");
            }
        }
    }


    /**
     * Recycles the bitmaps after the superclass teardown. The isRecycled check keeps a bitmap from
     * being recycled twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
    }
}
