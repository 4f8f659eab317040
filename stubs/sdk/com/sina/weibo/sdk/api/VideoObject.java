// Stand-in for the Weibo SDK: the video card of a Weibo share message.
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
