package com.yixia.xiaokaxiu.found.net;

import com.yixia.xiaokaxiu.model.VideoModel;

import java.util.List;

/**
 * Reply of the found lists (play together, creative jokes): result 1 is success, data holds a
 * page of videos and context the cursor for the next page.
 */
public class VideoListResult {

    private int result;
    private String msg;
    private String context;
    private VideoListData data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getContext() {
        return context;
    }

    public VideoListData getData() {
        return data;
    }

    public static class VideoListData {
        private List<VideoModel> list;

        public List<VideoModel> getList() {
            return list;
        }
    }
}
