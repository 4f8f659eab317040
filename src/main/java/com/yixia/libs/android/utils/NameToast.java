package com.yixia.libs.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class NameToast {
	public static final short SHOW = 0x10;
	public static String str;
	public static Context context;
	/**
	 * This Handler binds to the looper of the thread that first loads the class, which must
	 * therefore have one.
	 */
	public static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW:
				Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 线程安全显示Toast
	 * @param mContext
	 * @param msg
	 */
	public static void show(Context mContext,String msg){
		// All callers share these fields, and the toast shows the values present when the message
		// is handled.
		context = mContext;
		str = msg;
		mHandler.sendEmptyMessage(SHOW);
	}


	/**
	 * 线程安全显示Toast
	 * @param mContext
	 * @param id
	 */
    public static void show(Context mContext,int id){
    	String msg=mContext.getResources().getString(id);
    	show(mContext,msg);
    }

}
