/*
 * Bridge handler that opens a native screen named by the request's target. Only the invited_list
 * target is recognized; it opens MyInvitationPersonActivity in the invitation module through
 * Router, and no reply is ever sent.
 */
package com.yixia.xiaokaxiu.onewebview.plugiin;

import android.content.Context;

import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.xiaokaxiu.onewebview.data.H5PageJumpData;

import unnamed.Router;

/**
 * 定制插件说明：   Web页面跳转
 */
public class PageJumpTaskHandler extends DataBridgeHandler<H5PageJumpData> {
    public static final String PAGE_JUMP_TASK_STR_KEY = "comm.pageJump";
    private Context mContext;

    public PageJumpTaskHandler(Context context) {
        mContext = context;
    }

    @Override
    public Class getTypeClass() {
        return H5PageJumpData.class;
    }

    /**
     * 按data中的目标跳转到对应的原生页面，不回传数据
     *
     * @param data     H5Data数据
     * @param callback OB中的BridgeCallback
     */
    @Override
    public void handle(H5PageJumpData data, BridgeCallback callback) {
        if (data == null) {
            return;
        }
        // Comparing from the literal side means a null target simply matches nothing; any other
        // target is ignored without notice.
        if ("invited_list".equals(data.getTarget())) {
            Router.getInstance().module("invitation").activity("MyInvitationPersonActivity").build().open(mContext);
        }
    }

    @Override
    public void onDestory() {

    }
}
