/*
 * One message that someone liked a video of the current user: who, which video and when; the same
 * fields as a mention message.
 */
package com.yixia.xiaokaxiu.mvp.bean;

public class LikedBean extends AboutMeBean {
}
