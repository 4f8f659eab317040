/*
 * Groups the string constants used as request codes and Bundle keys on the channel between the
 * host and components. The nested annotations only group constants; their empty @StringDef lists
 * no allowed values. Request codes are built from two prefixes, so the prefix tells the kind of
 * request.
 */
package tv.yixia.xiaokaxiu.component;

import android.support.annotation.StringDef;

public interface ParamsDef {

    @StringDef()
    @interface ParamsBundleKeyDef {
        String bundle_type = "_type";
        String bundle_data = "_data";
        String bundle_requestCode = "_requestCode";
    }

    @StringDef()
    @interface ParamsBundleValueDef {

        String bundle_reLogin = "_reLogin";
    }

    @StringDef()
    @interface ParamsWhatDef {
        //用于区分是打开Activity
        String prefix_openActivity = "what_activity_";
        // 用于区分是IPC通信
        String prefix_ipc = "what_ipc_";

        /**
         * For example, this evaluates to "what_ipc_getUserId" and what_requestLogin to
         * "what_activity_requestLogin".
         */
        String what_getUserId = prefix_ipc + "getUserId";
        String what_getAccessToken = prefix_ipc + "getAccessToken";
        String what_getRefreshToken = prefix_ipc + "getRefreshToken";
        String what_updateAccessToken = prefix_ipc + "syncToken";
        String what_getFudid = prefix_ipc + "getFudid";
        String what_getAbId = prefix_ipc + "getAbId";
        /**
         * 请求登录
         */
        String what_requestLogin = prefix_openActivity + "requestLogin";
    }

    @StringDef()
    @interface ReturnValueKeyDef {
        String return_data = "return_data";
    }
}
