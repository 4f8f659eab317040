package com.lorleria.mvpowerlibrary.wrapper.edit;

/**
 * Pressable video plus its edit range, both ends in milliseconds.
 */
public interface MVEVideoEditInfo {

    MVEPressableVideo getPressVideo();

    /**
     * 开始编辑时间 毫秒
     * @return time in
     */
    int getStartVideoTimeMS();

    /**
     * 结束编辑时间 毫秒
     * @return time out
     */
    int getEndVideoTimeMS();
}
