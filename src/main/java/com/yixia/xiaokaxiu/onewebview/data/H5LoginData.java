package com.yixia.xiaokaxiu.onewebview.data;

/**
 * 登录实体类
 */
public class H5LoginData extends H5BaseData {

}
