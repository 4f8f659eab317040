/*
 * View contract that adds, beyond ErrorView, a call to select an int position.
 */
package com.yixia.xiaokaxiu.mvp.contract;

public interface PositionView extends ErrorView {

    void selectPosition(int position);

}
