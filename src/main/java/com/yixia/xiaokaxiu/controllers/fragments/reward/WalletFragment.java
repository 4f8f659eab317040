/*
 * Runs the wallet screen: it shows a balance, a paged list of wallet entries with pull-to-refresh,
 * and the withdraw actions. initView wires the header, adapter, scroll listener, load-more
 * listener and refresh handler, and loadData starts the first request. WalletPresenter answers
 * through showWalletList, showWalletInfo and onLoadFailed. Pull-to-refresh and several event-bus
 * messages reset the presenter's cursor to "0" and reload from the start. Withdraw clicks go
 * through WithdrawPresenter.checkCanCash, whose answer arrives in onResult.
 */
package com.yixia.xiaokaxiu.controllers.fragments.reward;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lu.cif.esar.refresh.PullToRefreshFrameLayout;
import com.yixia.xiaokaxiu.Interface.GetIsCanCashListener;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.reward.RewardTopicAdapterSec;
import com.yixia.xiaokaxiu.net.data.GetWalletInfoResult;
import com.yixia.xiaokaxiu.view.wallet.WalletHeadView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.MoneyUtils;
import unnamed.ToastUtils;
import unnamed.WalletView;
import unnamed.UpdateDialog;
import unnamed.WalletPresenter;
import unnamed.WithdrawPresenter;
import unnamed.BaseFragment;
import unnamed.PtrUtils;
import in.srain.cube.views.ptr.PtrHandler;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

public class WalletFragment extends BaseFragment implements WalletView, PtrHandler, GetIsCanCashListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.pull_to_refresh_frame_layout)
    PullToRefreshFrameLayout mPullToRefreshFrameLayout;

    @BindView(R.id.withdraw_layout)
    View mWithdrawLayout;

    @BindView(R.id.tv_withdraw_num)
    TextView mWithdrawNumTxt;

    @BindView(R.id.pull_down_view)
    View mPullDownBgView;

    @BindView(R.id.tv_no_data_tip)
    View mNoDataTxt;

    @BindView(R.id.bt_withdraw)
    TextView mWithdrawTxt;

    private WalletPresenter walletPresenter;
    /**
     * Scroll distance in pixels, as measured by getScrolledDistance, beyond which the pinned
     * withdraw bar and the pull-down background are shown.
     */
    private final int scrollThreshold = 150;
    private Activity activity;
    private RewardTopicAdapterSec topicAdapter;
    private WithdrawPresenter withdrawPresenter;
    private WalletHeadView headView;

    /**
     * Only the adapter's starting list; showWalletList hands later lists straight to the adapter,
     * so this field is not updated.
     */
    private List<GetWalletInfoResult.ListData> walletList = new ArrayList<>();
    private UpdateDialog updateDialog;

    @Override
    protected void initView() {
        activity = getActivity();
        // Registered here but unregistered in onDestroy, not onDestroyView, so events can arrive
        // between the two.
        EventBusHelper.getInstance().register(this);
        walletPresenter = new WalletPresenter();
        withdrawPresenter = new WithdrawPresenter();
        topicAdapter = new RewardTopicAdapterSec(walletList);
        headView = new WalletHeadView(activity);
        headView.setId(100);
        // The header's withdraw button and bt_withdraw start the same can-cash check, and the
        // answer comes back in onResult.
        headView.setmOnWithdrawClick(new WalletHeadView.WithdrawClickListener() {
            @Override
            public void onWithdraw() {
                withdrawPresenter.checkCanCash(WalletFragment.this);
            }
        });
        topicAdapter.addHeaderView(headView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(topicAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This runs on every scroll callback, so the bar flips as soon as the distance
                // crosses 150 in either direction.
                if (getScrolledDistance() > scrollThreshold) {
                    mPullDownBgView.setVisibility(View.VISIBLE);
                    headView.switchDataView(mWithdrawLayout, true);
                } else {
                    mPullDownBgView.setVisibility(View.GONE);
                    headView.switchDataView(mWithdrawLayout, false);
                }
            }
        });
        topicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more does not reset the cursor, so the presenter continues from where the
                // last page ended; requestWalletData resets it first.
                walletPresenter.loadWalletInfo(WalletFragment.this);
            }
        }, mRecyclerView);
        mPullToRefreshFrameLayout.setPtrHandler(this);
        updateDialog = new UpdateDialog(activity);
    }

    /**
     * 获取RecyclerView滑动距离
     */
    public int getScrolledDistance() {
        // The cast relies on the LinearLayoutManager set in initView.
        LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = lm.findFirstVisibleItemPosition();
        View firstVisiableChildView = lm.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        // Estimates the offset by assuming every item is as tall as the first visible one, e.g.
        // position 2, height 100, top -30 gives 2*100+30 = 230. While the header (position 0) is
        // first, the result is just -top.
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet_layout;
    }

    @Override
    protected void loadData() {
        walletPresenter.loadWalletInfo(this);
    }

    @Override
    protected void onFirstVisible() {
    }

    @Override
    public void onDataRefreshed() {

    }

    @OnClick({R.id.iv_back, R.id.bt_withdraw, R.id.tv_withdraw_detail})
    void clickEvent(View view) {
        // Called through the debounced listeners set up in WalletFragment_ViewBinding.
        switch (view.getId()) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.bt_withdraw:
                withdrawPresenter.checkCanCash(this);
                break;
            case R.id.tv_withdraw_detail:
                openWithdrawDetail();
                break;
        }
    }

    /**
     * 请求钱包相关数据
     */
    private void requestWalletData() {
        // Cursor "0" restarts paging, so a refresh replaces the list rather than appending to it.
        walletPresenter.setCursor("0");
        walletPresenter.loadWalletInfo(this);
    }

    @Override
    public void showWalletList(List<GetWalletInfoResult.ListData> walletListData) {
        // Stops the refresh indicator on every result, including results from load-more.
        mPullToRefreshFrameLayout.refreshComplete();
        if (walletListData.size() != 0) {
            mNoDataTxt.setVisibility(View.GONE);
            topicAdapter.setNewData(walletListData);
            headView.setDataViewVisible(true);
        } else {
            // An empty result only shows the tip and hides the header's data view; the adapter
            // keeps whatever rows it already had.
            mNoDataTxt.setVisibility(View.VISIBLE);
            headView.setDataViewVisible(false);
        }
    }

    @Override
    public void showWalletInfo(GetWalletInfoResult.GetWalletData walletInfo) {
        showWalletBalance(walletInfo);
    }

    @Override
    public void onLoadFailed(int errorCode) {
        // Both indicators are stopped whichever request failed. -10001 also shows a toast and ends
        // load-more, 10001 ends load-more silently, and any other code leaves load-more able to
        // fire again.
        topicAdapter.loadMoreComplete();
        mPullToRefreshFrameLayout.refreshComplete();
        if (errorCode == -10001) {
            ToastUtils.show(activity, "获取数据失败，请检查网络!");
            topicAdapter.loadMoreEnd();
        } else if (errorCode == 10001) {
            topicAdapter.loadMoreEnd();
        }
    }

    /**
     * 显示钱包余额相关信息
     */
    private void showWalletBalance(GetWalletInfoResult.GetWalletData walletData) {
        // The pinned bar gets only the formatted balance, while the header receives the whole data
        // object.
        mWithdrawNumTxt.setText(MoneyUtils.formatMoney(walletData.getBalance()));
        headView.setMoneyDetailData(walletData);
    }

    /**
     * 打开提现详情
     */
    public void openWithdrawDetail() {
        Intent intent = new Intent();
        // The target is named by a string, so renaming that activity class is not caught at
        // compile time.
        intent.setClassName(activity, "com.yixia.xiaokaxiu.controllers.activity.reward.WithdrawDetailActivity");
        activity.startActivity(intent);
    }

    /**
     * Delivered on the main thread, so the view and dialog calls here run on the UI thread. Alipay
     * binding also opens the header's bind flow after reloading, withdraw and mobile-binding
     * events only reload, and "take_video_finish" closes the host activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventType) {
        if ("BindingZFBSUCCESS".equals(eventType)) {
            requestWalletData();
            headView.openBindAlipay();
        } else if ("WITHDRAW_SUCCESS_EVENT".equals(eventType)) {
            requestWalletData();
        } else if ("BindingMOBILESUCCESS".equals(eventType)) {
            requestWalletData();
        } else if ("WITHDRAW_SUCCESS_EVENT".equals(eventType)) {
            requestWalletData();
        } else if ("take_video_finish".equals(eventType)) {
            activity.finish();
        }
    }

    @Override
    public void onResult(CanCashType canCashType) {
        // CAN starts the header's withdraw flow, UPDATE shows the dialog and starts the update, NO
        // shows a toast, and any other value, null included, falls to the network-failure toast.
        if (canCashType == CanCashType.CAN) {
            headView.startWithdraw();
        } else if (canCashType == CanCashType.UPDATE) {
            updateDialog.show();
            updateDialog.startUpdate();
        } else if (canCashType == CanCashType.NO) {
            ToastUtils.show(activity, "您今天没有提现的机会了!");
        } else {
            ToastUtils.show(activity, "网络请求失败!");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view, since its results update views that are gone after this point.
        walletPresenter.release();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh may start only when PtrUtils.canPullDown allows it for the recycler
        // view.
        return PtrUtils.canPullDown(frame, mRecyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        requestWalletData();
    }

}
