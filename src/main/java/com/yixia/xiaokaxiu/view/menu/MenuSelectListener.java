/*
 * Callback invoked with the enum value of the chosen left-menu entry.
 */
package com.yixia.xiaokaxiu.view.menu;

public interface MenuSelectListener {

	void onItemSelect(MenuNumber.MenuNumberType mSelectNumber);
}
