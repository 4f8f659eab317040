/*
 * Lazily created singleton that records live activities in a Stack behind a SoftReference. Before
 * each push or remove, ensureStack replaces a cleared reference with a fresh empty stack, so
 * stackRef.get() is non-null when used.
 */
package com.zalvovel.base;

import android.app.Activity;

import java.lang.ref.SoftReference;
import java.util.Stack;

/**
 * activity栈管理
 */

public class ActivityStack {

  private Stack<Activity> activityStack = new Stack<Activity>();

  private SoftReference<Stack<Activity>> stackRef = new SoftReference<Stack<Activity>>(activityStack);

  private static ActivityStack instance;

  private ActivityStack() {

  }

  /**
   * Synchronizing the lazy creation keeps concurrent first calls from building two instances.
   */
  public synchronized static ActivityStack getInstance() {

    if (instance == null) {
      instance = new ActivityStack();
    }

    return instance;
  }

  public void pushActivity(Activity act) {

    ensureStack();

    stackRef.get().add(act);
  }

  private void ensureStack() {

    if (stackRef.get() == null) {
      activityStack = new Stack<Activity>();

      stackRef = new SoftReference<Stack<Activity>>(activityStack);
    }
  }

  public void removeActivity(Activity act) {

    ensureStack();

    // A null activity is ignored, and removing an activity that is not present changes nothing.
    if (act != null) {
      stackRef.get().remove(act);
    }
  }
}
