/*
 * Holds the int datatype that MusicAlbumBean and MusicNormalBean inherit; it is 0 until set.
 */
package com.yixia.xiaokaxiu.net.data;

public class BaseMusicTypeBean {
    private int datatype;

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }
}
