/*
 * A read-only holder for the super costar info reply and a nested type for each entry. Nothing in
 * either class sets a field, so every value comes from whatever fills the object, and unset fields
 * stay 0 or null.
 */
package com.yixia.xiaokaxiu.found.net;

import java.util.List;

/** Reply of the super costar info request: one entry per found page type (1 jokes, 2 play together). */
public class GetSuperCostarInfoResult {

    private int result;
    private String msg;
    private List<GetSuperCostarInfoData> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Stays null unless something fills it, so check before iterating.
     */
    public List<GetSuperCostarInfoData> getData() {
        return data;
    }

    public static class GetSuperCostarInfoData {
        private int type;
        private String title;
        private String desc;
        private String iconurl_large;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getIconurl_large() {
            return iconurl_large;
        }
    }
}
