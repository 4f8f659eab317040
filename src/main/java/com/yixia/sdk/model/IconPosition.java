package com.yixia.sdk.model;

/** Corner of an ad view where the ad mark is shown. */
public enum IconPosition {
    LEFT_UP, LEFT_DOWN, RIGHT_DOWN
}
