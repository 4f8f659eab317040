package com.yixia.xiaokaxiu.net.data;

/** An album list entry (datatype 2). */
public class AlbumMoreBean extends BaseAlbumTypeBean {
}
