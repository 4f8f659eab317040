/*
 * Screen where the user picks pending cash items and submits a withdrawal. A WithdrawPresenter
 * fetches the pending list, both for the first load and pull-to-refresh, which pass true, and for
 * load-more paging, which passes false. The results come back through showWaitCashList and
 * onLoadComplete. The WaitCashAdapter reports each selection change as a total and a list.
 * onSelectionChanged stores both and dims or brightens the submit button; the button's alpha then
 * doubles as its enabled flag. Submitting sends the stored total and list to the presenter, and
 * the outcome returns through onWithdrawResult or onWithdrawError.
 */
package com.yixia.xiaokaxiu.controllers.fragments.reward;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lu.cif.esar.refresh.PullToRefreshFrameLayout;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.reward.WaitCashAdapter;
import com.yixia.xiaokaxiu.net.data.WaitCashResult;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.MoneyUtils;
import in.srain.cube.views.ptr.PtrHandler;
import unnamed.PtrUtils;
import unnamed.EventBusHelper;
import unnamed.ToastUtils;
import unnamed.WaitCashView;
import unnamed.WithdrawFailDialog;
import unnamed.WithdrawPresenter;
import unnamed.WithdrawSuccessDialog;
import unnamed.WithdrawView;

public class ApplyForWithdrawFragment extends BaseFragment implements WithdrawView,WaitCashView,PtrHandler,WaitCashAdapter.SelectionListener{

    @BindView(R.id.pull_to_refresh_frame_layout)
    PullToRefreshFrameLayout mPullToRefreshFrameLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_submit_btn)
    TextView mSubmitBtn;

    @BindView(R.id.tv_total_money)
    TextView mTvTotalMoney;

    private Activity activity;
    private WithdrawPresenter presenter;
    private WithdrawSuccessDialog successDialog;
    private WithdrawFailDialog failDialog;

    /**
     * Total of the current selection, as last reported to onSelectionChanged. It is the amount
     * sent on submit.
     */
    private double money;
    /**
     * The two alpha values also serve as the submit button's enabled state. clickEvent compares
     * the button's alpha with disabledAlpha exactly, so they must remain distinct constants.
     */
    private final float disabledAlpha = 0.4f;
    private final float enabledAlpha = 1f;
    private WaitCashAdapter adapter;
    private List<WaitCashResult.WaitCashInfo> waitCashList = new ArrayList<>();

    /**
     * Replaced, not edited, on each onSelectionChanged call. After initViews it is the same list
     * object as waitCashList.
     */
    private List<WaitCashResult.WaitCashInfo> selectedList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_for_withdraw_layout;
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Creates the presenter that initData, refresh, load-more and submit all use. It must
     * therefore run before any of them.
     */
    @Override
    protected void initViews() {
        activity = getActivity();
        presenter = new WithdrawPresenter();
        mPullToRefreshFrameLayout.setPtrHandler(this);
        adapter = new WaitCashAdapter(waitCashList,this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
        // Load-more passes false to the presenter, while initData and onRefreshBegin pass true.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadWaitCashList(ApplyForWithdrawFragment.this,false);
            }
        },mRecyclerView);

        successDialog = new WithdrawSuccessDialog(activity);

        failDialog = new WithdrawFailDialog(activity);

        mSubmitBtn.setAlpha(disabledAlpha);
        // Starts the view as "nothing selected". With a total of 0, the button stays at
        // disabledAlpha and the total label shows the formatted zero.
        onSelectionChanged(0.00d,waitCashList);
    }

    @Override
    protected void initData() {
        presenter.loadWaitCashList(this, true);
    }

    @OnClick({R.id.iv_back,R.id.tv_submit_btn,R.id.tv_rule})
    void clickEvent(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.tv_submit_btn:
                // the button is dimmed while nothing is selected
                if(mSubmitBtn.getAlpha() == disabledAlpha) return;
                presenter.submitWithdraw(this,money,selectedList);
                break;
            case R.id.tv_rule:
                Intent intent = new Intent();
                // Opens the web view activity by its class-name string, passing the rules page URL
                // and title as the extras "url" and "XIAOKAXIU_WEB_TITLE".
                intent.setClassName(activity,"com.yixia.xiaokaxiu.onewebview.view.XKXWebviewActivity");
                intent.putExtra("url", "https://static.example/settle_rule/index.html");
                intent.putExtra("XIAOKAXIU_WEB_TITLE", "提现规则");
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onWithdrawResult(boolean success) {
        if(!success) {
            failDialog.show();
            failDialog.setRetryable();
        } else {
            EventBusHelper.getDefault().post("WITHDRAW_SUCCESS_EVENT");
            successDialog.show();
        }
    }

    @Override
    public void onWithdrawError() {
        failDialog.show();
        failDialog.setErrorMessage();
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter together with the view, since the presenter's callbacks touch
        // this fragment's views.
        presenter.release();
    }

    @Override
    public void showWaitCashList(List<WaitCashResult.WaitCashInfo> waitCashList) {
        adapter.setNewData(waitCashList);
    }

    /**
     * Ends both the load-more and pull-to-refresh spinners first. Then -10001 shows a
     * network-failure toast and stops further paging, 10001 stops paging quietly, and any other
     * code leaves load-more active.
     */
    @Override
    public void onLoadComplete(int resultCode) {
        adapter.loadMoreComplete();
        mPullToRefreshFrameLayout.refreshComplete();
        if(resultCode == -10001){
            ToastUtils.showToast(activity,"获取数据失败，请检查网络!");
            adapter.loadMoreEnd();
        } else if(resultCode == 10001){
            adapter.loadMoreEnd();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks pull-down against mRecyclerView rather than the content view passed in.
        return PtrUtils.checkContentCanBePulledDown(frame,mRecyclerView,header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        presenter.loadWaitCashList(this, true);
    }

    /**
     * A total of, say, 12.5 brightens the button, while 0 or any negative total dims it.
     */
    @Override
    public void onSelectionChanged(double money, List<WaitCashResult.WaitCashInfo> list) {
        this.selectedList = list;
        this.money = money;
        if(money > 0.00d){
            mSubmitBtn.setAlpha(enabledAlpha);
        } else {
            mSubmitBtn.setAlpha(disabledAlpha);
        }
        // The label starts with the currency sign, and the 12dp span on index 0–1 shrinks only
        // that sign.
        String text = "￥" + MoneyUtils.format(this.money);
        SpannableString moneyText = new SpannableString(text);
        // smaller currency sign
        moneyText.setSpan(new AbsoluteSizeSpan(12,true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTotalMoney.setText(moneyText);
    }
}
