/*
 * Wraps a BaseResult whose data holds a list of SystemMessModel entries.
 */
package com.yixia.xiaokaxiu.net.data;

import com.yixia.xiaokaxiu.model.SystemMessModel;
import com.yixia.xiaokaxiu.net2.data.BaseResult;

import java.util.List;

public class GetSystemMessageResult extends BaseResult {
    private GetSystemMessageData data;

    public GetSystemMessageData getData() {
        return data;
    }

    public void setData(GetSystemMessageData data) {
        this.data = data;
    }

    /**
     * Inner, not static, so constructing it needs an enclosing GetSystemMessageResult; list is
     * null until set, and getList returns that null unchanged.
     */
    public class GetSystemMessageData{
        private List<SystemMessModel> list;

        public List<SystemMessModel> getList() {
            return list;
        }

        public void setList(List<SystemMessModel> list) {
            this.list = list;
        }
    }
}
