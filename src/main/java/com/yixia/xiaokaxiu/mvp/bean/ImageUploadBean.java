/*
 * The reply to an image upload: the address the image is served from.
 */
package com.yixia.xiaokaxiu.mvp.bean;

public class ImageUploadBean {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
