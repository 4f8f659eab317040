/*
 * Base for the event objects in this package: each carries one string tag, set at construction,
 * that subscribers read through getEventbusEvent to tell which sender or purpose an event belongs
 * to.
 */
package com.yixia.xiaokaxiu.model.eventbus;

import com.yixia.libs.android.dao.SXBaseModel;

public class BaseEventbusEvent extends SXBaseModel {
    
	/**
	 * 事件类型(目前用于识别是谁发送的事件)
	 */
    private String eventbusEvent;
    
    public BaseEventbusEvent(String eventbusEvent) {
    	setEventbusEvent(eventbusEvent);
	}

	public String getEventbusEvent() {
		return eventbusEvent;
	}

	public void setEventbusEvent(String eventbusEvent) {
		this.eventbusEvent = eventbusEvent;
	}

}
