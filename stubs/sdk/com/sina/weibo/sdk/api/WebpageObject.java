// Stand-in for the Weibo SDK: the web page card of a Weibo share message.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
