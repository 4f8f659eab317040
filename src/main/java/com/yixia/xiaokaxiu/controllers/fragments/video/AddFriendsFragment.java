/*
 * Shows an add-friends screen: a paged, pull-to-refresh list of suggested users, with a search box
 * above it that swaps in a child search fragment. Pulling down resets currentPage to 1 and pulling
 * up asks for the next page. requestDidFinished clears the list on page 1, appends each page's
 * results, advances currentPage and recomputes totalPages from the response's total and limit.
 * Tapping the search box shows the child fragment and hides the area below the box. While the
 * child exists, text edits, the Enter key and the clear and cancel buttons forward to it, and it
 * reports chosen items back through the SearchItemClickListener callbacks.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.libs.android.cache.BaseDataCacheManager;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.net.SXResponsePageModel;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.util.ToastUtil;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.account.InterestUserAdapter;
import com.yixia.xiaokaxiu.controllers.activity.friend.SinaWeiboBindActivity;
import com.yixia.xiaokaxiu.controllers.activity.friend.UserToptenReviewsActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.model.InterestUserModel;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.video.InterestFriendsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFriendsFragment extends SXBaseFragment implements
        TextWatcher, AddFriendsChildFragment.SearchItemClickListener {

    private RelativeLayout mAddFriendsBelowSearchLay;
    private Button mCancelBtn;
    private EditText mSearchEt;
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private TextView mClearSearchTxtBtn;
    /**
     * Entry rows for the top-users screen and the Weibo bind screen, both handled in onClick.
     */
    private RelativeLayout userTop,sinaWeibo;
    /**
     * Latest search box text, kept in step by afterTextChanged: an empty string after the box is
     * cleared and null before the first edit. The Enter handler treats both as no input.
     */
    private String mSearchString;

    /**
     * Created on the first tap into the search box and set back to null by cancel, so every call
     * that forwards to it checks for null first.
     */
    private AddFriendsChildFragment mAddFriendsChildFragment;

    private InterestUserAdapter mInterestAdapter;
    /**
     * Backing list shared with mInterestAdapter; it is cleared and refilled in place, so the
     * adapter always sees this same instance.
     */
    private ArrayList<InterestUserModel> mInterestModels;
    private static final int INVISIBLE_KEY_BOARD = 0x1001;
    /**
     * Request code passed to the login check and matched again in onActivityResult.
     */
    private static final int RESULTCODE_BIND_SINA_WEIBO = 0x1002;
    private Long UserID;
    /**
     * Next page to request, starting at 1; it advances only after a page loads successfully.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful response; pull-up loads more only while this is at least
     * currentPage.
     */
    private int totalPages = 1;

    public AddFriendsFragment() {

    }

    @Override
    protected View onCreateRootView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.fragment_add_friends_sx, null);
    }

    @Override
    protected void initApplicationView() {
        super.initApplicationView();
        ibt_top_left.setVisibility(View.VISIBLE);
        userTop = (RelativeLayout)rootView.findViewById(R.id.user_top);
        sinaWeibo = (RelativeLayout)rootView.findViewById(R.id.sina_weibo);
        userTop.setOnClickListener(this);
        sinaWeibo.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.mListView);
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setScrollingCacheEnabled(false);
        mCancelBtn = (Button) rootView.findViewById(R.id.cancel_btn);

        mSearchEt = (EditText) rootView.findViewById(R.id.search_voice_et);
        mClearSearchTxtBtn = (TextView) rootView.findViewById(R.id.search_voice_clear_btn);
        mClearSearchTxtBtn.setOnClickListener(this);
        mSearchEt.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        // The watcher and key listener drive live search hints and Enter-to-search.
        mSearchEt.addTextChangedListener(this);
        mSearchEt.setOnKeyListener(onKeyListener);
        mSearchEt.requestFocus();

        mAddFriendsBelowSearchLay = (RelativeLayout) rootView.findViewById(R.id.add_friends_below_search_lay);
    }

    @Override
    protected void setupApplicationSkin() {

    }

    @Override
    protected void initApplicationData() {
        setTitle("添加好友");
        // An existing list is kept rather than replaced, so loaded users remain when the data is
        // set up again.
        if (mInterestModels == null) {
            mInterestModels = new ArrayList<>();
        }
        mInterestAdapter = new InterestUserAdapter(mContext, mInterestModels);
        pullToRefreshListView.setAdapter(mInterestAdapter);
        // With no users yet, the list's refreshing state is started after 500 ms so the first page
        // is requested without a manual pull.
        if(mInterestModels.size()<=0){
            if(pullToRefreshListView != null) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.setRefreshing();
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onClick(View paramView) {
        NBSEventTrace.onClickEvent(paramView);

        switch (paramView.getId()) {
            // The cast requires the host activity to be MainActivity whenever the top-left button
            // is tapped.
            case R.id.ibt_top_nav_left:
                ((MainActivity) getActivity()).showMenu();
                dismissKeyBoard(mSearchEt);
                break;
            // Cancel clears the child's data, pops it off the child back stack and drops the
            // reference before emptying the text. The afterTextChanged run caused by setText("")
            // therefore finds no child and skips it.
            case R.id.cancel_btn:
                if (mAddFriendsChildFragment != null) {
                    mAddFriendsChildFragment.clearData();
                    getChildFragmentManager().popBackStack();
                    mAddFriendsChildFragment = null;
                }
                mAddFriendsBelowSearchLay.setVisibility(View.VISIBLE);
                mCancelBtn.setVisibility(View.GONE);
                dismissKeyBoard(mSearchEt);
                mSearchEt.setText("");
                break;
            // Each tap here shows the child again; see showAddFriendsChildFragment for the back
            // stack effect.
            case R.id.search_voice_et:
                mCancelBtn.setVisibility(View.VISIBLE);
                mAddFriendsBelowSearchLay.setVisibility(View.GONE);
                showAddFriendsChildFragment();
                break;
            case R.id.search_voice_clear_btn:
                // setText("") already runs afterTextChanged, and the extra delete call below fires
                // only while the area below the search box is visible.
                mSearchEt.setText("");
                mClearSearchTxtBtn.setVisibility(View.INVISIBLE);
                if (mAddFriendsChildFragment != null && mAddFriendsBelowSearchLay.getVisibility() == View.VISIBLE) {
                    mAddFriendsChildFragment.onSearchDeleteListener();
                }
                break;
            case R.id.user_top://达人推荐
                startActivity(new Intent(getActivity(),UserToptenReviewsActivity.class));
                break;
            case R.id.sina_weibo://绑定新浪微博
                Application app = Application.getInstance();
                // The bind screen opens at once only when checkloginApp returns true; otherwise
                // the same request code lets onActivityResult open it after a login.
                if (app.checkloginApp(mContext, RESULTCODE_BIND_SINA_WEIBO)) {
                    startActivity(new Intent(getActivity(), SinaWeiboBindActivity.class));
                }
                break;
        }
    }

    @Override
    protected void initApplicationListenner() {
        rootView.setOnClickListener(this);
        ibt_top_left.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from page 1, and that page's response replaces the
                // whole list.
                currentPage = 1;
                loadVideoData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after page 2 loads, currentPage is 3. With totalPages 3 a pull-up loads
                // page 3; with totalPages 2 it only ends the refresh animation after 500 ms.
                if (totalPages >= currentPage) {
                    loadVideoData();
                } else {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }

    //数据获取
    private void loadVideoData() {
        // The only parameter sent is the page number, as a string.
        Map<String, String> httpParams = new HashMap<String, String>();
        httpParams.put("page", SXStringUtils.toString(currentPage));
        SXBaseDataRequest request = new InterestFriendsRequest().setupWithListener(this, httpParams);
        Integer[] params = new Integer[0];
        // AsyncTask requests run through the instrumentation wrapper, and other requests run their
        // own execute; both get an empty parameter array.
        if (!(request instanceof AsyncTask)) {
            request.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) request, params);
        }
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {
        // Only the list request skips the base class's start handling; other requests keep it.
        if (request instanceof InterestFriendsRequest) {

        } else {
            super.requestDidStarted(request);
        }
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
        super.requestDidFinished(request, requestResult);
        // On failure the error is shown and the refresh indicator stopped. currentPage is left
        // unchanged, so the next pull retries the same page.
        if (!requestResult.isResponseSuccess()) {
            requestResult.showErrorMessage(mContext);
            pullToRefreshListView.onRefreshComplete();
            return;
        }
        if (request instanceof InterestFriendsRequest) {
            List<InterestUserModel> totalList = (List<InterestUserModel>)requestResult.responseData;
            SXResponsePageModel model = (SXResponsePageModel) requestResult.responseAttachData;
            // Page count is total divided by limit, rounded up: total 45 with limit 20 gives
            // ceil(2.25) = 3.
            totalPages = (int) Math.ceil(model.getTotal()*1.0 / model.getLimit()*1.0);
            // Page 1 replaces the list and later pages append. The increment below makes the next
            // pull-up ask for the following page.
            if (currentPage == 1) {
                mInterestModels.clear();
            }
            currentPage++;
            mInterestModels.addAll(totalList);
            mInterestAdapter.notifyDataSetChanged();
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    protected void handlerHandleMessage(Message paramMessage) {
        super.handlerHandleMessage(paramMessage);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // When the text is empty, the child is told about the deletion only while it is showing,
        // that is, while the area below the search box is hidden. Non-empty text goes to the child
        // as live hint input.
        if (s == null || s.length() == 0) {
            mSearchString = "";
            mClearSearchTxtBtn.setVisibility(View.INVISIBLE);
            if (mAddFriendsChildFragment != null && mAddFriendsBelowSearchLay.getVisibility() != View.VISIBLE) {
                mAddFriendsChildFragment.onSearchDeleteListener();
            }
        } else {
            mClearSearchTxtBtn.setVisibility(View.VISIBLE);
            mSearchString = s.toString();
            if (mAddFriendsChildFragment != null) {
                mAddFriendsChildFragment.onSearchTipsInputListener(mSearchString);
            }
        }
    }

    /**
     * Hides the soft keyboard for the window holding v; it does nothing when the fragment has no
     * context.
     */
    private void dismissKeyBoard(View v) {
        if (mContext != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view goes away, the keyboard is hidden and the adapter's receiver unregistered.
        dismissKeyBoard(mSearchEt);
        if (mInterestAdapter != null) {
            mInterestAdapter.unregisterReceiver();
        }
    }


    /**
     * An existing child is reused, but each call still replaces the frame content and pushes
     * another back stack entry.
     */
    private void showAddFriendsChildFragment() {
        if (mAddFriendsChildFragment == null) {
            mAddFriendsChildFragment = new AddFriendsChildFragment(this);
        }
        changeFragment(mAddFriendsChildFragment);
    }

    private void changeFragment(Fragment target) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.search_user_content_frame, target);
        ft.addToBackStack(null);
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved, so the
        // transaction can be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onSearchTipsItemClickListener(MemberModel model) {
        // Writing the nickname into the box runs afterTextChanged, which passes it to the child as
        // new hint input before the keyboard is hidden.
        if (model != null && model.nickname != null) {
            mSearchEt.setText(model.nickname);
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(mSearchEt.getApplicationWindowToken(), 0);
            }
        }
    }

    @Override
    public void onSearchHistoryItemClickListener(MemberModel model) {
        // Same text update as a tips item, but the keyboard is left as it is.
        if (model != null && model.nickname != null) {
            mSearchEt.setText(model.nickname);
        }
    }
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // On Enter key-down, empty input shows a toast; otherwise the keyboard is hidden and
            // the child is asked to search. Both Enter cases return true to consume the event,
            // while key-up and other keys return false.
            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                // 回车键的处理
                if (mSearchString == null || mSearchString.equals("")) {
                    ToastUtil.showToast(mContext, "请输入要搜索的内容!");
                } else {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (mAddFriendsChildFragment != null) {
                        mAddFriendsChildFragment.onSearchInputListener(mSearchString);
                    }
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // Login is rechecked from the cached login user rather than from resultCode, and a
            // member id above zero counts as logged in.
            case RESULTCODE_BIND_SINA_WEIBO://绑定新浪微博结果
                //是否登录
                MemberModel member = BaseDataCacheManager.getSharedInstance().getCachedObject("KEY_LOGIN_USER", MemberModel.class);
                if (member != null && member.memberid > 0) {
                    startActivity(new Intent(getActivity(), SinaWeiboBindActivity.class));
                }
                break;
        }
    }
}
