/*
 * Holds a page request to share content: a numeric target to share to, plus a title, description,
 * image and url. The fields are filled when the request is parsed.
 */
package com.yixia.xiaokaxiu.onewebview.data;

/**
 * 分享实体类
 */
public class H5ShareData extends H5BaseData {
    int to;
    String title;
    String desc;
    String img;
    String url;

    public int getTo() {
        return to;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
