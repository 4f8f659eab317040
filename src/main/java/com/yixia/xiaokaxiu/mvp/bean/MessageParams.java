/*
 * Mutable public timestamps, one per message category, each starting at 0.
 */
package com.yixia.xiaokaxiu.mvp.bean;

public class MessageParams {

    public long fanLastActionTime = 0;
    public long likedLastActionTime = 0;
    public long atLastActionTime = 0;
    public long commentLastActionTime = 0;
    public long systemLastActionTime = 0;

}
