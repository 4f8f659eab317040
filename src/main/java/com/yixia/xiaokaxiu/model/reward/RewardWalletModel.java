/*
 * Plain holder for a wallet's total, withdrawn and pending amounts and two binding flags. Nothing
 * here parses or computes them, so every value comes from the setters.
 */
package com.yixia.xiaokaxiu.model.reward;

import com.yixia.libs.android.dao.SXBaseModel;

/**
 * 钱包
 */

public class RewardWalletModel extends SXBaseModel {
    //总额
    private float allmoney;

    /**
     * The three amounts are stored independently, and no code here keeps allmoney equal to
     * finishmoney plus waitmoney. Being floats, values such as 10.1 are held only approximately.
     */
    public float getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(float allmoney) {
        this.allmoney = allmoney;
    }

    //已提现
    private float finishmoney;

    public float getFinishmoney() {
        return finishmoney;
    }

    public void setFinishmoney(float finishmoney) {
        this.finishmoney = finishmoney;
    }

    //是否绑定支付账号
    private boolean if_bind_pay;

    public boolean isIf_bind_pay() {
        return if_bind_pay;
    }

    public void setIf_bind_pay(boolean if_bind_pay) {
        this.if_bind_pay = if_bind_pay;
    }

    //待提现
    private float waitmoney;

    public float getWaitmoney() {
        return waitmoney;
    }

    public void setWaitmoney(float waitmoney) {
        this.waitmoney = waitmoney;
    }

    private boolean if_bind_phone;

    public boolean isIf_bind_phone() {
        return if_bind_phone;
    }

    public void setIf_bind_phone(boolean if_bind_phone) {
        this.if_bind_phone = if_bind_phone;
    }
}
