package com.yixia.xiaokaxiu.onewebview.data;

/**
 * schema跳转回调数据
 */
public class SchemaActionCallbackData extends BaseCallbackData {

}
