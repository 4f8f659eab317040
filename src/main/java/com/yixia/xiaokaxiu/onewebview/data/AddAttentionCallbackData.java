/*
 * Adds nothing to BaseCallbackData; the follow handler sends it back carrying only the echoed
 * context.
 */
package com.yixia.xiaokaxiu.onewebview.data;

public class AddAttentionCallbackData extends BaseCallbackData {

}
