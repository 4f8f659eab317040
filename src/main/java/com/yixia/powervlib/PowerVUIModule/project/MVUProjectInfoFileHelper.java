/*
 * Collects the file paths that belong to a project: the recorded video files decoded from its edit
 * data, its cover image, and its output video. parseProjectFilePaths asks
 * parseProjectRecordVideoInfo to rebuild the recording info through the edit factory, then appends
 * the other paths, skipping any that are null.
 */
package com.yixia.powervlib.PowerVUIModule.project;

import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditFactoryXKX;

import java.util.ArrayList;
import java.util.List;

public class MVUProjectInfoFileHelper{
	private MVEEditFactoryXKX mMVEEditFactory;
	
	public MVUProjectInfoFileHelper(MVEEditFactoryXKX mveEditFactory){
		mMVEEditFactory = mveEditFactory;
	}
	
	public List<String> parseProjectFilePaths(MVUProjectInfoImpl project){
		if(project == null){
			return null;
		}
		
		List<String> filePathList = new ArrayList<String>();
		
		MVERecordVideoInfo recordVideoInfo = parseProjectRecordVideoInfo(project);
		if(recordVideoInfo != null){
			List<String> videoFileList = recordVideoInfo.getAllFilePaths();
			if(videoFileList != null){
				filePathList.addAll(videoFileList);
			}
		}
		
		// The cover path is only added when the cover does not come from the recording thumbnail.
		if(!project.isCoverUsingRecordThumb()){
			String coverFilePath = project.getCoverFilePath();
			if(coverFilePath != null){
				filePathList.add(coverFilePath);
			}
		}
		
		String outputVideoFilePath = project.getOutputVideoFilePath();
		if(outputVideoFilePath != null){
			filePathList.add(outputVideoFilePath);
		}
		return filePathList;
	}
	
	public MVERecordVideoInfo parseProjectRecordVideoInfo(MVUProjectInfoImpl project){
		// Returns null when there is no factory, no project, or when createProject or
		// getRecordVideoInfo throws, so a bad edit string yields no video paths instead of an
		// exception.
		if(mMVEEditFactory != null && project != null){
			try{
				String mveEditProjectData = project.getMVEEditProjectData();
				MVERecordVideoInfo recordVideoInfo = mMVEEditFactory.createProject(mveEditProjectData).getRecordVideoInfo();
				return recordVideoInfo;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}
}
