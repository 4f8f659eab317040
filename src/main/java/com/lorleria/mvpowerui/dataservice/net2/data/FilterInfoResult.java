package com.lorleria.mvpowerui.dataservice.net2.data;

import com.lorleria.mvpowerui.dataservice.net.data.VideoFilterItem;

/**
 * Filter info response: result 1 on success, with the filter.
 */
public class FilterInfoResult
{
    private int result;
    private VideoFilterItem data;

    public int getResult()
    {
        return result;
    }

    public VideoFilterItem getData()
    {
        return data;
    }
}
