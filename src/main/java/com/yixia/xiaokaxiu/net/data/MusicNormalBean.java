/*
 * Extends the music datatype bean with one VoiceModel as its datainfo, which is null until set.
 */
package com.yixia.xiaokaxiu.net.data;

import com.yixia.xiaokaxiu.model.VoiceModel;

public class MusicNormalBean extends BaseMusicTypeBean {
    private VoiceModel datainfo;

    public VoiceModel getDatainfo() {
        return datainfo;
    }

    public void setDatainfo(VoiceModel datainfo) {
        this.datainfo = datainfo;
    }
}
