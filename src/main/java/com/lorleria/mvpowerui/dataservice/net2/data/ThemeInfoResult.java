package com.lorleria.mvpowerui.dataservice.net2.data;

import com.lorleria.mvpowerui.dataservice.net.data.CommonRes;

/**
 * Response of the theme info request: the result code.
 */
public class ThemeInfoResult extends CommonRes
{
}
