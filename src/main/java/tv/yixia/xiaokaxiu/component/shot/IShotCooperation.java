/*
 * Adds two shot-specific request codes for generalChannel to the base host callbacks.
 */
package tv.yixia.xiaokaxiu.component.shot;

import tv.yixia.xiaokaxiu.component.IBaseCooperation;

public interface IShotCooperation extends IBaseCooperation {

    String what_checkUserAlreadyLogin = "what_module_shotUserAlreadyLogin";

    String what_checkShotApkInstall = "what_module_shotApkInstall";

}
