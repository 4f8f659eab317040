/*
 * Serializable data holder for one theme entry, as iterated from VideoThemeRes.getData: ids and
 * flags, name and description, icon, preview and resource URLs with their md5 values, an author,
 * and a nested list of filters. Accessors store and return values with no validation.
 * RetrofitRequestHelper reads themeurl, relatetype and the filter list to choose which archive to
 * download for each theme, then builds a ThemeItem from the whole item.
 */
package com.lorleria.mvpowerui.dataservice.net.data;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoThemeItem implements Serializable
{
    private long               time_add;

    private int                isversupport;

    private int                musicthemeid;      // 主题id

    private String             name;

    private String             themedesc;         // 主题描述

    private String             iconurl;           // 图标的URL

    private String             iconurl_large;

    /**
     * Default zip download source in requestPreviewThemeList; replaced by the first filter's URL
     * when relatetype is 1.
     */
    private String             themeurl;          // 主题资源URL

    private String             thememd5;          // 资源包md5

    private int                type;

    /**
     * Only the value 1 changes behavior in requestPreviewThemeList; any other value keeps themeurl
     * as the download source.
     */
    private int                relatetype;       // 0为主题，1为滤镜
    
    private int                islock;
    
    private int                isnew;
    
    private int isDownload;

    private String iconurl_no_word;
      
    /**
     * VideoFilterItem is also Serializable, so this list serializes together with the theme. When
     * relatetype is 1 the list must hold at least one entry, because requestPreviewThemeList reads
     * index 0 without a size check.
     */
    private ArrayList<VideoFilterItem> filterlist;

    private String iconurl_gif;   //主题预览图

    private String preview_videourl;   //预览视频

    private String   videomd5;
  
    private String author;
    public long getTime_add()
    {
        return time_add;
    }

    public String getIconurl_no_word()
    {
        return iconurl_no_word;
    }
    
    public void setIconurl_no_word( String iconurl_no_word )
    {
        this.iconurl_no_word = iconurl_no_word;
    }

    public int getIsDownload()
    {
        return isDownload;
    }
    
    public void setIsDownload( int isDownload )
    {
        this.isDownload = isDownload;
    }
    
    public int getIsnew()
    {
        return isnew;
    }

    public void setIsnew( int isnew )
    {
        this.isnew = isnew;
    }
    
    public int getIsversupport()
    {
        return isversupport;
    }

    public void setIsversupport( int isversupport )
    {
        this.isversupport = isversupport;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits by the caller change this item;
     * the result is null if the field was never assigned.
     */
    public ArrayList<VideoFilterItem> getFilterList()
    {
        return filterlist;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setFilterlist( ArrayList<VideoFilterItem> filterlist )
    {
        this.filterlist = filterlist;
    }
    
    public int getMusicthemeid()
    {
        return musicthemeid;
    }

    public void setMusicthemeid( int id )
    {
        this.musicthemeid = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getThemedesc()
    {
        return themedesc;
    }

    public void setThemedesc( String themedesc )
    {
        this.themedesc = themedesc;
    }

    public String getIconurl()
    {
        return iconurl;
    }

    public void setIconurl( String iconurl )
    {
        this.iconurl = iconurl;
    }

    public String getIconurl_large()
    {
        return iconurl_large;
    }

    public void setIconurl_large( String iconurl_large )
    {
        this.iconurl_large = iconurl_large;
    }

    public String getThemeurl()
    {
        return themeurl;
    }

    public void setThemeurl( String themeurl )
    {
        this.themeurl = themeurl;
    }

    public String getThememd5()
    {
        return thememd5;
    }

    public void setThememd5( String thememd5 )
    {
        this.thememd5 = thememd5;
    }

    public int getType()
    {
        return type;
    }

    public void setType( int type )
    {
        this.type = type;
    }

    public int getRelatetype()
    {
        return relatetype;
    }

    public void setRelatetype( int relatetype )
    {
        this.relatetype = relatetype;
    }

    public void URLDecode()
    {
    }

    public int getIslock()
    {
        return islock;
    }

    public void setIslock( int islock )
    {
        this.islock = islock;
    }

    public String getIconurl_gif()
    {
        return iconurl_gif;
    }

    public void setIconurl_gif( String iconurl_gif )
    {
        this.iconurl_gif = iconurl_gif;
    }

    public String getPreview_videourl()
    {
        return preview_videourl;
    }

    public void setPreview_videourl( String preview_videourl )
    {
        this.preview_videourl = preview_videourl;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor( String author )
    {
        this.author = author;
    }

    public String getVideomd5()
    {
        return videomd5;
    }

    public void setVideomd5( String videomd5 )
    {
        this.videomd5 = videomd5;
    }

    
    
}
