/*
 * Wraps a response that adds a context string and a nested data object to BaseResult, where the
 * data object holds a list of VoiceModel entries.
 */
package com.yixia.xiaokaxiu.net.data;

import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.net2.data.BaseResult;

import java.util.List;

public class GetHotMusicClassResult extends BaseResult {
    private String context;
    private GetHotMusicClassData data;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public GetHotMusicClassData getData() {
        return data;
    }

    public void setData(GetHotMusicClassData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing GetHotMusicClassResult
     * instance; list is null until set.
     */
    public class GetHotMusicClassData {
        List<VoiceModel> list;

        public List<VoiceModel> getList() {
            return list;
        }

        public void setList(List<VoiceModel> list) {
            this.list = list;
        }
    }
}
