/*
 * Null and zero-length text both count as empty; blank text such as " " does not.
 */
package com.yixia.upload.util;

/** Empty-text tests of the uploader. */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
