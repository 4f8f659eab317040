// Stand-in for the Weibo SDK: the outcome of a share handed to the Weibo client.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
