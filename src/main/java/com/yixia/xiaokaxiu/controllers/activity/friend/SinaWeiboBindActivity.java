/*
 * Shows the signed-in account's linked Weibo friends as a paged list and lets the user bind a
 * Weibo account, unbind it, or invite a listed friend by sharing text through the Weibo client.
 * Friend pages arrive in requestDidFinished, which picks one of three views (not bound, no
 * friends, or the list) and advances pageIndex after each successful page so the next load-more
 * asks for the following page. Binding runs Weibo SSO authorization, whose result comes back
 * through onActivityResult to the static ssoHandler and then to WeiboAuthListener, before
 * AccountService binds the account and the list reloads. Views found in initTopNavigation are used
 * by every later callback, so that method must have run first.
 */
package com.yixia.xiaokaxiu.controllers.activity.friend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.yixia.account.bean.YXSocialBean;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.LoginActivityShining;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.WeiboMemberModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.AppPreferences;
import unnamed.ConvertUtils;
import unnamed.EventBusHelper;
import unnamed.EventStatistics;
import com.yixia.xiaokaxiu.adapters.account.WeiboMemberInfoAdapter;
import com.yixia.xiaokaxiu.requests.account.GetMemberBindInfoRequest;
import unnamed.LogUtil;
import unnamed.ShareTextBuilder;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.AccountService;
import com.yixia.xiaokaxiu.requests.account.UnBindWeiboRequest;

/**
 * Implements the adapter's item listener so invite taps reach onInviteFriendClick, and
 * WbShareCallback so share results come back here as toasts.
 */
public class SinaWeiboBindActivity extends SXBaseActivity implements WeiboMemberInfoAdapter.WeiboMemberAdapterItemClickListener,
        WbShareCallback{

    /**
     * Holds only the most recent friend request, because each loadFriends call replaces it;
     * onDestroy cancels this one.
     */
    private GetMemberBindInfoRequest friendListRequest;

    /**
     * Static, so it outlives the instance. startWeiboAuth creates it, onActivityResult forwards
     * unmatched results to it, and onDestroy sets it to null.
     */
    public static SsoHandler ssoHandler;
    private static Oauth2AccessToken accessToken; //微博授权凭证

    private ImageButton leftNavButton;
    private TextView rightNavView;
    private RelativeLayout loadingLayout;//载入dialog
    private RelativeLayout noBindLayout;//没有绑定微博
    private Button bindButton;//绑定按钮
    private RelativeLayout noFriendsLayout;//微博中没有好友的默设

    private Button findFriendsButton;
    /**
     * Backs the adapter built for page 1. onLoadMore compares its size against totalCount to
     * decide whether another request is needed.
     */
    private List<WeiboMemberModel> friendList = new ArrayList<WeiboMemberModel>();
    private PullAndLoadListView listView;

    private WeiboMemberInfoAdapter friendAdapter;
    private WeiboMemberModel shareMember;
    private TextView titleView;
    private WbShareHandler shareHandler;

    /**
     * The next page to request. It starts at 1, grows by one after each successful friend
     * response, and goes back to 1 through loadFriends(1) or resetPaging. Example: after page 1
     * succeeds it becomes 2, so load-more asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Holds only the members of the last page received, not the whole list.
     */
    private List<WeiboMemberModel> pageMembers;
    /**
     * The server's "total" count. It stays 0 until the first successful page, and while it is 0
     * load-more always sends a request.
     */
    private int totalCount;

    @Override
    protected void initTopNavigation() {
        // The layout must be inflated first, because every findViewById below depends on it.
        setContentView(R.layout.activity_sina_weibo_bind);
        shareHandler = new WbShareHandler(SinaWeiboBindActivity.this);
        // Registered here so shareInviteText can send messages later.
        shareHandler.registerApp();
        leftNavButton = (ImageButton) findViewById(R.id.ibt_top_nav_left);
        titleView = (TextView) findViewById(R.id.tv_top_nav_title);
        rightNavView = (TextView) findViewById(R.id.ibt_top_nav_right);
        loadingLayout = (RelativeLayout) findViewById(R.id.pb_lay);
        // Stays visible until the first friend response arrives, whatever that response is.
        loadingLayout.setVisibility(View.VISIBLE);
        noBindLayout = (RelativeLayout) findViewById(R.id.sina_weibo_no_bind_lay);
        noBindLayout.setVisibility(View.GONE);
        bindButton = (Button) findViewById(R.id.bind_weibo_btn);
        noFriendsLayout = (RelativeLayout) findViewById(R.id.sina_weibo_no_friends_lay);
        findFriendsButton = (Button) findViewById(R.id.weibo_find_friends_btn);
        listView = (PullAndLoadListView) findViewById(R.id.sina_weibo_bind_info_lv);

        // Receives MemberModel events in onEventMainThread; onDestroy unregisters.
        EventBusHelper.getDefault().register(this);//注册
    }

    @Override
    protected void bindListeners() {
        updateTitle("新浪微博");
        // Starts the first friend load at page 1.
        loadFriends(1);
    }

    @Override
    protected void loadData() {
        // All four views route to this activity's onClick.
        leftNavButton.setOnClickListener(this);
        rightNavView.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        findFriendsButton.setOnClickListener(this);

        // 下拉刷新
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing restarts at page 1, which resets pageIndex and clears pageMembers.
                loadFriends(1);
            }
        });

        listView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Stops paging once the loaded count reaches a known non-zero total. Example: with
                // totalCount 30 and 30 friends held, the footer is removed and no request goes
                // out.
                if(friendList!=null && friendList.size() >= totalCount && totalCount != 0) {
                    listView.onLoadMoreComplete();
                    listView.removeFooter();
                } else {
                    //加载更多数据
                    loadFriends(pageIndex);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 65537 sends WeiboAuthListener down the bind path; any other code takes
            // the share path.
            case R.id.bind_weibo_btn:
                //绑定微博
                startWeiboAuth(65537);
                break;
            case R.id.ibt_top_nav_left:
                finish();
                break;
            case R.id.ibt_top_nav_right:
                //解绑
                rightNavView.setClickable(false);
                unbindWeibo(0);
                break;
            // Closes the screen, the same as the back button.
            case R.id.weibo_find_friends_btn:
                finish();
                break;
        }
    }

    /**
     * 唤起微博授权登陆
     * @param requestCode
     */
    private void startWeiboAuth(int requestCode) {
        // Stops with a toast when the Weibo client is not installed, so no SSO attempt is made.
        if (!WbSdk.isWbInstall(context)) {
            ToastUtils.showRes(context, R.string.text_you_no_install_weibo);
            return;
        }
        //如果当前用户是新浪登录且凭证有效，不需要再次显示授权页
        MemberModel model = AppPreferences.getInstance().getObject("KEY_LOGIN_USER",
                MemberModel.class);
        // For a saved user with memberid >= 0 and loginType 3, a stored token that is still valid
        // is sent straight to binding with no authorization screen. Every other case authorizes
        // again.
        if (model != null && model.memberid >= 0
                && model.loginType == 3) {
            Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(this);
            if (token != null && token.isSessionValid())
                onAccessTokenReceived(token);//调取 后台绑定接口
            else {
                // Kept in the static field so onActivityResult can deliver the SSO result to it.
                ssoHandler = new SsoHandler(SinaWeiboBindActivity.this);
                ssoHandler.authorize(new WeiboAuthListener(requestCode));
            }

        } else {
            // Same authorization as the expired-token branch, for users who do not meet the login
            // check.
            ssoHandler = new SsoHandler(SinaWeiboBindActivity.this);
            ssoHandler.authorize(new WeiboAuthListener(requestCode));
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

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        super.requestDidFinished(request, response);
        if (request instanceof GetMemberBindInfoRequest) {
            // pageIndex has not been advanced yet, so 1 means the finished request was a refresh
            // and any other value means load-more.
            if (pageIndex == 1) {
                listView.onRefreshComplete();
            } else {
                listView.onLoadMoreComplete();
            }
            // The loader is hidden on both success and failure.
            loadingLayout.setVisibility(View.GONE);

            if (!response.isSuccess()) {
                // For 4004, shows the server error and, for loginType 3 users, opens login with
                // request code 4098. Execution then continues to the empty-list check below.
                if (response.responseResult == 4004) {
                    response.showError(context);
                    MemberModel model = AppPreferences.getInstance().getObject(
                            "KEY_LOGIN_USER", MemberModel.class);
                    if (model != null && model.memberid >= 0
                            && model.loginType == 3) {
                        Intent intent = new Intent(context, LoginActivityShining.class);
                        ((Activity) context).startActivityForResult(intent, 4098);
                        EventStatistics.trackLoginEntry(this, "6");

                    }
                } else if (response.responseResult ==
                        502) {//显示无好友视图
                    // For 502, shows the no-friends view with the unbind button visible, and
                    // returns before the empty-list check.
                    noFriendsLayout.setVisibility(View.VISIBLE);
                    noBindLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    rightNavView.setVisibility(View.VISIBLE);
                    return;
                }
                // On any other failure with nothing loaded, a loginType 3 user on page 1 goes
                // straight into authorization to bind. Everyone else sees the not-bound view.
                if (friendList == null || friendList.size() == 0) {
                    if (pageIndex == 1) {
                        MemberModel model = AppPreferences.getInstance().getObject(
                                "KEY_LOGIN_USER", MemberModel.class);
                        if (model != null && model.memberid >= 0
                                && model.loginType == 3) {
                            startWeiboAuth(65537);
                            return;
                        }
                    }
                    noBindLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            // The success payload is read as a map holding "total" and "weibo_member_list".
            Map<String, Object> result = (Map<String, Object>) response.responseData;
            if (result == null)
                return;
            // Must run before pageIndex++, because it only acts while pageIndex is 1.
            updateRightNavVisibility();

            totalCount = (int) result.get("total");
            List<WeiboMemberModel> members = (List<WeiboMemberModel>) result.get("weibo_member_list");
            // Also depends on the page not yet being advanced: page 1 rebuilds the adapter, and
            // later pages append.
            updateFriendList(members);//更新

            pageIndex++;
            // pageMembers is replaced with the page just received.
            if (pageMembers == null)
                pageMembers = new ArrayList<WeiboMemberModel>();
            pageMembers.clear();
            if (members != null)
                pageMembers.addAll(members);
        }

        //解绑微博
        if (request instanceof UnBindWeiboRequest) {
            // Re-enabled whether or not the unbind succeeded.
            rightNavView.setClickable(true);
            if (!response.isSuccess()) {
                response.showError(context);
                return;
            }
            // Switches to the not-bound view and clears paging, the same as onUnbindSuccess.
            rightNavView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            noFriendsLayout.setVisibility(View.GONE);
            noBindLayout.setVisibility(View.VISIBLE);
            resetPaging();
        }
    }

    /**
     * 重置加载参数，重置分页参数
     */
    private void resetPaging() {
        // After this, the next load starts from page 1 with an empty list; totalCount keeps its
        // old value.
        pageIndex = 1;
        friendList.clear();
    }

    /**
     * 根据当前登录方式更新解绑按钮状态
     */
    private void updateRightNavVisibility() {
        // Only the first page sets the button, so later pages leave its state alone.
        if(pageIndex != 1) return;
        MemberModel model = AppPreferences.getInstance().getObject(
                "KEY_LOGIN_USER", MemberModel.class);
        // Hidden when no user is saved or loginType is 3, and shown otherwise.
        if (model == null || model.getLoginType() == 3) {
            rightNavView.setVisibility(View.GONE);
        } else {
            rightNavView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {
        // Friend-list requests skip the base class's start handling; only unbind requests reach
        // it.
        if (!(request instanceof UnBindWeiboRequest)) {
            return;
        }
        super.requestDidStarted(request);
    }

    /**
     * 更新好友列表
     *
     * @param list 翻页后新加载的用户数据
     */
    private void updateFriendList(List<WeiboMemberModel> list) {
        // A null or empty page changes nothing, so whatever view was showing stays.
        if (list == null || list.size() == 0) {
            return;
        }
        //上拉加载/加载数据
        if (pageIndex == 1) {
            // Page 1 replaces friendList with a new list instead of clearing it. Later pages
            // append to the adapter's mBeans.
            friendList = new ArrayList<WeiboMemberModel>();
            friendList.addAll(list);
        } else if (friendAdapter != null) {
            friendAdapter.mBeans.addAll(list);
        }
        //如果是刷新首页，需要重建adapter
        if (pageIndex == 1) {
            // setupAdapter also makes the list visible. Later pages only need a notify.
            setupAdapter();
        } else if (friendAdapter != null) {
            friendAdapter.notifyDataSetChanged();
        }
    }

    private void unbindWeibo(int requestCode) {
        MemberModel model = AppPreferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
        // Without a saved user whose memberid is positive, the button is re-enabled and no call is
        // made.
        if (model == null || model.memberid <= 0) {
            rightNavView.setClickable(true);
            return;
        }
        // Both outcomes re-enable the unbind button; failures show the server's message.
        ApiCallback.ApiCallbackListener listener = new ApiCallback.ApiCallbackListener() {
            @Override
            public void onSuccess(Object object) {
                onUnbindSuccess((YXAccountBean) object);
            }

            @Override
            public void onFailure(int code, String msg) {
                rightNavView.setClickable(true);
                ToastUtils.show(SinaWeiboBindActivity.this, msg);
            }

            @Override
            public void onComplete() {
            }

            // Puts the screen into the same not-bound state as the UnBindWeiboRequest branch of
            // requestDidFinished.
            public void onUnbindSuccess(YXAccountBean bean) {
                ToastUtils.show(SinaWeiboBindActivity.this, "解绑成功");
                rightNavView.setClickable(true);
                rightNavView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                noFriendsLayout.setVisibility(View.GONE);
                noBindLayout.setVisibility(View.VISIBLE);
                resetPaging();
            }
        };

        AccountService.getInstance().unbindSocial( listener);
    }

    /**
     * 加载新浪微博好友
     */
    private void loadFriends(int page) {
        // Created lazily, since requestDidFinished may also be the first to need it.
        if (pageMembers == null)
            pageMembers = new ArrayList<WeiboMemberModel>();
        // Resetting pageIndex here makes the response be handled as a refresh: the adapter is
        // rebuilt and the unbind button is updated.
        if (page == 1) {
            pageIndex = 1;
            pageMembers.clear();
        }

        // A new request on every call; the previous reference is dropped, so onDestroy can only
        // cancel this one.
        friendListRequest = new GetMemberBindInfoRequest();
        Map<String, String> params = new HashMap<>();
        params.put("page", ConvertUtils.asString(page));
        // 30 friends per page. Example: page 3 covers items 61 to 90.
        params.put("limit", ConvertUtils.asString(30));
        friendListRequest.setupWithListener(this, params).execute();
    }

    private void bindSocialAccount(final int requestCode, final String socialUId,
                                   String token, String expiresIn, final String refreshToken) {
        // Only the Weibo uid and token go into the bean passed to AccountService.
        YXSocialBean bean = new YXSocialBean(socialUId, "", token);
        ApiCallback.ApiCallbackListener listener = new ApiCallback.ApiCallbackListener() {
            @Override
            public void onSuccess(Object object) {
                onBindSuccess((YXAccountBean) object);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(SinaWeiboBindActivity.this, msg);
            }

            @Override
            public void onComplete() {
            }

            // After binding, the empty-state views are hidden, the loader is shown, and the list
            // loads from the current pageIndex, which is 1 after an unbind.
            public void onBindSuccess(YXAccountBean bean) {
                noBindLayout.setVisibility(View.GONE);
                noFriendsLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadFriends(pageIndex);
            }
        };

        AccountService.getInstance().bindSocial( bean, listener);
    }

    /**
     * Carries the request code through authorization so onSuccess can choose between binding and
     * sharing.
     */
    class WeiboAuthListener implements WbAuthListener {
        private int requestCode;

        WeiboAuthListener(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onSuccess(final  Oauth2AccessToken token) {
            // Moved onto the UI thread because it shows toasts and may start view updates.
            SinaWeiboBindActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    accessToken = token;
                    // An invalid session does nothing at all, not even a toast.
                    if (accessToken.isSessionValid()) {

                        // 保存 Token
                        AccessTokenKeeper.writeAccessToken(getApplicationContext(), accessToken);

                        if (requestCode == 65537) {
                            onAccessTokenReceived(accessToken);
                        } else {
                            // The share path needs the member that onInviteFriendClick stored;
                            // without one it returns before the toast.
                            if (shareMember == null || shareMember.getMembernick() == null)
                                return;
                            String content = String.format(context.getResources().getString(R.string.invite_weibo_friend_txt), "全新好玩", shareMember.getMembernick(), ShareTextBuilder.getInviteLink());
                            shareInviteText(content);
                        }
                        Toast.makeText(context, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void cancel() {
            Toast.makeText(context,
                    R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            ToastUtils.show(context, "Auth exception : " + errorMessage.getErrorMessage());
        }
    }

    public void onAccessTokenReceived(Oauth2AccessToken accessToken) {
        // Logs only whether the token is null, never its value.
        LogUtil.debug("devtag","accessToken--------------"+(accessToken == null ? "null" : "***"));
        if(accessToken == null)
        return;
        String token = accessToken.getToken();
        LogUtil.debug("devtag","token--------------"+(token == null ? "null" : "***"));
        // The expiry time is divided by 1000 before conversion; for example, 7200000 becomes
        // "7200".
        bindSocialAccount(0,
                          accessToken.getUid(),
                          token,
                          ConvertUtils.asString(accessToken.getExpiresTime() / 1000),
                          accessToken.getRefreshToken());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 4097 and 4098 are handled here; every other code is treated as an SSO
        // result.
        switch (requestCode) {
            //关注状态回调
            case 4097:
                // Copies the returned member's follow state onto the matching row, found through
                // contains/indexOf, and then refreshes the list.
                if (friendAdapter == null || friendAdapter.getData() == null ||
                        friendAdapter.getData().size() == 0)
                    return;
                if (data == null
                        || data.getExtras() == null
                        || !data.getExtras().containsKey("weibo_member_model")) return;
                WeiboMemberModel member =
                        (WeiboMemberModel) data.getExtras().get("weibo_member_model");
                if (member == null)
                    return;
                if (friendAdapter.getData().contains(member)) {
                    int index = friendAdapter.getData().indexOf(member);
                    // Guards the get below against an index beyond the list.
                    if (friendAdapter.getData().size() <= index)
                        return;
                    friendAdapter.getData().get(index).isfocus = member.isfocus;
                    friendAdapter.notifyDataSetChanged();
                }
            // Case 4097 runs on into this break. 4098, the login started on a 4004 error, needs no
            // handling here.
            case 4098:
                break;
            default:
                // Forwarding lets the SDK finish authorization, which then calls
                // WeiboAuthListener.
                if (ssoHandler != null) {
                    LogUtil.info("SinaWeiboBindActivity",
                                  ".mSSOhANDLER!=NULL" + ssoHandler);
                    ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                } else {
                    LogUtil.info("SinaWeiboBindActivity",
                                  "shareUtils.mSSOhANDLER＝=NULL");
                }
                break;
        }

    }

    /**
     * The three share callbacks only show a toast for their result.
     */
    @Override
    public void onWbShareSuccess() {
        ToastUtils.show(context, getString(R.string.share_callback_success));
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.show(context, getString(R.string.share_callback_cancel));
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.show(context, getString(R.string.share_callback_error));
    }

    private void setupAdapter() {
        if (friendList == null)
            return;
        // The adapter wraps friendList and uses this activity as its item listener.
        friendAdapter = new WeiboMemberInfoAdapter(this, friendList, this);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(friendAdapter);
        friendAdapter.notifyDataSetChanged();
    }

    /**
     * 分享邀请文本到微博。
     *
     * @param inviteText 邀请文本。
     */
    public void shareInviteText(String inviteText) {
        AccessTokenKeeper.readAccessToken(this);
        // The message carries only a text object, built from the caller's invite text.
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = inviteText;
        message.textObject = textObject;
        shareHandler.shareMessage(message, false);
    }

    @Override
    public void onInviteFriendClick(WeiboMemberModel member) {
        // Stores the member so the share path in WeiboAuthListener can rebuild the same text. The
        // string resource is filled with three arguments: a fixed phrase, the member's nickname
        // and the invite link.
        if (member == null || member.getMembernick() == null)
            return;
        shareMember = member;
        String content = String.format(context.getResources().getString(R.string.invite_weibo_friend_txt), "全新好玩", shareMember.getMembernick(), ShareTextBuilder.getInviteLink());
        shareInviteText(content);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus, clears the static handler so no later result reaches this
        // activity, and cancels the latest friend request.
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
        ssoHandler = null;
        if (friendListRequest != null)
            friendListRequest.cancleRequest();
    }

    @Override
    protected void setupContent() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberModel member) {
        if (member == null || member.memberid <= 0) return;
        loadFriends(1);
    }
}
