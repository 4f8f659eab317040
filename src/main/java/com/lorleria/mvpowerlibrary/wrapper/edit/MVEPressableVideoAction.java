/*
 * Describes one pressable video action; submit returns its edit info.
 */
package com.lorleria.mvpowerlibrary.wrapper.edit;

public interface MVEPressableVideoAction {
    MVEVideoEditInfo submit();
}
