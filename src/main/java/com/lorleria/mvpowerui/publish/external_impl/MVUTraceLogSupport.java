/*
 * Logging contract built on TraceLogBase. It has one method for trace events and one for server
 * events, which also take a path. The parameter map may be null in both.
 */
package com.lorleria.mvpowerui.publish.external_impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

import unnamed.TraceLogBase;

/**
 * 日志上报
 */
public interface MVUTraceLogSupport extends TraceLogBase {
    void addTraceLog(@NonNull String eventId, @Nullable Map<String, String> params);

    void addServerLog(@NonNull String eventId, @NonNull String path, @Nullable Map<String, String> params);

}
