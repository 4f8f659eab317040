/*
 * Holds a page request listing the link kinds whose support is checked.
 */
package com.yixia.xiaokaxiu.onewebview.data;

import java.util.List;

/**
 * schema支持检查实体类
 */
public class H5SchemaListData extends H5BaseData {
    List<String> lists;

    public List<String> getLists() {
        return lists;
    }
}
