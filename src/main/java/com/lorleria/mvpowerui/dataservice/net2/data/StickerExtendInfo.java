package com.lorleria.mvpowerui.dataservice.net2.data;

/**
 * Extra info of a sticker: the costume material it loads and the filter it brings along.
 */
public class StickerExtendInfo
{
    private String materialid;
    private String filterid;

    public String getMaterialid()
    {
        return materialid;
    }

    public String getFilterid()
    {
        return filterid;
    }
}
