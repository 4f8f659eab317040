/*
 * A callback whose onResult reports which of four CanCashType outcomes a cash check produced.
 */
package com.yixia.xiaokaxiu.Interface;

import unnamed.CallbackListener;

public interface GetIsCanCashListener extends CallbackListener {
    void onResult(CanCashType canCashType);

    enum CanCashType {
        CAN,                    //可以提现
        NO,                     //不可提现
        UPDATE,                 //需要更新
        ERROR;                  //出错
    }
}
