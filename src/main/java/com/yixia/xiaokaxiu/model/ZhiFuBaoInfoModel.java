/*
 * Holds the member's Alipay account read from a Gson JsonObject. initWithDataDic calls get on the
 * object without a null check, so callers must pass a non-null object.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

/** The member's bound Alipay account. */
public class ZhiFuBaoInfoModel extends SXBaseModel {

    private String payaccount;

    public String getPayaccount() {
        return payaccount;
    }

    /** An absent or JSON-null "payaccount" becomes "". */
    public static ZhiFuBaoInfoModel initWithDataDic(JsonObject dictionary) {
        ZhiFuBaoInfoModel model = new ZhiFuBaoInfoModel();
        // Looks the key up again for each check and for the read; the three lookups see the same
        // element.
        model.payaccount = dictionary.get("payaccount") == null || dictionary.get("payaccount").isJsonNull()
                ? "" : dictionary.get("payaccount").getAsString();
        return model;
    }
}
