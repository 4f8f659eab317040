package com.zalvovel.mvp;

/**
 * view层职责接口
 *
 */

public interface View2 {

}
