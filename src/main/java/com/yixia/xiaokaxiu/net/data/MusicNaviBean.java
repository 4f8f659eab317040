package com.yixia.xiaokaxiu.net.data;

/** An entry of the music class navigation. */
public class MusicNaviBean {
}
