// Stand-in for the OPPO push SDK's callback (vendor jar, not served): the registration result.
package com.coloros.mcssdk.callback;

public interface PushCallback {
    void onRegister(int code, String registerId);
}
