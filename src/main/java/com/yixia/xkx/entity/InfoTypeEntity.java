/*
 * One option of the profile option picker (such as a sex); getPickerViewText is the text the
 * picker shows and hands back on selection.
 */
package com.yixia.xkx.entity;

import com.contrarywind.interfaces.IPickerViewData;

public class InfoTypeEntity implements IPickerViewData {

    private String name;

    public InfoTypeEntity(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
