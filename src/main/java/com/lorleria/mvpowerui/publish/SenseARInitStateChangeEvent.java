/*
 * Carries which SenseAR setup step, authorization or license check, produced a state change. The
 * value is fixed when the event is built and read back through getStateChangeType.
 */
package com.lorleria.mvpowerui.publish;

import com.lorleria.mvpowerui.publish.external_impl.MVUSenseARInitializer;

public class SenseARInitStateChangeEvent {
    private MVUSenseARInitializer.StateChangeType mStateChangeType;

    public SenseARInitStateChangeEvent(MVUSenseARInitializer.StateChangeType stateChangeType) {
        mStateChangeType = stateChangeType;
    }

    public MVUSenseARInitializer.StateChangeType getStateChangeType() {
        return mStateChangeType;
    }
}
