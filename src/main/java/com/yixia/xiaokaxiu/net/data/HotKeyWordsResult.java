/*
 * Holds an answer whose data is a plain list of strings. data stays null when the answer omits it.
 */
package com.yixia.xiaokaxiu.net.data;

import com.yixia.xiaokaxiu.net2.data.BaseResult;

import java.util.List;

/** The hot search words. */
public class HotKeyWordsResult extends BaseResult {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
