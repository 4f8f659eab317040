package com.lorleria.mvpowerui.dataservice.net2.data;

/**
 * Record configuration response: result 1 on success, with the screen (record quality) setting.
 */
public class AndroidRecordConfigResult
{
    private int result;
    private Data data;

    public int getResult()
    {
        return result;
    }

    public Data getData()
    {
        return data;
    }

    public static class Data
    {
        private String screen;

        public String getScreen()
        {
            return screen;
        }
    }
}
