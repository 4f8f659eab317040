/*
 * Shows a member's page: a profile header above a grid of their videos, with pull-to-refresh,
 * load-more paging, a toolbar that fades in as the header scrolls away, and share and report
 * actions. The member comes from the host intent by id or nickname, or later from onVideoChanged.
 * loadData asks MemberPresenter for the profile and VideoListPresenter for the videos, and the
 * answers return through onMemberLoaded, onVideoListLoaded and onVideoListFinished. These
 * callbacks, both scroll listeners and the EventBus handlers share memberId, nickname, pageType,
 * member and loading.
 */
package com.yixia.xiaokaxiu.controllers.fragments.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lu.cif.esar.refresh.PullToRefreshFrameLayout;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.play.PlayerActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.HomeActivity;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.ReportTypeModel;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.model.eventbus.VideoListEvent;
import com.yixia.xiaokaxiu.view.personalpage.PersonalPageHead;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.BaseFragment;
import unnamed.ConvertUtils;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import unnamed.MemberPresenter;
import unnamed.MemberUpdateListener;
import unnamed.MemberView;
import unnamed.PersonalPageAdapter;
import in.srain.cube.views.ptr.PtrHandler;
import unnamed.PtrUtils;
import unnamed.ReportTypeRequest;
import unnamed.Router;
import unnamed.ShareTextBuilder;
import unnamed.SharePopupWindow;
import unnamed.SpaceItemDecoration;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserSession;
import unnamed.VideoListPresenter;
import unnamed.VideoSwitchListener;

public class MyPersonalPageFragment extends BaseFragment implements MemberUpdateListener, MemberView, VideoSwitchListener, PtrHandler {

    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.tv_title)
    TextView mTitleTxt;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.toolbar_layout_bg)
    View mToolbarBg;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.pull_to_refresh_frame_layout)
    PullToRefreshFrameLayout mPullToRefreshFrameLayout;

    private String nickname;
    private PersonalPageAdapter adapter;
    private PersonalPageHead headView;


    private GridLayoutManager layoutManager;
    // 页面类型，1 为本人主页
    private int pageType;
    // 标题栏渐变的滚动距离
    private final int scrollThreshold = 250;
    private final int columnCount = 2;
    private int scrollOffset; // 头部滚动距离
    private Activity activity;
    /**
     * Set from the intent, from onMemberLoaded when only a nickname was known, or from
     * onVideoChanged; every video-list request uses it.
     */
    private String memberId;


    private MemberPresenter memberPresenter;
    private VideoListPresenter videoListPresenter;
    /**
     * Filled by requestReportTypes; showSharePopup returns early while this is empty, so the popup
     * cannot open before that request has succeeded.
     */
    private List<ReportTypeModel> reportTypes = new ArrayList<>();

    /**
     * Built on first show and reset when reused; onMemberLoaded sets it to null so that the next
     * show builds it for the new member.
     */
    private SharePopupWindow sharePopup;


    private List<VideoModel> videoList;
    /**
     * True while a video-list request is running, and also left true once paging has reached its
     * end; the load-more listener fires only while it is false.
     */
    private boolean loading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.my_personal_page_fragment;
    }

    @Override
    protected void initViews() {
        activity = getActivity();
        EventBusHelper.getDefault().register(this);
        // A missing memberid extra keeps any value already held instead of overwriting it with
        // null.
        String string_extra = activity.getIntent().getStringExtra("memberid");
        if (string_extra != null) {
            memberId = string_extra;
        }
        nickname = activity.getIntent().getStringExtra("membernickname");
        // The intent's type is used as is, except when memberId matches the logged-in member,
        // which forces 1 (own page); the only other value the code assigns itself is 0.
        pageType = activity.getIntent().getIntExtra("type", 0);
        videoListPresenter = new VideoListPresenter();
        memberPresenter = new MemberPresenter();
        headView = new PersonalPageHead(activity);
        // 判断type
        if (String.valueOf(UserSession.getLoginMemberId()).equals(memberId)) {
            pageType = 1;
            headView.setType(pageType);
        }
        headView.setmAttentionBtnParent(mTvAttention);
        mPullToRefreshFrameLayout.setPtrHandler(this);
        // 滚动时据此识别头部
        headView.setId(100);
        adapter = new PersonalPageAdapter();
        adapter.setHeaderView(headView);
        adapter.setActivity(activity);
        adapter.setPageType(pageType);
        adapter.setEventTag("VIDEO_LIST_PERSON_WORK");
        layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DensityUtils.dip2px(activity, 1.0F));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Drives the toolbar from the topmost visible child. While the header (id 100) is at the
        // top, its scrolled distance fades the toolbar in. Once a video cell is at the top, other
        // members' pages swap the share icon for the follow button.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 透明度属性
            float alpha = 0.00f;
            // 尺寸变化
            float ratio = 0.00f;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View firstVisibleChildView = recyclerView.getChildAt(0);
                if (firstVisibleChildView != null) {
                    // The header is found by the id set on it earlier. On the user's own page
                    // (pageType 1) the else-if branch is skipped, so scrolling never shows the
                    // toolbar follow button there.
                    if (firstVisibleChildView.getId() == 100) {

                        // 获取到绝对值
                        scrollOffset = Math.abs(firstVisibleChildView.getTop());
                        // Example: with the header top at -125, scrollOffset is 125 and ratio is
                        // 125/250 = 0.5, so the toolbar is half opaque. Past 250, alpha is pinned
                        // at 1 and the title appears.
                        if (scrollOffset <= scrollThreshold) {
                            ratio = (float) scrollOffset / (float) scrollThreshold;
                            alpha = ratio;
                            mToolbarBg.setAlpha(alpha);
                            mTitleTxt.setVisibility(View.GONE);

                        } else {
                            // alpha persists across events, so setAlpha(1) runs once per crossing
                            // of the threshold, not on every scroll event above it.
                            if (alpha < 1.00) {
                                alpha = 1.00f;
                                mToolbarBg.setAlpha(alpha);
                            }
                            mTitleTxt.setVisibility(View.VISIBLE);
                        }

                        if (pageType == 0) {
                            mIvShare.setVisibility(View.VISIBLE);
                        }
                        mTvAttention.setVisibility(View.GONE);
                    } else if (firstVisibleChildView.getId() != 100 && pageType == 0) {
                        mIvShare.setVisibility(View.GONE);
                        mTvAttention.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        setupLoadMoreListener();
    }


    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {

        // Nothing is requested when neither an id nor a nickname is known. With an id, the profile
        // and the first video page are requested together. With only a nickname, the video request
        // waits for onMemberLoaded to supply the id.
        if (!TextUtils.isEmpty(memberId) || !TextUtils.isEmpty(nickname)) {
            // Set before any request so the load-more listener cannot start a second one in the
            // meantime.
            loading = true;
            if (!TextUtils.isEmpty(memberId)) {
                memberPresenter.loadMemberById(memberId, this);
                videoListPresenter.loadVideoList(memberId, true, this);
            } else {
                // 用昵称的形式拉取用户的信息
                memberPresenter.loadMemberByNickname(nickname, this);
            }
            // Report types are fetched for both kinds of lookup, since the share popup needs them.
            requestReportTypes();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.tv_attention})
    public void clickEvent(View view) {
        // Back depends on the host: PlayerActivity closes a popup of its own, HomeActivity is told
        // through a string posted on EventBus, and any other activity is finished.
        switch (view.getId()) {
            case R.id.iv_back:
                if (activity instanceof PlayerActivity) {
                    ((PlayerActivity) activity).dismissSharePopup();
                } else if (activity instanceof HomeActivity) {
                    EventBusHelper.getDefault().post("personal_back_click");
                } else {
                    activity.finish();
                }
                break;
            case R.id.iv_share:
                shareMemberInfo();
                break;
            case R.id.tv_attention:
                headView.toggleFollow();
                break;
        }
    }


    @Override
    public void onVideoListLoaded(List<VideoModel> videoModelList) {
        videoList = videoModelList;
        // An empty result clears the grid instead of being passed to setData; videoList keeps the
        // latest result for the end-of-list check in onVideoListFinished.
        if (videoList.size() == 0) {
            adapter.clearData();
        } else {
            adapter.setData(videoList);
        }
    }

    @Override
    public void onVideoListFinished(int code) {
        // 停止下拉刷新

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // refreshComplete runs 500 ms later on the current thread's looper; the null check
                // covers the view bindings being cleared during that delay.
                if (mPullToRefreshFrameLayout != null) {
                    mPullToRefreshFrameLayout.refreshComplete();
                }
            }
        }, 500);
        // Cleared before the code check, which may set it true again.
        loading = false;

        // Code 10001 with a non-empty list shows the end footer and leaves loading true, which
        // blocks load-more until another request finishes here. Example: 30 videos with 10001
        // stops paging, while an empty list with 10001 only shows completion.
        if (code == 10001 && videoList != null && videoList.size() != 0) {
            adapter.showLoadEnd();
            loading = true;
        } else {
            adapter.showLoadComplete();
        }

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

        return PtrUtils.checkContentCanBePulledDown(frame, mRecyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Like loadData, this requests the first page (true) for the current memberId.
        loading = true;
        videoListPresenter.loadVideoList(memberId, true, this);
    }

    @Override
    public void onMemberLoaded(MemberModel memberModel) {
        // 拿到用户信息后，这里做个性化的数据刷新
        this.member = memberModel;
        // Dropped so that showSharePopup builds a new popup carrying this member's id.
        sharePopup = null;
        // A nickname-only lookup gets its id here, and only then is the first video page
        // requested.
        if (TextUtils.isEmpty(memberId)) {
            memberId = String.valueOf(member.getMemberid());
            videoListPresenter.loadVideoList(memberId, true, this);
        }
        mTitleTxt.setText(memberModel.getNickname());
        if (headView != null) {
            headView.bindData(memberModel);
        }
    }

    /**
     * Latest profile from onMemberLoaded; both share actions return early while it is null.
     */
    private MemberModel member;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 257 is the request code that shareMemberInfo uses to open PersonalInfoShareActivity;
            // a RESULT_OK return opens the share popup here.
            case 257:
                if (resultCode == Activity.RESULT_OK) {
                    showSharePopup();
                }
                break;
            case 50005:
                // 刷新个人信息
                if (resultCode == 8) {
                    memberPresenter.loadMemberById(memberId, this);
                }
                break;
            // Reloads the first video page whatever the result code.
            case 50006:
                // 刷新个人视频列表
                videoListPresenter.loadVideoList(memberId, true, MyPersonalPageFragment.this);
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoListEvent videoListEvent) {
        // Only non-refresh events of refresh type 2, carrying the same tag that initViews set on
        // the adapter, request the next page (false) for the current member.
        if (videoListEvent != null && !videoListEvent.mRefresh && "VIDEO_LIST_PERSON_WORK".equals(videoListEvent.getEventbusEvent())) {
            if (videoListEvent.mRefreshType == 2) {
                videoListPresenter.loadVideoList(memberId, false, this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberModel memberModel) {
        // Any MemberModel posted on the bus re-derives pageType from memberId and rebinds the
        // header with member, the profile stored by onMemberLoaded.
        if (memberModel != null && headView != null) {
            if (String.valueOf(UserSession.getLoginMemberId()).equals(memberId)) {
                pageType = 1;
            } else {
                pageType = 0;
            }
            headView.setType(pageType);
            headView.bindData(member);
        }
    }

    @Override
    public void onVideoChanged(VideoModel videoModel, boolean isByForce) {
        if (videoModel == null) {
            return;
        }
        String memberId_t = String.valueOf(videoModel.getMemberid());
        String nicknameT = videoModel.getNickname();
        // Reloads when forced, or when the video's member id or nickname differs from the current
        // one. Example: the same id with a changed nickname still reloads.
        if (isByForce || (!memberId_t.equals(memberId) || !nicknameT.equals(nickname))) {
            memberId = memberId_t;
            nickname = nicknameT;
            if (videoModel.getMemberid() == UserSession.getLoginMemberId()) {
                pageType = 1;
            } else {
                pageType = 0;
            }
            // headView is created in initViews; until then the new id, nickname and pageType are
            // only stored and no request is made.
            if (headView != null) {
                headView.setType(pageType);
                adapter.clearData();
                loadData();
            }
        }
    }

    private void requestReportTypes() {
        SXBaseDataRequest reportTypeRequest = new ReportTypeRequest();
        reportTypeRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest request) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                // A failed response or an empty list leaves the earlier report types in place;
                // only a non-empty list replaces them.
                if (!request.isResponseSuccess()) {
                    return;
                }
                List<ReportTypeModel> reportTypeModelList = (List<ReportTypeModel>) response.responseData;
                if (reportTypeModelList != null && reportTypeModelList.size() > 0) {
                    reportTypes.clear();
                    reportTypes.addAll(reportTypeModelList);
                }
            }
        }).execute();
    }

    private void setupLoadMoreListener() {
        // setOnScrollListener fills a slot separate from addOnScrollListener, so this listener
        // runs alongside the toolbar listener instead of replacing it.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int scrollPosition = layoutManager.findLastVisibleItemPosition();
                // Fires when the last visible position is within two of the end. With 20 items,
                // position 18 or 19 triggers it, and loading blocks repeats until
                // onVideoListFinished clears the flag.
                if (scrollPosition >= layoutManager.getItemCount() - 2) {
                    if (!loading) {
                        videoListPresenter.loadVideoList(memberId, false, MyPersonalPageFragment.this);
                        adapter.setLoadingMore(true);
                        loading = true;
                    }
                }
            }
        });
    }

    private void showSharePopup() {
        if (member == null) {
            return;
        }
        if (reportTypes.size() == 0) {
            return;
        }
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(activity, reportTypes, "1", ConvertUtils.longToString(member.getMemberid()), ConvertUtils.longToString(member.getMemberid()), false);
        } else {
            sharePopup.reset();
        }
        sharePopup.showAtLocation(mPullToRefreshFrameLayout, Gravity.BOTTOM, 0, 0);
    }

    private void shareMemberInfo() {
        if (member == null) {
            return;
        }
        ShareModel shareModel = new ShareModel();
        shareModel.setCover(member.getAvatar());
        shareModel.setTitle(activity.getString(R.string.hk_share_personal_info_title));
        shareModel.setShare_desc(activity.getString(R.string.hk_share_personal_info_des));
        shareModel.setDescription(activity.getString(R.string.hk_share_personal_info_des));
        shareModel.setShare_type(11);
        // The member id is appended as userid; for example, id 12345 gives PERSONAL_SHARE_H5_URL
        // followed by ?userid=12345.
        shareModel.setShare_h5_url(ShareTextBuilder.PERSONAL_SHARE_H5_URL + "?userid=" + member.getMemberid());

        // The 257 request code brings the result back through onActivityResult, which may open the
        // share popup; extra_is_mine carries pageType.
        Router.getInstance().module("xkx").page("PersonalInfoShareActivity").
                withLong("extra_member_id", member.getMemberid()).withInt("extra_is_mine", pageType).withSerializable("share_model", shareModel).requestCode(257).build().navigate(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances initViews, which creates both presenters and registers on EventBus each time
        // the view is built.
        videoListPresenter.detach();
        memberPresenter.detach();
        EventBusHelper.getDefault().unregister(this);
    }

    @Override
    public void onRequestStart() {

    }
}
