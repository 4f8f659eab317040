/*
 * Holds a page request to follow a member, identified by a string id.
 */
package com.yixia.xiaokaxiu.onewebview.data;

/**
 * 关注实体类
 */
public class H5AddAttentionData extends H5BaseData {
    String memberId;

    public String getMemberId() {
        return memberId;
    }
}
