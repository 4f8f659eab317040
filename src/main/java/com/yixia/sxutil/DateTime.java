/*
 * Holds one moment as a Calendar in the default time zone and locale, and reads its date and time
 * fields from it. The constructors and both setTime overloads replace the moment and resync the
 * calendar. The string methods build unpadded text from the field getters, and the static parser
 * does not touch any instance.
 */
package com.yixia.sxutil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateTime 
{
	
	Date currentDate = null;
	/**
	 * All getters read this calendar, so it must be reset whenever currentDate changes.
	 */
	Calendar calendar = null;
	
	public DateTime() 
	{	
		calendar = Calendar.getInstance();
		currentDate = new Date();
		calendar.setTime(currentDate);
	}

	//时间戳
	public DateTime(long time) 
	{
		calendar = Calendar.getInstance();
		currentDate = new Date(time);
		calendar.setTime(currentDate);
	}
	
	public DateTime(Date date)
	{
		calendar = Calendar.getInstance();
		currentDate = date;
		calendar.setTime(currentDate);
	}
	
	public void setTime(long time)
	{
		currentDate = new Date(time);
		calendar.setTime(currentDate);
	}
	
	public void setTime()
	{
		currentDate = new Date();
		calendar.setTime(currentDate);
	}
	
	public int getYear()
	{
		return calendar.get(Calendar.YEAR);
	}
	
	//需要记得 +1
	public int getMonth()
	{
		// Calendar.MONTH counts from 0, so March reads as 2 and is returned as 3.
		return (calendar.get(Calendar.MONTH) + 1);
	}
	
	public int getDay()
	{
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	public int getHour()
	{
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	public int getMinute()
	{
		return calendar.get(Calendar.MINUTE);
	}
	
	public int getSecond()
	{
		return calendar.get(Calendar.SECOND);
	}
	
	public String getDate()
	{
		// Fields are not zero-padded: 5 March 2012 gives "2012-3-5".
		return (new StringBuffer().append(getYear()).append("-").append(getMonth()).append("-").append(getDay())).toString();
	}
	
	public String getTime()
	{
		return (new StringBuffer().append(getHour()).append(":").append(getMinute()).append(":").append(getSecond())).toString();
	}
	
	public String getDateTime()
	{
		return (new StringBuffer().append(getDate()).append(" ").append(getTime())).toString();
	}
	
	/**
	 * @return 当天已过去的秒数（只计小时和分钟）
	 */
	public int getSimpleTime()
	{
		// Seconds are ignored: 13:45:30 gives 13*3600 + 45*60 = 49500.
		return ((getHour() * 3600 ) + (getMinute() * 60 ));
	}
	
	/**
	 * 时间string转long，解析失败时返回当前时间
	 * @param sTime  2012-12-12 12:12:12
	 * @return long
	 */
	public static long getDateFromStr(String sTime,String format){
        // Kept as the result when parsing throws, for example when sTime does not match format.
        long longDate = System.currentTimeMillis();

        try {
            SimpleDateFormat  sd = new SimpleDateFormat(format);            
            Date date = sd.parse(sTime);
            longDate = date.getTime();
        } catch (Exception e) {
        }
        
        return longDate;
    }
}
