/*
 * Request body that turns one user setting (a notification switch) on or off; type names the setting.
 */
package com.yixia.xkx.entity.body;

public class SwitchBody {

    private int type;

    public SwitchBody(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
