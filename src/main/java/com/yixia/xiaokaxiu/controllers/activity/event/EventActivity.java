/*
 * Shows an event page: a header with banner, title, creator, description and prize link, plus
 * either a sponsor comparison block (types 4 and 5) or a reward countdown (type 8), above a pager
 * whose page 0 is an EventVideoFragment. The event arrives either as a serialized model in the
 * intent, which is rendered at once, or as a bare id. In both cases loadEvent fires a detail
 * request and, while no share model exists, a share request, both reporting to requestDidFinished.
 * That callback replaces the event with the server copy, redraws the header and hands the event
 * and reward status to the fragment. Joining goes through a music list or the publish preview, and
 * the reward countdown is resynced on resume and stopped on pause.
 */
package com.yixia.xiaokaxiu.controllers.activity.event;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lu.cif.esar.refresh.PullToRefreshFrameLayout;
import com.lorleria.mvpowerui.publish.MVUPreviewActivityHelper;
import com.yixia.powervlib.PowerVUIModule.PreviewActivityCreateInfo;
import com.yixia.powervlib.publish.model.CreateInfoExtraInfo;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.play.PlayerActivity;
import com.yixia.xiaokaxiu.controllers.activity.reward.RewardHelpActivity;
import com.yixia.xiaokaxiu.controllers.activity.topic.TopicEventBaseActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.SharePopActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.SlideWebActivity;
import com.yixia.xiaokaxiu.data.SlideModel;
import com.yixia.xiaokaxiu.model.EventModel;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.CostarViewLayout;
import com.yixia.xiaokaxiu.view.RewardCountDownView;
import com.yixia.xiaokaxiu.view.ShootBtnAnimView;
import com.yixia.xiaokaxiu.view.VImageView;
import com.yixia.xiaokaxiu.view.ViewPager.YXLazyViewPager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

import unnamed.AppPreferences;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.DeviceUtil;
import unnamed.EventStatistics;
import unnamed.UserSession;
import unnamed.ShareTextBuilder;
import unnamed.EventVideoFragment;
import unnamed.EventDetailRequest;
import unnamed.EventShareRequest;
import unnamed.StringUtil;

/**
 * Implements the scroll direction listener so that scrolling the root layout swaps the shoot
 * button between its default and faded images.
 */
public class EventActivity extends TopicEventBaseActivity implements CostarViewLayout.ScrollDirectionListener {
    /**
     * Fragment placed at pager index 0; it receives the event through updateAdapterEvent and the
     * reward status on each successful detail response.
     */
    private EventVideoFragment eventAdapter;//内容页

    /**
     * Zero counts as missing: bindListeners closes the page on it, and onResume skips the reward
     * refresh.
     */
    private long eventId;//Event的ID

    private EventModel event;//Event的model

    private ShareModel shareModel;//Event分享Model
    private EventDetailRequest eventRequest;//Event详情请求

    private ImageButton shareButton;//分享按钮

    private SimpleDraweeView coverImage;//封面的图片

    private TextView descriptionView;//描述的ＴＥＸＴＶＩＥＷ

    private TextView eventTitleView;
    private Button prizeButton;//奖项按钮

    private Button immPartButton;//立即参加按钮

    private RelativeLayout sponsorLayout;//赞助商热曲的布局
    private SimpleDraweeView sponsorCoverImage;//赞助商热曲的图片
    private VImageView sponsorAvatar;//赞助商热曲的头像
    private TextView sponsorName;//赞助商热曲的名字
    private TextView sponsorNumber;//参与人数
    /**
     * Stays true until the first successful detail response runs showEventInfo; onRefreshBegin
     * sets it again whenever it re-requests the event.
     */
    private boolean needsInfoRefresh = true;//是否刷新数据
    /**
     * Lets showCover call setRankTitles at most once; the flag is cleared on the first showCover
     * call whether or not the event is type 8.
     */
    private boolean needsRewardInit = true;

    /**
     * Loaded from preferences only when the intent carried a type 4 or 5 model; otherwise it stays
     * null and playCompareVideo takes the plain start branch.
     */
    private MemberModel loginMember;//登录用户


    private String eventCover;//赞助商的小封面

    /**
     * Filled by showCompareVideo from the event's compare model; while the member id or video id
     * is empty, the avatar and cover clicks do nothing.
     */
    private String compareNickname, compareMemberId, compareAvatar;//对比用户的名字 Id 头像

    private String compareVideoId;// 赞助商视频ID
    private CostarViewLayout rootLayout;

    private TextView creatorNameView;//活动创建者的名字
    private SimpleDraweeView bannerImage;//头部的banner图片

    private ShootBtnAnimView shootButton;
    private EventShareRequest shareRequest;//活动的分享请求
    /**
     * Created in onResume for the countdown resync, then cancelled and cleared in onPause.
     */
    private EventDetailRequest rewardRequest;//赏金倒计时的刷新请求

    private RelativeLayout rewardLayout;//奖励活动的布局
    private RewardCountDownView rewardCountDown;//倒计时
    private ImageButton rewardHelpButton;//规则按钮
    private TextView rewardMoney;//奖励的金币

    /**
     * setContentView must run before every findViewById below. Later methods use these fields
     * without null checks, so they depend on this method having bound them first.
     */
    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.activity_event);
        super.initTopNavigation();
        popClsssActivitys(EventActivity.class, this);
        leftImageButton.setImageResource(R.drawable.title_back_btn);
        leftImageButton.setVisibility(View.VISIBLE);
        shareButton = (ImageButton) this.findViewById(R.id.event_share_ibtn);
        shareButton.setVisibility(View.VISIBLE);
        coverImage = (SimpleDraweeView) this.findViewById(R.id.event_cover);
        descriptionView = (TextView) this.findViewById(R.id.event_dec);
        prizeButton = (Button) this.findViewById(R.id.event_prize_btn);
        immPartButton = (Button) this.findViewById(R.id.event_imm_part_btn);
        sponsorLayout = (RelativeLayout) this.findViewById(R.id.event_sponsor_layout);
        sponsorCoverImage = (SimpleDraweeView) this.findViewById(R.id.event_sponsor_cover_image);
        sponsorAvatar = (VImageView) this.findViewById(R.id.event_sponsor_avatar);
        sponsorName = (TextView) this.findViewById(R.id.event_sponsor_name);
        sponsorNumber = (TextView) this.findViewById(R.id.event_sponsor_number);
        rootLayout = (CostarViewLayout) this.findViewById(R.id.root_layout);
        shootButton = (ShootBtnAnimView) this.findViewById(R.id.go_shoot_ib);
        shootButton.setShootIvType(ShootBtnAnimView.ShootType.topic);
        // The tag holds the last scroll direction, starting at "down"; onDirectionUp and
        // onDirectionDown compare it and return early, so each image swap happens once per change
        // of direction.
        shootButton.setTag("down");
        // The pull-to-refresh, app bar, toolbar, indicator and pager fields are inherited; they
        // are assigned here from this layout.
        refreshLayout = (PullToRefreshFrameLayout) findViewById(R.id.pull_to_refresh_frame_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (YXLazyViewPager) findViewById(R.id.view_pager);
        eventTitleView = (TextView) this.findViewById(R.id.event_title);
        creatorNameView = (TextView) this.findViewById(R.id.activity_creator_name);
        bannerImage = (SimpleDraweeView) this.findViewById(R.id.event_banner);

        //设置头部ＩＭＧＶＩＥＷ的高度
        ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The banner is a third of the screen width tall; for example, a 1080 px wide screen gives
        // a 360 px banner.
        layoutParams.height = DeviceUtil.getScreenWidth() / 3;
        bannerImage.setLayoutParams(layoutParams);

        //奖励活动的布局
        rewardLayout = (RelativeLayout) this.findViewById(R.id.event_activity_reward_layout);
        rewardCountDown = (RewardCountDownView) this.findViewById(R.id.reward_count_down_view);
        rewardHelpButton = (ImageButton) this.findViewById(R.id.reward_help);
        rewardMoney = (TextView) this.findViewById(R.id.reward_money);
    }

    /**
     * Sets the title only when the view and the event both exist and the topic is non-empty, so an
     * empty topic leaves the existing text in place.
     */
    protected void initViews() {
        if (eventTitleView != null && event != null) {
            if (!TextUtils.isEmpty(event.getTopic())) {
                eventTitleView.setText(event.getTopic());
            }
        }
    }

    /**
     * Reapplies the event topic to the title, with the same guards as initViews.
     */
    @Override
    public void dismissSharePopup() {
        if (eventTitleView != null && event != null) {
            if (!TextUtils.isEmpty(event.getTopic())) {
                eventTitleView.setText(event.getTopic());
            }
        }
    }

    /**
     * The fragment must be put in the inherited map before super.bindListeners runs. The method
     * requires the intent to carry extras, holding either an "eventmodel" serializable or an
     * "eventid" long.
     */
    @Override
    public void bindListeners() {
        //初始化内容页的Vp
        eventAdapter = new EventVideoFragment();
        eventAdapter.setType(0);
        fragments.put(0, eventAdapter);
        super.bindListeners();
        //获取数据
        event = (EventModel) getIntent().getExtras().getSerializable("eventmodel");
        if (event == null) {
            eventId = getIntent().getExtras().getLong("eventid");
            // With an id of 0 nothing can be requested, so the page closes.
            if (eventId == 0L) {
                finish();
                return;
            }
            loadEvent(eventId);
        } else {
            eventId = event.eventid;
            if (eventId == 0L) {//判断ID是否为空
                finish();
                return;
            }
            // Types 4 and 5 show the sponsor block instead of the cover image. The logged-in
            // member is read here so that playCompareVideo can tell whether the compare video is
            // the user's own.
            if (event.type == 5 || event.type == 4) {
                loginMember = AppPreferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
                coverImage.setVisibility(View.GONE);
                sponsorLayout.setVisibility(View.VISIBLE);
            } else {
                sponsorLayout.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
            }
            showCover();
            // The detail is requested even when a model was passed; the response later replaces
            // event and redraws the header.
            loadEvent(eventId);
            showEventInfo();
        }
    }

    /**
     * The banner's tag remembers the last loaded URL, so repeated calls with the same cover skip
     * reloading the image. Without a cover, the creator name shows in place of the banner. With a
     * cover, the creator name is hidden for every type except 8.
     */
    private void showCover() {
        String cover = event.getCover();
        if (!TextUtils.isEmpty(cover)) {
            if (!cover.equals(bannerImage.getTag())) {
                FrescoDataSubscriber.setImageString(bannerImage, cover);
                bannerImage.setTag(cover);
            }
            bannerImage.setVisibility(View.VISIBLE);
            if (event.getType() != 8) {
                creatorNameView.setVisibility(View.GONE);
            }
        } else {
            bannerImage.setVisibility(View.GONE);
            creatorNameView.setVisibility(View.VISIBLE);
        }
        if (needsRewardInit) {
            if (event.getType() == 8) {
                setRankTitles();
            }

            needsRewardInit = false;
        }
    }

    /**
     * Title and cover URL are always refreshed. The sponsor block is filled only when a compare
     * model exists, and its cover image uses the event's cover URL.
     */
    private void showCompareVideo() {
        eventTitleView.setText(event.getTopic());
        eventCover = event.getCover();
        if (event.getCompareVideoModel() == null) {
            return;
        }
        coverImage.setVisibility(View.GONE);
        sponsorLayout.setVisibility(View.VISIBLE);
        compareNickname = event.getCompareVideoModel().getNickname();
        compareAvatar = event.getCompareVideoModel().getAvatar();
        compareMemberId = event.getCompareVideoModel().getMemberid();
        compareVideoId = event.getCompareVideoModel().getVideoid();
        // The avatar badge comes from the compare member's mtype, and its head cover comes from
        // the integral value.
        sponsorAvatar.setVtype(event.getCompareVideoModel().getMtype(), 0);
        sponsorAvatar.setHeadCover(event.getCompareVideoModel().getIntegral());
        if (!TextUtils.isEmpty(compareAvatar)) {
            Uri uri = Uri.parse(compareAvatar);
            sponsorAvatar.getSimpleDraweeView().setImageURI(uri);
        }
        sponsorName.setText(compareNickname);
        // The participant count is formatted by Application.formatCount and inserted into the
        // localized template.
        sponsorNumber.setText(String.format(context.getString(R.string.join_together_participants_num), Application.formatCount(event.getCompareVideoModel().getCompare_count())));
        FrescoDataSubscriber.setImageString(sponsorCoverImage, eventCover);
    }

    /**
     * Returns quietly when no event is loaded yet. The prize button is shown only for a non-empty
     * prize link and is never hidden again here. Status 0 switches the join button to the ended
     * state.
     */
    private void showEventInfo() {
        if (event == null) {
            return;
        }
        eventTitleView.setText(event.getTopic());
        // The creator name is shown with an "@" prefix only when the member model and its nickname
        // are present.
        if (event.getMemberModel() != null && StringUtil.isNotEmpty(event.getMemberModel().getNickname())) {
            creatorNameView.setText("@" + event.getMemberModel().getNickname());
        }
        if (!event.getPrizelink().equals("")) {
            prizeButton.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(event.getLinkname())) {
                prizeButton.setText(event.getLinkname() + ">");
            }
            prizeButton.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(event.getContent())) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(event.getContent());
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        if (event.status == 0) {
            showEndedState();
        }
    }

    /**
     * Can be called from showEventInfo, from the countdown end listener and from the detail
     * response. The early return when the button already shows the ended text makes repeated calls
     * harmless.
     */
    private void showEndedState() {
        if (immPartButton == null) {
            return;
        }
        if (getResources().getString(R.string.event_end_act).equals(immPartButton.getText())) {
            return;
        }
        immPartButton.setText(getResources().getString(R.string.event_end_act));
        immPartButton.setTextColor(getResources().getColor(R.color.event_end_act));
        immPartButton.setBackgroundResource(R.drawable.event_imm_finish_btn_bg);
        // Converts a pixel dimension into the density-independent value that setTextSize expects;
        // for example, 51 px at density 3.0 gives 17.
        float scale = getResources().getDisplayMetrics().density;
        float textsize = getResources().getDimension(R.dimen.font_size_17) / scale;
        immPartButton.setTextSize(textsize);
        // The disabled button and the hidden shoot button together stop any further joining.
        immPartButton.setEnabled(false);
        shootButton.setVisibility(View.GONE);
    }

    @Override
    public void setupContent() {

    }

    @Override
    public void showLeftImageButton() {

    }

    /**
     * Click listeners are wired after super.loadData. The prize button gets its listener
     * separately in showEventInfo. The shoot callback ignores taps until an event with a non-zero
     * id is present.
     */
    @Override
    public void loadData() {
        super.loadData();
        leftImageButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        sponsorAvatar.setOnClickListener(this);
        sponsorCoverImage.setOnClickListener(this);
        creatorNameView.setOnClickListener(this);
        rewardHelpButton.setOnClickListener(this);
        shootButton.setShootBtnClick(new ShootBtnAnimView.ShootClickListener() {
            @Override
            public void onShootClick() {
                if (event == null || event.eventid == 0) {
                    return;
                }
                joinEvent();
            }
        });
        rootLayout.setScrollDirectionListener(this);
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Only page 0 has a fragment registered here, so the inherited atTop flag is synced from
        // it when that page is selected.
        super.onPageSelected(position);
        if (position == 0) {
            atTop = eventAdapter.isAtTop();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ibt_top_nav_left:
                finish();
                break;
            case R.id.event_share_ibtn:

                // Sharing uses shareModel, which may already hold the share request's result;
                // shareEvent overwrites its fields from the event before opening the popup.
                shareEvent();
                EventStatistics.trackEventShare(this);
                break;
            case R.id.event_sponsor_cover_image:
                playCompareVideo();
                break;
            case R.id.event_sponsor_avatar:
                openCompareMemberPage();
                break;
            case R.id.event_prize_btn:
                // The prize link opens in the slide web screen with slide type 1.
                SlideModel slideModel = new SlideModel();
                slideModel.setSlideWebLink(event.getPrizelink());
                slideModel.setType(1);
                intent = new Intent(this, SlideWebActivity.class);
                intent.putExtra("slide_model", slideModel);
                startActivity(intent);
                break;
            case R.id.activity_creator_name:
                openCreatorPage();
                break;

            case R.id.reward_help:
                // The reward rule text of the current event is passed to the help screen under
                // REWARD_HELP_KEY.
                if (event == null) {
                    return;
                }
                intent = new Intent();
                intent.setClass(context, RewardHelpActivity.class);
                intent.putExtra("REWARD_HELP_KEY", event.getRewardRule());
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the creator's personal page by class name; the long member id is converted to a
     * string, and avatar and nickname go along as extras.
     */
    private void openCreatorPage() {
        if (event == null || event.getMemberModel() == null) {
            return;
        }
        MemberModel memberModel = event.getMemberModel();
        Intent intent = new Intent();
        intent.setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
        intent.putExtra("memberid", ConvertUtils.asString(Long.valueOf(memberModel.getMemberid())));
        intent.putExtra("memberavatar", ConvertUtils.asString(memberModel.getAvatar()));
        intent.putExtra("membernickname", ConvertUtils.asString(memberModel.getNickname()));
        context.startActivity(intent);
    }

    /**
     * 加入活动
     */
    private void joinEvent() {
        // When all_musics is 0, a music list for the event opens with the event id, topic and 9
        // under the visit-from key. When it is 1, the publish preview opens directly. Any other
        // value does nothing.
        if (event.all_musics == 0) {
            Intent intent = new Intent(EventActivity.this, RockEventMusicListActivity.class);
            intent.putExtra("eventid", ConvertUtils.asString(Long.valueOf(event.getEventid())));
            intent.putExtra("topic_name", event.getTopic());
            intent.putExtra("XIAOKAXIU_VISIT_FROM", 9);
            startActivity(intent);
        } else if (event.all_musics == 1) {
            startPublishPreview();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1001:
                if (UserSession.isLoggedIn()) {
                    joinEvent();
                }
        }
    }

    /**
     * Logs the publish click, builds preview create info whose extra info carries only the event
     * topic, starts the preview and finishes this page, so going back does not return here.
     */
    private void startPublishPreview() {
        EventStatistics.trackPublishClick(EventActivity.this, 2, "", "");
        CreateInfoExtraInfo createInfoExtraInfo = new CreateInfoExtraInfo();
        createInfoExtraInfo.setEventTopic(event.getTopic());
        PreviewActivityCreateInfo previewActivityCreateInfo = new PreviewActivityCreateInfo(null, null, false, null, null, 0L, 0L, createInfoExtraInfo);
        Intent intent = MVUPreviewActivityHelper.createIntentForStartPreviewActivity(EventActivity.this,previewActivityCreateInfo);
        startActivity(intent);
        finish();
    }

    /**
     * Both branches play the compare video by id. When the video belongs to the logged-in member,
     * it is started for result with code 1006; otherwise it is started plainly. Nothing happens
     * while no compare video id is known.
     */
    private void playCompareVideo() {
        if (TextUtils.isEmpty(compareVideoId)) {
            return;
        }
        if (loginMember != null && compareMemberId.equals(loginMember.getMemberid())) {
            Intent intent = new Intent(context, PlayerActivity.class);
            intent.putExtra("videoid", ConvertUtils.asString(compareVideoId));
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            startActivityForResult(intent, 1006);
        } else {
            Intent intent = new Intent(context, PlayerActivity.class);
            intent.putExtra("videoid", ConvertUtils.asString(compareVideoId));
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the compare member's personal page with id, avatar and nickname. It is skipped while
     * no member id has been filled in by showCompareVideo.
     */
    private void openCompareMemberPage() {
        if (TextUtils.isEmpty(compareMemberId)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
        intent.putExtra("memberid", ConvertUtils.asString(compareMemberId));
        intent.putExtra("memberavatar", ConvertUtils.asString(compareAvatar));
        intent.putExtra("membernickname", ConvertUtils.asString(compareNickname));
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The join button shows the reward text only after a type 8 response found the event
        // running. In that case the countdown is resynced from a fresh detail request, because
        // onPause cancelled it.
        if (immPartButton.getText().equals(context.getResources().getString(R.string.publish_video_win_awards)) && eventId != 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("eventid", ConvertUtils.asString(Long.valueOf(eventId)));
            rewardRequest = new EventDetailRequest();
            rewardRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
                                                @Override
                                                public void requestDidFinished(SXBaseDataRequest ar, SXRequestResult response) {
                                                    if (!response.isSuccess()) {
                                                        return;
                                                    }
                                                    EventModel rewardEvent = (EventModel) response.responseData;
                                                    if (rewardEvent == null) {
                                                        return;
                                                    }
                                                    if (rewardCountDown != null) {
                                                        long nowTime = System.currentTimeMillis();
                                                        // An end time already in the past leaves the
                                                        // countdown as it was. For example, an end time
                                                        // 90,000 ms ahead restarts the countdown with 90000
                                                        // as the remaining time.
                                                        if (rewardEvent.getEndtime() > nowTime) {
                                                            //重置数据
                                                            rewardCountDown.cancelCountDown();
                                                            rewardCountDown.startCountDown(60000L, rewardEvent.getEndtime() - nowTime);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void requestDidStarted(SXBaseDataRequest ar) {

                                                }
                                            }
                    , params).execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //停止倒计时
        if (rewardCountDown != null) {
            rewardCountDown.cancelCountDown();
            if (rewardRequest != null) {
                rewardRequest.cancleRequest();
                rewardRequest = null;
            }
        }

    }

    /**
     * Uses the loaded share model when there is one, otherwise a new one; it is then filled from
     * the event, so the event fields take precedence.
     */
    public void shareEvent() {
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        if (event == null) {
            return;
        }
        shareModel.setId(event.getTopic());
        shareModel.setType(1);
        shareModel.setShare_type(1);
        shareModel.setCover(event.getSmallCover());
        shareModel.setTopic(event.getTopic());
        // The share page host is normally the API host, but one specific API host is swapped for a
        // mobile site host. The id is then appended, so id 42 gives the host followed by
        // /event/42.html.
        String baseUrl = ShareTextBuilder.apiHost;
        if (baseUrl.equals("https://api.videoapp.example")) {
            baseUrl = "http://m.videoapp.example";
        }
        shareModel.setShare_h5_url(String.format(baseUrl + "/event/%s.html", ConvertUtils.asString(Long.valueOf(eventId))));
        // The reward flag is set only for type 8 while the join button still shows the reward
        // text, meaning the countdown has not ended.
        if (event.type == 8 && context.getResources().getString(R.string.publish_video_win_awards).equals(immPartButton.getText())) {
            shareModel.setRewardTopic(true);
        }
        Intent intent = new Intent(this, SharePopActivity.class);
        intent.putExtra("share_model", shareModel);
        startActivity(intent);
    }

    /**
     * Handles both the detail and the share responses this activity registered for. The refresh
     * indicator stops first, whatever the outcome. A failure shows an error message only when
     * responseResult is non-zero.
     */
    @Override
    public void requestDidFinished(SXBaseDataRequest ar, SXRequestResult response) {
        completeRefresh();
        if (!response.isSuccess()) {
            if (response.responseResult != 0)
                response.showErrorMessage(context.getApplicationContext());
            return;
        }
        if (ar instanceof EventDetailRequest) {
            // A null detail model means the event cannot be shown, so the page closes.
            event = (EventModel) response.responseData;//若是不能获取信息 则退后
            if (event == null) {
                finish();
                return;
            }

            //刷新底部的内容页
            showCover();
            updateAdapterEvent();

            //刷新头部赞助商的活动信息
            if (event.type == 5 || event.type == 4) {
                showCompareVideo();
            }
            if (needsInfoRefresh) {
                showEventInfo();
                needsInfoRefresh = false;
            }


            //奖励活动
            if (event.getType() == 8) {
                rewardLayout.setVisibility(View.VISIBLE);
                rewardMoney.setText("赏金：" + event.getMoney());
                long currentTime = System.currentTimeMillis();
                if (event.getEndtime() > currentTime && event.getStatus() == 1) {
                    immPartButton.setText(context.getResources().getString(R.string.publish_video_win_awards));
                    rewardCountDown.cancelCountDown();
                    rewardCountDown.startCountDown(60000L, event.getEndtime() - currentTime);
                    //倒计时结束监听器
                    rewardCountDown.setOnCountdownEndListener(new RewardCountDownView.OnCountdownEndListener() {
                        @Override
                        public void onCountdownEnd(RewardCountDownView view) {
                            // The end callback can fire while the page is closing, so the views
                            // are only updated when the page is not finishing.
                            if (!isFinishing()) {
                                rewardCountDown.showEnded();
                                showEndedState();
                            }
                        }
                    });
                } else {
                    rewardCountDown.showEnded();
                    showEndedState();
                }
            }

            if (context.getResources().getString(R.string.publish_video_win_awards).equals(immPartButton.getText())) {

            }
            // The fragment gets the reward status and reloads only while page 0 is the current
            // page.
            if (currentPage == 0 && eventAdapter != null) {
                eventAdapter.setRewardStatus(event.getRewardStatus());
                eventAdapter.refresh();
            }
        }
        if (ar instanceof EventShareRequest) {
            // A share response replaces shareModel, which also stops loadEvent from requesting the
            // share info again.
            shareModel = (ShareModel) response.responseData;
        }

    }

    @Override
    public void requestDidStarted(SXBaseDataRequest ar) {
        boolean isDetailRequest = ar instanceof EventDetailRequest;
    }

    /**
     * Always requests the detail. The share info is requested only while no share model exists, so
     * later refreshes do not repeat it.
     */
    private void loadEvent(long eventId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("eventid", ConvertUtils.asString(Long.valueOf(eventId)));
        eventRequest = new EventDetailRequest();
        eventRequest.setupWithListener(this, params).execute();

        //请求分享链接
        if (shareModel == null) {
            loadShareInfo(eventId);
        }

    }

    private void loadShareInfo(long eventId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("eventid", ConvertUtils.asString(Long.valueOf(eventId)));
        shareRequest = new EventShareRequest();
        shareRequest.setupWithListener(this, params).execute();
    }

    @Override
    public void onDestroy() {
        // Cancels the detail and share requests that may still be pending so they do not report
        // back to a destroyed page.
        super.onDestroy();
        if (shareRequest != null) {
            shareRequest.cancel(true);
            shareRequest = null;
        }
        if (eventRequest != null) {
            eventRequest.cancel(true);
            eventRequest = null;
        }

    }

    @Override
    public void completeRefresh() {
        super.completeRefresh();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 刷新adapter的event数据
     */
    private void updateAdapterEvent() {
        // Skipped when either the event or the fragment is missing.
        if (event != null && eventAdapter != null) {
            eventAdapter.setEvent(event);
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // The fragment reloads when page 0 is showing. The header is re-requested only when no
        // event is loaded or the event is type 8, and needsInfoRefresh is set so that the response
        // runs showEventInfo again.
        if (currentPage == 0 && eventAdapter != null) {
            eventAdapter.refresh();
        }
        if (event == null || event.type == 8) {
            loadEvent(eventId);
            needsInfoRefresh = true;
        }
    }

    @Override
    public void onDirectionUp() {
        // Returns early when the tag already says "up", so the default image is applied once per
        // change of direction; onDirectionDown mirrors this with "down" and the faded image.
        if ("up".equals(shootButton.getTag())) {
            return;
        }
        shootButton.setTag("up");
        shootButton.showDefaultImage();
    }

    @Override
    public void onDirectionDown() {
        if ("down".equals(shootButton.getTag())) {
            return;
        }
        shootButton.setTag("down");
        shootButton.showAlphaImage();
    }

}
