/*
 * Holds a page request to open a link, given as a type string and a data string.
 */
package com.yixia.xiaokaxiu.onewebview.data;

/**
 * schema跳转实体类
 */
public class H5SchemaActionData extends H5BaseData {
    String type;
    String data;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
