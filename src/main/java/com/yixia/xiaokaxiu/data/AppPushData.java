/*
 * Holds a fixed set of push fields (type, data, title, origin code, video width and height, link
 * text) that are set on the nested Builder and read back only through getters, since the class has
 * no setters. Calling build() copies every builder field into a new instance. Fields never set
 * keep Java defaults: null for strings and 0 for ints. One builder can be reused, and each later
 * build() captures the values it holds at that moment.
 */
package com.yixia.xiaokaxiu.data;

public class AppPushData {
    private String type;
    private String data;
    private String title;
    private int comeFrom;
    private int videoWidth;
    private int videoHeight;
    private String linkDes;

    /**
     * Private, so build() is the only way to create an instance. Each value is copied here, so
     * changing the builder afterwards leaves this object unchanged.
     */
    private AppPushData(Builder builder) {
        type = builder.type;
        data = builder.data;
        title = builder.title;
        comeFrom = builder.comeFrom;
        videoWidth = builder.videoWidth;
        videoHeight = builder.videoHeight;
        linkDes = builder.linkDes;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public int getComeFrom() {
        return comeFrom;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getLinkDes() {
        return linkDes;
    }

    /**
     * Every setter returns the same builder, so calls can be chained in any order, and a repeated
     * setter overwrites the earlier value.
     */
    public static class Builder {
        private String type;
        private String data;
        private String title;
        private int comeFrom;
        private int videoWidth;
        private int videoHeight;
        private String linkDes;

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder comeFrom(int comeFrom) {
            this.comeFrom = comeFrom;
            return this;
        }

        public Builder videoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }

        public Builder videoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
            return this;
        }

        public Builder linkDes(String linkDes) {
            this.linkDes = linkDes;
            return this;
        }


        public AppPushData build() {
            return new AppPushData(this);
        }
    }

}
