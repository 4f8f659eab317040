package com.yixia.xiaokaxiu.wxapi;

import com.lorleria.commom.shareloginlib.BaseWXEntryActivity;

/** The screen that WeChat calls back with sign-in and share results (found by its package name). */
public class WXEntryActivity extends BaseWXEntryActivity {
    /** What the pending WeChat authorization is for, e.g. "wx_pay_auth". */
    public static String authType;
    /** Where the pending WeChat share came from, e.g. "wx_share". */
    public static String shareSource;
}
