// Stand-in for the SenseAR SDK's native licence check: the licence stays in force, so every check refuses and no active code is made.
package com.sensetime.sensear;

import android.content.Context;

class SenseArLicenseCheckJni {
    static boolean checkActiveCodeWithLicenseData(Context context, String activeCode, int codeLength, byte[] data,
                                                  int dataLength, Integer duration) {
        return false;
    }

    static boolean checkActiveCodeWithLicensePath(Context context, String activeCode, int codeLength, String licensePath,
                                                  Integer duration) {
        return false;
    }

    static String generateActiveCodeWithLicenseData(Context context, byte[] data, int dataLength, Integer duration) {
        return null;
    }

    static String generateActiveCodeWithLicensePath(Context context, String licensePath, Integer duration) {
        return null;
    }
}
