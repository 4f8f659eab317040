package com.ixvidex.st.log;

import com.ixvidex.st.utils.Logger;

/** Error-level messages of the stats service, shown when its log is switched on. */
public class DebugLog {
    public static void error(String message) {
        Logger.log("E " + message);
    }
}
