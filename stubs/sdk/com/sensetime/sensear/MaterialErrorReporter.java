// Stand-in for the SenseAR SDK's material error reporter: the report server is not had, so errors are logged.
package com.sensetime.sensear;

import com.sensetime.sensear.utils.Logger;

class MaterialErrorReporter {
    static void report(String materialId, int code) {
        Logger.warn("MaterialErrorReporter", "material " + materialId + " failed: " + code);
    }
}
