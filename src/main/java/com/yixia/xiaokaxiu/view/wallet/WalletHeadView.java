/*
 * Shows a wallet header with the balance, total earned and pending amounts, and sends a withdraw
 * request to the right screen. setMoneyDetailData stores the bind flags and balance that
 * startWithdraw and openApplyForWithdraw read later. The withdraw button only notifies
 * WithdrawClickListener, so the owner decides when to call startWithdraw. switchDataView and
 * setDataViewVisible switch which sections of the header are shown.
 */
package com.yixia.xiaokaxiu.view.wallet;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.login.BindingPhoneActivity;
import com.yixia.xiaokaxiu.controllers.activity.login.BindingZhiFuBaoActivity;
import com.yixia.xiaokaxiu.net.data.GetWalletInfoResult;

import unnamed.MoneyFormatter;

public class WalletHeadView extends LinearLayout implements View.OnClickListener {

    private LinearLayout rootLayout;
    private Context context;
    private TextView withdrawNumText, withdrawButton;
    private TextView addUpMoneyText, withdrawingMoneyText;
    private View withdrawHeadLayout,dataVisibleLayout;
    private WithdrawClickListener withdrawClickListener;
    /**
     * Both default to true, so before setMoneyDetailData runs, startWithdraw opens the withdraw
     * screen directly with a balance of 0.
     */
    private boolean bindPay = true;
    private boolean bindPhone = true;
    private double balance;

    public WalletHeadView(Context context) {
        this(context, null);
    }

    public WalletHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated with no parent, so the layout's own root parameters are dropped; addView
        // supplies MATCH_PARENT in both directions instead.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.head_view_wallet_layout, null);
        this.addView(rootLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews();
    }

    private void initViews() {
        withdrawNumText = (TextView) rootLayout.findViewById(R.id.tv_withdraw_num_head);
        withdrawButton = (TextView) rootLayout.findViewById(R.id.bt_withdraw_head);
        addUpMoneyText = (TextView)rootLayout.findViewById(R.id.tv_add_up_money);
        withdrawingMoneyText = (TextView)rootLayout.findViewById(R.id.tv_withdrawing_money);
        withdrawHeadLayout = rootLayout.findViewById(R.id.withdraw_head_layout);
        dataVisibleLayout = rootLayout.findViewById(R.id.data_visible_layout);
        // Only the withdraw button gets a listener; onClick matches its id.
        withdrawButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bt_withdraw_head:
                if (withdrawClickListener != null) {
                    withdrawClickListener.onWithdraw();
                }
                break;
        }
    }

    public void setMoneyDetailData(GetWalletInfoResult.GetWalletData getWalletData) {
        bindPay = getWalletData.isIf_bind_pay();
        bindPhone = getWalletData.isIf_bind_phone();
        withdrawNumText.setText(MoneyFormatter.format(getWalletData.getBalance()));
        addUpMoneyText.setText(MoneyFormatter.format(getWalletData.getFinishmoney()));
        withdrawingMoneyText.setText(MoneyFormatter.format(getWalletData.getWaitmoney()));
        // Kept unformatted so it can be passed as a double extra to the withdraw screen.
        balance = getWalletData.getBalance();
    }

    public void switchDataView(View dataLayout,Boolean isContentView) {
        if (isContentView) {
            // INVISIBLE keeps the header's space while the content shows, whereas the passed
            // layout becomes GONE in the other branch and takes no space; isContentView is
            // unboxed, so it must not be null.
            withdrawHeadLayout.setVisibility(View.INVISIBLE);
            dataLayout.setVisibility(VISIBLE);
        } else {
            withdrawHeadLayout.setVisibility(VISIBLE);
            dataLayout.setVisibility(GONE);
        }
    }

    /**
     * The phone check comes first: a user without a bound phone goes to phone binding even if
     * payment is bound, and only with both flags true does the withdraw screen open.
     */
    public void startWithdraw() {
        if (bindPhone) {//是否绑定了手机号
            if (bindPay) {//是否绑定了支付宝
                openApplyForWithdraw();
            } else {
                openBindAlipay();
            }
        } else {
            openBindPhone();
        }
    }

    public void openApplyForWithdraw() {
        Intent intent = new Intent();
        // The target activity is named by a class-name string and receives both bind flags and the
        // stored balance.
        intent.setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.reward.ApplyForWithdrawActivity");
        intent.putExtra("is_bind_pay", bindPay);
        intent.putExtra("is_bind_phone", bindPhone);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    private void openBindPhone() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BindingPhoneActivity.class);
        intent.putExtra("FROM_SETTING", "FROM_SETTING");
        // Both binding screens receive the same two extras, with IS_BingDingZhiFuBao set to true.
        intent.putExtra("IS_BingDingZhiFuBao", true);
        context.startActivity(intent);
    }

    public void openBindAlipay() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BindingZhiFuBaoActivity.class);
        intent.putExtra("FROM_SETTING", "FROM_SETTING");
        intent.putExtra("IS_BingDingZhiFuBao", true);
        context.startActivity(intent);
    }

    public void setDataViewVisible(Boolean isVisible) {
        // isVisible is unboxed here, so passing null throws a NullPointerException.
        if (isVisible) {
            dataVisibleLayout.setVisibility(VISIBLE);
        } else {
            dataVisibleLayout.setVisibility(GONE);
        }
    }

    public void setmOnWithdrawClick(WithdrawClickListener withdrawClickListener) {
        this.withdrawClickListener = withdrawClickListener;
    }

    public interface WithdrawClickListener {
        void onWithdraw();
    }
}
