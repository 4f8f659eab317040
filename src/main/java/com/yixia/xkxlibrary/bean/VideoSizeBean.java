package com.yixia.xkxlibrary.bean;

/** The size of a live's video. */
public class VideoSizeBean {
}
