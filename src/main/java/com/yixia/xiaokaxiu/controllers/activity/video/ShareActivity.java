/*
 * Shows a share screen for a just-made video or image. initViews reads paths, ids and a ShareModel
 * from the launching intent and turns them into bitmaps and a share URL. Each button tap in
 * onClick first copies this screen's URL, cover and video path into the shared shareModel, then
 * sets the channel and title, hands off to ShareDispatcher and records a statistics event. The
 * shareModel field and the event-bus registration come from ShareBaseActivity, and this class
 * turns off its finish-on-result. When AppSettings.isDebug is set, an ad carousel is filled from
 * the intent's ad list or from an AdvRequest answered in requestDidFinished.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.Carousel.CarouselViewPager;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.AdvItemModel;
import com.yixia.xiaokaxiu.model.AdvModel;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.WBShareModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdvRequest;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ClickGuard;
import unnamed.ConvertUtils;
import unnamed.EventBusHelper;
import unnamed.EventStatistics;
import unnamed.LogUtil;
import unnamed.PublishCache;
import unnamed.ShareDispatcher;
import unnamed.ShareTextBuilder;
import unnamed.AppSettings;
import unnamed.StringUtil;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * 分享页面
 */
public class ShareActivity extends ShareBaseActivity implements View.OnClickListener, CarouselViewPager.AdCallback {

    private CarouselViewPager adViewPager;
    /**
     * Read from the intent; when true, each ShareModel posted on the event bus triggers a tap on
     * the weixin_friends button.
     */
    protected boolean shareWeixinCircle;
    /**
     * Starts as getShareUrl(scid); onClick swaps it for getH5Url(scid) when the model's video type
     * is 8. It is also the text that copy_url puts on the clipboard.
     */
    private String shareH5Url;
    /**
     * Reset on every click from the model's video type, and picks which bitmap the weixin, circle
     * and weibo shares send.
     */
    private int shareType;//视频分享为9，图文分享为8
    private TextView shareByTypeText, weixinBigVideoText, lastNoUseShareText;
    private LinearLayout shareItemLayout, shareSuccessLayout;
    private TextView shareSuccessText;
    private Bitmap cachedBitmap;
    private String logTag = "ShareActivity";
    /**
     * Local file path of the capture image; decoded into captureBitmap when the file exists, and
     * used as the cover for the big-video share.
     */
    private String captureUrl;
    private String videoPath;
    private String scid;
    /**
     * Online cover URL; when non-empty it replaces the model's cover on each click.
     */
    private String recordImgOnlineUrl;
    /**
     * Either the decoded capture or the bundled default icon; it is the full image for video type
     * 8 and the source of thumbBitmap otherwise.
     */
    private Bitmap captureBitmap;
    /**
     * Compressed copy of captureBitmap, made only when the video type is not 8, so it stays null
     * for type 8.
     */
    private Bitmap thumbBitmap;
    /**
     * Replaced by the intent's ad list in dismissSharePopup and checked by hasEmptyAd.
     */
    private List<AdvModel> advModelList = new ArrayList<>();
    private AdvRequest adRequest = new AdvRequest();

    private ImageView qrCodeImage;
    private TextView emptyText;
    private TextView wxhbShareText;//微信红包分享
    private SimpleDraweeView videoCover;
    private LinearLayout wxhbLayout;//微信红包分享
    private ImageView wxhbStartImage;
    private TextView publisherNameText;//视频发布人

    private TextView copyUrlText; //复制链接

    private ImageView btnLeft;

    private TextView btnRight;

    private TextView titleCenterLabel;

    /**
     * Source value passed to every recordShare call.
     */
    private String from;

    //分享描述
    private String description = "";

    //用户昵称
    private String nickName;

    private int localVideoFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ShareBaseActivity.onCreate registers this object on the event bus here, before any view
        // is bound.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.share);

        // Views must be bound before initViews, which writes to shareSuccessText and the other
        // views.
        bindViews();

        initViews();
    }

    /**
     * Looks up the views into fields and makes this activity their click listener; the right
     * button gets the listener only when it is shown.
     */
    private void bindViews() {
        findViewById(R.id.title).setOnClickListener(this);
        shareItemLayout = (LinearLayout) findViewById(R.id.share_item_layout);
        shareSuccessLayout = (LinearLayout) findViewById(R.id.share_to_xiaokaxiu_success_lay);
        shareSuccessText = (TextView) findViewById(R.id.share_to_xiaokaxiu_success_txt);

        adViewPager = (CarouselViewPager) findViewById(R.id.carousel_viewpager);
        shareByTypeText = (TextView) findViewById(R.id.share_by_type_txt);

        weixinBigVideoText = (TextView) findViewById(R.id.weixin_big_video);
        lastNoUseShareText = (TextView) findViewById(R.id.last_no_use_share);

        btnLeft = (ImageView) findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(this);
        btnLeft.setVisibility(View.VISIBLE);
        titleCenterLabel = (TextView) findViewById(R.id.title_center_label);
        titleCenterLabel.setText("分享");

        btnRight = (TextView) findViewById(R.id.btn_right);
        // Bundle.getInt gives 0 for a missing extra. With the switch below, 1 shows "再来一段", 3 and
        // 5 show "关闭", and 2, 0 or any other value hides the button.
        localVideoFrom = getIntent().getExtras().getInt("local_video_from");
        switch (localVideoFrom){
            case 1:
                btnRight.setText("再来一段");
                btnRight.setVisibility(View.VISIBLE);
                btnRight.setOnClickListener(this);
                break;
            case 2:
                btnRight.setVisibility(View.GONE);
                break;
            case 3:
                btnRight.setText("关闭");
                btnRight.setVisibility(View.VISIBLE);
                btnRight.setOnClickListener(this);
                break;
            case 5:
                btnRight.setText("关闭");
                btnRight.setVisibility(View.VISIBLE);
                btnRight.setOnClickListener(this);
                break;
            default:
                btnRight.setVisibility(View.GONE);
        }


        findViewById(R.id.weixin).setOnClickListener(this);
        findViewById(R.id.weixin_friends).setOnClickListener(this);
        findViewById(R.id.sina_weibo).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.qq_zone).setOnClickListener(this);
        weixinBigVideoText.setOnClickListener(this);

        qrCodeImage = (ImageView) findViewById(R.id.QRcode);
        emptyText = (TextView) findViewById(R.id.text_null);
        wxhbShareText = (TextView) findViewById(R.id.wxhb_share);
        videoCover = (SimpleDraweeView) findViewById(R.id.video_cover);
        wxhbLayout = (LinearLayout) findViewById(R.id.wxhb_layout);
        wxhbStartImage = (ImageView) findViewById(R.id.wxhb_start_image);
        publisherNameText = (TextView) findViewById(R.id.video_publisher_name);
        wxhbShareText.setOnClickListener(this);

        copyUrlText = (TextView) findViewById(R.id.copy_url);
        copyUrlText.setOnClickListener(this);
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void loadData() {
    }

    protected void initViews() {

        // The extras bundle is read several times below; this method relies on bindViews having
        // run first.
        videoPath = getIntent().getExtras().getString("path");
        LogUtil.d(logTag, videoPath + "");

        captureUrl = getIntent().getExtras().getString("capture");

        scid = getIntent().getExtras().getString("scid");

        recordImgOnlineUrl = getIntent().getExtras().getString("record_img_online_url");

        shareH5Url = ShareTextBuilder.getShareUrl(scid);

        from = getIntent().getExtras().getString("from");
        // Without a "from" extra, statistics are recorded with source "1".
        if (from == null) {
            from = "1";
        }

        // Falls back to the bundled default share icon when the capture path is empty or the file
        // does not exist, so a missing capture still gives an image to share.
        if (!TextUtils.isEmpty(captureUrl) && new File(captureUrl).exists()) {
            captureBitmap = BitmapFactory.decodeFile(captureUrl);
        } else {
            captureBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.event_share_default_icon);
        }

        // A missing "share_model" extra gives an empty model, so later calls on shareModel do not
        // meet null.
        if ((shareModel = (ShareModel) getIntent().getExtras().getSerializable("share_model")) == null) {
            shareModel = new ShareModel();
        }

        shareWeixinCircle = getIntent().getBooleanExtra("shareWeixinCircle", false);

        // Video type 8 is the image share. The big-video row, the extra share text and
        // wxhbStartImage are hidden, and no thumbnail is made.
        if (shareModel.getVideoType() == 8) {
            weixinBigVideoText.setVisibility(View.GONE);
            lastNoUseShareText.setVisibility(View.GONE);
            //微信红包分享
            wxhbStartImage.setVisibility(View.GONE);
            shareSuccessText.setText(context.getResources().getString(R.string.hk_play_image_upload));
        } else {
            // Compressed with 100 as the second argument; this is the image the weixin, circle and
            // weibo shares send for any type other than 8.
            thumbBitmap = ShareDispatcher.compressBitmap(captureBitmap, 100);
        }


        // Keeps this screen open when ShareBaseActivity receives a share success, cancel or error
        // tag.
        finishOnShare = false;
        // Saved here because onClick writes this value back into the model before every share.
        description = shareModel.description;
        nickName = shareModel.getNickName();

        updateHintText();

        // The ad carousel is set up only when AppSettings.isDebug is true; otherwise the success
        // layout stays as laid out.
        if (AppSettings.isDebug) {
            dismissSharePopup();
        }
    }

    /**
     * Takes the ad list passed in the intent. If hasEmptyAd finds no usable first item, it
     * requests ads for position 9 with the intent's MUSIC_ID, and the answer reaches
     * requestDidFinished; otherwise it shows the passed list at once.
     */
    public void dismissSharePopup() {
        advModelList = (List<AdvModel>) getIntent().getExtras().getSerializable("KEY_XIAOKAXIU_SHARE_AD_MODEL_LIST");
        if (hasEmptyAd()) {
            requestMusicAd(9, getIntent().getExtras().getString("MUSIC_ID"));
        } else {
            showAdvert(advModelList);
        }
    }

    /**
     * Video type 1 gets the invitation hint; every other type, 8 included, gets the general share
     * hint.
     */
    private void updateHintText() {
        int videoType = shareModel.videoType;
        switch (videoType) {
            case 1:
                shareByTypeText.setText("邀请好友参加合演:");
                break;
            default:
                shareByTypeText.setText("分享给更多好朋友");
                break;
        }
    }

    /**
     * Every tap first refreshes the shared shareModel from this screen's fields, so a share always
     * sees the values of the latest click; then it branches on the view id.
     */
    @Override
    public void onClick(View v) {
        // Only non-empty values overwrite the model, so a model posted on the event bus keeps its
        // own URL, cover or video path when this screen has none.
        if (StringUtil.isNotEmpty(shareH5Url)) {
            shareModel.setShare_h5_url(shareH5Url);
        }
        if (StringUtil.isNotEmpty(recordImgOnlineUrl)) {
            shareModel.setCover(recordImgOnlineUrl);
        }
        if (StringUtil.isNotEmpty(videoPath)) {
            shareModel.setWeChatBigVideoUrl(videoPath);
        }

        // Example: a model with video type 8 gives shareType 8 and the URL from getH5Url(scid).
        // Any other type gives shareType 9 and has its video type rewritten to -9, so later clicks
        // take this branch as well.
        if (shareModel.getVideoType() == 8) {
            shareType = 8;
            shareH5Url = ShareTextBuilder.getH5Url(scid);
            if (StringUtil.isNotEmpty(shareH5Url)) {
                shareModel.setShare_h5_url(shareH5Url);
            }
        } else {
            shareType = 9;
            shareModel.setVideoType(-9);
        }

        // Overwrites the model's description with the one saved in initViews; the weixin and qq
        // branches may replace it again.
        shareModel.setDescription(description);

        switch (v.getId()) {
            case R.id.title:

                break;
            case R.id.weixin:
                shareModel.setChannel("weixin");
                String weixinMessage = ShareTextBuilder.buildWeixinTitle(this, shareModel);
                String description = shareModel.getShare_desc();
                shareModel.setTitle(weixinMessage);
                // A non-empty share_desc wins. If it is empty and the model's description is also
                // empty, a bundled default text is used; otherwise the description set above
                // stays.
                if (TextUtils.isEmpty(description)) {
                    if (TextUtils.isEmpty(shareModel.description)) {
                        shareModel.setDescription(getResources().getString(R.string.hk_share_personal_info_des));
                    }
                } else {
                    shareModel.setDescription(description);
                }

                // Type 8 sends the full captureBitmap with the extra argument 2; other types send
                // the compressed thumbBitmap.
                switch (shareType) {
                    case 8:
                        ShareDispatcher.shareToWeixin(context, false, captureBitmap, shareModel, 2);
                        break;
                    case 9:
                        ShareDispatcher.shareToWeixin(context, false, thumbBitmap, shareModel);
                        break;
                    default:
                        ShareDispatcher.shareToWeixin(context, false, thumbBitmap, shareModel);
                        break;
                }

                // Channel code "2" marks this share. When getType() is 1 the model id goes in the
                // later id argument, otherwise in the earlier one. The other branches follow the
                // same pattern with codes 1, 3, 4 and 5.
                if (shareModel.getType() == 1) {
                    EventStatistics.recordShare(this, from, "2" + "", "1", "", shareModel.getId(), shareModel.getMusicId());
                } else {
                    EventStatistics.recordShare(this, from, "2" + "", "1", shareModel.getId(), "", shareModel.getMusicId());
                }
                break;
            case R.id.weixin_friends:
                // Repeated fast taps are dropped, but only after the model updates above have
                // already run.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                shareModel.setChannel("weixinCircle");
                String weixinCircleMessage = ShareTextBuilder.buildWeixinCircleTitle(this, shareModel);
                shareModel.getShare_desc();
                shareModel.setTitle(weixinCircleMessage);
                // Same bitmap choice as the weixin branch; only the boolean passed differs, true
                // here.
                switch (shareType) {
                    case 8:
                        ShareDispatcher.shareToWeixin(context, true, captureBitmap, shareModel, 2);
                        break;
                    case 9:
                        ShareDispatcher.shareToWeixin(context, true, thumbBitmap, shareModel);
                        break;
                    default:
                        ShareDispatcher.shareToWeixin(context, true, thumbBitmap, shareModel);
                        break;
                }

                if (shareModel.getType() == 1) {
                    EventStatistics.recordShare(this, from, "1" + "", "1", "", shareModel.getId(), shareModel.getMusicId());
                } else {
                    EventStatistics.recordShare(this, from, "1" + "", "1", shareModel.getId(), "", shareModel.getMusicId());
                }
                break;
            case R.id.qq:

                shareModel.setChannel("qq");
                String qqTitle = ShareTextBuilder.buildQqTitle(this, shareModel);
                String qqDescription = shareModel.getShare_desc();
                shareModel.setTitle(qqTitle);
                // Same description rule as the weixin branch, but the fallback is a different
                // bundled string.
                if (TextUtils.isEmpty(qqDescription)) {
                    //QQ分享 描述为空
                    if (TextUtils.isEmpty(shareModel.description)) {
                        shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                    }
                } else {
                    shareModel.setDescription(qqDescription);
                }
                ShareDispatcher.shareToQq(context, shareModel);

                if (shareModel.getType() == 1) {
                    EventStatistics.recordShare(this, from, "3" + "", "1", "", shareModel.getId(), shareModel.getMusicId());
                } else {
                    EventStatistics.recordShare(this, from, "3" + "", "1", shareModel.getId(), "", shareModel.getMusicId());
                }
                break;
            case R.id.qq_zone:
                shareModel.setChannel("qZone");
                String qZoneTitle = ShareTextBuilder.buildQqZoneTitle(this, shareModel);
                String qZoneDescription = shareModel.getShare_desc();
                shareModel.setTitle(qZoneTitle);

                // Only the model is passed; the qZone share carries no bitmap from this screen.
                ShareDispatcher.shareToQzone(context, shareModel);

                if (shareModel.getType() == 1) {
                    EventStatistics.recordShare(this, from, "4" + "", "1", "", shareModel.getId(), shareModel.getMusicId());
                } else {
                    EventStatistics.recordShare(this, from, "4" + "", "1", shareModel.getId(), "", shareModel.getMusicId());
                }
                break;
            case R.id.sina_weibo:
                shareModel.setChannel("weibo");
                String weiboTitle = ShareTextBuilder.buildWeiboTitle(this, shareModel);
                String weiboDescription;
                String videoUrl = null;
                // Only video shares (shareType 9) get a link; for type 8, videoUrl stays null when
                // it is formatted into the description.
                if (shareType == 9) {
                    videoUrl = ShareTextBuilder.getShareUrl(scid);
                }
                weiboDescription = getResources().getString(R.string.xkx_share_weibo_video_suffix_txt,
                        shareModel.getNickName(),
                        videoUrl,
                        ShareTextBuilder.getSuffix());

                // The combined text serves as both the text and the title of the weibo model.
                String weiboSendMessage = ShareTextBuilder.buildWeiboText(this, weiboTitle, weiboDescription);

                WBShareModel wbShareModel = new WBShareModel();
                wbShareModel.setHasText(true);
                wbShareModel.setText(weiboSendMessage);
                wbShareModel.setTitle(weiboSendMessage);
                // Any type but 8 sends a link share (type 0) with the compressed thumbnail. Type 8
                // sends an image share (type 1) of captureBitmap scaled to 480 by 480 and
                // compressed.
                if (shareType != 8) {
                    wbShareModel.setShareType(0);
                    wbShareModel.setActionUrl(videoUrl);
                    wbShareModel.setThumbImage(ShareDispatcher.compressBitmap(thumbBitmap));
                } else {
                    wbShareModel.setShareType(1);
                    wbShareModel.setHasImage(true);
                    Bitmap shareBitmap = Bitmap.createScaledBitmap(captureBitmap, 480, 480, true);
                    wbShareModel.setBitmap(ShareDispatcher.compressBitmap(shareBitmap));
                }
                ShareDispatcher.shareToWeibo(context, wbShareModel);

                if (shareModel.getType() == 1) {
                    EventStatistics.recordShare(this, from, "5" + "", "1", "", shareModel.getId(), shareModel.getMusicId());
                } else {
                    EventStatistics.recordShare(this, from, "5" + "", "1", shareModel.getId(), "", shareModel.getMusicId());
                }
                break;
            case R.id.weixin_big_video:
                shareModel.setChannel("weixin");
                // Replaces the online cover set above with the local capture path before handing
                // the model to ShareWeChatBigVideo.
                shareModel.setCover(captureUrl);
                Intent intent = new Intent(context, ShareWeChatBigVideo.class);
                intent.putExtra("share_model", shareModel);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_bottom_in_login, R.anim.activity_bottom_out_login);
                break;

            case R.id.btn_right:
                //关闭所有页面
                EventBusHelper.getDefault().post("finish");
                // Besides the two tags that closeShare also posts, this sends "clear_check" and
                // "wave_form_invisible" and clears PublishCache, a wider reset than the back path.
                EventBusHelper.getDefault().post("finish_publish_fragment");
                EventBusHelper.getDefault().post("clear_check");
                EventBusHelper.getDefault().post("wave_form_invisible");
                PublishCache.clear();
                finish();
                break;
            case R.id.btn_left:
                closeShare();
                break;
            case R.id.copy_url: {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies shareH5Url as a plain-text clip with no label; for type 8 this is the H5
                // URL set at the top of this method.
                ClipData clip = ClipData.newPlainText(null, shareH5Url);
                clipboard.setPrimaryClip(clip);

                // The toast appears only when the clipboard reports a clip after the copy.
                if (clipboard.hasPrimaryClip()) {
                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);

                    // Gets the ' text ' from the item.
                    item.getText();
                    ToastUtils.show(getApplicationContext(), R.string.text_url_copy);
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Posts "finish" and "finish_publish_fragment" for other screens, then closes this one. Both
     * the left button and the back key use it.
     */
    private void closeShare() {
        EventBusHelper.getDefault().post("finish");
        EventBusHelper.getDefault().post("finish_publish_fragment");
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is consumed, so the up action and other keys reach
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeShare();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareModel postedModel) {
        if (postedModel == null) {
            return;
        }
        this.shareModel = postedModel;
        if (shareWeixinCircle) {
            findViewById(R.id.weixin_friends).performClick();
        }

        // Applied after the simulated tap; it repeats the type-8 hiding from initViews except for
        // wxhbStartImage.
        if (this.shareModel.getVideoType() == 8) {
            weixinBigVideoText.setVisibility(View.GONE);
            lastNoUseShareText.setVisibility(View.GONE);
            shareSuccessText.setText(context.getResources().getString(R.string.hk_play_image_upload));
        }

    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {
    }

    /**
     * Failed responses are dropped after the superclass call. Only AdvRequest answers are handled
     * here; other request types are left to the superclass call.
     */
    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        super.requestDidFinished(request, response);
        if (!response.isSuccess()) {
            return;
        }

        if(request instanceof AdvRequest) {
            showAdvert((List<AdvModel>) response.responseData);
        }
    }

    /**
     * The ad position and the music id are sent as string parameters "pos" and "musicid". The
     * answer comes to requestDidFinished because this activity is the listener.
     */
    private void requestMusicAd(int advId, String musicId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pos", ConvertUtils.toString(advId));
        params.put("musicid", musicId);

        new AdvRequest().setupWithListener(this, params).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each bitmap is recycled only when present and not yet recycled; for type 8, thumbBitmap
        // is null.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }

        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
        }

        if (captureBitmap != null && !captureBitmap.isRecycled()) {
            captureBitmap.recycle();
        }

    }

    /**
     * Does nothing unless the first ad model has a first item. Then it hides the success layout,
     * gives the model to the carousel with this activity as both listeners, and moves the share
     * row.
     */
    private void showAdvert(List<AdvModel> advModels) {
        if (advModels.size() == 0) {
            return;
        }

        AdvModel advModel = advModels.get(0);

        if (advModel == null) {
            return;
        }

        List<AdvItemModel> dataList = advModel.listAdItemModel;

        if (dataList.size() == 0) {
            return;
        }

        AdvItemModel adItemModel = dataList.get(0);
        if (adItemModel == null) {
            return;
        }

        shareSuccessLayout.setVisibility(View.GONE);
        adViewPager.setAdvModel(advModel, this, this, 2);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareItemLayout.getLayoutParams();
        // ALIGN_PARENT_BOTTOM pins the share row to the bottom, and BELOW with anchor 0 removes
        // any earlier below-rule so the two do not conflict.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.BELOW, 0);
        shareItemLayout.setBackgroundColor(this.getResources().getColor(R.color.activity_bg_color));
        shareItemLayout.setLayoutParams(params);
    }

    /**
     * Returns true when the list is null or empty, or when its first model, that model's item list
     * or the first item is null, or the item list is empty.
     */
    private boolean hasEmptyAd() {

        if (null == this.advModelList || this.advModelList.size() == 0) {

            return true;
        }
        if (null == this.advModelList.get(0)
                || null == this.advModelList.get(0).listAdItemModel
                || this.advModelList.get(0).listAdItemModel.isEmpty()
                || null == this.advModelList.get(0).listAdItemModel.get(0)) {
            return true;
        }
        return false;
    }
}
