package com.yixia.xiaokaxiu;

public interface OnKeyDownListener {

    /**
     * Takes no arguments and returns nothing, so any state an implementer needs must be held by
     * the implementer itself.
     */
    void toDo();
}
