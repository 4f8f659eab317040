/*
 * Serializable pair of a video segment's path and time, with public fields that callers set
 * directly.
 */
package com.yixia.xiaokaxiu.model.videoedit;

import java.io.Serializable;

/**
 * 视频段落信息
 */

public class VideoEditInfo implements Serializable {
    //视频路径
    public String path;
    //视频时间
    public long time;

    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
