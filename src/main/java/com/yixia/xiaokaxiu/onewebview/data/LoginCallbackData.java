package com.yixia.xiaokaxiu.onewebview.data;

/**
 * 登录回调数据
 */
public class LoginCallbackData extends BaseCallbackData {

}
