/*
 * Wraps a sticker material, copying its id and thumbnail into own fields and adding a selection
 * flag and an int download status beside three status constants.
 */
package com.yixia.xiaokaxiu.model;

import com.sensetime.sensear.SenseArMaterial;

/**
 * 贴纸model
 */
public class MaterialInfo {
    public static final int DOWNLOAD_READ = 0;  //未下载
    public static final int DOWNLOADED = 1;     //下载成功
    public static final int DOWNLOADING = 2;    //正在下载
    public String mId;        //贴纸id
    public SenseArMaterial material;
    public boolean selected = false;
    public String mThumbnail;
    public int mDownloadStatus;
    /**
     * Reads material at once, so a null material throws NullPointerException; id and thumbnail are
     * copied only here.
     */
    public MaterialInfo(SenseArMaterial material) {
        this.material = material;
        this.mThumbnail=material.thumbnail;
        this.mId=material.id;
    }
}
