package com.zalvovel.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread Handler; its owner clears it with removeCallbacksAndMessages(null) when it goes
 * away.
 */
public class SafeHandler extends Handler {

    public SafeHandler() {
        super(Looper.getMainLooper());
    }
}
