package com.yixia.xiaokaxiu.onewebview.data;

/**
 * 关闭页面
 */
public class H5CloseData {

}
