package com.zalvovel.url;

import com.yixia.xiaokaxiu.api.ServerUrls;

/**
 * h5 url配置类
 */
public class WebUrls {

  /**
   * 用户协议
   */
  public final static String USER_STATEMENT = ServerUrls.getMobileBaseUrl() + "/userStatement";

  /**
   * 隐私政策
   */
  public final static String PRIVACY = ServerUrls.getMobileBaseUrl() + "/privacy";

  /**
   * 注销须知
   */
  public final static String CLOSE_ACCOUNT = ServerUrls.getMobileBaseUrl() + "/closeAccount";

}
