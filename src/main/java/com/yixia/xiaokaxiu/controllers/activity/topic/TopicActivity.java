/*
 * Shows one topic screen. It reads a topic id from the launching intent, fetches the topic through
 * TopicRequest, and fills the header, the single TopicFragment page and the share data from the
 * TopicContentModle result. The fetched topicContent is the shared state that gates the shoot
 * button, the creator link, sharing and pull-to-refresh reloads, and until it arrives those
 * actions return early. Views are looked up in initTopNavigation, the fragment is registered and
 * the fetch started in bindListeners, and listeners are attached in loadData, so the view lookups
 * must happen before the other two. Scroll direction events from the root layout swap the shoot
 * button's image.
 */
package com.yixia.xiaokaxiu.controllers.activity.topic;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lu.cif.esar.refresh.PullToRefreshFrameLayout;
import com.lorleria.mvpowerui.publish.MVUPreviewActivityHelper;
import com.yixia.musiclib.R;
import com.yixia.powervlib.PowerVUIModule.PreviewActivityCreateInfo;
import com.yixia.powervlib.publish.model.CreateInfoExtraInfo;
import com.yixia.xiaokaxiu.controllers.activity.event.RockEventMusicListActivity;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.TopicContentModle;
import com.yixia.xiaokaxiu.view.CostarViewLayout;
import com.yixia.xiaokaxiu.view.ShootBtnAnimView;
import com.yixia.xiaokaxiu.view.ViewPager.YXLazyViewPager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.EventStatistics;
import unnamed.UserSession;
import unnamed.ShareTextBuilder;
import unnamed.TopicFragment;
import unnamed.TopicRequest;
import unnamed.StringUtil;

public class TopicActivity extends TopicEventBaseActivity implements CostarViewLayout.ScrollDirectionListener {
    private long topicId;
    private TopicFragment topicFragment;
    private TextView titleText;
    private ShootBtnAnimView shootButton;
    private CostarViewLayout rootLayout;
    private TextView creatorNameText;
    private TextView descText;
    private ImageButton shareButton;
    private ShareModel shareModel;
    private TopicRequest topicRequest;
    private TopicContentModle topicContent;
    /**
     * True until the first successful topic response, which sets the title text once and then
     * clears it.
     */
    private boolean firstLoad = true;

    @Override
    protected void initTopNavigation() {
        // The content view is set before super.initTopNavigation and before every findViewById
        // below, since all these views come from this layout, including the ones stored in
        // base-class fields.
        setContentView(R.layout.activity_topic);
        super.initTopNavigation();
        popClsssActivitys(TopicActivity.class, this);
        leftImageButton.setImageResource(R.drawable.title_back_btn);
        leftImageButton.setVisibility(View.VISIBLE);
        rootLayout = (CostarViewLayout) this.findViewById(R.id.root_layout);
        shareButton = (ImageButton) this.findViewById(R.id.event_share_ibtn);
        shareButton.setVisibility(View.VISIBLE);
        creatorNameText = (TextView) this.findViewById(R.id.topic_creator_name);
        descText = (TextView) this.findViewById(R.id.topic_content_desc_txt);
        // These fields belong to TopicEventBaseActivity, and assigning them here is what lets its
        // bindListeners and loadData use the pager, indicator, app bar and refresh layout.
        refreshLayout = (PullToRefreshFrameLayout) this.findViewById(R.id.pull_to_refresh_frame_layout);
        toolbar = (Toolbar) this.findViewById(R.id.tool_bar);
        appBarLayout = (AppBarLayout) this.findViewById(R.id.app_bar_layout);
        magicIndicator = (MagicIndicator) this.findViewById(R.id.magic_indicator);
        viewPager = (YXLazyViewPager) this.findViewById(R.id.view_pager);
        titleText = (TextView) this.findViewById(R.id.topic_title);
        shootButton = (ShootBtnAnimView) findViewById(R.id.go_shoot_ib);
        shootButton.setShootIvType(ShootBtnAnimView.ShootType.topic);
        // The tag records the shoot button's current state for onDirectionUp and onDirectionDown.
        // Starting at "down" makes down events no-ops until an up event has switched it.
        shootButton.setTag("down");
    }

    @Override
    public void bindListeners() {
        // The fragment must be in the fragments map under page 0 before super.bindListeners builds
        // the pager adapter from that map.
        topicFragment = new TopicFragment();
        topicFragment.setPageType(0);
        fragments.put(0, topicFragment);
        super.bindListeners();
        //拿到topicid
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }
        // The id arrives as a string extra under key "d". A converted value of 0 is treated as no
        // topic and closes the screen without any request.
        topicId = ConvertUtils.toLong(getIntent().getExtras().getString("d"));
        if (topicId == 0) {
            finish();
            return;
        }
        //加载topic的信息
        loadTopic(topicId);
    }

    /**
     * Fills the header from topicContent. The title is always set, and the description is set only
     * when non-empty; its view is made visible here but never hidden again. The creator nickname
     * gets an "@" prefix, and only when a member with a nickname is present.
     */
    private void bindTopicInfo() {
        if (topicContent == null) {
            return;
        }
        titleText.setText(topicContent.getTopic());
        if (StringUtil.isNotEmpty(topicContent.getDesc())) {
            descText.setText(topicContent.getDesc());
            descText.setVisibility(View.VISIBLE);
        }
        if (topicContent.getMember() == null) {
            return;
        }
        TopicContentModle.MemberBean member = topicContent.getMember();
        if (StringUtil.isNotEmpty(member.getNickname())) {
            creatorNameText.setText("@" + member.getNickname());
        }

    }

    @Override
    public void loadData() {
        super.loadData();
        // These views are found in initTopNavigation, so that must have run first, and all three
        // clicks land in onClick.
        leftImageButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        creatorNameText.setOnClickListener(this);
        shootButton.setShootBtnClick(new ShootBtnAnimView.ShootClickListener() {
            @Override
            public void onShootClick() {
                // Shooting is ignored until the topic has loaded, because goShoot reads
                // topicContent without a null check.
                if (topicContent == null) {
                    return;
                }
                goShoot();
                EventStatistics.logShootClick(TopicActivity.this);
            }
        });
        rootLayout.setScrollDirectionListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (position == 0) {
            // atTop gates pull-to-refresh in checkCanDoRefresh, so on returning to page 0 it is
            // resynced from the fragment's own scroll position.
            atTop = topicFragment.isAtTop();
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    /**
     * Builds a new TopicRequest with the id as the "topicid" parameter and runs it. The listener
     * below is the only place topicContent is assigned.
     */
    protected void loadTopic(long topicID) {
        Map<String, String> paramats = new HashMap<String, String>();
        paramats.put("topicid", ConvertUtils.asString(topicID));
        topicRequest = new TopicRequest();
        topicRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request,
                                           SXRequestResult response) {
                // The refresh indicator is stopped first, whatever the outcome, so a failed or
                // empty response does not leave it running.
                completeRefresh();
                if (response.isSuccess()) {
                    if (request instanceof TopicRequest) {
                        topicContent = (TopicContentModle) response.responseData;
                        if (topicContent == null) {
                            // A successful response that carries no data closes the screen.
                            finish();
                            return;
                        }
                        updateTopicFragment();
                        // Only the *_other share texts are copied. With no share block, shareModel
                        // stays as it was, and showShareDialog creates an empty one if needed.
                        TopicContentModle.ShareBean me = topicContent.getShare();
                        if (me != null) {
                            shareModel = new ShareModel();
                            shareModel.setWeibo(me.getWeibo_other());
                            shareModel.setWeixin(me.getWeixin_other());
                            shareModel.setWeixinCircle(me.getWeixinCircle_other());
                            shareModel.setqZone(me.getQZone_other());
                            shareModel.setQq(me.getQq_other());
                        }
                        bindTopicInfo();
                        if (firstLoad) {
                            titleText.setText(topicContent.getTopic());
                            firstLoad = false;
                        }
                        // The fragment is reloaded only while page 0 is the selected page.
                        if (currentPage == 0 && topicFragment != null) {
                            topicFragment.refresh();
                        }
                    }
                } else {
                    // Failures with result code 0 show nothing. Any other code shows the
                    // response's message using the application context.
                    if (response.responseResult != 0) {
                        response.showMessage(context.getApplicationContext());
                    }
                }
            }
        }, paramats).execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibt_top_nav_left) {
            finish();
        } else if (id == R.id.event_share_ibtn) {
            showShareDialog();
            EventStatistics.logShareClick(this);
        } else if (id == R.id.topic_creator_name) {
            // Needs a loaded topic with a member. The member's id, avatar and nickname are passed
            // as strings to the personal page.
            if (topicContent == null || topicContent.getMember() == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setClassName(this, "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
            intent.putExtra("memberid", ConvertUtils.asString(topicContent.getMember().getMemberid()));
            intent.putExtra("memberavatar", ConvertUtils.asString(topicContent.getMember().getAvatar()));
            intent.putExtra("membernickname", ConvertUtils.asString(topicContent.getMember().getNickname()));
            startActivity(intent);
            EventStatistics.logCreatorClick(context, "2");
        }

    }

    private void goShoot() {
        // getAll_musics selects the path: 0 opens the music list for this topic, 1 opens the
        // recording preview directly, and any other value does nothing.
        if (topicContent.getAll_musics() == 0) {
            Intent intent = new Intent(TopicActivity.this, RockEventMusicListActivity.class);
            intent.putExtra("topicid", ConvertUtils.asString(topicContent.getTopicid()));//String
            intent.putExtra("topic_name", topicContent.getTopic());
            intent.putExtra("XIAOKAXIU_VISIT_FROM", 9);
            startActivity(intent);
            EventStatistics.logMusicListOpen(this, "3", topicContent.getMusicid());
        } else if (topicContent.getAll_musics() == 1) {
            openPreview();
        }
    }

    private void openPreview() {
        CreateInfoExtraInfo extraInfo = new CreateInfoExtraInfo();
        extraInfo.setEventTopic(topicContent.getTopic());
        startActivity(MVUPreviewActivityHelper.createIntentForStartPreviewActivity(this,
                new PreviewActivityCreateInfo(null, null, false, null, null, 0L, 0L, extraInfo)));
        // This activity finishes right after the preview starts, so the topic screen is not left
        // underneath it. The transition set after finish uses push_bottom_in for both the entering
        // and exiting animation.
        finish();
        EventStatistics.logRecordStart(this, 1, "", topicContent.getTopicid());
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_in);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // When request code 1002 returns, the shoot flow is retried only if a user is now
            // logged in and the topic has loaded.
            case 1002:
                if (UserSession.isLoggedIn() && topicContent != null) {
                    goShoot();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void setupContent() {

    }

    public void showShareDialog() {
        // shareModel can be null when the topic response had no share block. It is created here
        // even if the method then returns because no topic is loaded.
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        if (topicContent == null) {
            return;
        }
        // A missing member shares an empty nickname.
        String nickName = topicContent.getMember() != null ? topicContent.getMember().getNickname() : "";
        shareModel.setMemberid(topicContent.getMemberid());
        shareModel.setNickName(nickName);
        shareModel.setId(topicContent.getTopic());
        shareModel.setType(1);
        shareModel.setShare_type(2);
        shareModel.setCover(topicContent.getSmallcover());
        shareModel.setTopic(topicContent.getTopic());

        // The production API host shares through the mobile web host
        String host_url = ShareTextBuilder.apiHost.equals("https://api.videoapp.example") ? "http://m.videoapp.example" : ShareTextBuilder.apiHost;
        shareModel.setShare_h5_url(String.format(host_url + "/topic/%s.html", topicContent.getTopicid()));
        Intent intent = new Intent().setClassName(this, "com.yixia.xiaokaxiu.controllers.activity.video.SharePopActivity");
        intent.putExtra("share_model", shareModel);
        this.startActivity(intent);
    }

    @Override
    public void dismissSharePopup() {

    }

    @Override
    public void completeRefresh() {
        super.completeRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the request stored by the most recent loadTopic call is cancelled here.
        if (topicRequest != null) {
            topicRequest.cancel(true);
            topicRequest = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void updateTopicFragment() {
        // Hands the loaded topic to the fragment, and is skipped until both exist.
        if (topicContent == null || topicFragment == null) {
            return;
        }
        topicFragment.setTopicContent(topicContent);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull reloads the page-0 fragment while it is shown. It re-fetches the topic only if no
        // content has arrived yet, so header data is not reloaded once present.
        if (currentPage == 0 && topicFragment != null) {
            topicFragment.refresh();
        }
        if (topicContent == null) {
            loadTopic(topicId);
        }
    }

    protected void initViews() {

    }

    @Override
    public void showLeftImageButton() {

    }

    @Override
    public void onDirectionUp() {
        // Repeated up events are ignored through the tag, so the image switches once per direction
        // change.
        if ("up".equals(shootButton.getTag()))
            return;

        shootButton.setTag("up");
        shootButton.showDefaultImage();
    }

    @Override
    public void onDirectionDown() {
        // The first down event after an up switches the button to its alpha image, and further
        // downs are ignored.
        if ("down".equals(shootButton.getTag()))
            return;
        shootButton.setTag("down");
        shootButton.showAlphaImage();
    }
}
