// Stand-in for the QQ (Tencent Connect) SDK: no QQ app answers, so results carry nothing.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {

    /** Hands an activity result to the listener of a pending QQ call; there is never one here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
