/*
 * Adds no fields, so a parsed answer keeps only result and msg.
 */
package com.yixia.xiaokaxiu.net.data;

import com.yixia.xiaokaxiu.net2.data.BaseResult;

public class GetRecActivityResult extends BaseResult {
}
