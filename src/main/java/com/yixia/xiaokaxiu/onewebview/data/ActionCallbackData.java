/*
 * Holds a callback payload that maps each action name to whether it is supported. setActions
 * stores the given map itself.
 */
package com.yixia.xiaokaxiu.onewebview.data;

import java.util.HashMap;

/**
 * 原生能力检查回调数据: 每个action是否支持
 */
public class ActionCallbackData extends BaseCallbackData {
    HashMap<String, Boolean> actions;

    public HashMap<String, Boolean> getActions() {
        return actions;
    }

    public void setActions(HashMap<String, Boolean> actions) {
        this.actions = actions;
    }
}
