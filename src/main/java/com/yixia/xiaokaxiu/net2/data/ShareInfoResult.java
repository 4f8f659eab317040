/*
 * Response wrapper whose data holds a single ShareModel, reached through
 * getData().getShare_video().
 */
package com.yixia.xiaokaxiu.net2.data;

import com.yixia.xiaokaxiu.model.ShareModel;

public class ShareInfoResult extends BaseResult {
    private ShareResult data;

    public ShareResult getData() {
        return data;
    }

    public void setData(ShareResult data) {
        this.data = data;
    }

    public class ShareResult {
        /**
         * The field is package-private, so classes in this package can read it without the getter.
         */
        ShareModel share_video;

        public ShareModel getShare_video() {
            return share_video;
        }

        public void setShare_video(ShareModel share_video) {
            this.share_video = share_video;
        }
    }
}
