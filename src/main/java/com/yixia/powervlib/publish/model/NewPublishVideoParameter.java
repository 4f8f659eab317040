/*
 * Mutable bundle of everything a video publish needs: the description, the topics in list, name
 * and ID forms, cover and output file paths, share and visibility flags, music and source IDs, and
 * size and length values. All fields are public and written directly by callers. The constructor
 * sets only some defaults, so the two topic StringBuffers, the paths and the music fields start as
 * null.
 */
package com.yixia.powervlib.publish.model;

import com.yixia.libs.android.dao.SXBaseModel;
import com.yixia.xiaokaxiu.model.TopicModel;

import java.util.ArrayList;

public class NewPublishVideoParameter extends SXBaseModel{

    private static final long serialVersionUID = 1368248727614631961L;

    //作品描述
    public String desc;

    //话题名称列表
    public StringBuffer mTopicNameList;

    //话题ID列表
    public StringBuffer mTopicIdList;

    public ArrayList<TopicModel> mTopicList; //话题列表

    public int mVideoType; // 视频来源

    public String mOutputVideoCoverPath; //视频封面保存路径

    public String mOutputVideoCoverWebpPath; //视频封面WebP保存路径

    public String mOutputVideoInLogoPath;//视频最终输出路径

    public String mOutputVideoPath;//公用视频输出路径

    public boolean isShareFriendsCircle; //是否分享到朋友圈

    public boolean isShareWeibo; //是否分享微博

    public boolean isVisible; //是否可见

    public String mProjectId;

    public String musicid;

    public String musicTitle;

    public String fromvideoid;

    /***视频样式尺寸**/
    public int WIDTH_RES ;
    public int HEIGHT_RES;

    public int mMediaFrom;
    public int videoLength;

    public int mReplaceTopic;

    public int topicId;
    public String topic;

    /**
     * Sets an empty description and an empty topic list, turns both share flags off, makes the
     * post visible and leaves topic replacement at 0.
     */
    public NewPublishVideoParameter() {
        mTopicList = new ArrayList<TopicModel>();
        desc = "";
        isShareFriendsCircle = false;
        isShareWeibo = false;
        isVisible = true;
        mReplaceTopic = 0;
    }

}
