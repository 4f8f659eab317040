/*
 * Keeps one shared stack of activities: callers push each one as it opens, the top is the newest,
 * and every pop goes through popActivity, which finishes the activity and drops it from the stack
 * so the two stay in step.
 */
package com.yixia.libs.android.controller;

import android.app.Activity;

import java.util.Stack;

@SuppressWarnings("unchecked")
public class SXActivityStackManager {

	private static SXActivityStackManager sharedInstance;

	public static SXActivityStackManager getSharedInstance() {
		// The class lock lets only the first caller create the instance and its stack together, so
		// no caller gets the instance without a stack.
		synchronized (SXActivityStackManager.class) {
			if (sharedInstance == null) {
				sharedInstance = new SXActivityStackManager();
				sharedInstance.mActivityStack = new Stack<Activity>();
			}
		}
		return sharedInstance;
	}

	private Stack<Activity> mActivityStack;

	public void popActivity(Activity activity) {
		if (activity != null) {
			// An activity that is not on the stack is still finished; remove then just returns
			// false.
			activity.finish();
			mActivityStack.remove(activity);
		}
	}

	public Activity currentActivity() {
		return mActivityStack.size() == 0 ? null : mActivityStack.lastElement();
	}

	public void pushActivity(Activity activity) {
		mActivityStack.add(activity);
	}

	/**
	 * 结束指定类名的上面的所有Activity
	 * 
	 * @param clsss
	 */
	public void popTopActivitys(Class<Activity> clsss) {
		Activity top;
		// Pops from the top until an activity of the given class is on top, and that one stays;
		// e.g. stack A,B,C,D with B's class finishes D, then C. With no match the stack empties.
		while ((top = currentActivity()) != null) {
			if (top.getClass().equals(clsss)) {
				break;
			}
			popActivity(top);
		}
	}

	/**
	 * 结束指定类名的Activity
	 * 
	 * @param clsss
	 */
	public void popClsssActivitys(Class<Activity> clsss, Activity openactivity) {
		if (null != mActivityStack && 0 != mActivityStack.size())
			for (int i = 0;; i++) {
				Activity theActivity = mActivityStack.get(i);
				if (theActivity == null)
					break;
				// openactivity is spared, so the instance of the class that was just opened
				// survives the sweep.
				if (theActivity.getClass().equals(clsss)
						&& theActivity != openactivity) {
					popActivity(theActivity);
					// the removed entry shifted the rest down by one
					i--;
				}
				if (i >= mActivityStack.size() - 1)
					break;
			}
	}

	/**
	 * 结束所有Activity
	 */
	public void popAllActivitys() {
		Activity top;
		while ((top = currentActivity()) != null) {
			popActivity(top);
		}
	}

	/**
	 * 栈中Activity的数量
	 */
	public int getBackStackEntryCount() {
		return mActivityStack.size();
	}

	/**
	 * 获得指定的Activity
	 * 
	 * @param cls
	 * @return
	 */
	public Activity getClsssActivitys(Class cls) {
		if (null != mActivityStack && 0 != mActivityStack.size())
			for (int i = 0;; i++) {
				// Scans from the bottom, so the oldest match wins: for A,B1,C,B2 with B's class it
				// returns B1.
				Activity theActivity = mActivityStack.get(i);
				if (theActivity == null)
					return null;
				if (theActivity.getClass().equals(cls))
					return theActivity;
				if (i >= mActivityStack.size() - 1)
					break;
			}
		return null;
	}
}
