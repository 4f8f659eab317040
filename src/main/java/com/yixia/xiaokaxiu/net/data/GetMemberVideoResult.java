/*
 * Wraps a BaseResult whose data pairs one MemberModel with a list of VideoModel items, both null
 * until set; no code here ties the videos to that member.
 */
package com.yixia.xiaokaxiu.net.data;

import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.net2.data.BaseResult;

import java.util.List;

public class GetMemberVideoResult extends BaseResult {
    private GetMemberVideoData data;

    public GetMemberVideoData getData() {
        return data;
    }

    public void setData(GetMemberVideoData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing GetMemberVideoResult.
     */
    public class GetMemberVideoData{
        private MemberModel memberinfo;
        private List<VideoModel> list;

        public List<VideoModel> getList() {
            return list;
        }

        public void setList(List<VideoModel> list) {
            this.list = list;
        }

        public MemberModel getMemberinfo() {
            return memberinfo;
        }

        public void setMemberinfo(MemberModel memberinfo) {
            this.memberinfo = memberinfo;
        }
    }
}
