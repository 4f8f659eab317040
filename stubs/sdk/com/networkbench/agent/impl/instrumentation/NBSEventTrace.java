// Stand-in for the Tingyun APM agent's UI event trace: counts traced clicks and touches instead of reporting them.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public class NBSEventTrace {
    private static int tracedEvents;

    public static void onClickEvent(View view) {
        tracedEvents++;
    }

    public static void onTouchEvent(View view, MotionEvent event) {
        tracedEvents++;
    }

    public static int getTracedEvents() {
        return tracedEvents;
    }
}
