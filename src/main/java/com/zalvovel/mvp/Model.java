package com.zalvovel.mvp;

/**
 * model职责接口
 *
 */
public interface Model {

}
