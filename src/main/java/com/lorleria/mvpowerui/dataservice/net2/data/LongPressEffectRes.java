package com.lorleria.mvpowerui.dataservice.net2.data;

import com.lorleria.mvpowerui.dataservice.net.data.CommonRes;

/**
 * Response of the long-press effect list request: the result code.
 */
public class LongPressEffectRes extends CommonRes
{
}
