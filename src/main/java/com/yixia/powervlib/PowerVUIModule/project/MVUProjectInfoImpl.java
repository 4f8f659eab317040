/*
 * Holds the mutable state of one project: ids, music, filter and theme, serialized edit data,
 * cover and output paths, and a snapshot of the preview-activity create info. The constructor
 * marks each new project as temporary and copies the create info at once. Setters for the cover
 * and output paths compare with isStringEqual and report whether anything changed.
 * setEditUpdateMusicInfo keeps the edit-update music id in step with its info.
 */
package com.yixia.powervlib.PowerVUIModule.project;

import com.lorleria.mvpowerui.publish.external_impl.MVUPreviewActivityCreateInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUProjectInfo;
import com.yixia.powervlib.PowerVUIModule.PreviewActivityCreateInfo;
import com.yixia.powervlib.PowerVUIModule.music.MVUMusicInfoImpl;

public class MVUProjectInfoImpl implements MVUProjectInfo{
	/**
	 * Not final, so reassigning it changes the starting speed only for projects constructed
	 * afterwards.
	 */
	public static float DEFAULT_RECORD_SPEED = 1.0f;
	
	private String mProjectId;
	private String mOriginalProjectId;
	private String mMusicId;
	private long mFilterId;

	private long mThemeId;
	
	private MVUMusicInfoImpl mMusicInfo;	// 原始音乐
	
	// PowerVLib内部使用的
	private String mMVEEditProjectData;
	private String mEditUpdateMusicId;
	private MVUMusicInfoImpl mEditUpdateMusicInfo;	// 后期编辑更换的音乐
	private String mCoverFilePath;
	private boolean mCoverUsingRecordThumb;
	
	private boolean mFilterTheme;
	
	private PreviewCreateInfo mPreviewCreateInfo;
	
	private boolean mTemporaryProject;
	
	private float mLastRecordSpeed = DEFAULT_RECORD_SPEED;
	
	// 视频文件绝对路径
	private String mOutputVideoFilePath;
	
	public MVUProjectInfoImpl(String projectId, String originalProjectId, String musicId, long filterId, MVUPreviewActivityCreateInfo createInfo, MVUMusicInfoImpl musicInfo){
		mProjectId = projectId;
		mOriginalProjectId = originalProjectId;
		mMusicId = musicId;
		mFilterId = filterId;
		// The create info is copied now, so later changes to the passed object are not seen by
		// createPreviewActivityCreateInfo.
		mPreviewCreateInfo = new PreviewCreateInfo(createInfo);
		// Every project starts temporary until setTemporaryProject(false) is called.
		mTemporaryProject = true;
		mMusicInfo = musicInfo;
	}
	
	// ---------------------------------------- MVUProjectInfo Interface ----------------------------------------
	@Override
	public String getProjectId() {
		return mProjectId;
	}

	@Override
	public String getMVEEditProjectData() {
		return mMVEEditProjectData;
	}

	@Override
	public String getMusicId() {
		return mMusicId;
	}
	@Override
	public MVUMusicInfoImpl getMusicInfo(){
	    return mMusicInfo;
	}
	@Override
	public String getEditUpdateMusicId() {
		return mEditUpdateMusicId;
	}
	
	@Override
	public MVUMusicInfoImpl getEditUpdateMusicInfo() {
		return mEditUpdateMusicInfo;
	}
	
	@Override
	public float getLastRecordSpeed() {
		return mLastRecordSpeed;
	}
	
	@Override
	public long getFilterId() {
		return mFilterId;
	}

	@Override
	public long getThemeId() {
		return mThemeId;
	}

	@Override
	public boolean isFilterTheme() {
		return false;
	}

	@Override
	public MVUPreviewActivityCreateInfo createPreviewActivityCreateInfo(){
		// Passes the original music id from the constructor, not the edit-update music id.
		return mPreviewCreateInfo.createPreviewActivityCreateInfo(mProjectId, getMusicId());
	}

	public void setFilterId(long filterId) {
		mFilterId = filterId;
	}

	public void setThemeId(long themeId, boolean preview) {
		mThemeId = themeId;
		mFilterTheme = preview;
	}
	
	public boolean isTemporaryProject(){
		return mTemporaryProject;
	}
	
	public void setTemporaryProject(boolean flag){
		mTemporaryProject = flag;
	}
	
	// -------------------- PowerVLib内部使用 --------------------
	
	public void setMVEEditProjectData(String mveEditProjectData){
		mMVEEditProjectData = mveEditProjectData;
	}
	
	public void setEditUpdateMusicInfo(MVUMusicInfoImpl musicInfo){
		mEditUpdateMusicInfo = musicInfo;
		// The id is derived from the info, so passing null clears both.
		mEditUpdateMusicId = musicInfo == null ? null : musicInfo.getMusicId();
	}
	
	public void setLastRecordSpeed(float recordSpeed){
		mLastRecordSpeed = recordSpeed;
	}
	
	public String getCoverFilePath() {
		return mCoverFilePath;
	}

	/**
	 * Returns true only when the path differs. The usingRecordThumb flag is stored only in that
	 * case, so calling again with the same path and a different flag returns false and keeps the
	 * old flag.
	 */
	public boolean setCoverFilePath(String coverFilePath, boolean usingRecordThumb) {
		if(!isStringEqual(coverFilePath, mCoverFilePath)){
			mCoverFilePath = coverFilePath;
			mCoverUsingRecordThumb = usingRecordThumb;
			return true;
		}
		return false;
	}

	public boolean isCoverUsingRecordThumb() {
		return mCoverUsingRecordThumb;
	}
	
	public String getOutputVideoFilePath() {
		return mOutputVideoFilePath;
	}
	
	public boolean setOutputVideoFilePath(String outputVideoFilePath) {
		// Returns false and leaves the field alone when the new path equals the stored one,
		// including when both are null.
		if(!isStringEqual(outputVideoFilePath, mOutputVideoFilePath)){
			mOutputVideoFilePath = outputVideoFilePath;
			return true;
		}
		return false;
	}
	
	public String getOriginalProjectId(){
		return mOriginalProjectId;
	}
	
	/**
	 * Handles null without failing: two nulls are equal through ==, one null against a string is
	 * unequal, and two strings compare with equals.
	 */
	private static boolean isStringEqual(String string1, String string2){
		if(string1 != null && string2 != null){
			return string1.equals(string2);
		}
		return string1 == string2;
	}
	
	/**
	 * Copies the recording-time sticker, filter, theme and extra info, and holds no project id or
	 * music id; createPreviewActivityCreateInfo receives those as arguments.
	 */
	static class PreviewCreateInfo{
		private String mRecStickerCategoryId;
		private String mRecStickerId;
		private long mRecFilterId;

		private long mRecThemeId;
		private Object mExtraInfo;

		public PreviewCreateInfo(MVUPreviewActivityCreateInfo createInfo){
			// A null create info leaves the strings and extra info null and both ids 0.
			if(createInfo != null){
				mRecStickerCategoryId = createInfo.getStickerCategoryId();
				mRecStickerId = createInfo.getStickerId();
				mRecFilterId = createInfo.getFilterId();
				mRecThemeId = createInfo.getThemeId();
				mExtraInfo = createInfo.getExtraInfo();
			}
		}
		
		public String getRecStickerCategoryId(){
			return mRecStickerCategoryId;
		}
		
		public String getRecStickerId(){
			return mRecStickerId;
		}
		
		public long getRecFilterId(){
			return mRecFilterId;
		}

		public long getRecThemeId(){
			return mRecThemeId;
		}

		public Object getExtraInfo(){
			return mExtraInfo;
		}
		
		public MVUPreviewActivityCreateInfo createPreviewActivityCreateInfo(String projectId, String musicId){
			// The project id and music id come from the caller, and the recorded fields are passed
			// through unchanged.
			return new PreviewActivityCreateInfo(projectId, musicId, true/*一定是编辑模式*/, mRecStickerCategoryId, mRecStickerId, mRecFilterId, mRecThemeId, mExtraInfo);
		}
	}
}
