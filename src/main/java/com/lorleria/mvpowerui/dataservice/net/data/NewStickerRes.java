package com.lorleria.mvpowerui.dataservice.net.data;

/**
 * Response of the new-sticker count request: the result code.
 */
public class NewStickerRes extends CommonRes
{
}
