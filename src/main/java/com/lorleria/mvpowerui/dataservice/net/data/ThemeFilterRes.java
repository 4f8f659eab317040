package com.lorleria.mvpowerui.dataservice.net.data;

import java.util.List;

/**
 * Filter list response: the result code and the filters.
 */
public class ThemeFilterRes extends CommonRes
{
    private List<VideoFilterItem> data;

    public List<VideoFilterItem> getData()
    {
        return data;
    }
}
