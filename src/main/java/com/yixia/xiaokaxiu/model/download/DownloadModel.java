/*
 * Carries one download's source address, file name, target directory and path, progress and an
 * attached View. Setting the address through setDownloadUrl, including from the two constructors
 * that take one, also derives a default file name. A name given afterwards, or through the
 * two-argument constructor, overrides that derived name.
 */
package com.yixia.xiaokaxiu.model.download;

import android.text.TextUtils;
import android.view.View;

/**
 * <p>
 * 类描述：<b>下载的数据实体</b>
 * </p>
 * 
 */
public class DownloadModel {

	/**
	 * 下载地址
	 */
	private String downloadUrl;

	/**
	 * 下载文件名
	 */
	private String downloadFileName; // 默认与下载url相同
	/**
	 * 下载完成文件路径
	 */
	private String downloadFilePath;

	/**
	 * 下载完成文件根目录
	 */

	private String downloadFileDir;

	/**
	 * 下载进度
	 */

	private int downloadProgress;

	/**
	 * view
	 */
	private View view;

	public DownloadModel() {
		super();
	}

	public DownloadModel(String downloadUrl) {
		super();
		this.setDownloadUrl(downloadUrl);
	}

	public DownloadModel(String downloadUrl, String downloadFileName) {
		super();
		// The order matters here: setDownloadUrl first writes the derived name, then this call
		// replaces it with the given one.
		this.setDownloadUrl(downloadUrl);
		this.setDownloadFileName(downloadFileName);
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public String getDownloadFileDir() {
		return downloadFileDir;
	}

	public void setDownloadFileDir(String downloadFileDir) {
		this.downloadFileDir = downloadFileDir;
	}

	public String getDownloadFilePath() {
		return downloadFilePath;
	}

	public void setDownloadFilePath(String downloadFilePath) {
		this.downloadFilePath = downloadFilePath;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
		// Overwrites any file name set earlier, unless url is null or empty, in which case the
		// previous name stays.
		this.setDownloadFileNameByUrl(downloadUrl);
	}

	public String getDownloadFileName() {
		return downloadFileName;
	}

	public void setDownloadFileName(String downloadFileName) {
		this.downloadFileName = downloadFileName;
	}

	/**
	 * 设置下载文件名
	 * 
	 * @param url
	 *            下载文件url
	 */
	private void setDownloadFileNameByUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		this.downloadFileName = url.contains("/") ? url.substring(url
				.lastIndexOf("/")) : url; // 默认 设置下载文件名 根据url来

	}
}
