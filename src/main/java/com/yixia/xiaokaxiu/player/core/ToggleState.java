/*
 * Abstract holder of one boolean flag, false until setFlag is called.
 */
package com.yixia.xiaokaxiu.player.core;

public abstract class ToggleState {
    private boolean flag = false;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
