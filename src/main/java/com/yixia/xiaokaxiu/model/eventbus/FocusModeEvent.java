/*
 * Event telling listeners that the follow state of a member changed. Alongside its tag, such as
 * one of the two constants declared here, it carries the member id and an int follow flag.
 */
package com.yixia.xiaokaxiu.model.eventbus;

public class FocusModeEvent extends BaseEventbusEvent{

	/**关注指令，防止重复操作*/
	public static final String VIDEO_LIST_PERSON_FOCUS = "VIDEO_LIST_PERSON_FOCUS";
	public static final String VIDEO_LIST_PERSON_FOCUS_AGAIN = "VIDEO_LIST_PERSON_FOCUS_AGAIN";
	public long mMemberId;//用户ID
	public int isFocus;//是否关注
	
	public FocusModeEvent(String eventbusEvent,int isFocus,long memberId) {
		super(eventbusEvent);
		this.isFocus = isFocus;
		this.mMemberId = memberId;
	}

	
}
