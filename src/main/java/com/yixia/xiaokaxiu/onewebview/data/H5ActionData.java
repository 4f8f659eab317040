/*
 * Holds a page request listing the action names whose native support is checked.
 */
package com.yixia.xiaokaxiu.onewebview.data;

import java.util.List;

/**
 * 检查原生能力实体类
 */
public class H5ActionData extends H5BaseData {
    List<String> actions;

    public List<String> getActions() {
        return actions;
    }
}
