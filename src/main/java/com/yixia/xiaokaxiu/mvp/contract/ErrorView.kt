/*
 * Common failure callback that every view contract in this package extends.
 */
package com.yixia.xiaokaxiu.mvp.contract

interface ErrorView {
    fun onError(throwable: Throwable)
}
