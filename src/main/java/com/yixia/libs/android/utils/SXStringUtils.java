/*
 * Each method hands its value to ConvertUtils unchanged, so its handling of null and unreadable
 * text applies here as well.
 */
package com.yixia.libs.android.utils;

import unnamed.ConvertUtils;

/** Conversions between request parameter text and numbers. */
public class SXStringUtils {

    public static String toString(Object value) {
        return ConvertUtils.asString(value);
    }

    public static int toInt(String value) {
        return ConvertUtils.toInt(value);
    }

    public static long toLong(String value) {
        return ConvertUtils.toLong(value);
    }
}
