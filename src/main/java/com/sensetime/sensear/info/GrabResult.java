/*
 * Uses the same lazy code-to-message lookup as the ad-confirm results, here for grab results with
 * codes 0 through 4.
 */
package com.sensetime.sensear.info;

import java.util.HashMap;

public class GrabResult {
    //抢单成功
    public static final int GRAB_SUCCESS = 0;
    //未开始
    public static final int GRAB_NOT_STARTED = 1;
    //已过期
    public static final int GRAB_EXPIRED = 2;
    //已抢完
    public static final int GRAB_OUT_OF_STOCK = 3;
    //已下架
    public static final int GRAB_OFF_SHELF = 4;

    private static final HashMap<Integer,String> messages = new HashMap<>();

    private static boolean initialized = false;

    private static void initMessages(){
        if(!initialized){
            messages.put(GRAB_SUCCESS,"Grab result: Success");
            messages.put(GRAB_NOT_STARTED,"Grab result: Not Start");
            messages.put(GRAB_EXPIRED,"Grab result: Expired");
            messages.put(GRAB_OUT_OF_STOCK,"Grab result: Out Of Stock");
            messages.put(GRAB_OFF_SHELF,"Grab result: Off Shelf");

            initialized = true;
        }
    }

    /**
     * For example getInfo(3) yields "Grab result: Out Of Stock". A code outside 0 to 4, including
     * a negative one, returns an empty string rather than null.
     */
    public static String getInfo(int code){
        initMessages();

        String retString = "";
        if(messages.containsKey(code)){
            retString = messages.get(code);
        }

        return retString;
    }

}
