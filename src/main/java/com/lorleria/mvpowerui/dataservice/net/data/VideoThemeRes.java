package com.lorleria.mvpowerui.dataservice.net.data;

import java.util.List;

/**
 * Theme list response: the result code and the themes.
 */
public class VideoThemeRes extends CommonRes
{
    private List<VideoThemeItem> data;

    public List<VideoThemeItem> getData()
    {
        return data;
    }
}
