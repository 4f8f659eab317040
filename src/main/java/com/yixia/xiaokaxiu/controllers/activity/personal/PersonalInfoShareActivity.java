/*
 * Shows a bottom share panel for a ShareModel passed in the launching intent and lets the user
 * send it to one of five share channels, copy its link, report, or blacklist the member. initViews
 * reads the model, member id and is-mine flag, and normalizes shareType and the H5 link;
 * initListeners then starts the cover load, which fills coverBitmap or, with no cover URL, writes
 * a default image file and points coverUrl at it. Each share method changes the one shared
 * shareModel (channel, title, description, cover) before handing it to ShareDispatcher, so values
 * set for one channel stay on the model for a later tap. The panel's own controls close it through
 * dismiss, and onDestroy frees the bitmap and cancels any blacklist request.
 */
package com.yixia.xiaokaxiu.controllers.activity.personal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.yixia.router.annotation.Route;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.WBShareModel;
import com.yixia.xiaokaxiu.shining.BaseActivity;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.ClipboardUtils;
import unnamed.FileUtil;
import unnamed.ResultNotifier;
import unnamed.ToastUtils;
import unnamed.PackageUtils;
import unnamed.EventStatistics;
import unnamed.ShareDispatcher;
import unnamed.UserSession;
import unnamed.ShareTextBuilder;
import unnamed.LogoutHelper;
import unnamed.RequestTask;
import unnamed.AppInfo;
import unnamed.StringUtil;

/**
 * 分享弹窗
 */
@Route
public class PersonalInfoShareActivity extends BaseActivity {

    /**
     * Shared by all share methods and changed by them; null when the intent carried no
     * "share_model", in which case every share method returns without doing anything.
     */
    protected ShareModel shareModel;
    /**
     * Set asynchronously by the cover load callbacks, or lazily in shareToWeibo, and recycled in
     * onDestroy; it is still null if a share is tapped before the load completes.
     */
    protected Bitmap coverBitmap;
    /**
     * Starts as the model's cover; prepareDefaultCover replaces it with a local file path when it
     * was empty, and the QQ and Qzone methods derive an http form of it for the model.
     */
    protected String coverUrl;//封面图地址
    /**
     * Copy of the model's share type with 10 folded into 9; every switch in the share methods
     * branches on this value, not on the model's own field.
     */
    protected int shareType;
    /**
     * Copied by copy_url and embedded in the weibo texts; for types 7, 9 and the default branch of
     * initViews it is rebuilt from scid and written back to the model.
     */
    protected String shareH5Url;
    /**
     * Suffix appended to every weibo text, read once in initViews.
     */
    protected String shareSuffix;
    /**
     * Assigned only for types 7, 9 and the default branch of initViews; shareToWeibo reads it only
     * for types 0 and 9, both of which pass through those branches.
     */
    private String scid;

    private TextView userIdView;
    /**
     * Defaults to 0 when the extra is absent; it is then shown as the ID text, and blockMember
     * ignores 0, so the blacklist button does nothing.
     */
    private long memberId;
    /**
     * 1 means the panel is for the current user's own profile and hides report and blacklist; any
     * other value, including the default 0, shows them.
     */
    private int isMine;
    private TextView reportView;
    private TextView blacklistView;
    /**
     * Kept so onDestroy can cancel a blacklist call still running; each blacklist tap replaces it
     * with a new task.
     */
    private RequestTask blacklistRequest;

    @Override
    public int getLayoutId() {
        return R.layout.personal_share_info_layout;
    }

    @Override
    public void initViews() {
        // Views are looked up before the early return below so initListeners can still set the ID
        // text when no model was passed.
        userIdView = (TextView) findViewById(R.id.tv_userId);
        reportView = (TextView) findViewById(R.id.video_report);
        blacklistView = (TextView) findViewById(R.id.tv_blacklist);
        Bundle bundle = getIntent().getExtras();
        shareModel = (ShareModel) bundle.getSerializable("share_model");

        memberId = getIntent().getLongExtra("extra_member_id", 0);
        isMine = getIntent().getIntExtra("extra_is_mine", 0);

        // Without a model the fields keep their defaults: shareType 0, coverUrl and shareH5Url
        // null, and the report and blacklist buttons keep their layout visibility.
        if (shareModel == null) {
            return;
        }
        coverUrl = shareModel.getCover();
        shareType = shareModel.getShare_type();
        shareH5Url = shareModel.getShare_h5_url();
        shareSuffix = ShareTextBuilder.getShareSuffix();
        if (isMine == 1) {
            reportView.setVisibility(View.GONE);
            blacklistView.setVisibility(View.GONE);
        } else {
            reportView.setVisibility(View.VISIBLE);
            blacklistView.setVisibility(View.VISIBLE);
        }

        // From here on type 10 is handled exactly like 9, including in every switch of the share
        // methods.
        if (shareType == 10) {
            shareType = 9;
        }
        // Maps each type to a negative video type on the model, e.g. type 3 sets -3, but type 11
        // sets -10 and types 0, 8 or any unlisted value set none. Types 7, 9 and the default also
        // replace the model's H5 link, 7 through buildStyleH5Url and the others through
        // buildH5Url, both keyed by scid.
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
                shareH5Url = ShareTextBuilder.buildStyleH5Url(scid);
                shareModel.setShare_h5_url(shareH5Url);
                break;
            case 9:
                shareModel.setVideoType(-9);
                scid = shareModel.getScid();
                shareH5Url = ShareTextBuilder.buildH5Url(scid);
                shareModel.setShare_h5_url(shareH5Url);
                break;
            case 11:
                shareModel.setVideoType(-10);
                break;
            default:
                scid = shareModel.getScid();
                shareH5Url = ShareTextBuilder.buildH5Url(scid);
                shareModel.setShare_h5_url(shareH5Url);
                break;
        }

    }

    /**
     * Nothing happens here; setup is split between initViews and initListeners.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // The cover load reads coverUrl and shareType, so initViews must have run before this.
        loadCoverImage();
        userIdView.setText("小咖号：" + memberId);
    }

    /**
     * Receives every bound panel button; the binding class wires the nine IDs to this method, so a
     * new button needs both a case here and a binding there.
     */
    @OnClick
    void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.weixin:
                shareToWeixin();
                break;
            case R.id.weixin_friends:
                shareToWeixinCircle();
                break;
            case R.id.sina_weibo:
                shareToWeibo();
                break;
            case R.id.qq_line2:
                shareToQq();
                break;
            case R.id.qq_zone:
                shareToQzone();
                break;
            case R.id.copy_url:
                // shareH5Url is the link normalized in initViews, so for types 7, 9 and the
                // default this copies the scid-built link rather than the one the intent carried.
                ClipboardUtils.copyText(this, shareH5Url);
                dismiss();
                break;
            case R.id.txt_cancel:
                dismiss();
                break;
            case R.id.video_report:
                // When checkLogin returns true the launching intent is handed back to the caller
                // as an OK result; otherwise only a report event is logged. The panel closes
                // either way.
                if (LogoutHelper.checkLogin(this, 1002)) {
                    setResult(Activity.RESULT_OK, getIntent());
                } else {
                    EventStatistics.onReportEvent(this, "6");
                }
                dismiss();
                break;
            case R.id.tv_blacklist:
                // 拉黑用户
                blockMember(memberId);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches no view consumed, so pressing outside the
        // buttons closes the panel; returning true consumes the rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
        }
        return true;
    }

    protected void dismiss() {
        // overridePendingTransition has to follow finish so the exit uses the slide-out-to-bottom
        // animation instead of the default transition.
        finish();
        overridePendingTransition(R.anim.slide_immobility, R.anim.slide_bottom_out);
    }

    //加载封面图
    protected void loadCoverImage() {
        // A null or empty URL skips Fresco and writes a default image file instead; that path sets
        // only coverUrl, so coverBitmap stays null until shareToWeibo falls back to the bundled
        // icon.
        if (TextUtils.isEmpty(coverUrl)) {
            prepareDefaultCover();
            return;
        }
        FrescoDataSubscriber.loadBitmapByType(this, coverUrl, FrescoDataSubscriber.FrescoBitmapType.AllTypeBitmp,
                new FrescoDataSubscriber.SubscriberCallback() {
                    @Override
                    public void onSubscriberSuccess(Bitmap bitmap) {
                        // Bitmap.copy makes a new mutable RGB_565 bitmap (2 bytes per pixel),
                        // which is then passed to ShareDispatcher.scaleBitmap with 100 as its size
                        // argument.
                        coverBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                        coverBitmap = ShareDispatcher.scaleBitmap(coverBitmap, 100);
                    }

                    @Override
                    public void onSubscriberFailed() {
                        // A failed load decodes the bundled default icon, so a cover URL that
                        // fails to load still yields a bitmap.
                        coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.event_share_default_icon);
                    }
                });

    }

    private void shareToWeixin() {
        if (shareModel == null) {
            return;
        }
        // Type 1 passes an empty string and then the model id; other types swap the two. The
        // second argument differs per channel: "1" here, "2" for weixinCircle, "5" for weibo, "3"
        // for QQ and "4" for Qzone.
        if (shareModel.getType() == 1) {
            EventStatistics.onShareEvent(this, "1", "1",
                    "1", "", shareModel.getId(), shareModel.getMusicId());
        } else {
            EventStatistics.onShareEvent(this, "1", "1",
                    "1", shareModel.getId(), "", shareModel.getMusicId());
        }
        shareModel.setChannel("weixin");
        String shareText = ShareTextBuilder.getWeixinText(this, shareModel);
        String shareDesc = shareModel.getShare_desc();
        // Types 0, 9, 7 and the default take the description from share_desc, then the model's
        // existing description, then a string resource chosen by whether AppInfo's package is the
        // xiaokaxiu one. Types 1, 6 and 11 skip the middle step, type 2 falls back to
        // hk_topic_share_from formatted with the nickname, and 5 sets music actors only when
        // present. Example: type 9 with empty share_desc and description "abc" gets the weixin
        // text as title and keeps "abc".
        switch (shareType) {
            case 0:
            case 9:
                shareModel.setTitle(shareText);
                if (!TextUtils.isEmpty(shareDesc)) {
                    shareModel.setDescription(shareDesc);
                } else {
                    // Setting the description to itself keeps whatever the model already held,
                    // including a value left by an earlier channel tap on this panel.
                    if (!TextUtils.isEmpty(shareModel.description)) {
                        shareModel.setDescription(shareModel.description);
                    } else {
                        if (PackageUtils.isXiaokaxiuPackage(AppInfo.getPkgname())) {
                            shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                        } else {
                            shareModel.setDescription(getResources().getString(R.string.hk_play_video_xinchaoliu));
                        }
                    }
                }
                ShareDispatcher.sendToWeixin(this, false, coverBitmap, shareModel);
                break;
            case 1:
            case 6:
            case 11:
                shareModel.setTitle(shareText);
                if (!TextUtils.isEmpty(shareDesc)) {
                    shareModel.setDescription(shareDesc);
                } else {
                    if (PackageUtils.isXiaokaxiuPackage(AppInfo.getPkgname())) {
                        shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                    } else {
                        shareModel.setDescription(getResources().getString(R.string.hk_play_video_xinchaoliu));
                    }
                }
                ShareDispatcher.sendToWeixinAsType(this, false, coverBitmap, shareModel, 4);
                break;
            case 2:
                shareModel.setTitle(shareText);
                if (TextUtils.isEmpty(shareDesc)) {
                    shareModel.setDescription(
                            String.format(getResources().getString(R.string.hk_topic_share_from), shareModel.getNickName()));
                } else {
                    shareModel.setDescription(shareDesc);
                }
                ShareDispatcher.sendToWeixinAsType(this, false, coverBitmap, shareModel, 4);
                break;
            case 3:
            case 4:
                // For types 3 and 4 the channel text becomes the description and the title is left
                // as the model had it.
                shareModel.setDescription(shareText);
                ShareDispatcher.sendToWeixinAsType(this, false, coverBitmap, shareModel, 4);
                break;
            case 5://音乐
                shareModel.setTitle(shareText);
                if (StringUtil.isNotEmpty(shareModel.getMusicActors())) {
                    shareModel.setDescription(shareModel.getMusicActors());
                }
                ShareDispatcher.sendToWeixinAsType(this, false, coverBitmap, shareModel, 3);
                break;
            case 7:
                shareModel.setTitle(shareText);
                if (!TextUtils.isEmpty(shareDesc)) {
                    shareModel.setDescription(shareDesc);
                } else {
                    if (!TextUtils.isEmpty(shareModel.description)) {
                        shareModel.setDescription(shareModel.description);
                    } else {
                        if (PackageUtils.isXiaokaxiuPackage(AppInfo.getPkgname())) {
                            shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                        } else {
                            shareModel.setDescription(getResources().getString(R.string.hk_play_video_xinchaoliu));
                        }
                    }
                }
                ShareDispatcher.sendToWeixinAsType(this, false, coverBitmap, shareModel, 2);
                break;
            default:
                shareModel.setTitle(shareText);
                if (!TextUtils.isEmpty(shareDesc)) {
                    shareModel.setDescription(shareDesc);
                } else {
                    if (!TextUtils.isEmpty(shareModel.description)) {
                        shareModel.setDescription(shareModel.description);
                    } else {
                        if (PackageUtils.isXiaokaxiuPackage(AppInfo.getPkgname())) {
                            shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                        } else {
                            shareModel.setDescription(getResources().getString(R.string.hk_play_video_xinchaoliu));
                        }
                    }
                }
                ShareDispatcher.sendToWeixin(this, false, coverBitmap, shareModel);
                break;
        }
    }

    private void shareToWeixinCircle() {
        if (shareModel == null) {
            return;
        }
        if (shareModel.getType() == 1) {
            EventStatistics.onShareEvent(this, "1", "2",
                    "1", "", shareModel.getId(), shareModel.getMusicId());
        } else {
            EventStatistics.onShareEvent(this, "1", "2",
                    "1", shareModel.getId(), "", shareModel.getMusicId());
        }
        // Unlike shareToWeixin there is no description fallback, only the title (or for 3 and 4
        // the description) is set, and each send passes true where shareToWeixin passes false;
        // types 0 and 9 go through sendToWeixinAsType with 2 rather than sendToWeixin.
        shareModel.setChannel("weixinCircle");
        String shareText = ShareTextBuilder.getWeixinCircleText(this, shareModel);
        shareModel.getShare_desc();
        switch (shareType) {
            case 0:
            case 9:
                shareModel.setTitle(shareText);
                ShareDispatcher.sendToWeixinAsType(this, true, coverBitmap, shareModel, 2);
                break;
            case 1:
            case 6:
            case 11:
                shareModel.setTitle(shareText);
                ShareDispatcher.sendToWeixinAsType(this, true, coverBitmap, shareModel, 4);
                break;
            case 2:
                shareModel.setTitle(shareText);
                ShareDispatcher.sendToWeixinAsType(this, true, coverBitmap, shareModel, 4);
                break;
            case 3:
            case 4:
                shareModel.setDescription(shareText);
                ShareDispatcher.sendToWeixinAsType(this, true, coverBitmap, shareModel, 4);
                break;

            case 5://音乐
                shareModel.setTitle(shareText);
                ShareDispatcher.sendToWeixinAsType(this, true, coverBitmap, shareModel, 3);
                break;

            case 7:
                shareModel.setTitle(shareText);
                ShareDispatcher.sendToWeixinAsType(this, true, coverBitmap, shareModel, 2);
                break;
            default:
                shareModel.setTitle(shareText);
                ShareDispatcher.sendToWeixin(this, true, coverBitmap, shareModel);
                break;
        }
    }

    private void shareToWeibo() {
        if (shareModel == null) {
            return;
        }
        if (shareModel.getType() == 1) {
            EventStatistics.onShareEvent(this, "1", "5",
                    "1", "", shareModel.getId(), shareModel.getMusicId());
        } else {
            EventStatistics.onShareEvent(this, "1", "5",
                    "1", shareModel.getId(), "", shareModel.getMusicId());
        }
        shareModel.setChannel("weibo");
        WBShareModel wb = new WBShareModel();
        // shareText is used only by the type 5 and default branches below; the other branches
        // build their own text from shareTitle.
        String shareTitle = ShareTextBuilder.getWeiboText(this, shareModel);
        String shareText;
        // Type 7 adds nickname, link and suffix; 0 and 9 nickname and suffix; other types link and
        // suffix; type 5 uses the title alone.
        if (shareType == 5) {
            shareText = shareTitle;
        } else if (shareType == 7) {
            shareText = ShareTextBuilder.appendShareText(this, shareTitle, getResources().getString(R.string.xkx_share_weibo_video_suffix_txt, shareModel.nickName, shareH5Url, shareSuffix));
        } else if (shareType == 9 || 0 == shareType) {
            shareText = ShareTextBuilder.appendShareText(this, shareTitle, getResources().getString(R.string.xkx_share_weibo_video_huangka, shareModel.nickName, shareSuffix));
        } else {
            shareText = ShareTextBuilder.appendShareText(this, shareTitle, getResources().getString(R.string.xkx_share_weibo_suffix_txt, shareH5Url, shareSuffix));
        }
        // Without a loaded cover, the bundled default icon is used.
        if (coverBitmap == null) {
            // The decoded icon stays in the field, so later taps reuse it and onDestroy recycles
            // it like a loaded cover.
            coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.event_share_default_icon);
        }
        switch (shareType) {
            case 0:
            case 9:
                // Types 0 and 9 both passed through branches of initViews that set scid, so the
                // action URL is built from the model's scid.
                String actionUrl = ShareTextBuilder.buildWeiboActionUrl(scid);
                String weiboShareTxt;
                // The signed-in user's own content uses the _m resource with link and suffix;
                // anyone else's uses the _y resource with the nickname added. Either is then
                // joined to the title by appendShareText.
                if (UserSession.isCurrentUser(shareModel.getMemberid(), null)) {
                    weiboShareTxt = getResources().getString(R.string.hk_play_video_weibo_text_m, shareH5Url, shareSuffix);
                } else {
                    weiboShareTxt = getResources().getString(R.string.hk_play_video_weibo_text_y, shareModel.getNickName(), shareH5Url, shareSuffix);
                }
                weiboShareTxt = ShareTextBuilder.appendShareText(this, shareTitle, weiboShareTxt);
                // Scaled to exactly 100×100 with filtering, so a non-square cover is stretched.
                wb.setThumbImage(ShareDispatcher.compressImage(Bitmap.createScaledBitmap(coverBitmap, 100, 100, true)));
                wb.setActionUrl(actionUrl);
                wb.setShareType(0);
                // The title falls back to the model title when description is empty; description
                // may have been set by an earlier weixin or QQ tap on this panel.
                wb.setTitle(TextUtils.isEmpty(shareModel.description) ? shareModel.getTitle() : shareModel.description);
                wb.setDescription(weiboShareTxt);
                wb.setText(weiboShareTxt);
                wb.setHasText(true);
                ShareDispatcher.sendToWeibo(this, wb);
                break;
            // Types 1, 6, 11 and 2 build the same payload: text with link and suffix, the full
            // compressed cover as an image, share type 1.
            case 1:
            case 6:
            case 11:
                String sharedTxt = ShareTextBuilder.appendShareText(this, shareTitle, getResources().getString(R.string.hk_share_weibo_event_txt, shareH5Url, shareSuffix));
                wb.setHasText(true);
                wb.setText(sharedTxt);
                wb.setHasImage(true);
                wb.setBitmap(ShareDispatcher.compressImage(coverBitmap));
                wb.setShareType(1);
                ShareDispatcher.sendToWeibo(this, wb);
                break;
            case 2:
                String topicSharedTxt = ShareTextBuilder.appendShareText(this, shareTitle, getResources().getString(R.string.hk_share_weibo_event_txt, shareH5Url, shareSuffix));
                wb.setHasText(true);
                wb.setText(topicSharedTxt);
                wb.setHasImage(true);
                wb.setBitmap(ShareDispatcher.compressImage(coverBitmap));
                wb.setShareType(1);
                ShareDispatcher.sendToWeibo(this, wb);
                break;
            // Types 3, 4 and 7 use the same own-versus-other text choice as 0 and 9, but send the
            // full cover image instead of a thumbnail and action URL.
            case 3:
            case 4:
            case 7:
                String videoSharedTxt;
                if (UserSession.isCurrentUser(shareModel.getMemberid(), null)) {
                    videoSharedTxt = ShareTextBuilder.appendShareText(this, shareTitle, getResources().getString(R.string.hk_play_video_weibo_text_m, shareH5Url, shareSuffix));
                } else {
                    videoSharedTxt = ShareTextBuilder.appendShareText(this, shareTitle, getResources().getString(R.string.hk_play_video_weibo_text_y, shareModel.getNickName(), shareH5Url, shareSuffix));
                }
                wb.setHasText(true);
                wb.setText(videoSharedTxt);
                wb.setHasImage(true);
                wb.setBitmap(ShareDispatcher.compressImage(coverBitmap));
                wb.setShareType(1);
                ShareDispatcher.sendToWeibo(this, wb);

                break;
            case 5://音乐
                wb.setHasText(true);
                wb.setText(shareText);
                wb.setTitle(shareModel.getTitle());
                if (StringUtil.isNotEmpty(shareModel.getMusicActors())) {
                    wb.setDescription(shareModel.getMusicActors());
                }
                // Music shares carry the model's music URL as the data URL plus a 100×100
                // thumbnail, with share type 3.
                wb.setDataUrl(shareModel.getShare_music_url());

                wb.setThumbImage(ShareDispatcher.compressImage(Bitmap.createScaledBitmap(coverBitmap, 100, 100, true)));
                wb.setShareType(3);
                ShareDispatcher.sendToWeibo(this, wb);
                break;
            default:
                // Any type without a case, such as 8, is sent with shareText as both title and
                // text and shareH5Url as the action URL.
                wb.setTitle(shareText);
                wb.setThumbImage(ShareDispatcher.compressImage(Bitmap.createScaledBitmap(coverBitmap, 100, 100, true)));
                wb.setActionUrl(shareH5Url);
                wb.setShareType(0);
                wb.setText(shareText);
                wb.setHasText(true);
                ShareDispatcher.sendToWeibo(this, wb);
                break;
        }
    }

    private void shareToQq() {
        if (shareModel == null) {
            return;
        }
        if (shareModel.getType() == 1) {
            EventStatistics.onShareEvent(this, "1", "3",
                    "1", "", shareModel.getId(), shareModel.getMusicId());
        } else {
            EventStatistics.onShareEvent(this, "1", "3",
                    "1", shareModel.getId(), "", shareModel.getMusicId());
        }
        // QQ receives the model with its cover as a URL rather than coverBitmap, so this path does
        // not depend on the bitmap load.
        shareModel.setChannel("qq");
        String shareText = ShareTextBuilder.getQqText(this, shareModel);
        String shareDesc = shareModel.getShare_desc();
        // 封面图的 https 地址改为 http
        String newLogo = "";
        if (StringUtil.isNotEmpty(coverUrl) && coverUrl.startsWith("https")) {
            newLogo = coverUrl.replace("https://", "http://");
        }
        shareModel.setCover(StringUtil.isNotEmpty(newLogo) ? newLogo : coverUrl);
        // Types 3 and 4 have no case here and take the default description chain; after the switch
        // every type is sent through sendToQq.
        switch (shareType) {
            case 0:
            case 9:
                shareModel.setTitle(shareText);
                if (!TextUtils.isEmpty(shareDesc)) {
                    shareModel.setDescription(shareDesc);
                } else {
                    if (!TextUtils.isEmpty(shareModel.description)) {
                        shareModel.setDescription(shareModel.description);
                    } else {
                        if (PackageUtils.isXiaokaxiuPackage(AppInfo.getPkgname())) {
                            shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                        } else {
                            shareModel.setDescription(getResources().getString(R.string.hk_play_video_xinchaoliu));
                        }
                    }
                }
                break;
            case 1:
            case 6:
            case 11:
                shareModel.setTitle(shareText);
                if (!TextUtils.isEmpty(shareDesc)) {
                    shareModel.setDescription(shareDesc);
                } else {
                    if (PackageUtils.isXiaokaxiuPackage(AppInfo.getPkgname())) {
                        shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                    } else {
                        shareModel.setDescription(getResources().getString(R.string.hk_play_video_xinchaoliu));
                    }
                }
                break;
            case 2:
                shareModel.setTitle(shareText);
                if (TextUtils.isEmpty(shareDesc)) {
                    shareModel.setDescription(
                            String.format(getResources().getString(R.string.hk_topic_share_from), shareModel.getNickName()));
                } else {
                    shareModel.setDescription(shareDesc);
                }
                break;
            case 5://音乐
                shareModel.setTitle(shareText);
                if (StringUtil.isNotEmpty(shareModel.getMusicActors())) {
                    shareModel.setDescription(shareModel.getMusicActors());
                }
                break;
            case 7:
                shareModel.setTitle(shareText);
                if (!TextUtils.isEmpty(shareDesc)) {
                    shareModel.setDescription(shareDesc);
                } else {
                    if (!TextUtils.isEmpty(shareModel.description)) {
                        shareModel.setDescription(shareModel.description);
                    } else {
                        if (PackageUtils.isXiaokaxiuPackage(AppInfo.getPkgname())) {
                            shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                        } else {
                            shareModel.setDescription(getResources().getString(R.string.hk_play_video_xinchaoliu));
                        }
                    }
                }
                break;
            default:
                shareModel.setTitle(shareText);
                if (!TextUtils.isEmpty(shareDesc)) {
                    shareModel.setDescription(shareDesc);
                } else {
                    if (!TextUtils.isEmpty(shareModel.description)) {
                        shareModel.setDescription(shareModel.description);
                    } else {
                        if (PackageUtils.isXiaokaxiuPackage(AppInfo.getPkgname())) {
                            shareModel.setDescription(getResources().getString(R.string.xkx_play_video_xinchaoliu));
                        } else {
                            shareModel.setDescription(getResources().getString(R.string.hk_play_video_xinchaoliu));
                        }
                    }
                }
                break;
        }
        ShareDispatcher.sendToQq(this, shareModel);
    }

    private void shareToQzone() {
        if (shareModel == null) {
            return;
        }
        if (shareModel.getType() == 1) {
            EventStatistics.onShareEvent(this, "1", "4",
                    "1", "", shareModel.getId(), shareModel.getMusicId());
        } else {
            EventStatistics.onShareEvent(this, "1", "4",
                    "1", shareModel.getId(), "", shareModel.getMusicId());
        }
        shareModel.setChannel("qZone");
        // Every branch below sets the title to the Qzone text, so all types behave alike here; the
        // description is whatever earlier code or taps left on the model.
        String shareText = ShareTextBuilder.getQzoneText(this, shareModel);
        shareModel.getShare_desc();
        // 封面图的 https 地址改为 http
        String newLogo = "";
        // Same http rewrite as in shareToQq, stored only on the model.
        if (StringUtil.isNotEmpty(coverUrl) && coverUrl.startsWith("https")) {
            newLogo = coverUrl.replace("https://", "http://");
        }
        shareModel.setCover(StringUtil.isNotEmpty(newLogo) ? newLogo : coverUrl);
        switch (shareType) {
            case 0:
            case 9:
                shareModel.setTitle(shareText);
                break;
            case 1:
            case 6:
            case 11:
                shareModel.setTitle(shareText);
                break;
            case 2:
                shareModel.setTitle(shareText);
                break;
            case 5://音乐
                shareModel.setTitle(shareText);
                break;
            case 7:
                shareModel.setTitle(shareText);
                break;
            default:
                shareModel.setTitle(shareText);
                break;
        }
        ShareDispatcher.sendToQzone(this, shareModel);
    }

    /**
     * 分享没有图片的情况下使用默认图
     */
    private void prepareDefaultCover() {
        // Runs on a new thread because it may copy an asset into external storage. Type 4 copies
        // assets/icon.png to commonproblemimgpath.png and other types copy the event default icon
        // to defaultShareImg.png; the file is written only when missing, and later runs just point
        // coverUrl at it. Any exception clears coverUrl to an empty string.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (4 == shareType) {
                        if (!FileUtil.existsInStorage("/xiaokaxiu/commonproblemimgpath.png")) {
                            InputStream is = PersonalInfoShareActivity.this.getClassLoader().getResourceAsStream("assets/icon.png");
                            File file = FileUtil.writeToStorage("/xiaokaxiu/", "commonproblemimgpath.png", is);
                            coverUrl = file.getAbsolutePath();
                        } else {
                            coverUrl = new File(Environment.getExternalStorageDirectory() + "/xiaokaxiu/commonproblemimgpath.png").getAbsolutePath();
                        }

                    } else {
                        if (!FileUtil.existsInStorage("/xiaokaxiu/defaultShareImg.png")) {
                            InputStream is = PersonalInfoShareActivity.this.getClassLoader().getResourceAsStream("assets/event_share_default_icon.png");
                            File file = FileUtil.writeToStorage("/xiaokaxiu/", "defaultShareImg.png", is);
                            coverUrl = file.getAbsolutePath();
                        } else {
                            coverUrl = new File(Environment.getExternalStorageDirectory() + "/xiaokaxiu/defaultShareImg.png").getAbsolutePath();
                        }
                    }
                } catch (Exception e) {
                    coverUrl = "";
                }
            }
        }).start();


    }

    private void blockMember(final long targetMemberId) {
        // 0 is the value when the intent carried no member id, so no request is sent.
        if (targetMemberId == 0) {
            return;
        }
        blacklistRequest = new RequestTask();
        Map<String, String> params = new HashMap<String, String>();
        // The id goes out under "memberids", and the reply is later looked up using the same
        // string form as its key.
        params.put("memberids", ConvertUtils.longToString(targetMemberId));
        blacklistRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest request) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                // A failed request returns without closing the panel or showing a message, so the
                // button can be tapped again.
                if (!response.isSuccess()) {
                    return;
                }
                if (response.responseData != null) {
                    JsonElement result = (JsonElement) response.responseData;
                    // The reply is read as a JSON object keyed by the member id: 1 shows the
                    // success result, 0 a failure toast, and other values, a missing key or a
                    // non-positive id show nothing. The panel closes whenever responseData was
                    // present.
                    if (targetMemberId > 0) {
                        if (result.getAsJsonObject() != null && result.getAsJsonObject().get(ConvertUtils.longToString(targetMemberId)) != null) {
                            int isSuccess = result.getAsJsonObject().get(ConvertUtils.longToString(targetMemberId)).getAsInt();
                            if (isSuccess == 1) {
                                ResultNotifier.showResult(PersonalInfoShareActivity.this, "已拉黑", R.drawable.report_success_img);
                            } else if (isSuccess == 0) {
                                ToastUtils.showToast(PersonalInfoShareActivity.this, "拉黑失败");
                            }
                        }
                    }
                    dismiss();
                }
            }
        }, params).execute();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the pixels of the copied cover or fallback icon; the isRecycled check keeps a
        // bitmap from being recycled twice.
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
        }

        if (blacklistRequest != null) {
            // Cancels any blacklist call still running when the activity goes away.
            blacklistRequest.cancleRequest();
        }
    }
}
