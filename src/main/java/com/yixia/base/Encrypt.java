/*
 * Loads the native "yixia" library when the class is first initialized and exposes four methods
 * implemented there. getInfo is synchronized on the instance; the other three are not.
 */
package com.yixia.base;

import com.yixia.base.bean.HttpEncryptionBean;

public class Encrypt {
    static {
        System.loadLibrary("yixia");
    }

    public synchronized native HttpEncryptionBean getInfo(String first, String second, String third, String fourth, String fifth, String sixth, String[][] pairs);

    public native String getSecData(String data, boolean flag);

    public native String getSafeKey();

    public native String getSignatureForGift(String data);
}
