/*
 * AppInfo subclass whose request URL is whatever setmRequestUrl last stored, and null until that
 * method is called.
 */
package com.yixia.xiaokaxiu.onewebview.net;

import unnamed.AppInfo;

public class H5DataRequest extends AppInfo {
    private String mRequestUrl= null;

    @Override
    public String getRequestUrl(){
        return mRequestUrl;
    }
    public void setmRequestUrl(String url){
        mRequestUrl=url;
    }
}
