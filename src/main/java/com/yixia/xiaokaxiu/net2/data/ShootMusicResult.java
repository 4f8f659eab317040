/*
 * Adds no fields, so a parsed answer keeps only result and msg.
 */
package com.yixia.xiaokaxiu.net2.data;

public class ShootMusicResult extends BaseResult {
}
