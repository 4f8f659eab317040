/*
 * Query side of SenseAR setup: callers read the current authorization state and can ask for setup
 * to run again. StateChangeType names which step reported a change.
 */
package com.lorleria.mvpowerui.publish.external_impl;

/**
 * 商汤AR初始化过程的相关状态获取
 */
public interface MVUSenseARInitializer {
    enum AuthState {
        None,
        Success,
        Failed,
        FailedNoNetwork,
        Doing
    }

    enum StateChangeType {
        Auth,
        LicenseCheck
    }

    AuthState getAuthState();
    void retry();
}
