// Stand-in for Umeng Push's registration callback: told whether the device got a push token.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
