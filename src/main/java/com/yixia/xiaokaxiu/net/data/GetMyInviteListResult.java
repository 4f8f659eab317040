/*
 * Holds the parsed list of members the user invited. Each entry gives a member id, nickname,
 * avatar and creation time. The fields are filled reflectively because there are no setters, so
 * they must keep the answer's key names.
 */
package com.yixia.xiaokaxiu.net.data;

import com.yixia.xiaokaxiu.net2.data.BaseResult;

import java.util.List;

/** The members that the user invited. */
public class GetMyInviteListResult extends BaseResult {
    private String context;
    private List<GetMyInviteListData> data;

    public String getContext() {
        return context;
    }

    public List<GetMyInviteListData> getData() {
        return data;
    }

    public static class GetMyInviteListData {
        /**
         * Declared long, so ids beyond the int range keep their value.
         */
        private long memberid;
        private String nickname;
        private String avatar;
        /**
         * Taken as sent; this class applies no time unit or conversion.
         */
        private long createtime;

        public long getMemberid() {
            return memberid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getCreatetime() {
            return createtime;
        }
    }
}
