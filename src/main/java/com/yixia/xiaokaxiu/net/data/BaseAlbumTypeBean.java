/*
 * Holds the single int datatype of an album list entry, 0 until set.
 */
package com.yixia.xiaokaxiu.net.data;

public class BaseAlbumTypeBean {
    private int datatype;

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }
}
