/*
 * Serializable data holder for one video filter: numeric id, type and percent, name and
 * description, several icon URLs, and the URL and md5 of its effect resource. Each getter returns
 * the field exactly as its setter stored it, with no checks or conversion. Instances arrive inside
 * a theme's filter list, where RetrofitRequestHelper reads the first entry's filter URL.
 */
package com.lorleria.mvpowerui.dataservice.net.data;

import java.io.Serializable;

/**
 * All fields are ints and Strings, so an instance can be written through Java serialization as is.
 */
public class VideoFilterItem implements Serializable
{
    private int               isversupport;

    private int               filterid;

    private String            name;

    private String            filterdesc;

    // 图标的URL
    private String            iconurl;
    private String            iconurl_no_word;

    private String            iconurlLarge;

    /**
     * Download source for themes whose relatetype is 1: requestPreviewThemeList takes this value
     * from the first filter instead of the theme's own URL.
     */
    private String            filterurl;

    // 特效文件的md5
    private String            filtermd5;

    private int type;

    private int               percent;

    public void URLDecode()
    {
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
     * Reads the same filterid field as getFilterid further down, so both accessors return the
     * value set by setFilterid.
     */
    public int getFilteridid()
    {
        return filterid;
    }

    public void setFilterid( int id )
    {
        this.filterid = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getFilterdesc()
    {
        return filterdesc;
    }

    public void setFilterdesc( String filterdesc )
    {
        this.filterdesc = filterdesc;
    }

    public String getIconurl()
    {
        return iconurl;
    }

    public void setIconurl( String iconurl )
    {
        this.iconurl = iconurl;
    }

    public String getIconurlLarge()
    {
        return iconurlLarge;
    }

    public void setIconurlLarge( String iconurlLarge )
    {
        this.iconurlLarge = iconurlLarge;
    }

    public String getFilterurl()
    {
        return filterurl;
    }

    public void setFilterurl( String fileurl )
    {
        this.filterurl = fileurl;
    }

    public String getFiltermd5()
    {
        return filtermd5;
    }

    public void setFiltermd5( String filemd5 )
    {
        this.filtermd5 = filemd5;
    }

    public int getType()
    {
        return type;
    }

    public void setType( int type )
    {
        this.type = type;
    }

    public int getPercent()
    {
        return percent;
    }

    public void setPercent( int percent )
    {
        this.percent = percent;
    }

    public int getFilterid()
    {
        return filterid;
    }

    public String getIconurl_no_word()
    {
        return iconurl_no_word;
    }

}
