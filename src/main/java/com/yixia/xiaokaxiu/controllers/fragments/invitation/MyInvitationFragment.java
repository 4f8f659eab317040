/*
 * Lists the people the user has invited in a pull-to-refresh RecyclerView with load-more paging.
 * The fragment serves as both the presenter's view and the pull handler. The first load and each
 * pull-down call InvitationPresenter.loadInviteList with true, and reaching the end of the list
 * calls it with false. Results come back through onInviteListLoaded, which swaps the adapter data
 * and toggles the no-data tip. They also come back through onInviteListFinished, which stops both
 * loading indicators and decides whether paging has ended.
 */
package com.yixia.xiaokaxiu.controllers.fragments.invitation;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lu.cif.esar.refresh.PullToRefreshFrameLayout;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.invitation.MyInvitationPersonAdapter;
import com.yixia.xiaokaxiu.net.data.GetMyInviteListResult;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.InvitationPresenter;
import unnamed.InviteListView;
import in.srain.cube.views.ptr.PtrHandler;
import unnamed.PtrUtils;
import unnamed.ToastUtils;

public class MyInvitationFragment extends BaseFragment implements InviteListView, PtrHandler {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_data_tip)
    TextView mNoDataLayout;
    @BindView(R.id.pull_to_refresh_frame_layout)
    PullToRefreshFrameLayout mPullToRefreshFrameLayout;


    private MyInvitationPersonAdapter personAdapter;
    /**
     * Starts empty and is given to the adapter when it is built; the fragment never adds to it,
     * because results replace the adapter data through setNewData.
     */
    private List<GetMyInviteListResult.GetMyInviteListData> inviteList = new ArrayList<>();
    private Activity activity;
    private InvitationPresenter invitationPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_invitation_layout;
    }

    @Override
    protected void initViews() {
        activity = getActivity();
        mPullToRefreshFrameLayout.setPtrHandler(this);
        personAdapter = new MyInvitationPersonAdapter(inviteList);
        invitationPresenter = new InvitationPresenter();
        // The listener is bound to mRecyclerView so the adapter can fire it when the last row
        // scrolls in; it passes false, unlike the true used by loadData and pull-to-refresh.
        personAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                invitationPresenter.loadInviteList(MyInvitationFragment.this, false);
            }
        }, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(personAdapter);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void loadData() {
        invitationPresenter.loadInviteList(this, true);
    }


    private void requestInviteList() {
        invitationPresenter.loadInviteList(MyInvitationFragment.this, true);
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The RecyclerView, not the content view passed in, is what decides whether a pull-down
        // may start.
        return PtrUtils.checkContentCanBePulledDown(frame, mRecyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        requestInviteList();
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with initViews, which creates a new presenter each time the view is built, so each
        // one is released with its view.
        invitationPresenter.detach();
    }

    @OnClick({R.id.iv_back})
    void clickEvent(View view) {
        if (view.getId() == R.id.iv_back) {
            activity.finish();
        }
    }

    /**
     * An empty result clears the rows and shows the no-data tip. The presenter hands over every
     * row loaded so far, so only an empty first page or refresh is empty. A
     * non-empty result replaces the whole list through setNewData, even when it came from
     * load-more.
     */
    @Override
    public void onInviteListLoaded(List<GetMyInviteListResult.GetMyInviteListData> result) {
        if (result.size() != 0) {
            mNoDataLayout.setVisibility(View.GONE);
        } else {
            mNoDataLayout.setVisibility(View.VISIBLE);
        }
        personAdapter.setNewData(result);
    }

    @Override
    public void onInviteListFinished(int hasMore) {
        // Both indicators are stopped before the code is checked, whichever of them started the
        // request, so no path leaves a spinner running.
        personAdapter.loadMoreComplete();
        mPullToRefreshFrameLayout.refreshComplete();
        // -10001 is handled as a failed load: a network-error toast is shown and paging is closed
        // with loadMoreEnd.
        if (hasMore == -10001) {
            ToastUtils.show(activity, "获取数据失败，请检查网络!");
            personAdapter.loadMoreEnd();
            return;
        }
        // Any code other than -10001 and 10001 leaves load-more open for the next scroll to the
        // end.
        if (hasMore == 10001) {
            //没有更多数据时，显示到底了
            personAdapter.loadMoreEnd();
        }

    }

}
