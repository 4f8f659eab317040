package com.yixia.xiaokaxiu.net2.data;

/** Common part of a user action report. */
public class UserCommonActionInfo {
}
