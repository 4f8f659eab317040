package com.yixia.xiaokaxiu.found.net;

/** Reply of the costar album class id request: result 1 is success. */
public class CostarAlbumResult {

    private int result;
    private String msg;
    private CostarAlbumData data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public CostarAlbumData getData() {
        return data;
    }

    public static class CostarAlbumData {
        private int classid;

        public int getClassid() {
            return classid;
        }
    }
}
