/*
 * Collects request parameters in two insertion-ordered maps, text in urlParamsMap and files in
 * fileParamsMap, so they are read back in the order first added. A key can hold several values:
 * put("id", "1") then put("id", "2") gives id → [1, 2]. A null key or value is ignored without
 * error.
 */
package com.yixia.libs.android.net2.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The parameters of a request: text values (query or form fields) and files to upload. */
public class SXHttpParams implements Serializable {
    private static final long serialVersionUID = 1L;

    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        if (!urlParamsMap.containsKey(key)) {
            urlParamsMap.put(key, new ArrayList<String>());
        }
        urlParamsMap.get(key).add(value);
    }

    public void put(String key, File file) {
        if (key == null || file == null) {
            return;
        }
        if (!fileParamsMap.containsKey(key)) {
            fileParamsMap.put(key, new ArrayList<File>());
        }
        fileParamsMap.get(key).add(file);
    }
}
