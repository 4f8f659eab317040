/*
 * Supplies common event parameters and uploads batches of log events. getCommonParams adds
 * server-adjusted time and a new unique ID on every call. deliver wraps the batch under "event" in
 * a JSON object built from the signing headers and posts it through the ApiManager logger service.
 * It returns true only when that call completes without an exception and with a success status.
 */
package com.yixia.xiaokaxiu.statistic;

import android.support.annotation.Nullable;

import com.zalvovel.interceptor.SignInterceptor;
import com.yixia.log.LogDeliverer;
import com.yixia.xiaokaxiu.app.ApiManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.yixia.tv.lab.log.Logger;

public class BoboLogDeliverer implements LogDeliverer {
    @Nullable
    @Override
    public Map<String, String> getCommonParams(String channel) {
        Map<String, String> args = new HashMap<>();
        args.put("time", "" + ServerTimeSync.getServerTimeSeconds());
        args.put("_uniqueId", UniqueIdGenerator.createUniqueId(channel));
        return args;
    }

    @Override
    public boolean deliver(JSONArray jsonArray) {
        // A null or empty batch returns false without any network call.
        if (jsonArray == null || jsonArray.length() == 0) {
            return false;
        }

        Map<String, String> headers = SignInterceptor.getHeaderParams();
        // Header entries become top-level fields beside "event", and a header named "event" is
        // replaced by the batch.
        JSONObject logJsonObject = new JSONObject(headers);
        try {
            logJsonObject.put("event", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        if (Logger.isEnabled()) Logger.debugLong("BoboDeliverImpl", logJsonObject.toString());

        try {
            RequestBody logBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), logJsonObject.toString());
            // Any exception from building or sending the request makes deliver return false.
            if (!ApiManager.Companion.getInstance().getLogger().sendLogger(logBody).execute().isSuccessful()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
