/*
 * Extends the music datatype bean with a nested datainfo whose list is typed to BaseAlbumTypeBean,
 * so each element exposes only its datatype unless it is a subclass.
 */
package com.yixia.xiaokaxiu.net.data;

import java.util.List;

public class MusicAlbumBean extends BaseMusicTypeBean {
    private DatainfoBean datainfo;

    public DatainfoBean getDatainfo() {
        return datainfo;
    }

    public void setDatainfo(DatainfoBean datainfo) {
        this.datainfo = datainfo;
    }

    public static class DatainfoBean {
        private List<BaseAlbumTypeBean> list;

        public List<BaseAlbumTypeBean> getList() {
            return list;
        }

        public void setList(List<BaseAlbumTypeBean> list) {
            this.list = list;
        }
    }
}
