/*
 * Lists withdrawal detail records of one type, paged through WithdrawDetailPresenter. onAttach
 * reads the type from the arguments before initView uses it for the adapter's status type and the
 * load requests. loadData fetches the first page and load-more fetches the next ones. The
 * presenter answers with showDetailList or onLoadFailed, and the empty tip appears only when
 * paging ends with nothing loaded.
 */
package com.yixia.xiaokaxiu.controllers.fragments.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.reward.WithdrawDetailAdapter;
import com.yixia.xiaokaxiu.net.data.GetCashDetailResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils;
import unnamed.WithdrawDetailView;
import unnamed.WithdrawDetailPresenter;
import unnamed.BaseFragment;

/**
 * 提现详情显示类
 */
public class WithdrawDetailFragment extends BaseFragment implements WithdrawDetailView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_no_data_tip)
    View mNoDataTipTxt;

    private Activity activity;
    private WithdrawDetailPresenter presenter;
    private WithdrawDetailAdapter adapter;
    /**
     * Stays 0 when there are no arguments or the key is absent, because Bundle.getInt defaults to
     * 0.
     */
    private int withdrawType;
    /**
     * Replaced by every showDetailList call; onLoadFailed reads it to decide whether to show the
     * empty view.
     */
    private List<GetCashDetailResult.CashDetailInfo> detailList = new ArrayList<>();

    @Override
    protected void initView() {
        activity = getActivity();
        presenter = new WithdrawDetailPresenter();
        adapter = new WithdrawDetailAdapter(detailList);
        // Depends on onAttach having already set withdrawType, which happens before the view is
        // built.
        adapter.setStatusType(withdrawType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Same call as loadData; the presenter tracks which page comes next.
                presenter.loadCashDetail(WithdrawDetailFragment.this, withdrawType);
            }
        }, mRecyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_detail_layout;
    }

    @Override
    protected void onFirstVisible() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            withdrawType = arguments.getInt("withdraw_detail_type");
        }
    }

    @Override
    protected void loadData() {
        presenter.loadCashDetail(this, withdrawType);
    }

    @Override
    public void showDetailList(List<GetCashDetailResult.CashDetailInfo> list) {
        // The reference is kept so that the empty check in onLoadFailed sees the latest list.
        this.detailList = list;
        adapter.setNewData(list);
    }

    @Override
    public void onLoadFailed(int errorCode) {
        adapter.loadMoreComplete();
        // -10001 only shows a toast and leaves load-more open, so scrolling can retry. 10001 ends
        // load-more and shows the empty view if nothing was loaded. Other codes just stop the
        // indicator.
        if (errorCode == -10001) {
            ToastUtils.show(activity, "获取数据失败，请检查网络!");
        } else if (errorCode == 10001) {
            adapter.loadMoreEnd();
            if (detailList.isEmpty()) {
                showEmptyView();
            }
        }
    }

    /**
     * 显示空视图
     */
    private void showEmptyView() {
        // Hides the list entirely, and nothing in this class makes it visible again.
        mRecyclerView.setVisibility(View.GONE);
        mNoDataTipTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view, since its callbacks touch the adapter and views.
        presenter.release();
    }

    @Override
    public void onDataRefreshed() {
    }
}
