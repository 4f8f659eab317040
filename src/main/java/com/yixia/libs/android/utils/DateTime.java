/*
 * Wraps a Date and a Calendar set to it, using the default time zone, and reads calendar fields
 * and simple strings from them. Each constructor and setTime assign date first and then copy it
 * into calendar, so both stay in step. All getters read only calendar. The static getDateFromStr
 * parses text with a caller-given pattern into epoch milliseconds.
 */
package com.yixia.libs.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateTime {
	Date date = null;
	Calendar calendar = Calendar.getInstance();

	public DateTime() {
		date = new Date();
		calendar.setTime(date);
	}

	/**
	 * 
	 * @param time
	 *            : millisecond
	 */
	public DateTime(long time) {
		date = new Date(time);
		calendar.setTime(date);
	}
	
	public DateTime(Date time) {
		date = time;
		calendar.setTime(date);
	}
	
	public void setTime(long time){
		date = new Date(time);
		calendar.setTime(date);
	}
	
	public void setTime(){
		date = new Date();
		calendar.setTime(date);
	}
	
	public int getYear(){
		return calendar.get(Calendar.YEAR);
	}
	
	public int getMonth(){
		// Calendar.MONTH is zero-based, so 1 is added to give months 1 to 12.
		return calendar.get(Calendar.MONTH)+1;
	}
	
	public int getDay(){
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	public int getHour(){
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	public int getMinute(){
		return calendar.get(Calendar.MINUTE);
	}
	
	public int getSecond(){
		return calendar.get(Calendar.SECOND);
	}
	
	/**
	 * 
	 * @return 格式: yyyy-MM-dd (yyyy代表年，MM代表月，dd代表日)
	 */
	public String getDate(){
		StringBuffer sb = new StringBuffer();
		// Each part is appended as a plain int, with no zero padding.
		sb.append(getYear()).append("-").append(getMonth()).append("-").append(getDay());
		return sb.toString();
	}
	
	/**
	 * 
	 * @return 格式: HH:mm:ss (HH代表时，mm代表分，s代表秒)
	 */
	public String getTime(){
		StringBuffer sb = new StringBuffer();
		sb.append(getHour()).append(":").append(getMinute()).append(":").append(getSecond());
		return sb.toString();
	}
	
	/**
	 * 
	 * @return 格式: yyyy-MM-dd HH:mm:ss (yyyy代表年，MM代表月，dd代表日，HH代表时，mm代表分，s代表秒)
	 */
	public String getDateTime(){
		StringBuffer sb = new StringBuffer();
		sb.append(getDate()).append(" ").append(getTime());
		return sb.toString();
	}
	
	public int getSimpleTime(){
		// Seconds since midnight, ignoring seconds: 14:30 gives 14*3600 + 30*60 = 52200.
		return getHour() * 3600 + getMinute() * 60;
	}
	
	/**
	 * 时间字符串转long型, 解析失败时返回当前时间
	 */
	public static long getDateFromStr(String str, String format) {
		// Read before parsing, so an invalid pattern or unparseable text returns the current time
		// instead of throwing.
		long longDate = System.currentTimeMillis();
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			longDate = formatter.parse(str).getTime();
		} catch (Exception e) {
			
		}
		return longDate;
	}
}
