package com.ixvidex.st.task;

/** Told when a report task begins and when it is done. */
public interface ReportStateListener {
    void onStateStart();

    void onStateEnd();
}
