package com.lorleria.mvpowerlibrary.wrapper.edit;

import com.lorleria.mvpowerlibrary.wrapper.MVEEffect;

/**
 * 时间特效基类
 */
public interface MVETimeEffect extends MVEEffect {

    /**
     * 时间特效类型
     */
    enum Type {
        /**
         * 普通（无时间特效）
         */
        Normal,
        /**
         * 抖动
         */
        Shake,
        /**
         * 慢动作
         */
        SlowMotion,
        /**
         * 回退
         */
        Reverse;
    }

    /**
     * 获取特效类型
     *
     * @return Type
     */
    Type getEffectType();

    /**
     * 获取当前时间特效的毫秒时长
     *
     * @return 时长
     */
    int getTimeMS();

}
