/*
 * Holds a page request to jump to the page named by target.
 */
package com.yixia.xiaokaxiu.onewebview.data;

/**
 * 页面跳转实体类
 */
public class H5PageJumpData extends H5BaseData {
    String target;

    public String getTarget() {
        return target;
    }
}
