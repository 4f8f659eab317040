/*
 * Builds the header of a member's personal page. It inflates its own layout, fills it from a
 * MemberModel (counts, avatar, blurred background, name with a sex icon, description, badge and a
 * Weibo link) and routes taps to the follow and fans lists, a praise popup, profile editing or
 * following. setType and setmAttentionBtnParent must be called before bindData, because bindData
 * reads pageType and, when pageType is not 1, also writes the follow state into the external
 * button. Follow and unfollow requests report back to requestDidFinished, which stores the new
 * state in memberModel and the shared cache, broadcasts it, posts events and moves the fan count
 * by one.
 */
package com.yixia.xiaokaxiu.view.personalpage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.sina.weibo.sdk.WbSdk;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.UpdateUserActivityShining;
import com.yixia.xiaokaxiu.controllers.activity.video.FansActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.FocusActivity;
import com.yixia.xiaokaxiu.model.ChoicenessEventBusModle;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.eventbus.FocusModeEvent;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.util.HashMap;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.ResizeOptionsUtil;
import unnamed.EventStatistics;
import unnamed.UserSession;
import unnamed.LogoutHelper;
import unnamed.ListItemStats;
import unnamed.FollowStateCache;
import com.yixia.xiaokaxiu.requests.video.AddAttentionRequest;
import com.yixia.xiaokaxiu.requests.video.DelAttentionRequest;
import unnamed.StringUtil;
import unnamed.TipsDialog;
import unnamed.EventBusHelper;
import unnamed.DensityUtils;

/**
 * Acts as its own click listener and request listener, so the registered child views and both
 * attention requests all report back to this one instance.
 */
public class PersonalPageHead extends RelativeLayout implements SXBaseDataRequest.SXBaseDataRequestListener, View.OnClickListener {
    private Context context;
    private RelativeLayout contentView;
    private ListItemStats statsHelper;
    private SimpleDraweeView blurBgView;
    private SimpleDraweeView avatarView;
    private TextView nameText;
    private ImageView sexIcon;
    private TextView locationText;
    private TextView attentionNumText;
    private TextView fansNumText;
    private TextView praiseNumText;
    private TextView attentionText;
    private TextView attentionBtnParent;
    private TextView descText;//个人签名介绍
    private ImageView weiboIcon;
    private ImageView vTypeIcon;
    /**
     * Set only by bindData and null until then, which is why the click handlers check it before
     * use.
     */
    private MemberModel memberModel;
    private PopupWindow praisePopup;
    private TextView popupPraiseNumText;
    private int pageType;//页面的类型  1:表示是自己的个人中心页面
    private View attentionLayout;
    private View fansLayout;
    private View praiseLayout;
    private View locationLayout;
    private View numberLayout;
    /**
     * Null until bindData assigns it; the handlers that read it first check memberModel, which
     * bindData sets in the same call.
     */
    private Boolean isEditMode;//是否为编辑资料模式
    private AddAttentionRequest followRequest;//关注他人请求
    private DelAttentionRequest unfollowRequest;//取消关注请求
    private MemberModel.WeiBoLink weiboLink;//微博链接
    /**
     * Overwritten by both updateWeiboLink and openWeibo, so it holds whichever URL was chosen
     * last.
     */
    private String weiboLinkUrl;

    public PersonalPageHead(Context context) {
        this(context, null);
    }

    public PersonalPageHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalPageHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated without a parent, so the layout's root attributes are ignored and the width and
        // height given to addView below decide the size.
        this.contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.head_view_personal_page, null);
        this.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        initViews();
        // initPopupWindow casts context to Activity, so this view can only be built from an
        // Activity context.
        initPopupWindow();

        statsHelper = new ListItemStats();
    }

    private void initViews() {
        blurBgView = (SimpleDraweeView) contentView.findViewById(R.id.iv_blur_bg);
        avatarView = (SimpleDraweeView) contentView.findViewById(R.id.iv_avatar);
        nameText = (TextView) contentView.findViewById(R.id.tv_name);
        sexIcon = (ImageView) contentView.findViewById(R.id.iv_sex);
        locationText = (TextView) contentView.findViewById(R.id.tv_location);
        attentionNumText = (TextView) contentView.findViewById(R.id.tv_attention_num);
        fansNumText = (TextView) contentView.findViewById(R.id.tv_fans_num);
        praiseNumText = (TextView) contentView.findViewById(R.id.tv_praise_num);
        attentionText = (TextView) contentView.findViewById(R.id.tv_attention);
        weiboIcon = (ImageView) contentView.findViewById(R.id.iv_weibo);
        descText = (TextView) contentView.findViewById(R.id.tv_describe);
        vTypeIcon = (ImageView) contentView.findViewById(R.id.iv_v_type);

        attentionLayout = contentView.findViewById(R.id.attention_layout);
        fansLayout = contentView.findViewById(R.id.fans_layout);
        praiseLayout = contentView.findViewById(R.id.praise_layout);
        locationLayout = contentView.findViewById(R.id.location_layout);
        numberLayout = contentView.findViewById(R.id.number_layout);

        // These five views are the only ones that get clicks; onClick switches on their ids.
        attentionLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
    }

    private void initPopupWindow() {
        View popwindow_view = ((Activity) context).getLayoutInflater().inflate(R.layout.popupwindow_praise_tip, null);
        // Fixed 200 by 300 dp popup; the last argument makes it focusable, so it takes touch and
        // key events while shown.
        praisePopup = new PopupWindow(popwindow_view, DensityUtils.dp2px(context, 200f),
                DensityUtils.dp2px(context, 300f), true);
        praisePopup.setTouchable(true);
        praisePopup.setOutsideTouchable(true);
        // A non-null background, even an empty bitmap drawable, is what lets a PopupWindow close
        // on outside touches and the back key on older platform versions.
        praisePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        praisePopup.setAnimationStyle(R.style.PopupAnimation_gradual);
        praisePopup.getContentView().setFocusableInTouchMode(true);
        praisePopup.getContentView().setFocusable(true);

        popupPraiseNumText = (TextView) popwindow_view.findViewById(R.id.popwindow_praise_num);
    }


    /**
     * Button outside this view that mirrors the follow state; setAttentionButton writes to it for
     * every state, so it must be set before bindData on a page whose pageType is not 1, and before
     * any follow result arrives.
     */
    public void setmAttentionBtnParent(TextView attentionBtnParent) {
        this.attentionBtnParent = attentionBtnParent;
    }

    /**
     * Fills every header view from the model; the model is dereferenced at once, so it must be
     * non-null.
     */
    public void bindData(MemberModel memberModel) {
        this.memberModel = memberModel;

        attentionNumText.setText(StringUtil.formatCount(memberModel.getFocustotal()));
        fansNumText.setText(StringUtil.formatCount(memberModel.getFanstotal()));
        praiseNumText.setText(StringUtil.formatCount(memberModel.getMember_praise()));
        // The popup shows the raw praise count through String.valueOf, while the header row above
        // shows the formatted count.
        popupPraiseNumText.setText(context.getString(R.string.popup_praise_tip, String.valueOf(memberModel.getMember_praise())));


        FrescoDataSubscriber.loadImage(avatarView, memberModel.getAvatar());
        FrescoDataSubscriber.loadBlurImage(context, blurBgView, memberModel.getAvatar(), ResizeOptionsUtil.getResizeOptions(false));
        setNameAndSex(memberModel);
        // Runs after setNameAndSex so the pre-draw listener measures the new nickname's line
        // count.
        adjustNumberLayoutMargin();

        // pageType 1 turns the button into an edit-profile entry and never shows follow state; any
        // other value shows the follow state taken from isfocus.
        if (pageType == 1) {
            attentionText.setText("编辑资料");
            attentionText.setSelected(false);
            isEditMode = true;
        } else {
            isEditMode = false;
            setAttentionButton(memberModel.getIsfocus());
        }
        if (TextUtils.isEmpty(memberModel.getDesc())) {
            descText.setVisibility(GONE);
        } else {
            descText.setVisibility(VISIBLE);
            descText.setText(memberModel.getDesc());
        }

        // An mtype of "2" or "3" picks one of two badge icons; any other value hides the badge.
        if (memberModel.getMtype().equals("2")) {//加V
            vTypeIcon.setVisibility(VISIBLE);
            vTypeIcon.setImageResource(R.drawable.personal_v_star_icon);
        } else if (memberModel.getMtype().equals("3")) {//加V
            vTypeIcon.setVisibility(VISIBLE);
            vTypeIcon.setImageResource(R.drawable.personal_v_ordinary_icon);
        } else {
            vTypeIcon.setVisibility(GONE);
        }

        // If the member has no weibo link, the icon is hidden and weiboLink is cleared.
        updateWeiboLink();
    }

    //根据昵称的行数调整大数字那行的间距
    private void adjustNumberLayoutMargin() {
        // The line count is only known after layout, so the margin is set in the next pre-draw
        // pass, not here.
        nameText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the listener fires once; each bindData call adds a fresh
                // one-shot listener.
                nameText.getViewTreeObserver().removeOnPreDrawListener(this);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) numberLayout.getLayoutParams();
                // Only a nickname of exactly two lines gets a 15 dp bottom margin; one line, or
                // any other count, gets 25 dp.
                if (nameText.getLineCount() == 2) {
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(context, 15f));
                } else {
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(context, 25f));
                }

                numberLayout.setLayoutParams(layoutParams);

                // Returning false cancels this frame's draw, so the next frame uses the new margin
                // instead of briefly showing the old one.
                return false;
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attention_layout:
                if (memberModel != null) {
                    Intent attentionIntent = new Intent(context, FocusActivity.class);
                    attentionIntent.putExtra("sex", memberModel.getSex());
                    // The "person" extra passes isEditMode, which is true only when pageType is 1.
                    attentionIntent.putExtra("person", isEditMode);
                    attentionIntent.putExtra("memberid", memberModel.getMemberid());

                    ((Activity) context).startActivityForResult(attentionIntent, 50008);
                }
                break;
            case R.id.fans_layout:
                if (memberModel != null) {
                    Intent fansIntent = new Intent(context, FansActivity.class);
                    fansIntent.putExtra("sex", memberModel.getSex());
                    fansIntent.putExtra("person", isEditMode);
                    fansIntent.putExtra("memberid", memberModel.getMemberid());

                    context.startActivity(fansIntent);
                }

                break;
            case R.id.iv_weibo:
                openWeibo();
                break;
            case R.id.praise_layout:
                // A tap while the popup is already showing does nothing.
                if (praisePopup.isShowing()) {
                    return;
                } else {
                    // Offsets are in pixels: 30 to the right and 400 up from the normal drop-down
                    // position under the tapped row.
                    praisePopup.showAsDropDown(view, 30, -400);

                    // The Handler posts to the looper of the current thread, here the UI thread;
                    // after 2000 ms the popup closes if it is still showing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (praisePopup.isShowing()) {
                                praisePopup.dismiss();
                            }
                        }
                    }, 2000);
                }
                break;
            case R.id.tv_attention:
                if (pageType == 1) {
                    if (memberModel == null) {
                        return;
                    }
                    //用户信息编辑页
                    Intent intent = new Intent(context, UpdateUserActivityShining.class);
                    // The access token is copied into the model only when a user is logged in and
                    // has a token, so the edit screen receives it with the model.
                    if (null != UserSession.getCurrentUser() && null != UserSession.getCurrentUser().getAccesstoken()) {
                        memberModel.setAccesstoken(UserSession.getCurrentUser().getAccesstoken());
                    }
                    intent.putExtra("member_model", memberModel);
                    ((Activity) context).startActivityForResult(intent, 50005);
                } else {
                    toggleFollow();
                }

                break;
        }

    }

    /**
     * Uses the app link when the Weibo client is installed and the H5 link otherwise, and opens it
     * with ACTION_VIEW; does nothing when no link was bound.
     */
    private void openWeibo() {
        if (weiboLink == null) {
            return;
        }

        //已安装微博时使用App链接，否则使用H5地址
        if (WbSdk.isWbInstall(context)) {
            weiboLinkUrl = weiboLink.getApp_link();
        } else {
            weiboLinkUrl = weiboLink.getH5_link();
        }

        if (!TextUtils.isEmpty(weiboLinkUrl)) {
            try {
                Uri uri = Uri.parse(weiboLinkUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no activity handles the first URL, it retries once with the H5 link; a second
                // failure is swallowed silently.
                weiboLinkUrl = weiboLink.getH5_link();
                if (!TextUtils.isEmpty(weiboLinkUrl)) {
                    try {
                        Uri uri = Uri.parse(weiboLinkUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e1) {

                    }
                }
            }
        }

        // The click is reported whenever weiboLink exists, whether or not a page actually opened.
        statsHelper.onWeiboClick((int) memberModel.getMemberid());
    }

    /**
     * Makes the same app-versus-H5 choice as openWeibo, so the icon shows only when the link that
     * would be tried first is non-empty. Example: client installed, app_link empty, h5_link set
     * gives a hidden icon.
     */
    private void updateWeiboLink() {
        if (memberModel == null || memberModel.getWeibo_link() == null) {
            weiboLink = null;
            weiboIcon.setVisibility(GONE);
            return;
        }

        weiboLink = memberModel.getWeibo_link();

        //已安装微博时使用App链接，否则使用H5地址
        if (WbSdk.isWbInstall(context)) {
            weiboLinkUrl = weiboLink.getApp_link();
        } else {
            weiboLinkUrl = weiboLink.getH5_link();
        }

        if (TextUtils.isEmpty(weiboLinkUrl)) {
            weiboIcon.setVisibility(GONE);
        } else {
            weiboIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Must be called before bindData, since bindData and onClick both read pageType, and 1 selects
     * the own-page behaviour.
     */
    public void setType(int type) {
        this.pageType = type;
    }

    public void toggleFollow() {
        // Negative member ids are ignored.
        if (memberModel == null || memberModel.getMemberid() < 0)
            return;
        //用户未登录
        if (!LogoutHelper.checkLogin(context, 50002)) {
            return;
        } else {
            Map<String, String> attentionMap = new HashMap<String, String>();
            int isfollow = memberModel.getIsfocus();
            // States 0 and 3 send an add request keyed "friendids"; every other state sends a
            // delete request keyed "friendid". Only the add path logs a statistics event, and
            // results arrive later in requestDidFinished.
            if (isfollow == 0 || isfollow == 3) {//添加关注
                attentionMap.put("friendids", ConvertUtils.longToString(memberModel.getMemberid()));
                followRequest = new AddAttentionRequest();
                followRequest.setupWithListener(this, attentionMap).execute();
                EventStatistics.logFollow(context, "1");
            } else {//取消关注
                attentionMap.put("friendid", ConvertUtils.longToString(memberModel.getMemberid()));
                unfollowRequest = new DelAttentionRequest();
                unfollowRequest.setupWithListener(this, attentionMap).execute();
            }
        }
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {

    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        // Failures are surfaced only for follow requests: result 4007 shows a tips dialog, and any
        // other non-empty message is shown as is; unfollow failures are silent.
        if (!response.isSuccess()) {
            if (request instanceof AddAttentionRequest) {
                if (response.responseResult == 4007) {
                    TipsDialog dialog = new TipsDialog(context);
                    dialog.setTitle(R.string.video_comment_dialog_forbid);
                    dialog.setImage(R.drawable.dialog_tips_img);
                    dialog.show((Activity) context);
                } else if (StringUtil.isNotEmpty(response.responseMessage)) {
                    response.showMessage(context);
                }
                return;
            }
            return;
        } else {
            if (request instanceof AddAttentionRequest) {

                JsonElement json = (JsonElement) response.responseData;
                if (memberModel != null) {
                    // The new state is parsed from the response for this member id, not set to a
                    // fixed value, and then stored in the cache with key and value both as
                    // strings.
                    int isfollow = AddAttentionRequest.parseFocusState(json, memberModel.getMemberid());
                    FollowStateCache.getInstance().updateState(String.valueOf(memberModel.getMemberid()), String.valueOf(isfollow));
                    setAttention(isfollow);
                    //发送关注状态变化事件
                    ChoicenessEventBusModle choicenessEventBusModle = new ChoicenessEventBusModle();
                    // Read after setAttention has stored the new state, so the event carries the
                    // value just parsed.
                    choicenessEventBusModle.setIsfocus(memberModel.getIsfocus());
                    choicenessEventBusModle.setMemberid(memberModel.getMemberid());
                    EventBusHelper.getDefault().post(choicenessEventBusModle);

                    // Follow and unfollow post the same event class under different names, this
                    // one for following and the one below for unfollowing.
                    FocusModeEvent event = new FocusModeEvent("VIDEO_LIST_PERSON_FOCUS_AGAIN", isfollow, memberModel.getMemberid());
                    EventBusHelper.getDefault().post(event);
                    //用于更新粉丝数
                    memberModel.setFanstotal(memberModel.getFanstotal() + 1);
                    fansNumText.setText(StringUtil.formatCount(memberModel.getFanstotal()));
                }
            } else if (request instanceof DelAttentionRequest) {
                JsonElement json = (JsonElement) response.responseData;
                // The unfollow response is parsed without a member id, unlike the follow branch.
                int isfollow = DelAttentionRequest.parseFocusState(json);
                FollowStateCache.getInstance().updateState(String.valueOf(memberModel.getMemberid()), String.valueOf(isfollow));

                if (memberModel != null) {
                    setAttention(isfollow);
                    //发送关注状态变化事件
                    ChoicenessEventBusModle choicenessEventBusModle = new ChoicenessEventBusModle();
                    choicenessEventBusModle.setIsfocus(memberModel.getIsfocus());
                    choicenessEventBusModle.setMemberid(memberModel.getMemberid());
                    EventBusHelper.getDefault().post(choicenessEventBusModle);

                    FocusModeEvent event = new FocusModeEvent("VIDEO_LIST_PERSON_FOCUS", isfollow, memberModel.getMemberid());
                    EventBusHelper.getDefault().post(event);
                    //用于更新粉丝数
                    memberModel.setFanstotal(memberModel.getFanstotal() - 1);
                    fansNumText.setText(StringUtil.formatCount(memberModel.getFanstotal()));
                }
            }
        }
    }


    /**
     * Stores the state in the model, refreshes both buttons and broadcasts NOTIFICATION_ATTENTION
     * with the state and member id so other screens can sync; memberModel must already be bound.
     */
    public void setAttention(int attentionState) {
        memberModel.setIsfocus(attentionState);
        setAttentionButton(attentionState);
        //广播关注状态变化
        Intent intent = new Intent("NOTIFICATION_ATTENTION");
        intent.putExtra("attentionstate", attentionState);
        intent.putExtra("memberid", memberModel.memberid);
        context.sendBroadcast(intent);
    }


    /**
     * States 0, 3 and any unknown value show the follow label selected; 1 shows the followed label
     * and 2 the mutual label, both unselected. Both buttons always get the same text and
     * selection.
     */
    public void setAttentionButton(int state) {

        // Returns before touching either button when there is no context or no resources.
        if (context == null) return;
        if (context.getResources() == null) return;

        switch (state) {
            case 0:
            case 3:
                attentionText.setText(context.getString(R.string.follow));
                attentionText.setSelected(true);
                attentionBtnParent.setText(context.getString(R.string.follow));
                attentionBtnParent.setSelected(true);
                break;
            case 1:
                attentionText.setText(context.getString(R.string.already_follow));
                attentionText.setSelected(false);
                attentionBtnParent.setText(context.getString(R.string.already_follow));
                attentionBtnParent.setSelected(false);
                break;
            case 2:
                attentionText.setText(context.getString(R.string.each_follow));
                attentionText.setSelected(false);
                attentionBtnParent.setText(context.getString(R.string.each_follow));
                attentionBtnParent.setSelected(false);
                break;
            default:
                attentionText.setText(context.getString(R.string.follow));
                attentionText.setSelected(true);
                attentionBtnParent.setText(context.getString(R.string.follow));
                attentionBtnParent.setSelected(true);
                break;
        }
    }

    /**
     * Appends three spaces to the nickname and puts the sex icon over the second-to-last of them,
     * leaving one space on each side. Example: "Ann" gives length 6, so the span covers index 4
     * only. Sex 1 gets the male icon, and any other value gets the female icon.
     */
    private void setNameAndSex(MemberModel memberModel) {
        if (memberModel == null) return;
        SpannableString spannableString = new SpannableString(memberModel.getNickname() + "   ");
        //准备一个ImageSpan

        Drawable drawable;
        int len = spannableString.length();

        if (memberModel.getSex() == 1)
            drawable = ContextCompat.getDrawable(context, R.drawable.personal_male_icon);
        else
            drawable = ContextCompat.getDrawable(context, R.drawable.personal_female_icon);
        // ImageSpan draws nothing without bounds; using the intrinsic size keeps the icon at its
        // natural dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, len - 2, len - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        nameText.setText(spannableString);

    }

}
