/*
 * Wraps a BaseResult whose data is one MemberModel; there is no setter, so data stays null unless
 * it is filled reflectively.
 */
package com.yixia.xiaokaxiu.net.data;

import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.net2.data.BaseResult;

public class GetMemberByNickResult extends BaseResult {
    private MemberModel data;

    public MemberModel getData() {
        return data;
    }
}
