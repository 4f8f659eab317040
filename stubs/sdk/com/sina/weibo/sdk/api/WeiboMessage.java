// Stand-in for the Weibo SDK 3.x: a share message with one media part.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
