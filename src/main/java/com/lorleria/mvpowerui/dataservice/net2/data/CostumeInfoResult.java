package com.lorleria.mvpowerui.dataservice.net2.data;

import com.google.gson.JsonObject;

/**
 * Costume (sticker material) info response: the material's data as the server sends it.
 */
public class CostumeInfoResult
{
    private int result;
    private JsonObject data;

    public int getResult()
    {
        return result;
    }

    public JsonObject getData()
    {
        return data;
    }
}
