/*
 * Enumerates the left-menu entries and tracks which one is currently selected.
 */
package com.yixia.xiaokaxiu.view.menu;

public class MenuNumber {
	public enum MenuNumberType {
		left_menu_recording_video, left_menu_wonderful_show, left_menu_help_hot, left_menu_music_data, left_menu_local_video, left_menu_add_friend, left_menu_setting
	};

	/**
	 * Static and mutable, so one selection is shared by every caller; it starts at recording
	 * video.
	 */
	public static MenuNumberType menuselectNumber = MenuNumberType.left_menu_recording_video;

}
