/*
 * Abstract background download task yielding a File. Its url, target file and progress are
 * volatile, so other threads read current values.
 */
package com.yixia.util;

import java.io.File;

public abstract class DownloadAsyncTask extends NewThreadTask<Void, Integer, File> {

	protected volatile File cacheFile;
	
	protected volatile String mDownloadUrl;
	
	/**
	 * Stays -1 until a progress value is assigned.
	 */
	protected volatile int mDownloadProgress = -1;

	public DownloadAsyncTask() {
	}

	public String getDownloadUrl() {
		return mDownloadUrl;
	}
	
	public int getDownloadProgress() {
		return mDownloadProgress;
	}
}
