/*
 * Maps a birthday to a star-sign name written in Chinese. The int overload does a range lookup on
 * a number built as month*100+day, and the String overload cuts that number out of a date string.
 */
package com.yixia.util;

public class ConstellationUtils {
    /**
    *根据日期取得星座
    *
    *
    *
    */
    public static String getConstellation(int date)
    {
        String ConStellation = "";
        // The ranges run without gaps from 121 to 1221, and the last branch takes everything else,
        // so every int gets a name. Invalid values still map, e.g. 150 to 水瓶座 and 0 to 魔羯座.
        if (date >= 121 && date <= 219)
            ConStellation += "水瓶座";
        else if (date >= 220 && date <= 320)
            ConStellation += "双鱼座";
        else if (date >= 321 && date <= 420)
            ConStellation += "白羊座";
        else if (date >= 421 && date <= 521)
            ConStellation += "金牛座";
        else if (date >= 522 && date <= 621)
            ConStellation += "双子座";
        else if (date >= 622 && date <= 722)
            ConStellation += "巨蟹座";
        else if (date >= 723 && date <= 823)
            ConStellation += "狮子座";
        else if (date >= 824 && date <= 923)
            ConStellation += "处女座";
        else if (date >= 924 && date <= 1023)
            ConStellation += "天秤座";
        else if (date >= 1024 && date <= 1122)
            ConStellation += "天蝎座";
        else if (date >= 1123 && date <= 1221)
            ConStellation += "射手座";
        else if (date >= 1222 || date <= 120)
            ConStellation += "魔羯座";
        return ConStellation;
    }
    /**
    *根据时间取得星座的名字
    *
    *
    *
    */
    public static String getConstellation(String brithday)
    {
	    String ConStellation = "";
	    // Null, "" and the literal text "null" all give "".
	    if(null==brithday||brithday.equals("null")||brithday.equals(""))
	    {
	    	ConStellation +="";
	    }else
	    {
	    	try{
				{
				    // Expects the month at characters 5–6 and the day at 8–9, so "1990-07-15"
				    // gives 715 and 巨蟹座. Shorter or non-numeric text throws, the exception is
				    // swallowed, and the result is "".
				    String month = brithday.substring(5, 7);
				    String day = brithday.substring(8, 10);
				    int date=Integer.parseInt(month+day);
				    ConStellation += getConstellation(date);
				}
	    	}catch(Exception e)
	    	{
	    	}
    	}
    	return ConStellation;
    }
}
