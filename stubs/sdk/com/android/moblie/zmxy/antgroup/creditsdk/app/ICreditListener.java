// Stand-in for the Zhima credit SDK's result callback (identity-verification service, not rebuilt).
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.os.Bundle;

public interface ICreditListener {
    void onComplete(Bundle retData);

    void onError(Bundle retData);

    void onCancel();
}
