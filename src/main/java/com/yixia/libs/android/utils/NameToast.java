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
				if (msg.obj instanceof Object[]) {
					Object[] args = (Object[]) msg.obj;
					Toast.makeText((Context) args[0], (String) args[1], Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
				}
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
		// All callers share these fields; each message carries its own context and text for the toast.
		context = mContext;
		str = msg;
		mHandler.sendMessage(mHandler.obtainMessage(SHOW, new Object[]{mContext, msg}));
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
