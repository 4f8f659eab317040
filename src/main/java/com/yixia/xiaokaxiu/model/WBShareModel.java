package com.yixia.xiaokaxiu.model;

import android.graphics.Bitmap;

/** What is shared to Weibo: text, picture, link or media, and the kind of share. */
public class WBShareModel {
    private int shareType;
    private String title;
    private String text;
    private String defaultText;
    private String description;
    private String actionUrl;
    private String dataUrl;
    private String dataHdUrl;
    private String storyVideoPath;
    private int duration;
    private boolean hasText;
    private boolean hasImage;
    private Bitmap bitmap;
    private Bitmap thumbImage;

    public int getShareType() { return shareType; }
    public void setShareType(int shareType) { this.shareType = shareType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getDefaultText() { return defaultText; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getActionUrl() { return actionUrl; }
    public void setActionUrl(String actionUrl) { this.actionUrl = actionUrl; }
    public String getDataUrl() { return dataUrl; }
    public void setDataUrl(String dataUrl) { this.dataUrl = dataUrl; }
    public String getDataHdUrl() { return dataHdUrl; }
    public String getStoryVideoPath() { return storyVideoPath; }
    public int getDuration() { return duration; }
    public boolean isHasText() { return hasText; }
    public void setHasText(boolean hasText) { this.hasText = hasText; }
    public boolean isHasImage() { return hasImage; }
    public void setHasImage(boolean hasImage) { this.hasImage = hasImage; }
    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public Bitmap getThumbImage() { return thumbImage; }
    public void setThumbImage(Bitmap thumbImage) { this.thumbImage = thumbImage; }
}
