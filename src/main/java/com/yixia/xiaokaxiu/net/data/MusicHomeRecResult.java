package com.yixia.xiaokaxiu.net.data;

import com.yixia.xiaokaxiu.net2.data.BaseResult;

import java.util.List;

/** The music home page: a mixed list of songs and albums, and the class navigation. */
public class MusicHomeRecResult extends BaseResult {
    private String context;
    private DataBean data;

    public String getContext() {
        return context;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BaseMusicTypeBean> list;
        private List<MusicNaviBean> class_list;

        public List<BaseMusicTypeBean> getList() {
            return list;
        }

        public List<MusicNaviBean> getClass_list() {
            return class_list;
        }
    }
}
