// Stand-in for the SenseAR SDK's parser of a group's "extend" JSON: a flat object read into a string map.
package com.sensetime.sensear.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonExtendParser {
    public static Map<String, String> parse(String json) {
        Map<String, String> result = new HashMap<>();
        if (json == null) {
            return result;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            Logger.warn("JsonExtendParser", "bad extend json: " + e.getMessage());
        }
        return result;
    }
}
