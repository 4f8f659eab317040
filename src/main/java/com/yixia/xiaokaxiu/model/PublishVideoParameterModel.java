/*
 * Bundles the inputs a video-publish step needs: output file paths, output size, source video and
 * media objects, topics, description and sharing flags. Every field is public and most also have
 * accessors, so callers may write either way. A new instance is visible, unshared, has no cover
 * flag set, and starts with an empty topic list and an empty description.
 */
package com.yixia.xiaokaxiu.model;

import com.yixia.libs.android.dao.SXBaseModel;
import com.yixia.weibo.sdk.model.MediaObject;

import java.util.ArrayList;

/**
 * 发布视频界面需要的参数Model
 */
public class PublishVideoParameterModel extends SXBaseModel {

	private static final long serialVersionUID = 1368248727614631961L;

	public String mOutputVideoPath;
	public String mOutputVideoInLogoPath;
	public String mOutputVideoCoverWebpPath;

	/**
	 * These are instance fields despite the capitalised names. Each object carries its own width
	 * and height, and set/getWIDTH_RES and set/getHEIGHT_RES reach the same fields.
	 */
	public int WIDTH_RES;
	public int HEIGHT_RES;

	public LocalVideoModel mLocalVideoModel;

	/**
	 * A plain int with no constants defined here; it is stored as given.
	 */
	public int mMediaFrom;

	public MediaObject mMediaObject;

	/**
	 * Starts as an empty list, so topics can be added without a null check. getmTopicList hands
	 * back this same list object, and setmTopicList replaces it with whatever it is given, null
	 * included.
	 */
	public ArrayList<TopicModel> mTopicList = new ArrayList<TopicModel>();

	public String desc = "";

	/**
	 * Starts false and changes only through setHasSetVideoCover or direct assignment.
	 */
	public boolean hasSetVideoCover = false;

	public boolean isVisible = true;

	public boolean isShareFriendsCircle = false;

	public boolean isShareWeibo = false;

	/**
	 * mReplaceTopic has no accessor and is reached only as a public field. It starts at 0.
	 */
	public int mReplaceTopic = 0;

	public String getmOutputVideoPath() {
		return mOutputVideoPath;
	}

	public void setmOutputVideoPath(String mOutputVideoPath) {
		this.mOutputVideoPath = mOutputVideoPath;
	}

	public String getmOutputVideoInLogoPath() {
		return mOutputVideoInLogoPath;
	}

	public void setmOutputVideoInLogoPath(String mOutputVideoInLogoPath) {
		this.mOutputVideoInLogoPath = mOutputVideoInLogoPath;
	}

	public String getmOutputVideoCoverWebpPath() {
		return mOutputVideoCoverWebpPath;
	}

	public void setmOutputVideoCoverWebpPath(String mOutputVideoCoverWebpPath) {
		this.mOutputVideoCoverWebpPath = mOutputVideoCoverWebpPath;
	}

	public int getWIDTH_RES() {
		return WIDTH_RES;
	}

	public void setWIDTH_RES(int wIDTH_RES) {
		WIDTH_RES = wIDTH_RES;
	}

	public int getHEIGHT_RES() {
		return HEIGHT_RES;
	}

	public void setHEIGHT_RES(int hEIGHT_RES) {
		HEIGHT_RES = hEIGHT_RES;
	}

	public LocalVideoModel getmLocalVideoModel() {
		return mLocalVideoModel;
	}

	public void setmLocalVideoModel(LocalVideoModel mLocalVideoModel) {
		this.mLocalVideoModel = mLocalVideoModel;
	}

	public int getmMediaFrom() {
		return mMediaFrom;
	}

	public void setmMediaFrom(int mMediaFrom) {
		this.mMediaFrom = mMediaFrom;
	}

	public MediaObject getmMediaObject() {
		return mMediaObject;
	}

	public void setmMediaObject(MediaObject mMediaObject) {
		this.mMediaObject = mMediaObject;
	}

	public ArrayList<TopicModel> getmTopicList() {
		return mTopicList;
	}

	public void setmTopicList(ArrayList<TopicModel> mTopicList) {
		this.mTopicList = mTopicList;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isHasSetVideoCover() {
		return hasSetVideoCover;
	}

	public void setHasSetVideoCover(boolean hasSetVideoCover) {
		this.hasSetVideoCover = hasSetVideoCover;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public boolean isShareFriendsCircle() {
		return isShareFriendsCircle;
	}

	public void setShareFriendsCircle(boolean isShareFriendsCircle) {
		this.isShareFriendsCircle = isShareFriendsCircle;
	}

	public boolean isShareWeibo() {
		return isShareWeibo;
	}

	public void setShareWeibo(boolean isShareWeibo) {
		this.isShareWeibo = isShareWeibo;
	}

}
