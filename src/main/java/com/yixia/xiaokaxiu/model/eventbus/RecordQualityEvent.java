/*
 * Event carrying one float reading from recording, readpixel, for the quality log report.
 * RECORD_QUALITY_REPORT is the tag declared for it, and the constructor stores the value through
 * the setter.
 */
package com.yixia.xiaokaxiu.model.eventbus;

public class RecordQualityEvent extends BaseEventbusEvent{

	/**录制的日志上报*/
	public static final String RECORD_QUALITY_REPORT = "record_quality_report";
	
	
	private float readpixel;
	
	public RecordQualityEvent(String eventbusEvent,float readpixel) {
		super(eventbusEvent);
		setReadpixel(readpixel);
	}

	public float getReadpixel() {
		return readpixel;
	}

	public void setReadpixel(float readpixel) {
		this.readpixel = readpixel;
	}
	
	

}
