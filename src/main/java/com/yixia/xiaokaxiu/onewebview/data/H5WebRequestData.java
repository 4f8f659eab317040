/*
 * Holds a page request that the app sends for the page: a host and the parameters passed along.
 */
package com.yixia.xiaokaxiu.onewebview.data;

import java.util.Map;

/**
 * 代H5请求后台数据实体类
 */
public class H5WebRequestData extends H5BaseData {
    String host;
    Map<String, String> params;

    public String getHost() {
        return host;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
