package com.yixia.xiaokaxiu.onewebview.data;

/**
 * 检查登录实体类
 */
public class H5CheckLoginData extends H5BaseData {

}
