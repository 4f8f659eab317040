package com.lorleria.mvpowerui.dataservice.net2.data;

import com.lorleria.mvpowerui.dataservice.net.data.CommonRes;

/**
 * Response of the long-press effect info request: the result code.
 */
public class LongPressEffectInfoRes extends CommonRes
{
}
