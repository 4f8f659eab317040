package com.yixia.xiaokaxiu.net.data;

/** An album list entry (datatype 1). */
public class AlbumNormalBean extends BaseAlbumTypeBean {
}
