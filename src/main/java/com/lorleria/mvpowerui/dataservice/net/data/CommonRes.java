/*
 * Holds a response's integer result code, kept in result and exposed through getCode and setCode.
 */
package com.lorleria.mvpowerui.dataservice.net.data;

public class CommonRes
{
    private int   result;

    public int getCode()
    {
        return result;
    }

    public void URLDecode()
    {
    }

    public void setCode( int result )
    {
        this.result = result;
    }
}
