/*
 * Keeps HTTP headers as a serializable name-to-value map in first-insertion order. Both
 * constructors create the map before anything is put, so the other methods can use it directly.
 */
package com.yixia.libs.android.net2.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class SXHttpHeaders implements Serializable {
    private static final long serialVersionUID = 7369819159227055048L;

    public LinkedHashMap<String, String> headersMap;

    public SXHttpHeaders() {
        init();
    }

    public SXHttpHeaders(String key, String value) {
        init();
        put(key, value);
    }

    private void init() {
        headersMap = new LinkedHashMap<>();
    }

    /**
     * A null key or value is silently dropped. Putting an existing name replaces its value but
     * keeps the entry's original position.
     */
    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        headersMap.put(key, value);
    }

    /**
     * Copies every entry of another header set, and its values win on shared names. A null or
     * empty set leaves this one unchanged.
     */
    public void put(SXHttpHeaders headers) {
        if (headers != null && headers.headersMap != null && !headers.headersMap.isEmpty()) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public String remove(String key) {
        return headersMap.remove(key);
    }

    public void clear() {
        headersMap.clear();
    }

    @Override
    public String toString() {
        return "SXHttpHeaders{" +
                "headersMap=" + headersMap +
                '}';
    }


    public static String getUserAgent() {
        return null;
    }
}
